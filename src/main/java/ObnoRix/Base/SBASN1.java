package ObnoRix.Base;

/**
 * DER writers. A null array is treated as empty.
 */
public final class SBASN1
{
	/**
	 * Tag byte, DER length, then the content.
	 */
	static byte[] writeTLV(int Tag, byte[] Prefix, byte[] Content)
	{
		byte[] result = new byte[0];
		int prefixLen = (Prefix != null ? Prefix.length : 0);
		int contentLen = (Content != null ? Content.length : 0);
		int len = prefixLen + contentLen;
		int lenBytes = 0;
		if (len >= 128)
		{
			for (int v = len; v != 0; v >>>= 8)
				lenBytes++;
		}
		result = new byte[1 + 1 + lenBytes + len];
		int index = 0;
		result[index++] = (byte)(Tag & 0xFF);
		if (len < 128)
			result[index++] = (byte)len;
		else
		{
			// long form: 0x80 + number of length bytes, then the length, high byte first
			result[index++] = (byte)(0x80 + lenBytes);
			for (int i = lenBytes - 1; i >= 0; i--)
				result[index++] = (byte)((len >>> (8 * i)) & 0xFF);
		}
		SBUtils.sbMove(Prefix, 0, result, index, prefixLen);
		SBUtils.sbMove(Content, 0, result, index + prefixLen, contentLen);
		return result;
	}
	
	/**
	 * BIT STRING (tag 0x03) of Data, with 0 unused bits.
	 */
	public static byte[] writeBitString(byte[] Data)
	{
		byte[] result = new byte[0];
		result = writeTLV(0x03, new byte[] { 0 }, Data);
		return result;
	}
	
	/**
	 * SEQUENCE (tag 0x30) whose content is the already-encoded Elements, in order.
	 */
	public static byte[] writeArraySequence(byte[][] Elements)
	{
		byte[] result = new byte[0];
		int count = (Elements != null ? Elements.length : 0);
		int len = 0;
		for (int i = 0; i < count; i++)
			len += (Elements[i] != null ? Elements[i].length : 0);
		byte[] content = new byte[len];
		int index = 0;
		for (int i = 0; i < count; i++)
		{
			int elemLen = (Elements[i] != null ? Elements[i].length : 0);
			SBUtils.sbMove(Elements[i], 0, content, index, elemLen);
			index += elemLen;
		}
		result = writeTLV(0x30, null, content);
		return result;
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
