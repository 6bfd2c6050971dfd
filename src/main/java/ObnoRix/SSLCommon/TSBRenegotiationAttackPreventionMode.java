/*
 * Renegotiation attack prevention mode, with rapmCompatible its one constant.
 */
package ObnoRix.SSLCommon;

public enum TSBRenegotiationAttackPreventionMode
{
	rapmCompatible;
}
