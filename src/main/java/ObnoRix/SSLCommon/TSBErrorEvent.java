package ObnoRix.SSLCommon;

import org.freepascal.rtl.FpcBaseProcVarType;

/**
 * Method pointer of the TSBErrorEvent handlers; nothing in this package fires it.
 */
public final class TSBErrorEvent extends FpcBaseProcVarType {
	public TSBErrorEvent() {
		super();
	}
}
