/*
 * Edits AdcDataType cells in a DecimalField through a replaced editor delegate. setValue stores
 * the cell's object in dataType and shows its text. getCellEditorValue returns a clone of that
 * object carrying the typed raw text. It marks the clone as a bad value when the field's
 * InputVerifier rejects the text, and sets the parsed value only when the text is accepted. The
 * DocumentListener methods print a trace and call onTextChanged, an empty hook.
 */
package unnamed;

import com.renlalio.apps.ui.DecimalField;
import com.renlalio.common.model.tag.AdcDataType;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.InputVerifier;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextCellEditor extends DefaultCellEditor implements DocumentListener {

    /**
     * Must be an AdcDataType set by setValue; a null value leaves it null, and getCellEditorValue
     * would then fail on the clone.
     */
    AdcDataType dataType;
    
    public TextCellEditor(DecimalField field) {
        super(field);

        // Undo default editing behavior (getCellEditValue)
        ((DecimalField)editorComponent).removeActionListener(delegate);

        // The old delegate was removed as the field's action listener before this one is created,
        // so Enter stops editing only through this delegate.
        delegate = new DefaultCellEditor.EditorDelegate() {

            @Override
            public void setValue(Object value) {
                // Any non-null value that is not an AdcDataType throws ClassCastException here.
                dataType = (AdcDataType)value;
                ((DecimalField)editorComponent).setText(value != null ? value.toString() : "");
            }

            @Override
            public Object getCellEditorValue() {
                DecimalField field = ((DecimalField)editorComponent);

                // Important to return an object so that the binding
                // can tell whether the value is OK.
                AdcDataType result = (AdcDataType)dataType.clone();
                // The raw text is stored even when it is rejected, so the returned object always
                // carries what the user typed.
                result.setRaw(field.getText());
                
                // Determine whether there is a problem.
                boolean goodInput = true;
                InputVerifier inputVerifier = field.getInputVerifier();
                if (inputVerifier != null && !inputVerifier.verify(field)) {
                    goodInput = false;
                }
                // Rejected input still returns an object, flagged bad, instead of null.
                result.setBadValue(!goodInput);
                
                // If edit is acceptable, let action listeners update table binding.
                if (goodInput) {
                    result.setValue(field.getText());
                }

                return result;
            }
        };

        ((DecimalField)editorComponent).addActionListener(delegate);

        ((DecimalField)editorComponent).setBackground(new Color(255,255,200));
    }

    /**
     * Empty hook that each document event calls; subclasses can override it to react to text
     * changes.
     */
    public void onTextChanged() {
    }
        
    @Override
    public void insertUpdate(DocumentEvent e) {
        System.out.println("insert");
        onTextChanged();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        System.out.println("remove");
        onTextChanged();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        System.out.println("update");
        onTextChanged();
    }

    @Override
    public void cancelCellEditing() {
        super.cancelCellEditing();
    }

    @Override
    public boolean stopCellEditing() {

        boolean result = false;

        result = super.stopCellEditing();

        return result;
    }
}
