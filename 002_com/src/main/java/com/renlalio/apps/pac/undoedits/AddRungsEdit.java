package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.action.ClipboardAction;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;

import unnamed.ResourceLoader;
import unnamed.RungLimitException;
import unnamed.RungEditor;

public class AddRungsEdit extends LadderRungEdit
{
	// <editor-fold defaultstate="collapsed" desc="Member Variables">
	Vector<GuiRllRung> rungs = new Vector<>();
	// </editor-fold>

	/** Creates a new instance of AddRungsEdit */
	public AddRungsEdit(GuiRllProgram ladder)
	{
		this(ladder, 1);
	}

	public AddRungsEdit(GuiRllProgram ladder, int numRungs)
	{
		// Places the new rungs right after the last rung, for example last rung 7 gives 8;
		// an empty ladder gives 0.
		this(ladder, (ladder.getLastRung() == null) ? 0 : ladder.getLastRung().getRungNumber() + 1, numRungs);
	}

	public AddRungsEdit(GuiRllProgram ladder, int rungNumber, int numRungs)
	{
		super(ladder);

		// The new rung is built with the last element position from the application settings.
		int modKey = AppSettings.getLastElementPosition();
		for (int i = 0; i < numRungs; i++)
		{
			GuiRllRung currentRung = new GuiRllRung(rungNumber + i, modKey);
			rungs.add(currentRung);
		}

		// One rung is created for each of numRungs, numbered consecutively.
		captureRungList(rungs);
	}

	@Override
	public void undo()
	{
		ladder.removeRungs(rungs);
		super.undo();

		ClipboardAction.updateAllEnabled();
	}

	@Override
	public void redo() throws CannotRedoException
	{
		try
		{
			// addRungs throws RungLimitException when the rung limit is hit; the user is shown the error
			// and the redo fails without running super.redo.
			ladder.addRungs(rungs);
			super.redo();

			ClipboardAction.updateAllEnabled();
		}
		catch (RungLimitException e)
		{
			RungEditor.showRungLimitError(findLadderEditor());
			throw new CannotRedoException();
		}
	}

	@Override
	public String getPresentationName()
	{
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_NUM_RUNGS");
	}
}
