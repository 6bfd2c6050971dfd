package ObnoRix.SSLCommon;

public enum TSBCertificateStatusType
{
	cstOCSP, cstOCSPMulti, cstUnknown;
	
	public int fpcOrdinal()
	{
		return ordinal();
	}
}
