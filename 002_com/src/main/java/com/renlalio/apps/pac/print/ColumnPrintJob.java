package com.renlalio.apps.pac.print;

import com.renlalio.common.model.project.AdcTask;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays each rung block out in column spans and stacks the resulting segments down the pages, so a
 * page can hold several segments and every page in pages is printed.
 */
public class ColumnPrintJob extends RungPrintJob {

   // Layout state for the current rung block and page.
   private Dimension headerSize;          // size of the task comment, cleared after the first block
   private int lastStart;                 // start column of the current segment
   private int spanEnd;                   // end column of the current segment
   private int[] rowTopMargins;           // extra row heights added by merged jobs
   private Dimension[] commentSizes;      // width and height of rung comments
   private int[] rowBottomMargins;        // first row measure of the block
   private int[] rowOffsets;              // second row measure of the block
   private long[] rowSpanInfo;            // row span hilo
   private int leftMargin;                // leading X pixel where all cells start
   private int[] colWidths;               // array of column widths
   private int firstRung;                 // first rung in current rung block
   private int lastRung;                  // last rung in current rung block
   private int nextRung;                  // next rung to cycle through
   private int currentCol;                // next column to lay out
   private int currentWidth;              // width of the current column pair
   private int availWidth;                // available width after left margin
   private int usedHeight;                // height used on the current page
   private List<PrintSegment> segments;   // segments of the current page
   private int lineHeight;

   protected ColumnPrintJob(AdcTask task, PrintSettings printSettings) {
      super(task, printSettings);
   }

   public ColumnPrintJob(AdcTask task, PrintSettings printSettings, String headerLeft,
         String headerRight) {
      super(task, printSettings, headerLeft, headerRight);
   }

   /**
    * Returns the page count after pagination is complete.
    *
    * @return the number of pages
    */
   @Override
   public int countPages() {
      // Every page list counts, including one that holds no segments.
      pageCount = pages.size();
      return pageCount;
   }

   /**
    * Renders all segments of the current page. Segments are painted down the page; the graphic is
    * translated by the height of each painted segment and restored afterwards.
    */
   @Override
   protected void paintCurrentPage() {
      List<PrintSegment> page = pages.get(pageIndex);
      int y = 0;
      int lastHeight = 0;
      // This is the graphic handed to the grid in print. Each segment is painted below the
      // previous one, offset by that one's preferred height. E.g. heights 100, 80 and 50 translate
      // by 0, 100 and 80, and the closing translate undoes 180.
      Graphics2D g2 = grid.getGraphics2();

      for (PrintSegment seg : page) {
         currentSegment = seg;
         g2.translate(0, lastHeight);
         seg.paintSegment();
         y += lastHeight;
         lastHeight = seg.getPreferredSize().height;
      }
      g2.translate(0, -y);
   }

   private int getScaledGap() {
      // E.g. scale 0.5 gives 6 pixels.
      return (int)(12.0 * grid.getSettings().getScale());
   }

   private boolean hasContent() {

      if (headerSize.height > 0) {
         return true;
      }
      // Rung comments count only in the first span of a block; their array holds null below
      // firstRung.
      if (lastStart == 0) {
         for (Dimension dim : commentSizes) {
            if (dim != null && dim.height > 0) {
               return true;
            }
         }
      }
      for (int h : rowBottomMargins) {
         if (h > 0) {
            return true;
         }
      }
      return false;
   }

   /**
    * Lays out this print job block by block. Each rung block is split into column ranges that fit
    * the page width, and the segments of each range are placed down the pages.
    *
    * @param g2 the graphics context for measuring
    * @param pf the {@code PageFormat} on which to lay out text
    */
   @Override
   protected void layoutPages(Graphics2D g2, PageFormat pf) {

      if (canLayout(g2, pf)) {
         Dimension size = getContentSize(g2, pf);

         while (nextBlock(size)) {
            PrintSegment prevSeg = null;

            while (prepareBlock(g2, size)) {
               // layoutBlock returns null for a span without content, which leaves the next span
               // unlinked.
               prevSeg = layoutBlock(g2, getSpacer(), prevSeg, size);
            }
         }
      }
   }

