/*
 * A password field used as a value control. setValue2 stores the original text, isModified
 * compares the current text with it, and a registered listener is told about text changes.
 */
package unnamed;

import javax.swing.JPasswordField;

public class PasswordFieldEditor extends JPasswordField implements ValueControl {
    private String originalText;

    private ValueListener changeListener;

    @Override
    public Object getValue() {
        return new String(getPassword());
    }

    public Object getOriginalValue() {
        return originalText;
    }

    @Override
    public void setValue2(Object value) {
        originalText = (value==null?null:value.toString());
        setDisplayValue(value);
    }

    @Override
    public void setDisplayValue(Object value) {
        String preValue = new String(getPassword());
        setText(value==null?null:value.toString());
        // Notifies only when the text actually changed, and passes the previous text.
        if(changeListener != null && !(new String(getPassword()).equals(preValue)))
            changeListener.valueChanged(this,preValue);
    }

    public void clear() {

    }

    @Override
    public boolean isModified() {
        // With no original value, the field always counts as modified.
        return (originalText == null || !(new String(getPassword()).equals(originalText)));
    }

    @Override
    public void setListener(ValueListener listener) {
        changeListener = listener;
    }
}
