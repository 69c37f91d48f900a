/*
 * Prints two compared tasks side by side, one per page column, with the shared header and footer
 * drawn across the full page width. The constructor builds a column printer for each task that is
 * present and links each printer to the other. The first paintPage call lays out both columns
 * together, keeping rungs with the same comparison position level with each other across pages,
 * and caches the result in pageResult. Later calls only repaint, until release clears the cache.
 * Each printed cell, rung and comment area is filled according to its analogy type.
 */
package unnamed;

import com.renlalio.apps.pac.print.ColumnPrintJob;
import com.renlalio.apps.pac.print.PrintSupport;
import com.renlalio.apps.pac.print.PrintSegment;
import com.renlalio.apps.pac.print.ReportPrintable;
import com.renlalio.apps.grid.CellDispatcher;
import com.renlalio.common.model.project.ProjectAnalogy;
import com.renlalio.common.model.project.TaskAnalogy;
import com.renlalio.common.model.project.TaskAnalogy.ComparedElement;
import com.renlalio.common.model.project.TaskAnalogy.ComparedRung;
import com.renlalio.common.model.project.TaskAnalogy.ComparedTask;
import com.renlalio.common.model.rll.AdcRllRung;

import unnamed.ComparePrintSettings.ComparePrintOption;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static com.renlalio.common.model.project.ProjectAnalogy.AnalogyType.DIFFERENT;
import static com.renlalio.common.model.project.ProjectAnalogy.AnalogyType.IDENTICAL;
import static com.renlalio.common.model.project.ProjectAnalogy.AnalogyType.REDUNDANT;

public class AnalogyPrinter extends ReportPrintable {
    
    /**
     * Print options shared with both column printers; they decide which tasks and rungs are
     * printed.
     */
    private ComparePrintSettings options;
    /**
     * Index 0 is the left column and index 1 the right column; a slot stays null when that task is
     * absent from the analogy.
     */
    private TaskPrinter[] taskPrinters;
    private HeaderFooter header;
    /**
     * Layout result cached by paintPage; zero means no layout has been done since construction or
     * the last release.
     */
    private int pageResult;
    
    public AnalogyPrinter(TaskAnalogy analogy, ComparePrintSettings printSettings, String date) {
        this.options = printSettings;
        this.taskPrinters = new TaskPrinter[] { null, null };
        
        ComparedTask task1 = analogy.getTask1();
        ComparedTask task2 = analogy.getTask2();
        boolean compareComments = analogy.getAnalogyOptions().comparesTaskComment();
        // Comments count as equal when either task is missing or comment comparison is off, so
        // comment differences are only highlighted when both tasks exist and the option asks for
        // them.
        boolean commentsEqual = task1 == null || task2 == null || !compareComments || task1.getComment().equals(task2.getComment());
        ComparedTask[] tasks = new ComparedTask[] { task1, task2 };
        
        for (int i = 0; i < 2; i++)
            if (tasks[i] != null)
                taskPrinters[i] = new TaskPrinter(tasks[i], commentsEqual, printSettings);
        
        // Each printer gets the other slot as its counterpart, which can be null when only one
        // task exists.
        for (int i = 0; i < 2; i++) {
            if (taskPrinters[i] == null) continue;
            taskPrinters[i].setCounterpart(taskPrinters[1 - i]);
        }
        
        String title1 = analogy.getTitle1();
        String title2 = analogy.getTitle2();
        this.header = new HeaderFooter(printSettings.getDefaultFont(), null, title1, title2, printSettings.getFooterText(), date);
    }

    @Override
    public int print(Graphics graphics, PageFormat pf, int pageIndex) {
        Rectangle rec = new Rectangle();
        rec.setRect(pf.getImageableX(), pf.getImageableY(), pf.getImageableWidth(), pf.getImageableHeight());
        // The header and footer span the whole imageable area, with a one-based page number out of
        // the configured page count.
        header.paint(graphics, rec, pageIndex + 1, options.getPageCount());
        // Lays out both columns on the first call, or only repaints their grids once pageResult is
        // cached.
        paintPage((Graphics2D) graphics, pf);

        // A null column leaves its result at zero, so only the present columns decide whether the
        // page exists.
        int[] result = new int[] { 0, 0 };
        boolean[] firstColumn = new boolean[] { true, false };
        for (int i = 0; i < taskPrinters.length; ++i) {
            ColumnPrintJob printer = taskPrinters[i];
            if (printer != null)
                result[i] = printer.print(graphics, columnFormat(pf, graphics, firstColumn[i]), pageIndex);
        }
        // The page exists only when neither column reports NO_SUCH_PAGE; PAGE_EXISTS is zero,
        // hence the comparison with 0.
        return result[0] == 0 && result[1] == 0 ? Printable.PAGE_EXISTS : Printable.NO_SUCH_PAGE;
    }

