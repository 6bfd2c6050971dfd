/*
 * Carries a session ticket in the TLS session-ticket extension, type 35. The ticket is stored as
 * raw bytes and framed on the wire by a 2-byte big-endian length. Parsing and building mirror each
 * other, except that an empty ticket produces empty extension data with no length prefix.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.system;

public class TElSessionTicketSSLExtension extends TElCustomSSLExtension
{
	byte[] FTicket;
	
	public final void setTicket(byte[] Value)
	{
		FTicket = SBUtils.cloneArray(Value);
	}

	public void setExtensionType(int Value)
	{
		// do nothing, this is a fixed-type extension
	}
	
	public int getExtensionType()
	{
		int result = 0;
		result = 35;
		return result;
	}
	
	public void setExtensionData(byte[] Value)
	{
		int len = 0;
		super.setExtensionData(Value);
		if ((Value != null ? Value.length : 0) < 2)
		{
			FTicket = new byte[0];
		}
		else
		{
			len = (Value[0] & 0xff) << 8 | (Value[1] & 0xff);
			// The length prefix must cover exactly the remaining bytes. For example, 00 03
			// followed by three bytes yields a 3-byte ticket, while any other count leaves the
			// ticket empty.
			if ((Value != null ? Value.length : 0) - 2 != len)
			{
				FTicket = new byte[0];
			}
			else
			{
				FTicket = (byte[])system.fpc_setlength_dynarr_generic(FTicket, new byte[len], false, true);
				SBUtils.sbMove(Value, 2, FTicket, 0, len);
			}
		}
	}
	
	public byte[] getExtensionData()
	{
		byte[] result = new byte[0];
		int len = 0;
		len = (FTicket != null ? FTicket.length : 0);
		if (len <= 0)
		{
			// An empty ticket is sent as empty data, which setExtensionData reads back as an empty
			// ticket.
			result = new byte[0];
		}
		else
		{
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[len + 2], false, true);
			result[0] = (byte)((len >>> 8) & 0xff);
			result[1] = (byte)(len & 0xff);
			SBUtils.sbMove(FTicket, 0, result, 2, len);
		}

		return result;
	}
	
	public void Destroy()
	{
		byte[][] ticketHolder = new byte[][] { FTicket };
		SBUtils.releaseArray(ticketHolder);
		FTicket = ticketHolder[0];
		super.Destroy();
	}
	
	public void assign(TElCustomSSLExtension Source)
	{
		if (!(Source instanceof TElSessionTicketSSLExtension))
			throw new EConvertError("Invalid object type");
		
		super.assign(Source);

		FTicket = SBUtils.cloneArray(((TElSessionTicketSSLExtension)Source).FTicket);
	}
	
	public void clear()
	{
		FTicket = new byte[0];
	}

	public byte[] getTicket()
	{
		byte[] result = new byte[0];
		result = FTicket;
		return result;
	}
}
