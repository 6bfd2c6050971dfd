package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * A list of byte arrays. Items are stored as given, not copied; a null item is stored as an empty
 * array.
 */
public class TElByteArrayList extends TObject
{
	private final java.util.ArrayList<byte[]> FList = new java.util.ArrayList<byte[]>();
	
	public final int getCount()
	{
		int result = 0;
		result = FList.size();
		return result;
	}
	
	public final byte[] getItem(int Index)
	{
		byte[] result = new byte[0];
		result = FList.get(Index);
		return result;
	}
	
	public final void setItem(int Index, byte[] Value)
	{
		FList.set(Index, (Value != null ? Value : new byte[0]));
	}
	
	/**
	 * Appends Value and returns its index.
	 */
	public final int add(byte[] Value)
	{
		int result = 0;
		FList.add((Value != null ? Value : new byte[0]));
		result = FList.size() - 1;
		return result;
	}
	
	public final void delete(int Index)
	{
		FList.remove(Index);
	}
	
	public final void clear()
	{
		FList.clear();
	}
	
	public void Destroy()
	{
		clear();
		super.Destroy();
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
