/*
 * Adds a parallel branch that runs down from the selected row to the row below it. The target cell
 * comes from the first main rung rectangle, or from the first main rung block when there are no
 * rectangles. A subrung row is added first when needed. Then a split control is placed on the row
 * and a join control on the destination row. All edits share one EditManager group, which is ended
 * on success or cancelled on any failure, and a failure also moves the selection.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.SelectionController;
import com.renlalio.apps.pac.editor.ladder.keyactions.AddSubrungsAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.KeyAction;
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
import java.util.SortedSet;

import javax.swing.KeyStroke;

import unnamed.RungEditor;
import unnamed.ResourceLoader;

public class DownRungAction extends ClipboardAction
{
	private static DownRungAction instance = null;
	
	public static synchronized DownRungAction getDownRungAction()
	{
		return (instance == null) ? (instance = new DownRungAction()) : instance;
	}

	protected DownRungAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "DOWN_MI"), false); //$NON-NLS-1$ //$NON-NLS-2$
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK));
		// Uses a session-manager enabled-state listener rather than starting disabled like the
		// plain move actions.
		PlcSessionManager.addStateListener(new AppAction.EnabledStateListener());
	}

	@Override
	public void performAction(ActionEvent e)
	{
		boolean success = false;
		
		SelectionController editor = getGrid().getEditor();
		// Each rectangle is read as {start row, column, row span}; for example {4, 3, 2} gives
		// firstRow 4+2-1 = 5 and colOffset 3-1 = 2.
		SortedSet<int[]> spans = editor.getMainRungRectangles();
		
		int firstRow = -1;
		int colOffset = -1;
		
		if (!spans.isEmpty())
		{
			int[] span = spans.first();
			int rowSpan	 = span[2];
			int startRow = span[0];
				
			firstRow   = startRow + rowSpan - 1;
			colOffset  = span[1] - 1;
		}
		else
		{
			// Each block is read as {start row, row count} and always targets column 0; for
			// example {7, 3} gives firstRow 9.
			SortedSet<int[]> blocks = editor.getMainRungBlocks();
			if (!blocks.isEmpty())
			{
				int[] block = blocks.first();
				firstRow = block[0] + block[1] - 1;
				colOffset = 0;
			}
		}
		
		// Both values stay -1 when there are no rectangles or blocks, so nothing is edited and no
		// group is opened.
		if (firstRow >= 0 && colOffset >= 0)
		{
			GuiRllProgram program = getEditor().getProgram();
			// The group opens before any edit so that subrung, split and join are undone together;
			// every path below either ends or cancels it.
			EditManager.beginGroup();

			GuiRllRung lastRung = (GuiRllRung)program.getRung(firstRow);
			// A terminal before the column on the bottom row leaves success false, so the group is
			// cancelled.
			if (lastRung != null && !RungEditor.hasTerminalBefore(lastRung, colOffset))
			{
				GuiRllRung nextRung = (GuiRllRung)program.getRung(firstRow +1);
				success = true;

				// With no following row in the same rung, or a terminal before the column on the
				// next row, AddSubrungsAction must succeed before any control is added.
				if (nextRung == null || 							// last rung?
					lastRung.getRungNumber() != nextRung.getRungNumber()	// last row in rung?
					|| RungEditor.hasTerminalBefore(nextRung, colOffset))
				{
					KeyAction action = new AddSubrungsAction(program);
					success = action.prepare(getEditor()) && action.execute();
				}

				if (success)
				{
					// Reset so that only a successful split edit can make the outcome true again.
					success = false;
					// A negative mask means no control fits at this cell, and the action then
					// fails.
					int subType = RllSubTypeMask.getSubTypeMask4(program, firstRow, colOffset);
					if (subType >= 0)
					{
						// The split runs from (firstRow, colOffset) down to (firstRow+1,
						// colOffset).
						AddControlUndoEdit addSplit = new AddControlUndoEdit(program, firstRow, colOffset, subType, firstRow +1, colOffset);
						if (addSplit.performEdit())
						{
							success = true;
							EditManager.recordEdit(addSplit);
							firstRow++;  // using destination row for indices
							subType = RllSubTypeMask.getSubTypeMask1(program, firstRow, colOffset);
							if (subType >= 0)
							{
								AddControlUndoEdit addJoin = new AddControlUndoEdit(program, firstRow, colOffset, subType);
								success = addJoin.performEdit();
								if (success)
									EditManager.recordEdit(addJoin);
							}
						}
					}
				}
			}
			if (success) {
				EditManager.endGroup();
			} else {
				EditManager.cancelGroup();
				// On failure, selects the cell one row down and one column right of firstRow and
				// colOffset as they stand at this point, after any increment above.
				getGrid().getEditor().selectCell(firstRow + 1, colOffset + 1);
			}
		}
	}
}
