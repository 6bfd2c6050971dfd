/*
 * Checks the certificate status extension both ways: encoding one OCSP request gives type 5 and
 * two requests give type 17, and parsing those bytes fills the requests back. Further cases cover
 * the list of OCSP responses, copying by assign on the extension and on its container, status type
 * bytes that are not recognised, and the server side, which neither parses nor writes. Fixtures
 * build requests through the request accessors and are compared with hex strings of the expected
 * wire bytes.
 */
package ObnoRix.SSLCommon;

import static ObnoRix.SSLCommon.TSBCertificateStatusType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class CertificateStatusTest {
    /**
     * Type-5 payload: status type 01, an 8-byte responder ID list (2+3 for aabbcc plus 2+1 for
     * dd), then a 2-byte length 0002 and the request extensions 0102.
     */
    static final String ONE = "01" + "0008" + "0003aabbcc" + "0001dd" + "0002" + "0102";
    /**
     * Type-17 payload: list length 0x16 = 22, made of two items, each a type byte 02, a 2-byte
     * item length and the request. The first item is 0007 = 2+3+2 (list 0003 holding 0001aa,
     * extensions 0000), the second 0009 = 2+4+2+1; 1+2+7 + 1+2+9 = 22.
     */
    static final String TWO = "0016" + "02" + "0007" + "0003" + "0001aa" + "0000"
        + "02" + "0009" + "0004" + "0002bbcc" + "0001" + "01";

    static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    /**
     * A new extension already holds request 0, so no add call is needed for a single request.
     */
    static TElCertificateStatusSSLExtension one() {
        TElCertificateStatusSSLExtension e = new TElCertificateStatusSSLExtension();
        TElSSLOCSPStatusRequest r = e.getOCSPStatusRequest(0);
        r.setResponderIDCount(2);
        r.setResponderID(0, hex("aabbcc"));
        r.setResponderID(1, hex("dd"));
        r.setExtensions(hex("0102"));
        return e;
    }

    /**
     * addOCSPStatusRequest returns the index of the new request, here 1, which is then fetched to
     * fill it.
     */
    static TElCertificateStatusSSLExtension two() {
        TElCertificateStatusSSLExtension e = new TElCertificateStatusSSLExtension();
        e.getOCSPStatusRequest(0).setResponderIDCount(1);
        e.getOCSPStatusRequest(0).setResponderID(0, hex("aa"));
        TElSSLOCSPStatusRequest r = e.getOCSPStatusRequest(e.addOCSPStatusRequest());
        r.setResponderIDCount(1);
        r.setResponderID(0, hex("bbcc"));
        r.setExtensions(hex("01"));
        return e;
    }

    /**
     * One request is written as type 5; parsing those bytes into a fresh extension gives back
     * cstOCSP, both responder IDs in order and the extensions.
     */
    @Test
    void oneRequestRoundTripsAsType5() {
        TElCertificateStatusSSLExtension e = one();
        assertEquals(5, e.getExtensionType());
        assertArrayEquals(hex(ONE), e.getExtensionData());
        TElCertificateStatusSSLExtension p = new TElCertificateStatusSSLExtension();
        p.setExtensionData(hex(ONE));
        assertEquals(1, p.getOCSPStatusRequestCount());
        TElSSLOCSPStatusRequest r = p.getOCSPStatusRequest(0);
        assertEquals(2, r.getResponderIDCount());
        assertArrayEquals(hex("aabbcc"), r.getResponderID(0));
        assertArrayEquals(hex("dd"), r.getResponderID(1));
        assertArrayEquals(hex("0102"), r.getExtensions());
        assertEquals(cstOCSP, p.getStatusType());
    }

    /**
     * Two requests switch the type to 17. The parser's status type is set before its data, as in
     * the unknown-type test, so the bytes are read in multi form, and re-encoding the parsed
     * requests gives TWO again byte for byte.
     */
    @Test
    void twoRequestsRoundTripAsType17() {
        TElCertificateStatusSSLExtension e = two();
        assertEquals(17, e.getExtensionType());
        assertArrayEquals(hex(TWO), e.getExtensionData());
        TElCertificateStatusSSLExtension p = new TElCertificateStatusSSLExtension();
        p.setStatusType(cstOCSPMulti);
        p.setExtensionData(hex(TWO));
        assertEquals(2, p.getOCSPStatusRequestCount());
        assertArrayEquals(hex("aa"), p.getOCSPStatusRequest(0).getResponderID(0));
        assertArrayEquals(hex("bbcc"), p.getOCSPStatusRequest(1).getResponderID(0));
        assertArrayEquals(hex("01"), p.getOCSPStatusRequest(1).getExtensions());
        assertArrayEquals(hex(TWO), p.getExtensionData());
    }

    /**
     * A new extension holds one empty response. Growing the count to 3 leaves the new slot 1
     * empty, and getOCSPResponse still returns the first value set. Shrinking the count to 2 makes
     * index 2 throw IndexOutOfBoundsException.
     */
    @Test
    void oCSPResponses() {
        TElCertificateStatusSSLExtension e = new TElCertificateStatusSSLExtension();
        assertEquals(1, e.getOCSPResponseCount());
        e.setOCSPResponse(hex("30"));
        e.setOCSPResponseCount(3);
        e.setOCSPResponses(2, hex("3003"));
        assertArrayEquals(hex("30"), e.getOCSPResponse());
        assertEquals(0, e.getOCSPResponses(1).length);
        assertArrayEquals(hex("3003"), e.getOCSPResponses(2));
        e.setOCSPResponseCount(2);
        assertEquals(2, e.getOCSPResponseCount());
        assertThrows(IndexOutOfBoundsException.class, () -> e.getOCSPResponses(2));
    }

    /**
     * assign replaces the two-request state of c with that of src, so type, request count, data
     * and response all follow src, and assigning two() switches it back to type 17.
     */
    @Test
    void copyKeepsTypeAndBytes() {
        TElCertificateStatusSSLExtension src = one();
        src.setOCSPResponse(hex("30"));
        TElCertificateStatusSSLExtension c = two();
        c.assign(src);
        assertEquals(5, c.getExtensionType());
        assertEquals(1, c.getOCSPStatusRequestCount());
        assertArrayEquals(hex(ONE), c.getExtensionData());
        assertArrayEquals(hex("30"), c.getOCSPResponse());
        c.assign(two());
        assertEquals(17, c.getExtensionType());
        assertArrayEquals(hex(TWO), c.getExtensionData());

        // Copying a whole extensions container also carries the status type cstOCSPMulti, while
        // the copied extension still writes type 5 with the bytes of ONE, since it holds one
        // request.
        TElCustomSSLExtensions s = new TElCustomSSLExtensions(), d = new TElCustomSSLExtensions();
        s.getCertificateStatus().assign(src);
        s.getCertificateStatus().setStatusType(cstOCSPMulti);
        d.assign(s);
        assertEquals(5, d.getCertificateStatus().getExtensionType());
        assertEquals(cstOCSPMulti, d.getCertificateStatus().getStatusType());
        assertArrayEquals(hex(ONE), d.getCertificateStatus().getExtensionData());
    }

    /**
     * In single form a status type byte of 02 is not recognised, so parsing gives cstUnknown and
     * leaves nothing to encode; clear sets the type back to cstOCSP.
     */
    @Test
    void unknownStatusTypeByteGivesCstUnknown() {
        TElCertificateStatusSSLExtension e = new TElCertificateStatusSSLExtension();
        e.setExtensionData(hex("02" + "0000" + "0000"));
        assertEquals(cstUnknown, e.getStatusType());
        assertEquals(0, e.getExtensionData().length);
        e.clear();
        assertEquals(cstOCSP, e.getStatusType());
        e.setStatusType(cstOCSPMulti);
        // In multi form the bytes read as list length 0005, item type 03, item length 0002 and
        // body 0000, so 1+2+2 = 5, and the unknown item type 03 again gives cstUnknown.
        e.setExtensionData(hex("0005" + "03" + "00020000"));
        assertEquals(cstUnknown, e.getStatusType());
    }

    /**
     * With setServer(true) the extension writes no data, and parsing ONE leaves request 0 without
     * responder IDs.
     */
    @Test
    void serverSideNeitherParsesNorWrites() {
        TElCertificateStatusSSLExtension e = one();
        e.setServer(true);
        assertEquals(0, e.getExtensionData().length);
        TElCertificateStatusSSLExtension p = new TElCertificateStatusSSLExtension();
        p.setServer(true);
        p.setExtensionData(hex(ONE));
        assertEquals(0, p.getOCSPStatusRequest(0).getResponderIDCount());
    }
}
