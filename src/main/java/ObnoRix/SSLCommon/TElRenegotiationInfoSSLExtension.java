/*
 * Carries a byte string for type code 0xFF01, framed as one length byte followed by the bytes, and
 * also a flag for the signalling cipher suite. setExtensionData parses the frame into FInfo, and
 * getExtensionData rebuilds it. assign copies both the bytes and the flag, but the flag is never
 * part of the payload.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.system;

public class TElRenegotiationInfoSSLExtension extends TElCustomSSLExtension
{
	byte[] FInfo;
	boolean FUseSignalingCipherSuite = false;
	
	public final void setInfo(byte[] Value)
	{
		FInfo = SBUtils.cloneArray(Value);
	}
	
	public int getExtensionType()
	{
		int result = 0;
		result = 0xFF01;
		return result;
	}
	
	public void setExtensionType(int Value)
	{
		
	}
	
	public void setExtensionData(byte[] Value)
	{
		int Len = 0;
		super.setExtensionData(Value);
		// Malformed input does not throw. Empty data, or a length byte that disagrees with the
		// remaining count, clears FInfo: {2, a, b} gives {a, b}, while {2, a} gives an empty
		// FInfo.
		if ((Value != null ? Value.length : 0) < 1)
			FInfo = new byte[0];
		else
		{
			Len = Value[0] & 255;
			if ((Value != null ? Value.length : 0) - 1 != Len)
				FInfo = new byte[0];
			else
			{
				FInfo = (byte[])system.fpc_setlength_dynarr_generic(FInfo, new byte[Len], false, true);
				SBUtils.sbMove(Value, 1, FInfo, 0, Len);
			}
		}
	}
	
	public byte[] getExtensionData()
	{
		byte[] result = new byte[0];
		int Len = 0;
		Len = FInfo != null ? FInfo.length : 0;
		// An empty or null FInfo is still written as a single zero length byte, so the payload is
		// never empty.
		if (Len <= 0)
		{
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[1], false, true);
			result[0] = (byte)0;
		}
		else
		{
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Len + 1], false, true);
			result[0] = (byte)(Len & 255);
			SBUtils.sbMove(FInfo, 0, result, 1, Len);
		}
		return result;
	}
	
	public void Destroy()
	{
		byte[][] infoHolder = new byte[][] { FInfo };
		SBUtils.releaseArray(infoHolder);
		FInfo = infoHolder[0];
		super.Destroy();
	}
	
	public void assign(TElCustomSSLExtension Source)
	{
		if (!(Source instanceof TElRenegotiationInfoSSLExtension))
			throw new EConvertError("Invalid object type");
		super.assign(Source);
		FInfo = SBUtils.cloneArray(((TElRenegotiationInfoSSLExtension)Source).FInfo);
		FUseSignalingCipherSuite = ((TElRenegotiationInfoSSLExtension)Source).getUseSignalingCipherSuite();
	}
	
	/**
	 * Only FInfo is reset; the signalling flag keeps its value.
	 */
	public void clear()
	{
		FInfo = new byte[0];
	}
	
	public byte[] getInfo()
	{
		byte[] result = new byte[0];
		result = FInfo;
		return result;
	}
	
	public boolean getUseSignalingCipherSuite()
	{
		boolean result = false;
		result = FUseSignalingCipherSuite;
		return result;
	}
	
	public void setUseSignalingCipherSuite(boolean Value)
	{
		FUseSignalingCipherSuite = Value;
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
