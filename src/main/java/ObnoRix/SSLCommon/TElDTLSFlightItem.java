/*
 * Holds one item of buffered protocol data, which is one of three kinds: a record built from a
 * header and a body with an epoch, a single handshake fragment with its sequence and offset
 * fields, or a change-cipher-spec item with no data. The constructor used picks the kind. Each
 * constructor fills only its own fields and leaves the rest at Java defaults. The getters return
 * the stored values, and Destroy releases the data buffer.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EObnoRixError;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElDTLSFlightItem extends TObject
{
    protected byte[] FData;
    protected TSSL3ContentType FContentType;
    protected int FEpoch;
    protected int FLength;
    protected int FMessageSeq;
    protected int FFragmentOffset;
    protected int FFragmentLength;
    protected int FHandshakeType;
    public int getEpoch() 
    {
        int result = 0;
        result = FEpoch;
        return result;
    }

    public TSSL3ContentType getContentType()  
    {
        TSSL3ContentType result = TSSL3ContentType.ctChangeCipherSpec;
        result = FContentType;
        return result;
    }

    /**
     * Returns the internal array itself, not a copy; it is null for items made by the
     * change-cipher-spec or no-argument constructors.
     */
    public byte[] getData()
    {
        byte[] result = new byte[0];
        result = FData;
        return result;
    }

    public int getLength() 
    {
        int result = 0;
        result = FLength;
        return result;
    }

    public int getMessageSeq() 
    {
        int result = 0;
        result = FMessageSeq;
        return result;
    }

    public int getFragmentOffset() 
    {
        int result = 0;
        result = FFragmentOffset;
        return result;
    }

    public int getFragmentLength() 
    {
        int result = 0;
        result = FFragmentLength;
        return result;
    }

    public int getHandshakeType() 
    {
        int result = 0;
        result = FHandshakeType;
        return result;
    }

    /**
     * Stores header and body back to back in one buffer: with HeaderLen 13 and DataLen 100, FData
     * has 113 bytes and the body starts at offset 13. The handshake fields stay 0.
     */
    public TElDTLSFlightItem(TSSL3ContentType ContentType, byte[] Header, int HeaderStartIndex, int HeaderLen, byte[] Data, int DataStartIndex, int DataLen, int Epoch)
    {
        FContentType = ContentType;
        FEpoch = Epoch;
        FData = (byte[])system.fpc_setlength_dynarr_generic(FData, new byte[HeaderLen + DataLen], false, true);
        SBUtils.sbMove(Header, HeaderStartIndex, FData, 0, HeaderLen);
        SBUtils.sbMove(Data, DataStartIndex, FData, HeaderLen, DataLen);
    }

    /**
     * Copies FragmentLength bytes starting at FragmentStartIndex into FData; Len is only stored
     * and does not size the buffer. Epoch stays 0 and the content type is always ctHandshake.
     */
    public TElDTLSFlightItem(int HandshakeType, int Len, int MessageSeq, int FragmentOffset, int FragmentLength, byte[] Fragment, int FragmentStartIndex)
    {
        FLength = Len;
        FMessageSeq = MessageSeq;
        FFragmentOffset = FragmentOffset;
        FFragmentLength = FragmentLength;
        FData = (byte[])system.fpc_setlength_dynarr_generic(FData, new byte[FFragmentLength], false, true);
        SBUtils.sbMove(Fragment, FragmentStartIndex, FData, 0, FFragmentLength);
        FHandshakeType = HandshakeType;
        FContentType = TSSL3ContentType.ctHandshake;
    }

    public TElDTLSFlightItem(TSSL3ContentType ContentType)
    {
        // Only ctChangeCipherSpec is accepted; any other content type throws. No data is
        // allocated, so getData returns null.
        if (ContentType == TSSL3ContentType.ctChangeCipherSpec)
        {
            FLength = 0;
            FMessageSeq = 0;
            FFragmentOffset = 0;
            FFragmentLength = 0;
            FContentType = TSSL3ContentType.ctChangeCipherSpec;
        }
        else
            throw new EObnoRixError("Internal error");
    }

    @Override
    public void Destroy() 
    {
        // releaseArray takes the array through a one-element holder, and the field is then set
        // from what it leaves there.
        byte[][] dataHolder = new byte[][] { this.FData };
        SBUtils.releaseArray(dataHolder);
        this.FData = dataHolder[0];
        super.Destroy();
    }

    /**
     * Leaves every field at its default, including a null content type and null data.
     */
    public TElDTLSFlightItem()
    {

    }

    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

}