   /**
    * Checks to see if there's anything to lay out and initializes the layout.
    *
    * @param g2 the graphics context for measuring
    * @param pf the page format
    * @return {@code false} if there is nothing to print
    */
   public boolean canLayout(Graphics2D g2, PageFormat pf) {
      pages.clear();
      if (isEmpty()) { // check to see if there's anything to print
         return false;
      }
      pages.clear();
      lineHeight = getTextHeight(g2);
      leftMargin = getLeftMargin();
      colWidths = measureColumns(g2, allRungIndices(), columnCount - 1);
      nextRung = 0;

      // Opens the first page and zeroes the used height; this must follow pages.clear.
      startNewSegment(true);

      // Measure the task comment against the width of the first segment.
      Dimension size = new Dimension();
      size.setSize(pf.getImageableWidth(), pf.getImageableHeight());

      if (nextBlock(size)) {
         int width = computeColumnSpan(size);

         if (width >= 0) {
            headerSize = measureComment(g2, width);
         }
      }
      // nextBlock advanced nextRung, so it is reset for layoutPages, which starts again from the
      // first block.
      nextRung = 0;
      return true;
   }

   /**
    * Prepares the next rung block for printing. This method resets the block-level variables to
    * column 0 and sets the first and last rungs of the block.
    *
    * @param cbs the content size of a page
    * @return {@code false} if there are no more rung blocks
    */
   public boolean nextBlock(Dimension cbs) {

      if (isEmpty() || nextRung >= rungCount) {
         // -1 and -2 make loops from firstRung to lastRung run zero times.
         firstRung = -1;
         lastRung = -2;
         nextRung = -1;
         return false;
      }
      List<Integer> rungBlocks = getBlockIndices(nextRung);
      currentCol = 0;
      // -1 marks that no span of this block has been measured yet.
      lastStart = -1;
      spanEnd = 0;
      // Column 0, the start marker, is part of the first pair's width.
      currentWidth = colWidths[0];
      firstRung = rungBlocks.get(0);

      int rlen = rungBlocks.size();

      lastRung = rungBlocks.get(rlen - 1);
      availWidth = cbs.width - leftMargin;
      // nextRung lands on the next block's first rung only while blocks are consecutive runs of
      // indices starting at nextRung.
      nextRung += rlen;
      return true;
   }

   /**
    * Measures a column span starting at {@link #currentCol} and advancing two columns at a time
    * while the width fits the available width. The start and end columns of the span are stored.
    *
    * @param cbs the content size of a page
    * @return the width of the span, or -1 if there are no more columns
    */
   public int computeColumnSpan(Dimension cbs) {

      if (currentCol >= columnCount) {
         return -1;
      }
      // A column pair wider than the page continues in the next span with its remaining width.
      if (lastStart == currentCol && currentWidth > availWidth) {
         currentWidth -= availWidth;
      }

      int col2 = currentCol + 1;

      // The first span also takes columns 1 and 2.
      if (columnCount > 2 && currentCol == 0) {
         col2++;

         if (lastStart < 0) {
            currentWidth += colWidths[1] + colWidths[2];
         }
      }
      lastStart = currentCol;
      spanEnd = col2;

      int w2;

      // Adds one pair per pass while the total fits. E.g. availWidth 500 with pairs of 200, 150
      // and 250 reaches 600, so the last pair is taken off again, 350 is returned, and currentCol
      // stays on the third pair.
      for (w2 = currentWidth; w2 <= availWidth; w2 += currentWidth) {
         spanEnd = col2;
         currentCol = col2 + 1;
         col2 += 2;

         if (currentCol >= columnCount) {
            break;
         }
         currentWidth = colWidths[currentCol] + colWidths[col2];
      }
      // A single pair wider than the page is returned whole.
      if (w2 > availWidth && w2 > currentWidth) {
         w2 -= currentWidth;
      }
      return w2;
   }

