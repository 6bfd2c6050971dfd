/*
 * Type of the key exchange argument passed to getDataForRemote.
 */
package ObnoRix.SSLCommon;

public enum TSBKeyExchangeAlgorithm
{
}
