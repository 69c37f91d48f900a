// Stand-in for the commercial JIDE Grids class HierarchicalTable (not on Maven Central): a table whose rows open a child component, built by its component factory, right under the row.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class HierarchicalTable extends SortableTable {

    private static final int MARGIN = 16;

    private HierarchicalTableComponentFactory componentFactory;
    /** Open children by row of the innermost model, so that sorting keeps them with their rows. */
    private final Map<Integer, Component> children = new LinkedHashMap<>();
    private boolean doubleClickEnabled = true;
    private boolean tablePrinting;
    private final MarginExpandablePanel marginPanel = new MarginExpandablePanel();

    public HierarchicalTable() {
        super();
        installExpander();
    }

    public HierarchicalTable(TableModel model) {
        super(model);
        installExpander();
    }

    private void installExpander() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                if (row < 0 || column != hierarchicalViewColumn() || !hasChildRow(row)) {
                    return;
                }
                Rectangle cell = getCellRect(row, column, false);
                if (e.getY() < cell.y + cell.height && e.getX() < cell.x + MARGIN) {
                    toggleRow(row);
                    e.consume();
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                if (row < 0 || column < 0 || !hasChildRow(row) || e.isConsumed()
                        || e.getY() >= getCellRect(row, column, false).y + getCellRect(row, column, false).height) {
                    return;
                }
                boolean inMark = column == hierarchicalViewColumn() && e.getX() < getCellRect(row, column, false).x + MARGIN;
                if (inMark) {
                    return;
                }
                if (doubleClickEnabled ? e.getClickCount() == 2 && !isCellEditable(row, column) : e.getClickCount() == 1) {
                    toggleRow(row);
                }
            }
        });
    }

    private void toggleRow(int row) {
        if (isExpanded(row)) {
            collapseRow(row);
        } else {
            expandRow(row);
        }
    }

    private int hierarchicalViewColumn() {
        return getColumnCount() == 0 ? -1 : convertColumnIndexToView(0);
    }

    private HierarchicalTableModel hierarchicalModel() {
        TableModel model = TableModelWrapperUtils.getActualTableModel(getModel());
        return model instanceof HierarchicalTableModel ? (HierarchicalTableModel) model : null;
    }

    private int actualRow(int row) {
        return TableModelWrapperUtils.getActualRowAt(getModel(), row);
    }

    private int viewRow(int actualRow) {
        return TableModelWrapperUtils.getRowAt(getModel(), actualRow);
    }

    private boolean hasChildRow(int row) {
        HierarchicalTableModel model = hierarchicalModel();
        int actual = actualRow(row);
        return model != null && actual >= 0 && model.hasChild(actual);
    }

    /** The row of the innermost model shown at this view row. */
    public int getActualRowAt(int row) {
        return actualRow(row);
    }

    public HierarchicalTableComponentFactory getComponentFactory() {
        return componentFactory;
    }

    public void setComponentFactory(HierarchicalTableComponentFactory factory) {
        collapseAllRows();
        this.componentFactory = factory;
    }

    /** Opens a view row's child, when the model gives it one and the factory builds it. */
    public void expandRow(int row) {
        HierarchicalTableModel model = hierarchicalModel();
        int actual = actualRow(row);
        if (model == null || componentFactory == null || actual < 0 || children.containsKey(actual)
                || !model.hasChild(actual) || !model.isExpandable(actual)) {
            return;
        }
        Component child = componentFactory.createChildComponent(this, model.getChildValueAt(actual), row);
        if (child == null) {
            return;
        }
        children.put(actual, child);
        add(child);
        childrenChanged();
    }

    /** Closes a view row's child and hands it back to the factory. */
    public void collapseRow(int row) {
        int actual = actualRow(row);
        if (actual >= 0 && children.containsKey(actual)) {
            removeChild(actual, row);
            childrenChanged();
        }
    }

    private void removeChild(int actual, int row) {
        Component child = children.remove(actual);
        if (child != null) {
            if (componentFactory != null) {
                componentFactory.destroyChildComponent(this, child, row);
            }
            remove(child);
        }
    }

    public boolean isExpanded(int row) {
        return children.containsKey(actualRow(row));
    }

    /** Shows a view row again with its current values, its open child too. */
    public void refreshRow(int row) {
        if (row >= 0 && row < getRowCount()) {
            repaint(rowBand(row));
            Component child = children.get(actualRow(row));
            if (child != null) {
                child.repaint();
            }
        }
    }

    /** Whether the row of the innermost model has its child open. */
    public boolean isActualRowExpanded(int actualRow) {
        return children.containsKey(actualRow);
    }

    public void expandAllRows() {
        for (int row = 0; row < getRowCount(); row++) {
            expandRow(row);
        }
    }

    public void collapseAllRows() {
        if (children.isEmpty()) {
            return;
        }
        for (Integer actual : new ArrayList<>(children.keySet())) {
            removeChild(actual, viewRow(actual));
        }
        childrenChanged();
    }

    /** The open child of a row of the innermost model, or null. */
    public Component getChildComponentAt(int actualRow) {
        return children.get(actualRow);
    }

    private void childrenChanged() {
        updateRowHeights();
        revalidate();
        repaint();
    }

    @Override
    protected int getRowExtraHeight(int row) {
        if (children.isEmpty()) {
            return 0;
        }
        Component child = children.get(actualRow(row));
        return child == null ? 0 : Math.max(1, child.getPreferredSize().height);
    }

    @Override
    public void doLayout() {
        super.doLayout();
        boolean heightsChanged = false;
        for (Map.Entry<Integer, Component> entry : children.entrySet()) {
            Component child = entry.getValue();
            int row = viewRow(entry.getKey());
            if (row < 0 || row >= getRowCount()) {
                child.setVisible(false);
                continue;
            }
            Rectangle band = rowBand(row);
            int extra = getRowExtraHeight(row);
            if (extras.getOrDefault(row, 0) != extra) {
                heightsChanged = true;
            }
            HierarchicalTableModel model = hierarchicalModel();
            int indent = model != null && model.isHierarchical(entry.getKey()) ? MARGIN : 0;
            child.setBounds(indent, band.y + band.height - extra, Math.max(0, getWidth() - indent), extra);
            child.setVisible(true);
            child.validate();
        }
        if (heightsChanged) {
            updateRowHeights();
        }
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        if (children != null && !children.isEmpty()) {
            shiftChildren(e);
        }
        super.tableChanged(e);
        if (children != null && !children.isEmpty()) {
            revalidate();
        }
    }

    /** Moves or drops children when rows of the innermost model are inserted or deleted. */
    private void shiftChildren(TableModelEvent e) {
        TableModelEvent inner = e;
        while (inner instanceof CompoundTableModelEvent && ((CompoundTableModelEvent) inner).getOriginalEvent() != null) {
            inner = ((CompoundTableModelEvent) inner).getOriginalEvent();
        }
        TableModel actualModel = TableModelWrapperUtils.getActualTableModel(getModel());
        if (inner.getSource() == actualModel && inner.getFirstRow() >= 0 && inner.getLastRow() != Integer.MAX_VALUE
                && (inner.getType() == TableModelEvent.INSERT || inner.getType() == TableModelEvent.DELETE)) {
            int first = inner.getFirstRow();
            int count = inner.getLastRow() - first + 1;
            Map<Integer, Component> shifted = new LinkedHashMap<>();
            for (Map.Entry<Integer, Component> entry : children.entrySet()) {
                int row = entry.getKey();
                if (row < first) {
                    shifted.put(row, entry.getValue());
                } else if (inner.getType() == TableModelEvent.INSERT) {
                    shifted.put(row + count, entry.getValue());
                } else if (row >= first + count) {
                    shifted.put(row - count, entry.getValue());
                } else {
                    if (componentFactory != null) {
                        componentFactory.destroyChildComponent(this, entry.getValue(), -1);
                    }
                    remove(entry.getValue());
                }
            }
            children.clear();
            children.putAll(shifted);
        }
        HierarchicalTableModel model = hierarchicalModel();
        int rows = actualModel == null ? 0 : actualModel.getRowCount();
        List<Integer> gone = new ArrayList<>();
        for (Integer row : children.keySet()) {
            if (row >= rows || model == null || !model.hasChild(row)) {
                gone.add(row);
            }
        }
        for (Integer row : gone) {
            removeChild(row, -1);
        }
    }

    @Override
    public void setModel(TableModel model) {
        if (children != null && !children.isEmpty()) {
            collapseAllRows();
        }
        super.setModel(model);
    }

    // ---- painting

    public boolean isDoubleClickEnabled() {
        return doubleClickEnabled;
    }

    /** Whether a double click opens or closes a row (on a cell that cannot be edited); otherwise a single click does. */
    public void setDoubleClickEnabled(boolean doubleClickEnabled) {
        this.doubleClickEnabled = doubleClickEnabled;
    }

    public boolean isTablePrinting() {
        return tablePrinting;
    }

    /** Whether open children are printed with the table. */
    public void setTablePrinting(boolean tablePrinting) {
        this.tablePrinting = tablePrinting;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (children.isEmpty()) {
            return;
        }
        g.setColor(getMarginBackground() != null ? getMarginBackground() : getBackground());
        for (Integer actual : children.keySet()) {
            int row = viewRow(actual);
            if (row >= 0 && row < getRowCount()) {
                Rectangle band = rowBand(row);
                int extra = getRowExtraHeight(row);
                g.fillRect(0, band.y + band.height - extra, getWidth(), extra);
            }
        }
    }

    @Override
    protected void paintChildren(Graphics g) {
        if (isPaintingForPrint() && !tablePrinting) {
            return;
        }
        super.paintChildren(g);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer renderer = super.getCellRenderer(row, column);
        if (column != hierarchicalViewColumn() || hierarchicalModel() == null) {
            return renderer;
        }
        return (table, value, isSelected, hasFocus, r, c) -> {
            if (renderer instanceof JComponent) {
                resetToBase((JComponent) renderer);
            }
            Component inner = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, r, c);
            Icon icon = null;
            if (hasChildRow(r)) {
                icon = UIManager.getIcon(isExpanded(r) ? "Tree.expandedIcon" : "Tree.collapsedIcon");
            }
            marginPanel.setContent(inner, icon, MARGIN);
            marginPanel.setBackground(inner.getBackground());
            marginPanel.setOpaque(true);
            return marginPanel;
        };
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        if (c instanceof MarginExpandablePanel) {
            Component inner = ((MarginExpandablePanel) c).getActualRenderer();
            if (inner instanceof JComponent) {
                CellStyle style = styleFor(row, column);
                if (style != null) {
                    applyStyle(inner, style, isCellSelected(row, column));
                }
            }
            c.setBackground(inner.getBackground());
        }
        return c;
    }
}
