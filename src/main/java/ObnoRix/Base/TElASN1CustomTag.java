package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * One DER element: its tag byte and what it holds. TElASN1ConstrainedTag holds other tags,
 * TElASN1SimpleTag holds content bytes.
 */
public abstract class TElASN1CustomTag extends TObject
{
	protected byte FTagId;

	public byte getTagId()
	{
		byte result = 0;
		result = FTagId;
		return result;
	}

	public void setTagId(byte Value)
	{
		FTagId = Value;
	}

	public abstract boolean getIsConstrained();

	/**
	 * The element's contents, without its tag byte and length.
	 */
	abstract byte[] encodeContent();

	/**
	 * The whole DER element: tag byte, length, contents.
	 */
	byte[] encode()
	{
		byte[] result = new byte[0];
		result = SBASN1.writeTLV(FTagId, null, encodeContent());
		return result;
	}

	/**
	 * Writes this tag's DER into Buffer[0]. When Size[0] is smaller than the encoded size, only
	 * Size[0] is set to that size, so a caller asks with 0 first, allocates, then calls again.
	 * Otherwise the encoding is written from the start of Buffer[0] and Size[0] is set to its
	 * length.
	 */
	public void saveToBuffer(byte[][] Buffer, int[] Size)
	{
		byte[] encoded = encode();
		if (Size[0] < encoded.length)
		{
			Size[0] = encoded.length;
			return;
		}
		if ((Buffer[0] != null ? Buffer[0].length : 0) < encoded.length)
			Buffer[0] = new byte[encoded.length];
		SBUtils.sbMove(encoded, 0, Buffer[0], 0, encoded.length);
		Size[0] = encoded.length;
	}
}
