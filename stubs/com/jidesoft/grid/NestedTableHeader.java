// Stand-in for the commercial JIDE Grids class NestedTableHeader (not on Maven Central): a table header with group headings spanning several columns.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class NestedTableHeader extends JTableHeader {

    private final List<TableColumnGroup> groups = new ArrayList<>();

    public NestedTableHeader(TableColumnModel model) {
        super(model);
    }

    public void addColumnGroup(TableColumnGroup group) {
        groups.add(group);
        resizeAndRepaint();
    }

    public void removeColumnGroup(TableColumnGroup group) {
        groups.remove(group);
        resizeAndRepaint();
    }

    public void clearColumnGroups() {
        groups.clear();
        resizeAndRepaint();
    }

    @Override
    public void updateUI() {
        setUI(new NestedHeaderUI());
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        String tip = JideTable.headerToolTip(this, event);
        return tip != null ? tip : super.getToolTipText(event);
    }

    private int levels() {
        int levels = 0;
        for (TableColumnGroup g : groups) {
            levels = Math.max(levels, g.depth());
        }
        return levels;
    }

    private List<TableColumnGroup> pathOf(TableColumn column) {
        for (TableColumnGroup g : groups) {
            List<TableColumnGroup> path = g.pathTo(column);
            if (path != null) {
                return path;
            }
        }
        return new ArrayList<>();
    }

    /** Paints group headings above their columns and each column's own heading below. */
    private class NestedHeaderUI extends BasicTableHeaderUI {

        private int rowHeight() {
            TableCellRenderer renderer = header.getDefaultRenderer();
            int height = 0;
            JTable table = header.getTable();
            for (int i = 0; i < header.getColumnModel().getColumnCount(); i++) {
                Component c = renderer.getTableCellRendererComponent(table, header.getColumnModel().getColumn(i).getHeaderValue(), false, false, -1, i);
                height = Math.max(height, c.getPreferredSize().height);
            }
            return Math.max(height, 16);
        }

        @Override
        public Dimension getPreferredSize(JComponent c) {
            Dimension size = super.getPreferredSize(c);
            size.height = rowHeight() * (levels() + 1);
            return size;
        }

        @Override
        public void paint(Graphics g, JComponent c) {
            TableColumnModel columns = header.getColumnModel();
            if (columns.getColumnCount() == 0) {
                return;
            }
            int unit = rowHeight();
            int levels = levels();
            int height = header.getHeight();
            TableCellRenderer renderer = header.getDefaultRenderer();
            JTable table = header.getTable();
            List<Object> painted = new ArrayList<>();
            int x = 0;
            for (int i = 0; i < columns.getColumnCount(); i++) {
                TableColumn column = columns.getColumn(i);
                int width = column.getWidth();
                if (column == header.getDraggedColumn()) {
                    x += width;
                    continue;
                }
                List<TableColumnGroup> path = pathOf(column);
                for (int level = 0; level < path.size(); level++) {
                    TableColumnGroup group = path.get(level);
                    if (painted.contains(group)) {
                        continue;
                    }
                    painted.add(group);
                    int groupWidth = 0;
                    for (int j = i; j < columns.getColumnCount() && pathOf(columns.getColumn(j)).contains(group); j++) {
                        groupWidth += columns.getColumn(j).getWidth();
                    }
                    Rectangle r = new Rectangle(x, level * unit, groupWidth, unit);
                    paintCell(g, renderer, table, group.getHeaderValue(), -1, r);
                }
                int top = path.size() * unit;
                TableCellRenderer own = column.getHeaderRenderer() != null ? column.getHeaderRenderer() : renderer;
                paintCell(g, own, table, column.getHeaderValue(), i, new Rectangle(x, top, width, height - top));
                x += width;
            }
            if (header.getDraggedColumn() != null) {
                int index = -1;
                for (int i = 0; i < columns.getColumnCount(); i++) {
                    if (columns.getColumn(i) == header.getDraggedColumn()) {
                        index = i;
                    }
                }
                if (index >= 0) {
                    Rectangle r = header.getHeaderRect(index);
                    r.x += header.getDraggedDistance();
                    int top = pathOf(header.getDraggedColumn()).size() * unit;
                    paintCell(g, renderer, table, header.getDraggedColumn().getHeaderValue(), index,
                            new Rectangle(r.x, top, r.width, height - top));
                }
            }
            rendererPane.removeAll();
        }

        private void paintCell(Graphics g, TableCellRenderer renderer, JTable table, Object value, int column, Rectangle r) {
            Component c = renderer.getTableCellRendererComponent(table, value, false, false, -1, column);
            rendererPane.paintComponent(g, c, header, r.x, r.y, r.width, r.height, true);
        }
    }
}
