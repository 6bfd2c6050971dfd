package ObnoRix.Base;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import org.freepascal.rtl.TObject;

/**
 * An X.509 certificate, read by the JDK's CertificateFactory.
 */
public class TElX509Certificate extends TObject
{
	X509Certificate FCertificate;
	byte[] FData;
	TElRelativeDistinguishedName FSubjectRDN;

	public TElX509Certificate()
	{
		super();
		FData = new byte[0];
		FSubjectRDN = new TElRelativeDistinguishedName();
	}

	/**
	 * Loads a certificate in DER or PEM. Throws EObnoRixError, keeping the previous
	 * certificate, when Buffer does not hold one.
	 */
	public void loadFromBuffer(byte[] Buffer)
	{
		X509Certificate cert = null;
		byte[] data = new byte[0];
		TElASN1ConstrainedTag tag = null;
		try
		{
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			cert = (X509Certificate)factory.generateCertificate(new ByteArrayInputStream(Buffer != null ? Buffer : new byte[0]));
			data = cert.getEncoded();
		}
		catch (CertificateException e)
		{
			throw new EObnoRixError("Invalid certificate: " + e.getMessage());
		}
		TElRelativeDistinguishedName rdn = new TElRelativeDistinguishedName();
		tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			if (!(tag.loadFromBuffer(cert.getSubjectX500Principal().getEncoded())
				&& tag.getField(0).getIsConstrained()
				&& rdn.loadFromTag((TElASN1ConstrainedTag)tag.getField(0), false)))
				throw new EObnoRixError("Invalid certificate subject name");
			FSubjectRDN.assign(rdn);
		}
		finally
		{
			tag.Free();
			rdn.Free();
		}
		FCertificate = cert;
		FData = data;
	}

	/**
	 * The subject name; the certificate owns it. Empty until a certificate is loaded.
	 */
	public TElRelativeDistinguishedName getSubjectRDN()
	{
		TElRelativeDistinguishedName result = null;
		result = FSubjectRDN;
		return result;
	}

	/**
	 * SHA-1 of the DER certificate.
	 */
	public TMessageDigest160 getHashSHA1()
	{
		TMessageDigest160 result = new TMessageDigest160();
		SBUtils.sbMove(sha1(FData), 0, result.value, 0, 20);
		return result;
	}

	/**
	 * The RFC 6066 key_sha1_hash: for an RSA key the SHA-1 of the modulus, big-endian without
	 * leading zero bytes; for other keys the SHA-1 of the subjectPublicKey BIT STRING value,
	 * without its unused-bits byte. All zero until a certificate is loaded.
	 */
	public TMessageDigest160 getKeyHashSHA1()
	{
		TMessageDigest160 result = new TMessageDigest160();
		TElASN1ConstrainedTag tag = null;
		TElASN1CustomTag info = null;
		TElASN1CustomTag key = null;
		byte[] content = new byte[0];
		int start = 0;
		if (FCertificate == null)
			return result;
		if (FCertificate.getPublicKey() instanceof RSAPublicKey)
		{
			// toByteArray puts at most one 00 sign byte before a positive modulus.
			content = ((RSAPublicKey)FCertificate.getPublicKey()).getModulus().toByteArray();
			start = content[0] == 0 ? 1 : 0;
			SBUtils.sbMove(sha1(SBUtils.cloneArray(content, start, content.length - start)), 0, result.value, 0, 20);
			return result;
		}
		tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			// SubjectPublicKeyInfo ::= SEQUENCE { algorithm AlgorithmIdentifier, subjectPublicKey BIT STRING }
			if (tag.loadFromBuffer(FCertificate.getPublicKey().getEncoded()))
			{
				info = tag.getField(0);
				if (info.getIsConstrained() && ((TElASN1ConstrainedTag)info).getCount() == 2)
					key = ((TElASN1ConstrainedTag)info).getField(1);
			}
			if (key == null || key.getIsConstrained() || key.getTagId() != 0x03
				|| ((TElASN1SimpleTag)key).getContent().length < 1)
				throw new EObnoRixError("Invalid certificate public key");
			content = ((TElASN1SimpleTag)key).getContent();
			SBUtils.sbMove(sha1(SBUtils.cloneArray(content, 1, content.length - 1)), 0, result.value, 0, 20);
		}
		finally
		{
			tag.Free();
		}
		return result;
	}

	static byte[] sha1(byte[] Data)
	{
		byte[] result = new byte[0];
		try
		{
			result = MessageDigest.getInstance("SHA-1").digest(Data);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new EObnoRixError("SHA-1 is not available: " + e.getMessage());
		}
		return result;
	}

	public void Destroy()
	{
		Object[] rdnHolder = new Object[] { FSubjectRDN };
		SBUtils.freeAndNil(rdnHolder);
		FSubjectRDN = (TElRelativeDistinguishedName)rdnHolder[0];
		FCertificate = null;
		FData = new byte[0];
		super.Destroy();
	}
}
