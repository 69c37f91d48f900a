/*
 * Provides one shared action that toggles the disabled state of the selected ladder rungs as an
 * undoable edit. forRungs must be called before each use: it stores the grid panel and the
 * selected row indexes as user data and names the action from the rungs' current states.
 * performAction turns the stored rows into rung numbers, gathers the matching rungs in program
 * order, and records an edit. Redoing the edit flips each rung from its captured state and clears
 * constant tag names; undoing it restores both.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import com.renlalio.apps.grid.GridModel;
import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.pac.undoedits.LadderRungEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;

public class ToggleRungDisabledAction extends AppAction {

    private static ToggleRungDisabledAction instance = null;

    /**
     * rungs must hold at least one row index, because rungs[0] on an empty array throws. The
     * instance is shared, so each call replaces the user data and name set by the previous call.
     */
    public static synchronized ToggleRungDisabledAction forRungs(GridPanel ladder, Integer[] rungs) {
        if (instance == null)
            instance = new ToggleRungDisabledAction();
        instance.setUserData(new Object[] { ladder, rungs });

        // Rename the Action depending on the current state of Rung(s). If the Rungs are
        // all in the same state (either all enabled or all disabled) it will use the common
        // state otherwise it will go to the "var" state.

        boolean applicable = true;
        // All disabled gives "Enable Rung", all
        // enabled gives "Disable Rung", and a mix gives "Disable/Enable Rung".
        boolean firstRungDisabled = ((AdcRllRung)(ladder.getGrid2().getRowData(rungs[0]))).getDisabled();

        GridModel model = ladder.getGrid2();

        // Stops at the first rung whose state differs from the first row's state; the first row is
        // compared with itself, so a single row always counts as applicable.
        for(Integer integers : rungs){
            boolean isDisabled = ((AdcRllRung)(model.getRowData(integers.intValue()))).getDisabled();
            if(isDisabled != firstRungDisabled){
                applicable = false;
                break;
            }
        }
        String name = applicable ? firstRungDisabled ? "Enable Rung" : "Disable Rung" : "Disable/Enable Rung";

        instance.setName(name);
        return instance;
    }

    protected ToggleRungDisabledAction() {
        // Registers an AppAction.EnabledStateListener with PlcSessionManager; forRungs creates the
        // instance only once, so only one listener is added.
        PlcSessionManager.addStateListener(new AppAction.EnabledStateListener());
    }

    @Override
    public void performAction(ActionEvent e) {
        Object[] data = (Object[]) getUserData();
        // When the first user data entry is not a GridPanel, the action does nothing.
        if (data[0] instanceof GridPanel) {
            GuiRllProgram program = (GuiRllProgram) ((GridPanel) data[0]).getGrid2().getProgram();

            // Collect the rung numbers of the selected rungs.
            TreeSet<Integer> rungNumsSelected = new TreeSet<Integer>();
            Integer[] rungNums = (Integer[]) data[1];
            // The TreeSet sorts and removes duplicates, so two rows with the same rung number
            // yield one rung.
            for (Integer rung: rungNums) {
                AdcRllRung aRung = program.getRung(rung);
                rungNumsSelected.add(aRung.getRungNumber());
            }

            int firstSelected = rungNumsSelected.first();
            int lastSelected = rungNumsSelected.last();

            Vector<GuiRllRung> guiRungs = new Vector<GuiRllRung>();
            // The loop expects getRungs to return rungs in ascending rung-number order: it stops
            // at the first number above the largest one selected.
            for(AdcRllRung rung: program.getRungs()) {

                int rungNum = rung.getRungNumber();
                if(rungNum > lastSelected)
                    break;
                if((rungNum >= firstSelected)){
                    if(rungNumsSelected.contains(rungNum))
                        guiRungs.add((GuiRllRung)rung);
                }


            }

            AsyncUndoableEdit edit = new ToggleRungDisabledEdit(program, guiRungs);
            // The edit is recorded for undo only when performEdit reports success.
            if(edit.performEdit())
                EditManager.recordEdit(edit);
        }
    }

    /**
     * Captures its state once, in the constructor: rungs pairs by index with
     * originalDisabledStates, and constTags pairs by index with constTagNames.
     */
    private class ToggleRungDisabledEdit extends LadderRungEdit {
        private List<Boolean> originalDisabledStates = new ArrayList<Boolean>();
        private List<GuiRllRung> rungs = new ArrayList<GuiRllRung>();
        private List<AdcConstTag> constTags = new ArrayList<AdcConstTag>();
        private List<String> constTagNames = new ArrayList<String>();

        private ToggleRungDisabledEdit(GuiRllProgram program, Vector<GuiRllRung> guiRungs) {
            super(program, guiRungs);

            // Replaces the field's initial list with the caller's vector, so index i here matches
            // index i of originalDisabledStates.
            rungs = guiRungs;

            for(GuiRllRung rung : guiRungs) {
                originalDisabledStates.add(rung.getDisabled());

                Iterator iterator = rung.getInstructions().iterator();
                while (iterator.hasNext()) {
                    AdcInstruction ins = (AdcInstruction) iterator.next();
                    for(AdcDataOperand operand : ins.getDataOperands()) {
                        if(operand != null) {
                            AdcAbstractTag tag = operand.getTag();
                            // Records each constant operand with its current name; a tag used by
                            // several operands appears once for each use.
                            if(tag instanceof AdcConstTag) {
                                constTags.add((AdcConstTag)tag);
                                constTagNames.add(tag.getTagName());
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void undo() {
            // Restores each rung's captured state and each recorded constant tag name, then lets
            // LadderRungEdit finish the undo.
            int size = rungs.size();
            for(int i = 0; i < size; i++) {
                rungs.get(i).setDisabled(originalDisabledStates.get(i));
            }

            int constSize = constTags.size();
            for(int i = 0; i < constSize; i++) {
                constTags.get(i).setTagName(constTagNames.get(i));
            }

            super.undo();
        }

        @Override
        public void redo() {
            // Sets each rung to the opposite of its captured state instead of flipping its current
            // one, so a mixed selection (disabled, enabled) becomes (enabled, disabled), and
            // repeating redo gives the same result.
            int size = rungs.size();
            for(int i = 0; i < size; i++) {
                rungs.get(i).setDisabled(!originalDisabledStates.get(i));
            }

            int constSize = constTags.size();
            for(int i = 0; i < constSize; i++) {
                // Clears the name of each recorded constant tag; undo puts the captured names
                // back.
                constTags.get(i).setTagName(null);
            }

            super.redo();
        }
    }
}
