/*
 * Lays out tabular rows across printed pages and then draws them through java.awt.print. paintPage
 * runs the layout once, while pageCount is 0. It measures the columns, splits them into groups
 * that fit the page width, and splits the rows into page-high bands, recording each band and
 * column group as a PrintSegment with a logical page number. print then finds the segment for the
 * requested page and draws the optional header rows, the column headings and each row slice, using
 * the widths, header height and font metrics that the layout left in the fields. Rows that are
 * PrintTableBase instances limit where breaks fall and how wrapped text expands. In grid mode,
 * repeatCount consecutive segments share one physical page side by side.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.table.TableRow;
import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.apps.util.UiUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * class to print tabular data, including logic to
 * break up large tables into multiple pages
 */
public class TablePrinter extends ReportPrintable {
    private HeaderFooter                    titleBlock;
    private PrintSettings                   styles;
    /**
     * Zero until paintPage's first pass; then the factor that shrinks natural column widths to fit
     * the page.
     */
    private double                          scale;
    private int                             pageCount;
    private ArrayList<PrintSegment>         segments;     // page number, row and column range
    private int                             pageOffset;   // set by call to onPageStart
    private int                             startPage;    // starting page
    private int                             startOffset;  // top margin vertical adjustment on first page
    private int                             totalHeight;  // in pixels
    private FontMetrics                     fontMetrics;
    private Vector<? extends TableRow>      rows;         // data for the body of the table
    private String[][]                      headerRows;   // optional merged header above the column headings
    private int[]                           columnWidths; // computed from data
    private int                             headerRowHeight;
    private Integer[]                       minWidths;    // upper limit of each column width
    private Integer[]                       maxWidths;    // lower limit of each column width
    private Set<Integer>                    fixedColumns; // columns that can print on any horizontal band
    private Set<Integer>                    wrapColumns;  // columns that can cause rows to expand vertically
    private String[]                        columnTitles; // header row data
    private JLabel                          measureLabel; // reused to measure widths
    private double                          fontScale;    // applied to construct width
    private boolean                         gridMode;     // multiplexed mode adds more lines & shading
    private int                             repeatCount;  // number of times data repeats
    private int[]                           headerSubWidths; // header column widths

    /**
     * constructs printer for table with headers above the column headings
     * @param headerRows - multi-row headers above the columns
     * @param columnTitles - column names
     * @param rows - table data
     * @param minWidths - upper limit of each column width
     * @param maxWidths - lower limit of each column width
     * @param wrapIndexes - column indices that can wrap text
     * @param styles - print settings
     * @param title - report title
     * @param subtitle - report sub-title
     * @param note - note text of the title block
     */
    public TablePrinter(
            String[][]               headerRows,
            String[]                 columnTitles,
            Vector<? extends TableRow> rows,
            Integer[]                minWidths,
            Integer[]                maxWidths,
            Integer[]                wrapIndexes,
            PrintSettings            styles,
            String                   title,
            String                   subtitle,
            String                   note) {
        // Delegates the table setup, then adds a title block built from the report texts.
        this(headerRows, columnTitles, rows, minWidths, maxWidths, wrapIndexes, styles);
        this.titleBlock = new HeaderFooter(styles.getDefaultFont(), title, subtitle,
                styles.getFooterText(), note);
    }

    /**
     * constructs printer for repeated table with headers above the column headings
     * @param columnTitles - column names
     * @param rows - table data
     * @param minWidths - upper limit of each column width
     * @param maxWidths - lower limit of each column width
     * @param wrapIndexes - column indices that can wrap text
     * @param styles - print settings
     * @param title - report title
     * @param leftLine - left line of the title block
     * @param rightLine - right line of the title block
     * @param note - note text of the title block
     */
    public TablePrinter(
            String[]                   columnTitles,
            Vector<? extends TableRow> rows,
            Integer[]                  minWidths,
            Integer[]                  maxWidths,
            Integer[]                  wrapIndexes,
            PrintSettings              styles,
            String                     title,
            String                     leftLine,
            String                     rightLine,
            String                     note,
            int                        repeatCount) {
        // Repeated-table mode has no header rows; it turns on grid shading and bold group borders
        // and places repeatCount segments across each page.
        this(null, columnTitles, rows, minWidths, maxWidths, wrapIndexes, styles);
        this.titleBlock = new HeaderFooter(styles.getDefaultFont(), title,
                new String[]{leftLine}, new String[]{rightLine},
                styles.getFooterText(), note);
        this.gridMode = true;
        this.repeatCount = repeatCount;
    }

