package ObnoRix.SSLCommon;

import ObnoRix.Base.EObnoRixError;

public class EElSSLError extends EObnoRixError
{
	public EElSSLError(String Message)
	{
		super(Message);
	}
	
	/**
	 * Formats the message Pascal-style: %d takes the next argument.
	 */
	public EElSSLError(String Format, Object[] Args)
	{
		super(String.format(Format, Args));
	}
}
