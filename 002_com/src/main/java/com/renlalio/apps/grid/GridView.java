/*
 * Lays out a grid model as rows and columns of measured cells and paints it inside a scroll pane.
 * Painter.updateLayout measures each column's minimum width from the cells and spreads spare
 * viewport width over the even interior columns. It then measures row heights, extents and value
 * paddings and stores them in the view's arrays. paintGrid rereads those arrays to draw shading
 * and to hand each visible cell its rectangle through the CellDispatcher. After the gutter column
 * 0, columns are treated in pairs (1,2), (3,4) and so on for spans, scrolling and adjustable
 * widths, and the widthsDirty, viewportChanged and columnCountChanged flags choose how the next
 * layout sets column widths.
 */
package com.renlalio.apps.grid;

import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.common.model.Copyable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

// Scrollable view that lays out and paints a grid model.
public abstract class GridView extends JComponent implements GridLayout2, Scrollable {

    // Helper that measures and draws individual cells.
    protected final CellDispatcher layoutHelper;

    // Handles layout and painting.
    protected final Painter painter;

    // Current total width and height of the grid's overall size.
    private int totalWidth, totalHeight;

    // Width of each column.
    private double[] columnWidths;

    // Minimum required width of each column due purely to the model.
    private double[] minColumnWidths;

    // Height of each row (not including padding or spacing).
    private int[] rowHeights;

    // The "start" of each row (past the padding or spacing).
    private int[] rowExtents;

    // Padding placed before the values of each row.
    private int[] rowPaddings;

    // Spacing at the top of each row.
    private int[] rowSpacings;

    // Flag indicating that the viewport's size has changed since the last layout.
    private boolean viewportChanged;

    // Flag indicating that column widths need to be rescaled to the new minimum widths.
    private boolean widthsDirty;

    // Whether or not the column count changed since the last redraw.
    private boolean columnCountChanged;

    /**
     * The model's column count is refreshed before it is read, so the width arrays start at the
     * current size.
     */
    protected GridView(GridModel grid, GridStyle settings) {
        layoutHelper = createLayoutHelper(grid, settings);
        painter = createPainter();

        // Update columns and listen to column changes.
        grid.updateColumnCount();
        var columnCount = grid.getColumnCount();
        columnWidths = new double[columnCount];
        minColumnWidths = new double[columnCount];
        // The listener swaps in a zeroed columnWidths of the new size and defers refreshPainter to
        // the event thread; the event's new value must be an Integer for the cast. minColumnWidths
        // is rebuilt by the next updateLayout, and columnCountChanged makes that layout seed the
        // new widths from the minimums.
        grid.addColumnChangeListener(event -> {
            columnCountChanged = true;
            columnWidths = new double[(int) event.getNewValue()];
            SwingUtilities.invokeLater(this::refreshPainter);
        });
    }

    /**
     * Fill used behind disabled rows and as their graphics background while painting.
     */
    protected abstract Color getDisabledRowColor();

    /**
     * Called from the constructor before any subclass field initializers have run, so an override
     * cannot rely on subclass fields; the same holds for createPainter.
     */
    protected CellDispatcher createLayoutHelper(GridModel grid, GridStyle settings) {
        return new CellDispatcher(grid, settings, this);
    }

    protected Painter createPainter() {
        return new Painter();
    }

