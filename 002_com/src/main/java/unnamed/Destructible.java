package unnamed;

/**
 * Implemented by objects that have an explicit destroy step.
 */
public interface Destructible
{
	/**
	 * Called to destroy this Destructible instance.
	 */
	public abstract void destruct();
}
