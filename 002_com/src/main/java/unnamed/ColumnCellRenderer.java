/*
 * Wraps a column's renderer and picks, for each cell, the table's default renderer for the value's
 * runtime class, with the original renderer used for null. AdcDataType values other than
 * AdcBoolean are first turned into strings using the display format of their model row. The table
 * must therefore be a DataViewTable. Any JLabel that comes back is aligned left for String or
 * AdcString values and right otherwise, and its icon is cleared.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewTable;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcString;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class ColumnCellRenderer implements TableCellRenderer {

    TableCellRenderer baseRenderer;

    public ColumnCellRenderer(int colIndex, JTable table) {
        // Captured before this object replaces the column renderer, so that null values do not
        // come back to this wrapper.
        baseRenderer = table.getColumnModel().getColumn(colIndex).getCellRenderer();
        if (baseRenderer == null) {
            Class<?> colClass = table.getColumnClass(colIndex);
            baseRenderer = table.getDefaultRenderer(colClass);
        }
        table.getColumnModel().getColumn(colIndex).setCellRenderer(this);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // The renderer is chosen from the original value's class, before the value is swapped for
        // its formatted string further down.
        TableCellRenderer renderer = (value == null) ? baseRenderer : table
                .getDefaultRenderer(value.getClass());

        // Text values are aligned left, all others right.
        boolean alignLeft = (value instanceof String || value instanceof AdcString);

        // Format data values with the display format of the row.
        String formatted = null;
        if (value instanceof AdcDataType && !(value instanceof AdcBoolean)) {
            // The view row is converted to a model row because the display formats are kept per
            // model row and the view may be sorted or filtered.
            int modelIndex = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);
            AdcDataType.DisplayFormat defaultFormat = ((DataViewTable)table).getTagTableModel().getDisplayFormat(modelIndex);
            // An identity check against one shared marker object, which is shown in its own
            // default format rather than the row's.
            if (value == AdcArrayTag.monitorIndexOutOfRangeType) {
                defaultFormat = AdcArrayTag.monitorIndexOutOfRangeType.getDefaultFormat();
            }
            formatted = ((AdcDataType)value).toFormattedString(defaultFormat);
            value = formatted;  // reuse new value
        }
        
        Component comp = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (comp instanceof JLabel) {
            JLabel label = (JLabel) comp;
            label.setHorizontalAlignment(alignLeft ? SwingConstants.LEFT : SwingConstants.RIGHT);
            // Removes any icon the delegate renderer set, so the cell shows only text.
            label.setIcon(null);
        }

        return comp;
    }
}
