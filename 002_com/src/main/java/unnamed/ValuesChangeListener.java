package unnamed;

import java.util.List;

/**
 * A listener interface for notification of changes to a list of values.
 */
public interface ValuesChangeListener
{
    /**
     * Receives the whole list before and after the change.
     */
    void onValuesChanged(List<? extends Object> oldValues, List<? extends Object> newValues);
}
