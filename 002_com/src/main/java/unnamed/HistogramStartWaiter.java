/*
 * Makes the start/stop histogram request blocking, using the same lock-and-flag handshake as
 * HistogramReadWaiter. runStart sends start flag 1 and returns the reply's rc. runReadCount sends
 * flag 0 and extracts the sample count from the reply parameters.
 */
package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

public class HistogramStartWaiter {
	
	private CommandResult reply;
	private Object lock = new Object();
	private boolean awaitingReply = true;
	
	public void setReply(CommandResult reply) {
		this.reply = reply;
	}
	
	public synchronized int runStart(RequestSender cmdFilter, AdcProjectLink link, int dataType) {
		HistogramStartTask task = new HistogramStartTask(cmdFilter, link, 1, dataType, this);
		new Thread(task).start();
		awaitReply();
		// The reply field is filled by setReply before signalReply releases the wait.
		return reply.getRc();
	}
	
	public synchronized int runReadCount(RequestSender cmdFilter, AdcProjectLink link, int dataType) {
		HistogramStartTask task = new HistogramStartTask(cmdFilter, link, 0, dataType, this);
		new Thread(task).start();
		awaitReply();
		int rc = reply.getRc();
		if (rc == 0) {
			// On rc 0, the parameter must be a Vector whose index 2 holds an Integer count.
			Vector v = (Vector) reply.getParameter();
			//index 2 contains the sample count
			int count = (Integer) v.get(2);
			if (count >= 0) return count;
		}
		// A non-zero rc or a negative count both give -1.
		return -1;
	}
	
	private void awaitReply() {
		synchronized (lock) {
			try {
				boolean interrupted = false;
				while (awaitingReply) {
					try {
						lock.wait();
					} catch (InterruptedException ie) {
						// An interrupt is recorded and restored after the wait, not used to end
						// it.
						interrupted = true;
					}
				}
				if (interrupted) Thread.currentThread().interrupt();
			}
			catch (Exception e) {
                AppLogger.logError(e);
            } finally {
                // Re-arms the flag so the waiter can be reused.
                awaitingReply = true;
            }
		}
	}
	
	public void signalReply() {
		synchronized (lock) {
			try {
				awaitingReply = false;
                lock.notifyAll();
			}
			catch (Exception e) {
                AppLogger.logError(e);
            }
		}
	}
}
