package unnamed;

/**
 * Receives module reply data, together with the source object it came from.
 */
public interface ReplyListener2 extends DataListenerBase {
	void onReply(Object source, ModuleReplyData reply);	
}
