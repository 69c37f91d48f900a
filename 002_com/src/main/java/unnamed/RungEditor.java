package unnamed;

import com.renlalio.apps.pac.editor.ladder.LadderEditorScrollPane;
import com.renlalio.apps.pac.undoedits.AddControlUndoEdit;
import com.renlalio.apps.pac.undoedits.SubrungDeleteEdit;
import com.renlalio.apps.pac.undoedits.WireAdjustEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.RllSubTypeMask;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.instruction.AdcInst_GSR;
import com.renlalio.common.model.instruction.AdcInst_GSW;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.system.AdcSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;

public class RungEditor
{
	public static void setRungsEnabled(AdcRllProgram rllProgram, boolean enabled)
	{
		// Enabled = true clears the read-only flag, otherwise the lock flag is cleared
		for (AdcRllRung aRung : rllProgram.getRungs())
		{
			// Every rung must be a GuiRllRung; any other rung type throws ClassCastException.
			GuiRllRung rung = (GuiRllRung)aRung;
			if (enabled)
			{
				rung.setReadOnly(false);
			}
			else
			{
				rung.setLocked(false);
			}
		}
	}

	/**
	 * Resolve the operands of every instruction in the rungs against a project.
	 * @param rllRungs rungs to update
	 * @param controlProject project used to resolve the operands
	 */
	public static void applyProjectInstructions(Vector<?> rllRungs, AdcProject controlProject)
	{
		// Null elements, and elements without an instruction, are skipped. The same rule holds in
		// the loops below.
		for (Iterator<?> iRung = rllRungs.iterator() ; iRung.hasNext() ; )
		{
			AdcRllRung rung = (AdcRllRung)iRung.next();
			for (AdcRllElement element : rung.getElements())
			{
				AdcInstruction instruction;
				if (element != null)
					instruction = element.getInstruction();
				else
					instruction = null;
				if (instruction != null)
				{
					TagUtils.resolveOperandTags(instruction, controlProject);
				}
			}
		}
	}

	/**
	 * Mark every instruction in the rungs as in use.
	 * @param rllRungs rungs to update
	 */
	public static void markInstructionsInUse(List<? extends AdcRllRung> rllRungs)
	{
		for (AdcRllRung aRung : rllRungs)
		{
			for (AdcRllElement element : aRung.getElements())
			{
				AdcInstruction instruction;
				if (element != null)
					instruction = element.getInstruction();
				else
					instruction = null;
				if (instruction != null)
				{
					TagUtils.markInstructionInUse(instruction);
				}
			}
		}
	}

	/**
	 * Mark every instruction in the rungs as unused.
	 * @param rllRungs rungs to update
	 */
	public static void markInstructionsUnused(List<? extends AdcRllRung> rllRungs)
	{
		for (AdcRllRung aRung : rllRungs)
		{
			for (AdcRllElement element : aRung.getElements())
			{
				AdcInstruction instruction;
				if (element != null)
					instruction = element.getInstruction();
				else
					instruction = null;
				if (instruction != null)
				{
					TagUtils.markInstructionUnused(instruction);
				}
			}
		}
	}

	/**
	 * Clear GS drive read and write instruction flags from modules.
	 * @param rllRungs rungs to update
	 */
	public static void clearDriveInstructionFlags(List<? extends AdcRllRung> rllRungs)
	{
		// Modules for nodes that the session does not know are skipped. These flag changes are not
		// recorded for undo.
		for (AdcRllRung aRung : rllRungs)
		{
			for (AdcRllElement element : aRung.getElements())
			{
				AdcInstruction instruction;
				if (element != null)
					instruction = element.getInstruction();
				else
					instruction = null;
				if (instruction instanceof AdcInst_GSR)
				{
					int node = ((AdcInst_GSR)instruction).getDriveData().getNodeNumber();
					AdcGsDriveModule module = PlcSessionManager.getCurrentPlc().getEdrive(node);
					if (module != null)
					{
						module.setHasReadInstruction(false);
					}
				}
				else if (instruction instanceof AdcInst_GSW)
				{
					int node = ((AdcInst_GSW)instruction).getDriveData().getNodeNumber();
					AdcGsDriveModule module = PlcSessionManager.getCurrentPlc().getEdrive(node);
					if (module != null)
					{
						module.setHasWriteInstruction(false);
					}
				}
			}
		}
	}

