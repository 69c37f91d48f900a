/*
 * Table cell editor around a RangeTextField that lets editing stop only when the field verifies.
 * Its delegate remembers the AdcDataType handed to the editor. It returns a clone holding the
 * typed text, a bad-value flag from verify and, when valid, the parsed value. The DocumentListener
 * methods all forward to onTextChanged for subclasses.
 */
package unnamed;

import com.renlalio.apps.pac.ui.RangeTextField;
import com.renlalio.common.model.tag.AdcDataType;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class VerifiedCellEditor extends DefaultCellEditor implements DocumentListener
{
    public VerifiedCellEditor(final RangeTextField txtField)
    {
        super(txtField);
        txtField.setFocusYieldable(false);
        // The superclass constructor registers its own delegate on the field; removing it before
        // the delegate is replaced keeps Enter from reaching the discarded one.
        txtField.removeActionListener(delegate);

        txtField.setBackground(new Color(255, 255, 200));

        delegate = new EditorDelegate()
        {
            private AdcDataType currentValue;

            public void setValue(Object value)
            {
                // Cell editors are always passed an AdcDataType object or null if the cell is empty
                currentValue = (AdcDataType) value;
                txtField.setText(value != null ? value.toString() : "");
            }

            public Object getCellEditorValue()
            {
                // Needs a non-null value from setValue, since the clone is taken from it; only the
                // clone receives the new text and value.
                AdcDataType cellValue = (AdcDataType)currentValue.clone();
                cellValue.setRaw(txtField.getText());
                cellValue.setBadValue(!txtField.verify());
                if (!cellValue.isBadValue())
                    cellValue.setValue(txtField.getText());
                return cellValue;
            }
        };
        txtField.addActionListener(delegate);
    }

    /**
     * A notification from the Document event.
     * <p/>
     * An extra method to allow subclasses to override as needed.
     */
    public void onTextChanged()
    {

    }

    public void insertUpdate(javax.swing.event.DocumentEvent e)
    {
        onTextChanged();
    }

    public void removeUpdate(javax.swing.event.DocumentEvent e)
    {
        onTextChanged();
    }

    public void changedUpdate(javax.swing.event.DocumentEvent e)
    {
        onTextChanged();
    }

    public boolean stopCellEditing()
    {
        boolean stopped = false;
        synchronized (editorComponent)
        {
            if (((RangeTextField) editorComponent).verify())
            {
                // If verify passes but the superclass refuses to stop, the edit is cancelled. If
                // verify fails, false is returned and editing continues.
                if (!(stopped = super.stopCellEditing()))
                {
                    cancelCellEditing();
                }
            }
        }
        return stopped;
    }
}
