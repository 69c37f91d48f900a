/*
 * Records replacing the element at one column of one ladder rung with a new control element, so
 * the change can be undone and redone. The constructor captures the rung, the column and the
 * element currently there. Redo writes the new element, which is null when controlType is not
 * positive, and undo writes the old one back. When the replaced element holds an instruction, each
 * direction also updates the bookkeeping for it in opposite ways: the in-use mark, the FOR
 * loop-name map, drive read/write flags, counter and timer references, or a validation event.
 * After each change the column count is refreshed, the cursor is optionally handled, and the
 * clipboard actions are re-enabled.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.grid.SelectionController;
import com.renlalio.apps.pac.action.ClipboardAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewEvents.ProjectViewEvent;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.common.model.instruction.AdcGsDriveData;
import com.renlalio.common.model.instruction.AdcInst_CNT;
import com.renlalio.common.model.instruction.AdcInst_FOR;
import com.renlalio.common.model.instruction.AdcInst_GSR;
import com.renlalio.common.model.instruction.AdcInst_GSW;
import com.renlalio.common.model.instruction.AdcInst_SGCNT;
import com.renlalio.common.model.instruction.AdcInst_SGJMP;
import com.renlalio.common.model.instruction.AdcInst_SGRST;
import com.renlalio.common.model.instruction.AdcInst_TMR;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.util.Map;

import unnamed.ResourceLoader;
import unnamed.TagUtils;

/**
 * Facilitates undo/redo of adding a control that is not part of an instruction
 * 
 */
public class AddControlUndoEdit extends LadderRungEdit {

	private GuiRllRung rung;
	private int column;
	private AdcRllElement oldElement;
	private AdcRllElement newElement;
	/**
	 * When true, redo moves the cursor through moveCursor.
	 */
	private boolean cursorOnRedo;
	/**
	 * When true, undo calls releaseLadderSets.
	 */
	private boolean cursorOnUndo;
	/**
	 * Optional {row, column} pair from the varargs; an empty array makes moveCursor clamp to the
	 * grid instead.
	 */
	private int[] cursorPosition;
	
	/**
	 * Provide the location and type of control that was inserted
	 */
	public AddControlUndoEdit(GuiRllProgram ladder, int row, int col, int controlType, int... cursorPosition){
		// Turns on cursor handling for both redo and undo.
		this(ladder, row, col, controlType, true, true, cursorPosition);
	}
	/**
	 * Provide the location and type of control that was inserted
	 */
	public AddControlUndoEdit(GuiRllProgram ladder, int row, int col, int controlType, boolean cursorOnUndo, int... cursorPosition){
		// Starts with cursor moving off for redo until markCursorForRedo is called; the caller
		// chooses the undo behaviour.
		this(ladder, row, col, controlType, false, cursorOnUndo, cursorPosition);
	}

	private AddControlUndoEdit(GuiRllProgram ladder, int row, int col, int controlType, boolean cursorOnRedo, boolean cursorOnUndo,  int... cursorPosition){
		super(ladder, (GuiRllRung)ladder.getRung(row));
		this.rung = (GuiRllRung)ladder.getRung(row);
		this.column = col;
		this.cursorPosition = cursorPosition;
		// Read before any change is stored, so undo restores whatever sat at the column when the
		// edit was built.
		this.oldElement = rung.getElement(column);
		// A non-positive controlType leaves newElement null, so redo empties the cell and both
		// undo and redo labels become empty strings.
		if (controlType > 0)
			this.newElement = new GuiRllElement(1, controlType, null);
		
		this.cursorOnRedo = cursorOnRedo;
		this.cursorOnUndo = cursorOnUndo;
	}

	/**
	 * Enables cursor moving for later redos and applies it now, after refreshing the column count
	 * so the target cell exists in the grid.
	 */
	public void markCursorForRedo() {
		this.cursorOnRedo = true;
		findLadderEditor().getLadderDocument().updateColumnCount();
		moveCursor();
	}
	
	/**
	 * We could border on making a trivial edit if the new element is the same
	 * as the old one.
	 * @return true if something actually changed
	 */
	@Override
	public boolean isSignificant() {
		// This is a reference comparison. A positive controlType always builds a fresh element, so
		// this is false only when no new element was made and the column was already empty.
		return newElement != oldElement;
	}
	
