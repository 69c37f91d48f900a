/*
 * Wraps a column's editor so that each edit uses the table's default editor for the runtime class
 * of the cell value, with the column's original editor used for null values. isCellEditable always
 * returns true and records the mouse click count. getTableCellEditorComponent then refuses the
 * edit by returning null when a mouse-started edit has fewer clicks than minClickCount, except for
 * AdcBoolean values. Every other TableCellEditor call forwards to the editor chosen last, so
 * getTableCellEditorComponent must run before any of them.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcString;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

public class ColumnCellEditor implements TableCellEditor {
    TableCellEditor defaultEditor;
    /**
     * Set on each call to getTableCellEditorComponent and stays null until the first edit starts,
     * which the asserts in the forwarding methods check.
     */
    TableCellEditor activeEditor;
    /**
     * With the default of 1 no edit is ever blocked, because a click count of 0 is exempt and any
     * positive count is at least 1.
     */
    protected int minClickCount = 1;

    // Keep track of whether edit operation was requested and when to start
    int clickCount = 0;


    public ColumnCellEditor(int colIndex, JTable table) {
        TableColumnModel cm = table.getColumnModel();
        // The original editor is read before this object is installed on the column; reading it
        // afterwards would return this wrapper and make null values recurse into itself.
        defaultEditor = cm.getColumn(colIndex).getCellEditor();
        if (defaultEditor == null) {
            Class<?> colClass = table.getColumnClass(colIndex);
            defaultEditor = table.getDefaultEditor(colClass);
        }

        // Install me as the cell editor
        table.getColumnModel().getColumn(colIndex).setCellEditor(this);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

        // Check whether click count is enough?  Booleans will always update immediately.
        if (clickCount != 0 && !(value instanceof AdcBoolean) &&
                clickCount < minClickCount) {
            // A count of 0 means the edit did not start from the mouse, so it is never blocked;
            // with minClickCount 2, a single click (count 1) makes the edit return null here.
            return null;
        }

        // For example, an Integer value gets the editor the table registers for Integer, whatever
        // the column's declared class is.
        activeEditor = (value == null) ? defaultEditor : table
                .getDefaultEditor(value.getClass());
        Component comp = activeEditor.getTableCellEditorComponent(table, value, isSelected, row, column);

        // Set the alignment depending on the kind of value.
        if (comp instanceof JTextField) {
            boolean alignLeft = (value instanceof String || value instanceof AdcString);
            JTextField textField = (JTextField)comp;
            textField.setHorizontalAlignment(alignLeft ? SwingConstants.LEFT : SwingConstants.RIGHT);
        }

        return comp;
    }

    @Override
    public void addCellEditorListener(CellEditorListener l) {
        assert(activeEditor != null);
        activeEditor.addCellEditorListener(l);
    }

    @Override
    public void cancelCellEditing() {
        assert(activeEditor != null);
        activeEditor.cancelCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        assert(activeEditor != null);
        return activeEditor.getCellEditorValue();
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        // Do not return a default editing behavior based directly on the anEvent.
        // Keep track of the click count.
        if (anEvent instanceof MouseEvent) {
            // Stored for the getTableCellEditorComponent call that JTable makes next; the click
            // threshold is applied there, not here.
            clickCount = ((MouseEvent)anEvent).getClickCount();
        } else {
            clickCount = 0;
        }
        return true;
    }

    @Override
    public void removeCellEditorListener(CellEditorListener l) {
        assert(activeEditor != null);
        activeEditor.removeCellEditorListener(l);
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        assert(activeEditor != null);
        return activeEditor.shouldSelectCell(anEvent);
    }

    @Override
    public boolean stopCellEditing() {
        assert(activeEditor != null);
        return activeEditor.stopCellEditing();
    }
    
    /**
     * Takes effect on the next edit, because the check reads this field each time.
     */
    public void setMinClickCount(int minClickCount) {
        this.minClickCount = minClickCount;
    }
}
