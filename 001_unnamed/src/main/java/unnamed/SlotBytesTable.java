/*
 * Builds the table shown inside an expanded slot row, wrapping a detail model in a non-sorting
 * JIDE table whose Bytes In and Bytes Out columns can display a ByteCellComponent value as the
 * cell itself. Row and column selection are both turned off, so clicks focus the table without
 * highlighting cells.
 */
package unnamed;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class SlotBytesTable extends SortableTable {

       public SlotBytesTable(TableModel tmodel) {
           super();

           setModel(new SortableTableModel(tmodel));
           setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
           setFocusable(true);
           setSortable(false);
           setClickCountToStart(1);

           setRequestFocusEnabled(false);
           setColumnSelectionAllowed(false);
           setRowSelectionAllowed(false);
           setKeepColumnAtPoint(true);
           // Columns are found by enum ordinal, which matches the view index only while columns
           // keep their model order, as they do at construction.
           this.getColumnModel().getColumn(SlotDetailTableModel.DetailColumn.BytesIn.ordinal()).setCellRenderer(new ComponentCellRenderer());
           this.getColumnModel().getColumn(SlotDetailTableModel.DetailColumn.BytesOut.ordinal()).setCellRenderer(new ComponentCellRenderer());

           // Short Description spans every row, so top alignment keeps its text at the top of the
           // tall merged cell.
           DefaultTableCellRenderer disabledRenderer = new DefaultTableCellRenderer();
           disabledRenderer.setVerticalAlignment(SwingConstants.TOP);
           getColumnModel().getColumn(SlotDetailTableModel.DetailColumn.ShortDesc.ordinal()).setCellRenderer(disabledRenderer);

    }



    class ComponentCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable jTable, Object object, boolean isSelected, boolean hasFocus, int row, int column) {

            // The default label is still prepared and is returned for plain values such as the
            // byte summary strings in row 0.
            Component comp = super.getTableCellRendererComponent(jTable, object,isSelected,hasFocus,row,column);

            if (object instanceof ByteCellComponent) {
                return (ByteCellComponent) object;
            }

            return comp;
        }
    }
}
