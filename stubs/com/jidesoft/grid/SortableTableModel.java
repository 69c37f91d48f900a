// Stand-in for the commercial JIDE Grids class SortableTableModel (not on Maven Central): shows a table model's rows sorted by one or more columns.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;

public class SortableTableModel extends DefaultTableModelWrapper {

    /** Gives the comparator context used to sort a column. */
    public interface ColumnComparatorContextProvider {
        ComparatorContext getColumnComparatorContext(TableModel model, int columnIndex);
    }

    /** One sorted column and its direction. */
    public static class SortItem {
        private final int column;
        private final boolean ascending;

        public SortItem(int column, boolean ascending) {
            this.column = column;
            this.ascending = ascending;
        }

        public int getColumn() {
            return column;
        }

        public boolean isAscending() {
            return ascending;
        }
    }

    private final List<SortItem> sortItems = new ArrayList<>();
    private final EventListenerList sortListeners = new EventListenerList();
    private boolean alwaysUseComparators;
    private boolean autoResort;
    private ColumnComparatorContextProvider contextProvider;

    public SortableTableModel(TableModel model) {
        super(model);
    }

    /** Compares two rows of the wrapped model by one column, in ascending order. */
    public int compare(int row1, int row2, int column) {
        Object o1 = _model.getValueAt(row1, column);
        Object o2 = _model.getValueAt(row2, column);
        if (o1 == null || o2 == null) {
            return o1 == o2 ? 0 : (o1 == null ? -1 : 1);
        }
        if (!alwaysUseComparators && o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
            @SuppressWarnings("unchecked")
            int result = ((Comparable<Object>) o1).compareTo(o2);
            return result;
        }
        Class<?> type = _model.getColumnClass(column);
        if (type == null || type == Object.class) {
            type = o1.getClass();
        }
        ComparatorContext context = contextProvider == null ? null
                : contextProvider.getColumnComparatorContext(_model, column);
        Comparator<?> comparator = context == null ? ObjectComparatorManager.getComparator(type)
                : ObjectComparatorManager.getComparator(type, context);
        if (comparator == null) {
            return o1.toString().compareTo(o2.toString());
        }
        @SuppressWarnings("unchecked")
        int result = ((Comparator<Object>) comparator).compare(o1, o2);
        return result;
    }

    public boolean isColumnSortable(int column) {
        return true;
    }

    @Override
    protected int[] computeIndexes(TableModelEvent cause) {
        int count = _model.getRowCount();
        if (sortItems.isEmpty()) {
            return null;
        }
        if (!autoResort && cause != null && _indexes != null && cause.getLastRow() != Integer.MAX_VALUE
                && cause.getFirstRow() >= 0) {
            int[] kept = keepOrder(cause, count);
            if (kept != null) {
                return kept;
            }
        }
        return IntStream.range(0, count).boxed().sorted((r1, r2) -> {
            for (SortItem item : sortItems) {
                int c = compare(r1, r2, item.column);
                if (c != 0) {
                    return item.ascending ? c : -c;
                }
            }
            return Integer.compare(r1, r2);
        }).mapToInt(Integer::intValue).toArray();
    }

    /**
     * Without auto resort, rows keep their places when the wrapped model changes: updated rows
     * stay, inserted rows go at the end, deleted rows leave. Null when the change cannot be followed.
     */
    private int[] keepOrder(TableModelEvent cause, int count) {
        int first = cause.getFirstRow();
        int n = cause.getLastRow() - first + 1;
        List<Integer> order = new ArrayList<>();
        switch (cause.getType()) {
            case TableModelEvent.UPDATE:
                return _indexes.length == count ? _indexes : null;
            case TableModelEvent.INSERT:
                for (int row : _indexes) {
                    order.add(row >= first ? row + n : row);
                }
                for (int row = first; row < first + n; row++) {
                    order.add(row);
                }
                break;
            case TableModelEvent.DELETE:
                for (int row : _indexes) {
                    if (row < first) {
                        order.add(row);
                    } else if (row >= first + n) {
                        order.add(row - n);
                    }
                }
                break;
            default:
                return null;
        }
        return order.size() == count ? order.stream().mapToInt(Integer::intValue).toArray() : null;
    }

