/*
 * Holds a current map and a snapshot copied when the value was last set, so isModified can tell
 * whether the displayed map has moved away from it. setValue2 replaces both maps, while
 * setDisplayValue replaces only the current one. Listener registration and reset do nothing.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.util.HashMap;

public class StateHolder<K, V> implements ValueControl {

    protected HashMap<K, V> snapshot = null;
    protected HashMap<K, V> current = null;

    public HashMap<K, V> getCurrent() {
        return current;
    }

    public HashMap<K, V> getSnapshot() {
        return snapshot;
    }

    @Override
    public void setValue2(Object value) {
        current = (HashMap) value;
        snapshot = (HashMap) current.clone();
    }

    @Override
    public void setDisplayValue(Object value) {
        current = (HashMap) value;
    }

    @Override
    public boolean isModified() {
        // Two nulls count as unmodified, and a null current against a non-null snapshot counts as
        // modified.
        return (current != null && !current.equals(snapshot)) || (current == null && snapshot != null);
    }

    @Override
    public void setListener(ValueListener listener) {
        /* Do nothing */
    }

    @Override
    public void addActionListener(ActionListener listener) {
        /* Do nothing */
    }

    public void reset() {
        /* Do nothing */
    }

    public Object getSnapshotValue() {
        return getSnapshot();
    }

    @Override
    public Object getValue() {
        return getCurrent();
    }
}
