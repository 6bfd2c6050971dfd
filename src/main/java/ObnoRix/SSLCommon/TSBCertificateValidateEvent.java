/*
 * Wraps a callback that decides whether an X.509 certificate should be accepted, called with a
 * sender, the certificate and a TSBBoolean. A handler can be bound from a Callback implementation,
 * a TMethod, or an object plus a method name and parameter types, and invoke forwards the
 * arguments to it through the base class.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TSBBoolean;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBCertificateValidateEvent extends FpcBaseProcVarType {
	public TSBCertificateValidateEvent(Object inst, String methodName, Class[] args) {
		super(inst, methodName,args);
	}
	
	public TSBCertificateValidateEvent(TMethod meth) {
		super(meth);
	}
    public TSBCertificateValidateEvent() {
        super();
    }
	/**
	 * The three arguments are packed in the declared order, which must match the bound method's
	 * parameters.
	 */
	public final void invoke(TObject Sender, TElX509Certificate X509Certificate, TSBBoolean Validate) {
		Object[] args = new Object[3];
		args[0] = Sender;
		args[1] = X509Certificate;
		args[2] = Validate;
		invokeObjectFunc(args);
	}
	
	public TSBCertificateValidateEvent(final TSBCertificateValidateEvent.Callback callback) {
		// Binds by method name and parameter classes, so these must match the Callback interface
		// method exactly.
		super(callback,"tsbCertificateValidateEventCallback", new Class[]{TObject.class, TElX509Certificate.class, TSBBoolean.class});
	}
	
	public interface Callback {
		public void tsbCertificateValidateEventCallback(TObject Sender, TElX509Certificate X509Certificate, TSBBoolean Validate);
	};
}
