/*
 * Keeps a one-byte heartbeat mode, 1 by default, as the whole extension payload. setMode
 * range-checks the value, while setExtensionData takes the first received byte as it is.
 * getExtensionData rewrites the inherited FExtensionData buffer to that single byte on every call.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;

import org.freepascal.rtl.system;

public class TElHeartbeatHelloSSLExtension extends TElCustomSSLExtension
{
	byte FMode = (byte)1;
	
	public final byte getMode()
	{
		byte result = 0;
		result = FMode;
		return result;
	}
	
	public final void setMode(byte Value)
	{
		short Mode = (short)(Value & 255);
		// only modes 1 and 2 are valid
		if (Mode < 1 || Mode > 2)
			throw new EElSSLError("Invalid heartbeat mode value");
		FMode = (byte)Mode;
	}
	
	public int getExtensionType()
	{
		int result = 0;
		result = 15;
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
			FMode = (byte)(Value[0] & 255);
	}
	
	public byte[] getExtensionData()
	{
		byte[] result = new byte[0];
		// The inherited buffer is resized to one byte and returned itself, so the caller receives
		// the array the base class holds, and any longer data stored earlier by setExtensionData
		// is replaced.
		FExtensionData = (byte[])system.fpc_setlength_dynarr_generic(FExtensionData, new byte[1], false, true);
		FExtensionData[0] = (byte)(FMode & 255);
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
		FMode = (byte)(((TElHeartbeatHelloSSLExtension)Source).FMode & 255);
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
