/*
 * Clipboard and drag-and-drop support for whole ladder rungs. createDropLocation captures the grid
 * position and the current selection in a RungDropLocation. createExportData copies the selected
 * rungs into a RungClipboard, along with the user structures and tags their instructions
 * reference. importInto pastes a RungClipboard at the drop rung through pasteRungs, which
 * renumbers the rungs and records an InsertRungEdit. doExport, on a move, deletes the rungs still
 * listed in the drop location.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.grid.GridView;
import com.renlalio.apps.grid.SelectionController;
import com.renlalio.apps.pac.editor.TransferImportHandler;
import com.renlalio.apps.pac.undoedits.InsertRungEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.datatransfer.AdcTransferable;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.model.TagHostProvider;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.security.AdcAllowedModes;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import unnamed.AppLogger;
import unnamed.GadgetTransferHandler;
import unnamed.RungEditor;
import unnamed.TagDictionary;

public class RungTransferHandler extends TransferImportHandler {

	/**
	 * Holds copied rungs plus, for each user structure their instructions use, the set of tags
	 * referenced, so a paste can bring the structure definitions along.
	 */
	public static class RungClipboard implements TagHostProvider<AdcInstruction> {
		private Vector<GuiRllRung> rungs = new Vector<>();
		private Map<Structure,Set<AdcTag>> structureTags = new HashMap<>();
		void addRung(GuiRllRung rung, TagDictionary dictionary) {
			rungs.add(rung);
			// For each instruction, the tags of each structure are merged into that structure's
			// existing set, or into a new HashSet. Tags from many rungs therefore accumulate per
			// structure without duplicates.
			rung.getInstructions().forEach(inst ->
				inst.getUserStructures(dictionary)
					.forEach((str,tags) ->
						Stream.of(structureTags.get(str))
							.map(t -> t != null ? t : new HashSet<AdcTag>())
							.peek(t -> t.addAll(tags))
							.forEach(t -> structureTags.put(str, t))));
		}
		public Vector<GuiRllRung> getRungs() {
			return rungs;
		}
		@Override
		public AdcTagList getTagList() {
			return getDictionary().getTagList();
		}
		@Override
		public TagDictionary getDictionary() {
			// Rebuilt from structureTags on every call; getTagList goes through it too, so each
			// tag-list request builds a new dictionary.
			return buildDictionary(structureTags);
		}
		@Override
		public Collection<? extends Structure> getStructures() {
			return structureTags.keySet();
		}
		@Override
		public Set<AdcTag> getStructureTags() {
			return collectStructureTags(structureTags);
		}
		@Override
		public List<AdcInstruction> getTagHosts() {
			// Instructions of all rungs, flattened in rung order.
			return rungs.stream().flatMap(rung -> rung.getInstructions().stream()).collect(Collectors.toList());
		}
	}

	/**
	 * Snapshot of a drop point and the grid selection. startRung and rungCount are -1 when
	 * unknown. selectedRungs holds row indices, and selectedRanges holds {row, column} pairs
	 * ordered by the caller's comparator.
	 */
	protected static class RungDropLocation extends ClipboardDndHandler.PointDropLocation {
		private GuiRllProgram program;
		private int startRung;
		private int rungCount;
		private SortedSet<Integer> selectedRungs;
		private SortedSet<int[]> selectedRanges;
		protected RungDropLocation(GuiRllProgram program, Point dropPoint, int startRung, int rungCount, SortedSet<Integer> selRows, SortedSet<int[]> selRanges) {
			super(dropPoint);
			this.program = program;
			this.startRung = startRung;
			this.rungCount = rungCount;
			selectedRungs = selRows;
			// The caller's arrays are decremented in place and reused, not copied, so each range's
			// column drops by one. importInto therefore increments copies before passing ranges
			// back in.
			selectedRanges = new TreeSet<>(selRanges.comparator());
			for (int i[] : selRanges) {
				i[1]--;
				selectedRanges.add(i);
			}
		}
		public boolean isSelectionEmpty() {
			return selectedRanges == null || selectedRanges.isEmpty();
		}
		public boolean canPlaceAt(GuiRllProgram progDest, int rung) {
			// Placement is refused only in the same program, at a known start rung that is itself
			// one of the selected rungs.
			return progDest != program || startRung < 0 || !selectedRungs.contains(rung);
		}
		public void shiftRungs(GuiRllProgram progDest, int rung) {
			if (progDest == program) {
				int rungsAdded = selectedRungs.size();
				TreeSet<Integer> rng = new TreeSet<Integer>(selectedRungs.comparator());
				for (int i : selectedRungs) {
					// Rows after the insertion point move down by the number of selected rungs:
					// {2,5} with an insert at 3 becomes {2,7}. This keeps the indices valid for
					// the later move-delete.
					rng.add(i > rung ? i + rungsAdded : i);
				}
				selectedRungs = rng;
			}
		}
		public boolean canPlaceRangeAt(GuiRllProgram progDest, int rung, int col) {
			return progDest != program || startRung < 0 || rungCount < 0 || !selectedRanges.contains(new int[] {rung, col});
		}
		public void shiftRange(GuiRllProgram progDest, int rung, int numCols) {
			if (progDest == program) {
				TreeSet<Integer> rng = new TreeSet<>(selectedRungs.comparator());
				for (int i : selectedRungs) {
					rng.add(i > rung ? i + numCols : i);
				}
				selectedRungs = rng;
				TreeSet<int[]> rng2 = new TreeSet<>(selectedRanges.comparator());
				for (int[] i : selectedRanges) {
					// Only rows after the given rung shift, by numCols; columns are kept: {4,3}
					// with rung 2 and numCols 1 becomes {5,3}.
					rng2.add(new int[] { i[0] > rung ? i[0] + numCols : i[0], i[1] });
				}
				selectedRanges = rng2;
			}
		}
		public void removeRange(GuiRllProgram progDest, int rung, int col) {
			if (progDest == program) {
				selectedRanges.remove(new int[] { rung, col });
			}
		}
		public int getStartRung() {
			// Falls back in order to the first selected row, then the row of the first range, then
			// 0.
			return startRung >= 0 ? startRung : !selectedRungs.isEmpty() ? selectedRungs.first() : !selectedRanges.isEmpty() ? selectedRanges.first()[0] : 0;
		}
		public int getRungCount() {
			// Without a known count, the column of the last range is used, or 1 when no ranges
			// exist.
			return rungCount >= 0 ? rungCount : !selectedRanges.isEmpty() ? selectedRanges.last()[1] : 1;
		}
		public SortedSet<Integer> getSelectedRungs() {
			return selectedRungs;
		}
		public SortedSet<int[]> getSelectedRanges() {
			return selectedRanges;
		}
	}

	public static interface GridProvider {
		public GridPanel getGrid();
	}	

	@Override
	public boolean canImport(JComponent c, Transferable t, ClipboardDndHandler.PointDropLocation dl, ClipboardDndHandler.ActionState mode) {
		// Accepts any transferable offering the rung flavor, whatever the drop location.
		return DataFlavors.FlavorType.RUNGS.isSupportedBy(t);
	}

	@Override
	protected void doExport(JComponent source, Transferable data, ClipboardDndHandler.PointDropLocation dl, ClipboardDndHandler.ActionState mode) {
		RungDropLocation c = (RungDropLocation)dl;
		// Only a move deletes the source; a copy leaves it untouched.
		if (mode.isMove()) {
			GuiRllProgram prog = (GuiRllProgram)((GridProvider)source).getGrid().getGrid2().getProgram();
			try {
				if (DataFlavors.FlavorType.RUNGS.isSupportedBy(data)) {
					Vector<GuiRllRung> list = new Vector<GuiRllRung>();
					for (int i : c.getSelectedRungs()) {
						list.add((GuiRllRung)prog.getRung(i));
					}
					// Rung objects are gathered before deleting, so removing one rung cannot shift
					// the indices of the rest. Failures are logged, not rethrown.
					RungEditor.deleteRungsList(prog, list);
				}
			}
			catch (Exception e1) {
				AppLogger.logError(e1);
			}

		}
	}
	@Override
	protected Transferable createExportData(JComponent source, ClipboardDndHandler.PointDropLocation dl) {
		// Nothing is exported when the display state is 2 or editing is not allowed.
		if (PlcSessionManager.getDisplayState() == 2 || AdcAllowedModes.IsEditAllowed() != 0) return null;
		GridPanel grid = ((GridProvider)source).getGrid();
		GuiRllProgram program = (GuiRllProgram)grid.getGrid2().getProgram();
		RungDropLocation c = (RungDropLocation)dl;
		// Rungs are exported only when no cell ranges are selected; with cell ranges, this returns
		// null.
		if (c.isSelectionEmpty()) {
			TagDictionary dict = AdcSystem.getProject().getTagnameDictionary();
			RungClipboard cb = new RungClipboard();
			Vector<GuiRllRung> rungs = (Vector) program.getRungs();
			for (int row : c.getSelectedRungs()) {
				cb.addRung(rungs.get(row), dict);
			}
			return new AdcTransferable(cb, DataFlavors.FlavorType.RUNGS);
		}
		return null;
	}
	@Override
	public int getSourceActions(JComponent c) {
		// Only components that expose a grid can start a transfer.
		return c instanceof GridProvider ? COPY_OR_MOVE : NONE;
	}
	@Override
	protected boolean importInto(JComponent target, Object data, ClipboardDndHandler.PointDropLocation sref, ClipboardDndHandler.PointDropLocation dref, boolean useQuickCopy) {
		boolean cb = false;
		// Returns false at once in the same locked states that block export.
		if (PlcSessionManager.getDisplayState() == 2 || AdcAllowedModes.IsEditAllowed() != 0) return cb;
		GridPanel grid = ((GridProvider)target).getGrid();
		RungDropLocation c = (RungDropLocation)dref;
		GuiRllProgram prog = (GuiRllProgram)grid.getGrid2().getProgram();
		if (prog != null) {
			try {
				AdcProject proj = ProjectManager.getCurrentProject();
				int rungNumber = c.getStartRung();
				RungDropLocation offset = null;
				if (sref instanceof GadgetTransferHandler.GadgetDropLocation) {
					// A gadget source has no rung-based location, so one is built from the
					// destination's data. Column values are incremented first so the constructor's
					// decrement leaves them as they were.
					SortedSet<int[]> ranges = new TreeSet<>(c.getSelectedRanges().comparator());
					for (int[] r : c.getSelectedRanges()) {
						int[] copy = Arrays.copyOf(r, r.length);
						copy[1]++;
						ranges.add(copy);
					}
					offset = new RungDropLocation(prog, dref.getDropPoint(), rungNumber, c.getRungCount(), c.getSelectedRungs(), ranges);
				}
				else {
					offset = (RungDropLocation)sref;
				}
				// Pastes only clipboard rungs and never into the moved selection itself.
				if (data instanceof RungClipboard && (offset == null || offset.canPlaceAt(prog, rungNumber))) {
					Vector<?> v = ((RungClipboard)data).getRungs();
					if (v != null) {
						AdcTag.resetRetentiveStatus();
						// Retentive status is reset before the paste and checked after it; success
						// needs both the paste and the size check.
						cb = pasteRungs(grid, proj, prog, rungNumber, v, offset) && AdcTag.verifyRetentiveSize();
					}
				}
			}
			catch (Exception e1) {
				AppLogger.logError(e1);
			}
		}
		return cb;
	}
	@Override
	protected List<DataFlavors.FlavorType> getImportHandlers() {
		return Arrays.asList(DataFlavors.FlavorType.RUNGS);
	}
	private boolean pasteRungs(GridView grid, AdcProject proj, GuiRllProgram prog, int rungNumber, Vector<?> v, RungDropLocation offset) {
		RungDropLocation c = offset;
		boolean pasted = false;
		GuiRllRung rung;
		int number=0, subr=0;
		// A negative rung number pastes nothing and returns false.
		if (rungNumber >= 0) {
			rung = (GuiRllRung)prog.getRung(rungNumber);
			number = rung.getRungNumber();
			subr = rung.getSubRungNumber();
			Vector<GuiRllRung> list;
			if (v.firstElement() instanceof AdcRllRung) {
				boolean toSubrung = !v.isEmpty() && ((AdcRllRung)v.firstElement()).isSubRung();
				AdcInstruction inst = rung.getInstruction(rung.getLastProgrammedElementPosition());
				// A subrung paste is refused onto a main rung. It is also refused when the
				// target's last programmed instruction is a NULL instruction or spans more than
				// one rung.
				if (toSubrung && (rung.isMainRung() || inst != null && (inst instanceof AdcInst_NULL || inst.getNumRungs() > 1))) {
					return false;
				}
				RungEditor.applyProjectInstructions(v, proj);
				//Set rung numbers and create the edit
				if (!toSubrung) number--;				
				list = new Vector<>();
				for (GuiRllRung toRung : (Vector<GuiRllRung>)v) {
					list.add(toRung);
					if (toRung.isMainRung()) {
						toRung.setRungNumber(++number);
						subr = 0;
					}
					else {
						toRung.setRungNumber(number);
						toRung.setSubRungNumber(++subr);
					}
				}
				//Paste rungs list
				InsertRungEdit edit = new InsertRungEdit(prog, list);
				// The edit is recorded, and the drop location shifted, only if performEdit
				// succeeds.
				if (pasted = edit.performEdit()) {
					EditManager.recordEdit(edit);
					if (c != null) {
						c.shiftRungs(prog, rungNumber);
					}
				}
			}
		}
		return pasted;
	}

	protected RungDropLocation createDropLocation(JComponent source, TransferHandler.DropLocation dl) {
		GridPanel grid = ((GridProvider)source).getGrid();
		GuiRllProgram program = (GuiRllProgram)grid.getGrid2().getProgram();
		SelectionController ed = grid.getEditor();
		Point dp = dl != null ? dl.getDropPoint() : null;
		Point location = dp != null ? dp : grid.getEditorLocation();
		// Without a drop point, as in a keyboard paste, the editor location is used and the start
		// rung and column are -1.
		int startRung = dp != null ? grid.getRowAtPosition(dp.y) : -1;
		int c = dp != null ? grid.getColumnAt(dp.x) : -1;
		// The column is rounded to an odd value: column 4 gives 3 and column 5 gives 5. Column -1
		// gives -1, so getRungCount falls back to the selection.
		return new RungDropLocation(program, location, startRung, (c - 1) / 2 * 2 + 1, ed.getSelectedRows(), ed.getSelectedCells());
	}

	@Override
	protected ClipboardDndHandler.PointDropLocation getDnDLocation(JComponent c, TransferHandler.DropLocation dl) {
		return createDropLocation(c, dl);
	}

}
