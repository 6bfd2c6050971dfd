package ObnoRix.SSLCommon;

/**
 * Extension type 2 carries no payload, like the extended master secret extension whose behaviour
 * it takes.
 */
public class TElClientCertURLsSSLExtension extends TElExtendedMasterSecretExtension
{
	public int getExtensionType()
	{
		int result = 0;
		result = 2;
		return result;
	}
}
