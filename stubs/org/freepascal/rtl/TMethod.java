// Replacement of the Free Pascal runtime's TMethod, written from its callers in this project.
package org.freepascal.rtl;

import java.lang.reflect.Method;

public class TMethod
{
	public Method code;
	public Object data;
}