    /**
     * Grows row metrics so each row fits the supplied paddings, value offsets and heights, adding
     * every increase to totalHeight; row heights, extents and paddings only grow here. Each entry
     * of widths is also added to totalHeight and the array then becomes rowSpacings, and maxHeight
     * is added once at the end. Every array must be at least as long as rowHeights.
     */
    protected void updateRowSizes(final int[] widths,
                                  final int[] paddingBeforeValue, final int[] heights, final int[] startY, final int maxHeight) {
        for (int row = 0; row < rowHeights.length; row++) {
            if (paddingBeforeValue[row] > rowPaddings[row]) {
                // Increase before value padding to accommodate special rendering.
                totalHeight += paddingBeforeValue[row] - rowPaddings[row];
                rowPaddings[row] = paddingBeforeValue[row];
            }
            // A larger offset moves the extent down and keeps the part below it: height 20 with
            // extent 5 and startY 8 gives extent 8, height 23, and totalHeight grows by 3.
            if (startY[row] > rowExtents[row]) {
                // Adjust row height in order to accommodate a taller offset without changing the size of the value rendering.
                int adjusted = rowHeights[row] - rowExtents[row];
                rowExtents[row] = startY[row];
                int padding = startY[row] + adjusted;
                totalHeight += padding - rowHeights[row];
                rowHeights[row] = padding;
            } else if (startY[row] < rowExtents[row]) {
                // Adjust row height in order to accommodate shorter specially-rendered value.
                var adjustedHeight = rowExtents[row] + heights[row] - startY[row];
                if (adjustedHeight > rowHeights[row]) {
                    totalHeight += adjustedHeight - rowHeights[row];
                    rowHeights[row] = adjustedHeight;
                }
            }
            if (heights[row] > rowHeights[row]) {
                totalHeight += heights[row] - rowHeights[row];
                rowHeights[row] = heights[row];
            }
            // Each row's entry in widths counts toward totalHeight as that row's spacing.
            totalHeight += widths[row];
        }
        // Stores the caller's array itself rather than a copy.
        rowSpacings = widths;
        totalHeight += maxHeight;
    }

    /**
     * Running sums of spacing, padding and height, so each entry is its row's bottom edge: rows
     * with spacing 2, padding 0 and height 10 give 12, 24, 36.
     */
    protected int[] computeRowPositions() {
        var result = new int[rowHeights.length];
        var offset = 0;
        for (var row = 0; row < result.length; row++) {
            offset += rowSpacings[row] + rowPaddings[row] + rowHeights[row];
            result[row] = offset;
        }
        return result;
    }

    /**
     * Returns the live array, which stays null until the first layout.
     */
    public int[] getRowPaddings() {
        return rowPaddings;
    }

    // Get computed value padding.
    public int getRowPadding(int row) {
        return rowPaddings != null && rowPaddings.length > row && row >= 0 ? rowPaddings[row] : 0;
    }

    /**
     * This GridLayout2 accessor exposes the live row-height array; getColumnEnds and
     * getColumnWidths likewise expose rowExtents and rowSpacings.
     */
    @Override
    public int[] getColumnStarts() {
        return rowHeights;
    }

    public int getRowHeight(int row) {
        return rowHeights != null && rowHeights.length > row && row >= 0 ? rowHeights[row] : 0;
    }

    public int getRowExtent(int row) {
        return rowExtents != null && rowExtents.length > row && row >= 0 ? rowExtents[row] : 0;
    }

    public int getRowSpacing(int row) {
        return rowSpacings != null && rowSpacings.length > row && row >= 0 ? rowSpacings[row] : 0;
    }

    @Override
    public int[] getColumnEnds() {
        return rowExtents;
    }

