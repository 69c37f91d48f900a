/*
 * A callback that receives a Response together with a caller-defined context object.
 */
package unnamed;

public interface ReplyListener extends DataListenerBase {

	public void handleReply(Object contextP, Response responseP);

}
