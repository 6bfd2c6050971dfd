package ObnoRix.SSLCommon;

/**
 * Extension type 2 carries no payload.
 */
public class TElClientCertURLsSSLExtension extends TElCustomSSLExtension
{
	public int getExtensionType()
	{
		int result = 0;
		result = (int)2;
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
