/*
 * Turns the asynchronous histogram configure request into a blocking call. runConfigure starts a
 * HistogramConfigTask on a new thread and waits on a private lock. It returns once the task calls
 * setReply and then signalReply, giving the reply's rc.
 */
package unnamed;

import com.renlalio.common.model.histogram.AdcPlcHistogramData;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.comm.data.CommandResult;

public class HistogramReadWaiter {
	
	private CommandResult reply;
	/**
	 * Separate monitor for wait/notify, distinct from the waiter's own monitor that runConfigure
	 * holds.
	 */
	private Object lock = new Object();
	/**
	 * Cleared by signalReply; if the reply arrives before the wait begins, the loop sees false and
	 * does not block.
	 */
	private boolean awaitingReply = true;
	
	public void setReply(CommandResult reply) {
		this.reply = reply;
	}
	
	/**
	 * Synchronized, so each waiter runs only one configure at a time.
	 */
	public synchronized int runConfigure(RequestSender cmdFilter, AdcProjectLink link, AdcPlcHistogramData histogramData) {
		HistogramConfigTask task = new HistogramConfigTask(cmdFilter, link, histogramData, this);
		new Thread(task).start();
		awaitReply();
		return reply.getRc();
	}
	
	private void awaitReply() {
		synchronized (lock) {
			try {
				boolean interrupted = false;
				while (awaitingReply) {
					try {
						lock.wait();
					} catch (InterruptedException ie) {
						// An interrupt does not end the wait; it is recorded and restored after
						// the reply arrives.
						interrupted = true;
					}
				}
				if (interrupted) Thread.currentThread().interrupt();
			}
			catch (Exception e) {
                AppLogger.logError(e);
            } finally {
                // Re-arms the flag so the same waiter can run another request.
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
