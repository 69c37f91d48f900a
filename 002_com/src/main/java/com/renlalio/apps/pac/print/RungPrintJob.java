package com.renlalio.apps.pac.print;

import com.renlalio.apps.grid.CellDispatcher;
import com.renlalio.apps.grid.GridLayout2;
import com.renlalio.apps.pac.editor.ladder.LadderGridModel;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;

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
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * Paginates the rungs of a ladder task for printing. The rungs are laid out into pages of print
 * segments sized to the printable area, which are then painted by
 * {@link #print(Graphics, PageFormat, int)}.
 *
 * @see #layoutPages(Graphics2D, PageFormat)
 * @see #print(Graphics, PageFormat, int)
 * @see #paintCurrentPage()
 */
public class RungPrintJob extends ReportPrintable implements GridLayout2 {

   /**
    * Each inner list is one page's segments from left to right. In this class a page index counts
    * only the non-empty segments across all of them.
    */
   protected List<List<PrintSegment>> pages;
   protected CellDispatcher grid;
   protected int rungCount;
   protected int columnCount;
   protected PrintSegment currentSegment;
   protected int pageIndex;
   /**
    * Zero means no layout yet. paintPage lays the pages out again whenever this is zero, and
    * release() sets it back.
    */
   protected int pageCount = 0;
   protected List<AdcRllRung> rungs; // list of printable rungs
   /**
    * Number of pages printed before this job; print subtracts it so this job's pages count from
    * zero.
    */
   private int pageOffset;
   private PrintSettings printSettings;
   private HeaderFooter headerFooter;

   protected RungPrintJob(AdcTask task, PrintSettings printSettings) {
      pages = new ArrayList<>();
      LadderGridModel model = new LadderGridModel(task);
      this.printSettings = printSettings;
      grid = new CellDispatcher(model, printSettings, this);
      AdcRllProgram program = (AdcRllProgram)model.getProgram();

      // Apply rung filtering
      if (printSettings.isDisabledRowShaded()) {
         // Every rung index in this job is a position in this list, not necessarily in the
         // program's full rung list.
         rungs = program.getEffectiveRungs();
      } else {
         rungs = new ArrayList<>(program.getRungs());
      }
      rungCount = rungs.size();
      columnCount = 0;

      for (AdcRllRung rung : rungs) {
         // Two columns past the last programmed position, e.g. a last element at position 5 gives
         // 7 columns (0 to 6). With no rungs the count stays 0 and isEmpty() reports true.
         columnCount = Math.max(columnCount, rung.getLastProgrammedElementPosition() + 2);
      }
   }

   public RungPrintJob(AdcTask task, PrintSettings printSettings, String headerLeft,
         String headerRight) {
      this(task, printSettings);

      String tasks = "Task: " + task.getTaskName();

      headerFooter = new HeaderFooter(printSettings.getDefaultFont(), tasks, headerLeft,
            printSettings.getFooterText(), headerRight);
   }

   public CellDispatcher getDispatcher() {
      return grid;
   }

   @Override
   public void onPageStart(int padCount) {
      pageOffset = padCount;
   }

   /**
    * Accesses a task rung based on its index.
    *
    * @param rung the rung index
    * @return the task rung, or {@code null} for a negative index
    */
   public AdcRllRung getRung(int rung) {
      // An index at or past the end is passed on to List.get, which throws.
      return rung < 0 ? null : rungs.get(rung);
   }

   /**
    * Checks to see the grid is empty. Printing should be skipped for empty tasks.
    *
    * @return true if grid rows or columns are zero
    */
   protected boolean isEmpty() {
      return rungCount <= 0 || columnCount <= 0;
   }

   /**
    * Returns the indices of all printable rungs.
    *
    * @return the rung indices
    */
   protected Collection<Integer> allRungIndices() {
      List<Integer> indices = new ArrayList<>();

      for (int r = 0; r < rungCount; r++) {
         indices.add(r);
      }
      return indices;
   }

   /**
    * Returns the indices of the rungs in the block containing the given rung.
    *
    * @param rung the rung index
    * @return the rung indices of the block
    */
   protected List<Integer> getBlockIndices(int rung) {
      return ((AdcRllProgram)grid.getGrid().getProgram()).getRungBlockIndices(rung);
   }

   protected int getLeftMargin() {
      // Fixed width in pixels reserved at the left of each segment, where the start marker is
      // printed.
      return 32;
   }

   protected int getTextHeight(Graphics g) {
      return g.getFontMetrics(printSettings.getDefaultFont()).getHeight();
   }

   private Font scaleFont(Font font) {
      // Scales the point size by the print scale, e.g. a 10 point font at scale 0.8 becomes 8
      // points.
      return font.deriveFont((float)(font.getSize2D() * printSettings.getScale()));
   }

   /**
    * Resets the page count to zero, so that the next call to
    * {@link #paintPage(Graphics2D, PageFormat)} lays out the pages again.
    */
   @Override
   public void release() {
      pageCount = 0;
   }

   /**
    * Performs the layout calculations, unless they have already been done, and returns the number
    * of pages needed to print this job. Layout can be reset by calling {@link #release()}.
    *
    * @param g2 the printer graphic
    * @param pf the {@code PageFormat}
    * @return the page count
    */
   @Override
   public int paintPage(Graphics2D g2, PageFormat pf) {
      // The grid works on the graphic it was last handed, so it is given this one before any
      // measuring or painting.
      grid.paint(g2);

      Dimension size = getContentSize(g2, pf);

      // Layout runs once and later calls only paint widgets. A zero or negative content area skips
      // layout and leaves pageCount at 0, so the next call tries again.
      if (pageCount > 0) {
         grid.paintWidgets();
      } else if (size.width > 0 && size.height > 0) {
         grid.pruneWidgets();
         layoutPages(g2, pf); // compute page breaks
         countPages();
      }
      return pageCount;
   }

   /**
    * Counts the pages of the layout. Segments marked empty are not counted, since they do not
    * generate a page. The current segment is left at the last segment of the layout.
    *
    * @return the page count
    */
   protected int countPages() {
      pageCount = 0;

      for (List<PrintSegment> page : pages) {
         for (PrintSegment seg : page) {
            currentSegment = seg;
            if (!seg.isEmpty()) {
               pageCount++;
            }
         }
      }
      return pageCount;
   }

   /**
    * Renders the non-empty segment matching the current page index.
    *
    * @see #print(Graphics, PageFormat, int)
    */
   protected void paintCurrentPage() {
      PrintSegment segment = null;
      int count = 0;
      int pageSize = pages.size();

      for (int p = 0; p < pageSize && segment == null; p++) {
         List<PrintSegment> page = pages.get(p);
         int segSize = page.size();

         for (int s = 0; s < segSize && segment == null; s++) {
            PrintSegment seg = page.get(s);

            // Short-circuit evaluation keeps count at the number of non-empty segments seen, so
            // pageIndex selects among printed segments only.
            if (!seg.isEmpty() && count++ == pageIndex) {
               segment = seg;
            }
         }
      }
      currentSegment = segment;
      segment.paintSegment();
   }

   /**
    * Prints the page with the given index. The header and footer are painted first, and the
    * current page is painted into the remaining area. Subclasses should override
    * {@link #paintCurrentPage()} to perform the actual paint operations.
    *
    * @param g      the Graphics context for the page
    * @param format the size and orientation of the page being drawn
    * @param idx    zero-based index of the page
    * @return PAGE_EXISTS if the page was rendered, NO_SUCH_PAGE otherwise
    */
   @Override
   public int print(Graphics g, PageFormat format, int idx) {
      int ret = Printable.NO_SUCH_PAGE;

      // Relative to this job's first page; see onPageStart.
      pageIndex = idx - pageOffset;

      if (pageIndex < pageCount) {
         Rectangle rect = new Rectangle();
         rect.setRect(format.getImageableX(), format.getImageableY(), format.getImageableWidth(),
               format.getImageableHeight());

         if (headerFooter != null) {
            // The header and footer get the absolute one-based page number and the total from the
            // print settings, and return the area left for the content.
            rect = headerFooter.paint(g, rect, idx + 1, printSettings.getPageCount());
         }

         // The child graphic is translated and clipped to the content area, so the segment paints
         // from 0,0.
         Graphics2D g2 = (Graphics2D)g.create(rect.x, rect.y, rect.width, rect.height);

         grid.paint(g2);
         paintCurrentPage();
         // The child graphic is disposed here, so the grid must be handed the page graphic right
         // after.
         g2.dispose();

         // Hand the page graphic back to the grid.
         grid.paint((Graphics2D)g);
         ret = Printable.PAGE_EXISTS;
      }
      return ret;
   }

   /**
    * Measures the comment label for the task. The default width is the given value; default height
    * is 4 pixels.
    *
    * @param g     the graphic context
    * @param width the width available to draw on
    * @return the required width and height to draw the comment
    */
   protected Dimension measureComment(Graphics2D g, int width) {
      // Without a comment row the label still takes 4 pixels of height.
      Dimension dim = new Dimension(width, 4);
      String text = ((AdcTask)grid.getGrid().getProgramSource()).getComment();

      if (printSettings.hasCommentRow() && text != null && !text.isEmpty()) {
         FontMetrics fm = g.getFontMetrics(scaleFont(printSettings.getCommentStyle().font));
         Vector<String> lines = UiUtils.wrapText(text, width, fm);

         for (String s : lines) {
            // The width only grows past the requested width when a wrapped line is still wider.
            dim.width = Math.max(dim.width, fm.stringWidth(s));
         }
         dim.height = lines.size() * fm.getHeight();
      }
      return dim;
   }

   /**
    * Measures the space above each rung in the given range. Rungs with sub-rung number 0 get a
    * scaled height of 8 pixels, plus the height of their wrapped comment when comments are
    * requested. Other rungs keep a zero size.
    *
    * @param g      the graphic context
    * @param minRow minimum row of the range
    * @param maxRow maximum row of the range
    * @param width  the width available for comments
    * @param block  {@code true} to measure the rung comments
    * @return the rung sizes, indexed by rung
    */
   protected Dimension[] measureRungs(Graphics2D g, int minRow, int maxRow, int width,
         boolean block) {
      // Indexed by absolute rung number; entries below minRow stay null.
      Dimension[] rungSizes = new Dimension[maxRow + 1];

      for (int r = minRow; r <= maxRow; r++) {
         rungSizes[r] = new Dimension();
      }

      for (int row = minRow; row <= maxRow; row++) {
         AdcRllRung rung = rungs.get(row);

         if (rung.getSubRungNumber() == 0) {
            // E.g. scale 1.5 gives 12 pixels. Only sub-rung 0 gets this height and the comment.
            rungSizes[row].height = (int)(8 * printSettings.getScale());

            String text = rung.getComment();

            // Comments need both the block flag and the label setting, and are measured with the
            // header style font, not the comment style.
            if (block && printSettings.isLabelEditable() && text != null && text.length() > 0) {
               rungSizes[row].width = width;
               FontMetrics fm = g.getFontMetrics(scaleFont(printSettings.getHeaderStyle().font));
               Vector<String> lines = UiUtils.wrapText(text, width, fm);

               rungSizes[row].height += lines.size() * fm.getHeight();
               for (String s : lines) {
                  rungSizes[row].width = Math.max(rungSizes[row].width, fm.stringWidth(s));
               }
            }
         }
      }
      return rungSizes;
   }

   /**
    * Returns the span information of each rung as a packed {@code long}. The upper integer holds
    * the last programmed column, or -1 if the rung does not end in the column range with a NULL or
    * multi-rung instruction. The lower integer holds the summed heights of the rungs spanned by a
    * multi-rung instruction, and is zero for a NULL instruction.
    *
    * @param minRow minimum row of the range
    * @param maxRow maximum row of the range
    * @param col1   start column
    * @param col2   end column
    * @param width  array holding the height of each row
    * @return the span information for each row
    */
   protected long[] computeRungSpans(int minRow, int maxRow, int col1, int col2, int[] width) {
      // Indexed by absolute row, like the size arrays.
      long[] hilo = new long[maxRow + 1];

      // Default entry: upper half -1, lower half 0, meaning no span. Rows outside the range keep
      // it.
      Arrays.fill(hilo, 0xFFFFffff00000000L);

      for (int r = minRow; r <= maxRow; r++) {
         AdcRllRung rung = rungs.get(r);
         int pos = rung.getLastProgrammedElementPosition();
         AdcRllElement cell = rung.getElement(pos);

         if (pos >= col1 && pos <= col2 && cell != null && cell.containInstruction()) {
            int[] span = cell.getInstruction().getRungPlacements();

            if (cell.isNullInstruction()) {
               // A NULL keeps a zero lower half, so resolveRowHeight gives such a row height 0.
               hilo[r] = (long)pos << 32;
            } else if (span != null && span.length > 1) {
               long w = 0;

               // Sums the heights of rows r to r+n-1, n being the last rung placement. E.g. n = 3
               // with heights 20, 30 and 25 gives a lower half of 75.
               for (int rs = span[span.length - 1] - 1; rs >= 0; rs--) {
                  w += width[r + rs];
               }
               hilo[r] = ((long)pos << 32) | w;
            }
         }
      }
      return hilo;
   }

   /**
    * Measures the widest cell of each column over the given rungs.
    *
    * @param g     the graphics context
    * @param rungs the rungs in the range
    * @param cols  the last column index
    * @return the maximum cell widths
    */
   protected int[] measureColumns(Graphics2D g, Collection<Integer> rungs, int cols) {
      int[] width = new int[cols + 1];

      grid.paint(g);

      for (int rung : rungs) {
         int pos = 0;
         int col = 0;

         // pos and col always move together, so cells 0 to cols of each rung are compared column
         // by column and the largest value per column is kept.
         while (pos <= cols) {
            int w = grid.getCellFlag(rung, pos);

            width[col] = Math.max(width[col], w);
            col++;
            pos++;
         }
      }
      return width;
   }

   /**
    * Measures the cell bounds of each rung over a column range.
    *
    * @param g      the graphics context
    * @param minRow minimum row of the range
    * @param maxRow maximum row of the range
    * @param col1   start column
    * @param col2   end column
    * @param width  array of cell widths in pixels
    * @return two arrays indexed by rung, built from the first and second values of the cell bounds
    */
   protected int[][] measureRows(Graphics2D g, int minRow, int maxRow, int col1, int col2,
         int[] width) {
      int[] top = new int[maxRow + 1];
      int[] bot = new int[maxRow + 1];

      grid.paint(g);

      for (int rung = minRow; rung <= maxRow; rung++) {
         for (int col = col1; col <= col2; col++) {
            int bounds[] = grid.getCellBounds(rung, col, width[col]);
            int ht = bounds[0];
            int b = bounds[1];
            // Top grows so that top minus bottom stays at least the largest (height minus bottom)
            // of any cell, while bottom is the largest bottom. E.g. top 10 and bottom 6, then a
            // cell of 8 and 9, give top 13 and bottom 9.
            int rset = bot[rung] - b;
            int rlim = rset > 0 ? ht + rset : top[rung] - rset;

            top[rung] = Math.max(Math.max(top[rung], ht), rlim);
            bot[rung] = Math.max(bot[rung], b);
         }
      }
      return new int[][]{top, bot};
   }

   /**
    * Returns the actual row height whether or not the row is spanned.
    *
    * @param row the rung row
    * @param ht  row heights
    * @param hl  row spanning information
    * @return the row height
    */
   private int resolveRowHeight(int row, int[] ht, long[] hl) {
      long hilo = hl[row];

      // An upper half of 0 or more marks a span or NULL row, whose height is the lower half
      // instead of the measured row height.
      return (int)(hilo >> 32) >= 0 ? (int)hilo : ht[row];
   }

   /**
    * Lays out this print job so it can be rendered on printed pages. Rungs are added to a page
    * until the next one no longer fits in the content height; each page is then split into
    * segments that fit the page width.
    *
    * @param g2 the graphics context for measuring
    * @param pf the {@code PageFormat} on which to lay out text
    */
   protected void layoutPages(Graphics2D g2, PageFormat pf) {
      if (!isEmpty()) {
         Dimension size = getContentSize(g2, pf);
         int maxBlock = rungCount - 1;
         int lastCol = columnCount - 1;
         Collection<Integer> blockIndices = allRungIndices();

         int[] width = measureColumns(g2, blockIndices, lastCol);
         int[][] rowMarks = measureRows(g2, 0, maxBlock, 0, lastCol, width);
         int[] ht = rowMarks[0];
         int[] bot = rowMarks[1];

         int maxWidth = 0;

         // Column 0 is left out here. The task comment width adds it back; the rung comment width
         // does not.
         for (int i = 1; i <= lastCol; i++) {
            maxWidth += width[i];
         }

         Dimension commentSize = measureComment(g2, maxWidth + width[0]);
         Dimension[] rungSizes = measureRungs(g2, 0, maxBlock, maxWidth, true);
         long[] hilo = computeRungSpans(0, maxBlock, 0, lastCol, ht);
         int lineHeight = getTextHeight(g2);
         int pageHeight = size.height;
         // One text line of the page height is kept free.
         int contentHeight = pageHeight - lineHeight;
         int leftM = 0 + getLeftMargin();
         List<PrintSegment> prevPage = null;
         int currentHeight = 0;
         pages.clear();
         boolean repeatHeader = true;

         for (int r : blockIndices) {
            // Only the first rung counts the task comment height.
            int header = repeatHeader ? commentSize.height : 0;
            int h = header + rungSizes[r].height + ht[r];
            // h is the rung's own height and is used to split the rung over pages. compHeight uses
            // the spanned height and only decides on a page break before the rung.
            int compHeight = header + rungSizes[r].height + resolveRowHeight(r, ht, hilo);

            // A rung that does not fit closes the page at the rung before it, unless the page is
            // still empty. Later pages reserve no task comment height.
            if (currentHeight > 0 && currentHeight + compHeight > contentHeight) {
               prevPage = buildSegments(prevPage, r - 1, commentSize, width, rungSizes, ht, bot, hilo,
                     leftM, lineHeight, size);
               pages.add(prevPage);
               currentHeight = 0;
               commentSize.setSize(0, 0);
            }

            // A rung taller than a page continues on the following pages.
            while (h > contentHeight) {
               prevPage = buildSegments(prevPage, r, commentSize, width, rungSizes, ht, bot, hilo,
                     leftM, lineHeight, size);
               pages.add(prevPage);
               // E.g. contentHeight 500 and h 1200 emit two pages ending at this rung and carry
               // 200 onto the next page.
               h -= contentHeight;
               currentHeight = 0;
            }
            currentHeight += h;
            repeatHeader = false;
         }

         // The last page ends at the last rung.
         if (currentHeight > 0) {
            List<PrintSegment> segs = buildSegments(prevPage, maxBlock, commentSize, width, rungSizes,
                  ht, bot, hilo, leftM, lineHeight, size);
            pages.add(segs);
         }
      }
   }

   /**
    * Splits a page into segments that fit the page width. Each segment is linked to the segment
    * before it and to the segment at the same position on the previous page.
    *
    * @param prevPage    previous page segments
    * @param rung        last rung row on the page
    * @param commentSize the comment size
    * @param colWidths   array of cell widths in pixels
    * @param rungSizes   array of rung comment sizes
    * @param heights     array of row heights
    * @param depths      array of row depths
    * @param rungHiLo    array of row spanning information
    * @param leftMargin  the left margin where start marker is printed
    * @param lineHeight  the height of the text
    * @param pageBounds  bounds of a printed page
    * @return the built set of segments
    */
   private List<PrintSegment> buildSegments(List<PrintSegment> prevPage, int rung,
         Dimension commentSize, int[] colWidths, Dimension[] rungSizes, int[] heights, int[] depths,
         long[] rungHiLo, int leftMargin, int lineHeight, Dimension pageBounds) {
      PrintSegment seg;
      // The left margin is taken off the page width for the cells.
      int width = pageBounds.width - leftMargin;
      int currentWidth = 0;
      PrintSegment prevSeg = null;
      List<PrintSegment> segs = new ArrayList<>();
      int listIndex = 0;
      // Each segment is linked to the one at the same list position on the previous page.
      PrintSegment predSeg = prevPage == null ? null : prevPage.get(0);

      // Columns are placed in pairs (col, col+1), with column 0 counted in the first pair.
      for (int col = 1; col < colWidths.length; col += 2) {
         int seg2Width = col + 1 < colWidths.length ? colWidths[col + 1] : 0;
         int segWidth = colWidths[col] + seg2Width;

         if (col == 1) {
            segWidth += colWidths[0]; // account for start marker in first seg
         }

         // A pair that does not fit closes the segment at the column before it.
         if (currentWidth > 0 && currentWidth + segWidth > width) {
            seg = new PrintSegment(grid, rungs, rung, col - 1, prevPage == null ? null : predSeg,
                  prevSeg, commentSize, colWidths, rungSizes, heights, depths, rungHiLo, leftMargin,
                  lineHeight, pageBounds);
            segs.add(seg);

            listIndex++;
            // Every page is split with the same column widths and page width, so the previous page
            // has a segment at this position.
            predSeg = prevPage == null ? null : prevPage.get(listIndex);
            prevSeg = seg;
            currentWidth = 0;
         }

         // A pair wider than the page is cut into segments ending at its second column until the
         // rest fits. E.g. width 600 and a pair of 1500 give two segments and carry 300.
         while (segWidth > width) {
            seg = new PrintSegment(grid, rungs, rung, Math.min(col + 1, colWidths.length - 1),
                  prevPage == null ? null : predSeg,
                  prevSeg, commentSize, colWidths, rungSizes, heights, depths, rungHiLo, leftMargin,
                  lineHeight, pageBounds);
            segs.add(seg);

            listIndex++;
            predSeg = prevPage == null ? null : prevPage.get(listIndex);
            prevSeg = seg;
            segWidth -= width;
            currentWidth = 0;
         }
         currentWidth += segWidth;
      }

      if (currentWidth > 0) {
         // The last segment ends at the last column.
         seg = new PrintSegment(grid, rungs, rung, colWidths.length - 1,
               prevPage == null ? null : predSeg, prevSeg, commentSize, colWidths, rungSizes, heights,
               depths, rungHiLo, leftMargin, lineHeight, pageBounds);
         segs.add(seg);
      }
      return segs;
   }

   /**
    * Returns the imageable page size less the height taken by the header and footer.
    *
    * @return the usable page size to paint contents.
    */
   protected Dimension getContentSize(Graphics g, PageFormat pf) {
      int footerYpos = 0;

      if (headerFooter != null) {
         int footerHeight = headerFooter.measureHeight(g, pf.getImageableWidth());

         // Reserves the header and footer height plus a one-line gap.
         footerYpos = footerHeight + headerFooter.getLineHeight(g);
      }

      Dimension contentSize = new Dimension();

      // Dimension.setSize(double, double) rounds both values up to whole pixels.
      contentSize.setSize(pf.getImageableWidth(), pf.getImageableHeight() - footerYpos);
      return contentSize;
   }

   @Override
   public int getColumnPosition(int col) {
      return currentSegment.getColumnWidth(col);
   }

   /**
    * The grid's column queries are answered with the row arrays of the segment from
    * getSpanSegment, so a rung spanned into a later segment uses that segment's measures.
    */
   @Override
   public int[] getColumnStarts() {
      return getSpanSegment().getRowBottomMargins();
   }

   @Override
   public int[] getColumnEnds() {
      return getSpanSegment().getRowOffsets();
   }

   @Override
   public int[] getColumnWidths() {
      return getSpanSegment().getRowTopMargins();
   }

   /**
    * Returns the segment holding the last rung spanned by a multi-rung or NULL instruction that
    * ends the current segment's last rung. Otherwise the current segment is returned.
    *
    * @return the segment to check for dimensions
    */
   private PrintSegment getSpanSegment() {
      int r2 = currentSegment.getEndRow();
      AdcRllRung rung = rungs.get(r2);
      int posElem = rung.getLastProgrammedElementPosition();
      AdcInstruction instr = rung.getInstruction(posElem);

      // && binds tighter than ||, so the last element must lie in the segment's columns and be
      // either a multi-rung instruction or a NULL.
      if (posElem >= currentSegment.getStartCol() && posElem <= currentSegment.getEndCol() && (
            instr != null && instr.getNumRungs() > 1 || instr instanceof AdcInst_NULL)) {
         int r1 = r2;
         if (instr instanceof AdcInst_NULL) {
            // Steps back by the NULL's position to the rung whose instruction at the same column
            // holds the placements.
            r1 -= ((AdcInst_NULL)instr).getPosition();
         }
         // The local array shadows the field, hence this.rungs.
         int[] rungs = this.rungs.get(r1).getInstruction(posElem).getRungPlacements();
         // E.g. r1 = 10 and a last placement of 3 make rung 12 the last spanned rung.
         int lastRung = r1 + rungs[rungs.length - 1] - 1;

         // Takes the first segment at the same position, on this page or a later one, that reaches
         // that rung.
         for (PrintSegment seg : getSegmentsFromCurrent()) {
            if (seg.getEndRow() >= lastRung) {
               return seg;
            }
         }
      }
      return currentSegment;
   }

   /**
    * Returns the segments at the position of the current segment on its page and on each
    * following page.
    *
    * @return the segments originating with the current segment
    */
   List<PrintSegment> getSegmentsFromCurrent() {
      List<PrintSegment> segs = new ArrayList<>();
      int x = 0;
      int y = 0;
      boolean found = false;

      for (List<PrintSegment> page : pages) {
         y = 0;
         for (PrintSegment seg : page) {
            if (seg == currentSegment) {
               found = true;
               break;
            }
            y++;
         }
         if (found) {
            break;
         }
         x++;
         y = 0;
      }

      // If the current segment is on no page, x equals the page count and the list is empty.
      // Otherwise every later page must have a segment at position y.
      int size = pages.size();
      for (int p = x; p < size; p++) {
         segs.add(pages.get(p).get(y));
      }
      return segs;
   }
}
