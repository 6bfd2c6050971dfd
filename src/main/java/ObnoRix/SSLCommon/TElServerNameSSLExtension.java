/*
 * Holds a list of server names for the TLS server-name extension, type 0, and converts that list
 * to and from the extension's wire bytes. Each name is a TElSSLServerName owned by the internal
 * list: add appends a new one and returns the index that getName takes, while remove, clear and
 * Destroy free them. On the wire the data is a 2-byte big-endian list length followed by entries.
 * Each entry is one type byte, a 2-byte length and the name in UTF-8. On the server side nothing
 * is parsed and the built data is empty.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.system;

public class TElServerNameSSLExtension extends TElCustomSSLExtension
{
	ArrayList FNames;
	
	public final int getCount()
	{
		int result = FNames.getCount();
		return result;
	}
	
	public final TElSSLServerName getName(int Index)
	{
		TElSSLServerName result = null;
		result = (TElSSLServerName)FNames.getItem(Index);
		return result;
	}
	
	public void setExtensionType(int Value)
	{
		// do nothing, this is a fixed-type extension
	}
	
	public int getExtensionType()
	{
		int result = 0;
		result = 0;
		return result;
	}
	
	public void setExtensionData(byte[] Value)
	{
		byte[] buf = new byte[0];
		int index = 0;
		int len = 0;
		short nameType = 0;
		int dataLen = 0;
		int nameLen = 0;
		int nameIndex = 0;
		super.setExtensionData(Value);
		
		// names are parsed only when not on the server side
		if (!getServer())
		{
			len = (Value != null ? Value.length : 0);
			if (len < 2) return;
			// Big-endian list length; parsing stops silently if fewer bytes than this follow.
			dataLen = (Value[0] & 0xff) << 8 | (Value[1] & 0xff);
			index = 2;
			len -= 2;
			
			if (len < dataLen) return;

			// Each entry needs at least 3 bytes for its type and length. For 00 06 00 00 03 'a'
			// 'b' 'c', the list length of 6 gives one host name "abc" and leaves 0 bytes.
			while (dataLen >= 3)
			{
				nameIndex = add();
				nameType = (short)(Value[index] & 0xff);
				// Only type byte 0 counts as a host name; any other value is kept as unknown.
				if (nameType != 0)
					getName(nameIndex).FNameType = TSBSSLServerNameType.ntUnknown;
				else
					getName(nameIndex).FNameType = TSBSSLServerNameType.ntHostName;
				index++;
				dataLen--;
				nameLen = (Value[index] & 0xff) << 8 | (Value[index + 1] & 0xff);
				index += 2;
				dataLen -= 2;
				// When the declared name length runs past the remaining bytes, the entry already
				// added stays in the list with its name unset.
				if (dataLen < nameLen) break;
				buf = SBUtils.cloneArray(Value, index, nameLen);
				getName(nameIndex).FName = SBStrUtils.utf8ToStr(buf);
				index += nameLen;
				dataLen -= nameLen;
			}
		}
		
		byte[][] bufHolder = new byte[][] { buf };
		SBUtils.releaseArray(bufHolder);
		buf = bufHolder[0];
	}
	
	public byte[] getExtensionData()
	{
		byte[] result = new byte[0];
		byte[] buf = new byte[0];
		int nameIndex = 0;
		int oldLen = 0;
		int nameLen = 0;
		if (!getServer())
		{
			// Two bytes are reserved for the list length and are filled in after all entries are
			// appended.
			result = new byte[2];
			nameIndex = -1;
			while (getCount() - 1 > nameIndex)
			{
				nameIndex++;
				// Entries of unknown type are left out of the output.
				if (getName(nameIndex).FNameType != TSBSSLServerNameType.ntHostName) continue;
				buf = SBStrUtils.strToUTF8(getName(nameIndex).FName);
				nameLen = (buf != null ? buf.length : 0);
				oldLen = (result != null ? result.length : 0);
				result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[oldLen + nameLen + 3], false, true);
				result[oldLen] = (byte)0;
				result[oldLen + 1] = (byte)((nameLen >>> 8) & 0xff);
				result[oldLen + 2] = (byte)(nameLen & 0xff);
				SBUtils.sbMove(buf, 0, result, oldLen + 3, nameLen);
			}
			
			// With one name "ab" the array grows to 7 bytes, so the list length written here is 5,
			// giving 00 05 00 00 02 61 62.
			nameLen = (result != null ? result.length : 0) - 2;
			result[0] = (byte)((nameLen >>> 8) & 0xff);
			result[1] = (byte)(nameLen & 0xff);
		}
		else
			result = SBUtils.emptyArray();
		
		byte[][] bufHolder = new byte[][] { buf };
		SBUtils.releaseArray(bufHolder);
		buf = bufHolder[0];
		return result;
	}

	public void Destroy()
	{
		// The name objects are freed before the list that holds them.
		clear();
		Object[] namesHolder = new Object[] { FNames };
		SBUtils.freeAndNil(namesHolder);
		FNames = (ArrayList)namesHolder[0];
		super.Destroy();
	}
	
	public void assign(TElCustomSSLExtension Source)
	{
		int nameIndex = 0;
		int index = 0;
		if (!(Source instanceof TElServerNameSSLExtension))
			throw new EConvertError("Invalid object type");
		
		super.assign(Source);
		
		nameIndex = -1;
		// The type and name of each source entry go into a newly added entry appended to this
		// list.
		while (((TElServerNameSSLExtension)Source).getCount() - 1 > nameIndex)
		{
			nameIndex++;
			index = add();
			getName(index).FNameType = ((TElServerNameSSLExtension)Source).getName(nameIndex).FNameType;
			getName(index).FName = ((TElServerNameSSLExtension)Source).getName(nameIndex).FName;
		}
	}
	
	public final int add()
	{
		int result = FNames.add(new TElSSLServerName());
		return result;
	}
	
	public final void remove(int Index)
	{
		((TElSSLServerName)FNames.getItem(Index)).Free();
		FNames.removeAt(Index);
	}
	
	public void clear()
	{
		int nameIndex = 0;
		super.clear();
		nameIndex = -1;
		while (FNames.getCount() - 1 > nameIndex)
		{
			nameIndex++;
			((TElSSLServerName)FNames.getItem(nameIndex)).Free();
		}
		FNames.clear();
	}
	
	public TElServerNameSSLExtension()
	{
		super();
		FNames = new ArrayList();
	}
	
}