    @Override
    public void onPageStart(int pageIndex) {
        for (ColumnPrintJob printer : taskPrinters)
            if (printer != null)
                printer.onPageStart(pageIndex);
    }
    
    @Override
    public int paintPage(Graphics2D g, PageFormat pf) {
        // layout already done: only repaint the widgets
        if (pageResult != 0) {
            for (ColumnPrintJob printer : taskPrinters)
                if (printer != null) {
                    CellDispatcher cellMap = printer.getDispatcher();
                    cellMap.paint(g);
                    cellMap.paintWidgets();
                }
            // The cached result is returned without laying out again.
            return pageResult;
        }
        
        boolean[] firstColumn = new boolean[] { true, false };
        PageFormat[] pageFormats = new PageFormat[2];
        for (int i = 0; i < taskPrinters.length; ++i) {
            pageFormats[i] = columnFormat(pf, g, firstColumn[i]);
        }
        // With one task missing, only the other column is laid out, and only if missing tasks are
        // set to print; otherwise pageResult stays zero.
        for (int i = 0; i < taskPrinters.length; ++i)
            if (taskPrinters[i] == null) {
                if (options.getSetting(ComparePrintOption.MISSING_TASKS_PRINT))
                    pageResult = taskPrinters[1 - i].paintPage(g, pageFormats[1 - i]);
                return pageResult;
            }
        
        for (int i = 0; i < taskPrinters.length; ++i) {
            ColumnPrintJob printer = taskPrinters[i];
            CellDispatcher cellMap = printer.getDispatcher();
            cellMap.paint(g);
            // Widgets are pruned before canLayout so that a fresh layout starts from the current
            // grid.
            cellMap.pruneWidgets();
            printer.canLayout(g, pageFormats[i]);
        }
        
        // Layout runs only if at least one column has something to print; if both are empty,
        // pageResult stays zero.
        for (int i = 0; i < 2; i++)
            if (!taskPrinters[i].isEmpty()) {
                pageResult = layoutColumns(g, pageFormats);
                break;
            }
        return pageResult;
    }

