/*
 * Paints a JTable whose cells may be merged into rectangular spans, replacing BasicTableUI's
 * painting while keeping its other behavior. paint turns the clip rectangle into a row and column
 * range and widens the rows so a span crossing the clip edge is painted from its start. It then
 * draws grid lines before cells so the renderers cover them. Horizontal lines stop short inside a
 * span, and only the top-left cell of each span is painted. A column being dragged in the header
 * is painted last, shifted by the drag distance.
 */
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
 * Table UI delegate that paints spanned/joined cells while preserving standard table UI behavior.
 * Extends {@link javax.swing.plaf.basic.BasicTableUI} and works with {@link SpannedTable} to render
 * merged cells for visible rows and columns.
 *
 */
@SuppressWarnings("serial")
public class AdcJoinedCellsTableUI extends BasicTableUI
{
    /**
     * Returns a new delegate on every call, since each delegate holds its own table reference
     * inherited from BasicTableUI.
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new AdcJoinedCellsTableUI();
    }
    @Override
    public void paint(Graphics g, JComponent c)
    {
        // An empty table paints nothing, not even grid lines.
        if ((table.getRowCount() <= 0) || (table.getColumnCount() <= 0))
            return;
        Rectangle  clip   = g.getClipBounds();
        Point       upper  = clip.getLocation();
        // The lower corner is the last pixel inside the clip, hence the minus one on each axis.
        Point       lower  = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);
        int         rMin   = table.rowAtPoint(upper);
        int         rMax   = table.rowAtPoint(lower);
        // This should never happen since we asked for the
        //  upper left and lower right.
        if (rMin == -1) rMin = 0;
        // The cast is direct, so this UI must only be installed on a SpannedTable. If the first
        // visible row lies inside a span that began higher up, painting starts at the span's first
        // row, so the top-left cell that draws the whole span is included.
        CellSpan span = ((SpannedTable) table).getSpanAtRow(rMin);
        if ((span != null) && (span.getStartRow() < rMin)) rMin = span.getStartRow();
        if (rMax == -1) rMax = table.getRowCount() - 1;
        span = ((SpannedTable) table).getSpanAtRow(rMax);
        // When the last visible row is inside a span, rMax becomes the span's last row, e.g. a
        // span starting at row 4 over 3 rows with rMax 5 gives rMax 6.
        if ((span != null) && (span.getStartRow() < rMax)) rMax = span.getStartRow() + span.getNumRows() - 1;
        boolean  ltr = table.getComponentOrientation().isLeftToRight();
        // In right-to-left orientation the leftmost pixel belongs to the highest column, so the
        // corners are swapped to keep cMin no greater than cMax.
        int      cMin = table.columnAtPoint(ltr ? upper : lower);
        int      cMax = table.columnAtPoint(ltr ? lower : upper);
        // This should never happen.
        if (cMin == -1) cMin = 0;
        // This shouldn't happen - see above.
        if (cMax == -1) cMax = table.getColumnCount() - 1;
        // Grid lines go first so that cells painted afterwards cover them.
        paintGridLines(g, rMin, rMax, cMin, cMax);
        paintCells    (g, rMin, rMax, cMin, cMax);
    }
    @SuppressWarnings("deprecation")
    private void paintGridLines(Graphics g, int rMin, int rMax, int cMin, int cMax)
    {
        g.setColor(table.getGridColor());
        // Passing true includes the intercell spacing, so the union below covers the whole block
        // from the first to the last cell.
        Rectangle minCell = table.getCellRect(rMin, cMin, true);
        Rectangle maxCell = table.getCellRect(rMax,cMax, true);
        Rectangle damagedArea;
        
        if (minCell == null && rMin > 0)
            for (int rCnt = rMin-1; rCnt > -1 && minCell != null; rCnt--)
                minCell = table.getCellRect(rCnt, cMin, true);
        if (maxCell == null && rMax > 0)
            for (int rCnt = rMax-1; rCnt > -1 && maxCell != null; rCnt--)
                maxCell = table.getCellRect(rCnt, cMax, true);
        // Falls back to the whole table area when neither corner rectangle is available.
        if (minCell != null)
            damagedArea = maxCell != null ? minCell.union(maxCell) : minCell;
        else if (maxCell != null)
            damagedArea = maxCell;
        else
        {
            damagedArea = new Rectangle();
            damagedArea.x = 0;
            damagedArea.y = 0;
            damagedArea.width = table.getWidth();
            damagedArea.height = table.getHeight();
        }
        if (table.getShowHorizontalLines())
        {
            // This is the right edge of the damaged area, not the table's full width.
            int tableWidth = damagedArea.x + damagedArea.width;
            int        y          = damagedArea.y;
            int        maxX       = tableWidth;
            CellSpan   lastSpan   = null;
            for (int row = rMin;row <= rMax;row++)
            {
                // y advances by each row's own height, so a row's line sits on its last pixel at y
                // - 1.
                y += table.getRowHeight(row);
                CellSpan span = ((SpannedTable) table).getSpanAtRow(row);
                // Full-width lines are drawn outside spans and under the last row of a span; any
                // other row inside a span gets a line that stops at the span's left edge.
                if ( span == null || (row >= (span.getStartRow() + span.getNumRows() - 1)) )
                    maxX = tableWidth;
                else if (span != lastSpan)
                {
                    // inside a span the line stops where the span's first column begins
                    TableColumnModel cm = table.getColumnModel();
                    int x = damagedArea.x;
                    // Sums widths from cMin up to the span's first column, e.g. with damagedArea.x
                    // 0, cMin 0 and columns 50 and 70 wide before a span starting at column 2, the
                    // line ends at x 119; lastSpan keeps this for later rows of the same span.
                    for (int column = cMin;column < span.getStartColumn();column++)
                        x += cm.getColumn(column).getWidth();
                    maxX = x;
                    lastSpan = span;
                }
                g.drawLine(damagedArea.x, y - 1, maxX - 1, y - 1);
            }
        }
        // Vertical lines are not broken by spans; each runs from y 0 to the bottom of the damaged
        // area.
        if (table.getShowVerticalLines())
        {
            TableColumnModel cm = table.getColumnModel();
            int tableHeight = damagedArea.y + damagedArea.height;
            int x;
            if (table.getComponentOrientation().isLeftToRight())
            {
                x = damagedArea.x;
                for (int column = cMin;column <= cMax;column++)
                {
                    int w = cm.getColumn(column).getWidth();
                    x += w;
                    g.drawLine(x - 1, 0, x - 1, tableHeight - 1);
                }
            }
            else
            {
                // Right to left: x starts at the right edge and walks left; lines for columns
                // before cMax are drawn at x - 1, while the leftmost column's edge is drawn at x
                // itself.
                x = damagedArea.x + damagedArea.width;
                for (int column = cMin;column < cMax;column++)
                {
                    int w = cm.getColumn(column).getWidth();
                    x -= w;
                    g.drawLine(x - 1, 0, x - 1, tableHeight - 1);
                }
                int w = cm.getColumn(cMax).getWidth();
                x -= w;
                g.drawLine(x, 0, x, tableHeight - 1);
            }
        }
    }
    private int columnIndexOf(TableColumn c)
    {
        TableColumnModel cm = table.getColumnModel();
        for (int i0 = 0;i0 < cm.getColumnCount();i0++)
        {
            TableColumn col = cm.getColumn(i0);
            if (col == c)
                return i0;
        }
        return -1;
    }
    private void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax)
    {
        // Unlike paint, this also accepts a plain JTable, which is then painted with no span
        // handling.
        SpannedTable sTable = table instanceof SpannedTable 
                                   ? (SpannedTable)  table
                                   : null;
        JTableHeader tableHeader = table.getTableHeader();
        TableColumn draggedColumn = (tableHeader == null) ? null : tableHeader.getDraggedColumn();
        TableColumnModel cm = table.getColumnModel();
        int columnMargin = cm.getColumnMargin();
        Rectangle cellRect;
        TableColumn aColumn;
        int columnWidth = 0;
        if ( table.getComponentOrientation().isLeftToRight() )
        {
            for (int row = rMin;row <= rMax;row++ )
            {
                for (int column = cMin;column <= cMax;column++)
                {
                    CellSpan cellSpan = sTable != null
                                           ? sTable.getSpanAt(row, column)
                                           : null;
                    // A span is drawn once, from its top-left cell; every other cell the span
                    // covers is skipped so its contents are not painted again.
                    if ( (cellSpan != null) && ((row > cellSpan.getStartRow()) || (column > cellSpan.getStartColumn())) )
                    {
                        // This cell ain't the top-left cell represented
                        // by this span, so ignore it
                        cellRect = null;
                    }
                    else
                    {
                        // get the full bounds of the cell
                        cellRect = table.getCellRect(row, column, false);
                    }
                    if (cellRect != null)
                    {
                        aColumn      = cm.getColumn(column);
                        // Subtracts the column margin so the renderer leaves the vertical grid
                        // line visible.
                        cellRect.width -= columnMargin;
                        // The dragged column is skipped here and drawn later at its dragged
                        // position.
                        if (aColumn != draggedColumn)
                        {
                            paintCell(g, cellRect, row, column);
                        }
                    }
                }
            }
        }
        else
        {
            // The right-to-left branch does no span lookups: it takes the cMin cell's rectangle
            // and moves it left by each following column's width, resizing it per column.
            for (int row = rMin;row <= rMax;row++)
            {
                cellRect = table.getCellRect(row, cMin, false);
                if (cellRect != null)
                {
                    if ((aColumn = cm.getColumn(cMin)) != draggedColumn)
                    {
                        columnWidth  = aColumn.getWidth();
                        cellRect.width = columnWidth - columnMargin;
                        paintCell(g, cellRect, row, cMin);
                    }
                    for (int column = cMin + 1;column <= cMax;column++)
                    {
                        aColumn      = cm.getColumn(column);
                        columnWidth  = aColumn.getWidth();
                        cellRect.width = columnWidth - columnMargin;
                        cellRect.x    -= columnWidth;
                        if (aColumn != draggedColumn)
                        {
                            paintCell(g, cellRect, row, column);
                        }
                    }
                }
            }
        }
        // Paint the dragged column if we are dragging.
        if (draggedColumn != null )
        {
            // Runs after all other cells so the moved column is drawn on top of them.
            paintDraggedColumn(g, rMin, rMax, draggedColumn, tableHeader.getDraggedDistance());
        }
        // CellRendererPane.paintComponent adds each renderer to the pane; clearing it afterwards
        // keeps renderers from staying attached between paints.
        rendererPane.removeAll();	
    }
    private void paintDraggedColumn( Graphics g, int rMin, int rMax, TableColumn draggedColumn, int distance)
    {
        // Looks up the column's current view index by identity; its vacated area is the union of
        // its first and last visible cells with spacing.
        int    column  = columnIndexOf(draggedColumn);
        Rectangle minCell = table.getCellRect(rMin, column, true);
        Rectangle maxCell = table.getCellRect(rMax, column, true);
        Rectangle vacatedColumnRect = minCell.union(maxCell);
        // Paint a gray well in place of the moving column.
        g.setColor(table.getParent().getBackground());
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y, vacatedColumnRect.width, vacatedColumnRect.height);
        // Move to the where the cell has been dragged.
        vacatedColumnRect.x += distance;
        // Fill the background.
        g.setColor(table.getBackground());
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y, vacatedColumnRect.width, vacatedColumnRect.height);
        // Paint the vertical grid lines if necessary.
        if (table.getShowVerticalLines())
        {
            g.setColor(table.getGridColor());
            int x1 = vacatedColumnRect.x;
            int y1 = vacatedColumnRect.y;
            int x2 = x1 + vacatedColumnRect.width - 1;
            int y2 = y1 + vacatedColumnRect.height - 1;
            g.drawLine(x1 - 1, y1, x1 - 1, y2);
            g.drawLine(x2, y1, x2, y2);
        }
        // Each cell is painted shifted by the drag distance, and its bottom grid line comes from
        // the spacing-inclusive rectangle shifted the same way.
        for (int r=rMin; r<=rMax; r++)
        {
            Rectangle cellRect = table.getCellRect(r, column, false);
            cellRect.x += distance;
            paintCell(g, cellRect, r, column);
            // Paint the (lower) horizontal grid line if necessary.
            if (table.getShowHorizontalLines())
            {
                g.setColor(table.getGridColor());
                Rectangle rcGridLine = table.getCellRect(r, column, true);
                rcGridLine.x       += distance;
                int x1            = rcGridLine.x;
                int y1            = rcGridLine.y;
                int x2            = x1 + rcGridLine.width - 1;
                int y2            = y1 + rcGridLine.height - 1;
                g.drawLine(x1, y2, x2, y2);
            }
        }
    }
    private void paintCell(Graphics g, Rectangle cellRect, int row, int column)
    {
        // The cell being edited is not rendered; instead the live editor component is moved to
        // this cell's rectangle and validated, so it follows span-adjusted or dragged bounds.
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column)
        {
            Component component = table.getEditorComponent();
            component.setBounds(cellRect);
            component.validate();
        }
        else
        {
            TableCellRenderer renderer = table.getCellRenderer(row, column);
            Component component = table.prepareRenderer(renderer, row, column);
            // The final true makes the pane validate the renderer before painting it.
            rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
        }
    }
}