	@Override
	public void undo() {
		
		rung.setElement(oldElement, column);
		// Only instruction elements carry project bookkeeping; restoring one re-registers it as in
		// use.
		if ( oldElement != null && oldElement.isInstructionElement() ) {
			TagUtils.markInstructionInUse(oldElement.getInstruction());
			if (oldElement.getInstruction() instanceof AdcInst_FOR) {
				AdcInst_FOR forInstruction = (AdcInst_FOR)oldElement.getInstruction();
				Map<String, AdcInstruction> forInstructionList = ProjectManager.getInstructionMap();
				// The loop name is put back only if it is absent, so an entry already registered
				// under that name is kept.
				if (!forInstructionList.containsKey(forInstruction.getLoopName()))
					forInstructionList.put(forInstruction.getLoopName(), forInstruction);
			} 
			// VALIDATE CHANGED INSTRUCTION
			else if (oldElement.getInstruction() instanceof AdcInst_SGJMP ||
					oldElement.getInstruction() instanceof AdcInst_SGRST) {
				// Jump and reset instructions update no references; they trigger a VALIDATED
				// project view event instead.
				ViewDispatcher.dispatch(new ProjectViewEvent(null, ProjectViewEvent.ProjectViewAction.VALIDATED));
			} else if (oldElement.getInstruction() instanceof AdcInst_GSR) {
				AdcGsDriveData driveData = ((AdcInst_GSR)oldElement.getInstruction()).getDriveData();
				// The drive is looked up on the current PLC by node number; if none is found, no
				// flag is set.
				AdcGsDriveModule driveModule = PlcSessionManager.getCurrentPlc().getEdrive(driveData.getNodeNumber());
				if (driveModule != null)
					driveModule.setHasReadInstruction(true);
			} else if (oldElement.getInstruction() instanceof AdcInst_GSW) {
				AdcGsDriveData driveData = ((AdcInst_GSW)oldElement.getInstruction()).getDriveData();
				AdcGsDriveModule driveModule = PlcSessionManager.getCurrentPlc().getEdrive(driveData.getNodeNumber());
				if (driveModule != null)
					driveModule.setHasWriteInstruction(true);
			} else {
				// Any other instruction type goes to undoInstructionEffect, which restores counter
				// or timer references.
				undoInstructionEffect(oldElement.getInstruction());
			}
		}
		findLadderEditor().getLadderDocument().updateColumnCount();
		
		// Ladder sets are released only for edits built with cursor handling on undo.
		if (cursorOnUndo)
			releaseLadderSets();
		
		super.undo();
		ClipboardAction.updateAllEnabled();
	}
	
	@Override
	public void redo() {
		// Overwriting the cell drops the old instruction, so the branches below reverse each step
		// of undo.
		this.rung.setElement(newElement, column);
		
		if (oldElement != null && oldElement.isInstructionElement()) {
			TagUtils.markInstructionUnused(oldElement.getInstruction());
			if (oldElement.getInstruction() instanceof AdcInst_FOR) {
				AdcInst_FOR forInstruction = (AdcInst_FOR)oldElement.getInstruction();
				Map<String, AdcInstruction> forInstructionList = ProjectManager.getInstructionMap();
				// The name is removed without checking whether another FOR instruction shares it,
				// unlike undo's guarded put.
				forInstructionList.remove(forInstruction.getLoopName());
			}
			// VALIDATE CHANGED INSTRUCTION
			else if (oldElement.getInstruction() instanceof AdcInst_SGJMP ||
					oldElement.getInstruction() instanceof AdcInst_SGRST) {
				ViewDispatcher.dispatch(new ProjectViewEvent(null, ProjectViewEvent.ProjectViewAction.VALIDATED));
			} else if (oldElement.getInstruction() instanceof AdcInst_GSR) {
				AdcGsDriveData driveData = ((AdcInst_GSR)oldElement.getInstruction()).getDriveData();
				AdcGsDriveModule driveModule = PlcSessionManager.getCurrentPlc().getEdrive(driveData.getNodeNumber());
				if (driveModule != null)
					driveModule.setHasReadInstruction(false);
			} else if (oldElement.getInstruction() instanceof AdcInst_GSW) {
				AdcGsDriveData driveData = ((AdcInst_GSW)oldElement.getInstruction()).getDriveData();
				AdcGsDriveModule driveModule = PlcSessionManager.getCurrentPlc().getEdrive(driveData.getNodeNumber());
				if (driveModule != null)
					driveModule.setHasWriteInstruction(false);
			} else {
				redoInstructionEffect(oldElement.getInstruction());
			}
		}
		
		findLadderEditor().getLadderDocument().updateColumnCount();
		
		// For edits from the second constructor this stays false until markCursorForRedo runs.
		if (cursorOnRedo)
			moveCursor();
		
		super.redo();
		ClipboardAction.updateAllEnabled();
	}

	@Override
	public String getPresentationName() {
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_CONTROL"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getRedoPresentationName() {	
		// The label stays empty when no new element was built.
		String name = ""; //$NON-NLS-1$
		if (newElement != null)
			name = ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_CONTROL"); //$NON-NLS-1$ //$NON-NLS-2$
		return name;
	}

	@Override
	public String getUndoPresentationName() {
		String name = ""; //$NON-NLS-1$
		// Undoing the addition is shown to the user as deleting the control.
		if (newElement != null)
			name = ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DEL_CONTROL"); //$NON-NLS-1$ //$NON-NLS-2$
		return name;
	}

	/**
	 * Moves the cursor one column to the right of the stored position,
	 * or keeps it within the grid when no position was given.
	 */
	private void moveCursor() {
		SelectionController sc = findLadderEditor().getGrid().getEditor();
		// For example, a position of {3, 5} selects row 3, column 6.
		if (cursorPosition.length == 0)
			sc.clampToGrid();
		else 
			sc.selectCell(cursorPosition[0], cursorPosition[1] + 1);
	}
	/**
	 * Counters (CNT and SGCNT) and timers (TMR) get their project references re-added; other types
	 * have no effect here.
	 */
	private void undoInstructionEffect(AdcInstruction inst) {
		if ((inst instanceof AdcInst_CNT)||(inst instanceof AdcInst_SGCNT)) {
			ProjectManager.addCounterRef(inst);
		} else if (inst instanceof AdcInst_TMR) {
			ProjectManager.addTimerRef(inst);
		} 		
	}
	
	/**
	 * This mirrors undoInstructionEffect by removing the counter or timer reference.
	 */
	private void redoInstructionEffect(AdcInstruction inst) {
		if ((inst instanceof AdcInst_CNT)||(inst instanceof AdcInst_SGCNT)) {
			ProjectManager.removeCounterRef(inst);
		} else if (inst instanceof AdcInst_TMR) {
			ProjectManager.removeTimerRef(inst);
		} 		
	}
}
