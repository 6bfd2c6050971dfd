package ObnoRix.SSLCommon;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.SBASN1;
import ObnoRix.Base.SBRandom;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElAlgorithmIdentifier;
import ObnoRix.Base.TElKeyMaterial;
import ObnoRix.Base.TElPublicKeyMaterial;
import ObnoRix.Base.TElRSAKeyMaterial;
import ObnoRix.Base.TElSharedResource;
import ObnoRix.Base.TNotifyEvent;
import ObnoRix.Base.TSBBaseObject;
import ObnoRix.Base.TSBInteger;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElSSLClass extends TSBBaseObject implements IElSSLCertificateHandlerContainer
{
	protected boolean FActive;
	protected short FCompressionAlgorithm;
	protected boolean[] FCompressionAlgorithms;
	protected short FVersion;
	protected TSSLVersion FClientMaxVersion;
	protected boolean FEnabled;
	protected boolean[] FCipherSuites;
	protected int[] FCipherSuitePriorities;
	protected short FVersions;
	protected ArrayList FCertTypeHandlers;
	protected byte[] FCompressionResult;
	protected byte[] FDecompressionResult;
	protected TSSLVersion FSSLVersion;
	protected TSBRenegotiationAttackPreventionMode FRenegotiationAttackPreventionMode;
	protected TSBDataEvent FOnData;
	protected TSBReceiveEvent FOnReceive;
	protected TSBSendEvent FOnSend;
	protected TSBOpenConnectionEvent FOnOpenConnection;
	protected TNotifyEvent FOnCiphersNegotiated;
	protected TSBErrorEvent FOnError;
	protected TSBCertificateValidateEvent FOnCertificateValidate;
	protected TSBRawPublicKeyValidateEvent FOnRawPublicKeyValidate;
	protected TSBExtensionsReceivedEvent FOnExtensionsReceived;
	protected TSBExtensionsPreparedEvent FOnExtensionsPrepared;
	protected short FOptions;
	protected ArrayList FDTLSFlight;
	protected ArrayList FDTLSIncomingFlight;
	protected int FDTLSHandshakeMessageSeq;
	protected int FDTLSIncomingHandshakeMessageSeq;
	protected boolean[] FDTLSPacketWindow;
	protected long FDTLSPacketWindowStart;
	protected boolean[] FDTLSPrevPacketWindow;
	protected long FDTLSPrevPacketWindowStart;
	protected TElSSLRetransmissionTimer FDTLSRetransmissionTimer;
	protected boolean FUseDTLS;
	protected int FDatagramSize;
	protected boolean FSplitLongData;
	protected boolean FUseRetransmissionTimer;
	protected TElSharedResource FSharedResource;
	protected int FTimerValue;
	protected boolean FAutoAdjustTimerValue;
	protected long FTotalBytesSent;
	protected long FTotalBytesReceived;
	protected boolean FHeartbeatAllowResponse;
	protected boolean FHeartbeatAllowRequest;
	protected byte[] FHeartbeatPayload;
	protected TNotifyEvent FOnKeepAliveResponse;
	protected TElSSLConnectionInfo FConnectionInfo;

	static
	{
		fpc_init_typed_consts_helper();
	}

	protected final byte[] writeSubjectPublicKeyInfo(TElPublicKeyMaterial KeyMaterial)
	{
		TSBInteger Size = new TSBInteger();
		byte[] result = new byte[0];
		byte[][] Lst = new byte[][]{};
		byte[] KeyBlob = new byte[0];
		byte[] Algorithm = new byte[0];
		TElAlgorithmIdentifier AlgorithmIdentifier = null;
		AlgorithmIdentifier = (TElAlgorithmIdentifier)TElAlgorithmIdentifier.createByAlgorithm(TElAlgorithmIdentifier.class, ((TElKeyMaterial)KeyMaterial).getAlgorithm()); try 
		{
			if (KeyMaterial instanceof TElRSAKeyMaterial)
				((TElRSAKeyMaterial)KeyMaterial).setRawPublicKey(true);
			KeyMaterial.saveParameters(AlgorithmIdentifier); 
			TSBInteger.assign(0).fpcDeepCopy(Size);
			// first call obtains the required size, second call fills the buffer
			KeyMaterial.savePublic(KeyBlob, 0, Size);
			KeyBlob = (byte[])system.fpc_setlength_dynarr_generic(KeyBlob, new byte[TSBInteger.assign(Size)], false, true);
			KeyMaterial.savePublic(KeyBlob, 0, Size);
			KeyBlob = (byte[])system.fpc_setlength_dynarr_generic(KeyBlob, new byte[TSBInteger.assign(Size)], false, true);
			KeyBlob = SBASN1.writeBitString(KeyBlob);
			TSBInteger.assign(0).fpcDeepCopy(Size);
			
			byte[][] algorithmHolder = new byte[][] { Algorithm };
			int[] sizeHolder = new int[] { Size.value };
			AlgorithmIdentifier.saveToBuffer(algorithmHolder, sizeHolder);
			Algorithm = algorithmHolder[0];
			Size.value = sizeHolder[0];
                        
			Algorithm = (byte[])system.fpc_setlength_dynarr_generic(Algorithm, new byte[TSBInteger.assign(Size)], false, true);
			
			algorithmHolder = new byte[][] { Algorithm };
			sizeHolder = new int[] { Size.value };
			AlgorithmIdentifier.saveToBuffer(algorithmHolder, sizeHolder);
			Algorithm = algorithmHolder[0];
			Size.value = sizeHolder[0];
                        
			Algorithm = (byte[])system.fpc_setlength_dynarr_generic(Algorithm, new byte[TSBInteger.assign(Size)], false, true);
			Lst = (byte[][])system.fpc_setlength_dynarr_generic(Lst, new byte[2][], false, true);
			Lst[0] = Algorithm;
			Lst[1] = KeyBlob;
			result = SBASN1.writeArraySequence(Lst);
		}
		finally
		{
			byte[][] keyBlobHolder = new byte[][] { KeyBlob };
			byte[][] algorithmHolder = new byte[][] { Algorithm };
			SBUtils.releaseArrays(keyBlobHolder, algorithmHolder);
			KeyBlob = keyBlobHolder[0];
			Algorithm = algorithmHolder[0];
			Lst = new byte[0][];
                    Object[] identifierHolder = new Object[1];
                    identifierHolder[0] = AlgorithmIdentifier;
                    SBUtils.freeAndNil(identifierHolder);
                    AlgorithmIdentifier = (TElAlgorithmIdentifier) identifierHolder[0];
		}
		return result;
	}

	// type (1), payload length (2), 16-byte random payload, 16-byte random padding
	protected final byte[] createHeartbeatRequest()
	{
		byte[] result = new byte[0];
		result = new byte[35]; 
		result[0] = 1;
		result[1] = 0;
		result[2] = 16;
		SBRandom.sbRndGenerate(result, 3, (result != null ? result.length : 0) - 3);
		FHeartbeatPayload = SBStrUtils.sbCopy(result, 3, 16);
		return result;
	}

	protected final byte[] createHeartbeatResponse(byte[] Payload)
	{
		byte[] result = new byte[0];
		result = new byte[(Payload != null ? Payload.length : 0) + 19]; 
		result[0] = 2;
		result[1] = (byte) (((Payload != null ? Payload.length : 0) >>> 8) & 0xFF);
		result[2] = (byte) ((Payload != null ? Payload.length : 0) & 0xFF);
		SBUtils.sbMove(Payload, 0, result, 3, Payload != null ? Payload.length : 0);
		SBRandom.sbRndGenerate(result, 3 + (Payload != null ? Payload.length : 0), (result != null ? result.length : 0) - 3 - (Payload != null ? Payload.length : 0));
		return result;
	}

	protected TElSSLConnectionInfo createConnectionInfo()
	{
		TElSSLConnectionInfo result = null;
		result = new TElSSLConnectionInfo(this); 
		return result;
	}

	protected final void doExtensionsReceived()
	{
		if (FOnExtensionsReceived.method.code != null)
			FOnExtensionsReceived.invoke(this);
	}

	protected final void doExtensionsPrepared()
	{
		if (FOnExtensionsPrepared.method.code != null)
			FOnExtensionsPrepared.invoke(this);
	}

	protected final void dtlsInitIncomingFlight()
	{
		int index = 0;
		{
			index = 0;
			int last = FDTLSIncomingFlight.getCount() - 1;
			index = 0;
			if (last >= index)
			{
				index--;
				do
				{
					index++;
					Object o = FDTLSIncomingFlight.getItem(index);
					((TElDTLSFlightItem)o).Free();
				}
				while (last > index);
			}
		}
		FDTLSIncomingFlight.clear();
	}

	protected final void dtlsInitFlight()
	{
		int index = 0;
		{
			index = 0;
			int last = FDTLSFlight.getCount() - 1;
			index = 0;
			if (last >= index)
			{
				index--;
				do
				{
					index++;
					Object o = FDTLSFlight.getItem(index);
					((TElDTLSFlightItem)o).Free();
				}
				while (last > index);
			}
		}
		FDTLSFlight.clear();
	}

	protected final void dtlsFlushFlight()
	{
		int index = 0;
		{
			index = 0;
			int last = FDTLSFlight.getCount() - 1;
			index = 0;
			if (last >= index)
			{
				index--;
				do
				{
					index++;
					if (((TElDTLSFlightItem)FDTLSFlight.getItem(index)).getEpoch() != 0)
					{
						TSSL3ContentType contentType = ((TElDTLSFlightItem)FDTLSFlight.getItem(index)).getContentType();
						byte[] data = ((TElDTLSFlightItem)FDTLSFlight.getItem(index)).getData();
						tls1SendDataOnRecordLayer(contentType, data, data != null ? data.length : 0, ((TElDTLSFlightItem)FDTLSFlight.getItem(index)).getEpoch(), true);
					}
					else
					{
						TSSL3ContentType contentType = ((TElDTLSFlightItem)FDTLSFlight.getItem(index)).getContentType();
						byte[] data = ((TElDTLSFlightItem)FDTLSFlight.getItem(index)).getData();
						tls1SendDataOnRecordLayer(contentType, data, data != null ? data.length : 0, ((TElDTLSFlightItem)FDTLSFlight.getItem(index)).getEpoch(), false);
					}
				}
				while (last > index);
			}
		}
		dtlsStartRetransmissionTimer();
	}

	protected void dtlsResetSequenceNumber(boolean Own)
	{
	}

	protected final boolean dtlsHandshakePacketPresent(int PktType)
	{
		boolean result = false;
		int index = 0;
		{
			result = false;
			int last = FDTLSIncomingFlight.getCount() - 1;
			index = 0;
			if (last >= index)
			{
				index--;
				do
				{
					index++;
					if ((((TElDTLSFlightItem)FDTLSIncomingFlight.getItem(index)).getHandshakeType() == PktType) && (((TElDTLSFlightItem)FDTLSIncomingFlight.getItem(index)).getContentType() == TSSL3ContentType.ctHandshake))
					{
						result = true;
						return result;
					}
				}
				while (last > index);
			}
		}
		return result;
	}

	protected final int dtlsGetHandshakePacketSeq(int PktType)
	{
		int result = 0;
		int index = 0;
		{
			result = -1;
			int last = FDTLSIncomingFlight.getCount() - 1;
			index = 0;
			if (last >= index)
			{
				index--;
				do
				{
					index++;
					if ((((TElDTLSFlightItem)FDTLSIncomingFlight.getItem(index)).getHandshakeType() == PktType) && (((TElDTLSFlightItem)FDTLSIncomingFlight.getItem(index)).getContentType() == TSSL3ContentType.ctHandshake))
					{
						result = ((TElDTLSFlightItem)FDTLSIncomingFlight.getItem(index)).getMessageSeq();
						return result;
					}
				}
				while (last > index);
			}
		}
		return result;
	}

	protected final int dtlsGetHandshakePacketBySeq(int Seq)
	{
		int result = 0;
		int index = 0;
		{
			result = -1;
			int last = FDTLSIncomingFlight.getCount() - 1;
			index = 0;
			if (last >= index)
			{
				index--;
				do
				{
					index++;
					if ((((TElDTLSFlightItem)FDTLSIncomingFlight.getItem(index)).getMessageSeq() == Seq) && (((TElDTLSFlightItem)FDTLSIncomingFlight.getItem(index)).getContentType() == TSSL3ContentType.ctHandshake))
					{
						result = ((TElDTLSFlightItem)FDTLSIncomingFlight.getItem(index)).getHandshakeType();
						return result;
					}
				}
				while (last > index);
			}
		}
		return result;
	}

	protected final boolean dtlsHandshakePacketCompleted(int PktType)
	{
		boolean result = false;
		int index = 0;
		ArrayList Lst = null;
		int LastOffset = 0;
		result = false;
		Lst = new ArrayList(); try 
		{
			{
				int last = FDTLSIncomingFlight.getCount() - 1;
				index = 0;
				if (last >= index)
				{
					index--;
					do
					{
						index++;
						if ((((TElDTLSFlightItem)FDTLSIncomingFlight.getItem(index)).getHandshakeType() == PktType) && (((TElDTLSFlightItem)FDTLSIncomingFlight.getItem(index)).getContentType() == TSSL3ContentType.ctHandshake))
							Lst.add(FDTLSIncomingFlight.getItem(index));
					}
					while (last > index);
				}
			}
			Lst.sort(new TFlightItemFragmentOffsetSortFunc()); 
			if (Lst.getCount() != 0)
			{
				LastOffset = 0;
				{
					int last = Lst.getCount() - 1;
					index = 0;
					if (last >= index)
					{
						index--;
						do
						{
							index++;
							// a gap between fragments means the message is not complete yet
							if (((TElDTLSFlightItem)Lst.getItem(index)).getFragmentOffset() > LastOffset)
								return result;
							int s = ((TElDTLSFlightItem)Lst.getItem(index)).getFragmentLength();
							LastOffset = (int) SBUtils.max(LastOffset, (((TElDTLSFlightItem)Lst.getItem(index)).getFragmentOffset() + s));
						}
						while (last > index);
					}
				}
				if (((TElDTLSFlightItem)Lst.getItem(0)).getLength() != LastOffset)
					result = false;
				else
					result = true;
			}
		}
		finally
		{
			Object[] listHolder = new Object[1];
			listHolder[0] = Lst;
			SBUtils.freeAndNil(listHolder);
			Lst = (ArrayList) listHolder[0];
		}
		return result;
	}

	protected final boolean dtlsHandshakePacketRangeCompleted(int FirstSeq, int LastSeq, boolean ChangeCipherSpecNeeded)
	{
		boolean[] Msgs = new boolean[0];
		boolean result = false;
		int index = 0;
		int PktType = 0;
		int ItemMsgSeq = 0;
		boolean CCSFound = false;
		int Count = 0;
		boolean IncompletePacketsFound = false;
		index = FirstSeq;
		result = true;
		if ((getOptions() & 2) == 0)
		{
			while (LastSeq >= index)
			{
				PktType = dtlsGetHandshakePacketBySeq(index);
				if (!result || !dtlsHandshakePacketCompleted(PktType))
					result = false;
				else
					result = true;
				if (!result)
					break;
				index++;
			}
		}
		else
		{
			Msgs = (boolean[])system.fpc_setlength_dynarr_generic(Msgs, new boolean[LastSeq - FirstSeq + 1], false, true);
			{
				int last = (Msgs != null ? Msgs.length : 0) - 1;
				index = 0;
				if (last >= index)
				{
					index--;
					do
					{
						index++;
						Msgs[index] = false;
					}
					while (last > index);
				}
			}
			CCSFound = false;
			IncompletePacketsFound = false;
			{
				int last = FDTLSIncomingFlight.getCount() - 1;
				index = 0;
				if (last >= index)
				{
					index--;
					do
					{
						index++;
						ItemMsgSeq = ((TElDTLSFlightItem)FDTLSIncomingFlight.getItem(index)).getMessageSeq();
						if (ItemMsgSeq < FirstSeq || ItemMsgSeq > LastSeq || ((TElDTLSFlightItem)FDTLSIncomingFlight.getItem(index)).getContentType() != TSSL3ContentType.ctHandshake)
						{
							if (((TElDTLSFlightItem)FDTLSIncomingFlight.getItem(index)).getContentType() == TSSL3ContentType.ctChangeCipherSpec)
								CCSFound = true;
						}
						else
						{
							PktType = dtlsGetHandshakePacketBySeq(ItemMsgSeq);
							if (!dtlsHandshakePacketCompleted(PktType))
								IncompletePacketsFound = true;
							Msgs[ItemMsgSeq - FirstSeq] = true;
						}
					}
					while (last > index);
				}
			}
			Count = 0;
			{
				int last = (Msgs != null ? Msgs.length : 0) - 1;
				index = 0;
				if (last >= index)
				{
					index--;
					do
					{
						index++;
						if (!Msgs[index])
							Count++;
					}
					while (last > index);
				}
			}
			if (((Count != 1) || !CCSFound) && (Count != 0) || IncompletePacketsFound)
				result = false;
			else
				result = true;
		}
		if (result && ChangeCipherSpecNeeded)
		{
			result = false;
			{
				int last = FDTLSIncomingFlight.getCount() - 1;
				index = 0;
				if (last >= index)
				{
					index--;
					do
					{
						index++;
						if (((TElDTLSFlightItem)FDTLSIncomingFlight.getItem(index)).getContentType() == TSSL3ContentType.ctChangeCipherSpec)
						{
							result = true;
							break;
						}
					}
					while (last > index);
				}
			}
		}
		boolean[][] msgsHolder = new boolean[][] { Msgs };
		SBUtils.releaseArray(msgsHolder);
		Msgs = msgsHolder[0];
		return result;
	}

	protected final byte[] dtlsAssembleCanonicalPacket(int PktType)
	{
		byte[] result = new byte[0];
		int index = 0;
		ArrayList Lst = null;
		result = SBUtils.emptyArray();
		Lst = new ArrayList(); try 
		{
			{
				int last = FDTLSIncomingFlight.getCount() - 1;
				index = 0;
				if (last >= index)
				{
					index--;
					do
					{
						index++;
						if (((TElDTLSFlightItem)FDTLSIncomingFlight.getItem(index)).getHandshakeType() == PktType)
							Lst.add(FDTLSIncomingFlight.getItem(index));
					}
					while (last > index);
				}
			}
			Lst.sort(new TFlightItemFragmentOffsetSortFunc()); 
			if (Lst.getCount() != 0)
			{
				result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[((TElDTLSFlightItem)Lst.getItem(0)).getLength() + 12], false, true);
				{
					int last = Lst.getCount() - 1;
					index = 0;
					if (last >= index)
					{
						index--;
						do
						{
							index++;
							SBUtils.sbMove(((TElDTLSFlightItem)Lst.getItem(index)).FData, 0, result, ((TElDTLSFlightItem)Lst.getItem(index)).FFragmentOffset + 12, ((TElDTLSFlightItem)Lst.getItem(index)).FFragmentLength);
						}
						while (last > index);
					}
				}
				// 12-byte DTLS handshake header: unfragmented, offset 0, fragment length = length
				result[0] = (byte)(((TElDTLSFlightItem)Lst.getItem(0)).getHandshakeType() & 0xFF);
				result[1] = (byte)((((TElDTLSFlightItem)Lst.getItem(0)).getLength() >>> 16) & 0xFF);
				result[2] = (byte)((((TElDTLSFlightItem)Lst.getItem(0)).getLength() >>> 8) & 0xFF);
				result[3] = (byte)(((TElDTLSFlightItem)Lst.getItem(0)).getLength() & 0xFF);
				result[4] = (byte)((((TElDTLSFlightItem)Lst.getItem(0)).getMessageSeq() >>> 8) & 0xFF);
				result[5] = (byte)(((TElDTLSFlightItem)Lst.getItem(0)).getMessageSeq() & 0xFF);
				result[6] = 0;
				result[7] = 0;
				result[8] = 0;
				result[9] = result[1];
				result[10] = result[2];
				result[11] = result[3];
			}
		}
		finally
		{
			Object[] listHolder = new Object[1];
			listHolder[0] = Lst;
			SBUtils.freeAndNil(listHolder);
			Lst = (ArrayList) listHolder[0];
		}
		return result;
	}

	protected final void dtlsCompleteFlight()
	{
		int index = 0;
		int MaxMessageSeq = 0;
		MaxMessageSeq = FDTLSIncomingHandshakeMessageSeq;
		{
			int last = FDTLSIncomingFlight.getCount() - 1;
			index = 0;
			if (last >= index)
			{
				index--;
				do
				{
					index++;
					if (((TElDTLSFlightItem)FDTLSIncomingFlight.getItem(index)).getMessageSeq() > MaxMessageSeq)
						MaxMessageSeq = ((TElDTLSFlightItem)FDTLSIncomingFlight.getItem(index)).getMessageSeq();
				}
				while (last > index);
			}
		}
		FDTLSIncomingHandshakeMessageSeq = MaxMessageSeq;
		dtlsInitIncomingFlight();
	}

	protected final void dtlsResetPacketWindow()
	{
		int index = 0;
		index = 0;
		index--;
		do
		{
			index++;
			FDTLSPacketWindow[index] = false;
		}
		while (index < 63);
		FDTLSPacketWindowStart = 0;
	}

	protected final void dtlsResetPrevPacketWindow()
	{
		int index = 0;
		index = 0;
		index--;
		do
		{
			index++;
			FDTLSPrevPacketWindow[index] = false;
		}
		while (index < 63);
		FDTLSPrevPacketWindowStart = 0;
	}

	protected final void dtlsSavePacketWindow()
	{
		int index = 0;
		index = 0;
		index--;
		do
		{
			index++;
			FDTLSPrevPacketWindow[index] = FDTLSPacketWindow[index];
		}
		while (index < 63);
		FDTLSPrevPacketWindowStart = FDTLSPacketWindowStart;
	}

	// Sequence numbers below the window start are treated as already received (replay)
	protected final boolean dtlsIsPacketReceived(long SeqNum, boolean PrevEpoch)
	{
		boolean result = false;
		if (!PrevEpoch)
		{
			if (FDTLSPacketWindowStart <= SeqNum)
			{
				if (FDTLSPacketWindowStart + 64 > SeqNum)
					result = FDTLSPacketWindow[(int)(SeqNum - FDTLSPacketWindowStart)];
				else
					result = false;
			}
			else
				result = true;
		}
		else if (FDTLSPrevPacketWindowStart <= SeqNum)
		{
			if (FDTLSPrevPacketWindowStart + 64 > SeqNum)
				result = FDTLSPrevPacketWindow[(int)(SeqNum - FDTLSPrevPacketWindowStart)];
			else
				result = false;
		}
		else
			result = true;
		return result;
	}

	protected final void dtlsUpdatePacketWindow(long SeqNum, boolean PrevEpoch)
	{
		long NewStart = 0;
		long Delta = 0;
		int index = 0;
		if (!PrevEpoch)
		{
			if (SeqNum < FDTLSPacketWindowStart || SeqNum >= FDTLSPacketWindowStart + 64)
			{
				if (FDTLSPacketWindowStart + 64 <= SeqNum)
				{
					// slide the window so that SeqNum becomes its last slot
					NewStart = SeqNum - 64 + 1;
					Delta = NewStart - FDTLSPacketWindowStart;
					{
						int last = (int)(64 - Delta - 1);
						index = 0;
						if (last >= index)
						{
							index--;
							do
							{
								index++;
								FDTLSPacketWindow[index] = FDTLSPacketWindow[(int)(index + Delta)];
							}
							while (last > index);
						}
					}
					index = (int) SBUtils.max(0, (64 - Delta));
					if (index <= 63)
					{
						index--;
						do
						{
							index++;
							FDTLSPacketWindow[index] = false;
						}
						while (index < 63);
					}
					FDTLSPacketWindowStart = NewStart;
					FDTLSPacketWindow[(int)(SeqNum - FDTLSPacketWindowStart)] = true;
				}
			}
			else
				FDTLSPacketWindow[(int)(SeqNum - FDTLSPacketWindowStart)] = true;
		}
		else if (SeqNum < FDTLSPrevPacketWindowStart || SeqNum >= FDTLSPrevPacketWindowStart + 64)
		{
			if (FDTLSPrevPacketWindowStart + 64 <= SeqNum)
			{
				NewStart = SeqNum - 64 + 1;
				Delta = NewStart - FDTLSPrevPacketWindowStart;
				{
					int last = (int)(64 - Delta - 1);
					index = 0;
					if (last >= index)
					{
						index--;
						do
						{
							index++;
							FDTLSPrevPacketWindow[index] = FDTLSPrevPacketWindow[(int)(index + Delta)];
						}
						while (last > index);
					}
				}
				index = (int) SBUtils.max(0, (64 - Delta));
				if (index <= 63)
				{
					index--;
					do
					{
						index++;
						FDTLSPrevPacketWindow[index] = false;
					}
					while (index < 63);
				}
				FDTLSPrevPacketWindowStart = NewStart;
				FDTLSPrevPacketWindow[(int)(SeqNum - FDTLSPrevPacketWindowStart)] = true;
			}
		}
		else
			FDTLSPrevPacketWindow[(int)(SeqNum - FDTLSPrevPacketWindowStart)] = true;
	}

	protected final void dtlsStartRetransmissionTimer()
	{
		if (FUseRetransmissionTimer)
			if (FDTLSRetransmissionTimer != null)
			{
				if (FDTLSRetransmissionTimer.getEnabled())
					FDTLSRetransmissionTimer.stop();
				FDTLSRetransmissionTimer.start();
			}
	}

	protected final void dtlsStopRetransmissionTimer()
	{
		if (FUseRetransmissionTimer)
			if (FDTLSRetransmissionTimer != null)
				if (FDTLSRetransmissionTimer.getEnabled())
					FDTLSRetransmissionTimer.stop();
	}

	protected final void handleDTLSRetransmissionTimer(TObject Sender)
	{
		enterCS(); try 
		{
			if (FDTLSRetransmissionTimer.getEnabled())
				if (FDTLSFlight.getCount() > 0)
				{
					dtlsStopRetransmissionTimer();
					dtlsFlushFlight();
				}
		}
		finally
		{
			leaveCS();
		}
	}

	protected void tls1SendDataOnRecordLayer(TSSL3ContentType ContentType, byte[] Buffer, int Len, int Epoch, boolean Encrypted)
	{
	}

	protected void dtlsIncHandshakeMessageSeq()
	{
		FDTLSHandshakeMessageSeq++;
	}

	protected boolean retransmissionTimerNeeded()
	{
		boolean result = false;
		result = false;
		return result;
	}

	protected final void disableNonDTLSCipherSuites()
	{
		FCipherSuites[3] = false; 
		FCipherSuites[4] = false; 
		FCipherSuites[36] = false; 
		FCipherSuites[0] = false; 
		FCipherSuites[1] = false; 
		FCipherSuites[2] = false; 
		FCipherSuites[30] = false; 
		FCipherSuites[42] = false; 
		FCipherSuites[56] = false; 
		FCipherSuites[60] = false; 
		FCipherSuites[64] = false; 
	}

	public final boolean getCipherSuite(short Index)
	{
		boolean result = false;
		if (Index <= 232)
			result = FCipherSuites[Index];
		else
		{
                        Object[] args = new Object[1];
                        args[0] = (int) Index;
			throw new EElSSLError("Invalid cipher suite index [%d]",args);
		}
		return result;
	}

	public final void setCipherSuite(short Index, boolean Value)
	{
		if (Index <= 232)
		{
			if (!FUseDTLS || !system.fpc_bitset_from_string("\uf800\u0002\u0820\u0088\u8000").contains(Index))
				FCipherSuites[Index] = Value;
		}
		else
		{
                    Object[] args = new Object[1];
                    args[0] = (int) Index;
                    throw new EElSSLError("Invalid cipher suite index [%d]",args);
		}
	}

	public final int getCipherSuitePriority(short Index)
	{
		int result = 0;
		if (Index <= 232)
			result = FCipherSuitePriorities[Index];
		else
		{
                    Object[] args = new Object[1];
                    args[0] = (int) Index;
                    throw new EElSSLError("Invalid cipher suite index [%d]",args);
		}
		return result;
	}

	public final void setCipherSuitePriority(short Index, int Value)
	{
		if (Index <= 232)
			FCipherSuitePriorities[Index] = Value;
		else
		{
                    Object[] args = new Object[1];
                    args[0] = (int) Index;
                    throw new EElSSLError("Invalid cipher suite index [%d]",args);
		}
	}

	public final short getCompressionAlgorithm()
	{
		short result = 0;
		result = FCompressionAlgorithm;
		return result;
	}

	public final boolean getCompressionAlgorithm(short Index)
	{
		boolean result = false;
		if (Index >= 0 && Index <= 1)
			result = FCompressionAlgorithms[Index];
		else
		{
                    Object[] args = new Object[1];
                    args[0] = (int) Index;
                        throw new EElSSLError("Invalid compression algorithm index [%d]",args);
		}
		return result;
	}

	public final void setCompressionAlgorithm(short Index, boolean Value)
	{
		if (Index >= 0 && Index <= 1)
			FCompressionAlgorithms[Index] = Value;
		else
		{
                    Object[] args = new Object[1];
                    args[0] = (int) Index;
                    throw new EElSSLError("Invalid compression algorithm index [%d]",args);
                }
	}

	public final TElSSLClass getControl()
	{
		TElSSLClass result = null;
		result = this;
		return result;
	}

	public final TElSSLCertificateTypeHandler getCertTypeHandler(TElSSLCertificateType CertType)
	{
		TElSSLCertificateTypeHandler result = null;
		int handlerIndex = 0;
		handlerIndex = 0; 
		result = null; 
		while (FCertTypeHandlers.getCount() > handlerIndex && CertType != ((TElSSLCertificateTypeHandler)FCertTypeHandlers.getItem(handlerIndex)).getCertificateType())
			handlerIndex++;
		if (FCertTypeHandlers.getCount() > handlerIndex)
			result = (TElSSLCertificateTypeHandler)FCertTypeHandlers.getItem(handlerIndex);
		return result;
	}

	public final void addCertTypeHandler(TElSSLCertificateTypeHandler Handler)
	{
		if (FCertTypeHandlers.indexOf(Handler) == -1)
			FCertTypeHandlers.add(Handler);
	}

	public final void removeCertTypeHandler(TElSSLCertificateTypeHandler Handler)
	{
		FCertTypeHandlers.remove(Handler);
	}

	protected void setDatagramSize(int Value)
	{
		if (Value >= 90)
			FDatagramSize = Value;
		else
			throw new EElSSLError("Invalid datagram size");
	}

	protected void setTimerValue(int Value)
	{
		if (Value > 0)
			if (FDTLSRetransmissionTimer != null)
			{
				FTimerValue = Value;
				FDTLSRetransmissionTimer.setInterval(Value);
			}
	}

	protected int getMaxDataSize()
	{
		int result = 0;
		result = 0;
		return result;
	}

	protected boolean getUseDTLS()
	{
		boolean result = false;
		result = FUseDTLS;
		return result;
	}

	protected void setUseDTLS(boolean Value)
	{
		FUseDTLS = Value;
	}

	protected int getDatagramSize()
	{
		int result = 0;
		result = FDatagramSize;
		return result;
	}

	protected boolean getSplitLongData()
	{
		boolean result = false;
		result = FSplitLongData;
		return result;
	}

	protected void setSplitLongData(boolean Value)
	{
		FSplitLongData = Value;
	}

	protected boolean getUseRetransmissionTimer()
	{
		boolean result = false;
		result = FUseRetransmissionTimer;
		return result;
	}

	protected void setUseRetransmissionTimer(boolean Value)
	{
		FUseRetransmissionTimer = Value;
	}

	protected int getTimerValue()
	{
		int result = 0;
		result = FTimerValue;
		return result;
	}

	protected boolean getAutoAdjustTimerValue()
	{
		boolean result = false;
		result = FAutoAdjustTimerValue;
		return result;
	}

	protected void setAutoAdjustTimerValue(boolean Value)
	{
		FAutoAdjustTimerValue = Value;
	}

	public final void enterCS()
	{
		if (FUseDTLS)
			FSharedResource.waitToWrite();
	}

	public final void leaveCS()
	{
		if (FUseDTLS)
			FSharedResource.done();
	}

	// Constructor
	public TElSSLClass()
	{
		super();
		int index = 0;
		FClientMaxVersion = new TSSLVersion();
		FSSLVersion = new TSSLVersion();
		FOnData = new TSBDataEvent();
		FOnReceive = new TSBReceiveEvent();
		FOnSend = new TSBSendEvent();
		FOnOpenConnection = new TSBOpenConnectionEvent();
		FOnCiphersNegotiated = new TNotifyEvent();
		FOnError = new TSBErrorEvent();
		FOnCertificateValidate = new TSBCertificateValidateEvent();
		FOnRawPublicKeyValidate = new TSBRawPublicKeyValidateEvent();
		FOnExtensionsReceived = new TSBExtensionsReceivedEvent();
		FOnExtensionsPrepared = new TSBExtensionsPreparedEvent();
		FOnKeepAliveResponse = new TNotifyEvent();
		FCipherSuites = (boolean[])system.fpc_setlength_dynarr_generic(FCipherSuites, new boolean[233], false, true);
		index = 0;
		index--;
		do
		{
			index++;
			FCipherSuites[index] = true;
		}
		while (index < 232);
		FCipherSuitePriorities = (int[])system.fpc_setlength_dynarr_generic(FCipherSuitePriorities, new int[233], false, true);
		index = 0;
		index--;
		do
		{
			index++;
			FCipherSuitePriorities[index] = 0;
		}
		while (index < 232);
		FCipherSuitePriorities[30] = 1;
		FCipherSuitePriorities[31] = 1;
		FCipherSuitePriorities[32] = 1;
		FCipherSuitePriorities[33] = 1;
		FCipherSuitePriorities[34] = 1;
		FCipherSuitePriorities[35] = 1;
		FCipherSuitePriorities[36] = 1;
		FCipherSuitePriorities[37] = 1;
		FCipherSuitePriorities[38] = 1;
		FCipherSuitePriorities[39] = 1;
		FCipherSuitePriorities[40] = 1;
		FCipherSuitePriorities[41] = 1;
		FCipherSuitePriorities[42] = 1;
		FCipherSuitePriorities[43] = 1;
		FCipherSuitePriorities[73] = 1;
		FCipherSuitePriorities[49] = 1;
		FCipherSuitePriorities[55] = 1;
		FCipherSuitePriorities[104] = 1;
		FCipherSuitePriorities[105] = 1;
		FCipherSuitePriorities[106] = 1;
		FCipherSuitePriorities[107] = 1;
		FCipherSuitePriorities[119] = 1;
		FCipherSuitePriorities[120] = 1;
		FCipherSuitePriorities[131] = 1;
		FCipherSuitePriorities[132] = 1;
		FCipherSuitePriorities[172] = 1;
		FCipherSuitePriorities[197] = 1;
		FCipherSuitePriorities[198] = 1;
		FCipherSuitePriorities[178] = 1;
		FCipherSuitePriorities[3] = 2;
		FCipherSuitePriorities[5] = 2;
		FCipherSuitePriorities[6] = 2;
		FCipherSuitePriorities[8] = 2;
		FCipherSuitePriorities[10] = 2;
		FCipherSuitePriorities[7] = 2;
		FCipherSuitePriorities[9] = 2;
		FCipherSuitePriorities[11] = 2;
		FCipherSuitePriorities[14] = 2;
		FCipherSuitePriorities[15] = 2;
		FCipherSuitePriorities[18] = 2;
		FCipherSuitePriorities[19] = 2;
		FCipherSuitePriorities[22] = 2;
		FCipherSuitePriorities[23] = 2;
		FCipherSuitePriorities[26] = 2;
		FCipherSuitePriorities[27] = 2;
		FCipherSuitePriorities[57] = 2;
		FCipherSuitePriorities[61] = 2;
		FCipherSuitePriorities[65] = 2;
		FCipherSuitePriorities[74] = 2;
		FCipherSuitePriorities[75] = 2;
		FCipherSuitePriorities[76] = 2;
		FCipherSuitePriorities[84] = 2;
		FCipherSuitePriorities[89] = 2;
		FCipherSuitePriorities[94] = 2;
		FCipherSuitePriorities[99] = 2;
		FCipherSuitePriorities[4] = 2;
		FCipherSuitePriorities[56] = 2;
		FCipherSuitePriorities[60] = 2;
		FCipherSuitePriorities[64] = 2;
		FCipherSuitePriorities[44] = 3;
		FCipherSuitePriorities[45] = 3;
		FCipherSuitePriorities[46] = 3;
		FCipherSuitePriorities[47] = 3;
		FCipherSuitePriorities[48] = 3;
		FCipherSuitePriorities[50] = 3;
		FCipherSuitePriorities[51] = 3;
		FCipherSuitePriorities[52] = 3;
		FCipherSuitePriorities[53] = 3;
		FCipherSuitePriorities[54] = 3;
		FCipherSuitePriorities[58] = 3;
		FCipherSuitePriorities[59] = 3;
		FCipherSuitePriorities[62] = 3;
		FCipherSuitePriorities[63] = 3;
		FCipherSuitePriorities[66] = 3;
		FCipherSuitePriorities[67] = 3;
		FCipherSuitePriorities[68] = 3;
		FCipherSuitePriorities[69] = 3;
		FCipherSuitePriorities[70] = 3;
		FCipherSuitePriorities[71] = 3;
		FCipherSuitePriorities[72] = 3;
		FCipherSuitePriorities[77] = 3;
		FCipherSuitePriorities[78] = 3;
		FCipherSuitePriorities[79] = 3;
		FCipherSuitePriorities[80] = 3;
		FCipherSuitePriorities[81] = 3;
		FCipherSuitePriorities[82] = 3;
		FCipherSuitePriorities[16] = 3;
		FCipherSuitePriorities[17] = 3;
		FCipherSuitePriorities[20] = 3;
		FCipherSuitePriorities[21] = 3;
		FCipherSuitePriorities[85] = 3;
		FCipherSuitePriorities[86] = 3;
		FCipherSuitePriorities[87] = 3;
		FCipherSuitePriorities[90] = 3;
		FCipherSuitePriorities[91] = 3;
		FCipherSuitePriorities[92] = 3;
		FCipherSuitePriorities[95] = 3;
		FCipherSuitePriorities[96] = 3;
		FCipherSuitePriorities[97] = 3;
		FCipherSuitePriorities[100] = 3;
		FCipherSuitePriorities[101] = 3;
		FCipherSuitePriorities[102] = 3;
		FCipherSuitePriorities[12] = 3;
		FCipherSuitePriorities[13] = 3;
		FCipherSuitePriorities[24] = 3;
		FCipherSuitePriorities[25] = 3;
		FCipherSuitePriorities[28] = 3;
		FCipherSuitePriorities[29] = 3;
		FCipherSuitePriorities[109] = 4;
		FCipherSuitePriorities[110] = 4;
		FCipherSuitePriorities[111] = 4;
		FCipherSuitePriorities[112] = 4;
		FCipherSuitePriorities[115] = 4;
		FCipherSuitePriorities[116] = 4;
		FCipherSuitePriorities[135] = 4;
		FCipherSuitePriorities[136] = 4;
		FCipherSuitePriorities[139] = 4;
		FCipherSuitePriorities[140] = 4;
		FCipherSuitePriorities[155] = 4;
		FCipherSuitePriorities[156] = 4;
		FCipherSuitePriorities[163] = 4;
		FCipherSuitePriorities[164] = 4;
		FCipherSuitePriorities[121] = 4;
		FCipherSuitePriorities[122] = 4;
		FCipherSuitePriorities[125] = 4;
		FCipherSuitePriorities[126] = 4;
		FCipherSuitePriorities[129] = 4;
		FCipherSuitePriorities[130] = 4;
		FCipherSuitePriorities[143] = 4;
		FCipherSuitePriorities[144] = 4;
		FCipherSuitePriorities[147] = 4;
		FCipherSuitePriorities[148] = 4;
		FCipherSuitePriorities[149] = 4;
		FCipherSuitePriorities[150] = 4;
		FCipherSuitePriorities[153] = 4;
		FCipherSuitePriorities[154] = 4;
		FCipherSuitePriorities[207] = 4;
		FCipherSuitePriorities[208] = 4;
		FCipherSuitePriorities[211] = 4;
		FCipherSuitePriorities[212] = 4;
		FCipherSuitePriorities[213] = 4;
		FCipherSuitePriorities[214] = 4;
		FCipherSuitePriorities[217] = 4;
		FCipherSuitePriorities[218] = 4;
		FCipherSuitePriorities[221] = 4;
		FCipherSuitePriorities[222] = 4;
		FCipherSuitePriorities[223] = 4;
		FCipherSuitePriorities[224] = 4;
		FCipherSuitePriorities[167] = 4;
		FCipherSuitePriorities[168] = 4;
		FCipherSuitePriorities[169] = 4;
		FCipherSuitePriorities[173] = 4;
		FCipherSuitePriorities[174] = 4;
		FCipherSuitePriorities[175] = 4;
		FCipherSuitePriorities[181] = 4;
		FCipherSuitePriorities[182] = 4;
		FCipherSuitePriorities[185] = 4;
		FCipherSuitePriorities[186] = 4;
		FCipherSuitePriorities[187] = 4;
		FCipherSuitePriorities[188] = 4;
		FCipherSuitePriorities[191] = 4;
		FCipherSuitePriorities[192] = 4;
		FCipherSuitePriorities[195] = 4;
		FCipherSuitePriorities[196] = 4;
		FCipherSuitePriorities[201] = 4;
		FCipherSuitePriorities[202] = 4;
		FCipherSuitePriorities[205] = 4;
		FCipherSuitePriorities[206] = 4;
		FCipherSuitePriorities[159] = 5;
		FCipherSuitePriorities[160] = 5;
		FCipherSuitePriorities[137] = 5;
		FCipherSuitePriorities[138] = 5;
		FCipherSuitePriorities[133] = 5;
		FCipherSuitePriorities[134] = 5;
		FCipherSuitePriorities[117] = 5;
		FCipherSuitePriorities[118] = 5;
		FCipherSuitePriorities[113] = 5;
		FCipherSuitePriorities[114] = 5;
		FCipherSuitePriorities[123] = 5;
		FCipherSuitePriorities[124] = 5;
		FCipherSuitePriorities[127] = 5;
		FCipherSuitePriorities[128] = 5;
		FCipherSuitePriorities[141] = 5;
		FCipherSuitePriorities[142] = 5;
		FCipherSuitePriorities[145] = 5;
		FCipherSuitePriorities[146] = 5;
		FCipherSuitePriorities[151] = 5;
		FCipherSuitePriorities[152] = 5;
		FCipherSuitePriorities[209] = 5;
		FCipherSuitePriorities[210] = 5;
		FCipherSuitePriorities[215] = 5;
		FCipherSuitePriorities[216] = 5;
		FCipherSuitePriorities[219] = 5;
		FCipherSuitePriorities[220] = 5;
		FCipherSuitePriorities[225] = 5;
		FCipherSuitePriorities[226] = 5;
		FCipherSuitePriorities[170] = 5;
		FCipherSuitePriorities[171] = 5;
		FCipherSuitePriorities[176] = 5;
		FCipherSuitePriorities[177] = 5;
		FCipherSuitePriorities[179] = 5;
		FCipherSuitePriorities[180] = 5;
		FCipherSuitePriorities[183] = 5;
		FCipherSuitePriorities[184] = 5;
		FCipherSuitePriorities[189] = 5;
		FCipherSuitePriorities[190] = 5;
		FCipherSuitePriorities[193] = 5;
		FCipherSuitePriorities[194] = 5;
		FCipherSuitePriorities[199] = 5;
		FCipherSuitePriorities[200] = 5;
		FCipherSuitePriorities[203] = 5;
		FCipherSuitePriorities[204] = 5;
		FCipherSuites[0] = false;
		FCipherSuites[1] = false;
		FCipherSuites[2] = false;
		FCipherSuites[227] = false;
		FCipherSuites[228] = false;
		FCipherSuites[229] = false;
		FCipherSuites[7] = false;
		FCipherSuites[6] = false;
		FCipherSuites[56] = false;
		FCipherSuites[57] = false;
		FCipherSuites[58] = false;
		FCipherSuites[59] = false;
		FCipherSuites[60] = false;
		FCipherSuites[61] = false;
		FCipherSuites[62] = false;
		FCipherSuites[63] = false;
		FCipherSuites[64] = false;
		FCipherSuites[65] = false;
		FCipherSuites[66] = false;
		FCipherSuites[67] = false;
		FCipherSuites[149] = false;
		FCipherSuites[150] = false;
		FCipherSuites[151] = false;
		FCipherSuites[152] = false;
		FCipherSuites[153] = false;
		FCipherSuites[154] = false;
		FCipherSuites[155] = false;
		FCipherSuites[156] = false;
		FCipherSuites[159] = false;
		FCipherSuites[160] = false;
		FCipherSuites[163] = false;
		FCipherSuites[164] = false;
		FCipherSuites[207] = false;
		FCipherSuites[208] = false;
		FCipherSuites[209] = false;
		FCipherSuites[210] = false;
		FCipherSuites[211] = false;
		FCipherSuites[212] = false;
		FCipherSuites[213] = false;
		FCipherSuites[214] = false;
		FCipherSuites[215] = false;
		FCipherSuites[216] = false;
		FCipherSuites[217] = false;
		FCipherSuites[218] = false;
		FCipherSuites[219] = false;
		FCipherSuites[220] = false;
		FCipherSuites[221] = false;
		FCipherSuites[222] = false;
		FCipherSuites[223] = false;
		FCipherSuites[224] = false;
		FCipherSuites[225] = false;
		FCipherSuites[226] = false;
		FCipherSuites[68] = false;
		FCipherSuites[69] = false;
		FCipherSuites[70] = false;
		FCipherSuites[71] = false;
		FCipherSuites[72] = false;
		FCipherSuites[73] = false;
		FCipherSuites[74] = false;
		FCipherSuites[75] = false;
		FCipherSuites[76] = false;
		FCipherSuites[77] = false;
		FCipherSuites[78] = false;
		FCipherSuites[79] = false;
		FCipherSuites[80] = false;
		FCipherSuites[81] = false;
		FCipherSuites[82] = false;
		FCipherSuites[14] = false;
		FCipherSuites[16] = false;
		FCipherSuites[17] = false;
		FCipherSuites[30] = false;
		FCipherSuites[31] = false;
		FCipherSuites[32] = false;
		FCipherSuites[33] = false;
		FCipherSuites[34] = false;
		FCipherSuites[42] = false;
		FCipherSuites[43] = false;
		FCipherSuites[45] = false;
		FCipherSuites[46] = false;
		FCipherSuites[49] = false;
		FCipherSuites[51] = false;
		FCipherSuites[52] = false;
		FCipherSuites[55] = false;
		FCipherSuites[83] = false;
		FCipherSuites[88] = false;
		FCipherSuites[93] = false;
		FCipherSuites[98] = false;
		FCipherSuites[103] = false;
		FCipherSuites[104] = false;
		FCipherSuites[105] = false;
		FCipherSuites[106] = false;
		FCipherSuites[107] = false;
		FCipherSuites[172] = false;
		FCipherSuites[197] = false;
		FCipherSuites[198] = false;
		FCipherSuites[178] = false;
		FCipherSuites[3] = false;
		FCipherSuites[36] = false;
		FCipherSuites[37] = false;
		FCipherSuites[5] = false;
		FCipherSuites[8] = false;
		FCipherSuites[10] = false;
		FCipherSuites[9] = false;
		FCipherSuites[18] = false;
		FCipherSuites[22] = false;
		FCipherSuites[26] = false;
		FCipherSuites[35] = false;
		FCipherSuites[38] = false;
		FCipherSuites[39] = false;
		FCipherSuites[40] = false;
		FCipherSuites[41] = false;
		FCipherSuites[42] = false;
		FCipherSuites[43] = false;
		FCipherSuites[108] = false;
		FCipherSuites[119] = false;
		FCipherSuites[120] = false;
		FCipherSuites[131] = false;
		FCipherSuites[132] = false;
		FCipherSuites[157] = false;
		FCipherSuites[158] = false;
		FCipherSuites[165] = false;
		FCipherSuites[166] = false;
		FCipherSuites[161] = false;
		FCipherSuites[162] = false;
		FDTLSPacketWindow = (boolean[])system.fpc_setlength_dynarr_generic(FDTLSPacketWindow, new boolean[64], false, true);
		FDTLSPrevPacketWindow = (boolean[])system.fpc_setlength_dynarr_generic(FDTLSPrevPacketWindow, new boolean[64], false, true);
		FCertTypeHandlers = new ArrayList();
		FVersions = 30;
		FCompressionAlgorithms = (boolean[])system.fpc_setlength_dynarr_generic(FCompressionAlgorithms, new boolean[2], false, true);
		FCompressionAlgorithms[0] = true;
		FCompressionAlgorithms[1] = false;
		FOptions = 0;
		FDTLSFlight = new ArrayList();
		FDTLSIncomingFlight = new ArrayList();
		FDatagramSize = 2048;
		FSplitLongData = false;
		// Retransmission timer
		if (!retransmissionTimerNeeded())
			FDTLSRetransmissionTimer = null;
		else
		{
			FDTLSRetransmissionTimer = new TElSSLRetransmissionTimer();
			FTimerValue = 1000;
			FDTLSRetransmissionTimer.setInterval(FTimerValue);
			FDTLSRetransmissionTimer.setOnTimer(new TNotifyEvent(this, "handleDTLSRetransmissionTimer", new Class[]{TObject.class}));
		}
		FUseRetransmissionTimer = false;
		FAutoAdjustTimerValue = true;
		FSharedResource = new TElSharedResource();
		FUseDTLS = false;
		FTotalBytesSent = 0;
		FTotalBytesReceived = 0;
		FRenegotiationAttackPreventionMode = TSBRenegotiationAttackPreventionMode.rapmCompatible;
		FHeartbeatAllowResponse = false;
		FHeartbeatAllowRequest = false;
		FHeartbeatPayload = SBUtils.emptyArray();
		FConnectionInfo = createConnectionInfo();
	}

	// Destructor
	public void Destroy()
	{
		dtlsStopRetransmissionTimer();
		dtlsInitFlight();
		Object[] flightHolder = new Object[1];
		flightHolder[0] = FDTLSFlight;
		SBUtils.freeAndNil(flightHolder);
		FDTLSFlight = (ArrayList) flightHolder[0];
		dtlsInitIncomingFlight();
		Object[] incomingFlightHolder = new Object[1];
		incomingFlightHolder[0] = FDTLSIncomingFlight;
		SBUtils.freeAndNil(incomingFlightHolder);
		FDTLSIncomingFlight = (ArrayList) incomingFlightHolder[0];
		Object[] resourceHolder = new Object[1];
		resourceHolder[0] = FSharedResource;
		SBUtils.freeAndNil(resourceHolder);
		FSharedResource = (TElSharedResource) resourceHolder[0];
		Object[] timerHolder = new Object[1];
		timerHolder[0] = FDTLSRetransmissionTimer;
		SBUtils.freeAndNil(timerHolder);
		FDTLSRetransmissionTimer = (TElSSLRetransmissionTimer) timerHolder[0];
		Object[] handlersHolder = new Object[1];
		handlersHolder[0] = FCertTypeHandlers;
		SBUtils.freeAndNil(handlersHolder);
		FCertTypeHandlers = (ArrayList) handlersHolder[0];
		Object[] connectionInfoHolder = new Object[1];
                connectionInfoHolder[0] = FConnectionInfo;
		SBUtils.freeAndNil(connectionInfoHolder);
		FConnectionInfo = (TElSSLConnectionInfo) connectionInfoHolder[0];
                
                
		boolean[][] cipherHolder = new boolean[][] { FCipherSuites };
		SBUtils.releaseArray(cipherHolder);
		FCipherSuites = cipherHolder[0];
                
		boolean[][] compressionHolder = new boolean[][] { FCompressionAlgorithms };
		SBUtils.releaseArray(compressionHolder);
		FCompressionAlgorithms = compressionHolder[0];
                
		int[][] priorityHolder = new int[][] { FCipherSuitePriorities };
		SBUtils.releaseArray(priorityHolder);
		FCipherSuitePriorities = priorityHolder[0];
                
		byte[][] compResultHolder = new byte[][] { FCompressionResult };
		SBUtils.releaseArray(compResultHolder);
		FCompressionResult = compResultHolder[0];
                
		byte[][] decompResultHolder = new byte[][] { FDecompressionResult };
		SBUtils.releaseArray(decompResultHolder);
		FDecompressionResult = decompResultHolder[0];
                
		byte[][] heartbeatHolder = new byte[][] { FHeartbeatPayload };
		SBUtils.releaseArray(heartbeatHolder);
		FHeartbeatPayload = heartbeatHolder[0];
                
		boolean[][] windowHolder = new boolean[][] { FDTLSPacketWindow };
		SBUtils.releaseArray(windowHolder);
		FDTLSPacketWindow = windowHolder[0];
                
		boolean[][] prevWindowHolder = new boolean[][] { FDTLSPrevPacketWindow };
		SBUtils.releaseArray(prevWindowHolder);
		FDTLSPrevPacketWindow = prevWindowHolder[0];
                
		super.Destroy();
	}

	public void assignFromTemplate(TElSSLClass Tpl)
	{
		short I = 0;
		short K = 0;
		{
			I = 0;
			I--;
			do
			{
				I++;
				setCipherSuite(I, Tpl.getCipherSuite(I));
				setCipherSuitePriority(I, Tpl.getCipherSuitePriority(I));
			}
			while (I < 232);
			setUseDTLS(Tpl.getUseDTLS());
			setDatagramSize(Tpl.getDatagramSize());
			setSplitLongData(Tpl.getSplitLongData());
			setUseRetransmissionTimer(Tpl.getUseRetransmissionTimer());
			setTimerValue(Tpl.getTimerValue());
			setAutoAdjustTimerValue(Tpl.getAutoAdjustTimerValue());
			{
				K = 0;
				K--;
				do
				{
					K++;
					setCompressionAlgorithm(K, Tpl.getCompressionAlgorithm(K));
				}
				while (K < 1);
			}
			setVersions(Tpl.getVersions());
			setOptions(Tpl.getOptions());
			setRenegotiationAttackPreventionMode(Tpl.getRenegotiationAttackPreventionMode());
		}
	}

	public boolean getActive()
	{
		boolean result = false;
		result = FActive;
		return result;
	}

	public short getCurrentVersion()
	{
		short result = 0;
		result = FVersion;
		return result;
	}

	public final short tElSSLClass$CompressionAlgorithm$public$getter$1166()
	{
		short result = 0;
		result = FCompressionAlgorithm;
		return result;
	}

	public long getTotalBytesSent()
	{
		long result = 0;
		result = FTotalBytesSent;
		return result;
	}

	public long getTotalBytesReceived()
	{
		long result = 0;
		result = FTotalBytesReceived;
		return result;
	}

	public TElSSLConnectionInfo getConnectionInfo()
	{
		TElSSLConnectionInfo result = null;
		result = FConnectionInfo;
		return result;
	}

	public short getVersions()
	{
		short result = 0;
		result = FVersions;
		return result;
	}

	public void setVersions(short Value)
	{
		FVersions = Value; 
	}

	public short getOptions()
	{
		short result = 0;
		result = FOptions;
		return result;
	}

	public void setOptions(short Value)
	{
		FOptions = Value; 
	}

	public TSBRenegotiationAttackPreventionMode getRenegotiationAttackPreventionMode()
	{
		TSBRenegotiationAttackPreventionMode result = TSBRenegotiationAttackPreventionMode.rapmCompatible;
		result = FRenegotiationAttackPreventionMode;
		return result;
	}

	public void setRenegotiationAttackPreventionMode(TSBRenegotiationAttackPreventionMode Value)
	{
		FRenegotiationAttackPreventionMode = Value; 
	}

	public TSBSendEvent getOnSend()
	{
		TSBSendEvent result = new TSBSendEvent();
		FOnSend.fpcDeepCopy(result);
		return result;
	}

	public void setOnSend(TSBSendEvent Value)
	{
		Value.fpcDeepCopy(FOnSend);
	}

	public TSBReceiveEvent getOnReceive()
	{
		TSBReceiveEvent result = new TSBReceiveEvent();
		FOnReceive.fpcDeepCopy(result);
		return result;
	}

	public void setOnReceive(TSBReceiveEvent Value)
	{
		Value.fpcDeepCopy(FOnReceive);
	}

	public TSBDataEvent getOnData()
	{
		TSBDataEvent result = new TSBDataEvent();
		FOnData.fpcDeepCopy(result);
		return result;
	}

	public void setOnData(TSBDataEvent Value)
	{
		Value.fpcDeepCopy(FOnData);
	}

	public TSBOpenConnectionEvent getOnOpenConnection()
	{
		TSBOpenConnectionEvent result = new TSBOpenConnectionEvent();
		FOnOpenConnection.fpcDeepCopy(result);
		return result;
	}

	public void setOnOpenConnection(TSBOpenConnectionEvent Value)
	{
		Value.fpcDeepCopy(FOnOpenConnection);
	}

	public TSBCertificateValidateEvent getOnCertificateValidate()
	{
		TSBCertificateValidateEvent result = new TSBCertificateValidateEvent();
		FOnCertificateValidate.fpcDeepCopy(result);
		return result;
	}

	public void setOnCertificateValidate(TSBCertificateValidateEvent Value)
	{
		Value.fpcDeepCopy(FOnCertificateValidate);
	}

	public TSBRawPublicKeyValidateEvent getOnRawPublicKeyValidate()
	{
		TSBRawPublicKeyValidateEvent result = new TSBRawPublicKeyValidateEvent();
		FOnRawPublicKeyValidate.fpcDeepCopy(result);
		return result;
	}

	public void setOnRawPublicKeyValidate(TSBRawPublicKeyValidateEvent Value)
	{
		Value.fpcDeepCopy(FOnRawPublicKeyValidate);
	}

	public TNotifyEvent getOnCiphersNegotiated()
	{
		TNotifyEvent result = new TNotifyEvent();
		FOnCiphersNegotiated.fpcDeepCopy(result);
		return result;
	}

	public void setOnCiphersNegotiated(TNotifyEvent Value)
	{
		Value.fpcDeepCopy(FOnCiphersNegotiated);
	}

	public TSBErrorEvent getOnError()
	{
		TSBErrorEvent result = new TSBErrorEvent();
		FOnError.fpcDeepCopy(result);
		return result;
	}

	public void setOnError(TSBErrorEvent Value)
	{
		Value.fpcDeepCopy(FOnError);
	}

	public TSBExtensionsReceivedEvent getOnExtensionsReceived()
	{
		TSBExtensionsReceivedEvent result = new TSBExtensionsReceivedEvent();
		FOnExtensionsReceived.fpcDeepCopy(result);
		return result;
	}

	public void setOnExtensionsReceived(TSBExtensionsReceivedEvent Value)
	{
		Value.fpcDeepCopy(FOnExtensionsReceived);
	}

	public TSBExtensionsPreparedEvent getOnExtensionsPrepared()
	{
		TSBExtensionsPreparedEvent result = new TSBExtensionsPreparedEvent();
		FOnExtensionsPrepared.fpcDeepCopy(result);
		return result;
	}

	public void setOnExtensionsPrepared(TSBExtensionsPreparedEvent Value)
	{
		Value.fpcDeepCopy(FOnExtensionsPrepared);
	}

	public TNotifyEvent getOnKeepAliveResponse()
	{
		TNotifyEvent result = new TNotifyEvent();
		FOnKeepAliveResponse.fpcDeepCopy(result);
		return result;
	}

	public void setOnKeepAliveResponse(TNotifyEvent Value)
	{
		Value.fpcDeepCopy(FOnKeepAliveResponse);
	}
        
        public static void fpc_init_typed_consts_helper()
        {
        }
}
