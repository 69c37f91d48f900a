/*
 * Tracks what the user has selected in a ladder-rung grid and turns mouse and keyboard gestures
 * into changes of that selection. Two Selection objects are kept: anchorSelection holds where a
 * gesture started and selection holds the current extent, and most gestures rewrite both or grow
 * selection relative to the anchor. A Selection is either rung-level, a set of whole rows, or
 * cell-level, a set of (row, column) cells laid out in column pairs that start at an odd column.
 * Cell ranges are widened through getRowsSpanned to every row a multi-row instruction covers, and
 * row ranges are widened through the program's rung blocks. Each change ends in applySelection,
 * which later, on the Swing event thread, scrolls the GridPanel and fires its state change.
 */
package com.renlalio.apps.grid;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.SwingUtilities;

/**
 * This class manages selection in the rung editor. 
 * 
 * There are two types of selection, cell-level selection within rungs, and rung-level
 * selection that spans whole rungs. An anchor selection keeps the position where the
 * selection was started, while the selection itself may be extended from it.
 */
public class SelectionController {

    /**
     * The GridPanel supplies row and column geometry, row data and the program; every query and
     * scroll goes through it.
     */
    private GridPanel grid;
    /**
     * Both selections start as the cells (0,1) and (0,2), so the first key move already has a
     * position to work from.
     */
    private Selection anchorSelection = new Selection(0, 1, 2);
    private Selection selection = new Selection(0, 1, 2);

    /**
     * Package-private; the GridPanel passed in is kept for the controller's whole life.
     */
    SelectionController(GridPanel grid) {
        this.grid = grid;
    }

    /**
     * True only for a rung-level selection; a cell-level selection leaves the row set empty.
     */
    public boolean hasRowSelection() {
        return selection.hasRows();
    }

    public boolean canExpandDown() {
        // The last selected row must be less than getNumRows(). A cell selection also needs its
        // last column below getColumnCount2(), while a row selection skips that column test.
        return selection.getLastRow() < grid.getNumRows() && (hasRowSelection() || selection.getLastColumn() < grid.getColumnCount2());
    }

    /**
     * Maps pixel coordinates to a grid row and column, then asks the same question as isSelected.
     */
    public boolean isSelectedAt(Point p) {
        int row = grid.getRowAtPosition(p.y);
        int column = grid.getColumnAt(p.x);
        return isSelected(row, column);
    }

    public boolean isSelected(int row, int column) {
        // In a rung-level selection the column is ignored and any column of a selected row counts;
        // see containsCell.
        return selection.containsCell(row, column);
    }

