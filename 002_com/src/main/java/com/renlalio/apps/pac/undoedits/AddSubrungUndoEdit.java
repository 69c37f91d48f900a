/*
 * Records filling one rung's cells, from its last element index through an end column, with
 * control-line elements. The constructor saves the cells it overwrites and builds the
 * replacements; the third constructor argument is never read. Redo marks the overwritten
 * instructions unused and writes the new cells. Undo writes the saved cells back and marks their
 * instructions in use. Both then refresh the grid's column count and clamp the editor to the grid.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.pac.util.RllSubTypeMask;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.util.ArrayList;

import unnamed.TagUtils;
import unnamed.ResourceLoader;

public class AddSubrungUndoEdit extends LadderRungEdit
{
	GuiRllRung rung;
	int startColumn;
	
	ArrayList<AdcRllElement> oldElements = new ArrayList<>();
	ArrayList<AdcRllElement> newElements = new ArrayList<>();

	public AddSubrungUndoEdit(GuiRllProgram doc, int rungNumber, GuiRllRung unused, int endColumn)
	{
		super(doc);
		
		rung = (GuiRllRung)ladder.getRung(rungNumber);
		// The fill starts at the index returned by getLastElementIndex, and both undo and redo
		// write from there.
		startColumn = rung.getLastElementIndex();
		
		// Saves one cell per column from startColumn through endColumn inclusive, including null
		// cells, so undo can restore each one in place.
		for (int column = startColumn; column <= endColumn; column++)
			oldElements.add(rung.getElement(column));

		AdcRllElement firstElement = rung.getElement(startColumn);
		// A subtype is read only from a non-instruction element; an instruction or an empty cell
		// gives 0, which selects control type 7 for the first cell.
		int subtype = firstElement != null && !firstElement.isInstructionElement() ? firstElement.getSubType() : 0;
		int controlType = subtype != 0 ? RllSubTypeMask.getMaskedSubTypeEdge(ladder, rungNumber, startColumn) : 7;
		
		// When a nonzero subtype's masked edge comes out 0, the first new cell is null rather than
		// an element.
		newElements.add(controlType != 0 ? GuiRllElement.ofControlType(controlType) : null);
        for (int column = startColumn + 1; column <= endColumn; column++)
			newElements.add(GuiRllElement.ofControlType(7));
		
		// Captures the rung before any cell changes.
		captureRungOrBlock(rung);
	}
	
	@Override
	public void undo()
	{
		int column = startColumn;
		for (AdcRllElement element : oldElements)
			rung.setElement(element, column++);

		// Instructions are marked in use again only after their elements are back in the rung.
		oldElements.stream().filter(e -> e != null && e.containInstruction()).forEach(e -> TagUtils.markInstructionInUse(e.getInstruction()));

		GridPanel gp = findLadderEditor().getGrid();
		gp.getGrid2().updateColumnCount();
		gp.getEditor().clampToGrid();

		super.undo();
	}

	@Override
	public void redo()
	{
		// Marks the saved instructions unused before their cells are overwritten.
		oldElements.stream().filter(e -> e != null && e.containInstruction()).forEach(e -> TagUtils.markInstructionUnused(e.getInstruction()));

		int column = startColumn;
		for (AdcRllElement element : newElements)
			rung.setElement(element, column++);

		GridPanel gp = findLadderEditor().getGrid();
		gp.getGrid2().updateColumnCount();
		gp.getEditor().clampToGrid();

		super.redo();
	}
	
	@Override
	public String getPresentationName()
	{
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_SUBRUNG");
	}
}
