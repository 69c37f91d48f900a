package com.renlalio.apps.table;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Paints a JoinedCellsTable so each joined cell is drawn once, from its top-left cell. paint casts
 * the table to JoinedCellsTable, so this UI must only be installed on that type.
 */
public class AdcJoinedCellsTableUI
    extends BasicTableUI
{
  /**
   * Returns a new instance per table, because BasicTableUI keeps per-table state such as table and
   * rendererPane.
   */
  public static ComponentUI createUI(JComponent c) { return new AdcJoinedCellsTableUI(); }

  @Override
  public void paint(Graphics g, JComponent c) {
    // Only paint for the visible rows and columns
    if (table.getRowCount() > 0 && table.getColumnCount() > 0) {
      Rectangle r = g.getClipBounds();
      Point upperLeft = r.getLocation();
      // Inclusive last pixel of the clip: a clip at x=0 with width 100 gives x=99.
      Point lowerRight = new Point(r.x + r.width - 1, r.y + r.height - 1);
      int firstRow = table.rowAtPoint(upperLeft);
      int lastRow  = table.rowAtPoint(lowerRight);
      // rowAtPoint gives -1 when the point is outside every row, so start from the first row.
      if (firstRow == -1) firstRow = 0;
      // First row might be part of a joined cell - see if it is
      CellSpan2 span = ((JoinedCellsTable)table).getJoinedCellInRow(firstRow);
      // If row is part of a joined cell, use the top row of the joined cell
      if (span != null && span.getStartRow() < firstRow) firstRow = span.getStartRow();
      // A clip reaching below the last row gives -1, so paint through the last row.
      if (lastRow == -1) lastRow = table.getRowCount() - 1;
      // Last row may be part of a joined cell - see if it is
      span = ((JoinedCellsTable)table).getJoinedCellInRow(lastRow);
      // If row is part of a joined cell, use the bottom row of the joined cell
      if (span != null && span.getStartRow() < lastRow) lastRow = span.getStartRow() + span.getNumRows() - 1;

      // Must check columns... there are two corners
      // If this is left-to-right, then the left is the upper left corner, else it is the upper right
      boolean leftToRight = table.getComponentOrientation().isLeftToRight();
      // In right-to-left order column 0 is at the right edge, so the lower-right corner holds the
      // first column.
      int firstColumn = table.columnAtPoint(leftToRight ? upperLeft: lowerRight);
      int lastColumn = table.columnAtPoint(leftToRight ? lowerRight: upperLeft);
      if (firstColumn == -1) firstColumn = 0;
      if (lastColumn == -1) lastColumn = table.getColumnCount() - 1;

      // Grid lines are drawn before the cells, so each rendered cell is painted over any line
      // crossing its area.
      paintGridLines(g, firstRow, lastRow, firstColumn, lastColumn);
      paintCells(g, firstRow, lastRow, firstColumn, lastColumn);
    }
  }

  private void paintGridLines(Graphics g, int firstRow, int lastRow, int firstColumn, int lastColumn) {
    g.setColor(table.getGridColor());
    Rectangle first = table.getCellRect(firstRow, firstColumn, true);
    Rectangle last = table.getCellRect(lastRow, lastColumn, true);
    Rectangle bounds = null;

    if (first == null && firstRow > 0) {
      for (int i=firstRow-1; i>-1 && first != null; i--) first = table.getCellRect(i, firstColumn, true);
    }

    if (last == null && lastRow > 0) {
      for (int i=lastRow-1; i>-1 && last != null; i--) last = table.getCellRect(i, lastColumn, true);
    }

    // Bounds are table coordinates covering the cells to paint; horizontal lines start at bounds.x
    // and vertical lines at its left or right edge.
    if (first != null) {
      // At least have a bound on the start of visible
      bounds = first;

      if (last != null) bounds = first.union(last);
    } else if (last != null) {
      // No bounds for upper left, but lower right is known, just paint to there
      bounds = last;
    } else {
      // No bounds for upper left or lower right - paint entire region
      bounds = new Rectangle();
      bounds.x = 0;
      bounds.y = 0;
      bounds.width = table.getWidth();
      bounds.height = table.getHeight();
    }

    if (table.getShowHorizontalLines()) {
      int tableWidth = bounds.x + bounds.width;
      int y = bounds.y;
      int width = tableWidth;
      CellSpan2 lastSpan = null;
      // y accumulates row heights from bounds.y, so each line falls on the last pixel row of its
      // row (y-1).
      for (int row=firstRow; row<=lastRow; row++) {
        y += table.getRowHeight(row);
        CellSpan2 span = ((JoinedCellsTable)table).getJoinedCellInRow(row);
        // Inside a joined cell (above its last row) the line stops at the joined cell's column
        if (span != null && row < span.getStartRow()+span.getNumRows()-1) {
          // Width is recomputed only when the span changes, because it is the same for every row
          // of one span.
          if (span != lastSpan) {
            // Recompute width because it is a joined cell and the width could be different
            TableColumnModel cm = table.getColumnModel();
            width = bounds.x;
            for (int i=firstColumn; i<span.getStartColumn(); i++) width += cm.getColumn(i).getWidth();
            lastSpan = span;
          }
        } else {
          // Set back to table width because it is no longer a joined cell
          width = tableWidth;
        }
        g.drawLine(bounds.x, y-1, width-1, y-1);
      }
    }

    if (table.getShowVerticalLines()) {
      TableColumnModel cm = table.getColumnModel();
      int tableHeight = bounds.y + bounds.height;
      int x;
      if (table.getComponentOrientation().isLeftToRight()) {
        x = bounds.x;
        // Left to right: each line sits on the last pixel column of its column.
        for (int i=firstColumn; i<=lastColumn; i++) {
          x += cm.getColumn(i).getWidth();
          g.drawLine(x-1, 0, x-1, tableHeight-1);
        }
      } else {
        // Right to left: walk leftward from the right edge of the bounds, subtracting each
        // column's width.
        x = bounds.x + bounds.width;
        for (int i=firstColumn; i<lastColumn; i++) {
          x -= cm.getColumn(i).getWidth();
          g.drawLine(x-1, 0, x-1, tableHeight-1);
        }
        // The leftmost line is drawn at x rather than x-1, so it stays on the left edge of the
        // bounds.
        x -= cm.getColumn(lastColumn).getWidth();
        g.drawLine(x, 0, x, tableHeight-1);
      }
    }
  }

  /**
   * Matches by identity and returns the view index.
   */
  private int indexOfColumn(TableColumn aColumn) {
    // Returns the index of the given column in the table.
    // If the column isn't currently in the table, -1 is returned.
    TableColumnModel cm = table.getColumnModel();

    for (int i=0; i<cm.getColumnCount(); i++) {
      if (cm.getColumn(i) == aColumn) return i;
    }

    return -1;
  }

  private void paintCells(Graphics g, int firstRow, int lastRow, int firstColumn, int lastColumn) {
    // A null t means no spans are checked and every cell is painted on its own.
    JoinedCellsTable t = (table instanceof JoinedCellsTable) ? ((JoinedCellsTable)table) : null;
    JTableHeader header = table.getTableHeader();
    // The dragged column is skipped here and painted by paintDraggedArea at its dragged position.
    TableColumn draggedColumn = (header == null) ? null : header.getDraggedColumn();
    TableColumnModel cm = table.getColumnModel();
    // Each cell is narrowed by the margin so the vertical grid line next to it stays visible.
    int columnMargin = cm.getColumnMargin();

    if (table.getComponentOrientation().isLeftToRight()) {
      for (int row=firstRow; row<=lastRow; row++) {
        for (int column=firstColumn; column<=lastColumn; column++) {
          // If part of a joined cell, only paint the cell for the top-left cell
          CellSpan2 span = (t == null) ? null : t.getJoinedCellAt(row, column);
          // If not part of a joined cell, or if we are the top-left cell of the joined cell, paint it
          Rectangle cellRect = (span != null && (row>span.getStartRow() || column>span.getStartColumn())) ? null : table.getCellRect(row, column, false);
          if (cellRect != null) {
            TableColumn aColumn = cm.getColumn(column);

            if (aColumn != draggedColumn) {
              paintCell(g, cellRect, row, column);
            }
          }
        }
      }
    } else {
      // This branch does not check spans; every cell is painted on its own.
      for (int row=firstRow; row<=lastRow; row++) {
        Rectangle cellRect = table.getCellRect(row, firstColumn, false);
        if (cellRect != null) {
          TableColumn aColumn = cm.getColumn(firstColumn);
          if (aColumn != draggedColumn) {
            cellRect.width = aColumn.getWidth() - columnMargin;
            paintCell(g, cellRect, row, firstColumn);
          }

          for (int column=firstColumn + 1; column<=lastColumn; column++) {
            aColumn = cm.getColumn(column);
            int width = aColumn.getWidth();
            cellRect.width = width - columnMargin;
            // Right to left, each column lies to the left of the previous one, so x moves left by
            // that column's width.
            cellRect.x -= width;

            if (aColumn != draggedColumn) {
              paintCell(g, cellRect, row, column);
            }
          }
        }
      }
    }

    // Paint the dragged column if we are dragging.
    if (draggedColumn != null) paintDraggedArea(g, firstRow, lastRow, draggedColumn, header.getDraggedDistance());

    // Remove any renderers that may be left in the rendererPane
    // to avoid a memory leak.
    rendererPane.removeAll();
  }

  /**
   * Fills the column's old slot with the parent's background, then paints the column shifted by
   * distance pixels. The table must have a parent.
   */
  private void paintDraggedArea(Graphics g, int rMin, int rMax, TableColumn draggedColumn, int distance) {
    int draggedColumnIndex = indexOfColumn(draggedColumn);
    Rectangle minCell = table.getCellRect(rMin, draggedColumnIndex, true);
    Rectangle maxCell = table.getCellRect(rMax, draggedColumnIndex, true);
    Rectangle vacatedColumn = minCell.union(maxCell);

    // Paint a gray well in place of the moving column.
    g.setColor(table.getParent().getBackground());
    g.fillRect(vacatedColumn.x, vacatedColumn.y, vacatedColumn.width, vacatedColumn.height);

    // Move to the where the cell has been dragged.
    vacatedColumn.x += distance;

    // Fill the background.
    g.setColor(table.getBackground());
    g.fillRect(vacatedColumn.x, vacatedColumn.y, vacatedColumn.width, vacatedColumn.height);

    // Paint the vertical grid lines if necessary.
    if (table.getShowVerticalLines()) {
      g.setColor(table.getGridColor());
      int x1 = vacatedColumn.x;
      int y1 = vacatedColumn.y;
      int x2 = x1 + vacatedColumn.width - 1;
      int y2 = y1 + vacatedColumn.height - 1;

      // The left line goes one pixel outside the column and the right line on its last pixel,
      // matching the lines of the other columns.
      g.drawLine(x1 - 1, y1, x1 - 1, y2);
      g.drawLine(x2, y1, x2, y2);
    }

    for (int row=rMin; row<=rMax; row++) {
      // Render the cell value
      Rectangle r = table.getCellRect(row, draggedColumnIndex, false);
      r.x += distance;
      paintCell(g, r, row, draggedColumnIndex);

      // Paint the (lower) horizontal grid line if necessary.
      if (table.getShowHorizontalLines()) {
        g.setColor(table.getGridColor());
        Rectangle rcell = table.getCellRect(row, draggedColumnIndex, true);
        rcell.x += distance;
        int x1 = rcell.x;
        int y1 = rcell.y;
        int x2 = x1 + rcell.width - 1;
        int y2 = y1 + rcell.height - 1;
        g.drawLine(x1, y2, x2, y2);
      }
    }
  }

  private void paintCell(Graphics g, Rectangle cellRect, int row, int column) {
    // The editing cell is not drawn through the renderer. The editor component is a child of the
    // table, so only its bounds and layout are updated here.
    if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
      Component component = table.getEditorComponent();
      component.setBounds(cellRect);
      component.validate();
    } else {
      TableCellRenderer renderer = table.getCellRenderer(row, column);
      Component component = table.prepareRenderer(renderer, row, column);
      rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
    }
  }
}
