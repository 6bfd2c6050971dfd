// Replacement of the Free Pascal runtime's method-pointer base type, written from its callers in
// this project.
package org.freepascal.rtl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FpcBaseProcVarType
{
	public TMethod method;
	
	public FpcBaseProcVarType()
	{
		method = new TMethod();
	}
	
	public FpcBaseProcVarType(TMethod meth)
	{
		this();
		method.code = meth.code;
		method.data = meth.data;
	}
	
	/**
	 * Binds methodName with the given parameter types, of any visibility, on inst's class or a
	 * superclass.
	 */
	public FpcBaseProcVarType(Object inst, String methodName, Class[] args)
	{
		this();
		for (Class<?> c = inst.getClass(); c != null && method.code == null; c = c.getSuperclass())
		{
			try
			{
				method.code = c.getDeclaredMethod(methodName, args);
			}
			catch (NoSuchMethodException e)
			{
			}
		}
		if (method.code == null)
			throw new IllegalArgumentException("Method not found: " + methodName);
		method.code.setAccessible(true);
		method.data = inst;
	}
	
	public Object invokeObjectFunc(Object[] args)
	{
		try
		{
			return method.code.invoke(method.data, args);
		}
		catch (InvocationTargetException e)
		{
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException)e.getCause();
			if (e.getCause() instanceof Error)
				throw (Error)e.getCause();
			throw new RuntimeException(e.getCause());
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	public void fpcDeepCopy(FpcBaseProcVarType result)
	{
		result.method.code = method.code;
		result.method.data = method.data;
	}
}
