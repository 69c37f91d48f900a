// Part of the stand-in for the commercial JIDE Grids tables (not on Maven Central): paints a JideTable's cells, merged cells and grid.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;

class JideTableUI extends BasicTableUI {

    @Override
    public void paint(Graphics g, JComponent c) {
        Rectangle clip = g.getClipBounds();
        int rows = table.getRowCount();
        int columns = table.getColumnCount();
        if (clip == null) {
            clip = new Rectangle(0, 0, table.getWidth(), table.getHeight());
        }
        if (columns > 0) {
            paintEmptyGrid(g, clip, rows);
        }
        if (rows <= 0 || columns <= 0) {
            return;
        }
        int rMin = table.rowAtPoint(new Point(0, clip.y));
        int rMax = table.rowAtPoint(new Point(0, clip.y + clip.height - 1));
        if (rMin < 0) {
            rMin = 0;
        }
        if (rMax < 0) {
            rMax = rows - 1;
        }
        boolean ltr = table.getComponentOrientation().isLeftToRight();
        int cMin = table.columnAtPoint(new Point(ltr ? clip.x : clip.x + clip.width - 1, 0));
        int cMax = table.columnAtPoint(new Point(ltr ? clip.x + clip.width - 1 : clip.x, 0));
        if (cMin < 0) {
            cMin = 0;
        }
        if (cMax < 0) {
            cMax = columns - 1;
        }
        CellSpanTable spanTable = table instanceof CellSpanTable && ((CellSpanTable) table).isCellSpanOn()
                ? (CellSpanTable) table : null;
        if (spanTable != null) {
            // Merged cells that start above or left of the clip still have to be painted.
            rMin = Math.max(0, rMin - 1);
            cMin = Math.max(0, cMin - 1);
        }
        Set<Long> painted = new HashSet<>();
        for (int row = rMin; row <= rMax; row++) {
            for (int column = cMin; column <= cMax; column++) {
                int anchorRow = row;
                int anchorColumn = column;
                Rectangle rect;
                if (spanTable != null) {
                    CellSpan span = spanTable.getSpanAt(row, column);
                    if (span != null) {
                        anchorRow = span.getRow();
                        anchorColumn = span.getColumn();
                    }
                    long key = ((long) anchorRow << 32) | (anchorColumn & 0xffffffffL);
                    if (!painted.add(key)) {
                        continue;
                    }
                }
                rect = table.getCellRect(anchorRow, anchorColumn, true);
                if (!rect.intersects(clip)) {
                    continue;
                }
                paintCell(g, rect, anchorRow, anchorColumn);
            }
        }
        rendererPane.removeAll();
        paintDropLine(g);
    }

    /** The line showing where dragged rows would be inserted. */
    private void paintDropLine(Graphics g) {
        javax.swing.JTable.DropLocation drop = table.getDropLocation();
        if (drop == null || !drop.isInsertRow() || drop.getRow() < 0) {
            return;
        }
        int row = drop.getRow();
        int y;
        if (row < table.getRowCount()) {
            y = table.getCellRect(row, 0, true).y;
        } else if (table.getRowCount() > 0) {
            Rectangle last = table.getCellRect(table.getRowCount() - 1, 0, true);
            y = last.y + table.getRowHeight(table.getRowCount() - 1);
        } else {
            y = 0;
        }
        Color color = javax.swing.UIManager.getColor("Table.dropLineColor");
        g.setColor(color != null ? color : Color.BLACK);
        g.fillRect(0, Math.max(0, y - 1), table.getWidth(), 2);
    }

    private void paintCell(Graphics g, Rectangle withSpacing, int row, int column) {
        int dx = table.getIntercellSpacing().width;
        int dy = table.getIntercellSpacing().height;
        Rectangle cell = new Rectangle(withSpacing.x + dx / 2, withSpacing.y + dy / 2,
                withSpacing.width - dx, withSpacing.height - dy);
        if (!(table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column)) {
            Component component = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
            rendererPane.paintComponent(g, component, table, cell.x, cell.y, cell.width, cell.height, true);
        }
        g.setColor(table.getGridColor());
        int right = withSpacing.x + withSpacing.width - 1;
        int bottom = withSpacing.y + withSpacing.height - 1;
        if (table.getShowHorizontalLines()) {
            g.drawLine(withSpacing.x, bottom, right, bottom);
        }
        if (table.getShowVerticalLines()) {
            int x = table.getComponentOrientation().isLeftToRight() ? right : withSpacing.x;
            g.drawLine(x, withSpacing.y, x, bottom);
        }
    }

    /** Grid lines in the part of the table below the last row, when the table fills its viewport. */
    private void paintEmptyGrid(Graphics g, Rectangle clip, int rows) {
        if (!(table instanceof JideTable) || !((JideTable) table).isFillsGrids()) {
            return;
        }
        int top = rows == 0 ? 0 : table.getCellRect(rows - 1, 0, true).y + table.getRowHeight(rows - 1);
        if (top >= clip.y + clip.height) {
            return;
        }
        Color old = g.getColor();
        g.setColor(table.getGridColor());
        int bottom = clip.y + clip.height;
        if (table.getShowHorizontalLines()) {
            for (int y = top + table.getRowHeight() - 1; y < bottom; y += table.getRowHeight()) {
                g.drawLine(clip.x, y, clip.x + clip.width, y);
            }
        }
        if (table.getShowVerticalLines()) {
            int x = 0;
            for (int column = 0; column < table.getColumnCount(); column++) {
                x += table.getColumnModel().getColumn(column).getWidth();
                g.drawLine(x - 1, top, x - 1, bottom);
            }
        }
        g.setColor(old);
    }
}
