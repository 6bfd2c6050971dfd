package ObnoRix.Base;

/**
 * A primitive DER element: tag byte and content bytes.
 */
public class TElASN1SimpleTag extends TElASN1CustomTag
{
	byte[] FContent;

	public TElASN1SimpleTag()
	{
		super();
		FContent = new byte[0];
	}

	public boolean getIsConstrained()
	{
		boolean result = false;
		result = false;
		return result;
	}

	public byte[] getContent()
	{
		byte[] result = new byte[0];
		result = FContent;
		return result;
	}

	/**
	 * A copy of Value is kept.
	 */
	public void setContent(byte[] Value)
	{
		FContent = SBUtils.cloneArray(Value);
	}

	byte[] encodeContent()
	{
		byte[] result = new byte[0];
		result = (FContent != null ? FContent : new byte[0]);
		return result;
	}

	public void Destroy()
	{
		FContent = new byte[0];
		super.Destroy();
	}
}
