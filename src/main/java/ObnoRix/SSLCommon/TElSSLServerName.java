package ObnoRix.SSLCommon;

import org.freepascal.rtl.TObject;

/**
 * One entry of the server name extension: a name type and the name.
 */
public class TElSSLServerName extends TObject
{
	TSBSSLServerNameType FNameType = TSBSSLServerNameType.ntHostName;
	String FName = "";
	
	public TSBSSLServerNameType getNameType()
	{
		TSBSSLServerNameType result = TSBSSLServerNameType.ntHostName;
		result = FNameType;
		return result;
	}
	
	public void setNameType(TSBSSLServerNameType Value)
	{
		FNameType = Value;
	}
	
	public String getName()
	{
		String result = "";
		result = FName;
		return result;
	}
	
	public void setName(String Value)
	{
		FName = Value;
	}
}
