package unnamed;

/**
 * A task for the operation queue that runs on a thread of its own (start3) when asked to: it sends
 * operations and waits for each reply (sendRequestAndWait, then getReplyCode and getReplyData),
 * and hands its result to the listener with replyWith. Status polls are spaced getPollSeconds
 * apart and given up after getPollCount tries.
 */
public abstract class AsyncReplyTask implements Runnable, ReplyListener {

	private final Object target;
	private final ReplyListener listener;
	private Thread worker;
	private int replyCode;
	private Object replyData;
	private boolean replyPending;

	public static int getPollSeconds() {
		return PlcDefaults.getDiscoveryWaitTime(2);
	}

	public static int getPollCount() {
		return PlcDefaults.getDiscoveryRetryCount(30);
	}

	protected AsyncReplyTask(Object target, ReplyListener listener, boolean ownThread) {
		this.target = target;
		this.listener = listener;
		if (ownThread) {
			worker = new Thread(this, getClass().getSimpleName());
		}
	}

	/**
	 * Starts the worker thread, or runs the task on the caller's thread when it has none.
	 */
	public void start3() {
		if (worker != null) {
			worker.start();
		} else {
			run();
		}
	}

	protected Object getTarget() {
		return target;
	}

	protected synchronized void sendRequestAndWait(PlcCommands.Command command, Object data) {
		replyPending = true;
		OperationQueue.getInstance().submitWithDefaultTimeout(new Operation(target, command, data, this));
		while (replyPending) {
			try {
				wait();
			} catch (InterruptedException e) {
				replyCode = 903;
				replyData = null;
				return;
			}
		}
	}

	@Override
	public synchronized void handleReply(Object source, Response reply) {
		replyCode = reply.getStatus();
		replyData = reply.getData();
		replyPending = false;
		notifyAll();
	}

	protected int getReplyCode() {
		return replyCode;
	}

	protected Object getReplyData() {
		return replyData;
	}

	protected void replyWith(int code, Object data) {
		if (listener != null) {
			listener.handleReply(target, new Response(code, data));
		}
	}

	/**
	 * Drops the worker thread once the task is done.
	 */
	protected void stopWorker() {
		worker = null;
	}
}
