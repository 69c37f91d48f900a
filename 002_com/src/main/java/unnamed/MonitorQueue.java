/*
 * Lazily started singleton sender for the third channel of a session. Its thread takes each
 * operation and dispatches it, or passes it to replyRetry while forwarding is on. forwarding is
 * volatile, so a change from another thread is seen at the next operation.
 */
package unnamed;

import com.renlalio.comm.data.ChannelSet;

public class MonitorQueue extends RequestSender {
	private static RequestSender instance = null;

	private volatile boolean forwarding = false;

	public static synchronized RequestSender getInstance() {
		if (instance == null) {
			instance = new MonitorQueue();
			instance.getThread().start();
		}
		return instance;
	}

	private MonitorQueue() {
		setThread(new Thread(this, "Monitor Message Queue"));
	}

	@Override
	public void run() {
		// Thread.interrupted clears the flag, so the catch below sets it again, which makes this
		// check end the loop.
		while (!Thread.interrupted()) {
			dispatchNext();
		}
		release();
	}

	@Override
	Transport resolveDevice(Object target) {
		ChannelSet channels = findSession(target);
		return channels != null ? channels.getThirdChannel() : null;
	}

	public void setForwarding(boolean forwarding) {
		this.forwarding = forwarding;
	}

	@Override
	public void release() {
		getCommandQueue().clear();
		super.release();
		instance = null;
	}

	private void dispatchNext() {
		try {
			Operation v = getCommandQueue().take();
			if (forwarding) {
				replyRetry(v);
				return;
			}
			dispatch(v);
		} catch (InterruptedException e) {
			getThread().interrupt();
		} catch (Exception e) {
			AppLogger.logError(e);
		}
	}
}
