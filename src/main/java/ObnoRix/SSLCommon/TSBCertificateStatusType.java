/*
 * Status request kinds; cstUnknown marks a status type byte not recognised.
 */
package ObnoRix.SSLCommon;

public enum TSBCertificateStatusType
{
	cstOCSP, cstOCSPMulti, cstUnknown;
}
