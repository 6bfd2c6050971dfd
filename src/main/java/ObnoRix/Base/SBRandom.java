package ObnoRix.Base;

import java.security.SecureRandom;

/**
 * Random bytes from java.security.SecureRandom.
 */
public final class SBRandom
{
	private static final SecureRandom FRandom = new SecureRandom();
	
	/**
	 * Fills count bytes of Buffer from start with random bytes. Does nothing when count <= 0;
	 * otherwise the range must lie inside the array.
	 */
	public static void sbRndGenerate(byte[] Buffer, int start, int count)
	{
		if (count <= 0)
			return;
		byte[] bytes = new byte[count];
		FRandom.nextBytes(bytes);
		System.arraycopy(bytes, 0, Buffer, start, count);
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
