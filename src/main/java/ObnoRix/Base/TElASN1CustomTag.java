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
		byte[] content = encodeContent();
		int len = content.length;
		int lenSize = 0;
		int I = 0;
		// Lengths below 128 take one byte; longer ones take 0x80 + count, then the count of
		// big-endian bytes, as few as hold the value.
		if (len >= 0x80)
		{
			I = len;
			while (I != 0)
			{
				lenSize = lenSize + 1;
				I = I >>> 8;
			}
		}
		result = new byte[2 + lenSize + len];
		result[0] = FTagId;
		if (lenSize == 0)
			result[1] = (byte)len;
		else
		{
			result[1] = (byte)(0x80 | lenSize);
			for (I = 0; I < lenSize; I++)
				result[2 + I] = (byte)((len >>> (8 * (lenSize - 1 - I))) & 0xff);
		}
		SBUtils.sbMove(content, 0, result, 2 + lenSize, len);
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
