package ObnoRix.Base;

import java.nio.charset.StandardCharsets;

/**
 * Byte array and string helpers. A null array or string is treated as empty.
 */
public final class SBStrUtils
{
	/**
	 * Returns count bytes of Buffer from the 0-based start. The range is clamped to the array: a
	 * negative start counts as 0, and a start or count past the end yields fewer bytes.
	 */
	public static byte[] sbCopy(byte[] Buffer, int start, int count)
	{
		byte[] result = new byte[0];
		int len = (Buffer != null ? Buffer.length : 0);
		if (start < 0)
			start = 0;
		if (count <= 0 || start >= len)
			return result;
		if ((long)start + count > len)
			count = len - start;
		result = new byte[count];
		System.arraycopy(Buffer, start, result, 0, count);
		return result;
	}
	
	/**
	 * Decodes UTF-8; malformed sequences become U+FFFD.
	 */
	public static String utf8ToStr(byte[] Buffer)
	{
		String result = "";
		if (Buffer != null)
			result = new String(Buffer, StandardCharsets.UTF_8);
		return result;
	}
	
	public static byte[] strToUTF8(String S)
	{
		byte[] result = new byte[0];
		if (S != null)
			result = S.getBytes(StandardCharsets.UTF_8);
		return result;
	}
	
	/**
	 * Pascal Copy: count chars from the 1-based start. A start below 1 counts as 1, a count past
	 * the end is cut at the end, and a count <= 0 or a start past the end gives "".
	 */
	public static String stringSubstring(String S, int start, int count)
	{
		String result = "";
		int len = (S != null ? S.length() : 0);
		int index = (start < 1 ? 0 : start - 1);
		if (count <= 0 || index >= len)
			return result;
		if ((long)index + count > len)
			count = len - index;
		result = S.substring(index, index + count);
		return result;
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
