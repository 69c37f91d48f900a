// Stand-in for the commercial JIDE Grids class SortableTable (not on Maven Central): a table sorted by clicking its header, through the SortableTableModel in its model chain.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class SortableTable extends CellSpanTable {

    private boolean sortable = true;
    private boolean showSortOrderNumber = true;
    /** Rows of the innermost model selected, kept so a re-sort can select them again. */
    private List<Integer> selectedActualRows = new ArrayList<>();
    private boolean restoringSelection;
    private java.awt.Color marginBackground;

    public SortableTable() {
        super();
        installSorting();
    }

    public SortableTable(TableModel model) {
        super(model);
        installSorting();
    }

    private void installSorting() {
        JTableHeader header = getTableHeader();
        if (header != null) {
            header.addMouseListener(new HeaderSorter());
            wrapHeaderRenderer(header);
        }
    }

    @Override
    public void setTableHeader(JTableHeader header) {
        super.setTableHeader(header);
        if (header != null && selectedActualRows != null) {
            header.addMouseListener(new HeaderSorter());
            wrapHeaderRenderer(header);
        }
    }

    private void wrapHeaderRenderer(JTableHeader header) {
        TableCellRenderer base = header.getDefaultRenderer();
        if (base instanceof SortIndicatorRenderer) {
            return;
        }
        header.setDefaultRenderer(new SortIndicatorRenderer(base));
    }

    /** Colour of the area round the children a hierarchical table opens under its rows. */
    public java.awt.Color getMarginBackground() {
        return marginBackground;
    }

    public void setMarginBackground(java.awt.Color marginBackground) {
        this.marginBackground = marginBackground;
        repaint();
    }

    /** Whether clicking the header sorts. */
    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    /** Whether the header shows each sorted column's rank when more than one column is sorted. */
    public void setShowSortOrderNumber(boolean show) {
        this.showSortOrderNumber = show;
        if (getTableHeader() != null) {
            getTableHeader().repaint();
        }
    }

    public boolean isShowSortOrderNumber() {
        return showSortOrderNumber;
    }

    /** The SortableTableModel in the model chain, or null. */
    public SortableTableModel getSortableTableModel() {
        return (SortableTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), SortableTableModel.class);
    }

    /** Sorts by a view column, as a header click does. */
    public void sortColumn(int column, boolean reset, boolean ascending) {
        SortableTableModel model = getSortableTableModel();
        if (model != null && column >= 0) {
            model.sortColumn(convertColumnIndexToModel(column), reset, ascending);
        }
    }

    /** Whether rows sort again when their values change, on the SortableTableModel in the model chain. */
    public void setAutoResort(boolean autoResort) {
        SortableTableModel model = getSortableTableModel();
        if (model != null) {
            model.setAutoResort(autoResort);
        }
    }

    /** Sorts the rows again with the current sort. */
    public void resort() {
        SortableTableModel model = getSortableTableModel();
        if (model != null) {
            model.resort();
        }
    }

    /** The view row showing a row of the innermost model, or -1. */
    public int getSortedRowAt(int actualRow) {
        return TableModelWrapperUtils.getRowAt(getModel(), actualRow);
    }

    public void unsort() {
        SortableTableModel model = getSortableTableModel();
        if (model != null) {
            model.unsort();
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        if (!restoringSelection && !e.getValueIsAdjusting() && selectedActualRows != null) {
            List<Integer> rows = new ArrayList<>();
            for (int row : getSelectedRows()) {
                rows.add(TableModelWrapperUtils.getActualRowAt(getModel(), row));
            }
            selectedActualRows = rows;
        }
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        List<Integer> keep = selectedActualRows;
        boolean reordered = e instanceof CompoundTableModelEvent && e.getLastRow() == Integer.MAX_VALUE
                && e.getFirstRow() != TableModelEvent.HEADER_ROW;
        super.tableChanged(e);
        if (reordered && keep != null && !keep.isEmpty() && getSelectionModel() != null) {
            restoringSelection = true;
            try {
                for (int actual : keep) {
                    int row = TableModelWrapperUtils.getRowAt(getModel(), actual);
                    if (row >= 0 && row < getRowCount()) {
                        getSelectionModel().addSelectionInterval(row, row);
                    }
                }
            } finally {
                restoringSelection = false;
            }
            selectedActualRows = keep;
        }
    }

    /** Sorts on a header click: a plain click sorts by the column alone, a control click adds it. */
    private class HeaderSorter extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            JTableHeader header = (JTableHeader) e.getSource();
            if (!sortable || !SwingUtilities.isLeftMouseButton(e) || e.getClickCount() != 1) {
                return;
            }
            int column = header.columnAtPoint(e.getPoint());
            SortableTableModel model = getSortableTableModel();
            if (column < 0 || model == null) {
                return;
            }
            int modelColumn = convertColumnIndexToModel(column);
            if (!model.isColumnSortable(modelColumn)) {
                return;
            }
            if (isEditing()) {
                getCellEditor().stopCellEditing();
            }
            boolean ascending = !(model.isColumnSorted(modelColumn) && model.isColumnAscending(modelColumn));
            model.sortColumn(modelColumn, !e.isControlDown(), ascending);
            header.repaint();
        }
    }

    /** Adds the sort arrow, and the rank when several columns are sorted, to the header renderer. */
    private class SortIndicatorRenderer implements TableCellRenderer {
        private final TableCellRenderer base;

        SortIndicatorRenderer(TableCellRenderer base) {
            this.base = base;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            Component c = base.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            SortableTableModel model = getSortableTableModel();
            if (c instanceof JLabel && model != null && column >= 0) {
                JLabel label = (JLabel) c;
                int modelColumn = convertColumnIndexToModel(column);
                int rank = model.getColumnSortRank(modelColumn);
                if (rank >= 0) {
                    Icon icon = UIManager.getIcon(model.isColumnAscending(modelColumn) ? "Table.ascendingSortIcon" : "Table.descendingSortIcon");
                    label.setIcon(icon);
                    label.setHorizontalTextPosition(JLabel.LEADING);
                    if (showSortOrderNumber && model.getSortingColumns().size() > 1) {
                        label.setText(label.getText() + " " + (rank + 1));
                    }
                } else {
                    label.setIcon(null);
                }
            }
            return c;
        }
    }
}
