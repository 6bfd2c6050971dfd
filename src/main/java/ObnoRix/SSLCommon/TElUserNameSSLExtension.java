/*
 * Handles TLS extension type 6, whose body is one length byte followed by a UTF-8 user name.
 * setExtensionData decodes that body into FUserName, and getExtensionData encodes FUserName back,
 * capping the length byte at 255. getName and setName do not touch the field directly: they go
 * through fGetUserName and fSetUserName, which serialise and parse the same body.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.system;

public class TElUserNameSSLExtension extends TElCustomSSLExtension {
	String FUserName;

	static {
		fpc_init_typed_consts_helper();
	}

	/**
	 * Builds a string of one length character plus the name and routes it through
	 * setExtensionData, which sets FUserName only if that length matches the number of bytes that
	 * follow.
	 */
	final void fSetUserName(String User) {
        String[] TmpBuf = new String[1];
        // prefix the name with its length
        system.fpc_unicodestr_concat(TmpBuf, system.fpc_char_to_unicodestr((byte) ((User == null ? 0 : User.length()) & 0xFF)), User);
        User = TmpBuf[0];
        setExtensionData(SBUtils.bytesOfString(User));
    }
    
    final String fGetUserName() {
        String result = "";
        result = SBUtils.stringOfBytes(getExtensionData());
        if ((result == null ? 0 : result.length()) != 0) {
            // Starts at position 2, skipping the length prefix, and takes as many characters as
            // the code of the first character.
            result = SBStrUtils.stringSubstring(result, 2, result.charAt(0));
        }
        
        return result;
    }
    
    @Override
    public void setExtensionType(int Value) {
        
    }
    
    @Override
    public int getExtensionType() {
        int result = 0;
        result = 6;
        return result;
    }
    
    @Override
    public void setExtensionData(byte[] Value) {
        byte[] Buf = new byte[0];
        int Len = 0;
        int DataLen = 0;
        super.setExtensionData(Value);
        Len = Value != null ? Value.length : 0;
        if (Len >= 1) {
            DataLen = (Value[0] & 0xFF);
            // The body must be exactly one length byte plus that many name bytes; otherwise
            // FUserName keeps its previous value.
            if (Len - 1 == DataLen) {
                Buf = SBUtils.cloneArray(Value, 1, DataLen);
                FUserName = SBStrUtils.utf8ToStr(Buf);
                {
                    byte[][] bufHolder = new byte[][] { Buf };
                    SBUtils.releaseArray(bufHolder);
                    Buf = bufHolder[0];
                }
            }
            
        }
        
    }
    
    @Override
    public byte[] getExtensionData() {
        byte[] result = new byte[0];
        byte[] Buf = new byte[0];
        int NameLen = 0;
        result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[1], false, true);
        Buf = SBStrUtils.strToUTF8(FUserName);
        NameLen = Buf != null ? Buf.length : 0;
        result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[NameLen + 1], false, true);
        // The length byte and the copy stop at 255 bytes, the most one byte can express.
        if (NameLen > 255) {
            NameLen = 255;
        }
        
        result[0] = (byte) (NameLen & 0xFF);
        SBUtils.sbMove(Buf, 0, result, 1, NameLen);
        {
            byte[][] bufHolder = new byte[][] { Buf };
            SBUtils.releaseArray(bufHolder);
            Buf = bufHolder[0];
        }
        
        return result;
    }
    
    @Override
    public void Destroy() {
        FUserName = "";
        clear();
        super.Destroy();
    }
    
    @Override
    public void assign(TElCustomSSLExtension Source) {
        if (!(Source instanceof TElUserNameSSLExtension)) {
            throw new EConvertError("Invalid object type");
        }
        
        super.assign(Source);
        // Copies only the name string after the base class has copied its own state.
        FUserName = ((TElUserNameSSLExtension) Source).FUserName;
    }
    
    public final String getName() {
        String result = "";
        result = fGetUserName();
        return result;
    }
    
    public final void setName(String User) {
        fSetUserName(User);
    }

    public static void fpc_init_typed_consts_helper() {}
}
