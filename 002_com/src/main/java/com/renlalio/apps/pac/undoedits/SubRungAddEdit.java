/*
 * Undoable addition of one empty sub-rung under an existing rung. The constructor builds it once
 * with the base rung's number and the next sub-rung number; undo removes it and redo puts the same
 * object back.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import javax.swing.undo.CannotRedoException;

import unnamed.RungLimitException;
import unnamed.ResourceLoader;
import unnamed.RungEditor;

public class SubRungAddEdit extends LadderRungEdit
{
	GuiRllRung newSubRung;
	GuiRllRung baseRung;
	int rungNumber;
	int subRungNumber;
	int elementCount;
	
	public SubRungAddEdit(GuiRllProgram ladder, GuiRllRung baseRung, int length)
	{
		super(ladder);
		
		this.baseRung = baseRung;
		this.rungNumber = baseRung.getRungNumber();
		// The new sub-rung directly follows the base; a base with sub-rung number 2 yields 3.
		this.subRungNumber = baseRung.getSubRungNumber() + 1;
		this.elementCount = length;
		this.newSubRung = new GuiRllRung(rungNumber, elementCount);
		newSubRung.setSubRungNumber(subRungNumber);
		captureRungOrBlock(newSubRung);
	}
	
	@Override
	public void undo()
	{
		ladder.removeRung2(newSubRung);
		
		super.undo();
	}
	
	@Override
	public void redo()
	{
		// find the 'parent' that this subrung belongs to
		for (AdcRllRung r : ladder.getRungs())
		{
			// The first rung in program order with the matching number supplies the disabled
			// state, so the re-added sub-rung matches it.
			if (r.getRungNumber() == rungNumber)
			{
				// parent found - check if subrungs should be disabled
				newSubRung.setDisabled(r.getDisabled());
				break;
			}
		}
		
		try
		{
			// A false result, or a hit rung limit after the error is shown, makes redo fail with
			// CannotRedoException.
			if (!ladder.reinsertRung(newSubRung))
			{
				throw new CannotRedoException();
			}
		}
		catch (RungLimitException e)
		{
			RungEditor.showRungLimitError(findLadderEditor());
			
			throw new CannotRedoException();
		}
		
		super.redo();
	}
	
	@Override
	public String getPresentationName()
	{
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_SUBRUNG");
	}
}
