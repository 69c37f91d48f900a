package unnamed;

import java.util.List;

/**
 * This interface is for all objects that can be verified and updated if they have changes.
 */
public interface Verifiable
{
    /**
     * Nothing in this interface fixes the order of these calls.
     */
    public boolean hasChanges();
    public boolean verify();
    public void commit();

	public List<Operand> getEntries();
}
