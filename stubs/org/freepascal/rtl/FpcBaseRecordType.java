// Replacement of the Free Pascal runtime's record base type, written from its callers in this project.
package org.freepascal.rtl;

public abstract class FpcBaseRecordType
{
	public abstract void fpcDeepCopy(FpcBaseRecordType result);
}
