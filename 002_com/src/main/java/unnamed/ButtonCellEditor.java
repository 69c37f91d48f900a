/*
 * Turns one table column into push buttons: one button paints every cell, and a second,
 * focus-bordered button is the live editor. Clicking the editor stops editing and forwards an
 * ActionEvent carrying the model row to the supplied Action. Table mouse events end editing on
 * release, even if the pointer has moved to another cell. The renderer disables the button once
 * the row's ACKNOWLEDGED text in AlarmTableModel3 is not blank.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Button Column.
 */
public class ButtonCellEditor extends AbstractCellEditor implements ActionListener, MouseListener, TableCellEditor, TableCellRenderer {
    private JTable table;
    private Action action;
    private Border defaultBorder;
    private Border focusBorder;
    private JButton rendererButton;
    private JButton editorButton;
    private Object value;
    private boolean pressed;

    public ButtonCellEditor(JTable table, Action action, int column) {
        this.table = table;
        this.action = action;

        rendererButton = new JButton();
        editorButton = new JButton();
        editorButton.setFocusPainted(false);
        editorButton.addActionListener(this);
        // Captured before setFocusBorder replaces the editor's border; swapping these two lines
        // would make unfocused rendered cells show the focus border too.
        defaultBorder = editorButton.getBorder();
        setFocusBorder(new LineBorder(Color.BLUE));
        TableColumnModel columnModel = table.getColumnModel();
        columnModel.getColumn(column).setCellRenderer(this);
        columnModel.getColumn(column).setCellEditor(this);
        table.addMouseListener(this);
    }

    public void setFocusBorder(Border focusBorder) {
        this.focusBorder = focusBorder;
        editorButton.setBorder(focusBorder);
    }

    // Editor
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column)
    {
        // Null shows a blank button, an Icon is shown as the icon, and anything else is shown as
        // its toString text.
        if (value == null) {
            editorButton.setText("");
            editorButton.setIcon(null);
        } else if (value instanceof Icon) {
            editorButton.setText("");
            editorButton.setIcon((Icon) value);
        } else {
            editorButton.setText(value.toString());
            editorButton.setIcon(null);
        }

        // Kept so that getCellEditorValue hands the original cell value back unchanged.
        this.value = value;

        return editorButton;
    }

    public Object getCellEditorValue() {
        return value;
    }


    // Renderer
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column)
    {
        if (isSelected) {
            rendererButton.setForeground(table.getSelectionForeground());
            rendererButton.setBackground(table.getSelectionBackground());
        } else {
            rendererButton.setForeground(table.getForeground());
            rendererButton.setBackground(UIManager.getColor("Button.background"));
        }

        if (hasFocus) {
            rendererButton.setBorder(focusBorder);
        } else {
            rendererButton.setBorder(defaultBorder);
        }

        if (value == null) {
            rendererButton.setText("");
            rendererButton.setIcon(null);
        } else if (value instanceof Icon) {
            rendererButton.setText("");
            rendererButton.setIcon((Icon) value);
        } else {
            rendererButton.setText(value.toString());
            rendererButton.setIcon(null);
        }

        // The model ordinal is passed as a view column index, so this reads ACKNOWLEDGED only
        // while the table's columns stay in model order; a blank value such as " " enables the
        // button, matching isCellEditable.
        String valueAt = (String) table.getValueAt(row, AlarmTableModel3.AlarmColumn.ACKNOWLEDGED.ordinal());
        rendererButton.setEnabled("".equals(valueAt.trim()));

        return rendererButton;
}


    // Button
    public void actionPerformed(ActionEvent e) {
        // Read before fireEditingStopped, because stopping the edit resets the table's editing row
        // to -1; converting to the model index keeps the row right when the table is sorted or
        // filtered.
        int row = table.convertRowIndexToModel( table.getEditingRow() );

        fireEditingStopped();

        //  Invoke the Action

        ActionEvent event = new ActionEvent(
            table,
            ActionEvent.ACTION_PERFORMED,
            "" + row);

        // The listener receives the table as source and the model row as the command string, for
        // example "3" for the fourth model row.
        action.actionPerformed(event);
    }


    //  When the mouse is pressed the editor is invoked. If you then then drag
    //  the mouse to another cell before releasing it, the editor is still
    //  active. Make sure editing is stopped when the mouse is released.

    public void mousePressed(MouseEvent e) {
        if (table.isEditing() && table.getCellEditor() == this)
            pressed = true;
    }

    public void mouseReleased(MouseEvent e) {
        if (pressed  &&  table.isEditing())
            table.getCellEditor().stopCellEditing();

        // Cleared on every release, so a later release not preceded by a press on this editor
        // leaves other editing alone.
        pressed = false;
    }

    public void mouseClicked(MouseEvent e) { }
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }

}
