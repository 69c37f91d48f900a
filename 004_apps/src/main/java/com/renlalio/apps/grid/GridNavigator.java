/*
 * Tracks the grid selection as an inclusive range of rows and columns. The range is either a cell
 * range made of two-column cells or a row range spanning whole rung blocks, and navigation calls
 * move or extend it. The anchor fields hold the fixed corner that extensions grow from and shrink
 * back toward, while startRow, endRow, startCol and endCol hold the current range. Most changes
 * end by queuing work on the Swing event thread, which widens rows over multi-row instructions or
 * rung blocks, scrolls, redraws and notifies other views, so the range read right after a call may
 * not yet be final.
 */
package com.renlalio.apps.grid;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Keeps track of the selection in a grid, and provides methods to retrieve the
 * selected block(s), as well as navigate the grid.
 *
 */
public class GridNavigator {
	private Grid grid;
	private GuiRllProgram program;
	/**
	 * True while whole rung blocks are selected; each cell-extension method drops back to a
	 * single-cell selection when it finds this set.
	 */
	private boolean         rowSelection = false;
	/**
	 * Current selection bounds, inclusive; a single cell starts on an odd column and covers that
	 * column and the next.
	 */
	int                     startRow     = 0;
	int                     startCol     = 1;
	int                     endRow       = 0;
	int                     endCol       = 1;
	// This is used to keep track of what is selected when the user extends the selection.
	private int anchorStartRow;
	private int anchorEndRow;
	/**
	 * The anchor columns default to the first two-column cell, columns 1 and 2.
	 */
	private int anchorStartCol = 1;
	private int anchorEndCol   = 2;

	GridNavigator(Grid grid) {
		this.grid = grid;
	}

	/**
	 * Reads the program from the grid model on first use and keeps that reference for every later
	 * call.
	 */
	private GuiRllProgram getProgram() {
		if (this.program == null) {
			this.program = (GuiRllProgram) this.grid.getModel().getProgram();
		}
		return program;
	}

	public boolean isRowSelection() {
		return rowSelection;
	}

	public boolean contains(Point p) {
		int row = grid.getRowAt(p.y);
		int col = grid.getColumnAt(p.x);
		return contains(row, col);
	}

	public boolean contains(int row, int col) {
		return row >= startRow && row <= endRow &&
				col >= startCol && col <= endCol;
	}

	public Color getSelectionColor() {
		return Color.BLUE;
	}

	public int getStartRow() {
		return startRow;
	}

	public int getEndRow() {
		return endRow;
	}

	public int getStartCol() {
		return startCol;
	}

	public int getEndCol() {
		return endCol;
	}

	/**
	 * Returns {rung number, subrung number} for the rung at the anchor's start row, or {0, 0} when
	 * the program has no rung there.
	 */
	public int[] getSelectedRungNum() {
		int rungNum = 0;
		int subrungNum = 0;
		AdcRllRung rung = getProgram().getRung(anchorStartRow);
		if (rung != null) {
			rungNum = rung.getRungNumber();
			subrungNum = rung.getSubRungNumber();
		}
		return new int[] {rungNum, subrungNum};
	}

	public int getNumSelectedRows() {
		return endRow - startRow + 1;
	}

	public int getNumSelectedCols() {
		return endCol - startCol + 1;
	}

	public void selectCell(Point p) {
		anchorStartRow = grid.getRowAt(p.y);
		anchorEndRow = anchorStartRow;
		// Snaps the clicked column to the odd first column of its two-column cell: column 4 gives
		// (4-1)/2*2+1 = 3, so the cell spans columns 3 and 4.
		anchorStartCol = (grid.getColumnAt(p.x) - 1) / 2 * 2 + 1;
		anchorEndCol = anchorStartCol + 1;
		initCellSelection();
		adjustRungCommentSelection();
	}

