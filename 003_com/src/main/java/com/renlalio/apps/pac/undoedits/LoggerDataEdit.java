/*
 * Replaces the project's logger data as an undoable edit. The constructor captures the current
 * data as the previous value. Undo or redo writes the previous or new data back to the project,
 * refreshes the logger data view and then runs the superclass step.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.logger.AdcPlcLoggerData;

import unnamed.ResourceLoader;
import unnamed.DataLoggerPanel2;

public class LoggerDataEdit extends AbstractFlagEdit
{
	private AdcPlcLoggerData previousLoggerData;
	private AdcPlcLoggerData newLoggerData;

	public LoggerDataEdit(AdcPlcLoggerData ld, boolean dirtyFlag)
	{
		super (dirtyFlag);
		newLoggerData = ld;
		previousLoggerData = project.getLoggerData();
	}

	@Override
	public boolean isSignificant() {
		// The edit is not significant when both values are null or the new data equals the
		// previous data.
		return (newLoggerData == null ? previousLoggerData != null : !newLoggerData.equals(previousLoggerData));
	}
	
	@Override
	public void undo()
	{
		project.setLoggerData(previousLoggerData);
		((DataLoggerPanel2)DataLoggerPanel2.getInstance()).refresh();
		super.undo();
	}

	@Override
	public void redo()
	{
		project.setLoggerData(newLoggerData);
		((DataLoggerPanel2)DataLoggerPanel2.getInstance()).refresh();
		super.redo();
	}
	
	@Override
	public String getPresentationName()
	{
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "LOGGER_DATA");
	}

}
