package unnamed;

/**
 * This interface is for all objects that provide a description and can be reset.
 */
public interface Describable
{
    public String getDescription();
    /**
     * Declared with no return value, so callers get no result from a reset.
     */
    public void reset();
}