	public void selectCell(int row, int col) {
		anchorStartRow = row;
		anchorEndRow = row;
		// Here col 0 or 1 gives column 1, and col 2 or 3 gives column 3, with the cell ending one
		// column later.
		anchorStartCol = (col / 2) * 2 + 1;
		anchorEndCol = anchorStartCol + 1;
		initCellSelection();
		adjustRungCommentSelection();
	}

	public void selectCellLeft() {
		anchorEndRow = anchorStartRow;
		// Stops at the first cell: from column 1 nothing moves, and from column 3 it goes to
		// column 1.
		if (anchorStartCol > 2) {
			anchorStartCol -= 2;
			anchorEndCol = anchorStartCol + 1;
		}
		initCellSelection();
	}

	public void selectCellRight() {
		anchorEndRow = anchorStartRow;
		// Moves only if the next cell still starts inside the grid's column count.
		if (anchorStartCol + 2 < grid.getNumColumns()) {
			anchorStartCol += 2;
			anchorEndCol = anchorStartCol + 1;
		}
		initCellSelection();
	}

	public void selectCellUp() {
		if (anchorStartRow > 0) {
			anchorStartRow--;
			anchorEndRow = anchorStartRow;
		}
		initCellSelection();
		// Copies back the rows set by initCellSelection; the deferred row widening later rewrites
		// the anchors again because it runs with adjustAnchor true.
		anchorStartRow = startRow;
		anchorEndRow = endRow;
		adjustRungCommentSelection();
	}

	public void selectCellDown() {
		if (anchorEndRow + 1 < grid.getNumRows()) {
			anchorEndRow++;
			anchorStartRow = anchorEndRow;
		}
		initCellSelection();
		anchorStartRow = startRow;
		anchorEndRow = endRow;
		adjustRungCommentSelection();
	}

	public void selectCellHome() {
		anchorEndRow = anchorStartRow;
		anchorStartCol = 1;
		anchorEndCol = anchorStartCol + 1;
		initCellSelection();
	}

	public void selectCellEnd() {
		anchorEndRow = anchorStartRow;
		GuiRllRung rung = (GuiRllRung) getProgram().getRung(anchorStartRow);
		if (rung != null) {
			int lastPos = rung.getLastIndex();
			// An empty rung reports 0, which is raised to 1 so the selection stays on the first
			// cell; with no rung at that row nothing changes.
			if (lastPos == 0) {
				lastPos = 1;
			}
			anchorStartCol = lastPos;
			anchorEndCol = lastPos + 1;
			initCellSelection();
		}
	}

	public void extendCellSelectionLeft() {
		if (rowSelection) {
			initCellSelection();
		} else if (endCol > anchorEndCol) {
			endCol -= 2;
			makeSelectionVisible(endRow, endCol, false);
		} else if (startCol > 2) {
			startCol -= 2;
			makeSelectionVisible(startRow, startCol, false);
		}
	}

	public void extendCellSelectionRight() {
		if (rowSelection) {
			initCellSelection();
		} else if (startCol < anchorStartCol) {
			startCol += 2;
			makeSelectionVisible(startRow, startCol, false);
		} else if (endCol + 2 <= grid.getNumColumns()) {
			endCol += 2;
			makeSelectionVisible(endRow, endCol, false);
		}
	}

	public void extendCellSelectionHome() {
		if (rowSelection) {
			initCellSelection();
		} else {
			// Keeps the anchor cell's right edge and extends the range to column 1.
			startCol = 1;
			endCol = anchorEndCol;
			makeSelectionVisible(startRow, startCol, false);
		}
	}

	public void extendCellSelectionEnd() {
		if (rowSelection) {
			initCellSelection();
		} else {
			startCol = anchorStartCol;
			endCol = grid.getNumColumns();
			makeSelectionVisible(endRow, endCol, false);
		}
	}

