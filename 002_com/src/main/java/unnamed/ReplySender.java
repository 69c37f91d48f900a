package unnamed;

/**
 * A one-shot request: run builds the operation with createReply and queues it on the processor,
 * and the reply comes back to this object's handleReply. Without a processor the operation queue
 * is used.
 */
public abstract class ReplySender implements Runnable, ReplyListener {

	private RequestSender processor;
	private Object replyTarget;

	protected ReplySender() {
	}

	protected ReplySender(RequestSender processor, Object replyTarget) {
		this.processor = processor;
		this.replyTarget = replyTarget;
	}

	public abstract Operation createReply();

	public Object getReplyTarget() {
		return replyTarget;
	}

	public RequestSender getFilter() {
		return processor != null ? processor : OperationQueue.getInstance();
	}

	public void setProcessor(RequestSender processor) {
		this.processor = processor;
	}

	/**
	 * An operation that cannot be built is answered at once with status 1.
	 */
	@Override
	public void run() {
		Operation op = createReply();
		if (op == null) {
			handleReply(replyTarget, new Response(1));
			return;
		}
		getFilter().submitWithDefaultTimeout(op);
	}
}
