package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Common base of the library's objects. It adds nothing to TObject.
 */
public class TSBBaseObject extends TObject
{
	public TSBBaseObject()
	{
		super();
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
