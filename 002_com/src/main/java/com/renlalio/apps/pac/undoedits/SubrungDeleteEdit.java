package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.grid.SelectionController;
import com.renlalio.apps.pac.action.ClipboardAction;
import com.renlalio.apps.pac.editor.ladder.LadderEditorScrollPane;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcInst_FOR;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import unnamed.RungLimitException;
import unnamed.ResourceLoader;
import unnamed.RungEditor;
import unnamed.TagManager2;

/**
 * Edit class for undoing/redoing 'Delete' operation for subrung cell selections.
 *
 */
public class SubrungDeleteEdit extends LadderRungEdit {
   /** Rungs affected by the delete. */
   private Vector<GuiRllRung> rungs;

   /** Rung indices of affected rungs. */
   private ArrayList<Integer> rungIndices = new ArrayList<>();

   /** Loop instructions contained within deleted rungs. */
   private HashMap<String, AdcInstruction> loopInstructions = new HashMap<>();

   /** Whether whole rung blocks are affected. */
   private boolean wholeRungs;

   /** Composed edit for the affected rung list. */
   private RungSpanUndoEdit rungEdit;

   /**
    * Captures the state of a ladder program, containing all the affected rungs for the full span of each
    * affected rung, to support undo/redo of the ladder 'Delete' operation.
    *
    * @param program      the ladder program being editted
    * @param rungNumbers set of rung numbers selected for delete operation
    */
   public SubrungDeleteEdit(GuiRllProgram program, Set<Integer> rungNumbers) {
      // Each selected rung number brings in its whole rung block. This path has no rungEdit.
      super(program);
      ArrayList<GuiRllRung> rungs = new ArrayList<>();
      for (Integer n : rungNumbers) {
         for (AdcRllRung rung : program.getRungBlockByRungNumber(n)) {
            rungs.add((GuiRllRung)rung);
         }
      }
      addRungs(program, rungs, true);
   }

   /**
    * Captures the state of a ladder program for the given affected rungs, to support undo/redo of the
    * ladder 'Delete' operation.
    *
    * @param program  the ladder program being editted
    * @param rungList list of rung instances of all affected rungs
    */
   public SubrungDeleteEdit(GuiRllProgram program, List<GuiRllRung> rungList) {
      super(program);
      // Only this path creates a RungSpanUndoEdit for the given rungs.
      rungEdit = new RungSpanUndoEdit(program, rungList);
      addRungs(program, rungList, false);
   }

   /**
    * Captures the state of the rungs before the delete operation.
    *
    * @param program the ladder program being editted
    * @param rungList list of rung instances to be saved
    * @param wholeRungs flag indicating whether whole rungs are selected
    */
   private void addRungs(GuiRllProgram program, Collection<GuiRllRung> rungList, boolean wholeRungs) {
      // A copy, so later changes to the caller's collection do not affect this edit.
      this.rungs = new Vector<>(rungList);
      this.wholeRungs = wholeRungs;
      captureRungList(rungs);
      for (GuiRllRung rung : rungs) {
         // Indexes are captured before the delete. Undo reinserts the rungs in this same order at
         // these indexes.
         rungIndices.add(program.indexOfRung(rung));
         // Only a rung's last element is checked for a FOR instruction. Named loops are kept so
         // undo can re-register them and redo can remove them.
         int max = rung.getLastElementIndex();
         AdcInstruction ins = rung.getInstruction(max);
         if (ins instanceof AdcInst_FOR) {
            String loopName = ((AdcInst_FOR)ins).getLoopName();
            if (loopName != null && loopName.length() > 0) {
               loopInstructions.put(loopName, ins);
            }
         }
      }

      // RungEditor.applyInstructionK runs on the captured rungs after their indexes and loops are
      // recorded.
      RungEditor.markInstructionsUnused(rungs);
   }

   /**
    * Indicates whether any rungs are affected.
    */
   @Override
   public boolean isSignificant() {
      return !rungs.isEmpty();
   }

   /**
    * Returns the rungs affected by delete.
    *
    * @return the rungs affected by delete.
    */
   public List<GuiRllRung> getRungs() {
      return rungs;
   }

   /**
    * Restores the cells that were deleted.
    *
    * @see javax.swing.undo.AbstractUndoableEdit#undo()
    */
   @Override
   public void undo() {
      // If the flags cannot be set, undo fails before any rung is inserted.
      boolean isOk = RungEditor.setDriveInstructionFlags(rungs);
      if (!isOk) {
         throw new CannotUndoException();
      }
      try {
         Iterator<GuiRllRung> it = rungs.iterator();
         Iterator<Integer> iii = rungIndices.iterator();
         // Insertion stops at the first failure. Rungs already inserted stay, the flags are
         // cleared below, and CannotUndoException is thrown.
         while (isOk && it.hasNext()) {
            GuiRllRung rung = it.next();
            int index = iii.next();
            isOk = ladder.insertRung(rung, index);
         }
      }
      catch (RungLimitException x) {
         RungEditor.clearDriveInstructionFlags(rungs);
         throw new CannotUndoException();
      }
      if (!isOk) {
         RungEditor.clearDriveInstructionFlags(rungs);
         throw new CannotUndoException();
      }
      if (!loopInstructions.isEmpty()) {
         ProjectManager.getInstructionMap().putAll(loopInstructions);
      }

      LadderEditorScrollPane jsp = findLadderEditor();
      // Without a ladder editor, the model is still restored, but the column count and ladder sets
      // are not updated.
      if (jsp != null) {
         jsp.getLadderDocument().updateColumnCount();
         releaseLadderSets();
      }

      // rungEdit is undone after the rungs are back. Redo runs it first, before the rungs are
      // removed.
      if (rungEdit != null) {
         rungEdit.undo();
      }

      TagManager2.getInstance().fireRefresh();
      super.undo();
      ClipboardAction.updateAllEnabled();
   }

   /**
    * Post redo processing, delete the rungs.
    */
   @Override
   public void redo() {
      if (rungEdit != null) {
         rungEdit.redo();
      }
      if (!ladder.removeRungs(rungs)) {
         throw new CannotRedoException();
      }
      RungEditor.clearDriveInstructionFlags(rungs);

      if (!loopInstructions.isEmpty()) {
         ProjectManager.getInstructionMap().keySet().removeAll(loopInstructions.keySet());
      }
      LadderEditorScrollPane jsp = findLadderEditor();
      if (jsp != null) {
         jsp.getLadderDocument().updateColumnCount();
         releaseLadderSets();
         SelectionController selectionController = jsp.getGridView2().getEditor();
         // For whole rung blocks, selection rows are deleted. Otherwise the affected rows are
         // shifted up by one.
         if (wholeRungs) {
            selectionController.deleteRungs(rungIndices);
         }
         else {
            selectionController.shiftRungRows(rungIndices, -1);
         }
         // Clamps the selection after rows are removed so it stays inside the grid.
         selectionController.clampToGrid();
      }
      TagManager2.getInstance().fireRefresh();
      super.redo();
      ClipboardAction.updateAllEnabled();
   }

   /**
    * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
    */
   @Override
   public String getPresentationName() {
      return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DEL_SUBRUNG");
   }
}
