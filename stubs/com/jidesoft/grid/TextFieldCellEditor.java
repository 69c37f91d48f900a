// Stand-in for the commercial JIDE Grids class TextFieldCellEditor (not on Maven Central): edits a cell in a text field, converting text to the cell's class.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class TextFieldCellEditor extends ContextSensitiveCellEditor {

    protected JTextField _textField;
    private final Border normalBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);

    public TextFieldCellEditor() {
        this(String.class);
    }

    public TextFieldCellEditor(Class<?> type) {
        setType(type);
        setClickCountToStart(2);
        _textField = new JTextField();
        _textField.setBorder(normalBorder);
        if (type != null && Number.class.isAssignableFrom(type)) {
            _textField.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        _textField.addActionListener(e -> stopCellEditing());
    }

    public JTextField getTextField() {
        return _textField;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        _textField.setBorder(normalBorder);
        _textField.setText(toText(value));
        return _textField;
    }

    public Object getCellEditorValue() {
        String text = _textField.getText();
        if (text.isEmpty() && getType() != String.class) {
            return null;
        }
        return fromText(text);
    }

    @Override
    public boolean stopCellEditing() {
        String text = _textField.getText();
        if (!text.isEmpty() && getType() != null && getType() != String.class && getType() != Object.class
                && fromText(text) == null) {
            _textField.setBorder(BorderFactory.createLineBorder(Color.RED));
            return false;
        }
        return super.stopCellEditing();
    }
}
