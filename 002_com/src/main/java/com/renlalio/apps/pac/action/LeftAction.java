/*
 * Moves the selected element one column left inside an edit group. It inserts an element before
 * the selected column and toggles negation at the column to its left, then inserts an element
 * after the column two to the left. The group ends only if all three steps succeed. Otherwise it
 * is cancelled and the original cell is selected again.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import unnamed.RungEditor;
import unnamed.ResourceLoader;

public class LeftAction extends ClipboardAction
{
	private static LeftAction instance = null;
	
	public static synchronized LeftAction getLeftAction()
	{
		return (instance == null) ? (instance = new LeftAction()) : instance;
	}

	private LeftAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "LEFT_MI"), false); //$NON-NLS-1$ //$NON-NLS-2$
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK));
		// Uses a session-manager enabled-state listener instead of starting disabled.
		PlcSessionManager.addStateListener(new AppAction.EnabledStateListener());
	}

	@Override
	public void performAction(ActionEvent e)
	{
		SelectedRungLocation location = getSelectedRungLocation();
		if (location != null)
		{
			GuiRllProgram program = location.rung;
			int rowOffset = location.row;
			int colOffset = location.column;

			// Column 0 has nothing to its left, so nothing happens there; for column 3 the steps
			// act on columns 3, 2 and then 1.
			if (program.getRung(rowOffset) != null && location.column > 0)
			{
				boolean success;

				EditManager.beginGroup();

				success = RungEditor.insertElementBefore(program, rowOffset,
						colOffset);
				if (success)
				{
					// Each later step works one column further left than the step before it.
					colOffset--;
					success = RungEditor.toggleNegation(program, rowOffset, colOffset);
				}

				if (success)
				{
					colOffset--;
					success = RungEditor.insertElementAfter(program, rowOffset, colOffset, rowOffset, colOffset);
				}

				if (success) {
					EditManager.endGroup();
				} else {
					EditManager.cancelGroup();
					// The cancelled group puts the element back, so its original cell is selected again.
					getGrid().getEditor().selectCell(rowOffset, location.column);
				}
			}
		}
	}
}
