package ObnoRix.Base;

import java.util.concurrent.locks.ReentrantLock;

import org.freepascal.rtl.TObject;

/**
 * Guards a resource with an exclusive lock. The thread that holds it may take it again; each
 * waitToWrite needs its own done.
 */
public class TElSharedResource extends TObject
{
	private final ReentrantLock FLock = new ReentrantLock();
	
	/**
	 * Blocks until the calling thread holds the lock.
	 */
	public final void waitToWrite()
	{
		FLock.lock();
	}
	
	/**
	 * Releases one hold of the lock. The calling thread must hold it, or
	 * IllegalMonitorStateException is thrown.
	 */
	public final void done()
	{
		FLock.unlock();
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
}
