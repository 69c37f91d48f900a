package unnamed;

/**
 * Listener that IoInventory.refresh checks between discovery steps so it can stop early.
 */
public interface DiscoveryReply extends ReplyListener {
	
	/**
	 * Returns true when the discovery has been interrupted.
	 */
	boolean isInterrupted();
}
