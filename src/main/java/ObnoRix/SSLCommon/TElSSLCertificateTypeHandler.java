/*
 * Declares, with no shared state, the operations a certificate handler for one certificate type
 * must supply; TElSSLClass keeps such handlers and finds them by getCertificateType.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.TElKeyMaterial;

import org.freepascal.rtl.TObject;

/**
 * Base of the handlers that TElSSLClass keeps per certificate type.
 */
public abstract class TElSSLCertificateTypeHandler extends TObject
{
	public abstract int getKeyCount();
	
	public abstract TElSSLCertificateType getCertificateType();
	
	/**
	 * Data is an array of arrays, and getRemoteKeyMaterial takes one-element-style arrays too, so
	 * an implementation can hand values back through their elements.
	 */
	public abstract int getDataForRemote(int CipherSuite, TSBKeyExchangeAlgorithm KeyExchange, byte[][] Data, int Optional);
	
	public abstract boolean validateRemoteCert(byte[] Data, int Optional);
	
	public abstract void getRemoteKeyMaterial(byte[] Data, int KeyType, int[] PKType, int[] KeyAlgorithm, TElKeyMaterial[] KeyMaterial);
	
	public abstract TElKeyMaterial getKeyMaterial();
	
	public abstract int getPublicKeySize();
	
	public abstract int getPublicKeyAlgorithm();
}