    @Override
    public int[] getColumnWidths() {
        return rowSpacings;
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    public int getTotalWidth() {
        return totalWidth;
    }

    /**
     * Sums the widths of columns before col; the compound assignment truncates the running total
     * to int at each step, so widths 10.6 and 10.6 give column 2 an offset of 20, not 21.
     */
    protected int getColumnOffset(int col) {
        int x = 0;
        if (columnWidths != null) {
            for (int index = 0; index < col && index < columnWidths.length; index++) {
                x += columnWidths[index];
            }
        }
        return x;
    }

    protected int getRowOffset(int row) {
        return computeRowOffset(row);
    }

    /**
     * Sums full sizes (height, padding, spacing) of every row before row; row 0 starts at 0 and
     * indices past the end give the whole height.
     */
    protected int computeRowOffset(int row) {
        int y = 0;
        if (rowHeights != null) {
            for (int r = 0; r < row && r < rowHeights.length; r++) {
                y += rowHeights[r] + rowPaddings[r] + rowSpacings[r];
            }
        }
        return y;
    }

    public Point getCellLocation(int row, int col) {
        int x = getColumnOffset(col);
        int y = computeRowOffset(row);
        return new Point(x, y);
    }

    public GridModel getGrid2() {
        return layoutHelper.getGrid();
    }

    public GridStyle getSettings() {
        return layoutHelper.getSettings();
    }

    public int getColumnCount2() {
        return columnWidths == null ? 0 : columnWidths.length;
    }

    public int getNumRows() {
        return rowHeights == null ? 0 : rowHeights.length;
    }

    // Row size includes value padding but not row spacing.
    public int getRowSize(int row) {
        return rowHeights != null && rowHeights.length > row && row >= 0 ? rowHeights[row] + rowPaddings[row] : 0;
    }

    /**
     * Returns one column's own width truncated to int, not a cumulative position; out-of-range
     * columns give 0.
     */
    @Override
    public int getColumnPosition(int col) {
        return columnWidths != null && columnWidths.length > col && col >= 0 ? (int) columnWidths[col] : 0;
    }

    // Full row size includes row spacing, height and value padding.
    protected int getRowFullSize(int row) {
        return rowHeights != null && rowHeights.length > row && row >= 0 ? rowSpacings[row] + rowHeights[row] + rowPaddings[row] : 0;
    }

    /**
     * Every non-gutter column belongs to a pair and the pair's combined width is returned, with
     * base the even member: columns 1 and 2 both give widths[1] + widths[2], columns 3 and 4 give
     * widths[3] + widths[4].
     */
    public int getColumnSpan(int col) {
        if (columnWidths != null && columnWidths.length > col && col >= 0) {
            if (col == 0) {
                // Gutter column.
                return (int) columnWidths[0];
            }
            int base = ((col + 1) / 2) * 2;
            return (int) (columnWidths[base - 1] + columnWidths[base]);
        }
        return 0;
    }

    /**
     * For row 0 this is just rowSpacings[0]; for later rows it equals computeRowOffset(row), since
     * row 0's spacing makes up for the spacing getRowRangeSize leaves out of its first row.
     */
    public int getRowStart(int row) {
        int initialSpacing = rowSpacings.length > 0 ? rowSpacings[0] : 0;
        return getRowRangeSize(0, row - 1) + initialSpacing;
    }

    /**
     * The first row adds height and padding only, later rows their spacing too; an empty or
     * reversed range gives 0 and endRow is clipped to the row count.
     */
    public int getRowRangeSize(int startRow, int endRow) {
        int total = 0;
        if (rowHeights != null && startRow >= 0 && endRow >= startRow) {
            total += rowHeights[startRow] + rowPaddings[startRow];
            for (int index = startRow + 1; index <= endRow && index < rowHeights.length; index++) {
                total += rowHeights[index] + rowPaddings[index] + rowSpacings[index];
            }
        }
        return total;
    }

    protected int getRowAtY(int y) {
        return getRowAtPosition(y);
    }

    public int getRowAtPosition(int y) {
        return findRowAt(y, false);
    }

    /**
     * Walks rows keeping the running bottom edge and returns the first row ending below y. With
     * multiples set, a y inside that row's spacing band is reported as -row-1: spacing 4 and
     * height 10 put row 0 at 0–14, so y = 2 gives -1 and y = 6 gives 0. A y past the end maps to
     * the last row, and no rows give 0.
     */
    public int findRowAt(int y, boolean multiples) {
        if (rowHeights != null) {
            int pos = 0;
            for (int row = 0; row < rowHeights.length; row++) {
                int top = pos + rowSpacings[row];
                pos = top + rowHeights[row] + rowPaddings[row];
                if (pos > y) {
                    return multiples && y < top ? -row - 1 : row;
                }
            }
            if (rowHeights.length > 0) {
                return rowHeights.length - 1;
            }
        }
        return 0;
    }

    /**
     * Returns the first column whose running right edge exceeds x, truncating the running sum like
     * getColumnOffset; positions past the end map to the last column and no columns give 0.
     */
    public int getColumnAt(int x) {
        if (columnWidths != null) {
            int pos = 0;
            for (int col = 0; col < columnWidths.length; col++) {
                pos += columnWidths[col];
                if (pos > x) {
                    return col;
                }
            }
            if (columnWidths.length > 0) {
                return columnWidths.length - 1;
            }
        }
        return 0;
    }

    // Recomputes the layout and resizes the component to fit it.
    public void update() {
        // A null graphics means the component is not displayable, so layout is skipped; the
        // context serves only this check and is released at once.
        var gfx = getGraphics();
        if (gfx == null) {
            return;
        }
        gfx.dispose();
        refreshPainter();
        var padding = getCellPadding();
        // The preferred size adds getCellPadding to both dimensions, and setSize applies it
        // immediately rather than waiting for the parent's layout.
        Dimension preferred = new Dimension(totalWidth + padding, totalHeight + padding);
        setPreferredSize(preferred);
        setSize(preferred);
        repaint();
    }

    public void markWidthsDirty() {
        widthsDirty = true;
    }

    public void markViewportChanged() {
        viewportChanged = true;
    }

    /**
     * Zeroes each model column's width and sets widthsDirty; the dirty branch of distributeWidths
     * scales zero to zero, and the minimum pass then sets each column to its minimum.
     */
    public void resetColumnWidths() {
        widthsDirty = true;
        IntStream.range(0, getGrid2().getColumnCount()).forEach(col -> columnWidths[col] = 0);
    }

    /**
     * Synchronized like paintComponent so a layout and a paint never overlap; the graphics may be
     * null when not displayable and is disposed after use.
     */
    public synchronized void refreshPainter() {
        var gfx = (Graphics2D) getGraphics();
        try {
            painter.updateLayout(gfx);
        } finally {
            if (gfx != null) {
                gfx.dispose();
            }
        }
    }

    /**
     * Draws nothing until updateLayout has allocated the row arrays.
     */
    @Override
    public synchronized void paintComponent(Graphics g) {
        if (hasData()) {
            painter.paintGrid((Graphics2D) g);
        }
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public double getScale() {
        return layoutHelper.getSettings().getScale();
    }

    /**
     * A block step scrolls one full visible width or height.
     */
    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        switch (orientation) {
            case SwingConstants.HORIZONTAL:
                return visibleRect.width;
            case SwingConstants.VERTICAL:
                return visibleRect.height;
            default:
                throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
    }

    // Grid doesn't try to track the viewport's size since it is used in a JScrollPane.
    @Override
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return false;
    }

    /**
     * Snaps unit scrolling to cell boundaries. It finds the row and the column pair under the
     * top-left visible pixel; point is that pair's first column (column 0 stays 0, columns 3 and 4
     * map to 3) and the row's top. Forward steps reach the end of that pair or row, backward steps
     * its start, and when already on that boundary the neighbouring span is used. For a 30-pixel
     * row at 0 with the view at y 10, forward scrolls 20 and backward 10.
     */
    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        int row = getRowAtY(visibleRect.y + 1);
        int col = getColumnAt(visibleRect.x + 1);
        final var point = new Point(getColumnOffset(col == 0 ? 0 : ((col + 1) / 2) * 2 - 1), getRowOffset(row));
        int amt = 0;
        switch (orientation) {
            case SwingConstants.HORIZONTAL:
                var span = getColumnSpan(col);
                if (direction > 0) {
                    amt = (point.x + span) - visibleRect.x;
                    if (amt <= 0) {
                        amt = getColumnSpan(col + 1);
                    }
                } else {
                    amt = visibleRect.x - point.x;
                    if (amt <= 0) {
                        amt = getColumnSpan(col - 1);
                    }
                }
                break;
            case SwingConstants.VERTICAL:
                int size = getRowFullSize(row);
                if (direction > 0) {
                    amt = (point.y + size) - visibleRect.y;
                    if (amt <= 0) {
                        amt = getRowFullSize(row + 1);
                    }
                } else {
                    amt = visibleRect.y - point.y;
                    if (amt <= 0) {
                        amt = getRowFullSize(row - 1);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
        return amt;
    }

    /**
     * Moves column to the start of its pair and targets the whole pair: columns 0, 1 and 2 give
     * subColumn 1 and start at the gutter so its width is included, while column 4 gives columns 3
     * and 4 at w3 + w4 + 1. The rectangle is widened by the scaled row spacing, half of it on the
     * left, and grown by it in height. Rows or columns beyond the counts are ignored.
     */
    public void scrollToCell(int row, int column) {
        var rowCount = getNumRows();
        var columnCount = getColumnCount2();
        if (rowCount > 0 && row < rowCount && columnCount > 0 && column < columnCount) {
            var subColumn = (column - 1) / 2 * 2 + 1;
            column = subColumn == 1 ? 0 : subColumn;
            var point = getCellLocation(row, column);
            var settings = getSettings();
            var spacing = (int) (settings.getRowSpacing() * settings.getScale());
            var width = (subColumn == 1 ? getColumnPosition(0) : 0) + (getColumnPosition(subColumn) + getColumnPosition(subColumn + 1) + 1);
            var rowSize = getRowSize(row);
            scrollRectToVisible(new Rectangle(point.x - spacing / 2, point.y, width + spacing, rowSize + spacing));
        }
    }

    /**
     * Keeps the horizontal position by targeting the column just inside the viewport's left edge;
     * does nothing outside a viewport.
     */
    public void scrollToRow(int row) {
        var viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this);
        if (viewport != null) {
            scrollToCell(row, getColumnAt(viewport.getViewPosition().x + 1));
        }
    }

    public void setHeadersVisible(boolean visible) {
        layoutHelper.setActive(visible);
    }

    /**
     * Line width is the scaled row spacing but at least one pixel: spacing 0.5 at scale 1.5 gives
     * 0.75, raised to 1.0.
     */
    public double getStrokeWidth() {
        GridStyle settings = layoutHelper.getSettings();
        var width = settings.getRowSpacing() * settings.getScale();
        return width < 1.0 ? 1.0 : width;
    }

    protected int computeCellOffset(int row, int column) {
        return layoutHelper.getCellInt(row, column, getColumnPosition(column));
    }

    // Whether or not the grid's layout arrays exist.
    protected boolean hasData() {
        return columnWidths != null && rowHeights != null;
    }

    // Whether or not the grid has any data to draw.
    public boolean isPopulated() {
        return hasData() && columnWidths.length > 0 && rowHeights.length > 0;
    }

    /**
     * Checked by paintGrid to rerun the layout before drawing.
     */
    boolean isDirty() {
        return widthsDirty || viewportChanged;
    }

    // Additional space to add to the grid's preferred size.
    // This is necessary in order to prevent elements from almost touching the right edge of the viewport.
    private int getCellPadding() {
        GridStyle settings = getSettings();
        // Spacing 2 at scale 1.5 gives (2 + 8) × 1.5 = 15 pixels.
        return (int) ((settings.getRowSpacing() + 8) * settings.getScale());
    }

    // Handles layout and painting.
    public class Painter {

        /**
         * Visible row and column range derived from the clip in paintGrid.
         */
        protected int firstRow, lastRow, firstColumn, lastColumn;

        protected Painter() {
        }

        /**
         * Rebuilds every layout array under the program's lock; with no program or an unavailable
         * lock it returns and the previous layout stays. Each column's minimum width is the
         * largest cell width over all rows, measured after setting that row's monitor state. The
         * previous minimums are kept so distributeWidths can rescale widths by how much they
         * changed.
         */
        protected void updateLayout(Graphics2D gfx) {
            var grid = layoutHelper.getGrid();
            var program = (Copyable) grid.getProgram();
            if (program == null) {
                return;
            }
            try (var ignored = program.lock(false)) {
                layoutHelper.paint(gfx);
                layoutHelper.pruneWidgets();
                var rowCount = grid.getRowCount();
                var columnCount = grid.getColumnCount();
                var settings = layoutHelper.getSettings();
                var oldWidths = minColumnWidths;
                minColumnWidths = new double[columnCount];
                IntStream.range(0, columnCount).forEach(col ->
                        IntStream.range(0, rowCount).peek(row -> settings.setMonitorState(grid.canMonitor(row))).forEach(row -> {
                            var value = minColumnWidths[col];
                            minColumnWidths[col] = Math.max(value, layoutHelper.getCellDouble(row, col));
                        }));
                // New row arrays start at zero, so metrics added by updateRowSizes are discarded
                // and rowSpacings stays all zero after this layout.
                rowHeights = new int[rowCount];
                rowPaddings = new int[rowCount];
                rowExtents = new int[rowCount];
                rowSpacings = new int[rowCount];
                // Stays -1 unless the viewport changed and the grandparent is a JScrollPane, so
                // only then does the spare-width branch of distributeWidths run; viewportChanged
                // stays set otherwise.
                int availableWidth = -1;

                // Adjust widths only if the viewport changed.
                int padding = getCellPadding();
                JViewport viewport = null;
                JScrollBar hScrollBar = null, vScrollBar = null;
                if (viewportChanged) {
                    var parent = getParent().getParent();
                    if (parent instanceof JScrollPane) {
                        var scrollPane = (JScrollPane) parent;
                        viewport = scrollPane.getViewport();
                        hScrollBar = scrollPane.getHorizontalScrollBar();
                        vScrollBar = scrollPane.getVerticalScrollBar();
                        // Adding back a visible vertical bar measures the width as if no vertical
                        // bar were shown, less the cell padding.
                        availableWidth = viewport.getWidth() + (vScrollBar.isVisible() ? vScrollBar.getWidth() : 0) - padding;
                        viewportChanged = false;
                    }
                }
                distributeWidths(rowCount, columnCount, grid, settings, availableWidth, oldWidths);
                // A positive availableWidth implies the scroll pane was found, so viewport and
                // bars are non-null here. If the laid-out height plus padding exceeds the viewport
                // height (counting a visible horizontal bar), a vertical bar will be needed, so
                // widths are redistributed without its width.
                if (availableWidth > 0 && totalHeight + padding > viewport.getHeight() + (hScrollBar.isVisible() ? hScrollBar.getHeight() : 0)) {
                    distributeWidths(rowCount, columnCount, grid, settings, availableWidth - vScrollBar.getWidth(), oldWidths);
                }

                // Refresh clickable components.
                IntStream.range(0, rowHeights.length)
                        .forEach(row -> IntStream.range(0, columnCount)
                                .forEach(col -> layoutHelper.clickCell(row, col)));
            } catch (Copyable.LockUnavailableException ignored) {
            }
        }

        /**
         * Picks one width mode by priority, then always enforces minimums and measures rows. When
         * widthsDirty is set each column is scaled by its new minimum over its old one, so width
         * 100 with a minimum going from 40 to 50 becomes 125; columns without an old minimum keep
         * their width.
         */
        private void distributeWidths(final int rowCount, final int columnCount, final GridModel grid, final GridStyle settings, int availableWidth, final double[] oldWidths) {
            if (widthsDirty) {
                IntStream.range(0, columnCount).forEach(col -> columnWidths[col] *= col < oldWidths.length && oldWidths[col] > 0 ? minColumnWidths[col] / oldWidths[col] : 1.0);
                widthsDirty = false;
            } else if (columnCountChanged) {
                // After a column count change, adjustable columns keep the larger of their width
                // and minimum and the rest take their minimum; the assignment does not depend on
                // row, so with no rows nothing is assigned though the flag is still cleared.
                IntStream.range(0, rowCount).forEach(row ->
                        IntStream.range(0, columnCount).forEach(column ->
                                columnWidths[column] = isAdjustableColumn(column, columnCount) ?
                                        Math.max(columnWidths[column], minColumnWidths[column]) : minColumnWidths[column]));
                columnCountChanged = false;
            } else if (availableWidth > 0) {
                // With a known width, columns start at their minimums and the leftover, negative
                // if the minimums exceed the width, is split among adjustable columns in
                // proportion to their minimums: 70 over minimums 40 and 60 adds 28 and 42.
                System.arraycopy(minColumnWidths, 0, columnWidths, 0, columnCount);
                double remainingWidth = availableWidth - Arrays.stream(columnWidths).sum();
                double adjustableTotal = IntStream.range(0, columnCount)
                        .filter(col -> isAdjustableColumn(col, columnCount))
                        .boxed().collect(Collectors.summingDouble(value -> columnWidths[value]));
                IntStream.range(0, columnCount)
                        .filter(col -> isAdjustableColumn(col, columnCount))
                        .forEach(col -> columnWidths[col] += remainingWidth * columnWidths[col] / adjustableTotal);
                // Truncating each width to int loses fractions: 85.4 and 84.6 sum to 170 but
                // truncate to 169, leaving 1.
                int realRemainingWidth = availableWidth - Arrays.stream(columnWidths).mapToInt(value -> (int) value).sum();

                // Divide up the remaining pixels amongst columns so as to preserve the total grid width.
                int adjustableColumns = (int) IntStream.range(0, columnCount).filter(col -> isAdjustableColumn(col, columnCount)).count();
                if (adjustableColumns > 0) {
                    // Lost pixels are shared evenly over adjustable columns and the remainder, one
                    // pixel each, goes to columns 2, 4, 6 in turn; with 7 columns the adjustable
                    // ones are 2 and 4, value is 2, and 7 pixels become 3 each plus 1 for column
                    // 2. A negative remainder removes pixels the same way.
                    int widthAddedPerColumn = realRemainingWidth / adjustableColumns;
                    IntStream.range(0, columnCount).filter(col -> isAdjustableColumn(col, columnCount)).forEach(col -> columnWidths[col] += widthAddedPerColumn);
                    int remaining = realRemainingWidth % adjustableColumns; // Distribute the remaining pixels (< adjustableColumns).
                    var remainingDelta = (int) Math.signum(remaining);
                    var value = ((columnCount - 2) - 1) / 2;
                    IntStream.range(0, Math.abs(remaining)).forEach(col -> columnWidths[(col % (value)) * 2 + 2] += remainingDelta);
                }
            }

            // Enforce minimum column widths, then measure row heights from cell sizes.
            IntStream.range(0, columnCount).filter(col -> columnWidths[col] < minColumnWidths[col]).forEach(col -> columnWidths[col] = minColumnWidths[col]);
            // Sums truncated widths, matching how painting advances x column by column.
            totalWidth = Arrays.stream(columnWidths).mapToInt(value -> (int) value).sum();
            for (int row = 0; row < rowCount; row++) {
                settings.setMonitorState(grid.canMonitor(row));
                rowHeights[row] = 0;
                rowExtents[row] = 0;
                for (int col = 0; col < columnCount; col++) {
                    // getCellPair gives a cell's height and value offset for the truncated column
                    // width, and cells in a row line up on the largest offset. A row of height 20
                    // and extent 5 meeting a cell of height 18 at offset 9 shifts earlier cells
                    // down by 4, giving height 24 and extent 9; a later cell of height 30 at
                    // offset 2 then needs 30 + 7 = 37.
                    int[] sizes = layoutHelper.getCellPair(row, col, (int) columnWidths[col]);
                    int height = sizes[0];
                    int y = sizes[1];
                    var extentDiff = rowExtents[row] - y;
                    var highestColumnHeight = extentDiff > 0 ? height + extentDiff : rowHeights[row] - extentDiff;
                    rowHeights[row] = Math.max(Math.max(rowHeights[row], height), highestColumnHeight);
                    rowExtents[row] = Math.max(rowExtents[row], y);
                }
            }
            // Column -1 is the value padding cell, measured across everything but the gutter; its
            // first value becomes the row's padding, and totalHeight counts heights and paddings
            // but no spacing.
            IntStream.range(0, rowCount).forEach(row -> rowPaddings[row] = layoutHelper.getCellPair(row, -1, totalWidth - (int) columnWidths[0])[0]);
            totalHeight = IntStream.range(0, rowCount).map(row -> rowHeights[row] + rowPaddings[row]).sum();
        }

        /**
         * True only for even columns between the gutter and the last column: with 7 columns, 2 and
         * 4.
         */
        private boolean isAdjustableColumn(int column, int columnCount) {
            return column > 0 && (column & 1) == 0 && column < columnCount - 1;
        }

        /**
         * Under the program lock, reruns updateLayout when widths or the viewport are dirty, then
         * maps the clip to visible rows and columns, passing the first row through the model's
         * getDrawingStartRow.
         */
        protected void paintGrid(Graphics2D gfx) {
            var model = layoutHelper.getGrid();
            var program = (Copyable) model.getProgram();
            if (program == null) {
                return;
            }
            try (var ignored = program.lock(false)) {
                if (isDirty()) {
                    updateLayout(gfx);
                }
                gfx.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
                layoutHelper.paint(gfx);
                final Rectangle clip = gfx.getClipBounds();
                firstRow = model.getDrawingStartRow(getRowAtPosition(clip.y));
                lastRow = getRowAtPosition(clip.y + clip.height);
                firstColumn = getColumnAt(clip.x);
                lastColumn = getColumnAt(clip.x + clip.width);
                final var strokeWidth = getStrokeWidth();
                gfx.setFont(getFont());
                gfx.setStroke(new BasicStroke((float) strokeWidth));

                // Paint background rectangles for disabled and shaded rows.
                final var settings = layoutHelper.getSettings();
                var shadeStriped = settings.isAlternateRowShaded();
                // doShade starts equal to the striping flag and flips at each main row, so the
                // first main row is unshaded, the next shaded, and other rows share the shade of
                // the main row before them.
                var doShade = shadeStriped;
                final var backgroundShade = ColorPalette.darken(getBackground());
                final var disabledColor = getDisabledRowColor();
                final var rowCount = getNumRows();
                final var fullWidth = GridView.this.getTotalWidth();
                // Starts at row 0 even when the clip begins lower so y and the shading parity
                // include every earlier row; rows past lastRow are not filled.
                for (int y = 0, row = 0; row < rowCount && row <= lastRow; row++) {
                    if (shadeStriped && model.isMainRow(row)) {
                        doShade = !doShade;
                    }
                    y += getRowSpacing(row);
                    int rowHeight = getRowSize(row);
                    // Only rows from firstRow get the disabled fill, which wins over striping;
                    // fills reach two stroke widths past the total width.
                    final boolean disableShade = row >= firstRow && !model.isRowEnabled(row);
                    if (disableShade || doShade) {
                        gfx.setColor(disableShade ? disabledColor : backgroundShade);
                        gfx.fillRect(0, y, (int) (fullWidth + strokeWidth * 2), rowHeight);
                    }
                    y += rowHeight;
                }
                gfx.setColor(getForeground());
                int y = 0;
                // Also starts at row 0 to advance y; rows before firstRow hand no cells to the
                // dispatcher.
                for (int row = 0; row < rowCount && row <= lastRow; row++) {
                    settings.setMonitorState(model.canMonitor(row));
                    gfx.setBackground(model.isRowEnabled(row) ? Color.white : disabledColor);
                    int x = getColumnPosition(0);

                    // Spacing "cell".
                    if (row >= firstRow) {
                        int spacing = getRowSpacing(row);
                        int fullSize = getRowSize(row) + spacing;
                        // The gutter cell spans the row's spacing, height and padding, with the
                        // spacing passed where paintRow passes the extent.
                        layoutHelper.updateCell(row, 0, 0, y, x, fullSize, spacing, 0);
                    }

                    // Value padding cell.
                    int paddingAfter = getRowPadding(row);
                    if (row >= firstRow) {
                        // Column index -1 denotes the value padding cell.
                        layoutHelper.updateCell(row, -1, 0, y, fullWidth - x, paddingAfter, 0, 0);
                    }
                    // y passes the padding here and paintRow adds spacing and height, so each row
                    // advances y by its full size, as computeRowOffset counts it.
                    y += paddingAfter;

                    // Regular row paint. Can be overridden in subclasses.
                    y = paintRow(row, firstRow, firstColumn, lastColumn, y);
                }
            } catch (Copyable.LockUnavailableException ignored) {
            }
        }

        /**
         * Gives each column from 1 through lastColumnToPaint its rectangle, with height and extent
         * both shifted by the row spacing; columns before firstColumnToPaint only advance x by
         * their truncated width. Returns the y where the next row starts.
         */
        protected int paintRow(int row, int firstRowToPaint, int firstColumnToPaint, int lastColumnToPaint, int startY) {
            int x = getColumnPosition(0);
            int y = startY;
            int spacing = getRowSpacing(row);
            int height = getRowHeight(row) + spacing;
            int extent = getRowExtent(row) + spacing;
            int columnCount = getColumnCount2();

            // First column is a spacing column so we can start with index 1.
            for (int col = 1; col < columnCount && col <= lastColumnToPaint; col++) {
                int width = getColumnPosition(col);
                if (row >= firstRowToPaint && col >= firstColumnToPaint) {
                    layoutHelper.updateCell(row, col, x, y, width, height, extent, spacing);
                }
                x += width;
            }
            return y + height;
        }
    }
}
