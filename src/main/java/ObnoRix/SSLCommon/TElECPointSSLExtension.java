/*
 * Keeps an ordered list of one-byte point type codes and converts it to and from extension data
 * made of one count byte followed by that many code bytes. setExtensionData fills FPoints from
 * well-formed data, and getExtensionData rebuilds the bytes from FPoints. setPointType and
 * getPointType scan the same array, so codes are written out in the order they were enabled.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.system;

public class TElECPointSSLExtension extends TElCustomSSLExtension
{
	/**
	 * Starts as an empty array, not null, although every accessor still treats null as length
	 * zero.
	 */
	byte[] FPoints = new byte[0];
	
	public int getExtensionType()
	{
		int result = 0;
		result = 11;
		return result;
	}
	
	public void setExtensionType(int Value)
	{
		
	}
	
	public void setExtensionData(byte[] Value)
	{
		int Len = 0;
		int DataLen = 0;
		super.setExtensionData(Value);
		Len = Value != null ? Value.length : 0;
		if (Len >= 2)
		{
			// The count byte must equal the number of remaining bytes: {2, 0, 1} gives FPoints {0,
			// 1}, while {3, 0, 1} or a single byte leaves FPoints unchanged even though the
			// superclass has already stored the raw data.
			DataLen = Value[0] & 255;
			if ((Len - 1) == DataLen)
			{
				FPoints = new byte[0];
				for (int stop = DataLen + 1, index = 1; index < stop; index++)
				{
					FPoints = (byte[])system.fpc_setlength_dynarr_generic(FPoints, new byte[(FPoints != null ? FPoints.length : 0) + 1], false, true);
					FPoints[((FPoints != null ? FPoints.length : 0) - 1)] = (byte)(Value[index] & 255);
				}
			}
		}
	}
	
	public byte[] getExtensionData()
	{
		byte[] result = new byte[0];
		result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(FPoints != null ? FPoints.length : 0) + 1], false, true);
		// The count is taken modulo 256 to fit one byte; three codes give {3, c0, c1, c2}.
		result[0] = (byte)(((FPoints != null ? FPoints.length : 0) % 256) & 255);
		for (int stop = (FPoints != null ? FPoints.length : 0) + 1, index = 1; index < stop; index++)
			result[index] = (byte)(FPoints[(index - 1)] & 255);
		return result;
	}
	
	public void Destroy()
	{
		clear();
		byte[][] pointsHolder = new byte[][] { FPoints };
		SBUtils.releaseArray(pointsHolder);
		FPoints = pointsHolder[0];
		super.Destroy();
	}
	
	public void assign(TElCustomSSLExtension Source)
	{
		if (!(Source instanceof TElECPointSSLExtension))
			throw new EConvertError("Invalid object type");
		super.assign(Source);
		FPoints = SBUtils.cloneArray(((TElECPointSSLExtension)Source).FPoints);
	}
	
	public final void setPointType(byte pt, boolean Enabled)
	{
		short Point = (short)(pt & 255);
		int index = 0;
		index = 0;
		while (((FPoints != null ? FPoints.length : 0) > index) && (FPoints[index] & 255) != Point)
		{
			index++;
		}
		// A found code is removed by shifting later codes one place left and shrinking the array
		// by one. A missing code is appended only when enabling, so this method never adds a
		// duplicate; enabling a present code or disabling an absent one changes nothing.
		if (((FPoints != null ? FPoints.length : 0) > index) && !Enabled)
		{
			while (((FPoints != null ? FPoints.length : 0) - 1) > index)
			{
				FPoints[index] = (byte)(FPoints[index + 1] & 255);
				index++;
			}
			FPoints = (byte[])system.fpc_setlength_dynarr_generic(FPoints, new byte[(FPoints != null ? FPoints.length : 0) - 1], false, true);
		}
		else if (((FPoints != null ? FPoints.length : 0) == index) && Enabled)
		{
			FPoints = (byte[])system.fpc_setlength_dynarr_generic(FPoints, new byte[(FPoints != null ? FPoints.length : 0) + 1], false, true);
			FPoints[((FPoints != null ? FPoints.length : 0) - 1)] = (byte)Point;
		}
	}
	
	public final boolean getPointType(byte pt)
	{
		short Point = (short)(pt & 255);
		boolean result = false;
		int index = 0;
		index = 0;
		while (((FPoints != null ? FPoints.length : 0) > index) && (FPoints[index] & 255) != Point)
		{
			index++;
		}
		if ((FPoints != null ? FPoints.length : 0) > index)
			result = true;
		else
			result = false;
		return result;
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
