/*
 * Moves the selected element one column right inside an edit group. It inserts an element after
 * the selected column and toggles negation at the next column, then inserts an element before the
 * column two to the right. The group ends only if all three steps succeed. Otherwise it is
 * cancelled and the original cell is selected again.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import unnamed.RungEditor;
import unnamed.ResourceLoader;

public class RightAction extends ClipboardAction
{
	private static RightAction instance = null;
	
	public static synchronized RightAction getRightAction()
	{
		return (instance == null) ? (instance = new RightAction()) : instance;
	}

	private RightAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "RIGHT_MI"), false); //$NON-NLS-1$ //$NON-NLS-2$
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK));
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
			GuiRllRung rung;

			int rowOffset = location.row;
			int colOffset = location.column;

			rung = (GuiRllRung)program.getRung(rowOffset);
			// Two positions to the right must exist: for column c the steps reach c+1 and c+2, and
			// c must be below maxPosition-2.
			if (rung != null && colOffset < (AdcRllRung.maxPosition-2))
			{
				boolean success;

				EditManager.beginGroup();

				success = RungEditor.insertElementAfter(program, rowOffset, colOffset);
				if (success)
				{
					// Each later step works one column further right than the step before it.
					colOffset++;
					success = RungEditor.toggleNegation(program, rowOffset, colOffset);
				}

				if (success)
				{
					colOffset++;
					success = RungEditor.insertElementBefore(program, rowOffset, colOffset, rowOffset, colOffset);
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
