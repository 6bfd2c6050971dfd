package ObnoRix.SSLCommon;

/**
 * Certificate hash types extension; it keeps the base behaviour.
 */
public class TElCertHashTypesSSLExtension extends TElCustomSSLExtension
{
}
