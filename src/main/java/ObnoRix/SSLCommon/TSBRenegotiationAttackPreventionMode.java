package ObnoRix.SSLCommon;

public enum TSBRenegotiationAttackPreventionMode
{
	rapmCompatible;
	
	public int fpcOrdinal()
	{
		return ordinal();
	}
}
