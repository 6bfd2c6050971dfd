/*
 * Extension with fixed type code 23 and no payload: type and data writes are ignored,
 * getExtensionData always returns an empty array, and assign accepts only another instance of this
 * class before copying the base state.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;

public class TElExtendedMasterSecretExtension extends TElCustomSSLExtension
{
	public int getExtensionType()
	{
		int result = 0;
		result = 23;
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
		result = new byte[0];
		return result;
	}
	
	public void Destroy()
	{
		clear();
		super.Destroy();
	}
	
	public void assign(TElCustomSSLExtension Source)
	{
		if (!(Source instanceof TElExtendedMasterSecretExtension))
			throw new EConvertError("Invalid object type");
		super.assign(Source);
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
