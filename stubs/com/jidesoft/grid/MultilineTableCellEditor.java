// Stand-in for the commercial JIDE Grids class MultilineTableCellEditor (not on Maven Central): edits text of several lines in a scrolling text area.
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

public class MultilineTableCellEditor extends ContextSensitiveCellEditor {

    protected JTextArea _textArea;
    protected JScrollPane _scrollPane;
    private int editorStyle;

    public MultilineTableCellEditor() {
        setType(String.class);
        setClickCountToStart(2);
        _textArea = new JTextArea();
        _scrollPane = new JScrollPane(_textArea);
        _scrollPane.setBorder(null);
    }

    public JTextArea getTextArea() {
        return _textArea;
    }

    /** How the text may be changed: 0 keeps the text area's own setting, 3 lets it be edited, others show it read-only. */
    public int getEditorStyle() {
        return editorStyle;
    }

    public void setEditorStyle(int editorStyle) {
        this.editorStyle = editorStyle;
    }

    public void setCellEditorValue(Object value) {
        _textArea.setText(value == null ? "" : toText(value));
        _textArea.setCaretPosition(0);
    }

    /** Sets the text area up for editing: wrapping at words, all text selected. */
    protected void customizeTextArea() {
        _textArea.setLineWrap(true);
        _textArea.setWrapStyleWord(true);
        _textArea.selectAll();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        setCellEditorValue(value);
        customizeTextArea();
        return _scrollPane;
    }

    public Object getCellEditorValue() {
        return _textArea.getText();
    }
}
