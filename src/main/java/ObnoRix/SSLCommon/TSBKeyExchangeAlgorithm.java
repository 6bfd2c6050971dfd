package ObnoRix.SSLCommon;

public enum TSBKeyExchangeAlgorithm
{
	;
	
	public int fpcOrdinal()
	{
		return ordinal();
	}
}
