package ObnoRix.Base;

import java.math.BigInteger;

/**
 * An RSA public key: modulus and public exponent.
 */
public class TElRSAKeyMaterial extends TElPublicKeyMaterial
{
	byte[] FModulus;
	byte[] FExponent;
	boolean FRawPublicKey;

	public TElRSAKeyMaterial()
	{
		super();
		FAlgorithm = ALGORITHM_RSA;
		FModulus = new byte[0];
		FExponent = new byte[0];
	}

	/**
	 * Modulus and Exponent are unsigned big-endian numbers; copies are kept.
	 */
	public void loadPublic(byte[] Modulus, byte[] Exponent)
	{
		FModulus = SBUtils.cloneArray(Modulus);
		FExponent = SBUtils.cloneArray(Exponent);
	}

	public void setRawPublicKey(boolean Value)
	{
		FRawPublicKey = Value;
	}

	public void saveParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
	{
		// rsaEncryption has no parameters besides its NULL.
		AlgorithmIdentifier.FAlgorithm = ALGORITHM_RSA;
	}

	/**
	 * Writes the PKCS#1 RSAPublicKey ::= SEQUENCE { modulus INTEGER, publicExponent INTEGER }.
	 */
	public void savePublic(byte[] Buffer, int Start, TSBInteger Size)
	{
		byte[] encoded = new byte[0];
		TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			tag.setTagId((byte)0x30);
			addInteger(tag, FModulus);
			addInteger(tag, FExponent);
			encoded = tag.encode();
		}
		finally
		{
			tag.Free();
		}
		if (Size.value < encoded.length)
		{
			Size.value = encoded.length;
			return;
		}
		SBUtils.sbMove(encoded, 0, Buffer, Start, encoded.length);
		Size.value = encoded.length;
	}

	// A positive INTEGER: the fewest bytes, with a leading 00 when the high bit is set.
	static void addInteger(TElASN1ConstrainedTag Tag, byte[] Value)
	{
		TElASN1SimpleTag field = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
		field.setTagId((byte)0x02);
		field.setContent(new BigInteger(1, (Value != null ? Value : new byte[0])).toByteArray());
	}

	public void Destroy()
	{
		FModulus = new byte[0];
		FExponent = new byte[0];
		super.Destroy();
	}
}