    public TablePrinter(
            String[][]               headerRows,
            String[]                 columnTitles,
            Vector<? extends TableRow> rows,
            Integer[]                minWidths,
            Integer[]                maxWidths,
            Integer[]                wrapIndexes,
            PrintSettings            styles) {
        this.styles = styles;
        this.headerRows = headerRows;
        this.columnTitles = columnTitles;
        this.repeatCount = 1;
        this.rows = rows;
        this.segments = new ArrayList<PrintSegment>();
        this.minWidths = minWidths;
        this.maxWidths = maxWidths;
        this.wrapColumns = new HashSet<Integer>();
        if (wrapIndexes != null) {
            this.wrapColumns.addAll(Arrays.asList(wrapIndexes));
        }
        this.fixedColumns = new HashSet<Integer>();
        // Every column not listed as wrapping is fixed, so the two sets together cover each index
        // of minWidths, and drawRowSegment relies on finding a painter for every column.
        for (int i = 0; i < minWidths.length; i++) {
            if (!this.wrapColumns.contains(i)) {
                this.fixedColumns.add(i);
            }
        }
        this.measureLabel = new JLabel();
        this.measureLabel.setOpaque(true);
        Font f = styles.getTableFont();
        // The ratio lets width limits given for the label's own font follow the table font; for
        // example, a 9-point table font against a 12-point label font gives 0.75, turning a limit
        // of 200 into 150.
        this.fontScale = f.getSize2D() / measureLabel.getFont().getSize2D();
        measureLabel.setFont(f);
    }

    public void setStartPosition(int page, int offset) {
        this.startPage = page;
        this.startOffset = offset;
    }

