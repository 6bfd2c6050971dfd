/*
 * Wraps a TElTimer so that each of its ticks is passed to a replaceable TNotifyEvent, with this
 * wrapper as the sender. The interval is stored locally and pushed into the inner timer only by
 * start, so setInterval takes effect at the next start. stop disables the inner timer, and
 * getEnabled reads the inner timer's state.
 */
package ObnoRix.SSLCommon;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElTimer;
import ObnoRix.Base.TNotifyEvent;

import org.freepascal.rtl.TObject;

public class TElSSLRetransmissionTimer extends TObject
{
	TNotifyEvent FOnTimer;
	int FInterval;
	boolean FEnabled;
	TElTimer FTimer;
	
	public final boolean getEnabled()
	{
		boolean result = FTimer.getEnabled();
		return result;
	}
	
	final void handleTimer(TObject sender)
	{
		// With no handler assigned, a tick does nothing; the sender passed on is this wrapper, not
		// the inner timer.
		if (FOnTimer.method.code != null)
			FOnTimer.invoke(this);
		
	}
	
	public TElSSLRetransmissionTimer()
	{
		super();
		FOnTimer = new TNotifyEvent();
		FEnabled = false;
		FTimer = new TElTimer();
		FTimer.setEnabled(false);
		// The handler is bound by method name, so renaming or changing the signature of
		// handleTimer breaks this binding.
		FTimer.setOnTimer(new TNotifyEvent(this, "handleTimer", new Class[]{TObject.class}));
	}
	
	public void Destroy()
	{
		Object[] timerHolder = new Object[] { FTimer };
		SBUtils.freeAndNil(timerHolder);
		FTimer = (TElTimer)timerHolder[0];
		super.Destroy();
	}
	
	public final void start()
	{
		FTimer.setInterval(FInterval);
		FTimer.setEnabled(true);
	}
	
	public final void stop()
	{
		FTimer.setEnabled(false);
	}
	
	public int getInterval()
	{
		int result = 0;
		result = FInterval;
		return result;
	}
	
	public void setInterval(int Value)
	{
		FInterval = Value;
	}
	
	public TNotifyEvent getOnTimer()
	{
		TNotifyEvent result = new TNotifyEvent();
		FOnTimer.fpcDeepCopy(result);
		return result;
	}
	
	public void setOnTimer(TNotifyEvent Value)
	{
		Value.fpcDeepCopy(FOnTimer);
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
