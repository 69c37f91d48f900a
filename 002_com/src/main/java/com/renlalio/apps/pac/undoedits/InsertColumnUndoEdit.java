/*
 * Records inserting colCount columns at firstColumn across a list of rungs, keeping each rung's
 * length fixed by dropping cells off its end. The edit is significant only if some rung has a
 * programmed element at or past firstColumn. Otherwise nothing is saved, and undo and redo loop
 * over an empty rung list. For each rung the constructor saves the tail cells that the insert
 * pushes out, plus the filler cells to insert. Redo inserts the fillers and pops the end; undo
 * removes the inserted cells and appends the saved tail.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.pac.action.ClipboardAction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsertColumnUndoEdit extends LadderRungEdit
{
	private boolean significant;
	private List<GuiRllRung> rungs = new ArrayList<>();
	private List<Integer> rungNumbers;
	
	private int column;
	private int columnCount;
	
	private Map<GuiRllRung, List<AdcRllElement>> oldElementsByRung = new HashMap<>();
	private Map<GuiRllRung, List<AdcRllElement>> newElementsByRung = new HashMap<>();

	public InsertColumnUndoEdit(GuiRllProgram ladder, List<Integer> rungs, int firstColumn, int colCount)
	{
		super(ladder);
		
		this.rungNumbers = rungs;
		
		for (int beginRung : rungs)
			if (ladder.getRung(beginRung).getLastProgrammedElementPosition() >= firstColumn)
			{
				// An insert wholly past every rung's last programmed element changes nothing
				// visible, so the edit stays insignificant.
				significant = true; // Ignore column insert at end of row.
				break;
			}

		if (significant)
		{
			columnCount = colCount;
			column = firstColumn;
			
			for (int beginRung : rungs)
			{
				GuiRllRung rung = (GuiRllRung)ladder.getRung(beginRung);
				this.rungs.add(rung);

				// Save the final N elements that will be cut out of the row.
				List<AdcRllElement> oldElements = new ArrayList<>();
				oldElementsByRung.put(rung, oldElements);
				// Example: a rung of size 10 with colCount 2 saves the cells at indexes 8 and 9.
				for (int x=rung.sizeOfRung() - columnCount, r=rung.sizeOfRung(); x<r; x++)
					oldElements.add(rung.getElement(x));
				
				// Fill the inserted cells with control lines where the cell is left open
				List<AdcRllElement> newElements = new ArrayList<>();
				newElementsByRung.put(rung, newElements);
				
				AdcRllElement el = rung.getElement(column);
				// Fillers are control-line elements only when the cell at the insert column is
				// left open; otherwise the inserted cells are empty.
				if (el != null && el.isLeftOpen(ladder, beginRung, column))
					for (int x=0; x<colCount; x++)
						newElements.add(new GuiRllElement(1, 7, null));
				else
					for (int x=0; x<colCount; x++)
						newElements.add(null); // empty cells
			}
			
			captureRungList(this.rungs);
		}
	}

	@Override
	public boolean isSignificant()
	{
		return significant;
	}
	
	@Override
	public void undo()
	{
		for (GuiRllRung rung : rungs)
			for (AdcRllElement element : oldElementsByRung.get(rung))
			{
				// Removing at the same column once per saved cell drops the inserted cells one
				// after another as they shift left, and appending the saved cells in order
				// rebuilds the original tail.
				rung.removeElement(column);
				rung.addElement(element); // shift N lost elements back into the rung.
			}
	
		findLadderEditor().getLadderDocument().updateColumnCount();
		releaseLadderSets();
		
		super.undo();
		// Clipboard action enablement is refreshed after the base undo, and again after redo.
		ClipboardAction.updateAllEnabled();
	}

	@Override
	public void redo()
	{
		for (GuiRllRung rung : rungs)
		{
			List<AdcRllElement> newElements = newElementsByRung.get(rung);
			
			// end is read once before the loop. After each insert the size is end + 1, so removing
			// at end drops the last cell.
			int end = rung.sizeOfRung();
			for (int x=0; x<columnCount; x++)
			{
				rung.addElement(column + x, newElements.get(x)); // Insert one element to the left
				
				rung.removeElement(end); // pop one element off the end to keep column count same.
			}
		}
		
		GridPanel gp = findLadderEditor().getGrid();
		gp.getGrid2().updateColumnCount();
		releaseLadderSets();
		// Editor rows are shifted for every rung number passed in, not only for the rungs saved
		// for the edit.
		gp.getEditor().shiftRows(rungNumbers, column, columnCount);

		super.redo();
		ClipboardAction.updateAllEnabled();
	}

	@Override
	public String getPresentationName()
	{
		return "Insert Column";
	}
}
