// Stand-in for the commercial JIDE Grids class TableUtils (not on Maven Central): column fitting, table layout and sort preferences as text, and keeping side-by-side tables in step.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableUtils {

    private TableUtils() {
    }

    /** Fits a view column to the widest of its header and cells. */
    public static void autoResizeColumn(JTable table, int column) {
        if (column < 0 || column >= table.getColumnCount()) {
            return;
        }
        TableColumn tableColumn = table.getColumnModel().getColumn(column);
        int width = 20;
        JTableHeader header = table.getTableHeader();
        if (header != null) {
            TableCellRenderer renderer = tableColumn.getHeaderRenderer() != null ? tableColumn.getHeaderRenderer() : header.getDefaultRenderer();
            Component c = renderer.getTableCellRendererComponent(table, tableColumn.getHeaderValue(), false, false, -1, column);
            width = Math.max(width, c.getPreferredSize().width);
        }
        for (int row = 0; row < table.getRowCount(); row++) {
            Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
            width = Math.max(width, c.getPreferredSize().width);
        }
        width += table.getIntercellSpacing().width + 4;
        tableColumn.setPreferredWidth(width);
        tableColumn.setWidth(width);
    }

    public static void autoResizeAllColumns(JTable table) {
        autoResizeAllColumns(table, false);
    }

    /** Fits every column; with fillEmptySpace the last column takes what room is left in the viewport. */
    public static void autoResizeAllColumns(JTable table, boolean fillEmptySpace) {
        for (int column = 0; column < table.getColumnCount(); column++) {
            autoResizeColumn(table, column);
        }
        if (fillEmptySpace && table.getColumnCount() > 0 && table.getParent() != null) {
            int total = table.getColumnModel().getTotalColumnWidth();
            int room = table.getParent().getWidth() - total;
            if (room > 0) {
                TableColumn last = table.getColumnModel().getColumn(table.getColumnCount() - 1);
                last.setPreferredWidth(last.getPreferredWidth() + room);
            }
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The columns' order, widths and visibility, by column name: "name,width,1;..." in view order
     * with hidden columns last and marked 0.
     */
    public static String getTablePreferenceByName(JTable table) {
        StringBuilder sb = new StringBuilder();
        TableColumnModel columns = table.getColumnModel();
        for (int view = 0; view < columns.getColumnCount(); view++) {
            TableColumn column = columns.getColumn(view);
            sb.append(encode(table.getModel().getColumnName(column.getModelIndex()))).append(',')
                    .append(column.getWidth()).append(",1;");
        }
        for (int model = 0; model < table.getModel().getColumnCount(); model++) {
            if (table.convertColumnIndexToView(model) < 0) {
                sb.append(encode(table.getModel().getColumnName(model))).append(",0,0;");
            }
        }
        return sb.toString();
    }

    /** Restores what getTablePreferenceByName gave; columns it does not name are left as they are. */
    public static void setTablePreferenceByName(JTable table, String preference) {
        if (preference == null || preference.isEmpty()) {
            return;
        }
        int position = 0;
        for (String entry : preference.split(";")) {
            String[] parts = entry.split(",");
            if (parts.length < 3) {
                continue;
            }
            String name = decode(parts[0]);
            int model = -1;
            for (int i = 0; i < table.getModel().getColumnCount(); i++) {
                if (name.equals(table.getModel().getColumnName(i))) {
                    model = i;
                    break;
                }
            }
            if (model < 0) {
                continue;
            }
            boolean visible = !"0".equals(parts[2]);
            if (!visible) {
                TableColumnChooser.hideColumn(table, model);
                continue;
            }
            if (!TableColumnChooser.isVisibleColumn(table, model)) {
                TableColumnChooser.showColumn(table, model, position);
            }
            int view = table.convertColumnIndexToView(model);
            if (view >= 0 && position < table.getColumnCount()) {
                table.getColumnModel().moveColumn(view, position);
                try {
                    int width = Integer.parseInt(parts[1]);
                    TableColumn column = table.getColumnModel().getColumn(position);
                    column.setPreferredWidth(width);
                    column.setWidth(width);
                } catch (NumberFormatException e) {
                    // keeps the current width
                }
                position++;
            }
        }
    }

    /** The sort as "count:column:direction:...", with model columns and 0 for ascending, 1 for descending. */
    public static String getSortableTablePreference(JTable table) {
        SortableTableModel model = (SortableTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), SortableTableModel.class);
        List<SortableTableModel.SortItem> items = model == null ? new ArrayList<>() : model.getSortingColumns();
        StringBuilder sb = new StringBuilder().append(items.size());
        for (SortableTableModel.SortItem item : items) {
            sb.append(':').append(item.getColumn()).append(':').append(item.isAscending() ? 0 : 1);
        }
        return sb.toString();
    }

    /** Sorts the table as getSortableTablePreference described it. */
    public static void setSortableTablePreference(JTable table, String preference) {
        SortableTableModel model = (SortableTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), SortableTableModel.class);
        if (model == null || preference == null || preference.isEmpty()) {
            return;
        }
        String[] tokens = preference.split(":");
        List<SortableTableModel.SortItem> items = new ArrayList<>();
        try {
            for (int i = 1; i + 1 < tokens.length; i += 2) {
                items.add(new SortableTableModel.SortItem(Integer.parseInt(tokens[i]), Integer.parseInt(tokens[i + 1]) == 0));
            }
        } catch (NumberFormatException e) {
            return;
        }
        model.setSortingColumns(items);
    }

    /** Keeps the same rows selected in every table. */
    public static void synchronizeTableRowSelection(JTable[] tables) {
        boolean[] busy = {false};
        for (JTable source : tables) {
            source.getSelectionModel().addListSelectionListener(e -> {
                if (busy[0] || e.getValueIsAdjusting()) {
                    return;
                }
                busy[0] = true;
                try {
                    ListSelectionModel from = source.getSelectionModel();
                    for (JTable target : tables) {
                        if (target == source) {
                            continue;
                        }
                        ListSelectionModel to = target.getSelectionModel();
                        to.setValueIsAdjusting(true);
                        to.clearSelection();
                        for (int row : source.getSelectedRows()) {
                            if (row < target.getRowCount()) {
                                to.addSelectionInterval(row, row);
                            }
                        }
                        if (from.getLeadSelectionIndex() >= 0 && from.getLeadSelectionIndex() < target.getRowCount()) {
                            to.setLeadSelectionIndex(from.getLeadSelectionIndex());
                        }
                        to.setValueIsAdjusting(false);
                    }
                } finally {
                    busy[0] = false;
                }
            });
        }
    }

    /** Gives each row, in every table, the height of the tallest of that row across the tables. */
    public static void synchronizeRowHeights(JTable[] tables) {
        boolean[] busy = {false};
        Runnable align = () -> {
            if (busy[0]) {
                return;
            }
            busy[0] = true;
            try {
                int rows = 0;
                for (JTable t : tables) {
                    rows = Math.max(rows, t.getRowCount());
                }
                for (int row = 0; row < rows; row++) {
                    int height = 0;
                    for (JTable t : tables) {
                        if (row < t.getRowCount()) {
                            height = Math.max(height, t.getRowHeight(row));
                        }
                    }
                    for (JTable t : tables) {
                        if (row < t.getRowCount() && t.getRowHeight(row) != height) {
                            t.setRowHeight(row, height);
                        }
                    }
                }
            } finally {
                busy[0] = false;
            }
        };
        for (JTable t : tables) {
            t.addPropertyChangeListener("rowHeight", e -> align.run());
            t.getModel().addTableModelListener(e -> javax.swing.SwingUtilities.invokeLater(align));
        }
        align.run();
    }

    /** Moving left past the first column or right past the last moves into the neighbouring table, on the same row. */
    public static void synchronizeNavigationKeys(JTable[] tables) {
        for (int i = 0; i < tables.length; i++) {
            JTable table = tables[i];
            JTable previous = i > 0 ? tables[i - 1] : null;
            JTable next = i + 1 < tables.length ? tables[i + 1] : null;
            wrap(table, "selectNextColumn", next, true);
            wrap(table, "selectPreviousColumn", previous, false);
        }
    }

    private static void wrap(JTable table, String key, JTable neighbour, boolean forward) {
        Action original = table.getActionMap().get(key);
        if (neighbour == null || original == null) {
            return;
        }
        table.getActionMap().put(key, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                int column = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
                boolean atEdge = forward ? column >= table.getColumnCount() - 1 : column <= 0;
                int row = table.getSelectionModel().getLeadSelectionIndex();
                if (atEdge && neighbour.getColumnCount() > 0 && row >= 0 && row < neighbour.getRowCount()) {
                    neighbour.changeSelection(row, forward ? 0 : neighbour.getColumnCount() - 1, false, false);
                    neighbour.requestFocusInWindow();
                } else {
                    original.actionPerformed(e);
                }
            }
        });
    }
}
