/*
 * Deletes rungs from a ladder program and reinserts them at their old indexes on undo.
 * Construction captures the rungs, each rung's index and all their instructions while they are
 * still in the program. Undo inserts the rungs back and restores tag reference counts and
 * instructions. Redo clears debug flags, removes the rungs and decrements those counts. A
 * SubrungUndo exists only with the list constructor, and the mode flag decides whether a redo
 * selects the old rows or shifts rows in the grid.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.grid.GridOperations;
import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import unnamed.TagManager2;
import unnamed.ResourceLoader;
import unnamed.RungException;

/**
 * This class implements the UndoEdit for the deletion of one or more
 * program rungs.
 * <p>
 * The deleted rungs are inserted back into the program on the
 * undo, and removed again with redo.
 *
 */
public class DeleteRungsUndoEdit extends ProgramRungEdit {
    private Vector<GuiRllRung> rungs;
    private ArrayList<Integer> rungIndices = new ArrayList<>();
    private boolean insertMode;
    private SubrungUndo subrungUndo;
    private ArrayList<AdcInstruction> instructions = new ArrayList<>();

    public DeleteRungsUndoEdit(GuiRllProgram program, Set<Integer> rungNums) {
        super(program);

        ArrayList<GuiRllRung> rungList = new ArrayList<>();
        for (Integer rungNum : rungNums) {
            // Each rung number expands to its whole rung block, so one number can add several
            // rungs.
            for (AdcRllRung rung : program.getRungBlockByRungNumber(rungNum)) {
                if (!rungList.contains(rung)) {
                    rungList.add((GuiRllRung)rung);
                }
            }
        }

        // Rungs chosen by number use insert mode, so after a redo their old rows are selected
        // rather than shifted.
        initRungs(program, rungList, true);
    }

    /**
     * Delete the rungs of the passed list
     *
     */
    public DeleteRungsUndoEdit(GuiRllProgram program, List<GuiRllRung> rungList) {
        super(program);

        subrungUndo = new SubrungUndo(program, rungList);
        initRungs(program, rungList, false);
    }

    private void initRungs(GuiRllProgram program, Collection<GuiRllRung> rungList, boolean insert) {
        rungs = new Vector<>(rungList);
        insertMode = insert;

        registerRungs(rungs);

        for (GuiRllRung rung : rungs) {
            // Indexes must be read here, before removal, because a removed rung no longer has an
            // index in the program.
            rungIndices.add(program.indexOfRung(rung));
            instructions.addAll(rung.getInstructions());
        }
    }

    @Override
    public boolean isSignificant() {
        return !rungs.isEmpty();
    }

    public List<GuiRllRung> getRungs() {
        return rungs;
    }

    @Override
    public void undo() throws CannotUndoException {
        try {
            boolean success = true;
            Iterator<GuiRllRung> ir = rungs.iterator();
            Iterator<Integer> ii = rungIndices.iterator();
            // Rungs go back in stored order, each at its recorded index. A false result stops the
            // loop and skips the remaining rungs, and a RungException becomes a
            // CannotUndoException.
            while (success && ir.hasNext()) {
                GuiRllRung rung = ir.next();
                success = program.insertRung(rung, ii.next());
            }
        } catch (RungException e) {
            throw new CannotUndoException();
        }

        // Increment ref counts in tags
        TagRefCountUndo k = new TagRefCountUndo();
        rungs.forEach(c-> k.incrementRefCounts(c.getInstructions()));
        restoreInstructions(instructions, program);

        LadderEditor editor = getLadderEditor();
        if (editor != null) {
            editor.getRungColumns().updateColumnCount();
            refreshDisplay();
        }

        if (subrungUndo != null) {
            subrungUndo.undo();
        }

        TagManager2.getInstance().fireProjectChanged();
        super.undo();
        com.renlalio.apps.pac.action.AbstractRungAction.updateActionStates();
    }

    @Override
    public void redo() throws CannotRedoException {
        // Debug flags are cleared using the indexes the rungs hold before removal.
        rungIndices.forEach(r-> program.setDebugged(r, false));

        if (subrungUndo != null) {
            // Subrung state is redone before the rungs leave the program, and undone only after
            // they are back.
            subrungUndo.redo();
        }

        if (!program.removeRungs(rungs)) {
            throw new CannotRedoException();
        }

        TagRefDecrementer decrementer = new TagRefDecrementer();
        rungs.forEach(c-> decrementer.decrementRefCounts(c.getInstructions()));
        removeInstructions(instructions, program);

        LadderEditor editor = getLadderEditor();
        if (editor != null) {
            editor.getRungColumns().updateColumnCount();
            refreshDisplay();

            GridOperations gridOps = editor.getGrid().getGridOps();
            if (insertMode) {
                gridOps.selectRows(rungIndices);
            } else {
                // Rows at the recorded indexes are shifted by -1.
                gridOps.shiftRows(rungIndices, -1);
            }
            gridOps.refresh();
        }

        TagManager2.getInstance().fireProjectChanged();
        super.redo();
        com.renlalio.apps.pac.action.AbstractRungAction.updateActionStates();
    }

    @Override
    public String getPresentationName() {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DEL_SUBRUNG");
    }
}
