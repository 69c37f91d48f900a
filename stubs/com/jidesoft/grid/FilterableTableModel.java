// Stand-in for the commercial JIDE Grids class FilterableTableModel (not on Maven Central): hides the rows of a table model that its column filters reject.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import com.jidesoft.filter.Filter;

public class FilterableTableModel extends DefaultTableModelWrapper {

    private final Map<Integer, List<Filter<?>>> filters = new LinkedHashMap<>();
    private boolean filtersApplied;
    private boolean andMode = true;

    public FilterableTableModel(TableModel model) {
        super(model);
    }

    public void addFilter(int column, Filter<?> filter) {
        List<Filter<?>> list = filters.computeIfAbsent(column, c -> new ArrayList<>());
        if (!list.contains(filter)) {
            list.add(filter);
        }
    }

    public void removeFilter(int column, Filter<?> filter) {
        List<Filter<?>> list = filters.get(column);
        if (list != null) {
            list.remove(filter);
        }
    }

    public void removeAllFilters() {
        filters.clear();
    }

    /** Removes every filter of the column. */
    public void removeAllFilters(int column) {
        filters.remove(column);
    }

    public Filter<?>[] getFilters(int column) {
        List<Filter<?>> list = filters.get(column);
        return list == null ? new Filter<?>[0] : list.toArray(new Filter<?>[0]);
    }

    public boolean isFiltersApplied() {
        return filtersApplied;
    }

    /** Turns the filters on or off and filters the rows again. */
    public void setFiltersApplied(boolean applied) {
        filtersApplied = applied;
        refresh();
    }

    /** In AND mode a row must pass every enabled filter; otherwise passing one is enough. */
    public boolean isAndMode() {
        return andMode;
    }

    public void setAndMode(boolean andMode) {
        this.andMode = andMode;
    }

    /** Filters the rows again with the current filters. */
    public void refresh() {
        rebuild();
    }

    /** Whether the filters hide this row of the wrapped model. */
    protected boolean shouldBeFiltered(int row) {
        boolean anyFilter = false;
        for (Map.Entry<Integer, List<Filter<?>>> entry : filters.entrySet()) {
            int column = entry.getKey();
            for (Filter<?> filter : entry.getValue()) {
                if (!filter.isEnabled()) {
                    continue;
                }
                anyFilter = true;
                if (filter instanceof AbstractTableFilter) {
                    ((AbstractTableFilter<?>) filter).setRowIndex(row);
                    ((AbstractTableFilter<?>) filter).setColumnIndex(column);
                }
                Object value = column >= 0 && column < _model.getColumnCount() ? _model.getValueAt(row, column) : null;
                boolean filtered = filter.isValueFiltered(value);
                if (andMode && filtered) {
                    return true;
                }
                if (!andMode && !filtered) {
                    return false;
                }
            }
        }
        return anyFilter && !andMode;
    }

    @Override
    protected int[] computeIndexes(TableModelEvent cause) {
        if (!filtersApplied) {
            return null;
        }
        return IntStream.range(0, _model.getRowCount()).filter(row -> !shouldBeFiltered(row)).toArray();
    }

    /** Check box items that switch each filter of the column on or off. */
    public JMenuItem[] getPopupMenuItems(int column) {
        List<JMenuItem> items = new ArrayList<>();
        for (Filter<?> filter : getFilters(column)) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(new AbstractAction(String.valueOf(filter.getName())) {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    filter.setEnabled(((JCheckBoxMenuItem) e.getSource()).isSelected());
                    refresh();
                }
            });
            item.setSelected(filter.isEnabled());
            items.add(item);
        }
        return items.toArray(new JMenuItem[0]);
    }
}
