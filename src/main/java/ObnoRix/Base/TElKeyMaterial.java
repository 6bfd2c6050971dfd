package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Base of the key materials; getAlgorithm tells which kind of key it holds.
 */
public class TElKeyMaterial extends TObject
{
	/**
	 * The algorithm of an RSA key (rsaEncryption).
	 */
	public static final int ALGORITHM_RSA = 1;

	protected int FAlgorithm;

	public int getAlgorithm()
	{
		int result = 0;
		result = FAlgorithm;
		return result;
	}
}
