// Replacement of the Free Pascal runtime's TObject, written from its callers in this project.
package org.freepascal.rtl;

public class TObject
{
	public void Free()
	{
		Destroy();
	}
	
	public void Destroy()
	{
		
	}
}
