/*
 * Converts a maximum fragment length between the TSBSSLFragmentLength enum and a one-byte payload,
 * where codes 1 to 4 map to fl512, fl1024, fl2048 and fl4096. A new or cleared object holds
 * fl4096. Any other incoming code becomes flUnknown, which getExtensionData turns into an empty
 * payload.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.system;

public class TElMaxFragmentLengthSSLExtension extends TElCustomSSLExtension
{
	TSBSSLFragmentLength FLength = TSBSSLFragmentLength.fl4096;
	
	public int getExtensionType()
	{
		int result = 0;
		result = 1;
		return result;
	}
	
	public void setExtensionType(int Value)
	{
		
	}
	
	public void setExtensionData(byte[] Value)
	{
		super.setExtensionData(Value);
		// Empty or null data leaves the current length unchanged; {3} sets fl2048 and {9} sets
		// flUnknown.
		if ((Value != null ? Value.length : 0) > 0)
		{
			switch (Value[0] & 255)
			{
				case 1:
					
					FLength = TSBSSLFragmentLength.fl512;
					return;
				case 2:
					
					FLength = TSBSSLFragmentLength.fl1024;
					return;
				case 3:
					
					FLength = TSBSSLFragmentLength.fl2048;
					return;
				case 4:
					
					FLength = TSBSSLFragmentLength.fl4096;
					return;
				default:
					
					FLength = TSBSSLFragmentLength.flUnknown;
					break;
			}
		}
	}
	
	public byte[] getExtensionData()
	{
		byte[] result = new byte[0];
		// flUnknown yields empty data; fl512 to fl4096 become code bytes 0x01 to 0x04.
		if (FLength == TSBSSLFragmentLength.flUnknown)
			result = SBUtils.emptyArray();
		else
		{
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[1], false, true);
			switch (FLength)
			{
				case fl512:
					
					result[0] = (byte)0x01;
					break;
				case fl1024:
					
					result[0] = (byte)0x02;
					break;
				case fl2048:
					
					result[0] = (byte)0x03;
					break;
				case fl4096:
					
					result[0] = (byte)0x04;
					break;
			}
		}
		return result;
	}
	
	public void assign(TElCustomSSLExtension Source)
	{
		if (!(Source instanceof TElMaxFragmentLengthSSLExtension))
			throw new EConvertError("Invalid object type");
		super.assign(Source);
		FLength = ((TElMaxFragmentLengthSSLExtension)Source).FLength;
	}
	
	/**
	 * Besides the base reset, restores the fl4096 default so that a reused object does not keep a
	 * length taken from earlier data.
	 */
	public void clear()
	{
		super.clear();
		FLength = TSBSSLFragmentLength.fl4096;
	}
	
	public TSBSSLFragmentLength getMaxLength()
	{
		TSBSSLFragmentLength result = TSBSSLFragmentLength.fl512;
		result = FLength;
		return result;
	}
	
	/**
	 * The value is not checked; storing flUnknown makes getExtensionData return empty data.
	 */
	public void setMaxLength(TSBSSLFragmentLength Value)
	{
		FLength = Value;
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public TElMaxFragmentLengthSSLExtension()
	{
		super();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
