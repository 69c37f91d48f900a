/*
 * Records the insertion of ready-made rungs into a ladder program so it can be reversed and
 * replayed. The constructor takes the rung list and marks its instructions unused. Redo reserves
 * drive-instruction flags, adds the rungs, marks their instructions in use and selects the
 * inserted rung numbers in the open editor. Undo removes the rungs and releases the flags and
 * usage marks.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.pac.editor.ladder.LadderEditorScrollPane;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.util.TreeSet;
import java.util.Vector;

import javax.swing.undo.CannotRedoException;

import unnamed.ResourceLoader;
import unnamed.RungLimitException;
import unnamed.RungEditor;

/**
 *  Insert rung with instructions
 *
 *
 */
public class InsertRungEdit extends LadderRungEdit
{
	// <editor-fold defaultstate="collapsed" desc="Member Variables">
	Vector<GuiRllRung> rungs = new Vector<>();
	/**
	 * When false, redo still performs the insertion but skips the base class redo.
	 */
	boolean propagateRedo;
	/**
	 * A sorted, duplicate-free set of the inserted rung numbers, used to select them after a redo.
	 */
	TreeSet<Integer> rungNumbers = new TreeSet<>();
	// </editor-fold>

	/**
	 * InsertRungEdit constructor comment.
	 *
	 * @param ladder
	 * @param rungsToInsert
	 */
	public InsertRungEdit(GuiRllProgram ladder, Vector<? extends AdcRllRung> rungsToInsert)
	{
		this(ladder, rungsToInsert, true);
	}

	public InsertRungEdit(GuiRllProgram ladder, Vector<? extends AdcRllRung> rungsToInsert, boolean doRedo)
	{
		super(ladder, rungsToInsert);

		// Each rung must be a GuiRllRung, because the cast throws ClassCastException otherwise.
		for (AdcRllRung rung : rungsToInsert)
		{
			//mark the instructions as not in use
			((GuiRllRung)rung).getInstructions().forEach((i) ->
			{
				i.setInUse(false);
			});
			rungs.add((GuiRllRung)rung);
			rungNumbers.add(rung.getRungNumber());
		}
		propagateRedo = doRedo;
	}

	/**
	 *
	 * Undo the edit.
	 */
	@Override
	public void undo()
	{
		ladder.removeRungs(rungs);

		RungEditor.clearDriveInstructionFlags(rungs);

		RungEditor.markInstructionsUnused(rungs);
		LadderEditorScrollPane lesp = findLadderEditor();
		// The editor refresh runs only when a ladder editor is open; the model changes happen
		// either way.
		if (lesp != null)
		{
			lesp.getLadderDocument().updateColumnCount();
			lesp.update();

			releaseLadderSets();
		}

		super.undo();
	}

	/**
	 *
	 * Redo the edit.
	 */
	@Override
	public void redo() throws CannotRedoException
	{
		// Drive flags are taken before the rungs enter the ladder; if they cannot be taken,
		// nothing is added and redo fails at the final throw.
		if (RungEditor.setDriveInstructionFlags(rungs))
		{
			boolean success;
			try
			{
				success = ladder.addRungs(rungs);
			}
			catch (RungLimitException e)
			{
				RungEditor.showRungLimitError(findLadderEditor());
				throw new CannotRedoException();
			}

			// If the ladder rejected the rungs, release the flags just taken and the redo
			// fails.
			if (!success)
			{
				RungEditor.clearDriveInstructionFlags(rungs);
				throw new CannotRedoException();
			}

			RungEditor.markInstructionsInUse(rungs);

			LadderEditorScrollPane lesp = findLadderEditor();
			if (lesp != null)
			{
				GridPanel gp2 = lesp.getGridView2();
				gp2.getGrid2().updateColumnCount();
				lesp.update();

				gp2.getEditor().selectRungs(rungNumbers);
			}

			if (propagateRedo)
			{
				super.redo();
			}

			return;
		}

		throw new CannotRedoException();
	}

	@Override
	public String getPresentationName()
	{
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "INSERT_RUNG");
	}
}
