/*
 * Record content types; DTLS flight items and record-layer sends carry these.
 */
package ObnoRix.SSLCommon;

public enum TSSL3ContentType
{
	ctChangeCipherSpec, ctAlert, ctHandshake;
}
