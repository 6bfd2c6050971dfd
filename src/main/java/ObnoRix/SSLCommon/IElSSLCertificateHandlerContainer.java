package ObnoRix.SSLCommon;

/**
 * Implemented by TElSSLClass, which holds the certificate type handlers.
 */
public interface IElSSLCertificateHandlerContainer
{
}