    public int getLastPage() {
        return startPage + pageCount - 1;
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    @Override
    public void onPageStart(int pageOffset) {
        this.pageOffset = pageOffset;
    }

    @Override
    public void release() {
        // Clearing pageCount makes the next paintPage redo the whole layout.
        pageCount = 0;
    }

    public int getPageCount() {
        // When the table starts below a vertical offset, its first page is not counted as a new
        // page.
        return startOffset == 0 ? pageCount : pageCount - 1;
    }

    @Override
    public int paintPage(Graphics2D g2d, PageFormat pageFormat) {
        // Layout runs in two passes. The first, with scale 0, measures natural widths; the sum
        // then gives a scale that fits repeatCount copies across the page. For example, width 540,
        // repeatCount 2 and table width 600 give a scale of 0.45. The second pass lays out again
        // with the scaled widths.
        if (pageCount == 0) {
            scale = 0.0;
            int pageHeight = (int) pageFormat.getImageableHeight();
            double width = pageFormat.getImageableWidth();
            int pageWidth = (int) width;
            // The title block's height plus one line of spacing is taken out of the space left for
            // the table.
            int titleHeight = titleBlock == null ? 0 :
                titleBlock.measureHeight(g2d, width) + titleBlock.getLineHeight(g2d);
            Dimension pageSize = new Dimension(pageWidth, pageHeight - titleHeight);
            // With no usable area, no layout is done and 0 pages are reported.
            if (pageSize.width > 0 && pageSize.height > 0) {
                // computePages can move startPage and startOffset forward, so they are saved and
                // restored to make the second pass start from the same point.
                int savePage = startPage;
                int saveOffset = startOffset;
                pageCount = computePages(g2d, pageSize);
                int tableWidth = 0;
                for (int w : columnWidths) {
                    tableWidth += w;
                }
                scale = width / repeatCount / tableWidth;
                // computePages only works while pageCount is 0, so it is reset before the second
                // pass.
                pageCount = 0;
                startPage = savePage;
                startOffset = saveOffset;
                pageCount = computePages(g2d, pageSize);
                // Segments are grouped repeatCount to a physical page, rounding up; for example, 7
                // segments with repeatCount 2 give 4 pages.
                pageCount = (pageCount + repeatCount - 1) / repeatCount;
            }
        }
        return pageCount;
    }

    /**
     * Walks the rows, accumulating height y in pixels. Each time the next row would overflow, it
     * closes the band of rows so far, adding one segment per column group, each with its own
     * consecutive page number.
     */
    private int computePages(Graphics2D g2d, Dimension bounds) {
        if (pageCount == 0) {
            g2d.setFont(styles.getTableFont());
            this.fontMetrics = g2d.getFontMetrics();
            // Only the first page starts below startOffset; startHeight is cleared after the first
            // break.
            int startHeight = startOffset;
            int headerHeight = measureHeaderHeight();
            int rowCount = rows.size();
            ArrayList<int[]> ranges = splitColumnGroups(rowCount, columnTitles.length, bounds.width);
            segments.clear();
            int y = headerRowHeight + headerHeight + startHeight;
            int lookAhead = 0;
            int row = 0;
            int rowsOnPage = 0;
            int page = this.startPage;
            while (row < rowCount) {
                // Only fixed columns count toward a row's base height; wrapping columns are
                // handled through lookAhead.
                int height = measureRowHeight(row, this.fixedColumns, null);
                y += height;
                // At a row that may begin a group, or at the top of a page, lookAhead becomes the
                // height the group's wrapped text needs, capped at one page. Each following row's
                // fixed height is then subtracted; for example, 60 needed and 17-pixel rows leave
                // 43, then 26, then 9, then 0.
                if (allowsBreakBefore(row) || rowsOnPage == 0) {
                    // allow row to expand
                    lookAhead = Math.min(measureRowHeight(row, wrapColumns, null), bounds.height - headerRowHeight);
                }
                lookAhead = height < lookAhead ? lookAhead - height : 0;
                // At the end of a group, any wrapped-text height still owed is added to y, limited
                // to the space left on the page, so the next group starts below it.
                if (allowsBreakAfter(row) && lookAhead > 0) {
                    // use left-over space and force a break after current row
                    y += Math.min(lookAhead, bounds.height - y);
                    lookAhead = 0;
                }
                if (y + lookAhead > bounds.height) {
                    // break precedes this row
                    if (row == 0 && startHeight > 0) {
                        // we moved down to the next page..
                        y = headerRowHeight + headerHeight;
                        page++;
                        this.startPage++;
                        this.startOffset = 0;
                    } else {
                        int startRow = row - rowsOnPage;
                        // A row taller than a whole page with nothing above it is taken into the
                        // band anyway; without this the loop would retry it forever.
                        if (rowsOnPage == 0) {
                            // a single row taller than the page gets a page of its own
                            row++;
                        }
                        int endRow = row - 1;
                        for (int[] rng : ranges) {
                            segments.add(new PrintSegment(page++, startRow, endRow, rng[0], rng[1]));
                            pageCount++;
                        }
                        // Later pages start with only the column heading height, because print
                        // draws the header rows only on segments starting at row 0.
                        y = headerRowHeight;
                        rowsOnPage = 0;
                    }
                    startHeight = 0;
                    // Without advancing row, the loop measures the same row again at the top of
                    // the new page.
                    continue;
                }
                row++;
                rowsOnPage++;
            }
            if (y + lookAhead > bounds.height) {
                page++;
                this.startPage++;
                this.startOffset = 0;
            }
            // The remaining rows are flushed. An empty table still gets segments with rows 0 to
            // -1, so its headings print.
            if (rowCount == 0 || rowsOnPage > 0) {
                int startRow = row - rowsOnPage;
                int endRow = row - 1;
                for (int[] rng : ranges) {
                    segments.add(new PrintSegment(page++, startRow, endRow, rng[0], rng[1]));
                    pageCount++;
                }
            }
            // Adds a 10-pixel margin below the last row.
            totalHeight = y + 10;
        }
        return pageCount;
    }

    private int measureHeaderHeight() {
        // Without header rows the height is 1 and headerSubWidths is not rebuilt.
        int height = 1;
        if (headerRows != null) {
            height = this.fontMetrics.getHeight() * headerRows.length;
            int slots = 0;
            for (String[] items : headerRows) {
                if (items != null) {
                    slots = Math.max(slots, items.length);
                }
            }
            // Each slot's width is the widest text in that position across all header rows;
            // drawHeaderRows places slot i at the sum of the earlier slot widths.
            this.headerSubWidths = new int[slots];
            for (String[] items : headerRows) {
                if (items != null) {
                    for (int i = 0; i < items.length; i++) {
                        String s = items[i];
                        if (s != null) {
                            this.headerSubWidths[i] = Math.max(this.headerSubWidths[i],
                                    fontMetrics.stringWidth(s));
                        }
                    }
                }
            }
        }
        return height;
    }

    private ArrayList<int[]> splitColumnGroups(int rowCount, int colCount, int pageWidth) {
        // Each column's natural width is its widest cell text plus 7 pixels for margin and border.
        // Title widths, measured with the JLabel, can raise it, and the tallest title sets
        // headerRowHeight.
        this.columnWidths = new int[colCount];
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < colCount; c++) {
                Object value = rows.get(r).getCellValue(c);
                if (value != null) {
                    String text = value.toString();
                    int w = fontMetrics.stringWidth(text);
                    w += 6 + 1;  // borders & margin
                    this.columnWidths[c] = Math.max(this.columnWidths[c], w);
                }
            }
        }
        this.headerRowHeight = 0;
        this.measureLabel.setFont(this.styles.getDefaultFont());
        for (int i = 0; i < colCount; i++) {
            if (columnTitles[i] != null) {
                this.measureLabel.setText(columnTitles[i]);
                Dimension size = this.measureLabel.getPreferredSize();
                size.width += 6 + 1;  // borders & margin
                this.columnWidths[i] = Math.max(columnWidths[i], size.width);
                this.headerRowHeight = Math.max(this.headerRowHeight, size.height);
            }
        }
        for (int i = 0; i < colCount; i++) {
            // minWidths acts as a cap and maxWidths as a floor, both scaled by fontScale; for
            // example, natural 250, minWidths 200 and fontScale 0.75 give 150.
            this.columnWidths[i] = Math.min((int)(minWidths[i] * fontScale), this.columnWidths[i]);
            if (maxWidths != null) {
                this.columnWidths[i] = Math.max((int)(maxWidths[i] * fontScale), this.columnWidths[i]);
            }
        }
        // Scaling applies only on paintPage's second pass; the int multiply truncates, so 150 ×
        // 0.45 becomes 67.
        if (scale > 0.0 && scale != 1.0) {
            for (int c = 0; c < colCount; c++) {
                this.columnWidths[c] *= scale;
            }
        }
        ArrayList<int[]> ranges = new ArrayList<int[]>();
        int width = 0;
        int i = 0, len = 0;
        // Columns are collected into inclusive [start, end] groups. When a column overflows a
        // non-empty group, i steps back so that column starts the next group; len set to -1
        // becomes 0 at the loop step. For widths 300, 300, 300 on a 700-pixel page, this gives
        // [0,1], and the final add gives [2,2].
        for (; i < colCount; i++, len++) {
            width += this.columnWidths[i];
            if (width > pageWidth) {
                if (len > 0) {
                    i--;
                    len--;
                }
                ranges.add(new int[]{i-len, i});
                width = 0;
                len = -1;
            }
        }
        ranges.add(new int[]{i-len, i-1});
        return ranges;
    }

    private boolean allowsBreakBefore(int rowIndex) {
        TableRow item = rows.get(rowIndex);
        // Rows that are not PrintTableBase instances allow a break anywhere.
        if (item instanceof PrintTableBase) {
            return ((PrintTableBase) item).getIncludeHeader();
        }
        return true;
    }

    private boolean allowsBreakAfter(int rowIndex) {
        TableRow item = rows.get(rowIndex);
        if (item instanceof PrintTableBase) {
            return ((PrintTableBase) item).getIncludeFooter();
        }
        return true;
    }

    /**
     * Height is the largest wrapped line count among the given columns times the font height, plus
     * 5. Passing a map also keeps each column's painter for drawing.
     */
    private int measureRowHeight(int rowIndex, Set<Integer> columnIndices,
            Map<Integer, CellPainter> painters) {
        int maxLines = 0;
        TableRow r = rows.get(rowIndex);
        for (Integer columnIndex : columnIndices) {
            CellPainter cp = new CellPainter(r, columnIndex);
            if (painters != null) {
                painters.put(columnIndex, cp);
            }
            maxLines = Math.max(maxLines, cp.countLines());
        }
        return (fontMetrics.getHeight() * maxLines) + 5;
    }

    @Override
    public int print(Graphics g, PageFormat pageFormat, int physicalPageIndex) {
        // Segment pages are numbered consecutively from startPage, and each physical page holds
        // repeatCount of them; for example, pageOffset 3 and physical page 5 with repeatCount 2
        // look up segment page 4.
        int pageIndex = (physicalPageIndex - pageOffset) * repeatCount; // logical page number
        for (Iterator<PrintSegment> i = segments.iterator(); i.hasNext(); ) {
            PrintSegment segment = i.next();
            if (segment.page == pageIndex) {
                Graphics2D g2d = (Graphics2D) g;
                g2d.setColor(Color.black);
                Rectangle bounds = new Rectangle();
                // Only the table's first page is pushed down by startOffset.
                int topMargin = pageIndex == startPage ? startOffset : 0;
                bounds.setRect(pageFormat.getImageableX(), pageFormat.getImageableY() + topMargin,
                        pageFormat.getImageableWidth(), pageFormat.getImageableHeight() - topMargin);
                if (titleBlock != null) {
                    // The title block paints itself and returns the area left below it.
                    bounds = titleBlock.paint(g2d, bounds, physicalPageIndex + 1, styles.getPageCount());
                }
                g2d.translate(bounds.x, bounds.y);
                int rx = bounds.x, ry = bounds.y;
                int dx = bounds.width / repeatCount;
                int dy, repeat = 0;
                do {
                    // Header rows appear only above the first row band's first column group.
                    if (segment.startRow == 0 && segment.startCol == 0) {
                        dy = drawHeaderRows(g2d);
                        g2d.translate(0, dy);
                        ry += dy;
                    }
                    drawColumnHeaders(g2d, segment.startCol, segment.endCol);
                    g2d.translate(0, headerRowHeight);
                    ry += headerRowHeight;
                    for (int r = segment.startRow; r <= segment.endRow; r++) {
                        // The row height limit passed is the imageable height minus the column
                        // headings.
                        dy = drawRowSegment(g2d, r, segment, (int) (pageFormat.getImageableHeight() - headerRowHeight));
                        g2d.translate(0, dy);
                        ry += dy;
                    }
                    // reset vertical translation and advance horizontally
                    g2d.translate(dx, -ry + bounds.y);
                    rx += dx;
                    ry = bounds.y;
                    repeat++;
                    if (repeat < repeatCount && i.hasNext()) {
                        // The next stored segment is drawn beside this one; these are consecutive
                        // segments from the layout's page numbering.
                        segment = i.next();
                    } else {
                        segment = null;
                    }
                } while (segment != null);
                // reset translation matrix
                g2d.translate(-rx, -ry);
                return Printable.PAGE_EXISTS;
            }
        }
        return Printable.NO_SUCH_PAGE;
    }

    /**
     * paints the rows above the column headers
     * @param g2d
     * @return height of header block
     */
    private int drawHeaderRows(Graphics2D g2d) {
        int y = 0;
        if (headerRows != null) {
            g2d.setFont(styles.getTableFont());
            // Text is drawn at baselines, so drawing starts one ascent down; each row, including a
            // null one, takes one line height.
            y = fontMetrics.getAscent();
            for (String [] row : headerRows) {
                if (row != null) {
                    int x = 0;
                    for (int i = 0; i < row.length; i++) {
                        String s = row[i];
                        if (s != null) {
                            g2d.drawString(s, x, y);
                        }
                        x += this.headerSubWidths[i];
                    }
                }
                y += fontMetrics.getHeight();
            }
            // Turns the last baseline into a block height; for example, 2 rows with height 12 and
            // ascent 9 give 9 + 24 − 9 + 1 = 25.
            y = y - fontMetrics.getAscent() + 1;
        }
        return y;
    }

    /**
     * paints the column header row
     * @param g2d
     * @param startCol
     * @param endCol
     */
    protected void drawColumnHeaders(Graphics2D g2d, int startCol, int endCol) {
        int dx = 0, x = 0;
        // The shared label is styled for headings here and restored to the table style afterwards.
        measureLabel.setFont(styles.getDefaultFont());
        measureLabel.setHorizontalAlignment(SwingConstants.CENTER);
        measureLabel.setBackground(ColorPalette.Rgb_218_218_218);
        for (int c = startCol; c <= endCol; c++) {
            x += columnWidths[c];
            if (c > startCol) {
                // Moves right by the previous column's width, and dx keeps the total so the
                // translation can be undone after the loop.
                g2d.translate(columnWidths[c-1], 0);
                dx += columnWidths[c-1];
            }
            String text = columnTitles[c];
            if (text != null) {
                this.measureLabel.setText(text);
                this.measureLabel.setSize(columnWidths[c], headerRowHeight);
                this.measureLabel.print(g2d);
            }
        }
        measureLabel.setFont(styles.getTableFont());
        measureLabel.setHorizontalAlignment(SwingConstants.LEFT);
        measureLabel.setBackground(Color.white);
        g2d.translate(-dx, 0);
        g2d.setColor(Color.black);
        // One outline spans the whole heading row, x pixels wide.
        g2d.drawRect(0, 0, x, headerRowHeight);
    }

    /**
     * draws one segment of a row
     * @param g2d - graphics context
     * @param r - row index into data vector
     * @param segment - specifies which a range of columns
     * @param maxHeight - limits displayable height
     * @return height of painted section
     */
    protected int drawRowSegment(Graphics2D g2d, int r, PrintSegment segment, int maxHeight) {
        g2d.setFont(styles.getTableFont());
        Map<Integer, CellPainter> painters = new HashMap<Integer, CellPainter>();
        int mh, h = 0;
        Color bg = null;
        // Both passes fill painters, wrap columns first and then fixed columns, so every column in
        // the segment has one for the paint loop.
        mh = measureRowHeight(r, wrapColumns, painters);
        boolean canBreakBefore = allowsBreakBefore(r);
        // Wrapped text is painted only on a group's starting row or on a segment's first row;
        // other rows of the group show only their fixed columns.
        boolean expand = canBreakBefore || segment.startRow == r;
        if (expand) {
            // allow row to expand
            h = Math.min(mh, maxHeight);
            if (gridMode) {
                if (canBreakBefore) {
                    bg = Color.LIGHT_GRAY;
                }
            }
        }
        mh = measureRowHeight(r, fixedColumns, painters);
        boolean canBreakAfter = allowsBreakAfter(r);
        // A row that ends a group grows to the wrapped height, when one was measured, so the
        // expanded text fits inside the group.
        if (canBreakAfter) {
            mh = Math.max(mh, h);
        }
        g2d.drawLine(0, 0, 0, mh);
        int w, width = 0, m;
        BasicStroke prev = (BasicStroke) g2d.getStroke(), bold;
        m = (int) prev.getLineWidth();
        // In grid mode, a group's last row gets a 1.5× bottom border, except on a segment's last
        // row.
        if (gridMode && canBreakAfter && r != segment.endRow) {
            bold = new BasicStroke(1.5f * m);
        } else {
            bold = prev;
        }
        for (int c = segment.startCol; c <= segment.endCol; c++) {
            w = columnWidths[c];
            CellPainter cp = painters.get(c);
            cp.paint(g2d, m, mh, expand || !wrapColumns.contains(c), bg);
            width += w;
            // Wrap columns get a bottom line only at a group end or the segment's last row, so a
            // wrapped cell reads as one cell across the group's rows.
            if (r == segment.endRow || !wrapColumns.contains(c) || canBreakAfter) {
                g2d.setStroke(bold);
                g2d.drawLine(0, mh, w, mh);
                g2d.setStroke(prev);
            }
            g2d.drawLine(w, 0, w, mh);
            g2d.translate(w, 0);
        }
        g2d.translate(-width, 0);
        return mh;
    }

    /**
     * record describing a vertical slice of data.
     */
	private class PrintSegment {
        /**
         * Logical page number matched against print's computed index; the row and column ranges
         * are inclusive.
         */
        private int page;
        private int startRow;
        private int endRow;
        private int startCol;
        private int endCol;

        private PrintSegment(int page, int startRow, int endRow, int startCol, int endCol) {
            super();
            this.page = page;
            this.startRow = startRow;
            this.endRow = endRow;
            this.startCol = startCol;
            this.endCol = endCol;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Start Row: ").append(startRow).append(" End Row: ").append(endRow);
            sb.append(" Start Col: ").append(startCol).append(" End Col: ").append(endCol);
            return sb.toString();
        }
    }

    /**
     * utility class to paint a single cell and manage dynamic height
     */
    private class CellPainter {
        /**
         * Draws one cell of one row. It wraps the text to the column width, and the same wrapping
         * drives countLines, so measured and painted heights agree.
         */
        private TableRow item;
        private int column;

        private CellPainter(TableRow rowData, int columnIndex) {
            super();
            this.item = rowData;
            this.column = columnIndex;
        }

        private String getValue() {
            Object value = item.getCellValue(column);
            // A null cell is treated as empty text and counts as a single wrapped line or none,
            // depending on UiUtils.wrapText.
            return value == null ? "" : value.toString();
        }

        private int countLines() {
            return UiUtils.wrapText(getValue(), getWidth(), fontMetrics).size();
        }

        private int getWidth() {
            // One pixel of the column is left for the vertical border line.
            return columnWidths[column] - 1;
        }

        private int alignX(String text) {
            return item.getAlignment(column).applyAlignment(fontMetrics.stringWidth(text), getWidth(), 1);
        }

        /**
         * x is the line width, used as both the left and top inset, and y is the cell height in
         * pixels.
         */
        private void paint(Graphics2D g2d, int x, int y, boolean paintText, Color background) {
            Color save;
            int w = getWidth();
            if (background != null) {
                save = g2d.getColor();
                g2d.setColor(background);
                g2d.fillRect(x, x, w, y);
                g2d.setColor(save);
            }
            // The row's per-column getAnalogyType object also fills the cell area, after any grid
            // background.
            item.getAnalogyType(column).fillRect(g2d, x, x, w, y);
            if (paintText) {
                Vector<String> lines = UiUtils.wrapText(getValue(), w, fontMetrics);
                int yoffs = 0;
                for (String line : lines) {
                    // The baseline moves down one line height before each line, so the first line
                    // sits fully inside the cell.
                    yoffs += fontMetrics.getHeight();
                    if (line != null && !line.isEmpty()) {
                        g2d.drawString(line, alignX(line), yoffs);
                    }
                }
            }
        }
    }
}
