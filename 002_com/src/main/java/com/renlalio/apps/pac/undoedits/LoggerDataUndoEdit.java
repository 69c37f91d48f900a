/*
 * Undoable replacement of the project's logger data: the value at construction is kept as the
 * previous one, and undo and redo swap between the two, refreshing the data logger panel each
 * time.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.logger.AdcPlcLoggerData;

import unnamed.DataLoggerPanel2;
import unnamed.LegacyResourceLoader;

public class LoggerDataUndoEdit extends SyncStatusEdit
  {
    private AdcPlcLoggerData previousLoggerData;
    private AdcPlcLoggerData loggerData;

    public LoggerDataUndoEdit(AdcPlcLoggerData loggerData, boolean isSynced)
      {
        super(isSynced);
        this.loggerData = loggerData;
        this.previousLoggerData = this.project.getLoggerData();
      }

    /**
     * Equal values, or both null, mark the edit as not significant; a change from or to null
     * counts.
     */
    public boolean isSignificant()
      {
        return this.loggerData == null ? this.previousLoggerData != null : !this.loggerData.equals(this.previousLoggerData);
      }

    public void undo()
      {
        this.project.setLoggerData(this.previousLoggerData);
        ((DataLoggerPanel2)DataLoggerPanel2.getInstance()).refresh();
        super.undo();
      }

    public void redo()
      {
        this.project.setLoggerData(this.loggerData);
        ((DataLoggerPanel2)DataLoggerPanel2.getInstance()).refresh();
        super.redo();
      }

    public String getPresentationName()
      {
        return LegacyResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "LOGGER_DATA");
      }
  }
