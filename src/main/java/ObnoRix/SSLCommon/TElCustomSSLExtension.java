package ObnoRix.SSLCommon;

import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.TObject;

/**
 * Base of the hello extensions: an enabled flag, a type and the raw data. The constructor does not
 * call clear(), since the fields of a subclass are not set yet at that point.
 */
public class TElCustomSSLExtension extends TObject
{
	protected boolean FEnabled;
	protected int FExtensionType;
	protected byte[] FExtensionData = new byte[0];
	protected boolean FServer;
	
	public boolean getEnabled()
	{
		boolean result = false;
		result = FEnabled;
		return result;
	}
	
	public void setEnabled(boolean Value)
	{
		FEnabled = Value;
	}
	
	public int getExtensionType()
	{
		int result = 0;
		result = FExtensionType;
		return result;
	}
	
	public void setExtensionType(int Value)
	{
		FExtensionType = Value;
	}
	
	public byte[] getExtensionData()
	{
		byte[] result = new byte[0];
		result = FExtensionData;
		return result;
	}
	
	/**
	 * Stores a copy of Value.
	 */
	public void setExtensionData(byte[] Value)
	{
		FExtensionData = SBUtils.cloneArray(Value);
	}
	
	public boolean getServer()
	{
		boolean result = false;
		result = FServer;
		return result;
	}
	
	public void setServer(boolean Value)
	{
		FServer = Value;
	}
	
	/**
	 * Turns the extension off and drops its data.
	 */
	public void clear()
	{
		FEnabled = false;
		FExtensionData = SBUtils.emptyArray();
	}
	
	/**
	 * Copies the enabled flag, the type and the data fields; subclasses copy their own state.
	 */
	public void assign(TElCustomSSLExtension Source)
	{
		FEnabled = Source.FEnabled;
		FExtensionType = Source.FExtensionType;
		FExtensionData = SBUtils.cloneArray(Source.FExtensionData);
	}
	
	public void Destroy()
	{
		FExtensionData = SBUtils.emptyArray();
		super.Destroy();
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
