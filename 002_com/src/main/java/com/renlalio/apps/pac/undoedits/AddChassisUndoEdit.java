/*
 * Records inserting a chassis into a base group at an index, using the baseGroup, chassisIndex,
 * chassis and recordRange supplied by ChassisMoveEdit. Undo and redo each do their work inside a
 * busy-task runnable shown over the root window of the hardware configuration frame. Redo sets the
 * chassis at the index and undo removes it. Each records the shifted index range for the chassis
 * that follow.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.GroupMarkerEvent;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;

import java.awt.Window;

import javax.swing.SwingUtilities;

import unnamed.HardwareConfigFrame;
import unnamed.ResourceLoader;

public class AddChassisUndoEdit extends ChassisMoveEdit {
	
	/**
	 * Count of chassis positions affected by the insert, passed to recordRange in both directions.
	 */
	private int extraSlots = 0;
	/**
	 * When false, the runnable skips both the group marker event and the base class undo or redo.
	 */
	private boolean notifyView = true;

	public AddChassisUndoEdit(AdcBaseGroup bg, int ndx, AdcBaseChassis chassis) {
		super(bg, ndx, chassis);

		if (!baseGroup.getChassis().isEmpty())
		{
			// Example: a group that already holds 3 chassis, with ndx 1, gives 3 - 1 + 1 = 3. An
			// empty group leaves extraSlots at 0.
			extraSlots = baseGroup.getChassis().size() - ndx + 1;
		}
	}

	public AddChassisUndoEdit(AdcBaseGroup bg, int ndx, AdcBaseChassis chassis, boolean notifyView)
	{
		this(bg, ndx, chassis);
		this.notifyView = notifyView;
	}

	@Override
	public void undo()
	{
		BusyIndicator.showBusyTask((Window)SwingUtilities.getRoot(HardwareConfigFrame.getInstance()), "Adding chassis...", true, new Runnable()
		{
			@Override
			public void run()
			{
				baseGroup.removeBaseChassis(chassisIndex);
				// The from and to indexes are swapped relative to redo, so the range goes back
				// from index + 1 to index.
				recordRange(chassisIndex + 1, chassisIndex, extraSlots);
				if (notifyView)
				{
					ViewDispatcher.dispatch(new GroupMarkerEvent(baseGroup));
					// Qualified super call because this runs inside the anonymous Runnable; it
					// happens only when notifyView is true.
					AddChassisUndoEdit.super.undo();
				}
			}
		});
	}

	@Override
	public void redo() {
		BusyIndicator.showBusyTask((Window)SwingUtilities.getRoot(HardwareConfigFrame.getInstance()), "Adding chassis...", true, new Runnable()
		{
			@Override
			public void run() {
				baseGroup.setBaseChassis(chassisIndex, chassis);
				// Records the following chassis as moving from chassisIndex to chassisIndex + 1
				// after the insert.
				recordRange(chassisIndex, chassisIndex + 1, extraSlots);
				if (notifyView)
				{
					ViewDispatcher.dispatch(new GroupMarkerEvent(baseGroup));
					AddChassisUndoEdit.super.redo();
				}
			}
		});
	}

	@Override
	public String getPresentationName() {
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_CHASSIS");
	}
	
	@Override
	public String getUndoPresentationName() {
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DEL_CHASSIS");
	}
	
	@Override
	public String getRedoPresentationName() {
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_CHASSIS");
	}
}
