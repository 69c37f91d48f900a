/*
 * Handles the insert key on the ladder grid by building the choices allowed at the cursor and
 * letting the user pick one in InsertElementDialog. The chosen option then inserts an instruction,
 * inserts a subrung, or asks for a count and inserts that many rungs. All of it runs inside one
 * edit group; past the last rung only the count prompt is shown.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.SelectionController;
import com.renlalio.apps.pac.editor.ladder.InsertSubrungAction;
import com.renlalio.apps.pac.editor.ladder.LadderEditorScrollPane;
import com.renlalio.apps.pac.undoedits.LadderRungEdit;
import com.renlalio.apps.pac.undoedits.RungInsertEdit;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.util.Arrays;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;

import unnamed.ResourceLoader;
import unnamed.RungEditor;

/**
 * Command for adding rungs based on cursor position
 */
public class InsertRungAction extends KeyAction {

    @Override
    public boolean execute() {
        boolean ok = true;

        EditManager.beginGroup();

        GuiRllRung rung = (GuiRllRung) program.getRung(row);
        if (rung != null) {
            AdcRllElement element = rung.getElement(column + 1);

            // options offered in the insert dialog
            Vector<Integer> v = new Vector<>();
            // Options 4 and 5 are always offered; a main rung adds 6 and a subrung adds 7 and 8,
            // so the list always holds at least three entries and the dialog is shown.
            v.add(4);
            v.add(5);
            if (rung.isMainRung()) {
                v.add(6);
            } else {
                v.add(7);
                v.add(8);
            }

            // Option 0 is offered over a terminal instruction; options 1 and 2 are offered only
            // when no terminal precedes the cursor column.
            if (element != null && element.isTerminalInstruction()) {
                v.add(0);
            } else if (!RungEditor.hasTerminalBefore(rung, column)) {
                v.add(1);
                v.add(2);
            }

            int option = -1;
            AdcInstruction instruction = null;
            if (v.size() > 1) {
                InsertElementDialog dialog = new InsertElementDialog(UiUtils.mainFrame(), v, row, column);
                dialog.setVisible(true);
                option = dialog.getResult();
                instruction = dialog.getInstruction();
            } else if (v.size() == 1) {
                option = v.get(0);
            }
            switch (option) {
                case 1:
                case 2:
                case 0:
                    // Instruction options need the instruction picked in the dialog; its class is
                    // inserted through a temporary InsertInstructionAction, and clearUserData
                    // removes the session listener its constructor added.
                    if (instruction != null) {
                        Class<? extends AdcInstruction> instrType = instruction.getClass();
                        InsertInstructionAction action = new InsertInstructionAction(instrType);
                        ok = action.execute();
                        action.clearUserData();
                    }
                    break;
                case 4:
                case 5:
                    // ok is true whenever the entered count is above zero.
                    ok = promptAndInsertRungs(program, row, option) > 0;
                    break;
                case 6:
                case 7:
                case 8:
                    // inserting subrung for current rung
                    // Only the subrung is inserted; no count of rungs is asked for.
                    ok = insertRung(program, row, column, option, editor);
                    break;
            }
        } else { // past the last rung
            // An index one past the end has no rung, so promptAndInsertRungs falls back to the
            // last rung's number, with option 4.
            int lastRung = program.getRungs().size();
            ok = promptAndInsertRungs(program, lastRung, 4) > 0;
        }

        EditManager.endGroup();
        return ok;
    }

    /**
     * Inserts a subrung through InsertSubrungAction and always returns true. For type 7 it first
     * records an edit whose undo selects (rung, col) and whose redo selects (rung - 1, col), and
     * afterwards selects (rung + 1, col); with the cursor on row 5 the new selection is row 6.
     */
    public static boolean insertRung(final GuiRllProgram program, final int rung, final int col, int type,
                                     LadderEditorScrollPane editor) {
        final SelectionController editor2 = editor.getGridView2().getEditor();
        if (type == 7) {
            // selection change recorded so that undo and redo restore it
            AsyncUndoableEdit edit = new LadderRungEdit(program) {
                @Override
                public void redo() {
                    editor2.selectCell(rung - 1, col);
                }

                @Override
                public void undo() {
                    editor2.selectCell(rung, col);
                }
            };
            if (edit.performEdit()) {
                EditManager.recordEdit(edit);
            }
        }
        InsertSubrungAction.insertSubrung(editor);
        if (type == 7) {
            editor2.selectCell(rung + 1, col);
        }
        return true;
    }

    /**
     * @param program program to insert the rungs to
     * @param rung    index of the rung where the rungs are inserted
     * @param type    the type of insertion
     * @return number of inserted rungs
     */
    private static int promptAndInsertRungs(GuiRllProgram program, int rung, int type) {
        // Cancelling the prompt returns 0, and a non-numeric entry shows an error and returns 0.
        // The count is not range checked: an entry of 0 or -2 is passed to RungInsertEdit and
        // returned, which callers read as failure.
        String rungNoS = JOptionPane.showInputDialog(UiUtils.mainFrame(),
                ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "NUMOF_RUNGS_PROMPT"), new Integer(1));

        if (rungNoS == null) return 0;
        int nr = 1;
        try {
            nr = Integer.parseInt(rungNoS);
        } catch (Exception e) {
            MessageDialogs.showError(UiUtils.mainFrame(), ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "WRONG_NUM_ERROR"),
                    ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "ERROR"));
            return 0;
        }
        // The row index is turned into a rung number; with no rung at that index the last rung's
        // number is used, and with no rungs at all the rung count is used.
        GuiRllRung r = (GuiRllRung) program.getRung(rung);
        if (r == null) r = (GuiRllRung) program.getLastRung();
        int rungNo = (r != null) ? r.getRungNumber() : program.sizeOfRungs();

        RungInsertEdit edit = new RungInsertEdit(program, new TreeSet(Arrays.asList(rungNo)), nr, type);
        if (edit.performEdit()) {
            EditManager.recordEdit(edit);
        }
        return nr;
    }
}