    public boolean hasNonEmptySelection() {
        // For cells, each selected (row, column) is looked up in its rung. A cell counts only when
        // an instruction is present there and it is not an AdcInst_NULL, and the first such hit
        // returns true.
        if (selection.hasCells()) {
            for (int[] p : selection.getCellRuns()) {
                GuiRllRung rr = getRowAt(p[0]);
                AdcInstruction inst = rr != null ? rr.getInstruction(p[1]) : null;
                if (inst != null && !(inst instanceof AdcInst_NULL)) {
                    return true;
                }
            }
        } else if (selection.hasRows()) {
            // For whole rows, any instruction that is not an AdcInst_NULL in any selected rung
            // makes the selection non-empty; rungs holding only AdcInst_NULL give false.
            for (int row : selection.getRows()) {
                GuiRllRung rr = getRowAt(row);
                for (AdcInstruction inst : rr.getInstructions()) {
                    if (!(inst instanceof AdcInst_NULL)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public Color getSelectionColor() {
        // Constant colour; nothing in this class varies it.
        return Color.BLUE;
    }

    public int getFirstRow() {
        // These getters read the current selection, never the anchor. Rows come back as -1 when
        // nothing is selected, and columns as 1 when no cells are selected.
        return selection.getFirstRow();
    }

    public int getLastRow() {
        return selection.getLastRow();
    }

    public int getFirstColumn() {
        return selection.getFirstColumn();
    }

    public int getLastColumn() {
        return selection.getLastColumn();

    }

    public SortedSet<Integer> getSelectedRows() {
        // Returns a new set. For a cell selection it holds the distinct rows of the cells, so
        // callers may change it without touching the selection.
        return selection.getRows();
    }

    public SortedSet<int[]> getSelectedCells() {
        // Each entry is a new {row, column} array, in row then column order.
        return selection.getCellRuns();
    }

    /** Returns runs of selected rows, split at the main rung boundaries. */
    public SortedSet<int[]> getMainRungBlocks() {
        // The program's main rung indexes act as boundaries. The cell branch of getRowRuns stops a
        // run at the next index, and its binarySearch needs them in ascending order.
        GuiRllProgram pgm = (GuiRllProgram) grid.getGrid2().getProgram();
        // Result entries are {firstRow, rowCount}; see getRowRuns for how the runs are formed.
        return selection.getRowRuns(pgm.getMainRungIndexes());
    }

    /** Returns rectangles of selected cells, split at the main rung boundaries. */
    public SortedSet<int[]> getMainRungRectangles() {
        GuiRllProgram pgm = (GuiRllProgram) grid.getGrid2().getProgram();
        // Result entries are {row, column, height, width}; see getRectangles.
        return selection.getRectangles(pgm.getMainRungIndexes());
    }

    public int[] getAnchorRung() {
        // Defaults of 0 and 0 are returned when the anchor is empty, because getFirstRow then
        // gives -1 and getRowAt(-1) gives null.
        int rung = 0;
        int subRung = 0;
        AdcRllRung anchorRow = getRowAt(anchorSelection.getFirstRow());
        if (anchorRow != null) {
            rung = anchorRow.getRungNumber();
            subRung = anchorRow.getSubRungNumber();
        }
        return new int[] {rung, subRung};
    }

    public SortedSet<Integer> getSelectedRungNumbers() {
        SortedSet<Integer> rungs = new TreeSet<Integer>();
        // Rows are walked in order and mapped to their rung numbers. The sorted set drops
        // duplicates, so a rung spread over several selected rows is listed once.
        for (Integer row : getSelectedRows()) {
            rungs.add(getRowAt(row).getRungNumber());
        }
        return rungs;
    }

    public boolean isTopEdge(int row) {
        // In a rung-level selection hasCellAbove ignores the column; for cells, only column 1 of
        // the row above is checked.
        return !selection.hasCellAbove(row, 1);
    }

    public boolean isBottomEdge(int row) {
        return !selection.hasCellBelow(row, 1);
    }

    public boolean isTopBorder(int row, int column) {
        // A border is drawn where the cell above is unselected or where the row above belongs to a
        // different rung. The defaults -1 and -2 differ, so when neither this row nor the row
        // above holds an AdcRllRung the pair still counts as a border.
        int rungNum = -1;
        Object rowData = grid.getGrid2().getRowData(row);
        if (rowData instanceof AdcRllRung) {
            rungNum = ((AdcRllRung) rowData).getRungNumber();
        }
        int upperRungNum = -2;
        Object upperRowData = grid.getGrid2().getRowData(row - 1);
        if (upperRowData instanceof AdcRllRung) {
            upperRungNum = ((AdcRllRung) upperRowData).getRungNumber();
        }
        return !selection.hasCellAbove(row, column) || rungNum != upperRungNum;
    }

    public boolean isBottomBorder(int row, int column) {
        // Same test as isTopBorder, looking at the row below instead of the row above.
        int rungNum = -1;
        Object rowData = grid.getGrid2().getRowData(row);
        if (rowData instanceof AdcRllRung) {
            rungNum = ((AdcRllRung) rowData).getRungNumber();
        }
        int lowerRungNum = -2;
        Object lowerRowData = grid.getGrid2().getRowData(row + 1);
        if (lowerRowData instanceof AdcRllRung) {

            lowerRungNum = ((AdcRllRung) lowerRowData).getRungNumber();
        }
        return !selection.hasCellBelow(row, column) || rungNum != lowerRungNum;
    }

    public boolean isLeftBorder(int row, int column) {
        // Only cells are consulted here, not rows, so a rung-level selection with an empty cell
        // set reports a border on every side.
        return !selection.hasCellLeft(row, column);
    }

    public boolean isRightBorder(int row, int column) {
        return !selection.hasCellRight(row, column);
    }

    public void selectCellAt(Point p) {
        // The clicked column is snapped to the odd column that starts its pair: column 4 gives (4
        // - 1) / 2 * 2 + 1 = 3. Java division truncates toward zero, so column 0 gives 1, not -1.
        selectCell(grid.getRowAtPosition(p.y), (grid.getColumnAt(p.x) - 1) / 2 * 2 + 1);
    }

    /** Sets the cell/rung-level selection to be a single cell at the given location whether the selection was previously a cell selection or not. */
    public void selectCell(int row, int column) {
        // The row is limited to the last grid row. The column is limited to getColumnCount() - 2
        // before snapping, so the pair column, column + 1 fits: with 10 columns, a request for
        // column 12 becomes min(12, 8) = 8, then 7, selecting columns 7 and 8.
        row = Math.min(row, grid.getGrid2().getRowCount() - 1);
        column = (Math.min(column, grid.getGrid2().getColumnCount() - 2) - 1) / 2 * 2 + 1;
        // Anchor and selection are set to the same pair, widened to every row the instruction
        // there spans, so later extensions start from this point.
        selectRange(anchorSelection, row, column, column + 1);
        selectRange(selection, row, column, column + 1);
        applySelection(row, column);
    }

    public void moveLeft() {
        // Moves work from the anchor, not the current selection, and collapse any extended
        // selection back to one pair. A first row of -1 means nothing is anchored, and then
        // nothing happens.
        int row = anchorSelection.getFirstRow();
        if (row >= 0) {
            int col = anchorSelection.getFirstColumn();
            // Column 1 is the leftmost pair; there the pair is reselected in place instead of
            // moving.
            if (col > 2) {
                col -= 2;
            }
            selectRange(anchorSelection, row, col, col + 1);
            selectRange(selection, row, col, col + 1);
            applySelection(row, col);
        }
    }

    public void moveRight() {
        int row = anchorSelection.getFirstRow();
        if (row >= 0) {
            int col = anchorSelection.getFirstColumn();
            // The new pair would be col + 2 and col + 3, and col + 3 must still be a valid column.
            // With 10 columns, col 5 moves to 7, while col 7 stays because 10 < 10 fails.
            if (col + 3 < grid.getGrid2().getColumnCount()) {
                col += 2;
                selectRange(anchorSelection, row, col, col + 1);
                selectRange(selection, row, col, col + 1);
                applySelection(row, col);
            }
        }
    }

    public void moveUp() {
        // Moving up keeps the anchor's full column span. From a rung-level anchor both column
        // getters return 1, so selectRange(row, 1, 1) rounds the end up to 2 and the result is the
        // cell pair 1-2 on the row above.
        int row = anchorSelection.getFirstRow();
        if (row > 0) {
            row--;
            int col1 = anchorSelection.getFirstColumn();
            int col2 = anchorSelection.getLastColumn();
            selectRange(anchorSelection, row, col1, col2);
            selectRange(selection, row, col1, col2);
            applySelection(row, col2);
        }
    }

    public void moveDown() {
        // The step down starts from the anchor's last row, so the move lands below every row the
        // anchor spans.
        int row = anchorSelection.getLastRow();
        if (row + 1 < grid.getGrid2().getRowCount()) {
            row++;
            int col1 = anchorSelection.getFirstColumn();
            int col2 = anchorSelection.getLastColumn();
            selectRange(anchorSelection, row, col1, col2);
            selectRange(selection, row, col1, col2);
            applySelection(row, col2);
        }
    }

    public void moveToFirstColumn() {
        int row = anchorSelection.getFirstRow();
        if (row >= 0) {
            // Jumps to the pair 1-2 on the anchor's first row.
            selectRange(anchorSelection, row, 1, 2);
            selectRange(selection, row, 1, 2);
            applySelection(row, 2);
        }
    }

    public void moveToLastColumn() {
        int row = anchorSelection.getFirstRow();
        GuiRllRung rr = getRowAt(row);
        // A null rung means the anchor is empty; nothing moves then.
        if (rr != null) {
            // The pair ends just past getLastIndex(). A result of -1 gives col 0, which is reset
            // to 2 so that the first pair 1-2 is chosen instead.
            int col = rr.getLastIndex() + 1;
            if (col == 0) {
                col = 2;
            }
            selectRange(anchorSelection, row, col - 1, col);
            selectRange(selection, row, col - 1, col);
            applySelection(row, col);
        }
    }

    public void extendSelectionLeft() {
        if (selection.hasSelection()) {
            int row = anchorSelection.getFirstRow();
            int col0 = anchorSelection.getLastColumn();
            int col1 = selection.getFirstColumn();
            int col2 = selection.getLastColumn();
            int column = col0;
            // From a rung-level anchor, col0 is 1, which addCellRange rounds up so the new cell
            // selection is the pair 1-2 on the anchor row.
            if (selection.hasRows()) {
                // switch to a cell selection from column 1 to the anchor column
                selectRange(anchorSelection, row, 1, col0);
                selectRange(selection, row, 1, col0);
            } else {
                // Worked case: with anchor 3-4 and selection 3-8, col2 8 > 4, so the right end
                // drops to 6 and columns 3-6 stay selected. With anchor and selection both 5-6,
                // the else branch moves the left end to 3.
                if (col2 > col0) { // col0 to the left of col2
                    // selectRange clears first and rebuilds from the anchor row alone, so any
                    // other rows in the selection are replaced by the rows spanned at that row.
                    column = col2 - 2;
                    // reduce right end of selection to next column to the left
                    selectRange(selection, row, col1, column);
                } else if (col1 > 2) {
                    column = col1 - 2;
                    // extend selection to include next column on left, up to column 1
                    selectRange(selection, row, column, col2);
                }
            }
            // column is the edge that moved, so the view follows it; when nothing could move, it
            // stays at the anchor column.
            applySelection(row, column);
        }
    }

    public void extendSelectionRight() {
        if (selection.hasSelection()) {
            int row = anchorSelection.getFirstRow();
            int col0 = anchorSelection.getFirstColumn();
            int col1 = selection.getFirstColumn();
            int col2 = selection.getLastColumn();
            int column = col0;
            if (selection.hasRows()) {
                // switch to a cell selection at the first column
                selectRange(anchorSelection, row, 1, 2);
                selectRange(selection, row, 1, 2);
            } else {
                // Mirror of extendSelectionLeft around the anchor's first column. With 10 columns,
                // anchor and selection 3-4 pass 4 + 2 <= 9 and grow to 3-6, while anchor 5-6 with
                // selection 1-6 shrinks to 3-6.
                if (col1 < col0) { // col0 moved right
                    column = col1 + 2;
                    // reduce left end of selection to next column to the right
                    selectRange(selection, row, column, col2);
                } else if (col2 + 2 <= grid.getGrid2().getColumnCount() - 1) {
                    column = col2 + 2;
                    // extend selection to include next column on right
                    selectRange(selection, row, col1, column);
                }
            }
            applySelection(row, column);
        }
    }

    public void selectToRowStart() {
        if (selection.hasSelection()) {
            // For a cell selection the selection's first row is used and the span runs from column
            // 1 to the anchor's last column. For rows the anchor row is used instead, and either
            // way the view goes to column 1.
            int row = selection.getFirstRow();
            int column = 1;
            if (selection.hasRows()) {
                // set anchor selection at first column of anchor row
                row = anchorSelection.getFirstRow();
                selectRange(anchorSelection, row, 1, 2);
                selectRange(selection, row, 1, 2);
            } else {
                // extend the selection from column 1 to the last anchor column
                selectRange(selection, row, 1, anchorSelection.getLastColumn());
            }
            applySelection(row, column);
        }
    }

    public void selectToRowEnd() {
        if (selection.hasSelection()) {
            int row = selection.getFirstRow();
            int column = 1;
            if (selection.hasRows()) {
                // set anchor selection at first column of anchor row
                row = anchorSelection.getFirstRow();
                selectRange(anchorSelection, row, 1, 2);
                selectRange(selection, row, 1, 2);
            } else {
                // Unlike selectToRowStart, the view is sent to the far column here, while a
                // rung-level selection still collapses to pair 1-2 with the view at column 1.
                column = grid.getGrid2().getColumnCount() - 1;
                // extend right end of anchor selection to rightmost column
                selectRange(selection, row, anchorSelection.getFirstColumn(), column);
            }
            applySelection(row, column);
        }
    }

    private void selectRange(Selection selection, int row, int col1, int col2) {
        // Every selection set through here includes all rows covered by a multi-row instruction.
        // getRowsSpanned returns an empty set when col1 > col2, and first() would then throw, so
        // callers keep col1 <= col2.
        TreeSet<Integer> rowRun = getRowsSpanned(row, col1, col2);
        selection.selectCells(rowRun.first(), rowRun.last(), col1, col2);
    }

    private void clampSelection(Selection sel) {
        // clipTo drops rows at or past the row count, and cells at or past either bound, before
        // the rung blocks are filled in.
        sel.clipTo(grid.getGrid2().getRowCount(), grid.getGrid2().getColumnCount());
        // fill in all rows of the rung block of each selected row
        if (sel.hasRows()) {
            // getRows returns a copy, so adding to the same selection inside this loop does not
            // disturb the iteration.
            for (Integer row : sel.getRows()) {
                sel.addRows(getRungRows(row));
            }
        }
        // check each column of a selection range if it crosses a row boundary
        for (int[] p : sel.getCellRuns()) {
            // getCellRuns also returns a new set, so cells added below are not revisited. Each
            // cell is widened in its own column and addCellRange rounds that to the pair, so a
            // cell on row 6 inside an instruction covering rows 5-7 adds both columns of the pair
            // on rows 5, 6 and 7.
            int column = p[1];
            for (int row : getRowsSpanned(p[0], column, column)) {
                sel.addCellRange(row, row, column, column);
            }
        }
    }

    /**
     * Fills out rung rows spanned for each selected row, and updates selection cells
     * to span a rung boundary if one is crossed within the selection.
     */
    public void clampToGrid() {
        // Skipped when nothing is selected, so an empty selection fires no state change. The
        // anchor is clamped before the selection, and applySelection() with no arguments only
        // fires a state change, with no scroll.
        if (selection.hasSelection()) {
            clampSelection(anchorSelection);
            clampSelection(selection);
            applySelection();
        }
    }

    public List<GuiRllRung> getSelectedRungs() {
        List<GuiRllRung> rungs = new ArrayList<GuiRllRung>();
        // getFirstRow is -1 only when the selection is empty. One entry is added per selected row,
        // in row order, including the rows of a cell selection.
        int row = selection.getFirstRow();
        if (row >= 0) {
            for (Integer r : selection.getRows()) {
                rungs.add(getRowAt(r));
            }
        }
        return rungs;
    }

    public void selectRungs(SortedSet<Integer> rungs) {
        if (rungs.isEmpty()) {
            // clipTo(0, 0) removes every row and cell with a non-negative index, which empties
            // both selections.
            anchorSelection.clipTo(0, 0);
            selection.clipTo(0, 0);
            applySelection();
        } else {
            // Rows are scanned from the top until a row past the largest requested rung number has
            // been read; each row of a matching rung adds its whole rung block.
            int maxRung = rungs.last(); // find last rung
            int rungNum = 0;
            boolean firstRow = false;
            int n = grid.getGrid2().getRowCount();
            // The loop test uses the rung number read in the previous pass, so the first row whose
            // number exceeds maxRung is still read, and the loop stops at the next check.
            for (int row = 0; row < n && rungNum <= maxRung; row++) {
                rungNum = getRowAt(row).getRungNumber();
                List<Integer> rungRows = getRungRows(row);
                if (rungs.contains(rungNum) && !rungRows.isEmpty()) {
                    int firstR = rungRows.get(0);
                    int lastR = rungRows.get(rungRows.size() - 1);
                    // The first matching block resets anchor and selection to that block; later
                    // blocks are only added to selection, so the anchor marks the first requested
                    // rung. Example: rungs {2, 4} leave the anchor on rung 2's rows and the
                    // selection on the rows of rungs 2 and 4.
                    if (!firstRow) {
                        anchorSelection.selectRowRange(firstR, lastR);
                        selection.selectRowRange(firstR, lastR);
                        firstRow = true;
                    } else {
                        // A block already added is added again for each of its rows; the TreeSet
                        // ignores the duplicates.
                        selection.addRows(rungRows);
                    }
                }
            }
            // Scrolls to the top of the selection.
            applySelection(selection.getFirstRow());
        }
    }

    public void selectRowAt(Point p) {
        selectRow(grid.getRowAtPosition(p.y));
    }

    public void selectRow(int row) {
        // Rows at or beyond the row count are ignored.
        if (row < grid.getGrid2().getRowCount()) {
            anchorSelection.selectRowRange(row, row);
            // The anchor briefly holds one row; normalizeRungSelection then widens it to that
            // row's rung block and copies it to the selection.
            normalizeRungSelection();
            applySelection(row);
        }
    }

    public void selectAllRows() {
        // A cell selection is first turned into the rung block at the anchor, so the anchor
        // becomes rung-level; a rung-level anchor is kept as it is.
        if (selection.hasCells()) {
            normalizeRungSelection();
        }
        int row = grid.getGrid2().getRowCount() - 1;
        // The view is scrolled to the last row.
        selection.selectRowRange(0, row);
        applySelection(row);
    }

    public void extendSelectionUp() {
        if (selection.hasSelection()) {
            // From a cell selection, the first press only converts to the anchor's rung block; the
            // next press moves rows.
            if (selection.hasCells()) {
                normalizeRungSelection();
                applySelection(selection.getFirstRow());
            } else { // rows exist
                int begin = selection.getFirstRow();
                int end = selection.getLastRow();
                int newBegin = begin;
                // Worked case with rung blocks 2-3, 4-5 and 6-7 and the anchor on 2-3: selection
                // 2-7 contracts to 2-5, because row 7's block starts at 6 and one row above is 5.
                // With anchor and selection both 4-5, the selection extends to 2-5 through the
                // block of row 3.
                if (end > anchorSelection.getLastRow()) {
                    // contract end of rung selection up one entire rung
                    newBegin = getRungStartRow(end);
                    // When the last block starts at row 0 there is no row above it to end on, so
                    // the range is left as it is.
                    if (newBegin > 0) {
                        newBegin--;
                        selection.selectRowRange(begin, newBegin);
                    }
                } else if (begin > 0) {
                    // extend start of rung selection up one entire rung
                    newBegin = getRungStartRow(begin - 1);
                    selection.selectRowRange(newBegin, end);
                }
                applySelection(newBegin);
            }
        }
    }

    public void extendSelectionDown() {
        if (selection.hasSelection()) {
            if (selection.hasCells()) {
                normalizeRungSelection();
                applySelection(selection.getFirstRow());
            } else { // rows exist
                int begin = selection.getFirstRow();
                int end = selection.getLastRow();
                int newEnd = end;
                int n = grid.getGrid2().getRowCount();
                // Mirror of extendSelectionUp. With blocks 2-3, 4-5 and 6-7 and anchor 6-7,
                // selection 2-7 contracts to 4-7 because row 2's block ends at 3. With anchor and
                // selection 2-3, the selection extends to 2-5.
                if (begin < anchorSelection.getFirstRow()) {
                    // contract beginning of rung selection down one entire rung
                    newEnd = getRungEndRow(begin) + 1;
                    if (newEnd < n) {
                        selection.selectRowRange(newEnd, end);
                    }
                } else if (end < n - 1) {
                    // extend end of rung selection down one entire rung
                    newEnd = getRungEndRow(end + 1);
                    selection.selectRowRange(begin, newEnd);
                }
                applySelection(newEnd);
            }
        }
    }

    public void extendSelectionUpToRung() {
        if (selection.hasSelection()) {
            // Unlike extendSelectionUp, converting a cell selection does not end the call; the
            // rung-level logic below runs on the converted selection in the same press.
            if (selection.hasCells()) {
                normalizeRungSelection();
            }
            int anchorEnd = anchorSelection.getLastRow();
            int begin = selection.getFirstRow();
            int end = selection.getLastRow();
            // newEnd is the row the view scrolls to. It starts at begin, so the view goes to the
            // top row when neither branch applies.
            int newEnd = begin;
            if (end > anchorEnd) {
                // contract end up to next rung
                end = grid.firstRowFrom(end);
                if (end > anchorEnd) {
                    // selection still extends beyond anchor end
                    newEnd = getRungEndRow(end);
                    selection.selectRowRange(begin, newEnd);
                } else {
                    // selection now starts above the anchor and ends at the anchor end
                    newEnd = getRungStartRow(end);
                    selection.selectRowRange(newEnd, anchorEnd);
                }
            } else if (begin > 0) {
                // extend beginning up to the start of the rung above
                begin = grid.firstRowFrom(begin - 1);
                newEnd = getRungStartRow(begin);
                selection.selectRowRange(newEnd, end);
            }
            applySelection(newEnd);
        }
    }

    public void extendSelectionDownToRung() {
        if (selection.hasSelection()) {
            if (selection.hasCells()) {
                normalizeRungSelection();
            }
            // Mirror of extendSelectionUpToRung. It uses grid.lastRowFrom and widens to rung block
            // starts while above the anchor, and to block ends otherwise.
            int anchorStart = anchorSelection.getFirstRow();
            int begin = selection.getFirstRow();
            int end = selection.getLastRow();
            int newEnd = end;
            if (begin < anchorStart) {
                // contract beginning down one rung
                begin = grid.lastRowFrom(begin);
                if (begin < anchorStart) {
                    // selection still extends above anchor start
                    newEnd = getRungStartRow(begin);
                    selection.selectRowRange(newEnd, end);
                } else {
                    // selection ends after anchor start
                    newEnd = getRungEndRow(begin);
                    selection.selectRowRange(anchorStart, newEnd);
                }
            } else if (end < grid.getGrid2().getRowCount()) {
                // extend end down one rung
                end = grid.lastRowFrom(end);
                newEnd = getRungEndRow(end);
                selection.selectRowRange(begin, newEnd);
            }
            applySelection(newEnd);
        }
    }

    public void extendSelectionToTop() {
        if (selection.hasSelection()) {
            if (selection.hasCells()) {
                normalizeRungSelection();
            }
            int anchorEnd = anchorSelection.getLastRow();
            // The anchor's last row stays the lower end, so the range runs from row 0 down through
            // the anchor.
            selection.selectRowRange(0, anchorEnd);
            applySelection(0);
        }
    }

    public void extendSelectionToBottom() {
        if (selection.hasSelection()) {
            if (selection.hasCells()) {
                normalizeRungSelection();
            }
            int anchorStart = anchorSelection.getFirstRow();
            int end = grid.getGrid2().getRowCount() - 1;
            // The anchor's first row stays the upper end, and the view scrolls to the last grid
            // row.
            selection.selectRowRange(anchorStart, end);
            applySelection(end);
        }
    }

    public void extendSelectionTo(Point p) {
        if (selection.hasSelection()) {
            // if cell selection, extend selection to point in p; if rung selection, extend to row
            int row = grid.getRowAtPosition(p.y);
            int column = -1;
            // In rung mode the range runs from the pointer row's rung block to the anchor's far
            // side, so the anchor's rows stay selected whichever way the pointer lies.
            if (selection.hasRows()) {
                if (row < anchorSelection.getFirstRow()) {
                    row = getRungStartRow(row);
                    selection.selectRowRange(row, anchorSelection.getLastRow());
                } else {
                    row = getRungEndRow(row);
                    selection.selectRowRange(anchorSelection.getFirstRow(), row);
                }
            } else {
                // The pointer column is rounded to the odd column that starts its pair: columns 3
                // and 4 both give 3.
                column = (grid.getColumnAt(p.x) + 1) / 2 * 2 - 1;
                // go from a min column and row to a max column and row
                int c1 = Math.min(column, anchorSelection.getFirstColumn());
                int c2 = Math.max(column + 1, anchorSelection.getLastColumn());
                int r1 = Math.min(row, anchorSelection.getFirstRow());
                int r2 = Math.max(row, anchorSelection.getLastRow());
                // clear selection and add cell by cell from r1 to r2, etc.
                selection.clipTo(0, 0);
                for (int r = r1; r <= r2; r++) {
                    for (int c = c1; c <= c2; c++) {
                        // get first and last row spanned by the multi-cell
                        TreeSet<Integer> rowRun = getRowsSpanned(r, c, c);
                        selection.addCellRange(rowRun.first(), rowRun.last(), c, c);
                    }
                }
            }
            // In rung mode column is still -1, so applySelection takes its two-value path with -1
            // as the column.
            applySelection(row, column);
        }
    }

    public void toggleSelectionAt(Point p) {
        int row = grid.getRowAtPosition(p.y);
        int column = (grid.getColumnAt(p.x) - 1) / 2 * 2 + 1;
        // The state of the clicked cell decides the direction: a selected cell is removed and an
        // unselected one is added.
        boolean toUnselect = isSelectedAt(p);
        if (selection.hasRows()) {
            // In rung mode the whole rung block of the clicked row is added or removed together.
            List<Integer> rungRows = getRungRows(row);
            for (int r : rungRows) {
                if (toUnselect) {
                    selection.removeRow(r);
                } else {
                    selection.addRow(r);
                }
            }
        } else {
            // get start and end rows spanned by a multi-cell at current point
            TreeSet<Integer> rowRun = getRowsSpanned(row, column, column + 1);
            // The pair is toggled over every row its instruction spans, so the rows of a multi-row
            // instruction change together.
            int r1 = rowRun.first();
            int r2 = rowRun.last();
            if (toUnselect) {
                selection.removeCellRange(r1, r2, column, column + 1);
            } else {
                selection.addCellRange(r1, r2, column, column + 1);
            }
        }
        applySelection(row, column);
    }

    public void shiftRows(Collection<Integer> rows, int column, int width) {
        // The given column is raised by one before the shift, so with column 2 only cells at
        // column 3 or beyond in those rows move by width. Rung-level selections are unchanged,
        // since only cells are shifted.
        column++;
        anchorSelection.shiftColumnsInRows(rows, column, width);
        selection.shiftColumnsInRows(rows, column, width);
        applySelection();
    }

    public void deleteRungs(List<Integer> rungNums) {
        GuiRllProgram prog = (GuiRllProgram) grid.getGrid2().getProgram();
        // Each inner list holds one rung block's row indexes; removeRungRows uses them to reselect
        // whole blocks afterward.
        List<? extends List<Integer>> runs = prog.getRungBlockIndexesList();
        anchorSelection.removeRungRows(rungNums, runs);
        selection.removeRungRows(rungNums, runs);
        applySelection();
    }

    public void insertRungRows(List<Integer> rows, int column) {
        // column is passed on as the shift width for rows at or after each given row.
        anchorSelection.insertRows(rows, column);
        selection.insertRows(rows, column);
        applySelection();
    }

    public void shiftRungRows(List<Integer> rows, int index) {
        // index is passed on as the shift width; in a rung-level selection a positive value also
        // selects each listed row after the shift, through the flag of Selection.shiftRows.
        anchorSelection.removeRows(rows, index);
        selection.removeRows(rows, index);
        applySelection();
    }

    @SuppressWarnings("unchecked")
    public void saveSelection(List<SortedSet<Integer>> savedRows, List<SortedSet<int[]>> savedCells) {
        // save 2 row sets for 2 selections, then 2 cell sets for the sets respectively
        SortedSet<Integer>[] rows = new SortedSet[] {anchorSelection.getRows(), selection.getRows()};
        // The lists are appended to in a fixed order, anchor first and then selection.
        // restoreSelection reads entries 0 and 1, so the lists are expected to start empty.
        // getRows and getCellRuns return new sets, so later edits do not alter what was saved.
        savedRows.addAll(Arrays.asList(rows));
        SortedSet<int[]>[] cells = new SortedSet[] {anchorSelection.getCellRuns(), selection.getCellRuns()};
        savedCells.addAll(Arrays.asList(cells));
    }

    public void restoreSelection(List<SortedSet<Integer>> savedRows, List<SortedSet<int[]>> savedCells) {
        // For each selection, cells take priority over rows, as in Selection.restore.
        anchorSelection.restore(savedRows.get(0), savedCells.get(0));
        SortedSet<Integer> rows = savedRows.get(1);
        SortedSet<int[]> cells = savedCells.get(1);
        selection.restore(rows, cells);
        // The view goes to the first saved cell, or to the first saved row with column -1. When
        // both saved sets are empty, no applySelection runs and no state change is fired.
        if (!cells.isEmpty()) {
            int[] p = cells.first();
            applySelection(p[0], p[1]);
        } else if (!rows.isEmpty()) {
            applySelection(rows.first(), -1);
        }
    }

    private void normalizeRungSelection() {
        // get the entire first rung at the anchor, select first row to last row among them
        // this has the effect of condensing the old selection to one rung in the same location
        List<Integer> rungRows = getRungRows(anchorSelection.getFirstRow());
        // An empty block list clears both selections. Otherwise the anchor becomes the block's
        // first through last row, and the selection copies that range so the two are equal.
        if (rungRows.isEmpty()) {
            anchorSelection.clipTo(0, 0);
            selection.clipTo(0, 0);
        } else {
            anchorSelection.selectRowRange(rungRows.get(0), rungRows.get(rungRows.size() - 1));
            selection.selectRowRange(anchorSelection.getFirstRow(), anchorSelection.getLastRow());
        }
    }

    private void applySelection(final int... p) {
        // The work is queued with invokeLater and runs on the Swing event thread after events
        // already queued. The varargs array is built at call time, so later changes in the caller
        // do not reach it.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The number of values picks the action: none only fires a state change, one
                // scrolls to a row, and two scroll to a cell and also dispatch a RangeEvent.
                if (p.length == 0) {
                    grid.fireStateChanged();
                } else if (p.length == 1) {
                    // selection was by rows
                    grid.scrollToRow(p[0]);
                    grid.fireStateChanged();
                } else { // p.length > 1
                    grid.scrollToCell(p[0], p[1]);
                    grid.fireStateChanged();
                    // The RangeEvent uses p[0] and p[1] for both ends, so it names one row and one
                    // column.
                    ViewDispatcher.dispatch(new ViewEvents.RangeEvent(grid.getGrid2().getProgramSource(), p[0], p[0], p[1], p[1]));
                }
            }
        });
    }

    private int getRungStartRow(int row) {
        // Both helpers assume the row has a non-empty rung block; get(0) on an empty list throws
        // IndexOutOfBoundsException.
        List<Integer> rows = getRungRows(row);
        return rows.get(0);
    }

    private int getRungEndRow(int row) {
        List<Integer> rows = getRungRows(row);
        return rows.get(rows.size() - 1);
    }

    private List<Integer> getRungRows(int row) {
        // The grid's program is cast to GuiRllProgram; any other program type makes this throw
        // ClassCastException.
        GuiRllProgram prog = (GuiRllProgram) grid.getGrid2().getProgram();
        return prog.getRungBlockIndices(row);
    }

    private GuiRllRung getRowAt(int row) {
        // Negative rows map to null without reaching getRowData; other rows are cast to
        // GuiRllRung.
        return row < 0 ? null : (GuiRllRung) grid.getGrid2().getRowData(row);
    }

    /**
     * Get a sorted list of all row indexes touched between rows from a starting column to an ending column.
     * This is useful for selecting the entire range of rows in a multi-cell.
     */
    private TreeSet<Integer> getRowsSpanned(int startRow, int firstColumn, int lastColumn) {
        // Rows come back sorted. They can start above startRow when a cell holds an AdcInst_NULL
        // that points back to its owning instruction. If firstColumn is greater than lastColumn the
        // set is empty, and callers that take first() or last() would throw.
        TreeSet<Integer> rowRun = new TreeSet<Integer>();
        // collect the rows spanned by the instruction in each column
        for (int col = firstColumn; col <= lastColumn; col++) {
            // Each column is resolved on its own, so the result is the union of every column's
            // span.
            int ownerRow = startRow;
            AdcRllRung rung = getRowAt(ownerRow);
            AdcInstruction instruction = rung == null ? null : rung.getInstruction(col);
            if (instruction instanceof AdcInst_NULL) {
                // this cell is a NULL cell, detour to its associated cell to get vertical span
                ownerRow -= ((AdcInst_NULL) instruction).getPosition();
                // ownerRow is startRow minus getPosition(): at startRow 7 with position 2, the
                // owner is row 5, and that row's instruction is read instead.
                instruction = getRowAt(ownerRow).getInstruction(col);
            }
            // A null instruction, as for a negative row, leaves placements null, so only that row
            // is added.
            int[] placements = instruction == null ? null : instruction.getRungPlacements();
            // The span ends at ownerRow plus the last placement minus one. Example: ownerRow 5 with
            // placements {1, 3} covers rows 5, 6 and 7. No placements covers only ownerRow.
            int lastRow = placements == null ? ownerRow : ownerRow + placements[placements.length - 1] - 1;
            for (int row = ownerRow; row <= lastRow; row++) {
                rowRun.add(row);
            }
        }
        return rowRun;
    }

    /**
     * Holds one selection state as either a row set or a cell set. selectRowRange and selectCells
     * clear both sets first. Queries treat a non-empty row set as a rung-level selection and
     * otherwise look at cells.
     */
    private static class Selection implements Cloneable {

        /**
         * Orders arrays by their first two entries only, so a TreeSet with this order treats
         * arrays that match in those two entries as duplicates: two runs {2, 3} from different
         * columns collapse into one.
         */
        private static final Comparator<int[]> CELL_ORDER = new Comparator<int[]>() {

            public int compareCellArrays(int[] o1, int[] o2) {
                if (o1[0] != o2[0]) {
                    return o1[0] - o2[0];
                } else if (o1[1] != o2[1]) {
                    return o1[1] - o2[1];
                }
                return 0;
            }

            @Override
            public int compare(int[] o1, int[] o2) {
                return compareCellArrays(o1, o2);
            }
        };

        /**
         * Cells order by row, then column. TreeSet<Cell> iterates in that order, and getFirstRow,
         * getLastRow and getRowRuns rely on it.
         */
        private class Cell implements Comparable {

            private int row;
            private int column;

            private Cell(int row, int column) {
                this.row = row;
                this.column = column;
            }

            @Override
            public boolean equals(Object cell) {
                if (cell instanceof Cell) {
                    Cell o = (Cell) cell;
                    return row == o.row && column == o.column;
                }
                return false;
            }

            public int compareCell(Cell other) {
                if (row == other.row) {
                    return column - other.column;
                }
                return row - other.row;
            }

            @Override
            public String toString() {
                return "(" + row + ", " + column + ")";
            }

            @Override
            public int compareTo(Object o) {
                return compareCell((Cell) o);
            }
        }

        /**
         * Rung-level rows; a non-empty set marks a rung-level selection.
         */
        private TreeSet<Integer> rows = new TreeSet<Integer>();
        /**
         * Cell-level positions; the shift methods replace the whole set rather than editing it in
         * place.
         */
        private TreeSet<Cell> cells = new TreeSet<Cell>();

        private Selection(int row, int column1, int column2) {
            selectCells(row, row, column1, column2);
        }

        /**
         * Object.clone copies fields shallowly, so the copy refers to the same rows and cells sets
         * as this one.
         */
        public Selection copy() {
            try {
                return (Selection) super.clone();
            } catch (CloneNotSupportedException ex) {
                throw new RuntimeException(ex);
            }
        }

        private boolean hasSelection() {
            return !rows.isEmpty() || !cells.isEmpty();
        }

        private boolean hasRows() {
            return !rows.isEmpty();
        }

        private boolean hasCells() {
            return !cells.isEmpty();
        }

        /**
         * Rows take priority. For cells, the first cell's row is the first row because cells sort
         * by row first. -1 means empty.
         */
        private int getFirstRow() {
            if (!rows.isEmpty()) {
                return rows.first();
            } else if (!cells.isEmpty()) {
                return cells.first().row;
            }
            return -1;
        }

        private int getLastRow() {
            if (!rows.isEmpty()) {
                return rows.last();
            } else if (!cells.isEmpty()) {
                return cells.last().row;
            }
            return -1;
        }

        private int getFirstColumn() {
            // Starts at Integer.MAX_VALUE so the first cell sets the minimum; an empty cell set
            // reports 1 instead.
            int col = Integer.MAX_VALUE;
            for (Cell p : cells) {
                col = Math.min(col, p.column);
            }
            return cells.isEmpty() ? 1 : col;
        }

        private int getLastColumn() {
            // Starting at 1 means an empty cell set, including a rung-level selection, also
            // reports 1.
            int col = 1;
            for (Cell p : cells) {
                col = Math.max(col, p.column);
            }
            return col;
        }

        private SortedSet<Integer> getRows() {
            // Both branches return a new set, so callers can change it freely.
            if (!rows.isEmpty()) {
                return new TreeSet<Integer>(rows);
            }
            TreeSet<Integer> rowSet = new TreeSet<Integer>();
            for (Cell p : cells) {
                rowSet.add(p.row);
            }
            return rowSet;
        }

        private SortedSet<int[]> getCellRuns() {
            // New arrays are made, so changing an entry does not move a cell.
            TreeSet<int[]> newSet = new TreeSet<int[]>(CELL_ORDER);
            for (Cell p : cells) {
                newSet.add(new int[] {p.row, p.column});
            }
            return newSet;
        }

        private SortedSet<int[]> getRowRuns(List<Integer> rungRows) {
            TreeSet<int[]> rowSet = new TreeSet<int[]>(CELL_ORDER);
            // Consecutive rows are grouped into {firstRow, count}: rows {2, 3, 4, 7, 8} give {2,
            // 3} and {7, 2}. This branch does not use rungRows.
            if (!rows.isEmpty()) {
                TreeSet<Integer> rowBlock = new TreeSet<Integer>();
                for (int r : rows) {
                    if (!rowBlock.isEmpty() && r != rowBlock.last() + 1) {
                        rowSet.add(new int[] {rowBlock.first(), rowBlock.size()});
                        rowBlock.clear();
                    }
                    rowBlock.add(r);
                }
                rowSet.add(new int[] {rowBlock.first(), rowBlock.size()});
            } else {
                // If using cell selection the selection can be a non-contiguous field, need to build rects to contain each connected field region.
                // 1) gather each row into a tree for the column;
                // 2) if any of these trees has the same data as another tree, merge them
                // 3) add the resulting trees to separate rectangles
                Iterator<Cell> it = cells.iterator();
                Cell p = it.hasNext() ? it.next() : null;
                while (p != null) {
                    TreeMap<Integer, TreeSet<Integer>> trees = new TreeMap<Integer, TreeSet<Integer>>();
                    // binarySearch requires rungRows in ascending order. A hit at index i moves to
                    // i + 1 and a miss gives the insertion point, so ix names the next boundary
                    // above p.row; past the last boundary the block is open-ended.
                    int ix = Collections.binarySearch(rungRows, p.row);
                    ix = ix < 0 ? -ix - 1 : ix + 1;
                    // for any set given, stop at the next rung row block boundary
                    int lastRow = ix < rungRows.size() ? rungRows.get(ix) : Integer.MAX_VALUE;
                    // Cells come in row order, so this loop consumes the cells above the boundary.
                    // Because lastRow lies above p.row, each pass consumes at least one cell.
                    while (p != null && p.row < lastRow) {
                        // Rows are grouped per column: cells on rows 2-3 in columns 1 and 2 give
                        // the column sets {2, 3} and {2, 3}.
                        TreeSet<Integer> tree = trees.get(p.column);
                        if (tree == null) {
                            tree = new TreeSet<Integer>();
                            trees.put(p.column, tree);
                        }
                        tree.add(p.row);
                        p = it.hasNext() ? it.next() : null;
                    }
                    Iterator<Integer> ii = trees.keySet().iterator();
                    while (ii.hasNext()) {
                        TreeSet<Integer> tree = trees.get(ii.next());
                        // A column's set that shares any row with another set is merged into it,
                        // and its key is dropped; the break leaves the inner loop right after the
                        // map changes. In the example, column 1's set merges into column 2's,
                        // leaving one set.
                        for (TreeSet<Integer> other : trees.values()) {
                            if (tree != other && !Collections.disjoint(tree, other)) {
                                other.addAll(tree);
                                ii.remove();
                                break;
                            }
                        }
                    }
                    for (TreeSet<Integer> v : trees.values()) {
                        // Each remaining set becomes {firstRow, number of distinct rows};
                        // CELL_ORDER folds equal pairs into one entry.
                        rowSet.add(new int[] {v.first(), v.size()});
                    }
                }
            }
            return rowSet;
        }

        private SortedSet<int[]> getRectangles(List<Integer> rungRows) {
            TreeSet<int[]> rectList = new TreeSet<int[]>(CELL_ORDER);
            TreeSet<Cell> added = new TreeSet<Cell>();
            for (Cell c0 : cells) {
                if (!added.contains(c0)) {
                    // scan down and right from current root cell to scope its boundary
                    int row0 = c0.row;
                    int column0 = c0.column;
                    int ix = Collections.binarySearch(rungRows, row0);
                    int last = rungRows.size() - 1;
                    // lastRow is the next boundary after row0. It is the following entry when row0
                    // is itself a boundary and the insertion point when it is not. It is
                    // Integer.MAX_VALUE when row0 is on or past the last boundary.
                    int lastRow = ix >= 0 && ix < last ? rungRows.get(ix + 1) : ix < 0 && ix >= -last - 1 ? rungRows.get(-ix - 1) : Integer.MAX_VALUE;
                    ArrayList<Cell> incol = new ArrayList<Cell>();
                    int lastCol = Integer.MAX_VALUE;
                    int row = row0;
                    // Rows grow downward while the root column stays selected. Each row's run to
                    // the right caps lastCol, so the rectangle's width is the shortest run seen.
                    for (; row < lastRow && cells.contains(new Cell(row, column0)); row++) {
                        // scan right until an unselected cell or lastCol
                        int col = column0;
                        for (; col < lastCol; col++) {
                            Cell c = new Cell(row, col);
                            if (cells.contains(c)) {
                                incol.add(c);
                            } else {
                                break;
                            }
                        }
                        // max columns for the next row is either to lastCol or where we quit at the end of the row
                        lastCol = Math.min(lastCol, col);
                    }
                    // Only cells inside the final width are marked as used; cells further right
                    // become roots of later rectangles. Example: cells (0,1), (0,2) and (1,1) to
                    // (1,4) give {0, 1, 2, 2}, then {1, 3, 1, 2} from root (1,3).
                    for (Cell c : incol) {
                        if (c.column < lastCol) {
                            added.add(c);
                        }
                    }
                    // Entries are {row, column, height, width}; height is the number of rows
                    // scanned, and width is lastCol minus the root column.
                    rectList.add(new int[] {c0.row, c0.column, row - c0.row, lastCol - c0.column});
                }
            }
            return rectList;
        }

        private boolean containsCell(int row, int column) {
            // A rung-level selection ignores the column; otherwise the exact cell is looked up.
            return rows.isEmpty() ? cells.contains(new Cell(row, column)) : rows.contains(row);
        }

        private boolean hasCellAbove(int row, int column) {
            return rows.isEmpty() ? cells.contains(new Cell(row - 1, column)) : rows.contains(row - 1);
        }

        private boolean hasCellBelow(int row, int column) {
            return rows.isEmpty() ? cells.contains(new Cell(row + 1, column)) : rows.contains(row + 1);
        }

        private boolean hasCellLeft(int row, int column) {
            return cells.contains(new Cell(row, column - 1));
        }

        private boolean hasCellRight(int row, int column) {
            return cells.contains(new Cell(row, column + 1));
        }

        private void restore(SortedSet<Integer> rows, SortedSet<int[]> cells) {
            this.rows.clear();
            this.cells.clear();
            // A non-empty cell set takes priority and the row set is then ignored, so the state is
            // one kind or the other.
            if (!cells.isEmpty()) {
                for (int[] p : cells) {
                    this.cells.add(new Cell(p[0], p[1]));
                }
            } else {
                this.rows.addAll(rows);
            }
        }

        private void selectRowRange(int row1, int row2) {
            rows.clear();
            cells.clear();
            // row1 greater than row2 leaves the selection empty.
            for (int row = row1; row <= row2; row++) {
                rows.add(row);
            }
        }

        private void addRow(int row) {
            rows.add(row);
        }

        private void addRows(Collection<Integer> rungRows) {
            rows.addAll(rungRows);
        }

        private void removeRow(int row) {
            rows.remove(row);
        }

        private void selectCells(int row1, int row2, int column1, int column2) {
            rows.clear();
            cells.clear();
            // Zero or negative columns select nothing but still clear the previous state.
            if (column1 > 0 && column2 > 0) {
                addCellRange(row1, row2, column1, column2);
            }
        }

        private void addCellRange(int row1, int row2, int column1, int column2) {
            // Columns are widened to whole pairs, with the start rounded down to odd and the end
            // rounded up to even: (3, 5) covers columns 3 through 6, and (1, 1) covers 1 and 2.
            column1 = (column1 - 1) / 2 * 2 + 1;
            column2 = (column2 + 1) / 2 * 2;
            for (int row = row1; row <= row2; row++) {
                for (int column = column1; column <= column2; column++) {
                    cells.add(new Cell(row, column));
                }
            }
        }

        private void removeCellRange(int row1, int row2, int column1, int column2) {
            for (int row = row1; row <= row2; row++) {
                // The rounding repeats on each pass, but applying it to an already rounded
                // positive value gives the same value, so every row uses the same pair range.
                column1 = (column1 - 1) / 2 * 2 + 1;
                column2 = (column2 + 1) / 2 * 2;
                for (int column = column1; column <= column2; column++) {
                    cells.remove(new Cell(row, column));
                }
            }
        }

        private void clipTo(int rowCount, int columnCount) {
            // Rows and cells at or beyond the given bounds are removed in place through their
            // iterators; negative indexes are kept.
            Iterator<Integer> rit = rows.iterator();
            while (rit.hasNext()) {
                if (rit.next() >= rowCount) {
                    rit.remove();
                }
            }
            Iterator<Cell> cit = cells.iterator();
            while (cit.hasNext()) {
                Cell p = cit.next();
                if (p.row >= rowCount || p.column >= columnCount) {
                    cit.remove();
                }
            }
        }

        private void shiftColumnsInRows(Collection<Integer> rows, int column, int width) {
            // getRows gives a copy, so retainAll leaves the selection's own rows intact; selRows
            // ends up as the selected rows among those passed in.
            Collection<Integer> selRows = getRows();
            selRows.retainAll(rows);
            if (!cells.isEmpty() && !selRows.isEmpty()) {
                TreeSet<Cell> amended = new TreeSet<Cell>();
                for (Cell p : cells) {
                    // Cells in the affected rows at or past column move by width, and a move that
                    // would put a cell at column 0 or below drops it. A width of 0 keeps every
                    // cell.
                    if (selRows.contains(p.row) && p.column >= column && width != 0) {
                        // changed rows and shifted over columns >= column by width amount
                        if (p.column + width > 0) {
                            amended.add(new Cell(p.row, p.column + width));
                        }
                    } else {
                        amended.add(p);
                    }
                }
                cells = amended;
            }
        }

        private boolean shiftRows(List<Integer> rungRows, int width, boolean deleteComments) {
            if (!rows.isEmpty()) {
                // Rows are taken from last to first, so each index refers to positions before any
                // shift. Example: with selected rows 3 and 6, rungRows [2, 5] and width 1, row 5
                // moves 6 to 7, then row 2 moves 3 to 4 and 7 to 8.
                ListIterator<Integer> it = rungRows.listIterator(rungRows.size());
                while (it.hasPrevious()) {
                    int row = it.previous();
                    TreeSet<Integer> amended = new TreeSet<Integer>();
                    for (int r : rows) {
                        int r2 = r < row ? r : r + width;
                        if (r2 >= 0) {
                            amended.add(r2);
                        }
                    }
                    // When the flag is set, the boundary row itself is selected after each step.
                    if (deleteComments) {
                        amended.add(row);
                    }
                    rows = amended;
                }
                // The return value tells callers whether the row set took the shift, so cells are
                // shifted only for a cell selection.
                return true;
            }
            return false;
        }

        private boolean shiftCellRows(List<Integer> rungRows, int width) {
            if (!cells.isEmpty()) {
                // Same reverse walk as shiftRows, applied to each cell's row with its column kept;
                // cells pushed below row 0 are dropped.
                ListIterator<Integer> it = rungRows.listIterator(rungRows.size());
                while (it.hasPrevious()) {
                    int row = it.previous();
                    TreeSet<Cell> amended = new TreeSet<Cell>();
                    for (Cell p : cells) {
                        if (p.row < row) {
                            amended.add(p);
                        } else {
                            int r2 = p.row + width;
                            if (r2 >= 0) {
                                amended.add(new Cell(r2, p.column));
                            }
                        }
                    }
                    cells = amended;
                }
                return true;
            }
            return false;
        }

        /**
         * Shifts selected rows at or after each deleted rung row up by one row.
         * Afterwards every rung block that still contains a selected row is
         * selected in full. Cell selections are shifted up by one row instead.
         */
        private void removeRungRows(List<Integer> rungNums, List<? extends List<Integer>> rungRuns) {
            if (!rows.isEmpty()) {
                // Works on a copy so that rows can be rebuilt from the rung blocks afterward.
                TreeSet<Integer> amended = new TreeSet<Integer>(rows);
                ListIterator<Integer> it = rungNums.listIterator(rungNums.size());
                while (it.hasPrevious()) {
                    int rung = it.previous();
                    // transcribe the selection through 1 row earlier, skipping current rung
                    SortedSet<Integer> selRows = new TreeSet<Integer>(amended);
                    amended.clear();
                    for (int r : selRows) {
                        // Rows before the deleted index stay. Others move up one, and a row that
                        // would become -1 is dropped. Example: deleting index 3 turns selected
                        // rows {5, 6} into {4, 5}.
                        if (r < rung || --r >= 0) {
                            amended.add(r);
                        }
                    }
                }
                // if any row in a rung block is selected, its entire block is selected
                rows.clear();
                // Blocks are matched against the shifted rows: removeAll returns true when any row
                // of the block was selected, and that block is then selected whole. Rows that fall
                // in none of the blocks are dropped.
                for (List<Integer> rungRun : rungRuns) {
                    if (amended.removeAll(rungRun)) {
                        rows.addAll(rungRun);
                    }
                }
            } else {
                // A cell selection shifts every cell at or after each index up one row, dropping
                // cells that would reach row -1.
                shiftCellRows(rungNums, -1);
            }
        }

        private void insertRows(List<Integer> rungRows, int width) {
            // The row set is shifted when it is non-empty; cells are shifted only otherwise.
            if (!shiftRows(rungRows, width, false)) {
                shiftCellRows(rungRows, width);
            }
        }

        private void removeRows(List<Integer> rungRows, int width) {
            // A positive width also selects each boundary row after the shift, through the flag of
            // shiftRows.
            if (!shiftRows(rungRows, width, width > 0)) {
                shiftCellRows(rungRows, width);
            }
        }

        @Override
        public Object clone() {
            // Same shallow copy as copy().
            return copy();
        }
    }
}
