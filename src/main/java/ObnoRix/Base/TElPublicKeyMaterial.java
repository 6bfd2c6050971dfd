package ObnoRix.Base;

/**
 * A key material with a public part that can be written out.
 */
public abstract class TElPublicKeyMaterial extends TElKeyMaterial
{
	/**
	 * Puts this key's algorithm and parameters into AlgorithmIdentifier.
	 */
	public abstract void saveParameters(TElAlgorithmIdentifier AlgorithmIdentifier);

	/**
	 * Writes the public key at Buffer[Start]. When Size.value is smaller than the encoded size,
	 * only Size.value is set to that size, so a caller asks with 0 first, allocates, then calls
	 * again; otherwise Size.value is set to the written length.
	 */
	public abstract void savePublic(byte[] Buffer, int Start, TSBInteger Size);
}