    /**
     * Walks both columns block by block in step, so that neither column moves past rungs the other
     * has not yet reached. It returns the right column's page count.
     */
    private int layoutColumns(Graphics2D g, PageFormat[] pageFormats) {
        Dimension[] dimensions = new Dimension[2];
        for (int i = 0; i < 2; i++) {
            PageFormat pf = pageFormats[i];
            dimensions[i] = new Dimension();
            dimensions[i].setSize(pf.getImageableWidth(), pf.getImageableHeight());
            // Merges the column headers when both columns start at the same comparison position.
            taskPrinters[i].alignCounterpart();
        }
        
        boolean[] morePages = new boolean[] {true, true};
        boolean[] firstElements = new boolean[] {true, true};
        int[] counterRungs = new int[] {0, 0};
        // Per column: the comparison positions of the first and last rung in the current block, or
        // -1 when no rung is found.
        int[] counterMax = new int[] {0, 0};
        
        while (morePages[0] || morePages[1]) {
            for (int i = 0; i < 2; i++)
                if (firstElements[i] && morePages[i]) {
                    // A new block is fetched only after the previous one was handed to
                    // prepareBlock.
                    morePages[i] = taskPrinters[i].nextBlock(dimensions[i]);
                    int[] rungPositions = taskPrinters[i].getRungPositions();
                    counterRungs[i] = rungPositions[0];
                    counterMax[i] = rungPositions[1];
                    firstElements[i] = false;
                }
            
            PrintSegment[] lastSegments = new PrintSegment[] { null, null };
            boolean[] repeat = new boolean[] {true, true};
            
            while ((morePages[0] || morePages[1]) && (repeat[0] || repeat[1])) {
                for (int i = 0; i < 2; i++) {
                    repeat[i] = false;
                    // A column prepares its block when that block starts no later than the other
                    // column's block ends, or when the other column has no blocks left. For
                    // example, with the left block at positions 0 to 4 and the right block at 6 to
                    // 9, the right side waits (6 > 4) while the left side advances.
                    if (morePages[i] && counterRungs[i] <= counterMax[1-i] || !morePages[1-i]) {
                        repeat[i] = taskPrinters[i].prepareBlock(g, dimensions[i]);
                        firstElements[i] = true;
                    }
                }
                
                for (int i = 0; i < 2; i++)
                    if (repeat[i])
                        taskPrinters[i].alignRungs(dimensions[i]);
                
                // Each column's spacer is widened below to the larger of both, so matching rows
                // get the same spacing in both columns.
                int[][] dimensionData = new int[][] {new int[] { 0, 0 }, new int[] { 0, 0 }};
                for (int i = 0; i < 2; i++)
                    if (repeat[i])
                        dimensionData[i] = taskPrinters[i].getSpacer();
                for (int i = 0; i < 2; i++) {
                    dimensionData[i][0] = Math.max(dimensionData[i][0], dimensionData[1-i][0]);
                    dimensionData[i][1] = Math.max(dimensionData[i][1], dimensionData[1-i][1]);
                }
                // Each segment is chained to the last one laid out in the same column.
                for (int i = 0; i < 2; i++)
                    if (repeat[i])
                        lastSegments[i] = taskPrinters[i].layoutBlock(g, dimensionData[i],
                                lastSegments[i], dimensions[i]);
            }
        }

        // Both columns are counted; the right column's count is returned as the layout result.
        taskPrinters[0].countPages();
        return taskPrinters[1].countPages();
    }
    
    @Override
    public void release() {
        // Clearing the cache makes the next paintPage lay out again from scratch.
        pageResult = 0;
        for (ColumnPrintJob printer : taskPrinters)
            if (printer != null)
                printer.release();
    }
    
    // left or right half of the page below the header
    private PageFormat columnFormat(PageFormat pf, Graphics g, boolean first) {
        // SPACE is the gap between the columns. With an imageable width of 500, each column is 245
        // wide and the right one starts 250 to the right of the left edge.
        final int SPACE = 5;
        double x = pf.getImageableX();
        double width = pf.getImageableWidth();
        int headerHeight = header.measureHeight(g, width);
        double y = pf.getImageableY() + headerHeight;
        width = width / 2 - SPACE;
        // The column height leaves out the header height and one more line height taken from the
        // header.
        double height = pf.getImageableHeight() - headerHeight - header.getLineHeight(g);
        if (!first)
            x = x + width + SPACE;
        return new PrintSupport.PageSetup(pf, x, y, width, height);
    }

    /**
     * Column printer for one compared task. It selects which rungs to print from the options and
     * the task's analogy type, keeps its rows aligned with the counterpart column, and creates
     * segments that fill cells by analogy type.
     */
    private class TaskPrinter extends ColumnPrintJob {

        private boolean commentsEqual;
        /**
         * The other column's printer; it can be null when only one task is compared.
         */
        private TaskPrinter counterpart;
        /**
         * Selected rung indices; the TreeSet keeps them ascending, so the first array element is
         * the lowest index.
         */
        private Set<Integer> printedRungs;
        /**
         * True when neither a comment difference nor any selected rung gives this column anything
         * to print.
         */
        private boolean empty;
        
