/*
 * Lets an AdcBoolean table cell be edited with a centered check box while any other value falls
 * back to the standard check-box editing. A replacement EditorDelegate keeps the AdcBoolean it was
 * given and hands back an edited clone, so the editor's original delegate only serves
 * non-AdcBoolean values.
 */
package com.renlalio.apps.pac.plc.tagdb;

import com.renlalio.apps.pac.ui.CheckBoxCellEditor;
import com.renlalio.common.model.tag.AdcBoolean;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class BooleanCellEditor extends CheckBoxCellEditor
{
    private AdcBoolean currentBoolean;
    private DefaultCellEditor.EditorDelegate originalDelegate = null;

    public BooleanCellEditor()
    {
        init();
    }

    public BooleanCellEditor(JTable table)
    {
        super(table.getSelectionBackground().brighter());
        init();
    }

    private void init()
    {
        final JCheckBox checkBox = (JCheckBox)this.editorComponent;
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);

        // The inherited delegate is kept for the fallback path, and it is taken off the check box
        // so that only the replacement delegate answers its actions.
        originalDelegate = delegate;
        checkBox.removeActionListener(this.originalDelegate);
        delegate = new EditorDelegate()
        {
            @Override
            public void setValue(Object value)
            {
                if (value instanceof AdcBoolean)
                {
                    currentBoolean = (AdcBoolean)value;
                    boolean newValue = currentBoolean.getValue();
                    checkBox.setSelected(newValue);
                }
                else
                {
                    // Clearing the field makes getCellEditorValue defer to the original delegate
                    // for this non-AdcBoolean value.
                    currentBoolean = null;
                    originalDelegate.setValue(value);
                }
            }

            @Override
            public Object getCellEditorValue()
            {
                if (currentBoolean != null)
                {
                    // The check-box state goes onto the object returned by clone() rather than
                    // onto currentBoolean itself.
                    AdcBoolean copy = (AdcBoolean)currentBoolean.clone();
                    boolean newValue = checkBox.isSelected();
                    copy.setValue(newValue);
                    return copy;
                }

                return originalDelegate.getCellEditorValue();
            }
        };

        checkBox.addActionListener(this.delegate);
    }

}