	/**
	 * Collapses any range or row selection to the single anchor cell on the anchor's start row,
	 * then queues scrolling with anchor adjustment so multi-row instructions widen both the range
	 * and the anchors.
	 */
	private void initCellSelection() {
		rowSelection = false;
		anchorEndRow = anchorStartRow;
		startRow = anchorStartRow;
		endRow = anchorEndRow;
		startCol = anchorStartCol;
		endCol = anchorEndCol;
		makeSelectionVisible(startRow, startCol, true);
	}

	private void adjustRungCommentSelection() {
		// Announces the rung at the selection's first row so its rung comment is selected; the
		// program must have a rung at startRow, since the result is dereferenced.
		AdcRllRung rung = getProgram().getRung(startRow);
		ViewDispatcher.dispatch(new ViewEvents.SelectionEvent(rung.getRungNumber(),
				ViewEvents.SelectionEvent.SelectionType.RUNG_COMMENT));
	}

	/**
	 * Extends the start and end rows so that they cover all rows of the
	 * multi-row instructions within the selected columns.
	 */
	private void adjustRowSelection(boolean adjustAnchor) {
		startRow = anchorStartRow;
		endRow = anchorEndRow;
		// In cell mode the scan covers only the anchor's start row.
		if (!rowSelection) {
			anchorEndRow = anchorStartRow;
			endRow = startRow;
		}
		for (int row = anchorStartRow; row <= anchorEndRow; row++) {
			for (int col = startCol; col <= endCol; col++) {
				int progRow = row;
				// Grid column n maps to program column n-1.
				int progCol = col - 1;
				AdcInstruction inst = getProgram().getInstructionAt(progRow, progCol);
				if (inst instanceof AdcInst_NULL) {
					AdcInst_NULL nullInst = (AdcInst_NULL) inst;
					// A null instruction fills a lower row of a multi-row instruction; its
					// position gives how many rows above it the owning instruction sits, so the
					// lookup moves up to that row.
					progRow -= nullInst.getPosition();
					inst = getProgram().getInstructionAt(progRow, progCol);
				}
				if (inst != null) {
					int[] rungPlacement = inst.getRungPlacements();
					// More than one placement marks a multi-row instruction, and the last entry,
					// counted from 1, gives its bottom row: placements {1, 3} on row 4 push endRow
					// to at least 4 + 3 - 1 = 6.
					if (rungPlacement != null && rungPlacement.length > 1) {
						startRow = Math.min(startRow, progRow);
						int rowIndex = progRow + (rungPlacement[rungPlacement.length-1] - 1);
						endRow = Math.max(endRow, rowIndex);
					}
				}
			}
		}
		// Only callers passing true move the anchors; extensions pass false so the anchor keeps
		// marking where they started.
		if (adjustAnchor) {
			anchorStartRow = startRow;
			anchorEndRow = endRow;
		}
	}