        private TaskPrinter(ComparedTask task, boolean equalComments, ComparePrintSettings options) {
            super(task, options);
            
            boolean matched = options.getSetting(ComparePrintOption.MATCHING_TASKS_PRINT);
            boolean missing = options.getSetting(ComparePrintOption.MISSING_TASKS_PRINT);
            boolean changes = options.getSetting(ComparePrintOption.DIFFERENT_TASKS_PRINT);
            boolean differences = options.getSetting(ComparePrintOption.TASK_DIFFERENCES_PRINT);
            
            ProjectAnalogy.AnalogyType taskAnalogy = task.getAnalogyType();
            
            // A DIFFERENT task whose comments are equal is treated as IDENTICAL, unless some rung
            // differs in its comment or its content.
            if (taskAnalogy == DIFFERENT && equalComments) {
                taskAnalogy = IDENTICAL;
                for (AdcRllRung rung : rungs) {
                    ComparedRung comparedRung = (ComparedRung) rung;
                    if (comparedRung.getCommentAnalogyType() == IDENTICAL &&
                            comparedRung.getAnalogyType() == IDENTICAL)
                        continue;
                    taskAnalogy = DIFFERENT;
                    break;
                }
            }
            
            commentsEqual = equalComments;
            printedRungs = new TreeSet<Integer>();
            
            // Every rung is selected for a redundant task when missing tasks print, for an
            // identical task when matching tasks print, and for a different task when changed
            // tasks print without the differences-only option.
            if (taskAnalogy == REDUNDANT && missing ||
                taskAnalogy == IDENTICAL && matched ||
                taskAnalogy == DIFFERENT && changes && !differences)
                for (int i = 0, size = rungs.size(); i < size; ++i)
                    printedRungs.add(i);
            
            else if (taskAnalogy == DIFFERENT && changes && differences)
                for (int i = 0, size = rungs.size(); i < size; ++i) {
                    ComparedRung comparedRung = (ComparedRung) rungs.get(i);
                    if (comparedRung.getCommentAnalogyType() == IDENTICAL &&
                            comparedRung.getAnalogyType() == IDENTICAL)
                        continue;
                    printedRungs.add(i);
                }
            
            // The column is not empty if it has a comment difference to show under the changes
            // option or any selected rung.
            empty = (!equalComments && changes) || !printedRungs.isEmpty() ? false : true;
        }
        
        @Override
        protected boolean isEmpty() {
            return empty;
        }
        
        private void setCounterpart(TaskPrinter counterpart) {
            this.counterpart = counterpart;
        }
        
        @Override
        protected Collection<Integer> allRungIndices() {
            return printedRungs;
        }
        
        @Override
        public boolean nextBlock(Dimension dimensions) {
            // Blocks from the superclass are skipped until one starts at a selected rung, or at
            // rung 0 when comments differ so that the task comment still prints; returns false
            // once the blocks run out.
            while (super.nextBlock(dimensions)) {
                int pos = getFirstRung();
                if (printedRungs.contains(pos) || pos == 0 && !commentsEqual)
                    return true;
            }
            return false;
        }
        
        int[] getRungPositions() {
            ComparedRung first = (ComparedRung) getRung(getFirstRung());
            ComparedRung last = (ComparedRung) getRung(getLastRung());
            return new int[] {
                    first == null ? -1 : first.getPosition(),
                    last == null ? -1 : last.getPosition()
                };
        }

        @Override
        protected PrintSegment createSegment(int page, int from, int to, int vp,
                PrintSegment above, PrintSegment left, Dimension layout,
                int[] layerOffsets, int[] layerHeights, Dimension[] dimensions,
                int[] optLayerOffsets, int[] optLayerHeights, long[] optElems,
                int pageColumns, int pageColWidth, int optLength, Dimension pageSize) {
            // A page whose index is in the selection gets a full segment with all rung data; any
            // other page gets the short segment built from the grid, offsets and layout only.
            return printedRungs.contains(page) ? new HighlightedPage(grid, rungs, page, from, to, vp,
                    above, left, layout, layerOffsets, layerHeights, dimensions,
                    optLayerOffsets, optLayerHeights, optElems, pageColumns, pageColWidth, optLength, pageSize) :
                        new HighlightedPage(grid, vp, layerOffsets, layout, pageColumns, optLength);
        }
        
        /**
         * Compares the lowest selected rung of both columns and merges headers only when their
         * comparison positions match; it does nothing if either selection is empty.
         */
        void alignCounterpart() {
            if (printedRungs.isEmpty() || counterpart.printedRungs.isEmpty())
                return;
            int pos = ((ComparedRung) getRung((Integer) printedRungs.toArray()[0])).getPosition();
            int oPos = ((ComparedRung) counterpart.
                    getRung((Integer) counterpart.printedRungs.toArray()[0])).getPosition();
            if (pos == oPos)
                super.mergeHeader(counterpart);
        }

