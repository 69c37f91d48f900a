/*
 * Edits a tag's Modbus start address as a fixed prefix plus an editable suffix of up to five
 * digits. Each edit looks up the first tag of the model row through TagDbTable, and
 * AddressPanel.setTag splits that tag's default address. The prefix, address / 100000, is shown as
 * a label, and the suffix goes into the AddressField. setTag also stores prefix * 100000 in
 * baseAddress, which getCellEditorValue adds back to the parsed suffix. stopCellEditing commits
 * only when the field passes verification.
 */
package unnamed;

import com.renlalio.apps.ui.IntegerDocument;
import com.renlalio.apps.pac.ui.RangeTextField;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * This cell editor replicates the TextField Cell Editor with some additional features.
 * It is dynamically configured based on the tag type.
 *  
 * @see com.renlalio.apps.pac.ui.RangeTextField
 */
public class ModbusAddressCellEditor extends DefaultCellEditor {

    /**
     * Wraps the same AddressField that DefaultCellEditor holds as its editor component, so the
     * text typed in the panel is what super.getCellEditorValue reads.
     */
    private AddressPanel panel;
    /**
     * Shared between setTag and getCellEditorValue; it holds the prefix of the tag currently being
     * edited.
     */
    private int baseAddress;
    
    public ModbusAddressCellEditor() {
        // This initial range is replaced for each tag in setTag.
        super(new AddressField(1, 65536));
        panel = new AddressPanel((AddressField)getComponent());
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Identify tag.
        int tagIndex = ((TagDbTable)table).getActualRowAt(row);
        // Only the first tag of the row's tag list is edited.
        AdcAbstractTag pt = (((TagDbTable)table).getTagModel().getRowTags(tagIndex)).get(0);

        // Extract tag information to populate UI.
        panel.setTag(pt);

        // The panel is returned instead of the bare field so that the prefix label is shown. The
        // superclass method is not called, so the field text comes from setTag and not from the
        // cell value.
        return panel;
    }

    // Combine the address prefix base with the edited suffix.
    @Override
    public Object getCellEditorValue() {
        // Example: for a default address of 400123, the prefix is 4, baseAddress is 400000 and the
        // suffix text is "123", so this returns 400123.
        String result = (String) super.getCellEditorValue();
        if (result != null && !result.isEmpty()) {
            try {
                int value = Integer.parseInt(result);
                return baseAddress + value;
            } catch (NumberFormatException ex) {
                // Unparseable text falls through to return 0, as does null or empty text.
                ex.printStackTrace();
            }
        }
        
        return 0;
    }

    @Override
    public boolean stopCellEditing() {
        // If verification fails, this stays false and editing remains active.
        boolean result = false;
        
        // Verify field before saving
        if (((RangeTextField)editorComponent).verify()) {
            result = super.stopCellEditing();

            // If the superclass refuses to stop, the edit is cancelled rather than left open.
            if (!result) {
                cancelCellEditing();
            }
        }
        
        return result;
    }

    /**
     * Modbus address editor.
     * 
     * The prefix (address / 100000) is shown as a non-editable label.
     * The suffix (address % 100000) is editable.
     */
    private class AddressPanel extends Box {

        private JLabel prefixLabel = new JLabel();
        private AddressField field;
        
        private AddressPanel(AddressField field) {
            super(BoxLayout.X_AXIS);
            this.field = field;
            setBackground(new Color(245,245,245));
            
            add(Box.createHorizontalGlue());
            add(prefixLabel);
            add(field);
        }
        
        private void setTag(AdcAbstractTag ptag) {
            // Populate or lookup the values to set
            int modbusAddr = ptag.getDefaultModbusStartAddr();
            int prefixAddr = 0;
            if (modbusAddr > 0) {
                // Example: 30001 / 100000 is 0, so the label shows 0 and the whole address is
                // edited as the suffix. Zero or negative addresses also give prefix 0 and suffix
                // 0.
                prefixAddr = modbusAddr / 100000;
            }

            // Address prefix
            prefixLabel.setText(String.valueOf(prefixAddr));
            baseAddress = prefixAddr * 100000;

            // Address suffix range
            field.setMinValue(ptag.getMinimumModbusStartAddr() - baseAddress);
            // The tag's allowed range is shifted into suffix terms; a range of 400001 to 465536
            // with base 400000 becomes 1 to 65536.
            field.setMaxValue(ptag.getMaximumModbusStartAddr() - baseAddress);
            
            // Suffixed value
            int baseValue = 0;
            if (modbusAddr > 0) {
                baseValue = modbusAddr % 100000;
            }
            field.setText(String.valueOf(baseValue));
            
            // Select all
            field.selectAll();
        }
        
        /**
         * Key bindings sent to the panel are handed to the field, so keystrokes typed while the
         * panel is the editor reach the text.
         */
        @Override
        protected boolean processKeyBinding(KeyStroke res, KeyEvent e, int condition, boolean pressed) {
            return field.processKeyBinding(res, e, condition, pressed);
        }
        
        @Override
        public void requestFocus() {
            // Focus requests on the panel go to the field, which is what accepts input.
            field.requestFocus();
        }
    }

    /**
     * Numeric field for the address suffix.
     */
    private static class AddressField extends RangeTextField {
        /**
         * Five columns and a five-digit document limit fit any suffix up to 99999; empty input is
         * rejected rather than treated as zero.
         */
        private AddressField(int minValue, int maxValue) {
            super(minValue, maxValue);
            setColumns(5);
            setAllowEmpty(false);
            setZeroIfEmpty(false);
            setMaximumSize(getPreferredSize());
            setBorder(BorderFactory.createEmptyBorder());
            setHorizontalAlignment(SwingUtilities.RIGHT);
            setFocusYieldable(false);

            ((IntegerDocument)getDocument()).setMaxLength(5);
        }
        
        @Override
        protected boolean processKeyBinding(KeyStroke res, KeyEvent e, int condition, boolean pressed) {
            // The override is declared in this package, which lets AddressPanel call the protected
            // method on an AddressField reference.
            return super.processKeyBinding(res, e, condition, pressed);
        }
    }
}
