package unnamed;

import javax.swing.JCheckBox;

/**
 * A check box that edits a Boolean value. setValue2 sets the original value and the shown
 * selection; isModified compares the selection with the original value. The listener hears each
 * change of the selection, with the new value.
 */
public class CheckBoxEditor extends JCheckBox implements ValueControl {

    private Boolean originalValue = Boolean.FALSE;
    private ValueListener listener;

    public CheckBoxEditor() {
        this((String) null);
    }

    /**
     * A check box without text, aligned in its cell (a SwingConstants value, e.g. CENTER).
     */
    public CheckBoxEditor(int horizontalAlignment) {
        this((String) null);
        setHorizontalAlignment(horizontalAlignment);
    }

    public CheckBoxEditor(String text) {
        super(text);
        addItemListener(e -> {
            if (listener != null) {
                listener.valueChanged(this, isSelected());
            }
        });
    }

    /**
     * @return Boolean.TRUE when checked
     */
    @Override
    public Object getValue() {
        return isSelected();
    }

    /**
     * Sets the original value and shows it; null counts as false.
     */
    @Override
    public void setValue2(Object value) {
        originalValue = toBoolean(value);
        setDisplayValue(originalValue);
    }

    /**
     * Shows the value without changing the original one; null counts as false.
     */
    @Override
    public void setDisplayValue(Object value) {
        setSelected(toBoolean(value));
    }

    /**
     * @return the original value set by setValue2
     */
    public Object getOriginalValue() {
        return originalValue;
    }

    @Override
    public boolean isModified() {
        return isSelected() != originalValue;
    }

    @Override
    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    private static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.valueOf(((String) value).trim());
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return Boolean.FALSE;
    }
}
