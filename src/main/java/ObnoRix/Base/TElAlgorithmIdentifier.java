package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * An X.509 AlgorithmIdentifier ::= SEQUENCE { algorithm OBJECT IDENTIFIER, parameters }.
 */
public class TElAlgorithmIdentifier extends TObject
{
	// 1.2.840.113549.1.1.1, rsaEncryption
	static final byte[] OID_RSA_ENCRYPTION = new byte[] { (byte)0x2a, (byte)0x86, (byte)0x48, (byte)0x86, (byte)0xf7, (byte)0x0d, (byte)0x01, (byte)0x01, (byte)0x01 };

	int FAlgorithm;

	/**
	 * The identifier of Algorithm (a TElKeyMaterial algorithm constant). ClassRef is the class
	 * the call is made on, TElAlgorithmIdentifier. Throws EObnoRixError for an algorithm it does
	 * not know.
	 */
	public static TElAlgorithmIdentifier createByAlgorithm(Class<?> ClassRef, int Algorithm)
	{
		TElAlgorithmIdentifier result = null;
		if (Algorithm != TElKeyMaterial.ALGORITHM_RSA)
			throw new EObnoRixError("Unsupported algorithm " + Algorithm);
		result = new TElAlgorithmIdentifier();
		result.FAlgorithm = Algorithm;
		return result;
	}

	/**
	 * Writes the DER AlgorithmIdentifier into Buffer[0], with the size protocol of
	 * TElASN1CustomTag.saveToBuffer. rsaEncryption is written with NULL parameters.
	 */
	public void saveToBuffer(byte[][] Buffer, int[] Size)
	{
		TElASN1ConstrainedTag tag = null;
		TElASN1SimpleTag field = null;
		if (FAlgorithm != TElKeyMaterial.ALGORITHM_RSA)
			throw new EObnoRixError("Unsupported algorithm " + FAlgorithm);
		tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			tag.setTagId((byte)0x30);
			field = (TElASN1SimpleTag)tag.getField(tag.addField(false));
			field.setTagId((byte)0x06);
			field.setContent(OID_RSA_ENCRYPTION);
			field = (TElASN1SimpleTag)tag.getField(tag.addField(false));
			field.setTagId((byte)0x05);
			tag.saveToBuffer(Buffer, Size);
		}
		finally
		{
			tag.Free();
		}
	}
}
