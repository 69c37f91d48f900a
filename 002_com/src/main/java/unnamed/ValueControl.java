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
    public abstract Object getDisplayValue();
    public abstract void setValue2( Object object);
    public abstract void setDisplayValue( Object object);

    public abstract boolean isEnabled();

    public abstract void setListener( ValueListener listener);
    public abstract void addActionListener( ActionListener actionListener);

    public void refresh();
}
