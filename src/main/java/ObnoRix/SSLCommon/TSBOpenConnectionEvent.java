package ObnoRix.SSLCommon;

import org.freepascal.rtl.FpcBaseProcVarType;

/**
 * Method pointer of the TSBOpenConnectionEvent handlers; nothing in this package fires it.
 */
public final class TSBOpenConnectionEvent extends FpcBaseProcVarType {
	public TSBOpenConnectionEvent() {
		super();
	}
}
