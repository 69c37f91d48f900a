/*
 * Records inserting an instruction into the ladder, possibly across several rungs, so that it can
 * be undone and redone. The constructor walks each rung the instruction spans. For each one it
 * stores the original elements at the instruction's column and at its neighbour columns, along
 * with the elements that replace them. Both maps are keyed by {rung, column} and ordered by rung,
 * then column. Redo removes the original positions from last to first and then adds the new
 * elements in ascending order; undo does the reverse. Both directions update the in-use marks and
 * the FOR loop-name map, then refresh the column count.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.RllSubTypeMask;
import com.renlalio.common.model.instruction.AdcInst_FOR;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ResourceLoader;
import unnamed.TagUtils;
import com.renlalio.apps.grid.GridPanel;

/**
 * Facilitates undoing/redoing insertion of an instruction
 */
public class AddInstructionUndoEdit extends LadderRungEdit {

	private int rungIndex;
	private int elementIndex;
	private AdcInstruction instruction;
	/**
	 * Orders positions by rung, then by column: {2,5} comes before {2,7}, which comes before
	 * {3,0}.
	 */
	private Comparator<int[]> positionComparator = new Comparator<int[]>() {
		private int comparePositions(int[] a, int[] b) {

			final int d0 = a[0] - b[0];

			return d0 != 0
				? d0
				: a[1] - b[1];
		}

		@SuppressWarnings("synthetic-access")
		@Override
		public int compare(int[] o1, int[] o2) {

			return comparePositions(o1, o2);
		}
	};
	/**
	 * Because the maps use this comparator, two separate arrays with the same coordinates count as
	 * the same key.
	 */
	private TreeMap<int[], AdcRllElement> originalElements = new TreeMap<int[], AdcRllElement>(positionComparator);
	private TreeMap<int[], AdcRllElement> newElements = new TreeMap<int[], AdcRllElement>(positionComparator);
	private String instructionName = null;

	/**
	 * Provide the index of the instruction within the ladder
	 */
	public AddInstructionUndoEdit(GuiRllProgram ladder, int rung, int element, AdcInstruction instruction){
		super(ladder, (GuiRllRung)ladder.getRung(rung));
		
		this.ladder = ladder;
		this.rungIndex = rung;
		this.elementIndex = element;
		this.instruction = instruction;

		// The instruction stays marked unused until redo marks it in use.
		this.instruction.setInUse(false);
		
		instructionName = instruction.getInstructionName(); 
		
		AdcInst_NULL nullInstruction;
		final int[] positions = instruction.getRungPlacements();
		// The last placement value bounds the loop over spanned rungs: a value of 3 covers rung,
		// rung+1 and rung+2.
		final int maxRung = positions[positions.length - 1];
		
		for (int r = 0; r < maxRung; r++) {
			
			int mRung = rung + r, 
				mElementLeft = element - 1,
				mElement = element,
				mElementRight = element + 1;
			int[] posL = new int[] {mRung, mElementLeft},
				pos0 = new int[] {mRung, mElement},
				posR = new int[] {mRung, mElementRight};
			
			AdcRllElement elL = ladder.getElement(mRung, mElementLeft),
				el0 = ladder.getElement(mRung, mElement),
				elR = ladder.getElement(mRung, mElementRight);

			originalElements.put(pos0, el0);
			
			AdcInstruction ins;
			// Rungs after the first get a placeholder NULL instruction carrying its offset r
			// instead of the real instruction.
			if (r > 0) {
				nullInstruction = new AdcInst_NULL();
				nullInstruction.setPosition(r);
				ins = nullInstruction;
			}
			else {
				ins = instruction;
			}
			// The left neighbour is recorded only on the first rung. A negative mask keeps the
			// existing element; otherwise it is replaced by a control of that mask type.
			if (!(ins instanceof AdcInst_NULL)) {
				
				originalElements.put(posL, elL);
				int mask = RllSubTypeMask.getMaskedSubTypeEdge(this.ladder, mRung, mElementLeft);
				AdcRllElement newElement = mask < 0 
						? elL
						: GuiRllElement.ofControlType(mask);
				newElements.put(posL, newElement);
			}
			
			newElements.put(pos0, GuiRllElement.ofInstruction(ins));
			
			// Unless the instruction is terminal, the right neighbour is recorded on every spanned
			// rung, using the same mask rule.
			if (!instruction.isTerminal()) {
				
				originalElements.put(posR, elR);
				int mask = RllSubTypeMask.getMaskedSubType8(this.ladder, mRung, mElementRight);
				AdcRllElement newElement = mask < 0 
						? elR
						: GuiRllElement.ofControlType(mask);
				newElements.put(posR, newElement);
			}
		}
	}

