// Stand-in for the commercial JIDE Grids class QuickTableFilterField (not on Maven Central): a text field that hides the rows of a table model not containing the typed text.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

import com.jidesoft.converter.ObjectConverterManager;

public class QuickTableFilterField extends JPanel {

    private final FilterableTableModel displayModel;
    private final JTextField textField;
    private String hintText;
    private boolean objectConverterManagerEnabled;

    public QuickTableFilterField(TableModel model) {
        super(new BorderLayout());
        textField = new JTextField(20) {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (hintText != null && getText().isEmpty() && !hasFocus()) {
                    g.setColor(Color.GRAY);
                    g.drawString(hintText, getInsets().left + 2, getBaseline(getWidth(), getHeight()));
                }
            }
        };
        add(textField, BorderLayout.CENTER);
        displayModel = new FilterableTableModel(model);
        displayModel.addFilter(0, new AbstractTableFilter<Object>("Quick filter") {
            @Override
            public boolean isValueFiltered(Object value) {
                return !rowMatches(getRowIndex());
            }
        });
        textField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                displayModel.setFiltersApplied(!textField.getText().isEmpty());
            }

            public void removeUpdate(DocumentEvent e) {
                displayModel.setFiltersApplied(!textField.getText().isEmpty());
            }

            public void changedUpdate(DocumentEvent e) {
                displayModel.setFiltersApplied(!textField.getText().isEmpty());
            }
        });
    }

    /** Whether any cell of the row holds the text, ignoring case. */
    private boolean rowMatches(int row) {
        String text = textField.getText().toLowerCase();
        TableModel model = displayModel.getActualModel();
        for (int column = 0; column < model.getColumnCount(); column++) {
            Object value = model.getValueAt(row, column);
            if (value == null) {
                continue;
            }
            String shown = objectConverterManagerEnabled ? ObjectConverterManager.toString(value) : value.toString();
            if (shown != null && shown.toLowerCase().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The model to show in the table: the given one with the rows the text does not match hidden. */
    public TableModel getDisplayTableModel() {
        return displayModel;
    }

    public JTextField getTextField() {
        return textField;
    }

    public String getHintText() {
        return hintText;
    }

    /** Grey text shown while the field is empty. */
    public void setHintText(String hintText) {
        this.hintText = hintText;
        textField.repaint();
    }

    /** Whether cells are matched by the text their converters give rather than by toString. */
    public void setObjectConverterManagerEnabled(boolean enabled) {
        this.objectConverterManagerEnabled = enabled;
    }

    public boolean isObjectConverterManagerEnabled() {
        return objectConverterManagerEnabled;
    }
}
