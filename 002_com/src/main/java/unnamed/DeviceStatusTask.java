package unnamed;

/**
 * Queries one system's status and reports it to the request's listener. isCompleted turns true
 * only when the query gets no status response.
 */
public class DeviceStatusTask implements Runnable {
	private Operation request = null;
	private Transport executor = null;
	private boolean completed = false;
	private boolean suppressErrorReply;
	
	public DeviceStatusTask(Operation request, Transport executor, boolean suppressErrorReply) 
	{
		this.request = request;
		this.executor = executor;
		this.suppressErrorReply = suppressErrorReply;
	}
	
	@Override
	public void run() 
	{
		this.queryStatus();			
		// References are dropped after one run, so the task cannot be run a second time.
		this.releaseResources();
	}
	
	private void releaseResources() 
	{
		this.request = null;
		this.executor = null;
	}

	private void queryStatus() {		
		Short id = (Short) request.getData();
		
		GetSystemStatusRequest msg = new GetSystemStatusRequest(id, (short) 0);
		Message rsp = executor.exchange(msg);
						
		if (rsp instanceof SystemStatus) {
			this.sendReply(new Response(0, rsp));
		}
		else {
			completed = true;
			// With suppressErrorReply set, a failure sends nothing to the listener.
			if (!suppressErrorReply)
				this.sendReply(new Response(903));
		}
	}
	
	private void sendReply(Response t) {
		ReplyListener listener = request.getListener();
		if (listener != null)
			listener.handleReply(request.getTarget(), t);
	}

	public boolean isCompleted() {
		return completed;
	}
}
