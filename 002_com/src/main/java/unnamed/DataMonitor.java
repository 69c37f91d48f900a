package unnamed;

/*
 * Base class for a data monitor thread that produces a request
 * and pauses between submissions until it is stopped or the
 * connection goes offline.
 */
public class DataMonitor implements Runnable, ReplyListener {
	
	private		int								priority = 1;
	/**
	 * stop() writes this from another thread and the monitor thread reads it, so it must stay
	 * volatile.
	 */
	private		volatile boolean				stopRequested = false;
	private     boolean							busy;
	private 	Thread							fThread;
	private    	DataListenerBase				fDataListener;
	private 	RequestSender					fSession; 
	private 	Object 							fTarget;
	private 	final Object fspinLock = new Object();
	/**
	 * True means no signal is pending. signal() sets it false so a later awaitNotify returns at
	 * once. awaitNotify always sets it back to true, so each signal is consumed once.
	 */
	private 	boolean fNotified = true;

	/**
	 * DataMonitor constructor no-arg
	 */
	public DataMonitor() {
	}
	/**
	 * DataMonitor constructor with reply session, reply target, and monitor name.
	 */
	public DataMonitor(RequestSender s, Object t, String name) {
		this(s, t, null, name);
	}
	/**
	 * DataMonitor constructor with reply session, reply target, reply callback, and monitor name.
	 */
	public DataMonitor(RequestSender s, Object t, DataListenerBase dataListener, String name) {
		fSession = s;
		fTarget = t;
		fDataListener = dataListener;
		// The thread is created here but only started by startThread.
		fThread = new Thread(this, name == null ? "Data Monitor" : name);
	}

	public RequestSender getSession() {
		return fSession;
	}

	public Object getTarget() {
		return fTarget;
	}
	/**
	 * Answer the data listener object.
	 */
	public DataListenerBase getListener() {
		return fDataListener;
	}
	/**
	 * Check to see if monitor is not idle.
	 */
	public boolean isBusy() {
		return this.busy;
	}
	/**
	 * Check to see if monitor is idle.
	 */
	public boolean isIdle() {
		return !isBusy();
	}
	/**
	 * Set busy flag.
	 */
	public void setBusy(boolean isBusy) {
		this.busy = isBusy;
	}
	/**
	 * Start the thread.
	 */
	public void startThread() {
		fThread.start();
	}
	/**
	 * Clear monitor attributes that support message protocol.
	 */
	public synchronized void clear() {
		// This is synchronized with stop(), so stop never interrupts a thread that is being
		// dropped. After clear, stop only sets the flag.
		this.fSession = null;
		this.fTarget = null;
		this.fThread = null;
	}
	/**
	 * Run the processing loop if there is a session and the monitor may run, then clear.
	 */
	@Override
	public void run() {
		if ( this.fSession != null && this.canRun() )  
			processLoop();
			
		// This runs even when the loop is skipped, so a monitor runs only once; fThread is null
		// afterwards.
		clear();
	}
	/**
	 * Set flag and interrupt thread
	 */
	public synchronized void stop() {
		this.stopRequested = true;
		if ( this.fThread != null ) {
			this.fThread.interrupt();
		}
	}
	/**
	 * Answer whether stop has been requested
	 */
	public boolean isStopRequested() {
		return stopRequested;
	}
	public void awaitNotify() {
		synchronized(fspinLock) {
			// An interrupt ends the wait silently and still consumes the signal.
			try {
				// wait only if not already signalled
				if ( fNotified )
					fspinLock.wait();
			}
			catch(InterruptedException e) {
			}
			catch(Exception e) {
				AppLogger.logError(e);
			}
			finally {
				fNotified = true;
			}
		}
	}
	public void signal() {
		synchronized(fspinLock) {
			try 
			{
				fNotified = false;
				fspinLock.notifyAll();
			}
			catch(Exception e) {
				AppLogger.logError(e);
			}
		}
	}
	/**
	 * Create the request and loop submitting it and pausing while idle and online.
	 */
	public void processLoop() {
		Operation request = this.createMessage();
		setBusy(false);
		while (isIdle()&&!isStopRequested())
		{
			if (request != null)
			{
				// A null request is skipped, but the loop still pauses and rechecks the
				// connection.
				this.fSession.submitWithDefaultTimeout(request);
			}
			this.pause();
			if (!ConnectionState.isOnline())
				break;
		}
	}
	/**
	 * Answer a message request.
	 */	
	public Operation createMessage(){
		// Subclasses override this. The default null means nothing is submitted.
		return null;
	}
	/**
	 * Pause the thread.
	 */
	public void pause(){
	}
	
	/**
	 * Handle generic API reply.
	 * If the reply is valid, then call the handler.
	 */
	@Override
	public void handleReply( Object token, Response response )
	{
	    int rc = response.getStatus();
	    
		// Only a zero status reaches onReplyOk, and only when a data listener is set and
		// shouldHandleReply allows it.
		if ((rc == 0) && shouldHandleReply() && this.fDataListener!=null){
			onReplyOk();
		}
	}
	
	public void onReplyOk() {
	}
	
	public boolean canRun() {
		return true;
	}
	
	public boolean shouldHandleReply() {
		return true;
	}
	
}
