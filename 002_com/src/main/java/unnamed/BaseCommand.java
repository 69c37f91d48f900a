/*
 * Base for commands that run against an attached session and transport. attach must come before
 * run, because run implementations read the session's data and send through the connection. Each
 * run then reports one Response to the session's listener through sendReply.
 */
package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import unnamed.RouteSource.Route;

public abstract class BaseCommand implements Cloneable, Runnable {

	Operation session = null;
	Transport connection = null;
	private boolean readOnly;

	BaseCommand() {}
	
	BaseCommand(boolean readOnly) {
		this.readOnly = readOnly;
	}
	
	public void attach(Operation session, Transport connection) {
		this.session = session;
		this.connection = connection;
	}
	
	public boolean isReadOnly() {
		return readOnly;
	}

	int[] routeOf(ModuleAddress addr) {
		return addr != null ? addr.getRoute() : null;
	}
	
	public void detach() {
		session = null;
		connection = null;
	}
	
	/**
	 * The reply is dropped silently when no session is attached or the session has no listener.
	 */
	void sendReply(Response reply) {
		ReplyListener listener = session == null ? null : session.getListener();
		if(listener != null)
			listener.handleReply(session.getTarget(), reply);
	}

	/**
	 * On the scan route the request travels inside a RemoteCommandRequest, and a
	 * RemoteCommandResponse's nested bytes are parsed back into the actual reply. With no
	 * connection the reply is null.
	 */
	Message processPacket(Message request, Route route) {
		if (route == Route.scan)
			request = new RemoteCommandRequest(request);
		
		Message reply = connection == null ? null : connection.exchange(request);

		if (reply instanceof RemoteCommandResponse) {
			byte[] bytes = ((RemoteCommandResponse)reply).getNestedCommandData();
			if (bytes != null)
				reply = Message.parse(bytes);
		}

		return reply;
	}

	/**
	 * Object.clone makes a shallow copy, so the copy shares the session and connection until
	 * attach or detach replaces them.
	 */
	public BaseCommand copyCommand() {
		try
		{
			return (BaseCommand)super.clone();
		}
		catch (Exception ex)
		{
			throw new InternalError();
		}
	}

	@Override
	public Object clone() {
		return copyCommand();
	}

}
