/*
 * Lists the certificate types TElSSLClass looks its handlers up by.
 */
package ObnoRix.SSLCommon;

public enum TElSSLCertificateType
{
	ctX509, ctRawKey;
}
