package ObnoRix.SSLCommon;

import ObnoRix.Base.TNotifyEvent;

/**
 * Notify event fired by TElSSLClass with itself as sender.
 */
public final class TSBExtensionsPreparedEvent extends TNotifyEvent {
	public TSBExtensionsPreparedEvent() {
		super();
	}
	
	public TSBExtensionsPreparedEvent(Object inst, String methodName, Class[] args) {
		super(inst, methodName, args);
	}
}
