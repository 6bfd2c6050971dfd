package ObnoRix.SSLCommon;

import org.freepascal.rtl.FpcBaseProcVarType;

/**
 * Method pointer of the TSBReceiveEvent handlers; nothing in this package fires it.
 */
public final class TSBReceiveEvent extends FpcBaseProcVarType {
	public TSBReceiveEvent() {
		super();
	}
}
