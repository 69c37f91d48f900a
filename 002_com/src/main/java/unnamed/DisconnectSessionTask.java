package unnamed;

/**
 * Runs DISCONNECT on a session's channel. Reply status 1 becomes 0, 2 (not connected) becomes
 * 905, any other code 900, and no reply 904.
 */
public class DisconnectSessionTask implements Runnable {

	private Operation request;
	private Transport executor;

	public DisconnectSessionTask(Operation request, Transport executor) {
		this.request = request;
		this.executor = executor;
	}

	@Override
	public void run() {
		disconnect();
		request = null;
		executor = null;
	}

	private void disconnect() {
		Response reply = new Response(904);
		Message msg = executor.exchange(new DisconnectRequest2());
		if (msg instanceof DisconnectResponse2) {
			int status = ((DisconnectResponse2) msg).getStatusCode();
			reply.setStatus(status == 1 ? 0 : status == 2 ? 905 : 900);
		}
		ReplyListener listener = request.getListener();
		if (listener != null) {
			listener.handleReply(request.getTarget(), reply);
		}
	}
}
