/*
 * Certificate type handler whose getCertificateType reports ctRawKey rather than the ctX509 value
 * the result starts with.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EObnoRixError;
import ObnoRix.Base.TElKeyMaterial;

public class TElSSLRawKeyCertificateTypeHandler extends TElSSLCertificateTypeHandler
{
	public int getKeyCount()
	{
		int result = 0;
		throw new EObnoRixError("Not implemented");
	}
	
	public TElSSLCertificateType getCertificateType()
	{
		TElSSLCertificateType result = TElSSLCertificateType.ctX509;
		result = TElSSLCertificateType.ctRawKey;
		return result;
	}
	
	public int getDataForRemote(int CipherSuite, TSBKeyExchangeAlgorithm KeyExchange, byte[][] Data, int Optional)
	{
		int result = 0;
		throw new EObnoRixError("Not implemented");
	}
	
	public boolean validateRemoteCert(byte[] Data, int Optional)
	{
		boolean result = false;
		throw new EObnoRixError("Not implemented");
	}
	
	public void getRemoteKeyMaterial(byte[] Data, int KeyType, int[] PKType, int[] KeyAlgorithm, TElKeyMaterial[] KeyMaterial)
	{
		throw new EObnoRixError("Not implemented");
	}
	
	public TElKeyMaterial getKeyMaterial()
	{
		TElKeyMaterial result = null;
		throw new EObnoRixError("Not implemented");
	}
	
	public int getPublicKeySize()
	{
		int result = 0;
		throw new EObnoRixError("Not implemented");
	}
	
	public int getPublicKeyAlgorithm()
	{
		int result = 0;
		throw new EObnoRixError("Not implemented");
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
