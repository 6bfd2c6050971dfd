/*
 * Represents the extension of type 10 as a list of 16-bit curve identifiers kept in FCurves.
 * setExtensionData parses the wire bytes into that list, and getExtensionData rebuilds the bytes
 * from it, so output always comes from the list. setCurves and isCurveEnabled change and query the
 * list directly.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.system;

public class TElECCurveSSLExtension extends TElCustomSSLExtension {
    int[] FCurves = new int[0];

    /**
     * The type is fixed, so any value passed here is ignored.
     */
    @Override
    public void setExtensionType(int Value) {
    }

    @Override
    public int getExtensionType() {
        int result = 0;
        result = 10;
        return result;
    }

    @Override
    public void setExtensionData(byte[] Value) {
        int Len = 0;
        int i = 0;
        int DataLen = 0;
        // The base class receives Value even when the bytes below fail to parse; in that case
        // FCurves keeps its earlier contents.
        super.setExtensionData(Value);
        Len = Value != null ? Value.length : 0;
        if (Len >= 2) {
            DataLen = ((Value[0] & 0xFF) << 8) + (Value[1] & 0xFF);
            // Parsing happens only when the length prefix exactly matches the remaining bytes. For
            // 00 04 00 17 00 18, DataLen is 4 and loopTo is 2, so the loop reads the pairs at
            // offsets 2 and 4, giving curves 23 and 24. An odd DataLen leaves its last byte
            // unread.
            if (Len - 2 == DataLen) {
                FCurves = new int[0];
                
                // curve identifiers are big-endian 16-bit values following the 2-byte length
                int loopTo = DataLen >>> 1;
                i = 1;
                if (loopTo >= i)
                {
                    i--;
                    do {
                        i++;
                        FCurves = (int[]) system.fpc_setlength_dynarr_generic(FCurves, new int[(FCurves != null ? FCurves.length : 0) + 1], false, true);
                        FCurves[(FCurves != null ? FCurves.length : 0) - 1] = ((Value[i << 1] & 0xFF) << 8) + (Value[(i << 1) + 1] & 0xFF);
                    } while (!(loopTo == i));
                }
                
            }
        }
    }

    @Override
    public byte[] getExtensionData() {
        byte[] result = new byte[0];
        int i = 0;
        // The output is a 2-byte count of curve bytes followed by each curve in two bytes, high
        // byte first. Curves 23 and 24 give 00 04 00 17 00 18, and an empty list gives 00 00. Only
        // the low 16 bits of each curve are written.
        result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[((FCurves != null ? FCurves.length : 0) << 1) + 2], false, true);
        result[0] = (byte) ((((FCurves != null ? FCurves.length : 0) << 1) / 256) & 0xFF);
        result[1] = (byte) ((((FCurves != null ? FCurves.length : 0) << 1) % 256) & 0xFF);
        
        int loopTo = FCurves != null ? FCurves.length : 0;
        i = 1;
        if (loopTo >= i)
        {
            i--;
            do {
                i++;
                result[i << 1] = (byte) ((FCurves[i - 1] / 256) & 0xFF);
                result[(i << 1) + 1] = (byte) ((FCurves[i - 1] % 256) & 0xFF);
            } while (!(loopTo == i));
        }
        
        return result;
    }

    @Override
    public void Destroy() {
        // clear runs before the curve array is released, and the field then takes back what
        // releaseArray leaves in the holder.
        this.clear();
        int[][] curvesHolder = new int[][] { this.FCurves };
        SBUtils.releaseArray(curvesHolder);
        this.FCurves = curvesHolder[0];
        super.Destroy();
    }

    @Override
    public void assign(TElCustomSSLExtension Source) {
        // Any other type, including null, fails the instanceof test and raises EConvertError
        // before anything is changed.
        if (!(Source instanceof TElECCurveSSLExtension))
            throw new EConvertError("Invalid object type");
        super.assign(Source);
        FCurves = SBUtils.cloneArray(((TElECCurveSSLExtension) Source).FCurves);
    }

    /**
     * Adds Curve when Enabled is true and the curve is absent, or removes its first occurrence
     * when Enabled is false. Enabling a curve that is already present, or disabling one that is
     * absent, changes nothing.
     */
    public final void setCurves(int Curve, boolean Enabled) {
        int i = 0;
        int loopTo = 0;
        int loopTo1 = 0;
        // i is declared outside the loop, so after the loop it holds the match index, or the count
        // when Curve is absent.
        for (i = 0, loopTo = (FCurves != null ? FCurves.length : 0) - 1; i <= loopTo; i++)
            if (FCurves[i] == Curve)
                break;
        if ((FCurves != null ? FCurves.length : 0) > i && !Enabled) {
            // Removal shifts later entries left and then shortens the array by one: for 23, 24, 25
            // and Curve 24, i is 1, entry 1 becomes 25, and the array is cut to 23, 25.
            for (loopTo1 = (FCurves != null ? FCurves.length : 0) - 2; i <= loopTo1; i++)
                FCurves[i] = FCurves[i + 1];
            FCurves = (int[]) system.fpc_setlength_dynarr_generic(FCurves, new int[(FCurves != null ? FCurves.length : 0) - 1], false, true);
        } else if ((FCurves != null ? FCurves.length : 0) == i && Enabled) {
            FCurves = (int[]) system.fpc_setlength_dynarr_generic(FCurves, new int[(FCurves != null ? FCurves.length : 0) + 1], false, true);
            FCurves[(FCurves != null ? FCurves.length : 0) - 1] = Curve;
        }
    }

    /**
     * Linear search that stops at the first match; an empty list gives false.
     */
    public final boolean isCurveEnabled(int Curve) {
        boolean result = false;
        int i = 0;
        result = false;
        
        int loopTo = (FCurves != null ? FCurves.length : 0) - 1;
        i = 0;
        if (loopTo >= i)
        {
            i--;
            do {
                i++;
                if (FCurves[i] == Curve)
                {
                    result = true;
                    break;
                }
            } while (!(loopTo == i));
        }
        
        return result;
    }

    /**
     * Index must be within 0 to getCurveCount() - 1, or Java throws
     * ArrayIndexOutOfBoundsException.
     */
    public final int getCurve(int Index) {
        int result = 0;
        result = FCurves[Index];
        return result;
    }

    public final int getCurveCount() {
        int result = 0;
        result = FCurves != null ? FCurves.length : 0;
        return result;
    }

    static {
        // Runs once when the class loads; the helper it calls has an empty body.
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
        // typed constant initialization
    }
}
