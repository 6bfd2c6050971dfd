package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * A 160-bit digest value, such as SHA-1, held in 20 bytes.
 */
public final class TMessageDigest160 extends FpcBaseRecordType
{
	public byte[] value = new byte[20];
	
	/**
	 * Copies the 20 bytes into a fresh array of result, so the two records share nothing. result
	 * must be a TMessageDigest160, or the cast throws ClassCastException.
	 */
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TMessageDigest160 res = (TMessageDigest160)result;
		byte[] bytes = new byte[20];
		if (value != null)
			System.arraycopy(value, 0, bytes, 0, Math.min(value.length, 20));
		res.value = bytes;
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
