package ObnoRix.SSLCommon;

/**
 * Extension type 4 carries no payload, like the extended master secret extension whose behaviour
 * it takes.
 */
public class TElTruncatedHMACSSLExtension extends TElExtendedMasterSecretExtension
{
	public int getExtensionType()
	{
		int result = 0;
		result = 4;
		return result;
	}
}
