package ObnoRix.Base;

/**
 * Base of the library's exceptions.
 */
public class EObnoRixError extends RuntimeException
{
	public EObnoRixError(String Message)
	{
		super(Message);
	}
	
}
