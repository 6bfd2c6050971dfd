/*
 * Keeps the TLS signature-algorithms extension, type 13, as two parallel int arrays: index i holds
 * the hash byte and the signature byte of the i-th pair. Every method that resizes one array
 * resizes the other to the same length, and getCount and getExtensionData take the count from the
 * hash array alone. setExtensionData splits a length-prefixed list of byte pairs into the arrays,
 * and getExtensionData joins them back. enableAllSupported loads 14 pairs from the static tables.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.system;

public class TElSignatureAlgorithmsSSLExtension extends TElCustomSSLExtension
{
	int[] FHashAlgorithms;
	int[] FSigAlgorithms;
	
	/**
	 * Filled once by the static initializer; entry i pairs with entry i of the signature table.
	 */
	static byte[] enableAllSupportedHashAlgs = new byte[14];
	static byte[] enableAllSupportedSigAlgs = new byte[14];
	
	public void setExtensionType(int Value)
	{
		// do nothing, this is a fixed-type extension
	}
	
	public int getExtensionType()
	{
		int result = 0;
		result = 13;
		return result;
	}

	public void setExtensionData(byte[] Value)
	{
		int len = 0;
		int index = 0;
		int algIndex = 0;
		
		super.setExtensionData(Value);
		if ((Value != null ? Value.length : 0) >= 2)
		{
			len = (Value[0] & 0xff) << 8 | (Value[1] & 0xff);
			if (len > Value.length - 2)
				// declared list length exceeds the data - list is ignored
				len = 0;
			if ((len & 1) == 1)
				// odd number of bytes in a list - last byte is lost
				len--;

			FHashAlgorithms = (int[])system.fpc_setlength_dynarr_generic(FHashAlgorithms, new int[len >>> 1], false, true);
			FSigAlgorithms = (int[])system.fpc_setlength_dynarr_generic(FSigAlgorithms, new int[len >>> 1], false, true);

			index = 2;
			algIndex = 0;
			// Pairs are read in order, so 00 04 04 01 02 03 gives hash values 4 and 2 and
			// signature values 1 and 3.
			while (len > 0)
			{
				FHashAlgorithms[algIndex] = (Value[index] & 0xff);
				FSigAlgorithms[algIndex] = (Value[index + 1] & 0xff);
				index += 2;
				len -= 2;
				algIndex++;
			}
		}
		else
		{
			// Fewer than two bytes means there is no list, so both arrays become empty.
			FHashAlgorithms = new int[0];
			FSigAlgorithms = new int[0];
		}
	}
	
	public byte[] getExtensionData()
	{
		byte[] result = new byte[0];
		int len = 0;
		int count = 0;
		int index = 0;
		int algIndex = 0;
		
		count = (FHashAlgorithms != null ? FHashAlgorithms.length : 0);
		// The 2-byte prefix is written even for an empty list, which gives 00 00.
		len = (count << 1) + 2;
		result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[len], false, true);
		// The length counts bytes at two per pair, so 3 pairs give a prefix of 00 06.
		result[0] = (byte)(((count << 1) >>> 8) & 0xff);
		result[1] = (byte)((count << 1) & 0xff);

		index = 2;
		algIndex = -1;
		while (count - 1 > algIndex)
		{
			algIndex++;
			result[index] = (byte)(FHashAlgorithms[algIndex] & 0xff);
			result[index + 1] = (byte)(FSigAlgorithms[algIndex] & 0xff);
			index += 2;
		}
		
		return result;
	}
	
	public final int getCount()
	{
		int result = 0;
		result = (FHashAlgorithms != null ? FHashAlgorithms.length : 0);
		return result;
	}
	
	public final void setCount(int Value)
	{
		int algIndex = 0;
		int oldLen = 0;
		oldLen = (FHashAlgorithms != null ? FHashAlgorithms.length : 0);
		FHashAlgorithms = (int[])system.fpc_setlength_dynarr_generic(FHashAlgorithms, new int[Value], false, true);
		FSigAlgorithms = (int[])system.fpc_setlength_dynarr_generic(FSigAlgorithms, new int[Value], false, true);
		// Only slots from the old length upward are zeroed: growing from 2 to 4 entries sets
		// indices 2 and 3 to 0, and shrinking touches nothing.
		algIndex = oldLen - 1;
		while (Value - 1 > algIndex)
		{
			algIndex++;
			FHashAlgorithms[algIndex] = 0;
			FSigAlgorithms[algIndex] = 0;
		}
	}
	
	/**
	 * Index must lie from 0 to getCount() - 1, as in the other three accessors; otherwise Java
	 * raises ArrayIndexOutOfBoundsException.
	 */
	public final int getHashAlgorithm(int Index)
	{
		int result = 0;
		result = FHashAlgorithms[Index];
		return result;
	}
	
	public final void setHashAlgorithm(int Index, int Value)
	{
		FHashAlgorithms[Index] = Value;
	}
	
	public final int getSigAlgorithm(int Index)
	{
		int result = 0;
		result = FSigAlgorithms[Index];
		return result;
	}
	
	public final void setSigAlgorithm(int Index, int Value)
	{
		FSigAlgorithms[Index] = Value;
	}
	
	public void Destroy()
	{
		int[][] hashHolder = new int[][] { FHashAlgorithms };
		SBUtils.releaseArray(hashHolder);
		FHashAlgorithms = hashHolder[0];
		int[][] sigHolder = new int[][] { FSigAlgorithms };
		SBUtils.releaseArray(sigHolder);
		FSigAlgorithms = sigHolder[0];
		super.Destroy();
	}
	
	public void assign(TElCustomSSLExtension Source)
	{
		TElSignatureAlgorithmsSSLExtension ext = null;
		int algIndex = 0;
		if (!(Source instanceof TElSignatureAlgorithmsSSLExtension))
			throw new EConvertError("Invalid object type");
		
		super.assign(Source);
		
		ext = (TElSignatureAlgorithmsSSLExtension)Source;
		// Both arrays take the source lengths before the copy loop, which runs from the last index
		// down to 0.
		FHashAlgorithms = (int[])system.fpc_setlength_dynarr_generic(FHashAlgorithms, new int[(ext.FHashAlgorithms != null ? ext.FHashAlgorithms.length : 0)], false, true);
		FSigAlgorithms = (int[])system.fpc_setlength_dynarr_generic(FSigAlgorithms, new int[(ext.FSigAlgorithms != null ? ext.FSigAlgorithms.length : 0)], false, true);
		algIndex = (FHashAlgorithms != null ? FHashAlgorithms.length : 0) - 1;
		while (algIndex >= 0)
		{
			FHashAlgorithms[algIndex] = ext.FHashAlgorithms[algIndex];
			FSigAlgorithms[algIndex] = ext.FSigAlgorithms[algIndex];
			
			algIndex--;
		}
	}
	
	public void clear()
	{
		FHashAlgorithms = new int[0];
		FSigAlgorithms = new int[0];
	}
	
	public final void enableAllSupported()
	{
		int i = 0;
		// Fourteen matches the size of both static tables, so the loop below fills every slot.
		setCount(14);
		i = -1;
		while (13 > i)
		{
			i++;
			// Masking with 0xff turns a stored byte into a value from 0 to 255 rather than a
			// negative int.
			setHashAlgorithm(i, (int)(enableAllSupportedHashAlgs[i] & 0xff));
			setSigAlgorithm(i, (int)(enableAllSupportedSigAlgs[i] & 0xff));
		}
	}
	
	static
	{
		// Each call fills one 14-byte table from a packed string constant.
		system.fpc_tcon_byte_array_from_string("\u0404\u0402\u0202\u0606\u0505\u0303\u0301", enableAllSupportedHashAlgs, 0, 14);
		system.fpc_tcon_byte_array_from_string("\u0102\u0301\u0203\u0103\u0103\u0102\u0301", enableAllSupportedSigAlgs, 0, 14);
	}
}
