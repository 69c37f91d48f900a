/*
 * A ReplyListener that can also report, through isReady, whether it is ready.
 */
package unnamed;

public interface ConditionalReplyListener extends ReplyListener {

	public boolean isReady();

}
