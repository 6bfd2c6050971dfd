package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * An integer passed by reference: the callee writes value and the caller reads it back.
 */
public final class TSBInteger extends FpcBaseRecordType
{
	public int value;
	
	/**
	 * Wraps Value in a new record.
	 */
	public static TSBInteger assign(int Value)
	{
		TSBInteger result = new TSBInteger();
		result.value = Value;
		return result;
	}
	
	/**
	 * Reads the value held by Value.
	 */
	public static int assign(TSBInteger Value)
	{
		int result = 0;
		result = Value.value;
		return result;
	}
	
	/**
	 * result must be a TSBInteger, or the cast throws ClassCastException.
	 */
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TSBInteger res = (TSBInteger)result;
		res.value = value;
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
