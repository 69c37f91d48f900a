package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.grid.SelectionController;
import com.renlalio.apps.pac.action.ClipboardAction;
import com.renlalio.apps.pac.editor.ladder.LadderEditorScrollPane;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Edit class for supporting undo/redo of the "insert column" edit.
 *
 */
public class InsertColumnEdit extends LadderRungEdit {
   /** List of rung numbers that were affected. */
   List<Integer> rungNumbers;

   /** List of selected rungs that were affected. */
   List<GuiRllRung> rungs;

   /** List of selected columns that were inserted into. */
   List<Integer> columns;

   /** List of selected column states. */
   List<Integer> columnStates;

   /** Tracks the rung elements at a given column. */
   Map<GuiRllRung, List<GuiRllElement>> savedElements;

   /** Whether any affected rung has programmed elements past the first selected column. */
   private boolean significant;

   /**
    * Captures the information needed to undo/redo a "insert column" edit.
    *
    * @param program the program being editted
    * @param rungNumbers list of affected rungs
    * @param columns   list of selected columns
    * @param columnStates list of selected column states
    */
   public InsertColumnEdit(GuiRllProgram program, List<Integer> rungNumbers, List<Integer> columns,
                           List<Integer> columnStates) {
      super(program);
      this.rungNumbers = rungNumbers;
      List<GuiRllRung> rungs = new ArrayList<>();
      Map<GuiRllRung, List<GuiRllElement>> savedElements = new HashMap<>();
      // Only the first selected column is tested. If it is negative, nothing is captured and the
      // edit stays insignificant.
      int pos = columns.get(0);
      if (pos >= 0) {
         for (Integer n : rungNumbers) {
            GuiRllRung rung = (GuiRllRung)program.getRung(n);
            rungs.add(rung);
            List<GuiRllElement> tempElements = new ArrayList<>();
            for (Integer column : columns) {
               // Saves each rung's elements at the selected columns, in the order of columns, so
               // undo can put them back.
               GuiRllElement elementToCopy = (GuiRllElement)rung.getElement(column);
               tempElements.add(elementToCopy);
            }
            savedElements.put(rung, tempElements);
            // The edit is recorded only if some rung has programmed elements after the first
            // selected column.
            if (rung.getLastProgrammedElementPosition() > pos) {
               significant = true;
            }
         }
      }
      // When the edit is insignificant these fields stay null, so undo and redo cannot run on it.
      if (significant) {
         this.rungs = rungs;
         this.columns = columns;
         this.columnStates = columnStates;
         this.savedElements = savedElements;
         captureRungList(rungs);
      }
   }

   /**
    * Returns whether this "insert column" edit is significant.
    *
    * @return whether this "insert column" edit is significant
    */
   @Override
   public boolean isSignificant() {
      return significant;
   }

   /**
    * Removes the last element of all affected rungs and restores the saved elements at the selected columns.
    */
   @Override
   public void undo() {
      for (GuiRllRung rung : rungs) {
         // pos is computed once. Each step removes one element and adds one, so the rung keeps its
         // size and pos stays the last index.
         int pos = rung.sizeOfRung() - 1;
         List<GuiRllElement> elements = savedElements.get(rung);
         int numColumns = columns.size();
         for (int n = 0; n < numColumns; n++) {
            rung.removeElement(pos);
            rung.addElement(columns.get(n), (AdcRllElement)elements.get(n));
         }
      }
      LadderEditorScrollPane jsp = findLadderEditor();
      jsp.getLadderDocument().updateColumnCount();
      releaseLadderSets();
      super.undo();
      ClipboardAction.updateAllEnabled();
   }

   /**
    * Removes the elements at the selected columns of the affected rungs and appends empty elements for redo.
    */
   @Override
   public void redo() {
      int count = columns.size();
      for (GuiRllRung rung : rungs) {
         // Walks the columns from last to first, so removing a higher index does not move lower
         // indexes still to be removed. Appending null keeps the rung's width the same.
         ListIterator<Integer> it = columns.listIterator(count);
         while (it.hasPrevious()) {
            rung.removeElement(it.previous());
            rung.addElement(null);
         }
      }
      GridPanel gridPanel = findLadderEditor().getGridView2();
      gridPanel.getGrid2().updateColumnCount();
      releaseLadderSets();
      SelectionController selectionController = gridPanel.getEditor();
      // Moves the selection left by the number of removed columns, starting at the first selected
      // column.
      selectionController.shiftRows(rungNumbers, columns.get(0), -count);
      super.redo();
      ClipboardAction.updateAllEnabled();
   }

   /**
    * Gets the presentation name for logging.
    *
    * @return the presentation name for logging
    */
   @Override
   public String getPresentationName() {
      return "Insert Column";
   }
}