	private void makeSelectionVisible(final int row, final int col, final boolean adjustAnchor) {
		// The runnable reads the selection fields as they are when it runs on the Swing thread,
		// not as they were when it was queued.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				adjustRowSelection(adjustAnchor);
				int c = (col - 1) / 2 * 2 + 1;  // adjust to first column in 2-column cell
				grid.scrollCellVisible(row, c);
				grid.redraw();
				// The status bar shows the rung and column of this range.
				ViewDispatcher.dispatch(new ViewEvents.RangeEvent(grid.getModel().getProgramSource(),
						startRow, startRow, startCol, startCol));
			}
		});
	}

	public void resetSelection() {
		// Constrain start and end rows/columns so they fall within the
		// current grid size
		int numRows = grid.getNumRows();
		// Each row bound above the last row is pulled down to the last row, and each column bound
		// above the column count is pulled down to it.
		if (anchorStartRow >= numRows) {
			anchorStartRow = numRows - 1;
		}
		if (anchorEndRow >= numRows) {
			anchorEndRow = numRows - 1;
		}
		if (startRow >= numRows) {
			startRow = numRows - 1;
		}
		if (endRow >= numRows) {
			endRow = numRows - 1;
		}

		int numCols = grid.getNumColumns();
		if (anchorStartCol > numCols) {
			anchorStartCol = numCols;
		}
		if (anchorEndCol > numCols) {
			anchorEndCol = numCols;
		}
		if (startCol > numCols) {
			startCol = numCols;
		}
		if (endCol > numCols) {
			endCol = numCols;
		}

		// Row mode passes true so the block holding the anchor's start row is looked up again
		// after clamping.
		if (rowSelection) {
			makeSelectionVisible(startRow, true);
		} else {
			makeSelectionVisible(startRow, startCol, true);
		}
	}

	/**
	 * Returns false if a selected row is a main rung or an input row of a
	 * multi-row instruction.
	 */
	public boolean isRemovableSubrungSelection() {
		for (int currRow = startRow; currRow <= endRow; currRow++) {
			GuiRllProgram program = getProgram();
			GuiRllRung currRung = (GuiRllRung) program.getRung(currRow);
			int instPos = currRung.getLastProgrammedElementPosition();
			AdcRllElement elem = currRung.getElement(instPos);
			int row;
			// Walks up from the current row while the element at the rung's last programmed
			// position is a null instruction, stopping with row at the owning element's row, or at
			// row 0.
			for (row = currRow; row > 0; row--) {
				if (elem == null || !elem.isNullInstruction()) {
					break;
				}
				elem = program.getRung(row - 1).getElement(instPos);
			}
			int[] rungInputPos = elem != null && elem.isInstructionElement() ?
					elem.getInstruction().getRungPlacements() : new int[0];
			// currRow - row + 1 is the current row's 1-based place within that instruction, and
			// Arrays.binarySearch needs the placements in ascending order; for an instruction on
			// row 5 with placements {1, 2}, row 6 is place 2, so the result is false.
			if (currRung.isMainRung() ||
			    (rungInputPos.length > 1 &&
			     Arrays.binarySearch(rungInputPos, currRow - row + 1) >= 0)) {
				return false;
			}
		}
		return true;
	}

	public List<GuiRllRung> getSelectedRungs() {
		List<GuiRllRung> rungs = new ArrayList<GuiRllRung>();
		GuiRllProgram program = getProgram();
		// Adds one rung per selected row, top to bottom, for every row from startRow to endRow.
		for (int row = startRow; row <= endRow; row++) {
			rungs.add((GuiRllRung) ((AdcRllProgram) program).getRung(row));
		}
		return rungs;
	}

	public void selectRow(int row) {
		// A row at or past the row count is ignored.
		if (row < grid.getNumRows()) {
			anchorStartRow = row;
			anchorEndRow = row;
			initRowSelection();
			makeSelectionVisible(startRow, false);
		}
	}

	public void selectAllRows() {
		if (!rowSelection) {
			initRowSelection();
		}
		startRow = 0;
		endRow = grid.getNumRows() - 1;
		makeSelectionVisible(endRow, false);
	}

	public void extendRowSelectionUp() {
		if (!rowSelection) {
			initRowSelection();
			makeSelectionVisible(startRow, false);
		} else if (endRow > anchorEndRow) {
			int row = getFirstRungBlockRow(endRow);
			if (row > 0) {
				endRow = row - 1;
				makeSelectionVisible(endRow, false);
			}
		} else if (startRow > 0) {
			startRow = getFirstRungBlockRow(startRow - 1);
			makeSelectionVisible(startRow, false);
		}
	}

	public void extendRowSelectionDown() {
		int row = endRow + 1;
		int numRungs = grid.getNumRows();
		if (!rowSelection) {
			initRowSelection();
			makeSelectionVisible(endRow, false);
		} else if (startRow < anchorStartRow) {
			row = getLastRungBlockRow(startRow) + 1;
			if (row < numRungs) {
				startRow = row;
				makeSelectionVisible(startRow, false);
			}
		} else if (row < numRungs) {
			endRow = getLastRungBlockRow(row);
			makeSelectionVisible(endRow, false);
		}
	}

	public void extendRowSelectionPageUp() {
		if (!rowSelection) {
			initRowSelection();
		}
		if (endRow > anchorEndRow) {    // moving up on bottom side of selection
			int row = grid.getPrevPageStartRow(endRow);
			// If the page jump still lands below the anchor's end, only the bottom moves;
			// otherwise the range flips to grow upward from the anchor block.
			if (row > anchorEndRow) {
				endRow = getLastRungBlockRow(row);
				makeSelectionVisible(endRow, false);
			} else {
				startRow = getFirstRungBlockRow(row);
				endRow = anchorEndRow;
				makeSelectionVisible(startRow, false);
			}
		} else if (startRow > 0) {      // moving up on top side of selection
			int row = grid.getPrevPageStartRow(startRow - 1);
			startRow = getFirstRungBlockRow(row);
			makeSelectionVisible(startRow, false);
		}
	}

	public void extendRowSelectionPageDown() {
		if (!rowSelection) {
			initRowSelection();
		}
		int row = endRow + 1;
		if (startRow < anchorStartRow) {        // moving down on top side of selection
			row = grid.getNextPageEndRow(startRow);
			// If the page jump still ends above the anchor's start, only the top moves; otherwise
			// the range flips to grow downward from the anchor block.
			if (row < anchorStartRow) {
				startRow = getFirstRungBlockRow(row);
				makeSelectionVisible(startRow, false);
			} else {
				startRow = anchorStartRow;
				endRow = getLastRungBlockRow(row);
				makeSelectionVisible(endRow, false);
			}
		} else if (row < grid.getNumRows()) {   // moving down on bottom side of selection
			row = grid.getNextPageEndRow(row);
			endRow = getLastRungBlockRow(row);
			makeSelectionVisible(endRow, false);
		}
	}

	public void extendRowSelectionHome() {
		if (!rowSelection) {
			initRowSelection();
		}
		startRow = 0;
		endRow = anchorEndRow;
		makeSelectionVisible(startRow, false);
	}

	public void extendRowSelectionEnd() {
		if (!rowSelection) {
			initRowSelection();
		}
		startRow = anchorStartRow;
		endRow = grid.getNumRows() - 1;
		makeSelectionVisible(endRow, false);
	}

	private void initRowSelection() {
		rowSelection = true;
		// Widens the anchor to the full rung block holding anchorStartRow; block indices [3, 4, 5]
		// give anchor rows 3 to 5.
		List<Integer> indices = getProgram().getRungBlockIndices(anchorStartRow);
		anchorStartRow = indices.get(0);
		anchorEndRow = indices.get(indices.size() - 1);
		startRow = anchorStartRow;
		endRow = anchorEndRow;
		startCol = 1;
		endCol = grid.getModel().getColumnCount() - 1;  // exclude final column
	}

	private void makeSelectionVisible(final int row, final boolean adjustRows) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// With adjustRows, the selection resets to the block around the anchor's start
				// row, discarding any extension made before the runnable ran.
				if (adjustRows) {
					List<Integer> rows = getProgram().getRungBlockIndices(anchorStartRow);
					anchorStartRow = rows.get(0);
					anchorEndRow = rows.get(rows.size() - 1);
					startRow = anchorStartRow;
					endRow = anchorEndRow;
				}
				grid.scrollRowVisible(row);
				grid.redraw();
			}
		});
	}

	/**
	 * Both helpers expect a non-empty list and use its first and last entries as the block's top
	 * and bottom rows.
	 */
	private int getFirstRungBlockRow(int row) {
		List<Integer> block = getProgram().getRungBlockIndices(row);
		return block.get(0);
	}

	private int getLastRungBlockRow(int row) {
		List<Integer> block = getProgram().getRungBlockIndices(row);
		return block.get(block.size() - 1);
	}
}
