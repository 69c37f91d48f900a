/*
 * Runnable base that holds a request session for subclasses such as MonitorRegistry.
 */
package unnamed;

/*
 * Base class for a monitor thread that holds a request session.
 */
public class MonitorBase implements Runnable {

	protected int priority = 1;
	protected Object owner = null;
	protected Object lock = new Object();

	private Thread thread = null;
	private RequestSender session = null;

	protected MonitorBase() {
		super();
	}
	public RequestSender getSession() {
		return session;
	}
	public void setSession(RequestSender session) {
		this.session = session;
	}
	@Override
	public void run() {
		this.thread = Thread.currentThread();
		// Spins without sleeping until this thread is interrupted, then clear drops the session
		// and the thread reference.
		while (! thread.isInterrupted()) {
		}
		this.clear();
	}
	public void clear() {
		
		this.session = null;
		this.thread = null;
	}
}
