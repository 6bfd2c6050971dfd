package ObnoRix.SSLCommon;

import ObnoRix.Base.TNotifyEvent;

/**
 * Notify event fired by TElSSLClass with itself as sender.
 */
public final class TSBExtensionsReceivedEvent extends TNotifyEvent {
	public TSBExtensionsReceivedEvent() {
		super();
	}
	
	public TSBExtensionsReceivedEvent(Object inst, String methodName, Class[] args) {
		super(inst, methodName, args);
	}
}
