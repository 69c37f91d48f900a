/*
 * Rebuilds the ladder rungs of each task from its laid-out block model and applies the result as
 * undoable edits. formatRungs turns each task's list of LadderNode blocks into fresh rungs and
 * keeps the end rung and everything after it. applyRungChanges then diffs the old and new programs
 * by rung number and records only the rungs that differ. Layout runs through placeBranchRungs and
 * reserveSpace, which fill rows cell by cell and note, in the two per-task placement maps,
 * instructions that several branches reach; those maps are read when rungs are reinserted. All
 * tasks' edits share one undo group.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.Copyable.ModelLock;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.apps.pac.undoedits.InsertRungEdit;
import com.renlalio.apps.pac.undoedits.LadderRungEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.RllSubTypeMask;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.AppSettings;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.IntStream;

import unnamed.AbstractLink;
import unnamed.AppLogger;
import unnamed.Diff;
import unnamed.LadderNode;
import unnamed.RungLimitException;
import unnamed.ProgramDiffer;
import unnamed.RungEditor;
import unnamed.TreeLink;

public class FormatRungsAction extends AppAction {
   private static FormatRungsAction instance = null;

   public static synchronized FormatRungsAction getInstance() {
      return instance == null ? (instance = new FormatRungsAction()): instance;
   }

   protected FormatRungsAction() {
      super("Format Rungs");
   }

   /**
    * Formatting happens only through formatRungs.
    */
   @Override
   public void performAction(ActionEvent evt) {
      // do nothing
   }

   /**
    * Per-task state, cleared before each task: the multi-row instructions of each rung number, and
    * the rows each such instruction occupies within its rung.
    */
   private HashMap<Integer,Set<AdcInstruction>> placementsByRung = new HashMap<Integer,Set<AdcInstruction>>();
   private HashMap<AdcInstruction,TreeSet<Integer>> placementsByInstruction =
      new HashMap<AdcInstruction,TreeSet<Integer>>();

   public void formatRungs(AdcProject project) {
      AdcTask originalTask = ProjectManager.getCurrentTask();
      try {
         EditManager.beginGroup();

         for (AdcTask t: project.getTasks()) {
            if (t.getScanOption() == 3) continue;
            GuiRllProgram program = (GuiRllProgram) t.getProgram();

            // Each task is selected before its program is edited, and the task current on entry is
            // selected again afterwards.
            ProjectManager.selectTask(t);
            placementsByRung.clear();
            placementsByInstruction.clear();

            List dataModel = program.getDataModel();
            if (dataModel != null) {
               if (AppSettings.getOptimizesRungLength())
                  limitRungWidths(dataModel);
               GuiRllProgram newRungs = buildRungsFromBlocks(dataModel);
               // Rungs from the first block index of the end rung through the last are appended
               // unchanged to the rebuilt list.
               int eofRungIndex = program.getFirstEndRungIndex();
               if (eofRungIndex >= 0) {
                  List rungBlocks = program.getRungBlockIndices(eofRungIndex);
                  try {
                     int blockIndex = (Integer) rungBlocks.get(0);
                     for (int i = blockIndex, cnt = program.sizeOfRungs();
                          i < cnt; i++)
                        newRungs.addRung(program.getRung(i));
                  }
                  catch (RungLimitException e) {
                     // A failure here fails the whole format, so the outer group is cancelled.
                     throw new IllegalStateException(e);
                  }
               }

               applyRungChanges(program, newRungs);

               // With the model cleared, a later formatRungs skips this task until a model is set
               // again.
               program.setDataModel(null);
            }
         }

         ProjectManager.selectTask(originalTask);

         EditManager.endGroup();
      }
      catch (Exception e) {
         // Any failure cancels the whole outer group, reselects the original task and is logged;
         // the caller's compile, save or transfer goes on unformatted.
         EditManager.cancelGroup();
         ProjectManager.selectTask(originalTask);
         AppLogger.logError(e);
      }
   }

   private void applyRungChanges(AdcRllProgram baseProgram, AdcRllProgram refinedProgram) {
      GuiRllProgram oldRungs = (GuiRllProgram) baseProgram, newRungs = (GuiRllProgram) refinedProgram;

      // Does nothing without a new program. Edits go into a nested group opened by a recorded step
      // that locks the old program and closed by one that releases it, each paired with its
      // opposite.
      if (newRungs != null) {
         ProgramDiffer differ = new ProgramDiffer(new AnalogyOptions());
         ProgramDiffer.DiffList diffs = differ.diffPrograms(oldRungs, newRungs).getRungNumberDiffs();

         // A rung number can span several sub-rung rows; grouping them lets a delete remove every
         // row of that rung.
         HashMap<Integer,Vector<GuiRllRung>> rungSetsByBaseNum =
            new HashMap<Integer,Vector<GuiRllRung>>();
         for (AdcRllRung r: baseProgram.getRungs()) {
            int rungNum = r.getRungNumber();
            Vector<GuiRllRung> rungSet = rungSetsByBaseNum.get(rungNum);
            if (rungSet == null)
               rungSetsByBaseNum.put(rungNum, (rungSet = new Vector<GuiRllRung>()));
            rungSet.add((GuiRllRung) r);
         }

         EditManager.beginGroup();
         final ModelLock[] pm = { null };
         // Closes the held lock, if any, and clears the slot, so a second run does nothing.
         Runnable unlock = () -> IntStream.of(0).filter(l -> pm[l] != null).peek(
            l -> pm[l].close()).forEach(l -> pm[l] = null);
         if (!EditManager.performAndRecordActions(() -> pm[0] = oldRungs.lock(true), () -> unlock.run())) {
            EditManager.cancelGroup();
            throw new IllegalStateException();
         }

         boolean changesMade = false;

         // Diff values are one-based rung numbers, hence the minus one: old value 5 addresses base
         // rung 4. CHANGE deletes the old rung, then falls through to INSERT; DELETE stops after
         // deleting.
         for (ProgramDiffer.DiffEntry entry: (Iterable<ProgramDiffer.DiffEntry>) diffs) {
            Diff.OpType op = entry.getOperation();
            switch (op) {
            case CHANGE:
            case DELETE:
               RungEditor.deleteRungsList(oldRungs, rungSetsByBaseNum.get(((Integer) entry.getOldValue()) - 1));
               changesMade = true;
               if (op == Diff.OpType.DELETE) break;
            case INSERT:
               int rn = ((Integer) entry.getNewValue()) - 1;
               // The whole block of rows for rung rn in the new program goes in as one recorded
               // edit.
               Vector<GuiRllRung> rs = (Vector<GuiRllRung>) newRungs.getRungBlock(
                  newRungs.findRungIndex(rn));
               if (!EditManager.performAndRecord(new
                                    InsertRungEdit(oldRungs, rs))) {
                  EditManager.cancelGroup();
                  throw new IllegalStateException();
               }
               // Instructions spanning several rows of the inserted rung get a recorded placement
               // change. Any failed record cancels this group and throws, which also cancels the
               // outer group in formatRungs.
               if (placementsByRung.containsKey(rn)) {
                  for (AdcInstruction i: placementsByRung.get(rn)) {
                     TreeSet<Integer> plmt = placementsByInstruction.get(i);
                     if (!EditManager.performAndRecord(
                            new RungPlacementUndo((GuiRllProgram) baseProgram, rn, i, plmt))) {
                        EditManager.cancelGroup();
                        throw new IllegalStateException();
                     }
                  }
               }
               changesMade = true;
            }
         }
         
         // With no changes the group is cancelled quietly; only a failed release record after real
         // changes is an error.
         if (!changesMade || !EditManager.performAndRecordActions(() -> unlock.run(),
            () -> pm[0] = oldRungs.lock(true))) {
            EditManager.cancelGroup();
            if (changesMade) throw new IllegalStateException();
         }
         else EditManager.endGroup();
      }
   }

   /**
    * Each distinct leaf wider than the last element position gives back the excess: width 14
    * against a limit of 10 calls allocateSpace(4, true).
    */
   private void limitRungWidths(List<LadderNode> blocks) {
      HashSet<LadderNode> nodes = new HashSet<LadderNode>();
      for (LadderNode block: blocks)
         collectLeafBlocks(block, nodes);

      int rungW = AppSettings.getLastElementPosition();
      for (LadderNode n: nodes)
         if (n.getWidth() > rungW)
            n.allocateSpace(n.getWidth() - rungW, true);
   }

   private static void collectLeafBlocks(LadderNode baseBlock, Set<LadderNode> acc) {
      if (baseBlock.isLeaf()) acc.add(baseBlock);
      else {
         for (AbstractLink l: baseBlock.getBranches())
            collectLeafBlocks(l.getSettings(), acc);
      }
   }

   /**
    * Each top-level block becomes one rung number, counted from 0 in list order, spread over as
    * many sub-rung rows as its branches need. All rows share the block's disabled flag; only row 0
    * carries its comment.
    */
   private GuiRllProgram buildRungsFromBlocks(List<LadderNode> blocks) {
      Vector<GuiRllRung> rungs = new Vector<GuiRllRung>();

      int rn = 0;
      for (LadderNode block: blocks) {
         Vector<GuiRllRung> blockRungs = new Vector<GuiRllRung>();
         HashMap<AdcInstruction,TreeSet<Integer>> placements = new HashMap<AdcInstruction,TreeSet<Integer>>();

         for (AbstractLink b: block.getBranches())
            placeBranchRungs(b, blockRungs, placements);

         int srn = 0;
         for (GuiRllRung r: blockRungs) {
            r.setRungNumber(rn);
            r.setSubRungNumber(srn);
            r.setDisabled(block.isDisabled());
            if (srn == 0) r.setComment(block.getComment());
            srn++;
         }

         // For an instruction reached on several rows, the rows below its top entry down to its
         // bottom one get NULL instructions at the top entry's column, numbered by distance from
         // the top. Entries at rows 2 and 4, column 9, give NULLs on rows 4 and 3 with positions 2
         // and 1, and rows {2, 4} are stored. Sorting by row first holds while rows stay below
         // 32768.
         if (!placements.isEmpty()) {
            placementsByRung.put(rn, placements.keySet());

            for (AdcInstruction i: placements.keySet()) {
               TreeSet<Integer> pl = placements.get(i);
               // placements are packed as (row << 16) | column
               int bottom = pl.last() >>> 16;
               int ci = pl.first();
               int top = ci >>> 16;
               int col = ci & 0x0000FFFF;
               
               for (int p = bottom; p > top; p--) {
                  AdcInst_NULL n = new AdcInst_NULL();
                  n.setPosition(p - top);
                  blockRungs.get(p).setInstruction(n, col);
               }

               TreeSet<Integer> rs = new TreeSet<Integer>();
               for (Integer p: pl) rs.add(p >>> 16);
               placementsByInstruction.put(i, rs);
            }
         }

         rungs.addAll(blockRungs);
         rn++;
      }

      GuiRllProgram out = new GuiRllProgram();
      out.setRungs(new Vector<AdcRllRung>(rungs));
      return out;
   }

   /**
    * Places the settings node's unplaced child branches before this branch; the dirty flag keeps a
    * branch reached twice from being placed twice. A leaf without a position takes the row count
    * at that moment.
    */
   private void placeBranchRungs(AbstractLink b, Vector<GuiRllRung> rungs, HashMap<AdcInstruction,TreeSet<Integer>> placements) {
      LadderNode head = b.getHead();
      LadderNode settings = b.getSettings();

      for (AbstractLink b2: settings.getBranches())
         if (!b2.isDirty())
            placeBranchRungs(b2, rungs, placements);

      b.setDirty(true);

      int baseRow = rungs.size();
      if (settings.isLeaf() && settings.getPosition() < 0)
         settings.setPosition(baseRow);

      // The branch spans from the head's width column to the settings node's width column. A leaf
      // always starts on a new row; otherwise the search starts at the larger of the two nodes'
      // positions.
      int col1 = head.getWidth(), col2 = settings.getWidth();
      int row = settings.isLeaf() ? baseRow :
         Math.max(head.getPosition(), settings.getPosition());

      int col = -1;
      // Looks for a row whose columns strictly between col1 and col2 are empty; for a head's first
      // branch, columns 0 through col1 must be empty too. The test runs after row++, so a hit
      // leaves row one past the free row, which the else undoes. With no hit, a padded row is
      // appended at index baseRow.
      findSpace: for (; row < baseRow && col < col2; row++) {
         GuiRllRung r = rungs.get(row);
   
         if (b == head.getBranches().get(0)) {
            for (col = 0; col <= col1 && r.getElement(col) == null; col++);
            if (col <= col1 && r.getElement(col) != null)
               continue findSpace;
         }
   
         for (col = col1 + 1; col < col2 && r.getElement(col) == null; col++);
      }
   
      if (col < col2) {
         GuiRllRung b2 = new GuiRllRung();
         b2.padElements();
         rungs.add(b2);
      } else row--;

      // The head's position becomes its first branch's row, the stop for the vertical fill in
      // reserveSpace.
      if (b == head.getBranches().get(0)) head.setPosition(row);

      reserveSpace((TreeLink) b, rungs, row, col1, col2, placements);
   }

   /**
    * Draws branch b on row: element 7 across the inner columns, its instructions at their
    * low-16-bit columns, and connectors at col1 and col2. Connectors are OR-ed with the subtype
    * already in the cell, so branches meeting in one cell share it.
    */
   private void reserveSpace(TreeLink b, Vector<GuiRllRung> rungs, int row,
      int col1, int col2, HashMap<AdcInstruction,TreeSet<Integer>> placements) {
      GuiRllRung r = rungs.get(row);

      for (int col = col1 + 1; col < col2; col++)
         r.setControlElement(7, col);

      Map<Integer,AdcInstruction> insts = b.getInstructions();
      for (Integer pos: insts.keySet())
         r.setInstruction(insts.get(pos), pos & 0x0000FFFF);

      LadderNode s = b.getHead(), c = b.getSettings();
      List sibs = s.getBranches(), kids = c.getChildren();

      // Left connector: 7 when the head has no children, else 1, 3 or 4 for the first, last or a
      // middle sibling. The right side picks 2, 5 or 6 the same way among the settings node's
      // children.
      int leftType = s.hasNoChildren() ? 7 :
         (b == sibs.get(0)) ? 1 :
         (b == sibs.get(sibs.size() - 1)) ? 3 :
         4;
      int rightType;
      if (b == kids.get(0)) rightType = 2;
      else if (b == kids.get(kids.size() - 1))
         rightType = 5;
      else rightType = 6;

      AdcRllElement oldLeft = r.getElement(col1);
      r.setControlElement(RllSubTypeMask.maskToSubType(RllSubTypeMask.subTypeToMask(oldLeft == null ? 0 : oldLeft.getSubType()) | RllSubTypeMask.subTypeToMask(leftType)), col1);

      // Only the first child branch draws a leaf's instruction; when several branches reach it,
      // each adds its row and col2 to that instruction's placement set.
      if (c.isLeaf()) {
         AdcInstruction i = c.getInstruction();

         if (b == kids.get(0))
            r.setInstruction(i, col2);

         if (kids.size() > 1) {
            TreeSet<Integer> pl = placements.get(i);
            if (pl == null) placements.put(i, (pl = new TreeSet<Integer>()));
            pl.add((row << 16) | col2);
         }
      }
      else {
         AdcRllElement oldRight = r.getElement(col2);
         r.setControlElement(RllSubTypeMask.maskToSubType(RllSubTypeMask.subTypeToMask(oldRight == null ? 0 : oldRight.getSubType()) | RllSubTypeMask.subTypeToMask(rightType)), col2);
      }

      // Fills element 8 upward from the row above, stopping short of the head's row or at the
      // first occupied cell.
      if (!s.hasNoChildren()) {
         int col = s.getWidth(), top = s.getPosition();
         for (int row2 = row - 1; row2 > top; row2--) {
            GuiRllRung r2 = rungs.get(row2);
            if (r2.getElement(col) != null) break;
            r2.setControlElement(8, col);
         }
      }
      // Fills element 8 upward through the settings node's row; the first occupied cell instead
      // gets mask bit 4 OR-ed in and ends the fill.
      if (!c.isLeaf()) {
         int col = c.getWidth(), top = c.getPosition();
         for (int row2 = row - 1; row2 >= top; row2--) {
            GuiRllRung r2 = rungs.get(row2);
            AdcRllElement e = r2.getElement(col);
            if (e == null) r2.setControlElement(8, col);
            else {
               r2.setControlElement(RllSubTypeMask.maskToSubType(RllSubTypeMask.subTypeToMask(e.getSubType()) | 4), col);
               break;
            }
         }
      }
   }

   /**
    * Undoable change of an instruction's rung placements, tied to the rung edit of the rung at
    * rungIndex.
    */
   private class RungPlacementUndo extends LadderRungEdit {
      private AdcInstruction instruction;
      private int[] originalPlacements, newPlacements;

      protected RungPlacementUndo(GuiRllProgram program, int rungIndex, AdcInstruction i, TreeSet<Integer> plmt) {
         super(program, (GuiRllRung) program.findRung(rungIndex));
         this.instruction = i;
         originalPlacements = i.getRungPlacements();
         newPlacements = new int[plmt.size()];
         // New placements are rebased so the first row becomes 1: rows {2, 4} give {1, 3}.
         int firstRung = plmt.first() - 1;
         int x = 0;
         for (Integer rn: plmt)
            newPlacements[x++] = rn - firstRung;
      }

      @Override
      public void undo() {
         instruction.setRungPlacements(originalPlacements);
         super.undo();
      }

      @Override
      public void redo() {
         instruction.setRungPlacements(newPlacements);
         super.redo();
      }
   }
}
