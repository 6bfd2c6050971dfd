package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;

import org.freepascal.rtl.system;

public class TElHeartbeatHelloSSLExtension extends TElCustomSSLExtension
{
	/**
	 * Mode is 1 until set or parsed.
	 */
	byte FMode = (byte)1;
	
	public final byte getMode()
	{
		short result = 0;
		result = (short)((int)FMode & 255);
		return (byte)result;
	}
	
	public final void setMode(byte Value)
	{
		short Value1 = (short)((int)Value & 255);
		// only modes 1 and 2 are valid
		if (((int)Value1 < 1) || ((int)Value1 > 2))
			throw new EElSSLError("Invalid heartbeat mode value");
		FMode = (byte)Value1;
	}
	
	public int getExtensionType()
	{
		int result = 0;
		result = (int)15;
		return result;
	}
	
	public void setExtensionType(int Value)
	{
		
	}
	
	/**
	 * Only the first byte of Value is read as the mode; empty data keeps the current mode.
	 */
	public void setExtensionData(byte[] Value)
	{
		super.setExtensionData(Value);
		if ((Value != null ? Value.length : 0) > 0)
			FMode = (byte)((int)Value[0] & 255);
	}
	
	/**
	 * Rewrites FExtensionData to a single mode byte and returns that same array, so the base data
	 * mirrors FMode after this call.
	 */
	public byte[] getExtensionData()
	{
		byte[] result = new byte[0];
		FExtensionData = (byte[])system.fpc_setlength_dynarr_generic(FExtensionData, new byte[1], false, true);
		FExtensionData[0] = (byte)((int)FMode & 255);
		result = FExtensionData;
		return result;
	}
	
	public void Destroy()
	{
		super.Destroy();
	}
	
	public void assign(TElCustomSSLExtension Source)
	{
		if (!(Source instanceof TElHeartbeatHelloSSLExtension))
			throw new EConvertError("Invalid object type");
		super.assign(Source);
		FMode = (byte)((int)((TElHeartbeatHelloSSLExtension)Source).FMode & 255);
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
