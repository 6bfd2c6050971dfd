/*
 * Ways a certificate authority can be identified, one constant each.
 */
package ObnoRix.SSLCommon;

public enum TSBCAIdentifierType
{
	itPreAgreed, itKeySHA1Hash, itX509Name, itCertSHA1Hash;
}
