/*
 * A typing combo box that works as a ValueControl. It remembers the value set from outside as the
 * initial value and tracks the last value reported. It calls its single listener when focus loss
 * or an action leaves a different trimmed selection, and isModified compares the current selection
 * with the initial value.
 */
package unnamed;

import com.renlalio.apps.ui.TypingComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

public class SelectionComboBox extends TypingComboBox implements ValueControl {

    private Object initialValue;
    private Object lastValue;
    private ValueListener changeListener;

    protected int columnCount = 150;

    public SelectionComboBox() {
        this(20);
    }

    public SelectionComboBox(int columns) {
        this(columns, false);
    }

    /**
     * Shorter constructors use 20 columns and ignoreCase false; the box registers itself as a
     * focus listener so focusLost below runs.
     */
    public SelectionComboBox(int columns, boolean ignoreCase) {
        super(columns);
        getTextField().setDocument(new com.renlalio.apps.pac.ui.ValidatingTextDocument(false, ignoreCase));
        addFocusListener(this);
    }

    public void bindTo(AutoCompleteDictionary p) {
        setTextHandler(p);
    }

    @Override
    public void focusLost(FocusEvent e) {
        super.focusLost(e);
        // A null selection becomes the string "null"; since lastValue may hold a non-String from
        // setDisplayValue, the first event after such a set always counts as a change.
        String stored = String.valueOf(getSelectedItem()).trim();
        if (!stored.equals(lastValue)) {
            lastValue = stored;
            if (changeListener != null) {
                changeListener.valueChanged(this, lastValue);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        String stored = String.valueOf(getSelectedItem()).trim();
        if (!stored.equals(lastValue)) {
            lastValue = stored;
            if (changeListener != null) {
                changeListener.valueChanged(this, lastValue);
            }
        }
    }

    @Override
    public Object getValue() {
        return getSelectedItem();
    }

    public Object getInitialValue() {
        return initialValue;
    }

    @Override
    public void setValue2(Object data) {
        initialValue = data;
        setDisplayValue(data);
    }

    @Override
    public void setDisplayValue(Object data) {
        // Recording the value here keeps a later event that leaves this same string in place from
        // notifying the listener.
        lastValue = data;
        setSelectedItem(data);
    }

    @Override
    public boolean isModified() {
        // Compares the untrimmed selection with the initial value, null-safe through
        // Objects.equals.
        return !java.util.Objects.equals(getValue(), initialValue);
    }

    @Override
    public void setListener(ValueListener l) {
        changeListener = l;
    }

    public void reset() {
    }
}
