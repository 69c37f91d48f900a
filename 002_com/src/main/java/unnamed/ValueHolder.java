/*
 * Keeps a current value alongside a baseline so that isModified can report whether setDisplayValue
 * moved it away from what setValue2 last set.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.util.Comparator;

public class ValueHolder implements ValueControl {

    /**
     * The current value. The originalValue point to this object initially
     */
    private Object value;
    /**
     * This is the original value, used to determine whether the value has been modified or not.
     */
    private Object originalValue;

    /**
     * Optional; when it is null, isModified falls back to equals.
     */
    private Comparator<Object> comparator;

    public ValueHolder() {
    }

    /**
     * Value and baseline both start null, so a new holder is unmodified.
     */
    public ValueHolder(Comparator<Object> comparator) {
        this.comparator = comparator;
    }

    public ValueHolder(Object value) {
        setValue2(value);
    }

    @Override
    public Object getValue() {
        return value;
    }

    public Object getOriginalValue() {
        return originalValue;
    }

    @Override
    public void setValue2(Object value) {
        this.value = value;
        this.originalValue = value;
    }

    /**
     * Changes only the current value and leaves the baseline for isModified.
     */
    @Override
    public void setDisplayValue(Object value) {
        this.value = value;
    }

    @Override
    public boolean isModified() {
        Object value = getValue();
        Object originalValue = getOriginalValue();

        // A null value counts as modified only if the baseline is not null. For example, value "b"
        // against baseline "a" is modified, and with a comparator, a result of 0 means unmodified.
        if (value == null) {
            return originalValue != null;
        } else if (comparator == null) {
            return !value.equals(originalValue);
        } else {
            return comparator.compare(value, originalValue) != 0;
        }
    }

    @Override
    public void setListener(ValueListener listener) {
    }

    @Override
    public void addActionListener(ActionListener l) {
    }

    public void commit() {
    }


}
