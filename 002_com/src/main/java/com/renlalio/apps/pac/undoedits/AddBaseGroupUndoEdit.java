/*
 * Records adding an empty remote base group with a given group number. The constructor only
 * creates the group; redo attaches it to the PLC and undo detaches it. Each dispatches a group
 * event before calling the base class.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.GroupEvent;
import com.renlalio.apps.pac.view.ViewEvents.GroupEvent.GroupAction;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteBaseGroup;

import unnamed.ResourceLoader;

public class AddBaseGroupUndoEdit extends AbstractUndoEdit
{
	protected AdcPlc plc;
	protected AdcBaseGroup group;

	public AddBaseGroupUndoEdit(AdcPlc plc, int groupNumber)
	{
		this.plc = plc;
		// The group is created once here, so every redo and undo adds and removes this same
		// instance.
		this.group = new AdcRemoteBaseGroup();
		this.group.setGroupNumber(groupNumber);
	}
	
	@Override
	public void undo()
	{
		plc.removeRemoteBaseGroup(group);
		
		ViewDispatcher.dispatch(new GroupEvent(group, GroupAction.DELETED));

		super.undo();
	}

	@Override
	public void redo()
	{
		plc.addRemoteBaseGroup(group);
		
		ViewDispatcher.dispatch(new GroupEvent(group, GroupAction.ADDED));

		super.redo();
	}
	
	@Override
	public String getPresentationName()
	{
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_BASEGROUP");
	}

	@Override
	public String getUndoPresentationName()
	{
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DEL_BASEGROUP");
	}
	
	@Override
	public String getRedoPresentationName()
	{
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_BASEGROUP");
	}
}