	/**
	 * Set flags in drive module with GSR and GSW elements.
	 * @param rllRungs rll program rungs to scan
	 * @return true
	 */
	public static boolean setDriveInstructionFlags(List<? extends AdcRllRung> rllRungs)
	{
		// The modules are collected first and their flags set after the scan. This method only
		// ever sets flags to true and never clears them; clearDriveInstructionFlags does the
		// clearing. A module may appear more than once, which is harmless.
		ArrayList<AdcGsDriveModule> readInstructions = new ArrayList<AdcGsDriveModule>();
		ArrayList<AdcGsDriveModule> writeInstructions = new ArrayList<AdcGsDriveModule>();
		for (AdcRllRung rung : rllRungs)
		{
			for (AdcRllElement element : rung.getElements())
			{
				AdcInstruction instruction;
				if (element != null)
					instruction = element.getInstruction();
				else
					instruction = null;
				if (instruction instanceof AdcInst_GSR)
				{
					int node = ((AdcInst_GSR)instruction).getDriveData().getNodeNumber();
					AdcGsDriveModule module = PlcSessionManager.getCurrentPlc().getEdrive(node);
					if (module != null)
						readInstructions.add(module);
				}
				else if (instruction instanceof AdcInst_GSW)
				{
					int node = ((AdcInst_GSW)instruction).getDriveData().getNodeNumber();
					AdcGsDriveModule module = PlcSessionManager.getCurrentPlc().getEdrive(node);
					if (module != null)
						writeInstructions.add(module);
				}
			}
		}

		for (AdcGsDriveModule module : readInstructions)
		{
			module.setHasReadInstruction(true);
		}
		for (AdcGsDriveModule module : writeInstructions)
		{
			module.setHasWriteInstruction(true);
		}
		return(true);
	}

	/**
	 * Return the last position for a list of rungs.
	 * @param rungs list of rungs to inspect
	 * @return position that was programmed, or default value if no rungs were programmed
	 */
	public static int getLastPosition(Vector<? extends AdcRllRung> rungs)
	{
		// Positions of 0 or less are ignored. An empty list, or one with no positive position,
		// returns the application setting instead.
		int maxPosition = 0;
		for (AdcRllRung rung : rungs)
		{
			int position = rung.getLastProgrammedElementPosition();
			if (position > maxPosition)
			{
				maxPosition = position;
			}
		}
		return(maxPosition>0 ? maxPosition : AppSettings.getLastElementPosition());
	}

	/**
	 * Helper method, return true if a rung has a terminal instruction before a given position.
	 */
	public static boolean hasTerminalBefore(AdcRllRung rung, int elementPos)
	{
		// The scan covers positions elementPos-1 down to 0. The element at elementPos itself is
		// not checked, so elementPos 0 always gives false.
		for (int i = elementPos-1; i>=0 ; i--)
		{
			AdcRllElement element = rung.getElement(i);
			if (element != null && element.isTerminalInstruction())
				return(true);
		}
		return(false);
	}

