package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * A boolean passed by reference: the callee writes value and the caller reads it back.
 */
public final class TSBBoolean extends FpcBaseRecordType
{
	public boolean value;
	
	/**
	 * result must be a TSBBoolean, or the cast throws ClassCastException.
	 */
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TSBBoolean res = (TSBBoolean)result;
		res.value = value;
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
