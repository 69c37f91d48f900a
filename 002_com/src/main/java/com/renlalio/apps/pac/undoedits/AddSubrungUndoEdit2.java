package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.action.ClipboardAction;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.undo.CannotRedoException;

import unnamed.RungLimitException;
import unnamed.ResourceLoader;
import unnamed.RungEditor;

/**
 * Reinsert new subrung(s) -- inserted as a single undo operation
 */
public class AddSubrungUndoEdit2 extends LadderRungEdit {

	private Vector<GuiRllRung> newRungs = new Vector<GuiRllRung>();
	/**
	 * Row indices just below each source rung; redo shifts editor rows from these.
	 */
	private List<Integer> rungNumbers = new ArrayList<Integer>();
	/**
	 * Distinct rung numbers of the source rungs.
	 */
	private SortedSet<Integer> rungNumberSet = new TreeSet<Integer>();
	
	/**
	 * Creates a new subrung below each of the given rung indices and
	 * captures it for undo/redo.
	 */
	public AddSubrungUndoEdit2(GuiRllProgram owner, SortedSet<Integer> rungIndexSet) {
		super(owner);
		// Set up the rung numbers list
		for (Integer rnI: rungIndexSet )
			rungNumbers.add(rnI + 1);		
		
		// Counts subrungs added per rung number so several sources on the same rung get
		// consecutive subrung numbers.
		HashMap<Integer, Integer> subrungCounts = new HashMap<Integer, Integer>();
		for (Integer whichRungI: rungIndexSet) {
			AdcRllRung sourceRung = ladder.getRung(whichRungI);
			int rungNumber = sourceRung.getRungNumber();
			rungNumberSet.add(rungNumber);
			Integer subrungCount = subrungCounts.get(rungNumber);
			if (subrungCount == null)
				subrungCount = 1;
			// First new subrung of a rung number is the source's subrung + 1, the next + 2. E.g.
			// two sources of rung 5 at subrung 0 give subrungs 1 and 2.
			GuiRllRung newRung = new GuiRllRung(rungNumber, sourceRung.getSubRungNumber() + subrungCount, -1);
			// The new subrung takes on the source's disabled state.
			newRung.setDisabled(sourceRung.getDisabled());
			subrungCounts.put(rungNumber, ++subrungCount);
			
			newRungs.add(newRung);
			captureRungOrBlock(newRung);
		}
	}

	/**
	 * Removes inserted subrung(s)
	 */
	@Override
	public void undo() {
		ladder.removeRungs(newRungs);
		
		releaseLadderSets();
		super.undo();
		ClipboardAction.updateAllEnabled();
	}
	
	/**
	 * Reinsert the subrung(s)
	 */
	@Override
	public void redo() {
		boolean redone = true;
		try {
			for( GuiRllRung rungI : newRungs ) 
				ladder.reinsertRung(rungI);
			// Editor rows below each insert point move down by one to follow the reinserted rungs.
			findLadderEditor().getGrid().getEditor().shiftRungRows(rungNumbers, 1);
		} catch (RungLimitException me) {
			// A RungLimitException from reinsertion or shifting is shown as the rung-limit error. Redo then
			// fails before super.redo runs.
			RungEditor.showRungLimitError(findLadderEditor());
			throw new CannotRedoException();
		}
		
		if (redone) {
			super.redo();
			ClipboardAction.updateAllEnabled();
		} else
			throw new CannotRedoException();
	}

	@Override
	public String getPresentationName(){
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_SUBRUNG");  //$NON-NLS-1$//$NON-NLS-2$ 
	}
}
