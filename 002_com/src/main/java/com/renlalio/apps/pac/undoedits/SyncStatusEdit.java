/*
 * Provides ProjectEdit variants that switch the PLC session's run permission by comparing the
 * upper 32 bits of an edit's magic number with those of the session's active number.
 * SyncStatusEdit does this on both undo and redo when induceChanges is set. The same flag is
 * passed to ProjectEdit as upperWord, so the edit's redo number gets a new upper word. The nested
 * UndoSyncEdit and RedoSyncEdit do it only on undo or only on redo, and first validate retentive
 * tags.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.project.AdcProject;

import unnamed.ConnectionState;

public abstract class SyncStatusEdit extends ProjectEdit
{
    private boolean syncEnabled;

    private static void updateSyncFlag(long magicNum, boolean induceChanges)
    {
        if (ConnectionState.isOnline() && induceChanges)
        {
            // Compare only the upper words of the magic numbers
            boolean modeLocked = (magicNum & ~ 0xFFFFFFFFL) != (PlcSessionManager.getActiveMagicNum() & ~ 0xFFFFFFFFL);
            // Enable/Disable mode control accordingly
            if (modeLocked != PlcSessionManager.isModeLocked())
            {
                PlcSessionManager.setRunAllowed(modeLocked);
            }
        }
    }

    private static void updateSyncFlagFor(AdcProject project, long magicNum)
    {
        if (ConnectionState.isOnline())
        {
            // Validate against violations related to retentive/non-retentive tags
            if (PlcSessionManager.validateRetentiveTags(project))
            {
                updateSyncFlag(magicNum, true);
            }
            else
            {
                // When validation fails, the magic numbers are not compared; run permission is set
                // to true unless the session is already mode-locked.
                if (!PlcSessionManager.isModeLocked())
                {
                    PlcSessionManager.setRunAllowed(true);
                }
            }
        }
    }

    public SyncStatusEdit(boolean induceChanges)
    {
        super(induceChanges);
        syncEnabled = induceChanges;
    }

    @Override
    public void undo()
    {
        // This runs before super.undo, which then restores the project's magic number and
        // dispatches the sync event.
        updateSyncFlag(undoMagicNum, syncEnabled);
        super.undo();
    }

    @Override
    public void redo()
    {
        updateSyncFlag(redoMagicNum, syncEnabled);
        super.redo();
    }

    /**
     * This class uses ProjectEdit's default constructor, so upperWord is false and its redo number
     * keeps the project's upper word.
     */
    public static class UndoSyncEdit extends ProjectEdit
    {
        @Override
        public void undo()
        {
            updateSyncFlagFor(project, undoMagicNum);
            super.undo();
        }
    }

    public static class RedoSyncEdit extends ProjectEdit
    {
        @Override
        public void redo()
        {
            updateSyncFlagFor(project, redoMagicNum);
            super.redo();
        }
    }
}
