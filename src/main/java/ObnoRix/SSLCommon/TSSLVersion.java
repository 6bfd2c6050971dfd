package ObnoRix.SSLCommon;

import org.freepascal.rtl.FpcBaseRecordType;

// Holds SSL protocol version information.
// @key Major Contain the major version number of the SSL protocol.
// @key Minor Contain the minor version number of the SSL protocol.
// TSSLVersion is not a class but a record similar to C-based
// structures.
public final class TSSLVersion extends FpcBaseRecordType {
  public byte Major;
  public byte Minor;

  static {
    fpc_init_typed_consts_helper();
  }

  /**
   * Copies both version bytes into result. result must be a TSSLVersion, or the cast throws
   * ClassCastException.
   */
  public final void fpcDeepCopy(FpcBaseRecordType result) {
    TSSLVersion res = (TSSLVersion)result;
    res.Major = Major;
    res.Minor = Minor;
  }

  public static void fpc_init_typed_consts_helper() {}
}