   /**
    * Measures the rows of the current block for the next column span.
    *
    * @param g2  the graphics context for measuring
    * @param cbs the content size of a page
    * @return {@code false} if there are no more columns
    */
   public boolean prepareBlock(Graphics2D g2, Dimension cbs) {
      int ws = computeColumnSpan(cbs);

      if (ws < 0) {
         return false;
      }
      // The first span of a block carries the rung comments, measured without column 0.
      boolean addNumberRow = lastStart == 0;

      // Fresh zeros for each span; mergeRowSpan adds to them.
      rowTopMargins = new int[lastRung + 1];
      commentSizes = measureRungs(g2, firstRung, lastRung,
            ws - (addNumberRow ? colWidths[0] : 0), addNumberRow);
      int[][] result = measureRows(g2, firstRung, lastRung, lastStart, spanEnd, colWidths);

      rowBottomMargins = result[0];
      rowOffsets = result[1];
      rowSpanInfo = computeRungSpans(firstRung, lastRung, lastStart, spanEnd, rowBottomMargins);
      return true;
   }

   /**
    * If the prepared block has content, it is laid out on the pages, starting new pages where the
    * block does not fit.
    *
    * @param g2     the graphics context
    * @param spacer the horizontal and vertical spacing of the first segment
    * @param sprv   the first segment of the previous column span
    * @param cbs    the content size of a page
    * @return the first segment created for the block, or {@code null} if nothing was laid out
    */
   public PrintSegment layoutBlock(Graphics2D g2, int[] spacer, PrintSegment sprv,
         Dimension cbs) {
      PrintSegment prevSeg = null;

      if (hasContent()) {
         PrintSegment seg2 = null;
         List<PrintSegment> newVector = new ArrayList<>();

         int defaultWidth = spacer[0];
         int defaultHeight = spacer[1];
         PrintSegment seg = createSegment(firstRung, lastRung, lastStart, spanEnd, seg2,
               sprv, headerSize, colWidths, rowTopMargins, commentSizes, rowBottomMargins,
               rowOffsets, rowSpanInfo, leftMargin, defaultWidth, defaultHeight, cbs);
         prevSeg = seg;
         PrintSegment lastSeg = seg;
         newVector.add(seg);
         if (!seg.isEmpty()) {
            // A segment that does not fit starts a new page and moves down one line, unless the
            // page is still empty.
            if (usedHeight + seg.getHeight() > cbs.height && !segments.isEmpty()) {
               startNewSegment(false);
               int height = lineHeight;
               usedHeight = 0;

               seg.setOffsets(0, height, cbs);
            }
            segments.add(seg);
            usedHeight += seg.getHeight();

            // Adds continuation segments, each on its own page, until the rest fits. E.g. page
            // height 700 with 1600 used gives two more pages, with 200 used on the last.
            while (usedHeight > cbs.height) {
               defaultWidth = 0;
               defaultHeight = lineHeight;
               PrintSegment next = createSegment(firstRung, lastRung, lastStart, spanEnd, lastSeg,
                     sprv, headerSize, colWidths, rowTopMargins, commentSizes, rowBottomMargins,
                     rowOffsets, rowSpanInfo, leftMargin, defaultWidth, defaultHeight, cbs);

               startNewSegment(false);
               segments.add(next);
               lastSeg = next;
               usedHeight -= cbs.height;
            }
         }
         headerSize.setSize(0, 0); // only print header label on first block
      }
      return prevSeg;
   }

   /**
    * Creates a print segment for the given block and column range.
    *
    * @return the new segment
    */
   protected PrintSegment createSegment(int firstRung, int lastRung, int startCol, int endCol,
         PrintSegment seg, PrintSegment sprv, Dimension commentSize, int[] widths,
         int[] heights, Dimension[] commentSizes, int[] depths, int[] offsets, long[] rungHiLo,
         int leftMargin, int width, int lineHeight, Dimension pageBounds) {
      return new PrintSegment(grid, rungs, firstRung, lastRung, startCol, endCol, seg, sprv,
            commentSize, widths, heights, commentSizes, depths, offsets, rungHiLo, leftMargin,
            width, lineHeight, pageBounds);
   }

