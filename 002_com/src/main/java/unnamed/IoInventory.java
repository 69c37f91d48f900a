package unnamed;

import lombok.SneakyThrows;

/**
 * Runs the discovery callback given as request data, passing itself as module access. Each step
 * sends a progress reply before its request.
 */
public class IoInventory extends BaseCommand 
                        implements ModuleAccess {
	
	private Callback procedure;
	
	public IoInventory() {
		super(true);
	}

	@Override
	public void attach(Operation request, Transport 
	                      executor) {
		super.attach(request, executor);
		
		// The request data must be a Callback, or the cast fails here at attach time.
		procedure = 
		   (Callback) request.getData();
	}

	@Override
	public void run() {		
		Response t = new Response();
		try {
			procedure.proc(this, t);
		}
		catch (InterruptedException ex) {
			// An interruption raised by refresh ends the callback and reports 655.
			t.setStatus(655);			
		}
		
		this.sendReply(t);
	}
	
	@Override
	public RawData getBuffers(RouteSource.Route route) {
		sendReply(new Response(
				656));
		
		Message msg = processPacket(
				new GetSystemDiscoverMapRequest(), route); 
		
		// Checked after each request, so a stop asked for by the listener takes effect between
		// steps.
		refresh();
		
		// No response or another response type yields null.
		return (msg instanceof GetSystemDiscoverMapResponse)?
				new RawData((GetSystemDiscoverMapResponse) msg) : 
					null;
	}

	@Override
	public BaseInfo getBase(int group, int base, 
	                          RouteSource.Route route) {
		sendReply(new Response(
				657, 
				new int[]{group, base}));
		
		Message msg = processPacket(
				new GetBaseDiscoverIdRequest(
						(byte) group, (byte) base), route); 
		
		refresh();
		
		return (msg instanceof GetBaseDiscoverIdResponse)?
				new BaseInfo((GetBaseDiscoverIdResponse) msg) : 
					null;
	}

	@Override
	public StatusInfo getStatus(int group, RouteSource.Route route, int 
	                            moduleMsk) {
		sendReply(new Response(
				658, group));
		
		Message msg = processPacket(
				new GetEdriveDiscoverTypeRequest(
						(byte) group, (byte) moduleMsk), route); 
		
		refresh();
		
		return (msg instanceof GetEdriveDiscoverTypeResponse)?
				new StatusInfo((GetEdriveDiscoverTypeResponse) msg) : 
					null;
	}
	
	/**
	 * SneakyThrows lets the checked InterruptedException escape without being declared, and run
	 * catches it.
	 */
	@Override
	@SneakyThrows
	public void refresh() {
		ReplyListener listener = session.getListener();
		
		if (listener instanceof DiscoveryReply) {
			if (((DiscoveryReply) listener).isInterrupted())
				throw new InterruptedException("Discovery interrupted");
		}
	}
	
	@Override
	public String toString() {
		return "I/O Inventory";
	}
}