        // pads this column to the counterpart's page and pairs rungs by position
        void alignRungs(Dimension dimensions) {
            if (counterpart == null)
                return;
            
            int pos = countPages();
            int oPos = counterpart.countPages();
            // New segments are started until this column has as many pages as the counterpart;
            // once both are equal, blank space is added to match the counterpart's width.
            while (pos < oPos) {
                startNewSegment(true);
                ++pos;
            }
            if (pos == oPos)
                appendBlankSpace(counterpart, dimensions.width);

            int i = getFirstRung();
            int last = getLastRung();
            int oCurr = counterpart.getFirstRung();
            int oLast = counterpart.getLastRung();
            
            // Merge walk over both columns' current ranges, treating positions as ascending in
            // both. For each own rung, counterpart rungs at lower positions join as a row span and
            // an equal position joins as a cell. For example, own positions 2 and 5 against 1, 2,
            // 4 and 5 give a span at 1, a cell at 2, a span at 4 and a cell at 5.
            while (i <= last) {
                pos = ((ComparedRung) getRung(i)).getPosition();
                while (oCurr <= oLast) {
                    int oPos2 = ((ComparedRung) counterpart.
                            getRung(oCurr)).getPosition();
                    // A higher counterpart position waits for a later own rung.
                    if (pos < oPos2)
                        break;
                    if (pos > oPos2)
                        mergeRowSpan(i, counterpart, oCurr);
                    else
                        mergeCell(i, counterpart, oCurr);
                    
                    ++oCurr;
                }
                ++i;
            }
        }
        
        /**
         * Segment that paints the comparison colours behind the grid content.
         */
        private class HighlightedPage extends PrintSegment {
            
            private HighlightedPage(CellDispatcher grid,
                    List<AdcRllRung> rungs, int current,
                    int from, int to, int vp, PrintSegment above, PrintSegment left,
                    Dimension layout, int[] layerOffsets, int[] layerHeights,
                    Dimension[] dimensions, int[] excessLayerOffsets,
                    int[] excessLayerHeights, long[] optElems, int pageColumns,
                    int pageColWidth, int optLength, Dimension pageSize) {
                super(grid, rungs, current, from, to, vp, above, left, layout, 
                        layerOffsets, layerHeights, dimensions, excessLayerOffsets,
                        excessLayerHeights, optElems, pageColumns, pageColWidth,
                        optLength, pageSize);
            }
            
            private HighlightedPage(CellDispatcher grid, int from,
                    int[] layerOffsets, Dimension pageSize, int pageColumns,
                    int optLength) {
                super(grid, from, layerOffsets, pageSize, pageColumns, optLength);
            }
            
            @Override
            protected void paintOverlay(Graphics2D g, Rectangle point) {
                // The overlay is filled with the DIFFERENT colour only when the task comments
                // differ.
                if (!commentsEqual)
                    DIFFERENT.fillRect(g, point.x, point.y, point.width, point.height);
            }

            @Override
            protected void paintRung(Graphics2D g, AdcRllRung rung,
                    Rectangle point) {
                ComparedRung comparedRung = (ComparedRung) rung;
                // Only a differing rung comment is filled; equal comments stay unfilled.
                if (comparedRung.getCommentAnalogyType() == DIFFERENT)
                    comparedRung.getCommentAnalogyType().fillRect(g, point.x,
                            point.y, point.width, point.height);
            }
            
            @Override
            protected void paintRungExtras(Graphics2D g, AdcRllRung rung,
                    Rectangle point) {
                ComparedRung comparedRung = (ComparedRung) rung;
                // The rung extras area is filled with whatever analogy type the rung has, equal or
                // not.
                comparedRung.getAnalogyType().fillRect(g, point.x,
                            point.y, point.width, point.height);
            }
            
            @Override
            protected void paintCell(Graphics2D g, AdcRllRung rung, int position,
                    Rectangle point) {
                ComparedRung cRung = (ComparedRung) rung;
                ComparedElement comparedElement = (ComparedElement) cRung.getElement(position);
                // A position without an element is left unfilled.
                if (comparedElement == null)
                    return;
                // Null instructions are filled only if they are control elements.
                if (comparedElement.isControlElement() || !comparedElement.isNullInstruction())
                    comparedElement.getAnalogyType().fillRect(g, point.x,
                        point.y, point.width, point.height);
            }
            
        }

    }

}
