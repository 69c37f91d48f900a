/*
 * Joins the selected row to the row above it by adding two controls inside an edit group. The
 * first control, found with mask 1, runs from the current row up to the previous row, and the
 * second, found with mask 4, is placed on the previous row. Either row's failure cancels the group
 * and moves the selection up one row and one column right.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.undoedits.AddControlUndoEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.RllSubTypeMask;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import unnamed.RungEditor;
import unnamed.ResourceLoader;

public class UpRungAction extends ClipboardAction
{
	private static UpRungAction instance = null;
	
	public static synchronized UpRungAction getUpRungAction()
	{
		return (instance == null) ? (instance = new UpRungAction()) : instance;
	}

	protected UpRungAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "UP_MI"), false); //$NON-NLS-1$ //$NON-NLS-2$
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK));
		PlcSessionManager.addStateListener(new AppAction.EnabledStateListener());
	}

	@Override public void performAction(ActionEvent e)
	{
		SelectedRungLocation location = getSelectedRungLocation();
		if (location != null && location.row >= 0)
		{
			GuiRllProgram program = location.rung;
			int rowOffset = location.row;
			int colOffset = location.column;

			GuiRllRung curRung = (GuiRllRung)program.getRung(rowOffset);
			GuiRllRung prevRung = (GuiRllRung)program.getRung(rowOffset-1);

			// The group opens before the checks, so a failed check also reaches cancelGroup below.
			EditManager.beginGroup();

			boolean success = false;

			// Two cases are allowed. In the first, both rows exist, neither has a terminal before
			// the column, and both belong to the same rung number. In the second, the current rung
			// number is negative.
			if ((curRung != null && prevRung != null &&
					!RungEditor.hasTerminalBefore(curRung, colOffset)  &&
					!RungEditor.hasTerminalBefore(prevRung, colOffset) &&
					curRung.getRungNumber() ==
					prevRung.getRungNumber())
					||
					(curRung != null && curRung.getRungNumber() < 0))
			{
				int subType = RllSubTypeMask.getSubTypeMask1(program,
						rowOffset, colOffset);

				if (subType >= 0)
				{
					// Here performing and recording are done in one call, where DownRungAction
					// pairs performEdit with recordEdit.
					success = EditManager.performAndRecord(new AddControlUndoEdit(
							program, rowOffset, colOffset, subType, rowOffset-1, colOffset));

					if (success)
					{
						subType = RllSubTypeMask.getSubTypeMask4(program,
								rowOffset - 1, colOffset);
						// A negative mask skips the second control, and success keeps the first
						// edit's true result, so the group ends with only one control.
						if (subType >= 0)
							success = EditManager.performAndRecord(new AddControlUndoEdit(
									program, rowOffset -1, colOffset, subType));
					}
				}
			}
			if (success) {
				EditManager.endGroup();
			} else {
				EditManager.cancelGroup();
				// Row 0 has no row above it, so the selection is left unchanged there.
				if (rowOffset > 0)
					getGrid().getEditor().selectCell(rowOffset-1, colOffset+1);
			}
		}
	}
}