	@Override
	public void undo() {
		
		// Walks the positions from highest to lowest, so removing by index leaves the lower
		// positions still pending at their original indices.
		for (ListIterator<int[]> it = new ArrayList<int[]>(newElements.keySet()).listIterator(newElements.size()); it.hasPrevious(); ) {
			
			int[] position = it.previous();
			int mRung = position[0], mElement = position[1];
			
			ladder.getRung(mRung).removeElement(mElement);
		}

		// The inserted instruction is unmarked before the originals are restored, and each
		// restored instruction is re-marked individually.
		TagUtils.markInstructionUnused(instruction);
		
		// Ascending order re-adds elements left to right and rung by rung, so each index refers to
		// the rebuilt layout.
		for (int[] position : originalElements.keySet()) {
			
			int mRung = position[0], mElement = position[1];
			AdcRllElement element = originalElements.get(position);
			ladder.getRung(mRung).addElement(mElement, element);
			
			if (element != null && element.containInstruction()) {
				
				TagUtils.markInstructionInUse(element.getInstruction());
			}
		}

		if (instruction instanceof AdcInst_FOR) {

			ProjectManager.getInstructionMap().remove(
					((AdcInst_FOR)instruction).getLoopName());
		}
		
		findLadderEditor().getGrid().getGrid2().updateColumnCount();

		// Unlike AddControlUndoEdit, ladder sets are always released on undo.
		releaseLadderSets();
		super.undo();
	}

	@Override
	public void redo() {
		
		// Same descending removal as undo. Each removed original instruction is marked unused
		// because the new layout replaces it.
		for (ListIterator<int[]> it = new ArrayList<int[]>(originalElements.keySet()).listIterator(originalElements.size()); it.hasPrevious(); ) {
			
			int[] position = it.previous();
			int mRung = position[0], mElement = position[1];
			
			ladder.getRung(mRung).removeElement(mElement);
			
			AdcRllElement element = originalElements.get(position);
			if (element != null && element.containInstruction()) {
				
				TagUtils.markInstructionUnused(element.getInstruction());
			}
		}

		for (int[] position : newElements.keySet()) {
			
			int mRung = position[0], mElement = position[1];
			ladder.getRung(mRung).addElement(mElement, newElements.get(position));
		}

		TagUtils.markInstructionInUse(instruction);
		
		if (instruction instanceof AdcInst_FOR) {
			
			Map<String, AdcInstruction> forInstructionList = ProjectManager.getInstructionMap();
			String loopName = ((AdcInst_FOR)instruction).getLoopName();
			// Only a non-empty loop name not already registered is added.
			if (loopName != null && loopName.length() > 0 && !forInstructionList.containsKey(loopName))
				forInstructionList.put(loopName, (AdcInst_FOR)instruction);
		}
		
		GridPanel gridPanel = findLadderEditor().getGrid();
		
		gridPanel.getGrid2().updateColumnCount();
		// Puts the cursor on the instruction's first rung and column.
		gridPanel.getEditor().selectCell(rungIndex, elementIndex);
		super.redo();
	}

	@Override
	public String getPresentationName() {
		// The label embeds the instruction name captured at construction, so it stays the same
		// even if the instruction changes later.
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_INSTRUCTION", instructionName); //$NON-NLS-1$//$NON-NLS-2$ 
	}

	@Override
	public String getUndoPresentationName() {
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "REMOVE_INSTRUCTION", instructionName); //$NON-NLS-1$//$NON-NLS-2$ 
	}

	@Override
	public String getRedoPresentationName() {
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_INSTRUCTION", instructionName); //$NON-NLS-1$//$NON-NLS-2$ 
	}
	
}
