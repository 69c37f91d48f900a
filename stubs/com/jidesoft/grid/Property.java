// Stand-in for the commercial JIDE Grids class Property (not on Maven Central): one row of a PropertyTable, with its value, type, editor and child properties.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.CellEditor;

import com.jidesoft.converter.ConverterContext;

public abstract class Property implements Expandable {

    private String name;
    private String displayName;
    private String description;
    private String category;
    private Class<?> type;
    private EditorContext editorContext;
    private ConverterContext converterContext;
    private CellEditor cellEditor;
    private boolean editable = true;
    private boolean expert;
    private boolean required;
    private boolean expanded;
    private Expandable parent;
    private final List<Property> children = new ArrayList<>();
    /** The table model showing this property, set on properties at the top level. */
    PropertyTableModel<?> tableModel;

    protected Property() {
    }

    protected Property(String name, String description, Class<?> type, String category) {
        this.name = name;
        this.description = description;
        this.type = type;
        this.category = category;
    }

    public abstract Object getValue();

    public abstract void setValue(Object value);

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        cellUpdated(0);
    }

    /** The name shown; the name itself unless set. */
    public String getDisplayName() {
        return displayName != null ? displayName : name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** The names from the top-level property down to this one, joined by dots. */
    public String getFullName() {
        Property p = parent instanceof Property ? (Property) parent : null;
        return p == null ? getName() : p.getFullName() + "." + getName();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Class<?> getType() {
        return type;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    public EditorContext getEditorContext() {
        return editorContext;
    }

    public void setEditorContext(EditorContext editorContext) {
        this.editorContext = editorContext;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    /** An editor for this property alone, used instead of the one registered for its type. */
    public CellEditor getCellEditor() {
        return cellEditor;
    }

    public void setCellEditor(CellEditor cellEditor) {
        this.cellEditor = cellEditor;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        cellUpdated(1);
    }

    public boolean isExpert() {
        return expert;
    }

    public void setExpert(boolean expert) {
        this.expert = expert;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    // ---- children

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            structureChanged();
        }
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public List getChildren() {
        return children;
    }

    public int getChildrenCount() {
        return children.size();
    }

    public Expandable getParent() {
        return parent;
    }

    public void setParent(Expandable parent) {
        this.parent = parent;
    }

    public void addChild(Property child) {
        children.add(child);
        child.setParent(this);
        structureChanged();
    }

    public void addChildren(int index, List<? extends Property> list) {
        children.addAll(index, list);
        for (Property child : list) {
            child.setParent(this);
        }
        structureChanged();
    }

    public void removeChild(Property child) {
        if (children.remove(child)) {
            child.setParent(null);
            structureChanged();
        }
    }

    public void removeAllChildren() {
        if (children.isEmpty()) {
            return;
        }
        List<Property> old = new ArrayList<>(children);
        children.clear();
        for (Property child : old) {
            child.setParent(null);
        }
        structureChanged();
    }

    /** The table model showing this property, found through its ancestors. */
    PropertyTableModel<?> findTableModel() {
        Property p = this;
        while (p != null) {
            if (p.tableModel != null) {
                return p.tableModel;
            }
            p = p.parent instanceof Property ? (Property) p.parent : null;
        }
        return null;
    }

    private void structureChanged() {
        PropertyTableModel<?> model = findTableModel();
        if (model != null) {
            model.refresh();
        }
    }

    /** Tells the table that a cell of this property's row shows something new. */
    public void cellUpdated(int column) {
        PropertyTableModel<?> model = findTableModel();
        if (model != null) {
            model.propertyCellUpdated(this, column);
        }
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}
