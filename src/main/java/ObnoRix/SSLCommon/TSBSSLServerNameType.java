/*
 * Server name entry types; ntHostName is the default of TElSSLServerName.
 */
package ObnoRix.SSLCommon;

public enum TSBSSLServerNameType
{
	ntHostName, ntUnknown;
}
