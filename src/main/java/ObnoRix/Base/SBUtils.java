package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Array, string and object helpers. A null array or string is treated as empty. The release and
 * free helpers take the reference through a one-element holder and write the new value back
 * into it.
 */
public final class SBUtils
{
	/**
	 * Sets holder[0] to an empty array.
	 */
	public static void releaseArray(byte[][] holder)
	{
		if (holder != null && holder.length > 0)
			holder[0] = new byte[0];
	}
	
	public static void releaseArray(int[][] holder)
	{
		if (holder != null && holder.length > 0)
			holder[0] = new int[0];
	}
	
	public static void releaseArray(boolean[][] holder)
	{
		if (holder != null && holder.length > 0)
			holder[0] = new boolean[0];
	}
	
	/**
	 * Sets element 0 of each holder to an empty array.
	 */
	public static void releaseArrays(byte[][]... holders)
	{
		if (holders == null)
			return;
		for (byte[][] holder : holders)
			releaseArray(holder);
	}
	
	/**
	 * Sets holder[0] to null, then frees the object it held when that is a TObject. Anything else
	 * is only dropped.
	 */
	public static void freeAndNil(Object[] holder)
	{
		if (holder == null || holder.length == 0)
			return;
		Object obj = holder[0];
		holder[0] = null;
		if (obj instanceof TObject)
			((TObject)obj).Free();
	}
	
	/**
	 * Copies count bytes from src at si to dst at di. Does nothing when count <= 0, whatever the
	 * arrays; otherwise the ranges must lie inside the arrays.
	 */
	public static void sbMove(byte[] src, int si, byte[] dst, int di, int count)
	{
		if (count <= 0)
			return;
		System.arraycopy(src, si, dst, di, count);
	}
	
	public static byte[] emptyArray()
	{
		byte[] result = new byte[0];
		return result;
	}
	
	public static byte[] cloneArray(byte[] Buffer)
	{
		byte[] result = new byte[0];
		if (Buffer != null)
			result = Buffer.clone();
		return result;
	}
	
	public static int[] cloneArray(int[] Buffer)
	{
		int[] result = new int[0];
		if (Buffer != null)
			result = Buffer.clone();
		return result;
	}
	
	/**
	 * Copies count bytes from Buffer starting at the 0-based start, clamped to the array like
	 * SBStrUtils.sbCopy.
	 */
	public static byte[] cloneArray(byte[] Buffer, int start, int count)
	{
		byte[] result = new byte[0];
		result = SBStrUtils.sbCopy(Buffer, start, count);
		return result;
	}
	
	public static long max(long A, long B)
	{
		long result = 0;
		result = (A > B ? A : B);
		return result;
	}
	
	/**
	 * Returns First followed by the bytes of Second.
	 */
	public static byte[] sbConcatArrays(byte First, byte[] Second)
	{
		byte[] result = new byte[0];
		int len = (Second != null ? Second.length : 0);
		result = new byte[len + 1];
		result[0] = First;
		if (len > 0)
			System.arraycopy(Second, 0, result, 1, len);
		return result;
	}
	
	/**
	 * One byte per char: the low 8 bits of each char.
	 */
	public static byte[] bytesOfString(String S)
	{
		byte[] result = new byte[0];
		int len = (S != null ? S.length() : 0);
		result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = (byte)(S.charAt(i) & 0xFF);
		return result;
	}
	
	/**
	 * One char per byte, each byte read as unsigned (0..255).
	 */
	public static String stringOfBytes(byte[] Buffer)
	{
		String result = "";
		int len = (Buffer != null ? Buffer.length : 0);
		char[] chars = new char[len];
		for (int i = 0; i < len; i++)
			chars[i] = (char)(Buffer[i] & 0xFF);
		result = new String(chars);
		return result;
	}
	
	/**
	 * Returns a 20-byte copy of the digest value.
	 */
	public static byte[] digestToByteArray160(TMessageDigest160 Digest)
	{
		byte[] result = new byte[20];
		if (Digest != null && Digest.value != null)
			System.arraycopy(Digest.value, 0, result, 0, Math.min(Digest.value.length, 20));
		return result;
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
