/*
 * Parses and builds the body of TLS extension type 3, a list of trusted certificate authority
 * identifiers, each held as a TElSSLTrustedCA in FTrustedCAs. setExtensionData reads a 2-byte
 * big-endian list length followed by entries: a type byte, then nothing for a pre-agreed entry, 20
 * bytes for a key or certificate SHA-1 hash, or a 2-byte length plus a DER-encoded X.509 name.
 * getExtensionData writes the same layout back from the list. Both directions act only when
 * getServer() is false; otherwise parsing is skipped and an empty array is produced. add, remove
 * and clear keep the list and the lifetime of its entries in step.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.EConvertError;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;

import org.freepascal.rtl.system;

public class TElTrustedCAsSSLExtension extends TElCustomSSLExtension {
  /**
   * Owns its TElSSLTrustedCA entries: remove, clear and Destroy call Free on each entry they drop.
   */
  ArrayList FTrustedCAs = new ArrayList();

  static {
      fpc_init_typed_consts_helper();
  }

  public final int getCount() {
      int result = FTrustedCAs.getCount();
      return result;
  }
  
  /**
   * Casts the stored item, so every entry must have been created through add.
   */
  public final TElSSLTrustedCA getTrustedCA(int Index) {
      TElSSLTrustedCA result = null;
      result = (TElSSLTrustedCA) FTrustedCAs.getItem(Index);
      return result;
  }
  
  /**
   * Ignored because the type is fixed at 3 by getExtensionType.
   */
  @Override
  public void setExtensionType(int Value) {
      
  }
  
  @Override
  public int getExtensionType() {
      int result = 0;
      result = 3;
      return result;
  }
  
  @Override
  public void setExtensionData(byte[] Value) {
      byte[] TmpBuf = new byte[0];
      try {
          int Len = 0;
          int ChunkLen = 0;
          int Index = 0;
          int I = 0;
          short IdType = 0;
          TElASN1ConstrainedTag Tag = null;
          boolean Success = false;
          // The base class receives the raw bytes before any parsing, including when the server
          // branch skips parsing.
          super.setExtensionData(Value);
          if (getServer()) {
          } else {
              if ((Value != null ? Value.length : 0) >= 2) {
                  // Big-endian list length; for example, bytes 00 16 give Len = 22.
                  Len = (Value[0] & 0xFF) << 8 | (Value[1] & 0xFF);
                  // The list must fit in the bytes after the 2-byte header; trailing bytes beyond
                  // Len are ignored. Parsed entries are appended after any entries the list
                  // already holds.
                  if ((Value != null ? Value.length : 0) - 2 >= Len) {
                      Index = 2;
                      // each entry starts with an identifier type byte; a malformed entry stops parsing
                      ParseLoop:
                      while (Len > 0) {
                          I = add();
                          IdType = (short) (Value[Index] & 0xFF);
                          ++Index;
                          --Len;
                          switch (IdType) {
                              case 0:
                                  // Pre-agreed entries carry no payload, so nothing else is read.
                                  getTrustedCA(I).FIdentifierType = TSBCAIdentifierType.itPreAgreed;
                                  break;
                              case 1:
                                  getTrustedCA(I).FIdentifierType = TSBCAIdentifierType.itKeySHA1Hash;
                                  // A hash needs 20 more bytes; if fewer remain, the partial entry
                                  // is discarded and parsing stops, keeping earlier entries.
                                  if (Len >= 20) {
                                      TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[20], false, true);
                                      SBUtils.sbMove(Value, Index, TmpBuf, 0, 20);
                                      getTrustedCA(I).setValue(TmpBuf);
                                      Index = Index + 20;
                                      Len = Len - 20;
                                  } else {
                                      remove(I);
                                      break ParseLoop;
                                  }
                                  break;
                              case 2:
                                  getTrustedCA(I).FIdentifierType = TSBCAIdentifierType.itX509Name;
                                  if (Len >= 2) {
                                      // Big-endian length of the encoded name that follows.
                                      ChunkLen = (Value[Index + 1] & 0xFF) | ((Value[Index] & 0xFF) << 8);
                                      Index = Index + 2;
                                      Len = Len - 2;
                                      if (ChunkLen <= Len) {
                                          Success = false;
                                          Tag = TElASN1ConstrainedTag.createInstance();
                                          try {
                                              TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[ChunkLen], false, true);
                                              SBUtils.sbMove(Value, Index, TmpBuf, 0, ChunkLen);
                                              // The name is kept only if the bytes decode as
                                              // ASN.1, the first field is constructed, and the RDN
                                              // loads from that field.
                                              if ((Tag.loadFromBuffer(TmpBuf)
                                                  && Tag.getField(0).getIsConstrained()
                                                  && getTrustedCA(I).getRDN().loadFromTag((TElASN1ConstrainedTag) (Tag.getField(0)), false))) {
                                                  Success = true;
                                              }
                                          } finally {
                                              // The holder array lets freeAndNil release the tag
                                              // and hand back the nulled reference.
                                              Object[] tagHolder = new Object[] { Tag };
                                              SBUtils.freeAndNil(tagHolder);
                                              Tag = (TElASN1ConstrainedTag)tagHolder[0];
                                          }
                                          
                                          // An undecodable name drops only this entry; parsing
                                          // continues after its ChunkLen bytes because the length
                                          // was valid.
                                          if (!Success) {
                                              remove(I);
                                          }
                                          
                                          Index = Index + ChunkLen;
                                          Len = Len - ChunkLen;
                                      } else {
                                          remove(I);
                                          break ParseLoop;
                                      }
                                  } else {
                                      remove(I);
                                      break ParseLoop;
                                  }
                                  break;
                              case 3:
                                  // Same 20-byte rule as the key hash, but stored under the
                                  // certificate-hash type.
                                  getTrustedCA(I).FIdentifierType = TSBCAIdentifierType.itCertSHA1Hash;
                                  if (Len >= 20) {
                                      TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[20], false, true);
                                      SBUtils.sbMove(Value, Index, TmpBuf, 0, 20);
                                      getTrustedCA(I).setValue(TmpBuf);
                                      Index = Index + 20;
                                      Len = Len - 20;
                                  } else {
                                      remove(I);
                                      break ParseLoop;
                                  }
                                  break;
                              default:
                                  remove(I);
                                  break ParseLoop;
                          }
                      }
                  }
              }
          }
      }
      finally {
          // TmpBuf is released even when parsing exits early through a break.
          byte[][] tmpBufHolder = new byte[][] { TmpBuf };
          SBUtils.releaseArray(tmpBufHolder);
          TmpBuf = tmpBufHolder[0];
      }
  }
  
  @Override
  public byte[] getExtensionData() {
      byte[] result = new byte[0];
      byte[] Buf = new byte[0];
      byte[] TmpBuf = new byte[0];
      try {
          int I = 0;
          int OldLen = 0;
          short IdType = 0;
          TElASN1ConstrainedTag Tag = null;
          int OutSize = 0;
          if (!getServer()) {
              // Reserves the 2-byte length header, which is filled in after all entries have been
              // appended.
              result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[2], false, true);
              {
                  int LastIndex = getCount() - 1;
                  I = 0;
                  if (I <= LastIndex) {
                      do {
                          switch (getTrustedCA(I).getIdentifierType()) {
                              case itPreAgreed: 
                                  // A pre-agreed entry is written as its type byte alone.
                                  Buf = new byte[0];
                                  IdType = (short) 0;
                                  break;
                              case itKeySHA1Hash: 
                                  Buf = SBUtils.cloneArray(getTrustedCA(I).getValue());
                                  IdType = (short) 1;
                                  break;
                              case itX509Name: 
                                  Tag = TElASN1ConstrainedTag.createInstance();
                                  try {
                                      getTrustedCA(I).getRDN().saveToTag(Tag);
                                      // saveToBuffer is called first with length 0; the length it
                                      // returns in OutSize sizes TmpBuf, and the second call fills
                                      // it.
                                      OutSize = 0;
                                      {
                                          byte[][] bufHolder = new byte[][] { Buf };
                                          {
                                              int[] len = new int[1];
                                              len[0] = OutSize;
                                              Tag.saveToBuffer(bufHolder, len);
                                              Buf = bufHolder[0];
                                              OutSize = len[0];
                                          }
                                      }
                                      Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[OutSize + 2], false, true);
                                      TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[OutSize], false, true);
                                      {
                                          byte[][] tmpBufHolder = new byte[][] { TmpBuf };
                                          {
                                              int[] len = new int[1];
                                              len[0] = OutSize;
                                              Tag.saveToBuffer(tmpBufHolder, len);
                                              TmpBuf = tmpBufHolder[0];
                                              OutSize = len[0];
                                          }
                                      }
                                      // Buf becomes a 2-byte big-endian length followed by the DER
                                      // bytes, the same layout setExtensionData expects for type
                                      // 2.
                                      Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[OutSize + 2], false, true);
                                      Buf[0] = (byte) ((OutSize >>> 8) & 0xFF);
                                      Buf[1] = (byte) (OutSize & 0xFF);
                                      SBUtils.sbMove(TmpBuf, 0, Buf, 2, OutSize);
                                      IdType = (short) 2;
                                  } finally {
                                      Object[] tagHolder = new Object[] { Tag };
                                      SBUtils.freeAndNil(tagHolder);
                                      Tag = (TElASN1ConstrainedTag)tagHolder[0];
                                  }
                                  
                                  break;
                              case itCertSHA1Hash: 
                                  Buf = SBUtils.cloneArray(getTrustedCA(I).getValue());
                                  IdType = (short) 3;
                                  break;
                              default:
                                  // entries of an unknown type are not written
                                  IdType = (short) 0;
                                  ++I;
                                  continue;
                          }
                          // Each entry is appended as its type byte followed by Buf, growing the
                          // result one entry at a time.
                          OldLen = result != null ? result.length : 0;
                          result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[OldLen + (Buf != null ? Buf.length : 0) + 1], false, true);
                          result[OldLen] = (byte) (IdType);
                          SBUtils.sbMove(Buf, 0, result, OldLen + 1, Buf != null ? Buf.length : 0);
                          ++I;
                      } while (!(I - 1 == LastIndex));
                  }
                  
              }
              // The header counts only the bytes after itself; one certificate-hash entry gives a
              // 23-byte result and a header of 00 15 (21).
              OldLen = (result != null ? result.length : 0) - 2;
              result[0] = (byte) ((OldLen >>> 8) & 0xFF);
              result[1] = (byte) (OldLen & 0xFF);
          } else {
              result = SBUtils.emptyArray();
          }
      }
      finally {
          {
              byte[][] tmpBufHolder = new byte[][] { TmpBuf };
              SBUtils.releaseArray(tmpBufHolder);
              TmpBuf = tmpBufHolder[0];
          }
          {
              byte[][] bufHolder = new byte[][] { Buf };
              SBUtils.releaseArray(bufHolder);
              Buf = bufHolder[0];
          }
      }
      
      return result;
  }
  
  @Override
  public void Destroy() {
      // clear must run while FTrustedCAs still exists, because it frees each entry through the
      // list.
      clear();
      Object[] trustedCAsHolder = new Object[] { FTrustedCAs };
      SBUtils.freeAndNil(trustedCAsHolder);
      FTrustedCAs = (ArrayList)trustedCAsHolder[0];
      super.Destroy();
  }
  
  @Override
  public void assign(TElCustomSSLExtension Source) {
      int I = 0;
      int Index = 0;
      // Only another trusted-CAs extension can be copied; any other type raises EConvertError
      // before anything changes.
      if (!(Source instanceof TElTrustedCAsSSLExtension)) {
          throw new EConvertError("Invalid object type");
      }
      
      super.assign(Source);
      {
          int LastIndex = ((TElTrustedCAsSSLExtension) Source).getCount() - 1;
          I = 0;
          if (I <= LastIndex) {
              do {
                  // Copies are appended after any entries this object already holds, and each
                  // copies the identifier type, value and RDN.
                  Index = add();
                  getTrustedCA(Index).FIdentifierType = ((TElTrustedCAsSSLExtension) Source).getTrustedCA(I).FIdentifierType;
                  getTrustedCA(Index).setValue(((TElTrustedCAsSSLExtension) Source).getTrustedCA(I).getValue());
                  getTrustedCA(Index).FRDN.assign(((TElTrustedCAsSSLExtension) Source).getTrustedCA(I).FRDN);
                  ++I;
              } while (!(I - 1 == LastIndex));
          }
          
      }
  }
  
  /**
   * Returns the index of the new, empty entry, which callers use to fill it in.
   */
  public final int add() {
      int result = 0;
      result = FTrustedCAs.add(new TElSSLTrustedCA());
      return result;
  }
  
  public final void remove(int Index) {
      ((TElSSLTrustedCA) FTrustedCAs.getItem(Index)).Free();
      // Later entries shift down one index after removal.
      FTrustedCAs.removeAt(Index);
  }
  
  @Override
  public void clear() {
      int I = 0;
      {
          int LastIndex = FTrustedCAs.getCount() - 1;
          I = 0;
          if (I <= LastIndex) {
              do {
                  ((TElSSLTrustedCA) FTrustedCAs.getItem(I)).Free();
                  ++I;
              } while (!(I - 1 == LastIndex));
          }
          
      }
      // The list is emptied only after every entry has been freed, then the base state is cleared.
      FTrustedCAs.clear();
      super.clear();
  }

  public static void fpc_init_typed_consts_helper() {}
}
