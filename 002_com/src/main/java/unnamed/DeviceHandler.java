package unnamed;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One PLC connected to the simulated HMI. Web requests for it are queued here until the PLC
 * fetches them (JSON_GET), and each answer it sends back (JSON_PUT) is handed to the web request
 * with the same transaction id. A request left unanswered longer than the timeout is given up and
 * its waiter gets an empty answer.
 */
public class DeviceHandler {

	private final InetAddress address;
	private final byte[] macAddress;
	private final int[] validRequests;
	private final LinkedBlockingQueue<ReplyEnvelope> outgoing = new LinkedBlockingQueue<>();
	private final Map<Integer, RequestFrame> awaiting = new ConcurrentHashMap<>();
	private volatile int timeoutSeconds = 10;

	public DeviceHandler(InetAddress address, byte[] macAddress, int[] validRequests) {
		this.address = address;
		this.macAddress = macAddress;
		this.validRequests = validRequests;
	}

	public byte[] getMacAddress() {
		return macAddress;
	}

	public boolean accepts(int requestType) {
		for (int type : validRequests) {
			if (type == requestType) {
				return true;
			}
		}
		return false;
	}

	public void setTimeout(int seconds) {
		timeoutSeconds = seconds;
	}

	public void queue(RequestFrame frame) {
		awaiting.put(frame.frameId, frame);
		outgoing.add(new ReplyEnvelope(frame.frameId, frame));
	}

	/**
	 * Length of the next queued request, 0 when none is waiting.
	 */
	public int nextReplyLength() {
		expire();
		ReplyEnvelope next = outgoing.peek();
		return next == null ? 0 : ((RequestFrame) next.payload).frameBytes.length;
	}

	/**
	 * Takes the next queued request's bytes, an empty array when none is waiting.
	 */
	public byte[] takeReply() {
		ReplyEnvelope next = outgoing.poll();
		return next == null ? new byte[0] : ((RequestFrame) next.payload).frameBytes;
	}

	public int pendingReplyCount() {
		return outgoing.size();
	}

	/**
	 * Hands the PLC's answer to the web request that waits for this transaction.
	 */
	public void handleDataResponse(short frameType, int transactionId, byte[] data) {
		RequestFrame request = awaiting.remove(transactionId);
		if (request == null) {
			return;
		}
		ReceivedFrame reply = new ReceivedFrame(frameType, transactionId, data);
		LatencyTracker.addSample((int) (System.currentTimeMillis() - request.timeStamp));
		if (request.outbox != null) {
			request.outbox.offer(reply.payload);
		}
	}

	private void expire() {
		long limit = System.currentTimeMillis() - timeoutSeconds * 1000L;
		awaiting.values().removeIf(request -> {
			if (request.timeStamp >= limit) {
				return false;
			}
			outgoing.removeIf(e -> e.id == request.frameId);
			if (request.outbox != null) {
				request.outbox.offer(new byte[0]);
			}
			return true;
		});
	}
}
