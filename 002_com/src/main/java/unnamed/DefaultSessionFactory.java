/*
 * Hands out a new MessageSession, with its own reader thread, on each call.
 */
package unnamed;

public class DefaultSessionFactory implements LineSourceProvider {

	@Override
	public LineSource getLineSource() {
		return new MessageSession();
	}

}
