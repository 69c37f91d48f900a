/*
 * Replaces the chassis at one position of a base group with another chassis, as an undoable step
 * run under a busy dialog. The current chassis may have more slots than the replacement. If so, a
 * delete-module edit is captured at construction for each occupied slot beyond the replacement's
 * count. Redo deletes those modules and then switches the chassis. Undo switches back first and
 * only then restores the modules, newest deletion first.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.SwingUtilities;

import unnamed.HardwareConfigFrame;

public class ReplaceChassisEdit extends ChassisMoveEdit
{
	/**
	 * Chassis given to the constructor; undo and redo pass it to setChassis together with the
	 * current chassis, in opposite order.
	 */
	private AdcBaseChassis oldChassis;
	private List<DeleteModuleUndoEdit> slotEdits;
	
	/**
	 * Constructor
	 * 
	 * @param group		the group being changed
	 * @param position	position number of the chassis being changed
	 * @param oldChassis chassis to switch with the current one
	 */
	public ReplaceChassisEdit( AdcBaseGroup group, int position, AdcBaseChassis oldChassis )
	{
		// The chassis now at this position becomes the base's chassis field, which the slot loop
		// below reads.
		super( group, position, group.getBaseChassis(position) );
		this.oldChassis = oldChassis;
		// Slots run from the replacement's slot count up to the current count; with 10 current
		// slots and a 6-slot replacement, slots 6 to 9 are checked. If the replacement has as many
		// slots or more, no edits are made.
		this.slotEdits = new ArrayList<DeleteModuleUndoEdit>();
		
		// Create individual undo edits for each module that will be deleted
		
		for ( int slot = oldChassis.getNumSlots(), numSlots = this.chassis.getNumSlots(); slot < numSlots; ++slot )
		{
			// Empty slots get no edit, so only real module deletions are replayed.
			if ( this.chassis.getAdminModule( slot ) != null )
				slotEdits.add( new DeleteModuleUndoEdit( this.plc, this.baseGroup, this.chassis, slot ) );
		}
	}
	
	/**
	 * undo - undo the replacement of the chassis, and undo the deletion of all modules
	 */
	@Override
	public void undo()
	{
		BusyIndicator.showBusyTask( (Window) SwingUtilities.getRoot(HardwareConfigFrame.getInstance()),
				"Replacing chassis...", true, new Runnable()
		{
			@Override
			public void run()
			{
				// Switch back to the original chassis
				
				replaceChassis( oldChassis, chassis );
				
				// Undo the base edit.
				
				ReplaceChassisEdit.super.undo();
				
				// Undo the module deletions in reverse order
				
				for ( ListIterator<DeleteModuleUndoEdit> i = slotEdits.listIterator( slotEdits.size() );
						i.hasPrevious(); )
				{
					DeleteModuleUndoEdit slotEdit = i.previous();
					// The chassis is already switched back at this point, so each restored module
					// has its slot again.
					slotEdit.undo();
				}
			}
		} );
	}

	/**
	 * redo - delete the modules in the slots beyond the other chassis' slot count
	 * and switch the chassis again.
	 */
	@Override
	public void redo()
	{
		BusyIndicator.showBusyTask( (Window) SwingUtilities.getRoot(HardwareConfigFrame.getInstance()),
				"Replacing chassis...", true, new Runnable()
		{
			@Override
			public void run()
			{
				// Modules are deleted first, while the chassis holding those slots is still in
				// place.
				for ( AsyncUndoableEdit slotEdit : slotEdits )
					slotEdit.redo();
				replaceChassis( chassis, oldChassis );
				ReplaceChassisEdit.super.redo();
			}
		} );
	}

	/**
	 * getPresentationName - Return the name for our operation.
	 */
	@Override 
	public String getPresentationName() {
		return "Replace Chassis";
	}
	/**
	 * getRedoPresentationName - Return the name for our operation when 
	 * there is an operation to redo.
	 */
	@Override
	public String getRedoPresentationName()
	{
	    return "Replace Chassis";
	}
	
	/**
	 * getUndoPresentationName - Return the name for our operation when 
	 * there is an operation to undo.
	 */
	@Override
	public String getUndoPresentationName()
	{
	    // Undo has its own label; the other two names are the same.
	    return "Unreplace Chassis";
	}
	
}
