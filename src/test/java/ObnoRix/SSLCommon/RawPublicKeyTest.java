/*
 * Checks that writeSubjectPublicKeyInfo, given an RSA key loaded from unsigned modulus and
 * exponent bytes, emits the same DER SubjectPublicKeyInfo as the JDK's getEncoded.
 */
package ObnoRix.SSLCommon;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.TElRSAKeyMaterial;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import org.junit.jupiter.api.Test;

class RawPublicKeyTest {
    /**
     * Strips the single 00 sign byte that toByteArray adds when the top bit is set, giving the
     * unsigned big-endian form passed to loadPublic.
     */
    static byte[] unsigned(BigInteger v) {
        byte[] b = v.toByteArray();
        return b[0] == 0 ? java.util.Arrays.copyOfRange(b, 1, b.length) : b;
    }

    @Test
    void subjectPublicKeyInfoEqualsJdkEncoding() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        RSAPublicKey pub = (RSAPublicKey) g.generateKeyPair().getPublic();
        TElRSAKeyMaterial km = new TElRSAKeyMaterial();
        km.loadPublic(unsigned(pub.getModulus()), unsigned(pub.getPublicExponent()));
        assertArrayEquals(pub.getEncoded(), new TElSSLClass().writeSubjectPublicKeyInfo(km));
    }
}
