package ObnoRix.SSLCommon;

import org.freepascal.rtl.FpcBaseProcVarType;

/**
 * Method pointer of the TSBDataEvent handlers; nothing in this package fires it.
 */
public final class TSBDataEvent extends FpcBaseProcVarType {
	public TSBDataEvent() {
		super();
	}
}