	/**
	 * Show error indicating that there are too many rungs.
	 * @param scrollPane ladder editor
	 */
	public static void showRungLimitError(LadderEditorScrollPane scrollPane)
	{
		JOptionPane.showMessageDialog(scrollPane,"The number of resulting rungs exceeds the maximum of "+GuiRllProgram.maxRungCount, "Error",JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Delete rungs from a program.
	 * Add undoable edits to the edit manager on success.
	 * @param program program to change
	 * @param rungIndexes set of rungs to delete
	 * @return true if rung was deleted
	 */
	public static boolean deleteRungsAt(GuiRllProgram program, Set<Integer> rungIndexes)
	{
		SubrungDeleteEdit ruApproved = new SubrungDeleteEdit(program, rungIndexes);
		return(deleteRungsByEdit(program, ruApproved));
	}

	/**
	 * Delete rungs from a program.
	 * Add undoable edits to the edit manager on success.
	 * @param program program to change
	 * @param rungs list of rungs to delete
	 * @return true if rung was deleted
	 */
	public static boolean deleteRungsList(GuiRllProgram program, List<GuiRllRung> rungs)
	{
		SubrungDeleteEdit ruApproved = new SubrungDeleteEdit(program, rungs);
		return(deleteRungsByEdit(program, ruApproved));
	}

	/**
	 * Delete rungs associated with an edit.
	 * Add undoable edits to the edit manager on success.
	 * @param program program to change
	 * @param ruApproved edit to change rungs
	 * @return true if rung was deleted
	 */
	public static boolean deleteRungsByEdit(GuiRllProgram program, SubrungDeleteEdit ruApproved)
	{
		// An edit that changes nothing counts as success, and nothing is recorded.
		if (!ruApproved.isSignificant())
			return(true);

		List<GuiRllRung> rungs = ruApproved.getRungs();
		TreeSet<Integer> wiresToAdjust = new TreeSet<Integer>();
		// Indexes must be read before the delete, or the rungs can no longer be found. Subtracting
		// offset turns each index into its position after the earlier rungs are removed. Deleting
		// rungs 3 and 5 in that order stores 3 and 4.
		int offset = 0;
		for (GuiRllRung rung : rungs)
		{
			int index = program.indexOfRung(rung);
			wiresToAdjust.add(index-offset);
			offset++;
		}

		// The wire adjustment runs only after the delete succeeds. If the adjustment fails, the
		// method returns false even though the delete is already recorded. With stored indexes 3
		// and 4, wires 2 to 3 are adjusted.
		if (ruApproved.performEdit())
		{
			EditManager.recordEdit(ruApproved);
			WireAdjustEdit waApproved = new WireAdjustEdit(program, wiresToAdjust.first()-1, wiresToAdjust.last()-1);
			if (waApproved.performEdit())
			{
				EditManager.recordEdit(waApproved);
				return(true);
			}
		}
		return(false);
	}

	/**
	 * Replace program element at position, if possible.
	 * Add undoable edits to the edit manager on success.
	 * @param program program to change
	 * @param rungIndex index of rung to change
	 * @param elementIndex index of element to change
	 * @param text additional values passed to the edit
	 * @return true if element was replaced
	 */
	public static boolean replaceElementAt(GuiRllProgram program, int rungIndex, int elementIndex, int...text)
	{
		boolean success = false;
		AdcInstruction instruction = program.getInstructionAt(rungIndex, elementIndex);
		if (instruction != null)
		{
			// Terminal instructions use sub type 0, all others sub type 7
			int subType = instruction.isTerminal() ? 0 : 7;
			AsyncUndoableEdit replaceApproved = new AddControlUndoEdit(program, rungIndex, elementIndex, subType, text);
			success = replaceApproved.performEdit();
			if (success)
			{
				EditManager.recordEdit(replaceApproved);
				if (instruction.isTerminal())
				{
					// Also adjust the element to the left of a terminal instruction
					int branchType = RllSubTypeMask.getSubTypeMaskDirectional(program, rungIndex, elementIndex-1);
					// A negative branch type means nothing to the left needs changing. When it is
					// not negative, success reports the second edit.
					if (branchType >= 0)
					{
						replaceApproved = new AddControlUndoEdit(program, rungIndex, elementIndex-1, branchType);
						success = replaceApproved.performEdit();
						if (success)
							EditManager.recordEdit(replaceApproved);
					}
				}
			}
		}
		return(success);
	}

	/**
	 * Insert an element in a rung.
	 * Add undoable edits to the edit manager on success.
	 * @param program program to change
	 * @param rungIndex index of rung to change
	 * @param elementIndex index of element to change
	 * @param text additional values passed to the edit
	 * @return true if an element was inserted
	 */
	public static boolean insertElement(GuiRllProgram program, int rungIndex, int elementIndex, int... text)
	{
		AddControlUndoEdit ruApproved = new AddControlUndoEdit(program, rungIndex, elementIndex, 0, text);
		if (ruApproved.performEdit())
		{
			EditManager.recordEdit(ruApproved);
			return(true);
		}
		return(false);
	}

	/**
	 * Remove the element to the left.
	 * Add undoable edits to the edit manager on success.
	 * @param program program to change
	 * @param rungIndex index of rung to change
	 * @param elementIndex index of element to check
	 * @return true if the element was removed
	 */
	public static boolean removeElementLeft(GuiRllProgram program, int rungIndex, int elementIndex)
	{
		// A negative subtype means nothing can be removed, and the method returns false without
		// making an edit.
		int subType = RllSubTypeMask.getSubTypeMask8Forward(program, rungIndex, elementIndex);
		if (subType >= 0)
		{
			AddControlUndoEdit ruApproved = new AddControlUndoEdit(program, rungIndex, elementIndex, subType);
			if (ruApproved.performEdit())
			{
				EditManager.recordEdit(ruApproved);
				return(true);
			}
		}
		return(false);
	}

	/**
	 * Remove the branch element to the right.
	 * Add undoable edits to the edit manager on success.
	 * @param program program to change
	 * @param rungIndex index of rung to change
	 * @param elementIndex index of element to check
	 * @return true if the element was removed
	 */
	public static boolean removeElementRight(GuiRllProgram program, int rungIndex, int elementIndex)
	{
		int subType = RllSubTypeMask.getSubTypeMaskDirectional(program, rungIndex, elementIndex);
		if (subType >= 0)
		{
			AddControlUndoEdit ruApproved = new AddControlUndoEdit(program, rungIndex, elementIndex, subType);
			if (ruApproved.performEdit())
			{
				EditManager.recordEdit(ruApproved);
				return(true);
			}
		}
		return(false);
	}
	/**
	 * Insert a new branch before an element, if possible.
	 * Add undoable edits to the edit manager on success.
	 * @param program program to change
	 * @param rungIndex index of rung to change
	 * @param elementIndex index of element to check
	 * @param text additional values passed to the edit
	 * @return true if a branch was inserted
	 */
	public static boolean insertElementBefore(GuiRllProgram program, int rungIndex, int elementIndex, int...text)
	{
		AdcRllRung rung = program.getRung(rungIndex);
		// Check the element range, then check for existing terminal instructions.
		if (elementIndex >= 0 && elementIndex <= AdcSystem.getMaxElements() && !hasTerminalBefore(rung, elementIndex))
		{
			int branchType = RllSubTypeMask.getMaskedSubType8(program, rungIndex, elementIndex);
			if (branchType > 0)
			{
				AddControlUndoEdit ruApproved = new AddControlUndoEdit(program, rungIndex, elementIndex, branchType, text);
				if (ruApproved.performEdit())
				{
					EditManager.recordEdit(ruApproved);
					return(true);
				}
			}
		}
		return(false);
	}

	/**
	 * Insert an element after an element, if possible.
	 * Add undoable edits to the edit manager on success.
	 * @param program program to change
	 * @param rungIndex index of rung to change
	 * @param elementIndex index of element to check
	 * @param text additional values passed to the edit
	 * @return true if an element was inserted
	 */
	public static boolean insertElementAfter(GuiRllProgram program, int rungIndex, int elementIndex, int...text)
	{
		AdcRllRung rung = program.getRung(rungIndex);
		if (!hasTerminalBefore(rung, elementIndex))
		{
			int branchType = RllSubTypeMask.getMaskedSubTypeEdge(program, rungIndex, elementIndex);
			if (branchType > 0)
			{
				AddControlUndoEdit ruApproved = new AddControlUndoEdit(program, rungIndex, elementIndex, branchType, text);
				if (ruApproved.performEdit())
				{
					EditManager.recordEdit(ruApproved);
					return(true);
				}
			}
		}
		return(false);
	}

	/**
	 * Set sub type 7 at an element, unless the element already has it.
	 * Add undoable edits to the edit manager on success.
	 * @param program program to change
	 * @param rungIndex index of rung to change
	 * @param elementIndex index of element to check
	 * @return true if an element was changed
	 */
	public static boolean toggleNegation(GuiRllProgram program, int rungIndex, int elementIndex)
	{
		AdcRllRung rung = program.getRung(rungIndex);

		if (!hasTerminalBefore(rung, elementIndex))
		{
			AdcRllElement element = rung.getElement(elementIndex);
			// An empty position also gets subtype 7. If the element already has subtype 7, nothing
			// changes and the method returns false, so a second call does not switch it back.
			if (element == null || element.getSubType() != 7)
			{
				AddControlUndoEdit ruApproved = new AddControlUndoEdit(program, rungIndex, elementIndex, 7);
				if (ruApproved.performEdit())
				{
					EditManager.recordEdit(ruApproved);
					return(true);
				}
			}
		}
		return(false);
	}


}
