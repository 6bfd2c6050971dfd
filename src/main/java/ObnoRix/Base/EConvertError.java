package ObnoRix.Base;

/**
 * Raised when an object or value cannot be converted to the type asked for, e.g. by assign when
 * the source is of another class.
 */
public class EConvertError extends EObnoRixError
{
	public EConvertError(String Message)
	{
		super(Message);
	}
	
}
