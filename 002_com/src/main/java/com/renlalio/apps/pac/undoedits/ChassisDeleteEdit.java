/*
 * Wraps the deletion of one chassis from a base group as an undoable edit. The constructor records
 * a ModuleDeleteEdit for every occupied slot while the chassis is still intact. Redo deletes those
 * modules in reverse order, removes the chassis, records a range, dispatches a group marker event
 * and then runs the superclass redo. Undo reverses this: chassis first, then modules in forward
 * order. Both run as busy tasks on the root window of the hardware config frame. slotOffset is set
 * only in redo and reused by undo, so an undo before any redo passes 0.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.common.model.plc.AdcBaseGroup;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.stream.IntStream;

import javax.swing.SwingUtilities;

import unnamed.HardwareConfigFrame;
import unnamed.ResourceLoader;

public class ChassisDeleteEdit extends ChassisMoveEdit {
	
	// tracks memento module references to all deleted modules
	private List<ModuleDeleteEdit> moduleEdits;
	/**
	 * Set in redo to the chassis count minus the deleted index and passed unchanged to recordRange
	 * on undo.
	 */
	private int slotOffset;
	
	public ChassisDeleteEdit (AdcBaseGroup g, int index) {
		super (g, index, g.getBaseChassis(index));
		slotOffset = 0;
		moduleEdits = new ArrayList<ModuleDeleteEdit>();
		// Module edits are captured here, before anything is removed, so each one holds the module
		// that is in its slot at construction time; empty slots get no edit.
		IntStream.range (0, chassis.getNumSlots())
			.filter (i -> (chassis.getAdminModule(i) != null))
			.forEach (i -> moduleEdits.add(new ModuleDeleteEdit(plc, baseGroup, chassis, i)));		
	}
		
	@Override
	public void undo() {
		BusyIndicator.showBusyTask ((Window) SwingUtilities.getRoot(HardwareConfigFrame.getInstance()), 
				"Undeleting chassis...", true, new Runnable() {
			@Override
			public void run() {
				// The chassis goes back into its index first, so the module undos below have a
				// chassis to restore into.
				baseGroup.setBaseChassis (chassisIndex, chassis);
				moduleEdits.forEach (e -> e.undo());
				// The index arguments run in the opposite order from the call in redo.
				recordRange (chassisIndex, chassisIndex+1, slotOffset);
				ViewDispatcher.dispatch (new ViewEvents.GroupMarkerEvent (baseGroup));
				ChassisDeleteEdit.super.undo();
			}
		});
	}

	@Override
	public void redo() {
		BusyIndicator.showBusyTask ((Window) SwingUtilities.getRoot(HardwareConfigFrame.getInstance()), 
				"Deleting chassis...", true, new Runnable() {
			@Override
			public void run() {
				Vector chassisList = baseGroup.getChassis();
				if (!chassisList.isEmpty()) {
					int numSlots = chassisList.size();
					// Example: with 4 chassis in the group and index 1 deleted, slotOffset becomes
					// 3; an empty list leaves the previous value.
					slotOffset = numSlots - chassisIndex;
				}
				int numModules = moduleEdits.size();
				// Modules are removed last-to-first, the mirror of the forward order undo uses.
				IntStream.range (0, numModules).map (i -> numModules-i-1)
					.forEach (i -> moduleEdits.get(i).redo());
				// The chassis is removed only after all of its modules have been deleted.
				baseGroup.removeBaseChassis (chassisIndex);
				recordRange (chassisIndex+1, chassisIndex, slotOffset);				
				ViewDispatcher.dispatch (new ViewEvents.GroupMarkerEvent (baseGroup));
				ChassisDeleteEdit.super.redo();
			}
		});
	}
	
	@Override
	public String getPresentationName() {
		return ResourceLoader.getBundleString ("apps/uilabels/AdcUndoEdits", "DEL_CHASSIS");
	}
	
	@Override
	public String getUndoPresentationName() {
		// The undo label reads as adding a chassis because undo puts the deleted chassis back.
		return ResourceLoader.getBundleString ("apps/uilabels/AdcUndoEdits", "ADD_CHASSIS");
	}
	
	@Override
	public String getRedoPresentationName() {
		return ResourceLoader.getBundleString ("apps/uilabels/AdcUndoEdits", "DEL_CHASSIS");
	}
}
