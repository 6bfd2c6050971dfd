/*
 * Handles X.509 as a certificate type for the SSL layer by overriding the abstract
 * certificate-type handler, so that getCertificateType reports ctX509.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EObnoRixError;
import ObnoRix.Base.TElKeyMaterial;

public class TElSSLX509CertificateTypeHandler extends TElSSLCertificateTypeHandler
{
	@Override
	public int getKeyCount()
	{
		int result = 0;
		throw new EObnoRixError("Not implemented");
	}
	
	@Override
	public TElSSLCertificateType getCertificateType()
	{
		// The answer depends on no field, so every instance reports the same type whatever its
		// state.
		TElSSLCertificateType result = TElSSLCertificateType.ctX509;
		result = TElSSLCertificateType.ctX509;
		return result;
	}
	
	@Override
	public int getDataForRemote(int CipherSuite, TSBKeyExchangeAlgorithm KeyExchange, byte[][] Data, int Optional)
	{
		int result = 0;
		throw new EObnoRixError("Not implemented");
	}
	
	@Override
	public boolean validateRemoteCert(byte[] Data, int Optional)
	{
		boolean result = false;
		throw new EObnoRixError("Not implemented");
	}
	
	@Override
	public void getRemoteKeyMaterial(byte[] Data, int KeyType, int[] PKType, int[] KeyAlgorithm, TElKeyMaterial[] KeyMaterial)
	{
		throw new EObnoRixError("Not implemented");
	}
	
	@Override
	public TElKeyMaterial getKeyMaterial()
	{
		TElKeyMaterial result = null;
		throw new EObnoRixError("Not implemented");
	}
	
	@Override
	public int getPublicKeySize()
	{
		int result = 0;
		throw new EObnoRixError("Not implemented");
	}
	
	@Override
	public int getPublicKeyAlgorithm()
	{
		int result = 0;
		throw new EObnoRixError("Not implemented");
	}
}
