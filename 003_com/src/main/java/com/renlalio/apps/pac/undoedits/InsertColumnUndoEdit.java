/*
 * Records an insertion of columns into a set of ladder rungs so that it can be undone and redone.
 * For each rung, the constructor saves the element found at each requested column. It keeps that
 * data only when the edit reaches programmed content. Undo puts the saved elements back at their
 * columns, and redo replaces them with trailing empty cells. In both directions each rung keeps
 * its length, and the editor's column count, display and action states are refreshed afterwards.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.grid.Grid;
import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.common.model.rll.RllElement;
import com.renlalio.common.model.rll.RllProgram;
import com.renlalio.common.model.rll.RllRung;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * This class implements the UndoEdit for insertion of columns into the RLL
 * program structures. To be significant the column must be inserted within
 * the bounds of the program as indicated by the lastProgrammedPosition of
 * each rung (the program exists within the the first lastProgrammedPosition)
 * columns of the exiting grid.
 *
 */
public class InsertColumnUndoEdit extends ProgramRungEdit {
    /**
     * The rungs, saved elements, column numbers and options are assigned only when the edit is
     * significant; otherwise they stay null.
     */
    List<RllRung> rungs;
    List<Integer> rungNumbers;
    List<Integer> columnNumbers;
    List<Integer> columnOptions;
    /**
     * Keyed by rung; each list holds the saved element for the column at the same position in
     * columnNumbers.
     */
    Map<RllRung, List<RllElement>> savedElements;
    private boolean significant;

    public InsertColumnUndoEdit(RllProgram program, List<Integer> rungNumbers, List<Integer> columnNumbers, List<Integer> columnOptions) {
        super(program);

        this.rungNumbers = rungNumbers;

        List<RllRung> pRungs = new ArrayList<>();	// collect rungs
        Map<RllRung, List<RllElement>> undoElements = new HashMap<>();

        // Significance depends on the first column number alone, so the column list needs at least
        // one entry, because get(0) throws on an empty list. A negative first column saves nothing
        // and leaves the edit insignificant.
        int columnNo = columnNumbers.get(0);
        if (columnNo >= 0) {    // saving the undo elements
            for (Integer row : rungNumbers) {    // for each rung, save deleted elements
                RllRung rung = (RllRung)program.getRung(row);
                pRungs.add(rung);
                List<RllElement> savedElements = new ArrayList<>();
                for (Integer col : columnNumbers) {
                    savedElements.add((RllElement)rung.getElement(col));
                }
                undoElements.put(rung, savedElements);
                // Example: inserting at column 3 is significant if any rung's last programmed
                // position is 4 or more. If every rung ends at 3 or earlier, the edit is dropped.
                if (rung.getLastProgrammedElementPosition() > columnNo) {    // is significant if adjusting any programmed element
                    significant = true;
                }
            }
        }
        if (significant) {
            rungs = pRungs;
            this.columnNumbers = columnNumbers;
            this.columnOptions = columnOptions;
            savedElements = undoElements;

            registerRungs(pRungs);
        }
    }

    @Override
    public boolean isSignificant() {
        return significant;
    }

    @Override
    public void undo() {
        for (RllRung rung : rungs) {
            // Each pass removes the last cell and then adds one, so the size stays constant and
            // pos remains the last index on every pass.
            int pos = rung.sizeOfRung() - 1;
            List<RllElement> saved = savedElements.get(rung);
            int size = columnNumbers.size();
            for (int i = 0; i < size; ++i) {
                rung.removeElement(pos);
                rung.addElement(columnNumbers.get(i), saved.get(i));
            }
        }

        LadderEditor editor = getLadderEditor();
        if (editor != null) {
            editor.getRungColumns().updateColumnCount();
            refreshDisplay();
        }

        super.undo();

        com.renlalio.apps.pac.action.AbstractRungAction.updateActionStates();
    }

    @Override
    public void redo() {
        // Remove columns in reverse order
        int colCount = columnNumbers.size();

        for (RllRung rung : rungs) {
            // Walking the columns from last to first keeps the lower column indexes valid while
            // higher ones are removed. Each removal is balanced by appending a null cell at the
            // end.
            ListIterator<Integer> ic = columnNumbers.listIterator(colCount);
            while (ic.hasPrevious()) {
                rung.removeElement(ic.previous());
                rung.addElement(null);
            }
        }

        LadderEditor editor = getLadderEditor();
        if (editor != null) {
            Grid grid = editor.getGrid();

            grid.getColumnModel().updateColumnCount();
            refreshDisplay();
            // Grid state for the affected rows is shifted left by the number of columns, starting
            // at the first column.
            grid.getGridOps().shiftColumns(rungNumbers, columnNumbers.get(0), -colCount);
        }

        super.redo();

        com.renlalio.apps.pac.action.AbstractRungAction.updateActionStates();
    }

    @Override
    public String getPresentationName() {
        return "Insert Column";
    }
}
