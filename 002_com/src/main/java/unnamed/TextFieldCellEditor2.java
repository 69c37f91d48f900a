/*
 * Edits table cells in a text field, treating AdcDataType cells and plain values differently. The
 * constructor makes sure the field uses a FilteredDocument and swaps DefaultCellEditor's delegate
 * for one that records whether the edit is plain text. It can also commit the edit when focus is
 * lost. For AdcDataType cells, getCellEditorValue returns a clone that holds the raw text, a
 * bad-value flag from the InputVerifier, and the value only when the text is accepted; other cells
 * return the text as a String. Each edit also caps the length for AdcString values and requests
 * focus after the editor is shown.
 */
package unnamed;

import com.renlalio.apps.ui.FilteredDocument;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcString;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.InputVerifier;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class TextFieldCellEditor2 extends DefaultCellEditor {
    // Editing values will either be in raw AdcDataType value or raw text value, based on user code.
    // This distinction is abstracted by setValue/getCellEditorValue.
    Object editValue;
    /**
     * Set together with editValue in setValue and read in getCellEditorValue to choose between the
     * two return paths.
     */
    boolean editAsText;
    
    public TextFieldCellEditor2(JTextField textField) {
        // Defaults to no commit on focus loss and clearOnInput false.
        this(textField, false, false);
    }
    
    public TextFieldCellEditor2(JTextField textField, int clickCount) {
        this(textField, false, false);
        // The replaced delegate keeps DefaultCellEditor's click check, so with 2 a single click
        // does not start editing.
        setClickCountToStart(clickCount);
    }
    
    public TextFieldCellEditor2(JTextField textField, boolean focusStop, boolean clearOnInput) {
        super(textField);

        // Apply filter
        if (!(textField.getDocument() instanceof FilteredDocument)) {
            // A FilteredDocument the caller already installed is kept with its settings;
            // getTableCellEditorComponent casts the document to FilteredDocument and relies on
            // this.
            textField.setDocument(new FilteredDocument(clearOnInput));
        }

        // Undo default editing behavior (getCellEditValue)
        ((JTextField)editorComponent).removeActionListener(delegate);

        ((JTextField)editorComponent).setBackground(new Color(255,255,200));

        delegate = new DefaultCellEditor.EditorDelegate() {

            @Override
            public void setValue(Object value) {
                if (value instanceof AdcDataType) {
                    editValue = (AdcDataType)value;
                    editAsText = false;
                } else {
                    // A null value is kept as null for editing but shown as empty text.
                    editValue = value != null ? value.toString() : null;
                    editAsText = true;
                }
                ((JTextField)editorComponent).setText(value != null ? value.toString() : "");
            }

            @Override
            public Object getCellEditorValue() {
                JTextField field = ((JTextField)editorComponent);

                Object result;
                if (editAsText) {
                    // Plain cells always come back as a String; an Integer cell showing "42"
                    // returns "42".
                    result = field.getText();
                } else {
                    // Important to return an object so that the binding
                    // can tell whether the value is OK.
                    result = ((AdcDataType)editValue).clone();
                    // The clone leaves the cell's own object unchanged until the binding accepts
                    // the result.
                    AdcDataType adcResult = (AdcDataType)result;
                    adcResult.setRaw(field.getText());

                    // Determine whether there is a problem.
                    boolean goodInput = true;
                    InputVerifier inputVerifier = field.getInputVerifier();
                    if (inputVerifier != null && !inputVerifier.verify(field)) {
                        goodInput = false;
                    }
                    // Rejected text still returns an object, marked bad, so the binding can tell
                    // the edit failed.
                    adcResult.setBadValue(!goodInput);

                    // If edit is acceptable, let action listeners update table binding.
                    if (goodInput) {
                        adcResult.setValue(field.getText());
                    }
                }

                return result;
            }
        };

        ((JTextField)editorComponent).addActionListener(delegate);
        
        // When set, losing focus, whether temporary or permanent, commits the edit through
        // stopCellEditing.
        if (focusStop) {
            ((JTextField)editorComponent).addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                }

                @Override
                public void focusLost(FocusEvent e) {
                    if (e.isTemporary()) {
                        stopCellEditing();
                    } else {
                        stopCellEditing();
                    }
                }
            });
        }
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // For AdcString cells, the document's maximum length is set from that string's declared
        // length on each edit.
        if (value instanceof AdcString) {
            ((FilteredDocument)((JTextField)c).getDocument()).setMaxLength(((AdcString)value).getStrLength());
        }
        
        // Request focus for the editor once it is shown
        SwingUtilities.invokeLater(new Runnable() {
            // Runs after the current event, once JTable has added the editor component, so the
            // focus request can take effect.
            @Override
            public void run() {
                ((JTextField)editorComponent).requestFocusInWindow();
            }
        });
        
        return c;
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
