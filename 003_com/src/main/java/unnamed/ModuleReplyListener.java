/*
 * A callback that receives per-module reply data along with a context object.
 */
package unnamed;

public interface ModuleReplyListener extends DataListenerBase {

	public void onModuleReply(Object contextP, ModuleReplyData replyDataP);

}
