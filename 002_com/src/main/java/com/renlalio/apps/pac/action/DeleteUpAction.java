/*
 * Handles Ctrl+Shift+Up in the ladder grid, the mirror of the down action. It applies a cleared
 * sub-type mask to the selected cell with an AddControlUndoEdit tied to the cell above, then a
 * second mask to that upper cell. Both edits share one EditManager group; if nothing succeeds, the
 * group is cancelled and the upper-right cell is selected.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.undoedits.AddControlUndoEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.RllSubTypeMask;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import unnamed.ResourceLoader;

public class DeleteUpAction extends ClipboardAction
{
	private static DeleteUpAction instance = null;

	public static synchronized DeleteUpAction getDeleteUpAction()
	{
		if(instance == null)
			instance = new DeleteUpAction();

		return instance;
	}

	protected DeleteUpAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions",
			"DELETE_UP_MI"), false);

		KeyStroke accelKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP,
			InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK);
		putValue(ACCELERATOR_KEY, accelKey);

		PlcSessionManager.addStateListener(new AppAction.EnabledStateListener());
	}

    @Override
	public void performAction(ActionEvent e)
	{
		// Determine which rung element or branch is selected
		SelectedRungLocation rungLocale = getSelectedRungLocation();

		if(rungLocale == null)
			return;

		GuiRllProgram rll = rungLocale.rung;
		int row = rungLocale.row;
		int col = rungLocale.column;
		boolean editSuccessful = false;

        // Row 0 has no row above, so it, like a missing rung row, returns without opening a group.
        if((rll.getRung(row) != null) && (row > 0))
        {
			EditManager.beginGroup();

            // Variant 1 here and variant 4 above are swapped relative to the down action. A
            // negative result means nothing is edited and the group is cancelled.
            int sel_mask = RllSubTypeMask.getClearedSubTypeMask1(rll, row, col);
			if(sel_mask >= 0)
			{
				AddControlUndoEdit addEdit = new AddControlUndoEdit(
						rll, row, col, sel_mask, row - 1, col);

				editSuccessful = addEdit.performEdit();

				if(editSuccessful)
				{
					EditManager.recordEdit(addEdit);

					int above_mask = RllSubTypeMask.getClearedSubTypeMask4(
							rll, row - 1, col);

					// A negative mask for the upper cell leaves the flag true, so the group keeps
					// just the first edit.
					if(above_mask >= 0)
					{
						AddControlUndoEdit addEditAbove = new AddControlUndoEdit(
								rll, row - 1, col, above_mask);
						editSuccessful = addEditAbove.performEdit();

						if(editSuccessful)
							EditManager.recordEdit(addEditAbove);
					}
				}
			}

			if(editSuccessful)
				EditManager.endGroup();
			else
			{
				EditManager.cancelGroup();
				// For example, a failure at (3, 2) selects (2, 3).
				getGrid().getEditor().selectCell(row - 1, col + 1);
			}
        }
	}
}
