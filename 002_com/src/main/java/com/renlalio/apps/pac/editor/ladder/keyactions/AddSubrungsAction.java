package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.pac.undoedits.AddRungsEdit;
import com.renlalio.apps.pac.undoedits.AddSubrungUndoEdit2;
import com.renlalio.apps.pac.undoedits.StretchInstructionEdit;
import com.renlalio.apps.pac.undoedits.WireAdjustEdit;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Adds a subrung below each main rung under the selected blocks in one undo group: append a rung
 * if needed, add the subrungs, stretch, then adjust wires. Any failed step cancels the whole group.
 */
public class AddSubrungsAction extends KeyAction {
    /**
     * This field hides KeyAction.program, so execute works on the program given to the
     * constructor, not the one prepare reads from the editor.
     */
    GuiRllProgram program;

    public AddSubrungsAction(GuiRllProgram program) {
        super();
        this.program = program;
    }

    @Override
    public boolean execute() {
        boolean ok = true;

        // find rungs at selected cells
        SortedSet selectedBlocks = grid.getEditor().getMainRungBlocks();
        TreeSet<Integer> rungs = new TreeSet<>();
        for (Iterator iter = selectedBlocks.iterator(); iter.hasNext();) {
            int range[] = (int[]) iter.next();
            // Block {5, 3} gives rung 7. The TreeSet drops duplicates and keeps indices ascending,
            // which the offset loop below relies on.
            rungs.add(range[0] + range[1] - 1);
        }

        if (!rungs.isEmpty()) {
            EditManager.beginGroup();

            // if last rung is included then add a new one
            if (rungs.last() + 1 >= program.sizeOfRungs()) {
                // With 10 rungs, a selection reaching index 9 triggers this. If the append fails,
                // ok turns false and no subrung is added.
                AddRungsEdit addRungs = new AddRungsEdit(program);
                if ((ok = addRungs.performEdit())) {
                    EditManager.recordEdit(addRungs);
                }
            }

            // add a subrung below each main rung
            if (ok) {
                AsyncUndoableEdit addEdit = new AddSubrungUndoEdit2(program, rungs);
                if ((ok = addEdit.performEdit())) {
                    EditManager.recordEdit(addEdit);

                    // adjust ranges after the subrungs are added
                    TreeSet<Integer> toSu = new TreeSet<>();
                    int num = 1;
                    // The k-th index in ascending order gets +k: rungs {2, 5} give {3, 7}.
                    for (Iterator iter = rungs.iterator(); iter.hasNext(); num++) {
                        toSu.add((int) iter.next() + num);
                    }
                    AsyncUndoableEdit suEdit = new StretchInstructionEdit(program, toSu);
                    if ((ok = suEdit.performEdit())) {
                        EditManager.recordEdit(suEdit);
                        for (Iterator it = toSu.iterator(); ok && it.hasNext();) {
                            int rowIndex = (int) it.next();
                            WireAdjustEdit wire = new WireAdjustEdit(program, rowIndex, rowIndex);
                            if ((ok = wire.performEdit())) {
                                EditManager.recordEdit(wire);
                            }
                        }
                    }
                }
            }

            // Repaint and commit only if every step reported success.
            if (ok) {
                grid.repaint();
                EditManager.endGroup();
            } else {
                EditManager.cancelGroup();
            }
        }
        // An empty selection opens no group and returns true.
        return ok;
    }
}
