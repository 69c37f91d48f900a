/*
 * Undoable insertion of groups of new rungs, each holding a single NOP instruction, into a ladder
 * program. The constructor builds every rung up front and files each group under the rung index it
 * will go to. Redo inserts the groups, adds an extra trailing rung when a target lay past the
 * existing rungs, and tells the grid about the new rows. Undo takes the trailing rung and every
 * group back out, then refreshes the grid and clipboard actions.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.action.ClipboardAction;
import com.renlalio.apps.grid.GridPanel;
import com.renlalio.common.model.instruction.AdcInst_NOP;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.undo.CannotRedoException;

import unnamed.RungLimitException;
import unnamed.ResourceLoader;
import unnamed.RungEditor;

public class RungInsertEdit extends LadderRungEdit
{
	/**
	 * Sorted by insertion index, which redo relies on to insert from the highest index down.
	 */
	private TreeMap<Integer, Vector<GuiRllRung>> rungsByIndex = new TreeMap<>();
	private int rungsPerInsert;
	private String presentationKey;
	private AddRungsEdit trailingEdit;

	public RungInsertEdit(GuiRllProgram ladder)
	{
		// Inserts one rung at the index equal to the current rung count; type 4 selects the insert
		// label.
		this(ladder, new TreeSet(Arrays.asList(new Integer[] { Integer.valueOf(ladder.sizeOfRungs()) })), 1, 4);
	}
	
	public RungInsertEdit(GuiRllProgram ladder, SortedSet<Integer> targetRungs, int rungsPerPaste, int type)
	{
		super(ladder);
		
		rungsPerInsert = rungsPerPaste;
		// Type 5 means append: each target number is moved one past the given rung and the append
		// label is used.
		presentationKey = type == 5 ? "APPEND_RUNG" : "INSERT_RUNG";
		
		boolean atEnd = type == 5;
		
		int vElems = ladder.getLastProgrammedElement();
		boolean needTrailingRungs = false;
		int rungCount = ladder.sizeOfRungs();
		int rungNum = 0;
		
		AdcRllRung lastRung = ladder.getLastRung();
		
		if (lastRung != null)
		{
			rungNum = lastRung.getRungNumber();
		}
		
		for (Integer rNum : targetRungs)
		{
			int targetRung = rNum.intValue();
			
			if (atEnd)
			{
				targetRung++;
			}
			
			// A negative result means no rung has that number, so the group goes at the current
			// end and a trailing rung is added later.
			int newIndex = ladder.findRungIndex(targetRung);

			if (newIndex < 0)
			{
				newIndex = rungCount;
				needTrailingRungs = true;
			}
			
			// Moves the end position one past this group's index, so a later target that is not
			// found lands after it.
			rungCount = newIndex + 1;
			
			Vector<GuiRllRung> rungsToInsert = new Vector();
			
			rungsByIndex.put(Integer.valueOf(newIndex), rungsToInsert);
			
			int i = 0;
			
			while (i < rungsPerInsert)
			{
				// Rungs in a group get consecutive numbers from the target; for target 7 and two
				// rungs per insert they are 7 and 8, leaving rungNum at 8.
				rungNum = targetRung;
				
				GuiRllRung rung = new GuiRllRung(targetRung, vElems);
				
				AdcInstruction inst;
				inst = new AdcInst_NOP();
				
				inst.init();
				// Each rung gets its NOP placed at the ladder's last programmed element position.
				rung.setInstruction(inst, vElems);
				
				captureRungOrBlock(rung);
				
				rungsToInsert.add(rung);
				
				i++;
				
				targetRung++;
			}
		}
		
		if (needTrailingRungs)
		{
			// The trailing rung is built with the number one past the last rung created, 9 in the
			// example above.
			trailingEdit = new AddRungsEdit(ladder, rungNum + 1, 1);
		}
	}
	
	@Override
	public void undo()
	{
		if (trailingEdit != null)
		{
			// The trailing rung was added last on redo, so it is taken out first here.
			trailingEdit.undo();
		}
		
		for (Vector<GuiRllRung> rungsToRemove : rungsByIndex.values())
		{
			ladder.removeRungs(rungsToRemove);
		}
		
		findLadderEditor().getGrid().getGrid2().updateColumnCount();
		
		releaseLadderSets();
		
		super.undo();
		
		ClipboardAction.updateAllEnabled();
	}
	
	@Override
	public void redo()
	{
		ArrayList<Integer> keys = new ArrayList(rungsByIndex.keySet());
		ArrayList<Integer> keysReversed = new ArrayList(keys);
		
		Collections.reverse(keysReversed);
		
		try
		{
			// Inserting at the highest index first keeps the lower pending indices valid, since
			// each insert shifts only the rows after it.
			for (Iterator keyIterator = keysReversed.iterator(); keyIterator.hasNext();)
			{
				Integer keyVal = (Integer)keyIterator.next();
				
				int index = keyVal.intValue();
				Vector<GuiRllRung> rungsToInsert = (Vector)rungsByIndex.get(Integer.valueOf(index));
				
				if (!ladder.insertRungs(rungsToInsert, index))
				{
					// A refused insert, or a hit rung limit after the error is shown, ends redo
					// with CannotRedoException.
					throw new CannotRedoException();
				}
			}
		}
		catch (RungLimitException e)
		{
			RungEditor.showRungLimitError(findLadderEditor());
			
			throw new CannotRedoException();
		}
		
		GridPanel grid = findLadderEditor().getGrid();
		
		grid.getGrid2().updateColumnCount();
		
		if (trailingEdit != null)
		{
			trailingEdit.redo();
		}
		
		releaseLadderSets();
		
		// The grid receives the ascending indices and the group size so it can add matching rows.
		grid.getEditor().insertRungRows(keys, rungsPerInsert);
		
		super.redo();
		
		ClipboardAction.updateAllEnabled();
	}
	
	@Override
	public String getPresentationName()
	{
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", presentationKey);
	}
}
