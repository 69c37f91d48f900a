/*
 * Lazily started singleton sender for the first channel of a session. Its thread handles CONNECT,
 * DISCONNECT and RETRIEVE_USERS itself and dispatches every other operation. An operation that
 * throws is answered with replyUnknownDevice. After the loop ends, release runs and any operations
 * still queued are answered the same way.
 */
package unnamed;

import com.renlalio.comm.data.ChannelSet;

public class OperationQueue extends RequestSender {

	private static RequestSender instance = null;

	private OperationQueue() {
		setThread(new Thread(this, "Operation Message Queue"));
	}

	public static synchronized RequestSender getInstance() {
		if (instance == null) {
			instance = new OperationQueue();
			instance.getThread().start();
		}
		return instance;
	}

	@Override
	public void run() {
		ReplyQueue queue = getCommandQueue();
		// Keeps taking operations while the singleton exists or work is pending, and stops on
		// interrupt.
		while ((instance != null || !queue.isEmpty()) && !Thread.interrupted()) {
			processOne(queue);
		}
		release();
		// drain queue
		while (!queue.isEmpty()) {
			Operation v = null;
			try {
				v = queue.take();
				replyUnknownDevice(v);
			} catch (Exception e) {
				// v stays null when take itself throws.
				replyUnknownDevice(v);
			}
		}
	}

	@Override
	Transport resolveDevice(Object target) {
		ChannelSet channels = findSession(target);
		return channels != null ? channels.getFirstChannel() : null;
	}

	private void processOne(ReplyQueue messageQueue) {
		Operation v = null;
		try {
			v = messageQueue.take();
			switch (v.getOperation()) {
			case CONNECT:
				handleConnect(v);
				break;
			case DISCONNECT:
				handleDisconnect(v);
				break;
			case RETRIEVE_USERS:
				handleRetrieveUsers(v);
				break;
			default:
				dispatch(v);
				break;
			}
		} catch (InterruptedException e) {
			replyUnknownDevice(v);
			getThread().interrupt();
		} catch (Exception e) {
			replyUnknownDevice(v);
			AppLogger.logError(e);
		}
	}

	private void handleConnect(Operation v) {
		Response t = new Response();
		Object target = v.getTarget();
		Transport mainTransport = resolveDevice(target);
		if (mainTransport == null) {
			// A missing channel triggers session creation. If that also fails, the listener gets
			// status 1; RETRIEVE_USERS does the same.
			if ((mainTransport = createSession(target)) == null) {
				t.setStatus(1);
				sendReply(target, v.getListener(), t);
				return;
			}
		}
		// Passes the session looked up after any creation above.
		new ConnectSessionTask(v, mainTransport, findSession(target), target).run();
	}

	private void handleDisconnect(Operation v) {
		Response t = new Response();
		Transport mainTransport = resolveDevice(v.getTarget());
		// Nothing to disconnect counts as success, status 0.
		if (mainTransport == null) {
			t.setStatus(0);
			sendReply(v.getTarget(), v.getListener(), t);
			return;
		}
		new DisconnectSessionTask(v, mainTransport).run();
	}

	private void handleRetrieveUsers(Operation v) {
		Object target = v.getTarget();
		Transport mainTransport = resolveDevice(target);
		if (mainTransport == null) {
			if ((mainTransport = createSession(target)) == null) {
				Response t = new Response();
				t.setStatus(1);
				sendReply(v.getTarget(), v.getListener(), t);
				return;
			}
		}
		new ListAccountsTask(v, mainTransport).run();
	}

}
