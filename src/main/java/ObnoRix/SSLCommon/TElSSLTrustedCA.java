/*
 * Describes one trusted certificate authority by an identifier kind and fills it from a
 * certificate. Set the kind with setIdentifierType before calling import_, because the kind
 * decides what import_ stores. The pre-agreed kind stores an empty value, the X.509 name kind
 * copies the subject name into the RDN object, and the two SHA-1 kinds store a 20-byte hash in the
 * value array. Callers read the result through getValue or getRDN, matching that same kind.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElRelativeDistinguishedName;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TMessageDigest160;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElSSLTrustedCA extends TObject
{
	/**
	 * Defaults to the pre-agreed kind, for which import_ stores an empty value.
	 */
	TSBCAIdentifierType FIdentifierType = TSBCAIdentifierType.itPreAgreed;
	byte[] FValue;
	TElRelativeDistinguishedName FRDN;
	
	public final void setValue(byte[] Value)
	{
		FValue = SBUtils.cloneArray(Value);
	}
	
	public TElSSLTrustedCA()
	{
		super();
		// Created here so that import_ can assign a subject name into it without a null check.
		this.FRDN = new TElRelativeDistinguishedName();
	}
	
	@Override
	public void Destroy()
	{
		byte[][] valueHolder = new byte[][] { FValue };
		SBUtils.releaseArray(valueHolder);
		FValue = valueHolder[0];
		Object[] rdnHolder = new Object[] { FRDN };
		SBUtils.freeAndNil(rdnHolder);
		FRDN = (TElRelativeDistinguishedName)rdnHolder[0];
		super.Destroy();
	}
	
	public final void import_(TElX509Certificate Cert)
	{
		TMessageDigest160 digest = new TMessageDigest160();
		
		switch (getIdentifierType())
		{
			case itPreAgreed:
				FValue = new byte[0];
				break;
				
			case itX509Name:
				// Only the RDN changes in this case; any earlier value bytes stay as they were.
				FRDN.assign(Cert.getSubjectRDN());
				break;
				
			case itKeySHA1Hash:
				// Sized to 20 bytes, the length of a SHA-1 digest, before the digest bytes are
				// moved in.
				FValue = (byte[])system.fpc_setlength_dynarr_generic(FValue, new byte[20], false, true);
				Cert.getKeyHashSHA1().fpcDeepCopy(digest);
				SBUtils.sbMove(SBUtils.digestToByteArray160(digest), 0, FValue, 0, 20);
				break;
				
			case itCertSHA1Hash:
				FValue = (byte[])system.fpc_setlength_dynarr_generic(FValue, new byte[20], false, true);
				Cert.getHashSHA1().fpcDeepCopy(digest);
				SBUtils.sbMove(SBUtils.digestToByteArray160(digest), 0, FValue, 0, 20);
				break;
				
		}
	}

	public TSBCAIdentifierType getIdentifierType() 
	{
		TSBCAIdentifierType result = TSBCAIdentifierType.itPreAgreed;
		result = FIdentifierType;
		return result;
	}

	public void setIdentifierType(TSBCAIdentifierType Value) 
	{
		FIdentifierType = Value;
	}

	public byte[] getValue() 
	{
		byte[] result = new byte[0];
		result = FValue;
		return result;
	}

	public TElRelativeDistinguishedName getRDN() 
	{
		TElRelativeDistinguishedName result = null;
		result = FRDN;
		return result;
	}
}
