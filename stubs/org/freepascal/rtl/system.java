// Replacement of the Free Pascal runtime's system unit, written from its callers in this project:
// only the members they call.
package org.freepascal.rtl;

import java.lang.reflect.Array;

public final class system
{
	/**
	 * Copies the first min(old, fresh) elements of old (null is empty) into fresh and returns it.
	 */
	public static Object fpc_setlength_dynarr_generic(Object old, Object fresh, boolean a, boolean b)
	{
		if (old != null)
			System.arraycopy(old, 0, fresh, 0, Math.min(Array.getLength(old), Array.getLength(fresh)));
		return fresh;
	}
	
	public static void fpc_unicodestr_concat(String[] dest, String a, String b)
	{
		dest[0] = (a == null ? "" : a) + (b == null ? "" : b);
	}
	
	public static String fpc_char_to_unicodestr(byte c)
	{
		return String.valueOf((char)(c & 0xFF));
	}
	
	/**
	 * The compiler's encoding of a constant set: 16 bits per char, most significant bit first.
	 */
	public static FpcBitSet fpc_bitset_from_string(String s)
	{
		return new FpcBitSet(s);
	}
	
	/**
	 * The compiler's encoding of a constant byte array: two bytes per char, high byte first.
	 */
	public static void fpc_tcon_byte_array_from_string(String s, byte[] dest, int start, int count)
	{
		for (int i = 0; i < count; i++)
		{
			char c = s.charAt(i / 2);
			dest[start + i] = (byte)((i % 2 == 0) ? c >>> 8 : c);
		}
	}
	
	public static final class FpcBitSet
	{
		private final String bits;
		
		FpcBitSet(String s)
		{
			bits = s;
		}
		
		public boolean contains(int i)
		{
			return i >= 0 && i / 16 < bits.length() && ((bits.charAt(i / 16) >>> (15 - i % 16)) & 1) != 0;
		}
	}
}