   public int[] getSpacer() {

      // An empty page or empty last segment gets one line of space above. Content beyond gets the
      // scaled gap plus one line; otherwise no space.
      if (segments.isEmpty()) {
         return new int[] { 0, lineHeight };
      }
      PrintSegment last = segments.get(segments.size() - 1);

      if (last.isEmpty()) {
         return new int[] { 0, lineHeight };
      }
      if (last.hasContentBeyond(firstRung, spanEnd)) {
         return new int[] { getScaledGap(), lineHeight };
      }
      return new int[] { 0, 0 };
   }

   protected int getFirstRung() {
      return firstRung;
   }

   protected int getLastRung() {
      return lastRung;
   }

   int getRowExtent(int row) {
      return commentSizes[row].height + rowBottomMargins[row];
   }

   protected void mergeHeader(ColumnPrintJob job) {
      headerSize.height = Math.max(headerSize.height, job.headerSize.height);
   }

   protected void mergeRowSpan(int r1, ColumnPrintJob job, int r2) {
      int h = job.getRowExtent(r2);

      rowTopMargins[r1] += h;

      // add the height to the nearest spanned row at or above this one
      if ((int)(rowSpanInfo[r1] >> 32) >= 0) {
         int w = (int)rowSpanInfo[r1];

         while (r1 > firstRung && w == 0) {
            w = (int)rowSpanInfo[--r1];
         }
         rowSpanInfo[r1] += h;
      }
   }

   protected void mergeCell(int r1, ColumnPrintJob job, int r2) {
      int h = Math.max(commentSizes[r1].height, job.commentSizes[r2].height);
      // Comment growth is added to the span only below the block's first rung.
      int h2 = r1 > firstRung ? h - commentSizes[r1].height : 0;

      commentSizes[r1].height = h;

      int h1 = Math.max(rowBottomMargins[r1], job.rowBottomMargins[r2]);
      int h3 = h1 - rowBottomMargins[r1];

      rowBottomMargins[r1] = h1;
      rowOffsets[r1] = Math.max(rowOffsets[r1], job.rowOffsets[r2]);

      // update row span info
      int hi = (int)(rowSpanInfo[r1] >> 32);
      int lo = (int)rowSpanInfo[r1];
      // Takes the lower half of the other job's entry. When positive, this row's lower half rises
      // to at least it and its upper half is kept.
      int hi2 = (int)job.rowSpanInfo[r2];

      if (hi2 > 0) {
         int exp = Math.max((int)rowSpanInfo[r1], hi2);
         rowSpanInfo[r1] = (long)hi << 32 | (long)exp;
      }
      // hi and lo were read before that update, so the walk starts from the old lower half.
      if (hi >= 0) {

         // add the growth to the nearest spanned row at or above this one
         while (r1 > firstRung && lo == 0) {
            lo = (int)rowSpanInfo[--r1];
         }
         rowSpanInfo[r1] += h2 + h3;
      }
   }

   /**
    * With resetHeight false, usedHeight is left to the caller, which zeroes or reduces it.
    */
   protected void startNewSegment(boolean resetHeight) {
      segments = new ArrayList<>();
      pages.add(segments);

      if (resetHeight) {
         usedHeight = 0;
      }
   }

   /**
    * Pads this job's page with a blank segment so its used height matches the builder's, and never
    * shrinks it. E.g. 400 against 250 adds 150.
    */
   protected void appendBlankSpace(ColumnPrintJob builder, int lineHeight) {
      if (builder.usedHeight > usedHeight) {
         int gap = builder.usedHeight - usedHeight;
         segments.add(new PrintSegment(lineHeight, gap));
         usedHeight += gap;
      }
   }

   /**
    * Unlike the base class, returns the current segment and every segment after it in page order,
    * at any position; empty when it is not found.
    */
   @Override
   List<PrintSegment> getSegmentsFromCurrent() {
      List<PrintSegment> segs = new ArrayList<>();
      boolean found = false;

      for (List<PrintSegment> page : pages) {
         for (PrintSegment seg : page) {
            if (found) {
               segs.add(seg);
            } else if (seg == currentSegment) {
               segs.add(seg);
               found = true;
            }
         }
      }
      return segs;
   }
}
