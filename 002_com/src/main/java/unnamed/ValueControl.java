package unnamed;

import java.awt.event.ActionListener;

/**
 * An interface for a Gui control that displays a value.
 */
public interface ValueControl {
    /**
     * Values pass as Object, so each implementation decides which concrete types it accepts.
     */
    public abstract Object getValue();
    /** The value as shown; the value itself unless the control shows it otherwise. */
    public default Object getDisplayValue() { return getValue(); }
    public abstract void setValue2( Object object);
    public abstract void setDisplayValue( Object object);

    /** A control that is no component is always enabled. */
    public default boolean isEnabled() { return true; }

    public abstract void setListener( ValueListener listener);
    public abstract void addActionListener( ActionListener actionListener);

    /** Shows the current value again. */
    public default void refresh() { setDisplayValue(getValue()); }

    /** True when the value differs from the one last set. */
    public abstract boolean isModified();

    /** Takes over an edit in progress; a control that applies each edit at once has none. */
    public default void commitEdit() { }
}
