/*
 * Keeps a device session alive by sending numbered PING operations from its own thread and turning
 * each reply into a SystemEvent for its listeners, with DeviceState registered from the start. The
 * loop pushes a ping onto the sender's command queue and blocks in awaitReply until handleReply,
 * or the mismatch timer, calls signalReply. It then sleeps for the current delay, which setDelay
 * can change and cut short. stop sets the stop flag, interrupts the thread and waits until run has
 * sent every listener a null event, cleared its references and set the thread to null.
 */
package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Timer;

import unnamed.PlcCommands.Command;

public class Heartbeat implements Runnable, ReplyListener {
	private Thread thread = null;
	private RequestSender messageQueue;
	private Object target = null;
	private short sequence = 0;
	/**
	 * Ping cycle time in seconds times 1000, so 5 gives 5000 ms. Targets other than
	 * AdcProjectLink2 use 3000.
	 */
	private final int pingIntervalMs;
	private int currentDelay;
	private volatile boolean stopped = false;
	/**
	 * These two flags are read and written under this object's monitor. Each wait loop sets its
	 * flag back to true before returning, ready for the next cycle.
	 */
	private boolean awaitingReply = true;
	private boolean sleeping = true;
	private Vector<SystemEventListener> listeners = new Vector<>();
	/**
	 * One-shot timer that releases the ping loop when a reply carries the wrong sequence number.
	 */
	private Timer replyTimer = new Timer(0, e -> signalReply());

	public Heartbeat(RequestSender messageQueue, Object target) {
		this.pingIntervalMs = 
				(target instanceof AdcProjectLink2) ?
						(((AdcProjectLink2) target).getPingCycleTime() * 1000) :
						3000;
		resetDelay();
		this.messageQueue = messageQueue;
		this.target =  target;
		replyTimer.setRepeats(false);
		thread = new Thread(this, "Heartbeat");
		addListener(DeviceState.getInstance());
	}

	public Thread getThread() {
		return thread;
	}

	public void addListener(SystemEventListener listener) {
		addListenerAndWake(listener, false);
	}

	/**
	 * The interrupt only shortens the startup sleep in run. The waits in awaitReply and sleepFor
	 * catch it and carry on.
	 */
	public void addListenerAndWake(SystemEventListener listener, boolean wake) {
		listeners.add(listener);
		if (wake) {
			getThread().interrupt();
		}
	}

	public void removeListener(SystemEventListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		getThread().start();
	}

	@Override
	public void run() {
		try {
			Thread.sleep(currentDelay);
		} catch (InterruptedException e1) {
			// ignore
		}
		ReplyQueue queue = messageQueue.getCommandQueue();
		// One Operation is reused for every ping; only its data, the sequence number, changes.
		Operation v = new Operation();
		v.setTarget(target);
		v.setOperation(Command.PING);
		v.setListener(this);
		while (!stopped) {
			v.setData(sequence);
			queue.push(v);
			awaitReply();
			sleepFor(currentDelay);
		}
		 // Iterates over a copy so listeners can remove themselves while handling the null event.
		 new ArrayList<>(listeners).forEach(listener -> listener.onEvent(target, null));
        listeners.clear();
        target = null;
        messageQueue = null;
        synchronized(this) {
            thread = null;
            notifyAll();
        }
	}

	/**
	 * wait releases the monitor, which lets run enter its final synchronized block, clear thread
	 * and call notifyAll.
	 */
	public synchronized void stop() {
		if (thread != null) {
			stopped = true;
			thread.interrupt();
			while (thread != null) {
				try {
					wait();
				} catch (InterruptedException e) {
					// clear any interrupts
				}
			}
		}
	}

	/**
	 * Clearing sleeping ends the current sleepFor early, so the next ping goes out at once. An
	 * unchanged delay wakes nothing.
	 */
	public synchronized void setDelay(int delay) {
		if (delay != this.currentDelay) {
			this.currentDelay = delay;
			sleeping = false;
			notify();
		}
	}

	/**
	 * Not synchronized and wakes nothing, so the restored interval applies from the next sleep.
	 */
	public void resetDelay() {
		currentDelay = pingIntervalMs;
	}

	@Override
	public void handleReply(Object target, Response t) {
		if (replyTimer.isRunning()) {
			replyTimer.stop(); 
		}
		int status = t.getStatus();
		Object data = t.getData();
		SystemStatus systemStatus = data instanceof SystemStatus ? (SystemStatus) data : null;
		if (target instanceof AdcProjectLink2) {
			((AdcProjectLink2) target).setSystemStatus(systemStatus == null ? null : systemStatus.getSystemStatus());
		}
		if (systemStatus != null && systemStatus.isValid()) {
			// Only the reply that echoes the current sequence produces an event. A nonzero status
			// or a null target yields an event with all fields 0.
			if (systemStatus.getMsgId2() == sequence) {
				int eventType = 0;
				short eventUpdate = 0;
				int eventMode = 0;
				if (status == 0 && target != null) {
	                // The counter skips 0 after wrapping: 32767 becomes -32768 and -1 becomes 1.
	                // So only the first ping carries 0, which HeartbeatQueue treats specially.
	                sequence += (sequence == -1) ? 2 : 1;
	                
	                // Extract the Event Update from the System Status
	                switch (systemStatus.getEventModeByte()) {
	                    // Only modes 65, 66 and 69 pass through; any other byte leaves the type at
	                    // 0.
	                    case 65:
	                        eventType = 65;
	                        break;
	                    case 66:
	                        eventType = 66;
	                        break;
	                    case 69:
	                        eventType = 69;
	                        break;
	                }
	                eventUpdate = systemStatus.getEventUpdate();
	                eventMode = systemStatus.getEventMode();
				}
				SystemEvent event = new SystemEvent(eventType, eventUpdate, eventMode);

				try {
					new ArrayList<>(listeners).forEach(listener -> listener.onEvent(target, event));
				} finally {
					// Called in finally so a listener that throws cannot stall the ping loop.
					signalReply();
				}
			} else {
				// did not see what we expected...
				replyTimer.setInitialDelay(currentDelay);
				replyTimer.start();
			}
		} else {
			// no valid status: close the session
			RequestSender.closeSession(target);
			signalReply();
		}
	}

	private synchronized void sleepFor(long millis) {
        Instant instant = Instant.now().plusMillis(millis);

        // The remaining time is recomputed after each wake, so early or spurious wake-ups do not
        // shorten the sleep.
        while (sleeping && !stopped && millis > 0) {
            try {
                wait(millis);
            } catch (InterruptedException e) {
                // ignore
            } catch (Exception e) {
                AppLogger.logError(e);
                break;
            }
            millis = Duration.between(Instant.now(), instant).toMillis();
        }

        sleeping = true;
	}

	private synchronized void awaitReply() {
        while (awaitingReply && !stopped) {
            try {
                wait();
            } catch (InterruptedException e) {
            } catch (Exception e) {
                AppLogger.logError(e);
                break;
            }
        }

        awaitingReply = true;
	}

	private synchronized void signalReply() {
        awaitingReply = false;
        notify();
	}
}
