package ObnoRix.SSLCommon;

/**
 * Extension type 4 carries no payload.
 */
public class TElTruncatedHMACSSLExtension extends TElCustomSSLExtension
{
	public int getExtensionType()
	{
		int result = 0;
		result = (int)4;
		return result;
	}
	
	public void setExtensionType(int Value)
	{
		
	}
	
	public void setExtensionData(byte[] Value)
	{
		
	}
	
	public byte[] getExtensionData()
	{
		byte[] result = new byte[0];
		return result;
	}
}
