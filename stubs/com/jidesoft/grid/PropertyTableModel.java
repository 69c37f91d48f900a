// Stand-in for the commercial JIDE Grids class PropertyTableModel (not on Maven Central): the rows of a PropertyTable, grouped by category or in name order, with open properties' children under them.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import com.jidesoft.converter.ConverterContext;

public class PropertyTableModel<T extends Property> extends AbstractTableModel implements ContextSensitiveTableModel {

    private List<T> originalProperties = new ArrayList<>();
    private final List<Property> rows = new ArrayList<>();
    private final Map<String, CategoryProperty> categories = new LinkedHashMap<>();
    private boolean categorized = true;
    private boolean suspended;

    public PropertyTableModel() {
    }

    public PropertyTableModel(List<T> properties) {
        setOriginalProperties(properties);
    }

    /** Shows these properties, in this order. */
    public void setOriginalProperties(List<T> properties) {
        for (T p : originalProperties) {
            p.tableModel = null;
        }
        originalProperties = new ArrayList<>(properties);
        for (T p : originalProperties) {
            p.tableModel = this;
        }
        refresh();
    }

    public List<T> getOriginalProperties() {
        return new ArrayList<>(originalProperties);
    }

    /** The properties given, with all their descendants after each when includeChildren is true. */
    @SuppressWarnings("unchecked")
    public List<T> getOriginalProperties(boolean includeChildren) {
        if (!includeChildren) {
            return getOriginalProperties();
        }
        List<T> all = new ArrayList<>();
        for (T p : originalProperties) {
            collect(p, (List<Property>) (List<?>) all);
        }
        return all;
    }

    private static void collect(Property p, List<Property> into) {
        into.add(p);
        for (Object child : p.getChildren()) {
            collect((Property) child, into);
        }
    }

    public boolean isCategorized() {
        return categorized;
    }

    /** Groups the properties under their categories, or lists them by name. */
    public void setCategorized(boolean categorized) {
        this.categorized = categorized;
        refresh();
    }

    /** Builds the rows again from the properties and tells the table. */
    public void refresh() {
        if (suspended) {
            return;
        }
        rows.clear();
        if (categorized) {
            Map<String, List<T>> byCategory = new LinkedHashMap<>();
            for (T p : originalProperties) {
                byCategory.computeIfAbsent(p.getCategory() == null ? "Other" : p.getCategory(), c -> new ArrayList<>()).add(p);
            }
            for (Map.Entry<String, List<T>> entry : byCategory.entrySet()) {
                CategoryProperty category = categories.computeIfAbsent(entry.getKey(), CategoryProperty::new);
                category.members = entry.getValue();
                rows.add(category);
                if (category.isExpanded()) {
                    for (T p : entry.getValue()) {
                        addRows(p);
                    }
                }
            }
        } else {
            List<T> sorted = new ArrayList<>(originalProperties);
            sorted.sort(Comparator.comparing(p -> String.valueOf(p.getDisplayName()), String.CASE_INSENSITIVE_ORDER));
            for (T p : sorted) {
                addRows(p);
            }
        }
        fireTableDataChanged();
    }

    private void addRows(Property p) {
        rows.add(p);
        if (p.isExpanded()) {
            for (Object child : p.getChildren()) {
                addRows((Property) child);
            }
        }
    }

    void propertyCellUpdated(Property property, int column) {
        int row = rows.indexOf(property);
        if (row >= 0) {
            fireTableCellUpdated(row, column);
        }
    }

    /** The property, or category, shown at a row of this model. */
    @SuppressWarnings("unchecked")
    public T getPropertyAt(int row) {
        return row >= 0 && row < rows.size() ? (T) rows.get(row) : null;
    }

    /** The row showing a property, or -1. */
    public int getPropertyRow(Property property) {
        return rows.indexOf(property);
    }

    /** The property with this full name, searched among all properties and their descendants. */
    public T getProperty(String fullName) {
        for (T p : getOriginalProperties(true)) {
            if (fullName != null && fullName.equals(p.getFullName())) {
                return p;
            }
        }
        return null;
    }

    /** Whether a row is a category heading. */
    public boolean isCategoryRow(int row) {
        return row >= 0 && row < rows.size() && rows.get(row) instanceof CategoryProperty;
    }

    /** Depth of a row under the top level: 0 for top-level properties and categories. */
    int getLevel(int row) {
        Property p = rows.get(row);
        int level = categorized && !(p instanceof CategoryProperty) ? 1 : 0;
        for (Expandable e = p.getParent(); e instanceof Property; e = e.getParent()) {
            level++;
        }
        return level;
    }

    /** Opens or closes every property and category. */
    public void expandAll(boolean expand) {
        suspended = true;
        try {
            for (CategoryProperty c : categories.values()) {
                c.setExpanded(expand);
            }
            for (Property p : getOriginalProperties(true)) {
                p.setExpanded(expand);
            }
        } finally {
            suspended = false;
        }
        refresh();
    }

    /** Opens the categories and the top-level properties. */
    public void expandFirstLevel() {
        suspended = true;
        try {
            for (CategoryProperty c : categories.values()) {
                c.setExpanded(true);
            }
            for (T p : originalProperties) {
                p.setExpanded(true);
            }
        } finally {
            suspended = false;
        }
        refresh();
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        return column == 0 ? "Property" : "Value";
    }

    public Object getValueAt(int row, int column) {
        Property p = getPropertyAt(row);
        if (p == null) {
            return null;
        }
        return column == 0 ? p.getDisplayName() : p instanceof CategoryProperty ? null : p.getValue();
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        Property p = getPropertyAt(row);
        if (column == 1 && p != null && !(p instanceof CategoryProperty)) {
            p.setValue(value);
            fireTableCellUpdated(row, column);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        Property p = getPropertyAt(row);
        return column == 1 && p != null && !(p instanceof CategoryProperty) && p.isEditable();
    }

    public Class<?> getCellClassAt(int row, int column) {
        Property p = getPropertyAt(row);
        return column == 1 && p != null && p.getType() != null ? p.getType() : String.class;
    }

    public EditorContext getEditorContextAt(int row, int column) {
        Property p = getPropertyAt(row);
        return column == 1 && p != null ? p.getEditorContext() : null;
    }

    public ConverterContext getConverterContextAt(int row, int column) {
        Property p = getPropertyAt(row);
        return column == 1 && p != null ? p.getConverterContext() : null;
    }

    /** A category heading row. */
    static class CategoryProperty extends Property {
        List<? extends Property> members = new ArrayList<>();
        private boolean open = true;

        CategoryProperty(String name) {
            super(name, null, String.class, name);
            setEditable(false);
        }

        @Override
        public Object getValue() {
            return null;
        }

        @Override
        public void setValue(Object value) {
            throw new UnsupportedOperationException("a category has no value");
        }

        @Override
        public boolean isExpanded() {
            return open;
        }

        @Override
        public void setExpanded(boolean expanded) {
            open = expanded;
            PropertyTableModel<?> model = members.isEmpty() ? null : members.get(0).tableModel;
            if (model != null) {
                model.refresh();
            }
        }

        @Override
        public boolean hasChildren() {
            return !members.isEmpty();
        }
    }
}
