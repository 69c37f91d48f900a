/*
 * Mirror of the left-delete action for Ctrl+Shift+Right. It moves the element at col + 1 to col +
 * 2 in the selected row, and in every thread row when that element is a terminal instruction, all
 * inside one EditManager group. On failure the group is cancelled and the selection moves to
 * column col + 3; for example, col 4 selects (row, 7).
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.KeyStroke;

import unnamed.RungEditor;
import unnamed.ResourceLoader;

public class DeleteRightAction extends ClipboardAction
{
	private static DeleteRightAction instance = null;

	public static synchronized DeleteRightAction getDeleteRightAction()
	{
		if(instance == null)
			instance = new DeleteRightAction();

		return instance;
	}

	private DeleteRightAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions",
				"DELETE_RIGHT_MI"), false);

		KeyStroke accelKey = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,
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
		// Sorted and free of duplicates, so each row is edited once and from the top down.
		TreeSet<Integer> segments = new TreeSet<Integer>();
		segments.add(row);

		// The instruction right of the cursor decides whether the other thread rows of the rung
		// move as well.
		AdcInstruction instr = rll.getInstructionAt(row, col + 1);
		//If this instruction has multiple threads, then we have to
		//make sure the combinational threads are deleted too
		if((instr != null) && instr.isTerminal())
		{
			Vector<Integer> rungSegments = rll.getRungThreadIndices(row);
			segments.addAll(rungSegments);
		}

		boolean editSuccessful = false;

		EditManager.beginGroup();

		for(int segIndex : segments)
		{
        	AdcRllElement elem = rll.getElement(segIndex, col + 1);

			// Same fallback chain as the left case, with sides swapped: replace, else insert, then
			// remove right of col, then remove left of col + 2. A missing element keeps the
			// previous row's flag, which is false on the first row.
			if((elem != null) && (editSuccessful = RungEditor.replaceElementAt(rll, segIndex,
                col + 1, segIndex, col + 2)) == false)
			{
				if((editSuccessful = RungEditor.insertElement(rll, segIndex, col + 1,
					segIndex, col + 2)) == true)
				{
					if((editSuccessful = RungEditor.removeElementRight(rll, segIndex,
						col)) == true)
					{
						editSuccessful = RungEditor.removeElementLeft(
							rll, segIndex, col + 2);
					}
				}
			}

			if(editSuccessful == false)
				break;
        }

		// Every edit in the group stands or falls together; cancelGroup drops edits already made
		// in earlier rows.
		if(editSuccessful == true)
			EditManager.endGroup();
		else
		{
			EditManager.cancelGroup();
			getGrid().getEditor().selectCell(row, col + 3);
		}
    }
}
