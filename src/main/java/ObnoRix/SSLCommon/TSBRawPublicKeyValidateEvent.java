/*
 * Wraps a callback that decides whether a raw public key should be accepted, called with a sender,
 * the key material and a TSBBoolean. A handler can be bound from a Callback implementation, a
 * TMethod, or an object plus a method name and parameter types, and invoke forwards the arguments
 * to it through the base class.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.TElPublicKeyMaterial;
import ObnoRix.Base.TSBBoolean;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBRawPublicKeyValidateEvent extends FpcBaseProcVarType {
	public TSBRawPublicKeyValidateEvent(Object inst, String methodName, Class[] args) {
		super(inst, methodName,args);
	}
	
	public TSBRawPublicKeyValidateEvent(TMethod meth) {
		super(meth);
	}
    public TSBRawPublicKeyValidateEvent() {
        super();
    }
	/**
	 * The three arguments are packed in the declared order, which must match the bound method's
	 * parameters.
	 */
	public final void invoke(TObject Sender, TElPublicKeyMaterial PublicKey, TSBBoolean Validate) {
		Object[] args = new Object[3];
		args[0] = Sender;
		args[1] = PublicKey;
		args[2] = Validate;
		invokeObjectFunc(args);
	}
	
	public TSBRawPublicKeyValidateEvent(final TSBRawPublicKeyValidateEvent.Callback callback) {
		// Binds by method name and parameter classes, so these must match the Callback interface
		// method exactly.
		super(callback, "tsbRawPublicKeyValidateEventCallback", new Class[]{TObject.class, TElPublicKeyMaterial.class, TSBBoolean.class});
	}
	
	public interface Callback {
		public void tsbRawPublicKeyValidateEventCallback(TObject Sender, TElPublicKeyMaterial PublicKey, TSBBoolean Validate);
	};
}
