/*
 * Carries a user name as the extension payload, encoded as one length byte followed by the UTF-8
 * bytes of the name. setExtensionData decodes a well-formed frame into FUserName, and
 * getExtensionData encodes the current name. getName and setName are public wrappers around the
 * package-private accessors that read and write the same field.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.system;

public class TElSRPSSLExtension extends TElCustomSSLExtension
{
	String FUserName = "";
	
	final void fSetUserName(String User)
	{
		FUserName = User;
	}
	
	final String fGetUserName()
	{
		String result = "";
		result = FUserName;
		return result;
	}
	
	public int getExtensionType()
	{
		int result = 0;
		result = 12;
		return result;
	}
	
	public void setExtensionType(int Value)
	{
		
	}
	
	public void setExtensionData(byte[] Value)
	{
		byte[] Buf = new byte[0];
		int Len = 0;
		int DataLen = 0;
		super.setExtensionData(Value);
		Len = Value != null ? Value.length : 0;
		if (Len >= 1)
		{
			// The name is replaced only when the length byte matches the remaining count exactly:
			// {3, 'b', 'o', 'b'} gives "bob" and {0} gives an empty name, while any mismatch or
			// empty data leaves the old name in place.
			DataLen = Value[0] & 255;
			if ((Len - 1) == DataLen)
			{
				Buf = SBUtils.cloneArray(Value, 1, DataLen);
				FUserName = SBStrUtils.utf8ToStr(Buf);
				byte[][] bufHolder = new byte[][] { Buf };
				SBUtils.releaseArray(bufHolder);
				Buf = bufHolder[0];
			}
		}
	}
	
	public byte[] getExtensionData()
	{
		byte[] result = new byte[0];
		byte[] Buf = new byte[0];
		int NameLen = 0;
		result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[1], false, true);
		Buf = SBStrUtils.strToUTF8(FUserName);
		// A name longer than 255 UTF-8 bytes is cut to its first 255 bytes so that the count fits
		// in the single length byte.
		if ((Buf != null ? Buf.length : 0) > 255)
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[255], false, true);
		NameLen = Buf != null ? Buf.length : 0;
		result = SBUtils.sbConcatArrays((byte)(NameLen & 255), Buf);
		byte[][] bufHolder = new byte[][] { Buf };
		SBUtils.releaseArray(bufHolder);
		Buf = bufHolder[0];
		return result;
	}
	
	public void Destroy()
	{
		FUserName = "";
		clear();
		super.Destroy();
	}
	
	public void assign(TElCustomSSLExtension Source)
	{
		if (!(Source instanceof TElSRPSSLExtension))
			throw new EConvertError("Invalid object type");
		super.assign(Source);
		FUserName = ((TElSRPSSLExtension)Source).FUserName;
	}
	
	public final String getName()
	{
		String result = "";
		result = fGetUserName();
		return result;
	}
	
	public final void setName(String User)
	{
		fSetUserName(User);
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
