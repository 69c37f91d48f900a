/*
 * Records, at construction, how adding a control element changes the cells of one ladder rung,
 * then replays that change on redo or reverts it on undo. The constructor walks a range of cells
 * and works out each cell's new sub-type from the requested vertical flags. It keeps three
 * parallel lists: changed index, old sub-type and new sub-type. Undo and redo write one list or
 * the other back through the rung, then hand off to the ladder edit base class.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.RllSubTypeMask;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllRung;

import java.util.Vector;

import unnamed.ResourceLoader;

public class ControlElementEdit extends LadderRungEdit
{
	private GuiRllRung rung;
	/**
	 * Parallel lists: entry k of each describes the same changed cell, so all three must grow
	 * together and stay the same length.
	 */
	private Vector<Integer> changedIndices = new Vector<Integer>();
	private Vector<Integer> oldSubTypes = new Vector<Integer>();
	private Vector<Integer> newSubTypes = new Vector<Integer>();
	private int startIndex;
	private int endIndex;
	
	public ControlElementEdit(GuiRllRung rung, int barIndex, int index, int vertFlags, int count)
	{
		super(ProjectManager.getCurrentProgram(), rung);
		this.rung = rung;
		startIndex = barIndex;
		// The scanned range runs from index up to, but not including, index + count; for index 3
		// and count 2, cells 3 and 4 are examined.
		endIndex = index + count;

		for (int i = index; i < endIndex; ++i)
		{
			AdcRllElement elem = rung.getElement(i);
			int oldType = 0, newType = oldType;
			
			if (elem == null)
			{
				// An empty cell takes the flags only at an even position or when the flags equal
				// 7; otherwise it stays 0 and is not recorded, so with flags 5 an empty cell 4
				// records 5 while cell 3 is skipped.
				newType = (((i % 2) == 0) || (vertFlags == 7)) ? vertFlags : 0;
			}
			else if (elem.isControlElement())
			{
				oldType = elem.getSubType();
				// For an existing control element the old and requested masks are OR-ed, so
				// connections are only ever added; odd positions keep their old sub-type and so
				// never record a change.
				int mask = RllSubTypeMask.subTypeToMask(oldType) |
						   RllSubTypeMask.subTypeToMask(vertFlags);
				newType = ((i % 2) == 0) ? RllSubTypeMask.maskToSubType(mask) : oldType;
			}
			
			// A cell holding a non-control element leaves both values at 0 and is skipped here.
			if (newType != oldType)
			{
				changedIndices.add(Integer.valueOf(i));
				oldSubTypes.add(Integer.valueOf(oldType));
				newSubTypes.add(Integer.valueOf(newType));
			}
		}
	}
	
	@Override
	public boolean isSignificant()
	{
		return !changedIndices.isEmpty();
	}
	
	@Override
	public void undo()
	{
		for (int i = 0, cnt = changedIndices.size(); i < cnt; ++i)
		{
			int index = changedIndices.get(i).intValue();
			int subType = oldSubTypes.get(i).intValue();
			
			// A recorded sub-type of 0 means the cell was empty, so it is cleared rather than set.
			if (subType == 0)
			{
				rung.clearElement(index);
			}
			else if (subType > 0)
			{
				rung.setControlElement(subType, index);
			}
		}
		
		this.releaseLadderSets();
		super.undo();
	}
	
	@Override
	public void redo()
	{
		for (int i = 0, cnt = changedIndices.size(); i < cnt; ++i)
		{
			int index = changedIndices.get(i).intValue();
			int subType = newSubTypes.get(i).intValue();
			
			if (subType == 0)
			{
				rung.clearElement(index);
			}
			else if (subType > 0)
			{
				rung.setControlElement(subType, index);
			}
		}
		
		// The editor is clamped to the grid only after every recorded cell has been written.
		findLadderEditor().getGrid().getEditor().clampToGrid();
		super.redo();
	}
	
	@Override
	public String getPresentationName()
	{
		String key = "";
		
		key = "ADD_CONTROL";
		
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", key);
	}
	
	@Override
	public String getRedoPresentationName()
	{
		String key = "";
		
		key = "ADD_CONTROL";
		
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", key);
	}
	
	@Override
	public String getUndoPresentationName()
	{
		String key = "";
		
		key = "ADD_CONTROL";
		
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", key);
	}
}
