/*
 * A search result that points at an instruction on a ladder rung. It builds a label from rung and
 * column, selects its task and moves the view to its location when chosen, and sorts by position.
 * It cannot be replaced, and it matches no filter or tag.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ControllerEvent;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.tag.AdcAbstractTag;

public class RungInstructionResult extends TaskItem {
	
	RungInstructionResult(AdcTask task, AdcRllRung rung, AdcInstruction instruction, 
			int row, int col, RootNode scope) {
		super("", task, rung, instruction, row, col, scope);
	}
	
	@Override
	public String getLabel() {
		int subRung = rung.getSubRungNumber();
		
		// Rung numbers are shown one-based, a sub-rung is appended only when it is above 0, and
		// the column is col / 2 + 1, so col 4 shows as Column 3.
		return instructionName + ", Rung " + (rung.getRungNumber() + 1) + (subRung > 0 ? ("." + subRung) : "") 
				+ ", Column " + ((col / 2) + 1);
	}
	
	@Override
	public void select() {
		ProjectManager.selectTask(task);
		// The task is selected first, then a LOCATION event carries the row and column to the
		// view.
		ViewDispatcher.dispatch( 
				new ControllerEvent(new int[] { row, col }, ControllerEvent.ControllerAction.LOCATION));
	}
	
	public int compareByPosition(TaskItem item) {
		// Keys are given as pairs of this item and the other item, row before column.
		return compareKeys(new Comparable[] { Integer.valueOf(row), Integer.valueOf(item.getRow()), 
				Integer.valueOf(col), Integer.valueOf(item.getCol()) });
	}
	
	@Override
	public String validateReplacement(AdcAbstractTag newTag) { 
		return null; // Not an item that can be replaced
	}

	@Override
	public boolean matchesFilter(AdcAbstractTag tag, String name,
			String parentTag, boolean includeReplacements) {
		return false;
	}

	@Override
	public boolean matchesTag(AdcAbstractTag tag) {
		return false;
	}

	@Override
	public int compareTo(TaskItem o) {
		return compareByPosition(o);
	}
}
