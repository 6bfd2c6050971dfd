/*
 * Keeps one object for each of fifteen built-in TLS extension types, plus a growable list of
 * generic extensions and a StatelessTLS flag, in a single container that is created whole and
 * destroyed whole. The constructor builds every extension object up front and Destroy frees them
 * all, so each getter returns the object made there unless setRenegotiationInfo has replaced it.
 * assign and clear hand off to each extension's own assign and clear. The generic list is resized
 * only through setOtherCount, which creates and frees its items. disableAll switches everything
 * off but keeps the objects and their data.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.TObject;

public class TElCustomSSLExtensions extends TObject {
    TElServerNameSSLExtension FServerName;
    TElMaxFragmentLengthSSLExtension FMaxFragmentLength;
    TElTrustedCAsSSLExtension FTrustedCAs;
    TElTruncatedHMACSSLExtension FTruncatedHMAC;
    TElClientCertURLsSSLExtension FClientCertURLs;
    TElUserNameSSLExtension FUserName;
    TElECCurveSSLExtension FECCurves;
    TElECPointSSLExtension FECPoints;
    TElCertificateStatusSSLExtension FCertificateStatus;
    /**
     * Holds TElCustomSSLExtension items owned by this container; setOtherCount creates and frees
     * them, and getOtherExtension returns them by index.
     */
    ArrayList FOtherExtensions;
    /**
     * Plain flag with no extension object behind it; clear and disableAll both reset it to false,
     * and assign copies it from the source.
     */
    boolean FStatelessTLS;
    TElCertHashTypesSSLExtension FCertHashTypes;
    TElRenegotiationInfoSSLExtension FRenegotiationInfo;
    TElHeartbeatHelloSSLExtension FHeartbeat;
    TElSignatureAlgorithmsSSLExtension FSignatureAlgorithms;
    TElSRPSSLExtension FSRP;
    TElExtendedMasterSecretExtension FExtendedMasterSecret;

    public final int getOtherCount() {
        int result = 0;
        result = FOtherExtensions.getCount();
        return result;
    }

    /**
     * Brings the list to exactly Value items: when shrinking it removes and frees items from the
     * end, and when growing it appends new generic extensions. For example, with 3 items and Value
     * 1 the items at indexes 2 and then 1 are freed; with 1 item and Value 3, two new items are
     * added at indexes 1 and 2. When the counts are equal nothing changes.
     */
    public final void setOtherCount(int Value) {
        TElCustomSSLExtension P;
        P = null;
        if (FOtherExtensions.getCount() > Value) {
            while (FOtherExtensions.getCount() > Value) {
                P = ((TElCustomSSLExtension) (FOtherExtensions.getItem(FOtherExtensions.getCount() - 1)));
                FOtherExtensions.removeAt(FOtherExtensions.getCount() - 1);
                // freeAndNil takes its argument by reference through a one-element array
                Object[] extensionRef = new Object[1];
                extensionRef[0] = P;
                SBUtils.freeAndNil(extensionRef);
                P = ((TElCustomSSLExtension) (extensionRef[0]));
            }
            // Returning here skips the growth branch, which cannot apply once the count has been
            // brought down to Value.
            return;
        }
        if (FOtherExtensions.getCount() < Value) {
            while (FOtherExtensions.getCount() < Value) {
                P = new TElCustomSSLExtension();
                // New items start enabled and otherwise empty; callers fill them through
                // getOtherExtension.
                P.setEnabled(true);
                FOtherExtensions.add(P);
            }
        }
    }

    /**
     * Index is zero-based into the list, and the item itself is returned, so changes made through
     * it alter this container's extension.
     */
    public final TElCustomSSLExtension getOtherExtension(int Index) {
        TElCustomSSLExtension result = null;
        result = ((TElCustomSSLExtension) (FOtherExtensions.getItem(Index)));
        return result;
    }

    /**
     * Creates every built-in extension and an empty generic list, so a fresh container has objects
     * ready to configure and StatelessTLS off.
     */
    public TElCustomSSLExtensions() {
        FServerName = new TElServerNameSSLExtension();
        FMaxFragmentLength = new TElMaxFragmentLengthSSLExtension();
        FTrustedCAs = new TElTrustedCAsSSLExtension();
        FTruncatedHMAC = new TElTruncatedHMACSSLExtension();
        FClientCertURLs = new TElClientCertURLsSSLExtension();
        FCertificateStatus = new TElCertificateStatusSSLExtension();
        FUserName = new TElUserNameSSLExtension();
        FECCurves = new TElECCurveSSLExtension();
        FECPoints = new TElECPointSSLExtension();
        FStatelessTLS = false;
        FOtherExtensions = new ArrayList();
        FCertHashTypes = new TElCertHashTypesSSLExtension();
        FRenegotiationInfo = new TElRenegotiationInfoSSLExtension();
        FHeartbeat = new TElHeartbeatHelloSSLExtension();
        FSignatureAlgorithms = new TElSignatureAlgorithmsSSLExtension();
        FSRP = new TElSRPSSLExtension();
        FExtendedMasterSecret = new TElExtendedMasterSecretExtension();
    }

    @Override
    public void Destroy() {
        // Shrinking to zero first frees every generic extension through setOtherCount, so the list
        // object itself is freed only after it is empty.
        setOtherCount(0);
        Object[] otherExtensionsRef = new Object[1];
        otherExtensionsRef[0] = FOtherExtensions;
        SBUtils.freeAndNil(otherExtensionsRef);
        FOtherExtensions = ((ArrayList) (otherExtensionsRef[0]));
        // Each built-in extension is released the same way, with its field taking back what
        // freeAndNil leaves in the holder; whatever object the renegotiation field holds at this
        // point is the one released.
        Object[] serverNameRef = new Object[1];
        serverNameRef[0] = FServerName;
        SBUtils.freeAndNil(serverNameRef);
        FServerName = ((TElServerNameSSLExtension) (serverNameRef[0]));
        Object[] maxFragmentLengthRef = new Object[1];
        maxFragmentLengthRef[0] = FMaxFragmentLength;
        SBUtils.freeAndNil(maxFragmentLengthRef);
        FMaxFragmentLength = ((TElMaxFragmentLengthSSLExtension) (maxFragmentLengthRef[0]));
        Object[] trustedCAsRef = new Object[1];
        trustedCAsRef[0] = FTrustedCAs;
        SBUtils.freeAndNil(trustedCAsRef);
        FTrustedCAs = ((TElTrustedCAsSSLExtension) (trustedCAsRef[0]));
        Object[] truncatedHMACRef = new Object[1];
        truncatedHMACRef[0] = FTruncatedHMAC;
        SBUtils.freeAndNil(truncatedHMACRef);
        FTruncatedHMAC = ((TElTruncatedHMACSSLExtension) (truncatedHMACRef[0]));
        Object[] clientCertURLsRef = new Object[1];
        clientCertURLsRef[0] = FClientCertURLs;
        SBUtils.freeAndNil(clientCertURLsRef);
        FClientCertURLs = ((TElClientCertURLsSSLExtension) (clientCertURLsRef[0]));
        Object[] certificateStatusRef = new Object[1];
        certificateStatusRef[0] = FCertificateStatus;
        SBUtils.freeAndNil(certificateStatusRef);
        FCertificateStatus = ((TElCertificateStatusSSLExtension) (certificateStatusRef[0]));
        Object[] userNameRef = new Object[1];
        userNameRef[0] = FUserName;
        SBUtils.freeAndNil(userNameRef);
        FUserName = ((TElUserNameSSLExtension) (userNameRef[0]));
        Object[] ecCurvesRef = new Object[1];
        ecCurvesRef[0] = FECCurves;
        SBUtils.freeAndNil(ecCurvesRef);
        FECCurves = ((TElECCurveSSLExtension) (ecCurvesRef[0]));
        Object[] ecPointsRef = new Object[1];
        ecPointsRef[0] = FECPoints;
        SBUtils.freeAndNil(ecPointsRef);
        FECPoints = ((TElECPointSSLExtension) (ecPointsRef[0]));
        Object[] certHashTypesRef = new Object[1];
        certHashTypesRef[0] = FCertHashTypes;
        SBUtils.freeAndNil(certHashTypesRef);
        FCertHashTypes = ((TElCertHashTypesSSLExtension) (certHashTypesRef[0]));
        Object[] renegotiationInfoRef = new Object[1];
        renegotiationInfoRef[0] = FRenegotiationInfo;
        SBUtils.freeAndNil(renegotiationInfoRef);
        FRenegotiationInfo = ((TElRenegotiationInfoSSLExtension) (renegotiationInfoRef[0]));
        Object[] heartbeatRef = new Object[1];
        heartbeatRef[0] = FHeartbeat;
        SBUtils.freeAndNil(heartbeatRef);
        FHeartbeat = ((TElHeartbeatHelloSSLExtension) (heartbeatRef[0]));
        Object[] signatureAlgorithmsRef = new Object[1];
        signatureAlgorithmsRef[0] = FSignatureAlgorithms;
        SBUtils.freeAndNil(signatureAlgorithmsRef);
        FSignatureAlgorithms = ((TElSignatureAlgorithmsSSLExtension) (signatureAlgorithmsRef[0]));
        Object[] srpRef = new Object[1];
        srpRef[0] = FSRP;
        SBUtils.freeAndNil(srpRef);
        FSRP = ((TElSRPSSLExtension) (srpRef[0]));
        Object[] extendedMasterSecretRef = new Object[1];
        extendedMasterSecretRef[0] = FExtendedMasterSecret;
        SBUtils.freeAndNil(extendedMasterSecretRef);
        FExtendedMasterSecret = ((TElExtendedMasterSecretExtension) (extendedMasterSecretRef[0]));
        // The base destructor runs last, after every owned object has been released.
        super.Destroy();
    }

    /**
     * Copies Source into this container: clear first resets everything, then each built-in
     * extension copies from its counterpart and the generic list is rebuilt. Source must not be
     * null, because its fields are read directly.
     */
    public void assign(TElCustomSSLExtensions Source) {
        int i = 0;
        clear();
        FServerName.assign(Source.FServerName);
        FMaxFragmentLength.assign(Source.FMaxFragmentLength);
        FTrustedCAs.assign(Source.FTrustedCAs);
        FTruncatedHMAC.assign(Source.FTruncatedHMAC);
        FClientCertURLs.assign(Source.FClientCertURLs);
        FCertificateStatus.assign(Source.FCertificateStatus);
        FUserName.assign(Source.FUserName);
        FECCurves.assign(Source.FECCurves);
        FECPoints.assign(Source.FECPoints);
        FStatelessTLS = Source.FStatelessTLS;
        FCertHashTypes.assign(Source.FCertHashTypes);
        FRenegotiationInfo.assign(Source.FRenegotiationInfo);
        FHeartbeat.assign(Source.FHeartbeat);
        FSignatureAlgorithms.assign(Source.FSignatureAlgorithms);
        FSRP.assign(Source.FSRP);
        FExtendedMasterSecret.assign(Source.FExtendedMasterSecret);
        // clear has already emptied the list, so this creates Source.getOtherCount() fresh items
        // instead of reusing old ones; the loop then fills each from the source item at the same
        // index.
        setOtherCount(Source.getOtherCount());
        
        // loopTo is -1 when there are no generic extensions, so the guard skips the loop;
        // otherwise i is stepped back to -1 so that the first pass handles index 0 and the last
        // handles loopTo.
        int loopTo = getOtherCount() - 1;
        i = 0;
        if (loopTo >= i)
        {
            i--;
            do {
                i++;
                getOtherExtension(i).assign(Source.getOtherExtension(i));
            } while (!(loopTo == i));
        }
    }

    /**
     * Resets the extensions, turns StatelessTLS off and frees all additional extensions.
     */
    public void clear() {
        FServerName.clear();
        FMaxFragmentLength.clear();
        FTrustedCAs.clear();
        FTruncatedHMAC.clear();
        FClientCertURLs.clear();
        FCertificateStatus.clear();
        FUserName.clear();
        FECCurves.clear();
        FECPoints.clear();
        FCertHashTypes.clear();
        FStatelessTLS = false;
        FRenegotiationInfo.clear();
        FHeartbeat.clear();
        FSignatureAlgorithms.clear();
        FSRP.clear();
        FExtendedMasterSecret.clear();
        setOtherCount(0);
    }

    /**
     * Turns every built-in and generic extension off and sets StatelessTLS to false. Unlike clear,
     * it calls no extension's clear and keeps the generic items in the list.
     */
    public void disableAll() {
        int i = 0;
        FServerName.setEnabled(false);
        FMaxFragmentLength.setEnabled(false);
        FTrustedCAs.setEnabled(false);
        FTruncatedHMAC.setEnabled(false);
        FClientCertURLs.setEnabled(false);
        FCertificateStatus.setEnabled(false);
        FUserName.setEnabled(false);
        FECCurves.setEnabled(false);
        FECPoints.setEnabled(false);
        FCertHashTypes.setEnabled(false);
        FStatelessTLS = false;
        FRenegotiationInfo.setEnabled(false);
        FHeartbeat.setEnabled(false);
        FSignatureAlgorithms.setEnabled(false);
        FSRP.setEnabled(false);
        FExtendedMasterSecret.setEnabled(false);
        
        // Same index walk as in assign: no pass when the list is empty, otherwise indexes 0
        // through count - 1.
        int loopTo = getOtherCount() - 1;
        i = 0;
        if (loopTo >= i)
        {
            i--;
            do {
                i++;
                getOtherExtension(i).setEnabled(false);
            } while (!(loopTo == i));
        }
    }

    /**
     * This getter and the others like it return the held extension objects themselves, so settings
     * made through them change this container, and the objects stay owned and freed by it.
     */
    public TElCertificateStatusSSLExtension getCertificateStatus() {
        TElCertificateStatusSSLExtension result = null;
        result = FCertificateStatus;
        return result;
    }

    public TElClientCertURLsSSLExtension getClientCertURLs() {
        TElClientCertURLsSSLExtension result = null;
        result = FClientCertURLs;
        return result;
    }

    public TElMaxFragmentLengthSSLExtension getMaxFragmentLength() {
        TElMaxFragmentLengthSSLExtension result = null;
        result = FMaxFragmentLength;
        return result;
    }

    public TElServerNameSSLExtension getServerName() {
        TElServerNameSSLExtension result = null;
        result = FServerName;
        return result;
    }

    public TElTruncatedHMACSSLExtension getTruncatedHMAC() {
        TElTruncatedHMACSSLExtension result = null;
        result = FTruncatedHMAC;
        return result;
    }

    public TElTrustedCAsSSLExtension getTrustedCAs() {
        TElTrustedCAsSSLExtension result = null;
        result = FTrustedCAs;
        return result;
    }

    public TElUserNameSSLExtension getUserName() {
        TElUserNameSSLExtension result = null;
        result = FUserName;
        return result;
    }

    public TElECCurveSSLExtension getECCurves() {
        TElECCurveSSLExtension result = null;
        result = FECCurves;
        return result;
    }

    public TElECPointSSLExtension getECPoints() {
        TElECPointSSLExtension result = null;
        result = FECPoints;
        return result;
    }

    public boolean getStatelessTLS() {
        boolean result = false;
        result = FStatelessTLS;
        return result;
    }

    public void setStatelessTLS(boolean Value) {
        FStatelessTLS = Value;
    }

    public TElCertHashTypesSSLExtension getCertHashTypes() {
        TElCertHashTypesSSLExtension result = null;
        result = FCertHashTypes;
        return result;
    }

    public TElRenegotiationInfoSSLExtension getRenegotiationInfo() {
        TElRenegotiationInfoSSLExtension result = null;
        result = FRenegotiationInfo;
        return result;
    }

    /**
     * Replaces the held object without calling assign, so this container then refers to Value
     * itself and its Destroy frees Value.
     */
    public void setRenegotiationInfo(TElRenegotiationInfoSSLExtension Value) {
        FRenegotiationInfo = Value;
    }

    public TElHeartbeatHelloSSLExtension getHeartbeat() {
        TElHeartbeatHelloSSLExtension result = null;
        result = FHeartbeat;
        return result;
    }

    public TElSignatureAlgorithmsSSLExtension getSignatureAlgorithms() {
        TElSignatureAlgorithmsSSLExtension result = null;
        result = FSignatureAlgorithms;
        return result;
    }

    public TElSRPSSLExtension getSRP() {
        TElSRPSSLExtension result = null;
        result = FSRP;
        return result;
    }

    public TElExtendedMasterSecretExtension getExtendedMasterSecret() {
        TElExtendedMasterSecretExtension result = null;
        result = FExtendedMasterSecret;
        return result;
    }

    static {
        // Runs once when the class loads; the helper it calls has an empty body, so nothing is set
        // up.
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
        // typed constant initialization
    }
}
