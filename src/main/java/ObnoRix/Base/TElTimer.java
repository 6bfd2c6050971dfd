package ObnoRix.Base;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.freepascal.rtl.TObject;

/**
 * Fires OnTimer every Interval milliseconds while enabled, passing this timer as the sender. The
 * ticks run one at a time on a daemon thread of the timer's own, never overlapping; the next tick
 * comes Interval ms after the previous one returns. The handler may enable or disable this timer
 * from within a tick: the lock is not held while it runs.
 */
public class TElTimer extends TObject
{
	private final Object FLock = new Object();
	private final TNotifyEvent FOnTimer = new TNotifyEvent();
	private int FInterval = 1000;
	private boolean FEnabled = false;
	private ScheduledThreadPoolExecutor FScheduler;
	private ScheduledFuture<?> FTask;
	// Counts schedules; a tick of an older schedule finds it changed and does not fire.
	private long FGeneration;
	
	/**
	 * Starts with Enabled false and Interval 1000 ms.
	 */
	public TElTimer()
	{
		super();
	}
	
	/**
	 * Cancels the current schedule and, when enabled with an Interval above 0, starts a new one.
	 * Called with FLock held.
	 */
	private void updateTimer()
	{
		FGeneration++;
		if (FTask != null)
		{
			FTask.cancel(false);
			FTask = null;
		}
		if (FEnabled && (FInterval > 0))
		{
			if (FScheduler == null)
			{
				FScheduler = new ScheduledThreadPoolExecutor(1, new ThreadFactory()
				{
					public Thread newThread(Runnable r)
					{
						Thread t = new Thread(r, "TElTimer");
						t.setDaemon(true);
						return t;
					}
				});
				FScheduler.setRemoveOnCancelPolicy(true);
			}
			final long generation = FGeneration;
			FTask = FScheduler.scheduleWithFixedDelay(new Runnable()
			{
				public void run()
				{
					tick(generation);
				}
			}, FInterval, FInterval, TimeUnit.MILLISECONDS);
		}
	}
	
	/**
	 * Fires only while the schedule that queued this tick is still the current one and a handler
	 * is assigned. An exception from the handler goes to the thread's uncaught exception handler
	 * and the timer keeps running.
	 */
	private void tick(long generation)
	{
		TNotifyEvent handler = new TNotifyEvent();
		synchronized (FLock)
		{
			if (!FEnabled || (generation != FGeneration))
				return;
			FOnTimer.fpcDeepCopy(handler);
		}
		if (handler.method.code != null)
		{
			try
			{
				handler.invoke(this);
			}
			catch (RuntimeException e)
			{
				Thread t = Thread.currentThread();
				t.getUncaughtExceptionHandler().uncaughtException(t, e);
			}
		}
	}
	
	public boolean getEnabled()
	{
		boolean result = false;
		synchronized (FLock)
		{
			result = FEnabled;
		}
		return result;
	}
	
	/**
	 * Enabling an enabled timer, or disabling a disabled one, changes nothing. Once disabled, no
	 * further tick fires; a tick already running finishes.
	 */
	public void setEnabled(boolean Value)
	{
		synchronized (FLock)
		{
			if (FEnabled == Value)
				return;
			FEnabled = Value;
			updateTimer();
		}
	}
	
	/**
	 * In milliseconds. A change while enabled restarts the schedule; at 0 or below the timer does
	 * not fire.
	 */
	public void setInterval(int Value)
	{
		synchronized (FLock)
		{
			if (FInterval == Value)
				return;
			FInterval = Value;
			if (FEnabled)
				updateTimer();
		}
	}
	
	/**
	 * Copies the handler into the held event. null clears it.
	 */
	public void setOnTimer(TNotifyEvent Value)
	{
		synchronized (FLock)
		{
			if (Value != null)
				Value.fpcDeepCopy(FOnTimer);
			else
				new TNotifyEvent().fpcDeepCopy(FOnTimer);
		}
	}
	
	/**
	 * Stops the timer and lets its thread end.
	 */
	public void Destroy()
	{
		synchronized (FLock)
		{
			FEnabled = false;
			updateTimer();
			if (FScheduler != null)
			{
				FScheduler.shutdown();
				FScheduler = null;
			}
		}
		super.Destroy();
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
