/*
 * Deletes what is selected in the ladder grid inside one edit group: whole rungs when rows are
 * selected, otherwise the elements in the selected cells. For cells, deleteElements picks the
 * target cells, and deleteElement turns each one into a chain of AddControlUndoEdit steps on the
 * cell and its neighbours, recording each step that succeeds. The program field is filled by
 * KeyAction.prepare, so performAction must run before execute.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.SelectionController;
import com.renlalio.apps.pac.undoedits.AddControlUndoEdit;
import com.renlalio.apps.pac.util.RllSubTypeMask;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.Vector;

import unnamed.RungEditor;

public class DeleteElementsAction extends KeyAction {

    @Override
    public boolean execute() {
        SelectionController gridEditor = editor.getGridView2().getEditor();

        EditManager.beginGroup();

        // Row selection wins: when any row is selected, the selected cells are ignored.
        if (gridEditor.hasRowSelection()) {
            // delete selected rungs
            RungEditor.deleteRungsList(program, gridEditor.getSelectedRungs());
        } else {
            // delete selected coils and contacts (or instructions)
            SortedSet<int[]> selectedRanges = gridEditor.getSelectedCells();
            deleteElements(selectedRanges);
        }

        EditManager.endGroup();
        return true;
    }


    private void deleteElements(SortedSet<int[]> selectedRanges) {
        // Collect the selected cells holding instructions; if there are any,
        // only those are deleted, otherwise all selected element cells.

        Vector instrCells = new Vector<>();
        Vector elementCells = new Vector<>();
        for (Iterator iter = selectedRanges.iterator(); iter.hasNext();) {
            int range[] = (int[]) iter.next();
            int row = range[0];
            // For example, range {2, 4} gives column 3, which is odd and examined, while {2, 3}
            // gives column 2 and is skipped.
            int col = range[1] - 1; // subtract 1 for not including the row cells
            if (col % 2 == 1) { // odd parts contain elements
                if (program.getInstructionAt(row, col) != null) {
                    instrCells.add(new int[]{row, col});
                }
                AdcRllElement element = program.getElement(row, col);
                AdcRllElement prevElement = program.getElement(row, col - 1);
                // A cell also counts when only the even cell to its left holds an element.
                if (element != null || prevElement != null) {
                    elementCells.add(new int[]{row, col});
                }
            }
        }

        // Example: selecting an instruction cell and a wire cell puts one cell in each list, so
        // only the instruction cell is deleted.
        Vector targetCells = instrCells.size() > 0 ? instrCells : elementCells;
        int g = 0;
        AddControlUndoEdit lastEdit = null;
        for (Iterator iter = targetCells.iterator(); iter.hasNext();) {
            int[] range = (int[]) iter.next();
            int row = range[0];
            int col = range[1];
            // g hands each cell its position in the list; inside deleteElement only an edit made
            // while that counter is still 0 gets the true flag, so at most the first edit of the
            // first cell is flagged.
            AddControlUndoEdit freeBTAlgorithmEdit = deleteElement(program, row, col, g++);
            if (freeBTAlgorithmEdit != null) lastEdit = freeBTAlgorithmEdit; // always set the lastEdit to the last occurred edit
        }
        // Only the last edit created across all cells is marked for redo; nothing is marked when
        // every cell took the instruction path or made no edit.
        if (lastEdit != null) {
            lastEdit.markCursorForRedo();
        }
    }


    /**
     * Deletes one element cell and returns the most recent AddControlUndoEdit it created, or null
     * when none was created. Once a performEdit fails, the later steps are skipped, since each of
     * them checks ok.
     */
    private AddControlUndoEdit deleteElement(GuiRllProgram program, int row, int col, int groupCounter) {
        AddControlUndoEdit edit = null;
        AdcRllElement element = program.getElement(row, col);
        boolean ok = true;

        // Instruction elements are replaced directly through RungEditor, and no control edits are
        // made.
        if (element != null && element.isInstructionElement()) {
            RungEditor.replaceElementAt(program, row, col);
        } else {
            if (element != null) {
                // * apply default addControl
                edit = new AddControlUndoEdit(program, row, col, 0, groupCounter++ == 0);
                ok = edit.performEdit();
                if (ok) EditManager.recordEdit(edit);
            }
            // The steps walk the neighbourhood: for target (3, 5) the default edit is at (3, 5),
            // then come (3, 6), (3, 4), (2, 4) and finally (4, 4).
            col++;
            if (ok) {
                // * mark for 8 graphical status bit forward
                int mask = RllSubTypeMask.getSubTypeMask8Forward(program, row, col);
                // A negative mask from RllSubTypeMask skips that step without changing ok.
                if (mask >= 0) {
                    edit = new AddControlUndoEdit(program, row, col, mask, groupCounter++ == 0);
                    ok = edit.performEdit();
                    if (ok) EditManager.recordEdit(edit);

                }
            }
            col -= 2;
            if (ok) {
                // * mark for all directional status bit forward
                int mask = RllSubTypeMask.getSubTypeMaskDirectional(program, row, col);
                if (mask >= 0) {
                    edit = new AddControlUndoEdit(program, row, col, mask, groupCounter++ == 0);
                    ok = edit.performEdit();
                    if (ok) EditManager.recordEdit(edit);

                }
                // * untick top continuous branch status bit
                mask = RllSubTypeMask.getClearedSubTypeMask1(program, row, col);
                if (mask >= 0) {
                    edit = new AddControlUndoEdit(program, row, col, mask, groupCounter++ == 0);
                    ok = edit.performEdit();
                    if (ok) EditManager.recordEdit(edit);
                }
                // * untick bottom continuous branch status bit
                mask = RllSubTypeMask.getClearedSubTypeMask4(program, row, col);
                if (mask >= 0) {
                    edit = new AddControlUndoEdit(program, row, col, mask, groupCounter++ == 0);
                    ok = edit.performEdit();
                    if (ok) EditManager.recordEdit(edit);
                }
            }
            row--;
            if (ok) {
                // * untick upper branch status bit
                int mask = RllSubTypeMask.getClearedSubTypeMask4(program, row, col);
                if (mask >= 0) {
                    edit = new AddControlUndoEdit(program, row, col, mask, groupCounter++ == 0);
                    ok = edit.performEdit();
                    if (ok) EditManager.recordEdit(edit);
                }
            }
            row += 2;
            if (ok) {
                // * untick low branch status bit
                int mask = RllSubTypeMask.getClearedSubTypeMask1(program, row, col);
                if (mask >= 0) {
                    edit = new AddControlUndoEdit(program, row, col, mask, groupCounter++ == 0);
                    ok = edit.performEdit();
                    if (ok) EditManager.recordEdit(edit);
                }
            }
        }
        return edit;
    }
}
