/*
 * Holds the parts of an OCSP status request: a list of responder ID byte arrays and one extensions
 * byte array. The setters pass values through SBUtils.cloneArray before storing them, while the
 * getters return the stored references. Destroy releases the extensions array and frees the list.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElByteArrayList;

import org.freepascal.rtl.TObject;

public class TElSSLOCSPStatusRequest extends TObject
{
	byte[] FExtensions;
	TElByteArrayList FResponderIDs = new TElByteArrayList();
	
	public final int getResponderIDCount()
	{
		int result = FResponderIDs.getCount();
		return result;
	}
	
	/**
	 * Resizes the list to Value entries by deleting from the end or by appending empty arrays;
	 * growing from 2 to 4 adds empty entries at indices 2 and 3 and keeps the first two as they
	 * were.
	 */
	public final void setResponderIDCount(int Value)
	{
		if (FResponderIDs.getCount() > Value)
		{
			while (FResponderIDs.getCount() > Value)
			{
				FResponderIDs.delete(FResponderIDs.getCount() - 1);
			}
		}
		else
		if (FResponderIDs.getCount() < Value)
		{
			while (FResponderIDs.getCount() < Value)
			{
				FResponderIDs.add(SBUtils.emptyArray());
			}
		}
		
	}
	
	public final void setExtensions(byte[] Value)
	{
		FExtensions = SBUtils.cloneArray(Value);
	}
	
	public final byte[] getResponderID(int Index)
	{
		byte[] result = new byte[0];
		result = FResponderIDs.getItem(Index);
		return result;
	}
	
	public final void setResponderID(int Index, byte[] Value)
	{
		FResponderIDs.setItem(Index, SBUtils.cloneArray(Value));
	}
	
	public void Destroy()
	{
		byte[][] extensionsHolder = new byte[][] { FExtensions };
		SBUtils.releaseArray(extensionsHolder);
		FExtensions = extensionsHolder[0];
		Object[] responderIDsHolder = new Object[] { FResponderIDs };
		SBUtils.freeAndNil(responderIDsHolder);
		FResponderIDs = (TElByteArrayList)responderIDsHolder[0];
		super.Destroy();
	}
	
	public byte[] getExtensions()
	{
		byte[] result = new byte[0];
		result = FExtensions;
		return result;
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
