package ObnoRix.SSLCommon;

import org.freepascal.rtl.TObject;

/**
 * Connection details of a TElSSLClass, created by its createConnectionInfo.
 */
public class TElSSLConnectionInfo extends TObject
{
	protected TElSSLClass FOwner;
	
	public TElSSLConnectionInfo(TElSSLClass Owner)
	{
		super();
		FOwner = Owner;
	}
}
