/*
 * Installs itself on a column given by model index. Null values are drawn by a private
 * DefaultTableCellRenderer and all other values by the column's previous renderer. If the column
 * is not in the view, nothing is installed and columnRenderer stays null.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class NullSafeCellRenderer implements TableCellRenderer {

    TableCellRenderer columnRenderer;
    DefaultTableCellRenderer defaultRenderer = new DefaultTableCellRenderer();

    public NullSafeCellRenderer(int colIndex, JTable table) {

        // Locate default renderer for this column (as determined by column class).
        int vColIndex = table.convertColumnIndexToView(colIndex);
        // convertColumnIndexToView returns -1 when the model column has no view column.
        if (vColIndex != -1) {
            columnRenderer = table.getColumnModel().getColumn(vColIndex).getCellRenderer();
            if (columnRenderer == null) {
                Class<?> colClass = table.getColumnClass(vColIndex);
                // JTable.getColumnClass takes a view index, so vColIndex is the right argument
                // here.
                columnRenderer = table.getDefaultRenderer(colClass);
            }

            // Install the renderer.
            table.getColumnModel().getColumn(vColIndex).setCellRenderer(this);
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // Substitute a default component if there is null value.
        if (value == null) {
            // The null value goes to the plain default renderer, so the column renderer never
            // receives null.
            return defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        } else {
            return columnRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }
}
