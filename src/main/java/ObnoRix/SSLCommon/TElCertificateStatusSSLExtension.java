/*
 * Holds the state of a TLS certificate status extension (one or more OCSP status requests, a
 * status type and a list of OCSP response byte arrays) and converts the requests to and from their
 * wire bytes. A client encodes the requests with getExtensionData, and setExtensionData parses
 * received bytes into the same request list; both do nothing on the server side. The constructor
 * and clear() each leave exactly one request and one empty response, so the index-0 accessors have
 * an item to read. The request count decides the extension type and the encoding: one request
 * gives the single form, several give the list form.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElByteArrayList;

import org.freepascal.rtl.system;

public class TElCertificateStatusSSLExtension extends TElCustomSSLExtension 
{
	/**
	 * Current status type; the encoder and parser both branch on it, and the parser sets it to
	 * cstUnknown when it meets an unrecognised request type byte.
	 */
	TSBCertificateStatusType FStatusType;
	/**
	 * Stored OCSP response blobs, indexed from 0; the setters store clones of the arrays passed
	 * in.
	 */
	TElByteArrayList FOCSPResponseList;
	/**
	 * TElSSLOCSPStatusRequest objects owned by this extension; they are released with Free() when
	 * removed, cleared or destroyed.
	 */
	ArrayList FOCSPStatusRequestList;

	public final byte[] getOCSPResponse() {
		byte[] result = new byte[0];
		// Reads slot 0, which the constructor and clear() always fill; it fails once
		// setOCSPResponseCount(0) has emptied the list.
		result = FOCSPResponseList.getItem(0);
		return result;
	}

	public final void setOCSPResponse(byte[] Value) {
		FOCSPResponseList.setItem(0, SBUtils.cloneArray(Value));
	}

	final TElSSLOCSPStatusRequest getFirstOCSPStatusRequest() {
		TElSSLOCSPStatusRequest result = null;
		result = (TElSSLOCSPStatusRequest) FOCSPStatusRequestList.getItem(0);
		return result;
	}

	public final int getOCSPStatusRequestCount() {
		int result = 0;
		result = FOCSPStatusRequestList.getCount();
		return result;
	}

	public final int getOCSPResponseCount() {
		int result = 0;
		result = FOCSPResponseList.getCount();
		return result;
	}

	/**
	 * Resizes the response list to Value entries by deleting from the end or appending empty
	 * arrays, so existing entries keep their indexes; for example, count 1 set to 3 adds two empty
	 * arrays at indexes 1 and 2.
	 */
	public final void setOCSPResponseCount(int Value) {
		if (FOCSPResponseList.getCount() > Value) {
			while (FOCSPResponseList.getCount() > Value) {
				FOCSPResponseList.delete(FOCSPResponseList.getCount() - 1);
			}
		}
		else
		if (FOCSPResponseList.getCount() < Value) {
			while (FOCSPResponseList.getCount() < Value) {
				FOCSPResponseList.add(SBUtils.emptyArray());
			}
		}
	}

	public final TElSSLOCSPStatusRequest getOCSPStatusRequest(int Index) {
		TElSSLOCSPStatusRequest result = null;
		result = (TElSSLOCSPStatusRequest) FOCSPStatusRequestList.getItem(Index);
		return result;
	}

	public final byte[] getOCSPResponses(int Index) {
		byte[] result = new byte[0];
		result = FOCSPResponseList.getItem(Index);
		return result;
	}

	public final void setOCSPResponses(int Index, byte[] Value) {
		FOCSPResponseList.setItem(Index, SBUtils.cloneArray(Value));
	}

	/**
	 * Empty on purpose: getExtensionType derives the type from the request count, so a stored
	 * value would never be read.
	 */
	@Override public void setExtensionType(int Value) {
	}

	@Override public int getExtensionType() {
		int result = 0;
		// A count of zero also gives the single-request type.
		if (getOCSPStatusRequestCount() <= 1) {
			// status_request
			result = 5;
		}
		else {
			// status_request_v2
			result = 17;
		}
		return result;
	}

	@Override public void setExtensionData(byte[] Value) {
		byte[] Buf = new byte[0];
		int Index = 0;
		int Len = 0;
		int ReqLen = 0;
		int ListLen = 0;
		int IDLen = 0;
		// The base class receives the raw bytes first, so they are kept even when the server side
		// returns early below.
		super.setExtensionData(Value);
		try 
		{
			if (super.FServer) {
				return;
			}
			// Any status type but cstOCSP reads the list form: a 2-byte list length, then
			// entries of type 1 or 2. cstOCSP reads a single request with type 1.
			if (FStatusType != TSBCertificateStatusType.cstOCSP) {
				Index = 0;
				if ((Value != null ? Value.length : 0) - 2 > Index) {
					ListLen = (Value[Index + 1] & 0xff) | (Value[Index] & 0xff) << 8;
					Index += 2;
					// each list entry: status type, request length, responder ID list, request extensions
					RequestLoop:
					while (ListLen + 2 > Index && (Value != null ? Value.length : 0) > Index) {
						if ((Value[Index] & 0xff) == 1 || (Value[Index] & 0xff) == 2) {
							// The first entry (Index == 2) fills the request already last in the
							// list, and each later entry appends a new one, so every write below
							// targets getOCSPStatusRequestCount() - 1; earlier requests are not
							// removed first.
							if (Index > 2) {
								addOCSPStatusRequest();
							}
							Index++;
							if ((Value != null ? Value.length : 0) - 2 > Index) {
								// ReqLen is only checked against the remaining bytes; the entry is
								// then walked through its inner responder ID and extensions
								// lengths.
								ReqLen = (Value[Index + 1] & 0xff) | (Value[Index] & 0xff) << 8;
								Index += 2;
								if ((Value != null ? Value.length : 0) - Index >= ReqLen && (Value != null ? Value.length : 0) - 2 >= Index) {
									Len = (Value[Index + 1] & 0xff) | (Value[Index] & 0xff) << 8;
									Index += 2;
									if ((Value != null ? Value.length : 0) - Index >= Len) {
										while (true) {
											// A responder ID list length used up to zero means the
											// extensions length and bytes come next.
											if (Len <= 0) {
												if ((Value != null ? Value.length : 0) - 2 > Index) {
													Len = (Value[Index + 1] & 0xff) | (Value[Index] & 0xff) << 8;
													Index += 2;
													if ((Value != null ? Value.length : 0) - Index >= Len) {
														getOCSPStatusRequest(getOCSPStatusRequestCount() - 1).FExtensions = (byte[]) system.fpc_setlength_dynarr_generic(getOCSPStatusRequest(getOCSPStatusRequestCount() - 1).FExtensions, new byte[Len],false, true);
														SBUtils.sbMove(Value, Index, getOCSPStatusRequest(getOCSPStatusRequestCount() - 1).FExtensions, 0, Len);
														Index += Len;
														continue RequestLoop;
													}
												}
												break;
											}
											// Each responder ID needs a 2-byte length prefix
											// inside the remaining list length, and its bytes must
											// fit in what is left; otherwise parsing stops and the
											// IDs read so far are kept.
											if (Len < 2) {
												break;
											}
											IDLen = (Value[Index + 1] & 0xff) | (Value[Index] & 0xff) << 8;
											Index += 2;
											Len -= 2;
											if (Len < IDLen) {
												break;
											}
											Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[IDLen],false, true);
											SBUtils.sbMove(Value, Index, Buf, 0, IDLen);
											// A clone is stored because Buf is reused and resized
											// for the next ID and released in the finally block.
											getOCSPStatusRequest(getOCSPStatusRequestCount() - 1).FResponderIDs.add(SBUtils.cloneArray(Buf));
											Index += IDLen;
											Len -= IDLen;
										}
									}
								}
							}
						}
						else {
							FStatusType = TSBCertificateStatusType.cstUnknown;
						}
						break;
					}
				}
			}
			else {
				Index = 0;
				if ((Value != null ? Value.length : 0) > Index) {
					// The single form accepts only type byte 1; any other first byte marks the
					// status type cstUnknown and leaves request 0 unchanged.
					if ((Value[Index] & 0xff) == 1) {
						Index++;
						if ((Value != null ? Value.length : 0) - 2 > Index) {
							Len = (Value[Index + 1] & 0xff) | (Value[Index] & 0xff) << 8;
							Index += 2;
							if ((Value != null ? Value.length : 0) - Index >= Len) {
								while (true) {
									if (Len <= 0) {
										if ((Value != null ? Value.length : 0) - 2 > Index) {
											Len = (Value[Index + 1] & 0xff) | (Value[Index] & 0xff) << 8;
											Index += 2;
											if ((Value != null ? Value.length : 0) - Index >= Len) {
												// The extensions go into request 0, and the break
												// that follows ends parsing, so Index is not
												// advanced past them.
												getOCSPStatusRequest(0).FExtensions = (byte[]) system.fpc_setlength_dynarr_generic(getOCSPStatusRequest(0).FExtensions, new byte[Len],false, true);
												SBUtils.sbMove(Value, Index, getOCSPStatusRequest(0).FExtensions, 0, Len);
											}
										}
										break;
									}
									if (Len < 2) {
										break;
									}
									IDLen = (Value[Index + 1] & 0xff) | (Value[Index] & 0xff) << 8;
									Index += 2;
									Len -= 2;
									if (Len < IDLen) {
										break;
									}
									Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[IDLen],false, true);
									SBUtils.sbMove(Value, Index, Buf, 0, IDLen);
									getOCSPStatusRequest(0).FResponderIDs.add(SBUtils.cloneArray(Buf));
									Index += IDLen;
									Len -= IDLen;
								}
							}
						}
					}
					else {
						FStatusType = TSBCertificateStatusType.cstUnknown;
					}
				}
			}
		}
		finally
		{
			{
				// Buf goes through a one-element holder so releaseArray can replace the reference;
				// this also runs after the early return for the server side.
				byte[][] bufHolder = new byte[][] { Buf };
				SBUtils.releaseArray(bufHolder);
				Buf = bufHolder[0];
			}
		}
	}

	@Override public byte[] getExtensionData() {
		byte[] result = new byte[0];
		byte[] Buf = new byte[0];
		byte[] IDBuf = new byte[0];
		byte[] ReqBuf = new byte[0];
		int I = 0;
		int R = 0;
		int OldLen = 0;
		int IDLen = 0;
		int ExtLen = 0;
		int ListLen = 0;
		try 
		{
			result = SBUtils.emptyArray();
			IDBuf = new byte[0];
			// The server side returns the empty array, as does the single form when the status
			// type is neither cstOCSP nor cstOCSPMulti.
			if (!super.FServer) {
				if (getOCSPStatusRequestCount() > 1) {
					// Two placeholder bytes for the list length, filled in after all entries are
					// appended.
					result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[2],false, true);
					for (R = 0; R <= getOCSPStatusRequestCount() - 1; R++) {
						// Status types other than cstOCSP and cstOCSPMulti end the loop, leaving only
						// the entries written so far.
						if (FStatusType != TSBCertificateStatusType.cstOCSP && FStatusType != TSBCertificateStatusType.cstOCSPMulti) {
							break;
						}
						// Entry layout: type byte 2, a 2-byte entry length patched at the end, a
						// responder ID list, then the extensions with their own 2-byte length.
						ReqBuf = (byte[]) system.fpc_setlength_dynarr_generic(ReqBuf, new byte[3],false, true);
						ReqBuf[0] = 2;
						// Buf begins with 2 bytes for the total responder ID list length; each ID
						// is appended after its own 2-byte big-endian length.
						Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[2],false, true);
						for (I = 0; I <= getOCSPStatusRequest(R).FResponderIDs.getCount() - 1; I++) {
							IDBuf = getOCSPStatusRequest(R).FResponderIDs.getItem(I);
							IDLen = (IDBuf != null ? IDBuf.length : 0);
							{
								OldLen = (Buf != null ? Buf.length : 0);
								Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[OldLen + IDLen + 2],false, true);
							}
							Buf[OldLen] = (byte) ((IDLen >>> 8) & 0xff);
							Buf[OldLen + 1] = (byte) (IDLen & 0xff);
							SBUtils.sbMove(IDBuf, 0, Buf, OldLen + 2, IDLen);
						}
						{
							// The list length excludes Buf's own 2-byte header; with no IDs it is
							// 0.
							OldLen = (Buf != null ? Buf.length : 0) - 2;
							Buf[0] = (byte) ((OldLen >>> 8) & 0xff);
							Buf[1] = (byte) (OldLen & 0xff);
						}
						ReqBuf = (byte[]) system.fpc_setlength_dynarr_generic(ReqBuf, new byte[OldLen + 3 + 2],false, true);
						SBUtils.sbMove(Buf, 0, ReqBuf, 3, OldLen + 2);
						{
							OldLen = (ReqBuf != null ? ReqBuf.length : 0);
							ExtLen = (getOCSPStatusRequest(R).getExtensions() != null ? getOCSPStatusRequest(R).getExtensions().length : 0);
							ReqBuf = (byte[]) system.fpc_setlength_dynarr_generic(ReqBuf, new byte[OldLen + ExtLen + 2],false, true);
						}
						ReqBuf[OldLen] = (byte) ((ExtLen >>> 8) & 0xff);
						ReqBuf[OldLen + 1] = (byte) (ExtLen & 0xff);
						SBUtils.sbMove(getOCSPStatusRequest(R).getExtensions(), 0, ReqBuf, OldLen + 2, ExtLen);
						{
							// The entry length covers everything after the type byte and the 2
							// length bytes; for a request with no IDs and no extensions the entry
							// is 02 00 04 00 00 00 00.
							OldLen = (ReqBuf != null ? ReqBuf.length : 0) - 3;
							ReqBuf[1] = (byte) ((OldLen >>> 8) & 0xff);
							ReqBuf[2] = (byte) (OldLen & 0xff);
						}
						{
							OldLen = (result != null ? result.length : 0);
							result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[OldLen + (ReqBuf != null ? ReqBuf.length : 0)],false, true);
						}
						SBUtils.sbMove(ReqBuf, 0, result, OldLen, (ReqBuf != null ? ReqBuf.length : 0));
					}
					{
						// With two such empty requests the result is 16 bytes and the header holds
						// 14 (00 0E).
						ListLen = (result != null ? result.length : 0) - 2;
						result[0] = (byte) ((ListLen >>> 8) & 0xff);
						result[1] = (byte) (ListLen & 0xff);
					}
					return result;
				}
				
				// Single form, using only request 0: byte 1, the responder ID list, then the
				// extensions length and bytes. One 3-byte ID and no extensions give 01 00 05 00
				// 03, the 3 ID bytes, then 00 00, 10 bytes in all.
				if (FStatusType == TSBCertificateStatusType.cstOCSP || FStatusType == TSBCertificateStatusType.cstOCSPMulti) {
					result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[1],false, true);
					result[0] = (byte)1;
					Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[2],false, true);
					for (I = 0; I <= getOCSPStatusRequest(0).FResponderIDs.getCount() - 1; I++) {
						IDBuf = getOCSPStatusRequest(0).FResponderIDs.getItem(I);
						IDLen = (IDBuf != null ? IDBuf.length : 0);
						{
							OldLen = (Buf != null ? Buf.length : 0);
							Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[OldLen + IDLen + 2],false, true);
						}
						Buf[OldLen] = (byte) ((IDLen >>> 8) & 0xff);
						Buf[OldLen + 1] = (byte) (IDLen & 0xff);
						SBUtils.sbMove(IDBuf, 0, Buf, OldLen + 2, IDLen);
					}
					{
						OldLen = (Buf != null ? Buf.length : 0) - 2;
						Buf[0] = (byte) ((OldLen >>> 8) & 0xff);
						Buf[1] = (byte) (OldLen & 0xff);
					}
					// OldLen is the ID list length without its header, so the new size covers the
					// type byte, 2 length bytes and the list.
					result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[OldLen + 1 + 2],false, true);
					SBUtils.sbMove(Buf, 0, result, 1, OldLen + 2);
					{
						OldLen = (result != null ? result.length : 0);
						ExtLen = (getOCSPStatusRequest(0).getExtensions() != null ? getOCSPStatusRequest(0).getExtensions().length : 0);
						result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[OldLen + ExtLen + 2],false, true);
					}
					result[OldLen] = (byte) ((ExtLen >>> 8) & 0xff);
					result[OldLen + 1] = (byte) (ExtLen & 0xff);
					SBUtils.sbMove(getOCSPStatusRequest(0).getExtensions(), 0, result, OldLen + 2, ExtLen);
				}
			}
		}
		finally
		{
			{
				byte[][] bufHolder = new byte[][] { Buf };
				SBUtils.releaseArray(bufHolder);
				Buf = bufHolder[0];
			}
		}
		return result;
	}

	/**
	 * Starts as cstOCSP with one empty request and one empty response, the same state clear()
	 * restores.
	 */
	public TElCertificateStatusSSLExtension() {
		FStatusType = TSBCertificateStatusType.cstOCSP;
		FOCSPStatusRequestList = new ArrayList();
		FOCSPStatusRequestList.add(new TElSSLOCSPStatusRequest());
		FOCSPResponseList = new TElByteArrayList();
		FOCSPResponseList.add(SBUtils.emptyArray());
	}

	@Override public void Destroy() {
		int I = 0;
		// clear() frees the current requests and adds a fresh request and response, and the loop
		// below then frees that remaining request before both lists are released.
		clear();
		for (I = 0; I <= FOCSPStatusRequestList.getCount() - 1; I++) {
			((TElSSLOCSPStatusRequest) FOCSPStatusRequestList.getItem(I)).Free();
		}
		FOCSPResponseList.clear();
		{
			Object[] requestListHolder = new Object[] { FOCSPStatusRequestList };
			SBUtils.freeAndNil(requestListHolder);
			FOCSPStatusRequestList = (ArrayList)requestListHolder[0];
		}
		{
			Object[] responseListHolder = new Object[] { FOCSPResponseList };
			SBUtils.freeAndNil(responseListHolder);
			FOCSPResponseList = (TElByteArrayList)responseListHolder[0];
		}
		// The base class is destroyed last, after this class's lists have been freed.
		super.Destroy();
	}

	@Override public void assign(TElCustomSSLExtension Source) {
		int I = 0;
		int J = 0;
		int Index = 0;
		// Only another certificate status extension can be copied; any other type raises
		// EConvertError before anything is changed.
		if (!(Source instanceof TElCertificateStatusSSLExtension )) {
			throw new EConvertError("Invalid object type");
		}
		super.assign(Source);
		FStatusType = ((TElCertificateStatusSSLExtension)Source).FStatusType;
		// Responses are resized to the source count and then each slot is overwritten with a clone
		// of the source entry.
		setOCSPResponseCount(((TElCertificateStatusSSLExtension)Source).getOCSPResponseCount());
		for (J = 0; J <= ((TElCertificateStatusSSLExtension)Source).getOCSPResponseCount() - 1; J++) {
			setOCSPResponses(J, ((TElCertificateStatusSSLExtension)Source).getOCSPResponses(J));
		}
		int RequestCount = ((TElCertificateStatusSSLExtension)Source).getOCSPStatusRequestCount();
		while (getOCSPStatusRequestCount() > 0)
			removeOCSPStatusRequest(0);
		for (I = 0; I <= RequestCount - 1; I++) {
			// This extension's own requests are removed first. Source requests are then added with
			// addOCSPStatusRequest, and their extensions and responder IDs are copied one by one.
			Index = addOCSPStatusRequest();
			getOCSPStatusRequest(Index).FExtensions = SBUtils.cloneArray(((TElCertificateStatusSSLExtension)Source).getOCSPStatusRequest(I).FExtensions);
			// The responder ID count is set before the per-index copy so that each setResponderID
			// index exists.
			getOCSPStatusRequest(Index).setResponderIDCount(((TElCertificateStatusSSLExtension)Source).getOCSPStatusRequest(I).getResponderIDCount());
			for (J = 0; J <= ((TElCertificateStatusSSLExtension)Source).getOCSPStatusRequest(I).getResponderIDCount() - 1; J++) {
				getOCSPStatusRequest(Index).setResponderID(J, ((TElCertificateStatusSSLExtension)Source).getOCSPStatusRequest(I).getResponderID(J));
			}
		}
	}

	@Override public void clear() {
		int I = 0;
		// Only cstUnknown is reset to cstOCSP. Other status types are kept.
		if (FStatusType == TSBCertificateStatusType.cstUnknown) {
			FStatusType = TSBCertificateStatusType.cstOCSP;
		}
		// Each request is freed before the list is cleared, and afterwards exactly one new request
		// and one empty response are added back so the index-0 accessors still work.
		for (I = 0; I <= FOCSPStatusRequestList.getCount() - 1; I++) {
			((TElSSLOCSPStatusRequest) FOCSPStatusRequestList.getItem(I)).Free();
		}
		FOCSPStatusRequestList.clear();
		FOCSPStatusRequestList.add(new TElSSLOCSPStatusRequest());
		FOCSPResponseList.clear();
		FOCSPResponseList.add(SBUtils.emptyArray());
	}

	public TSBCertificateStatusType getStatusType() {
		TSBCertificateStatusType result = TSBCertificateStatusType.cstOCSP;
		result = FStatusType;
		return result;
	}

	public void setStatusType(TSBCertificateStatusType value) {
		FStatusType = value;
	}

	public final TElSSLOCSPStatusRequest getOCSPStatusRequest() {
		TElSSLOCSPStatusRequest result = null;
		result = getFirstOCSPStatusRequest();
		return result;
	}

	/**
	 * Returns the new request's index; assign and the parser use it or the count to address the
	 * request just added.
	 */
	public final int addOCSPStatusRequest() {
		int result = 0;
		result = FOCSPStatusRequestList.add(new TElSSLOCSPStatusRequest());
		return result;
	}

	public final void removeOCSPStatusRequest(int Index) {
		((TElSSLOCSPStatusRequest) FOCSPStatusRequestList.getItem(Index)).Free();
		FOCSPStatusRequestList.removeAt(Index);
	}


	static {
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {
	}

}
