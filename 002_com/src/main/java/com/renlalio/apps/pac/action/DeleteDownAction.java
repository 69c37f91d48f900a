/*
 * Handles Ctrl+Shift+Down in the ladder grid. It computes a cleared sub-type mask for the selected
 * cell and applies it with an AddControlUndoEdit that also names the cell below, then applies a
 * second mask to that lower cell. Both edits share one EditManager group, so they undo together.
 * If nothing could be edited, the group is cancelled and the selection moves down and right
 * instead. A PLC session state listener keeps the action's enabled state current.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.undoedits.AddControlUndoEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.RllSubTypeMask;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.KeyStroke;

import unnamed.ResourceLoader;

public class DeleteDownAction extends ClipboardAction
{
	private static DeleteDownAction instance = null;

	public static synchronized DeleteDownAction getDeleteDownAction()
	{
		if(instance == null)
			instance = new DeleteDownAction();

		return instance;
	}

	protected DeleteDownAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions",
			"DELETE_DOWN_MI"), false);

		KeyStroke accelKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,
			InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK);
		putValue(ACCELERATOR_KEY, accelKey);

		PlcSessionManager.addStateListener(new AppAction.EnabledStateListener());
	}

    @Override
	public void performAction(ActionEvent e)
	{
		// Determine which rung element or branch is selected
		SelectedRungLocation rungLocale = getSelectedRungLocation();

		// Needs a selection whose row exists in the rung; otherwise it returns before any edit
		// group is opened.
		if(rungLocale == null)
			return;
		else if(rungLocale.rung.getRung(rungLocale.row) == null)
			return;

		GuiRllProgram rll = rungLocale.rung;
		int row = rungLocale.row;
		int col = rungLocale.column;
		boolean editSuccessful = false;

		EditManager.beginGroup();

        // A negative mask means there is nothing to change here, and the cell must also hold an
        // element. If either check fails, the flag stays false and the group is cancelled below.
        int sel_mask = RllSubTypeMask.getClearedSubTypeMask4(rll, row, col);
		if((sel_mask >= 0) && (rll.getRung(row).getElement(col) != null))
		{
			// The trailing row + 1, col pair ties this edit to the cell directly below the
			// selection.
			AddControlUndoEdit addEdit = new AddControlUndoEdit(
					rll, row, col, sel_mask, row + 1, col);

			editSuccessful = addEdit.performEdit();
			if(editSuccessful)
			{
				EditManager.recordEdit(addEdit);

				// The lower cell uses the variant-1 mask, the counterpart of the variant-4 mask
				// taken for the selected cell. DeleteUpAction uses the same pair the other way
				// round.
				int below_mask = RllSubTypeMask.getClearedSubTypeMask1(
						rungLocale.rung, row + 1, col);

				// If this mask is negative, the flag keeps the first edit's true result, so the
				// group ends holding only that one edit.
				if(below_mask >= 0)
				{
					AddControlUndoEdit addEditBelow = new AddControlUndoEdit(
							rll, row + 1, col, below_mask);
					editSuccessful = addEditBelow.performEdit();

					if(editSuccessful)
						EditManager.recordEdit(addEditBelow);
				}
			}
		}

		// Any recorded edit is kept only on this path. cancelGroup discards the whole group.
		if(editSuccessful)
			EditManager.endGroup();
		else
		{
			EditManager.cancelGroup();
			AdcRllElement elem = rll.getElement(row, col + 1);

			// When a terminal instruction sits to the right, the row jumps to the rung's last
			// thread index. For example, threads [3, 4, 5] selected at (3, 2) lead to
			// selectCell(6, 3).
			if((elem != null) && elem.isTerminalInstruction())
			{
				Vector<Integer> rungSegments = rll.getRungThreadIndices(row);
				row = rungSegments.lastElement().intValue();
			}

			getGrid().getEditor().selectCell(row + 1, col + 1);
		}
	}
}