    /** Sorts by the column, replacing the current sort when reset is true, else adding to it. */
    public void sortColumn(int column, boolean reset, boolean ascending) {
        if (column < 0 || column >= getColumnCount() || !isColumnSortable(column)) {
            return;
        }
        fireSortChanging();
        if (reset) {
            sortItems.clear();
        } else {
            sortItems.removeIf(item -> item.column == column);
        }
        sortItems.add(new SortItem(column, ascending));
        rebuild();
        fireSortChanged();
    }

    /** Sorts by the column alone, ascending first and flipping the direction on each call. */
    public void sortColumn(int column) {
        sortColumn(column, true, !(isColumnSorted(column) && isColumnAscending(column)));
    }

    public void unsortColumn(int column) {
        if (sortItems.stream().anyMatch(item -> item.column == column)) {
            fireSortChanging();
            sortItems.removeIf(item -> item.column == column);
            rebuild();
            fireSortChanged();
        }
    }

    public void unsort() {
        if (!sortItems.isEmpty()) {
            fireSortChanging();
            sortItems.clear();
            rebuild();
            fireSortChanged();
        }
    }

    /** Sorts again with the current columns. */
    public void resort() {
        rebuild();
    }

    public boolean isColumnSorted(int column) {
        return getColumnSortRank(column) >= 0;
    }

    /** 0 for the first sort column, 1 for the next, -1 when the column is not sorted. */
    public int getColumnSortRank(int column) {
        for (int i = 0; i < sortItems.size(); i++) {
            if (sortItems.get(i).column == column) {
                return i;
            }
        }
        return -1;
    }

    public boolean isColumnAscending(int column) {
        return sortItems.stream().filter(item -> item.column == column).findFirst().map(item -> item.ascending).orElse(true);
    }

    public List<SortItem> getSortingColumns() {
        return new ArrayList<>(sortItems);
    }

    /** Replaces the sort with the given columns, in order. */
    public void setSortingColumns(List<SortItem> items) {
        fireSortChanging();
        sortItems.clear();
        for (SortItem item : items) {
            if (item.column >= 0 && item.column < getColumnCount()) {
                sortItems.add(item);
            }
        }
        rebuild();
        fireSortChanged();
    }

    public boolean isAlwaysUseComparators() {
        return alwaysUseComparators;
    }

    public void setAlwaysUseComparators(boolean alwaysUseComparators) {
        this.alwaysUseComparators = alwaysUseComparators;
    }

    public boolean isAutoResort() {
        return autoResort;
    }

    public void setAutoResort(boolean autoResort) {
        this.autoResort = autoResort;
    }

    public void setColumnComparatorContextProvider(ColumnComparatorContextProvider provider) {
        this.contextProvider = provider;
    }

    public void addSortListener(SortListener listener) {
        sortListeners.add(SortListener.class, listener);
    }

    public void removeSortListener(SortListener listener) {
        sortListeners.remove(SortListener.class, listener);
    }

    protected void fireSortChanging() {
        SortEvent event = new SortEvent(this);
        for (SortListener l : sortListeners.getListeners(SortListener.class)) {
            l.sortChanging(event);
        }
    }

    protected void fireSortChanged() {
        SortEvent event = new SortEvent(this);
        for (SortListener l : sortListeners.getListeners(SortListener.class)) {
            l.sortChanged(event);
        }
    }

    /** Menu items that sort the given model column ascending or descending, or unsort it. */
    public JMenuItem[] getPopupMenuItems(int column) {
        JMenuItem ascending = new JMenuItem(new AbstractAction("Sort Ascending") {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                sortColumn(column, true, true);
            }
        });
        JMenuItem descending = new JMenuItem(new AbstractAction("Sort Descending") {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                sortColumn(column, true, false);
            }
        });
        JMenuItem unsort = new JMenuItem(new AbstractAction("Unsort") {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                unsortColumn(column);
            }
        });
        boolean sortable = isColumnSortable(column);
        ascending.setEnabled(sortable);
        descending.setEnabled(sortable);
        unsort.setEnabled(isColumnSorted(column));
        return new JMenuItem[]{ascending, descending, unsort};
    }
}
