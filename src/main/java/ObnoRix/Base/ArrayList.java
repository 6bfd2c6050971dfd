package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * A list of object references. It does not own its items: clearing or dropping the list frees
 * none of them.
 */
public class ArrayList extends java.util.ArrayList<Object>
{
	public ArrayList()
	{
		super();
	}
	
	public final int getCount()
	{
		int result = 0;
		result = size();
		return result;
	}
	
	public final Object getItem(int Index)
	{
		Object result = null;
		result = get(Index);
		return result;
	}
	
	/**
	 * Appends Item and returns its index. An Object that is not a TObject goes to the inherited
	 * add, which returns a boolean.
	 */
	public final int add(TObject Item)
	{
		int result = 0;
		super.add(Item);
		result = size() - 1;
		return result;
	}
	
	public final void removeAt(int Index)
	{
		remove(Index);
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
