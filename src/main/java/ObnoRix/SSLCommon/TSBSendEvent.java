package ObnoRix.SSLCommon;

import org.freepascal.rtl.FpcBaseProcVarType;

/**
 * Method pointer of the TSBSendEvent handlers; nothing in this package fires it.
 */
public final class TSBSendEvent extends FpcBaseProcVarType {
	public TSBSendEvent() {
		super();
	}
}
