/*
 * Checks the trusted CA list extension: parsing and rewriting entries of four identifier kinds,
 * silently dropping malformed entries, the server-side rule, and filling entries from certificate
 * resources. Expected values for that import are computed independently with the JDK's
 * CertificateFactory and MessageDigest.
 */
package ObnoRix.SSLCommon;

import static ObnoRix.SSLCommon.TSBCAIdentifierType.*;
import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElX509Certificate;
import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class TrustedCAsTest {
    /**
     * H1 and H3 are 20-byte hash values. NAME is a 15-byte DER name, matching the 000f length used
     * before it in the wire strings.
     */
    static final String H1 = "11".repeat(20), H3 = "33".repeat(20);
    static final String NAME = "300d310b3009060355040313024341";

    static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    static TElTrustedCAsSSLExtension parse(String s) {
        TElTrustedCAsSSLExtension e = new TElTrustedCAsSSLExtension();
        e.setExtensionData(hex(s));
        return e;
    }

    /**
     * saveToBuffer reports the written count through n, so the result is cut to n[0] bytes and any
     * spare capacity in b[0] is dropped.
     */
    static byte[] der(TElASN1ConstrainedTag t) {
        byte[][] b = {new byte[0]};
        int[] n = {0};
        t.saveToBuffer(b, n);
        t.saveToBuffer(b, n);
        return Arrays.copyOf(b[0], n[0]);
    }

    @Test
    void entriesRoundTrip() {
        // List length 0x3d = 61 is the sum of four entries. A pre-agreed entry is 1 byte, each
        // hash entry is 01 or 03 plus 20 bytes (21), and the name entry is 1 + 2 + 15 = 18: 1 + 21
        // + 18 + 21 = 61.
        String wire = "003d" + "00" + "01" + H1 + "02000f" + NAME + "03" + H3;
        TElTrustedCAsSSLExtension e = parse(wire);
        assertEquals(3, e.getExtensionType());
        assertEquals(4, e.getCount());
        assertEquals(itPreAgreed, e.getTrustedCA(0).getIdentifierType());
        assertEquals(itKeySHA1Hash, e.getTrustedCA(1).getIdentifierType());
        assertArrayEquals(hex(H1), e.getTrustedCA(1).getValue());
        assertEquals(itX509Name, e.getTrustedCA(2).getIdentifierType());
        TElASN1ConstrainedTag t = TElASN1ConstrainedTag.createInstance();
        e.getTrustedCA(2).getRDN().saveToTag(t);
        assertArrayEquals(hex(NAME), der(t));
        assertEquals(itCertSHA1Hash, e.getTrustedCA(3).getIdentifierType());
        assertArrayEquals(hex(H3), e.getTrustedCA(3).getValue());
        assertArrayEquals(hex(wire), e.getExtensionData());
        // a pre-agreed entry is its type byte alone, so it may end the list
        String last = "0016" + "01" + H1 + "00";
        assertEquals(2, parse(last).getCount());
        assertArrayEquals(hex(last), parse(last).getExtensionData());
        e = new TElTrustedCAsSSLExtension();
        e.add();
        // A single default entry is written as pre-agreed, with list length 1.
        assertArrayEquals(hex("000100"), e.getExtensionData());
        assertEquals(itPreAgreed, parse("000100").getTrustedCA(0).getIdentifierType());
    }

    @Test
    void badEntriesAreDropped() {
        // The hash is one byte short, 19 bytes, giving 0x15 = 21 = 1 + 1 + 19. It is dropped while
        // the pre-agreed entry stays.
        TElTrustedCAsSSLExtension e = parse("0015" + "00" + "01" + H1.substring(2));
        assertEquals(1, e.getCount());
        assertEquals(itPreAgreed, e.getTrustedCA(0).getIdentifierType());
        // The name length 0x10 exceeds the 2 bytes present, and on the next line the 2-byte name
        // length is itself cut off.
        assertEquals(0, parse("0005" + "02" + "0010" + "3000").getCount());
        assertEquals(0, parse("0002" + "02" + "00").getCount());
        // 0x17 = 23 is the 21-byte hash entry plus "0400"; the trailing 04 bytes add no entry.
        assertEquals(1, parse("0017" + "03" + H3 + "0400").getCount());
        // The length 0x16 = 22 exceeds the 21 bytes that follow, so nothing is parsed.
        assertEquals(0, parse("0016" + "03" + H3).getCount());
        // 0x1e = 30 = 3 + 2 + 4 + 21. Both name entries have contents that do not form a full DER
        // name, so only the certificate hash survives and is rewritten with length 0x15 = 21.
        e = parse("001e" + "020002" + "0400" + "02000130" + "03" + H3);
        assertEquals(1, e.getCount());
        assertEquals(itCertSHA1Hash, e.getTrustedCA(0).getIdentifierType());
        assertArrayEquals(hex("0015" + "03" + H3), e.getExtensionData());
    }

    @Test
    void serverSideWritesAndParsesNothing() {
        TElTrustedCAsSSLExtension e = new TElTrustedCAsSSLExtension();
        e.setServer(true);
        // Server-side, a valid one-entry list is not parsed, and an added entry is not written.
        e.setExtensionData(hex("0001" + "00"));
        assertEquals(0, e.getCount());
        e.add();
        assertEquals(0, e.getExtensionData().length);
    }

    /**
     * One entry per identifier type, indexed by ordinal, so ca[i] holds the type with ordinal i
     * imported from the same certificate.
     */
    static TElSSLTrustedCA[] imported(byte[] pem) {
        TElX509Certificate c = new TElX509Certificate();
        c.loadFromBuffer(pem);
        TElSSLTrustedCA[] ca = new TElSSLTrustedCA[4];
        for (TSBCAIdentifierType t : TSBCAIdentifierType.values()) {
            ca[t.ordinal()] = new TElSSLTrustedCA();
            ca[t.ordinal()].setIdentifierType(t);
            ca[t.ordinal()].import_(c);
        }
        return ca;
    }

    @Test
    void importFromCertificate() throws Exception {
        byte[] pem = TrustedCAsTest.class.getResourceAsStream("ca.pem").readAllBytes();
        X509Certificate x = (X509Certificate) CertificateFactory.getInstance("X.509")
            .generateCertificate(new ByteArrayInputStream(pem));
        TElSSLTrustedCA[] ca = imported(pem);
        // A pre-agreed entry carries no value.
        assertEquals(0, ca[0].getValue().length);
        byte[] ski = x.getExtensionValue("2.5.29.14");
        // getExtensionValue returns the subject key identifier wrapped in DER octet strings, so
        // its last 20 bytes are the raw key identifier.
        assertArrayEquals(Arrays.copyOfRange(ski, ski.length - 20, ski.length), ca[1].getValue());
        TElASN1ConstrainedTag t = TElASN1ConstrainedTag.createInstance();
        ca[2].getRDN().saveToTag(t);
        assertArrayEquals(x.getSubjectX500Principal().getEncoded(), der(t));
        // The certificate hash is SHA-1 over the whole DER-encoded certificate.
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(x.getEncoded()), ca[3].getValue());
        // RSA: SHA-1 of the modulus as `openssl x509 -noout -modulus` prints it (B0..., no 00 in front)
        pem = TrustedCAsTest.class.getResourceAsStream("rsa-ca.pem").readAllBytes();
        assertArrayEquals(hex("75f402d9a7bc7eb40de9999e480ffdb67770d2c0"), imported(pem)[1].getValue());
    }
}
