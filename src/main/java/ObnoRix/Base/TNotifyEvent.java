package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TObject;

/**
 * Wraps a method pointer for handlers that take only the sender.
 */
public class TNotifyEvent extends FpcBaseProcVarType {
	public TNotifyEvent(Object inst, String methodName, Class[] args) {
		super(inst, methodName, args);
	}
	
	public TNotifyEvent() {
		super();
	}
	
	public void invoke(TObject Sender) {
		Object[] args = new Object[1];
		args[0] = Sender;
		invokeObjectFunc(args);
	}
	
}
