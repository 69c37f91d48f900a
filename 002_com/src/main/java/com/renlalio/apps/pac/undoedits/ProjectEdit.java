/*
 * Serves as the base for undoable project edits and keeps the project's modified flag and its
 * 64-bit magic number consistent as edits are undone and redone. Each edit snapshots the project's
 * dirty flag and magic number when it is constructed, and draws a fresh number for the state after
 * the edit. Undo and redo put the matching snapshot back on the project and, when online, compare
 * it with the session's active number to dispatch a sync event. Static helpers walk every
 * ProjectEdit in the edit manager's undo and redo lists to reset or mark these flags. Every undo
 * and redo first passes a debug-mode check that may throw.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

import unnamed.ConnectionState;

public abstract class ProjectEdit extends AsyncUndoableEdit
{
    /**
     * This flag is true only while the error dialog is open, so a check that re-enters during the
     * modal dialog throws without opening a second one.
     */
    private static boolean debugWarningShown;

    /**
     * The project is taken from the current project at construction. If it is null, the
     * constructor leaves both dirty flags false and both magic numbers 0.
     */
    protected AdcProject project = ProjectManager.getCurrentProject();

    private boolean undoDirty;
    private boolean redoDirty;
    /**
     * The lower 32 bits change with every edit. The upper 32 bits change only for edits built with
     * upperWord true.
     */
    protected long undoMagicNum;
    protected long redoMagicNum;

    private boolean blockedByDebug;

    public static void resetAllTransferredStatus()
    {
        // The set is handed to each edit's hook. The base transfer hooks ignore it, so its meaning
        // belongs to subclasses. It is cleared between the passes so the redo pass starts empty.
        Set<Object> resetSet = new HashSet<Object>();

        // Traverse undo edits
        for (ProjectEdit edit : EditManager.undoneEdits(ProjectEdit.class))
        {
            edit.resetTransferredUndo(resetSet);
        }
        resetSet.clear();
        // Traverse redo edits
        for (ProjectEdit edit : EditManager.redoableEdits(ProjectEdit.class))
        {
            edit.resetTransferredRedo(resetSet);
        }
    }

    public static void clearAllTransferredStatus()
    {
        // Traverse undo edits
        for (ProjectEdit edit : EditManager.undoneEdits(ProjectEdit.class))
        {
            edit.clearTransferredStatus();
        }
        // Traverse redo edits
        for (ProjectEdit edit : EditManager.redoableEdits(ProjectEdit.class))
        {
            edit.clearTransferredStatus();
        }
    }

    public static void setAllStatusDirty()
    {
        // Both lists are read once and reused, for the flagging loop and for choosing which edit's
        // number the project gets.
        List<ProjectEdit> undoableEdits = EditManager.undoneEdits(ProjectEdit.class);
        List<ProjectEdit> redoableEdits = EditManager.redoableEdits(ProjectEdit.class);

        // Build a continuous collection for further processing
        Vector<ProjectEdit> allEdits = new Vector<ProjectEdit>(undoableEdits);
        allEdits.addAll(redoableEdits);
        // Set dirty flags to indicate that every edit could potentially affect every other
        for (ProjectEdit edit : allEdits)
        {
            edit.redoDirty = edit.undoDirty = true;
            // Increment the lower word of both magic numbers, keeping the upper word
            edit.undoMagicNum = (edit.undoMagicNum & ~ 0xFFFFFFFFL) | ((edit.undoMagicNum + 1) & 0xFFFFFFFFL);
            edit.redoMagicNum = (edit.redoMagicNum & ~ 0xFFFFFFFFL) | ((edit.redoMagicNum + 1) & 0xFFFFFFFFL);
        }
        // Ensure that the project's magic number matches the state of the next or previous edit
        if (!undoableEdits.isEmpty())
        {
            ProjectEdit undoEdit = undoableEdits.get(0);
            if (undoEdit.project != null)
            {
                undoEdit.project.setMagicNum(undoEdit.redoMagicNum);
            }
        }
        else if (!redoableEdits.isEmpty())
        {
            ProjectEdit redoEdit = redoableEdits.get(0);
            if (redoEdit.project != null)
            {
                redoEdit.project.setMagicNum(redoEdit.undoMagicNum);
            }
        }

        ProjectManager.markDirty();
    }

    public static <T extends ProjectEdit> void resetSavedStatus()
    {
        Set<Object> resetSet = new HashSet<Object>();

        // Traverse undo edits
        for (ProjectEdit edit : EditManager.undoneEdits(ProjectEdit.class))
        {
            // The first edit met for each project gets redoDirty false and later ones get true.
            // Every edit in this pass gets undoDirty true.
            edit.resetSavedUndo(resetSet);
        }
        resetSet.clear();
        // Traverse redo edits
        for (ProjectEdit edit : EditManager.redoableEdits(ProjectEdit.class))
        {
            edit.resetSavedRedo(resetSet);
        }
    }

    public ProjectEdit()
    {
        this(false);
    }

    /**
     * Example: undoMagicNum 0x0000000300000010 and a next magic value of 0x21 give
     * 0x0000000300000021 when upperWord is false, and 0x0000002100000021 when it is true.
     */
    public ProjectEdit(boolean upperWord)
    {
        if (project != null)
        {
            // Remember the project state before the edit
            undoDirty = project.getDirty();
            // A fresh edit always marks the project dirty on redo until one of the reset helpers
            // changes this.
            redoDirty = true;
            undoMagicNum = project.getMagicNum();
            long magicNum = AdcProject.nextMagicInt();
            redoMagicNum = (upperWord ? (magicNum << 32) : (undoMagicNum & ~ 0xFFFFFFFFL)) | magicNum;
        }
    }

    /**
     * this() means upperWord is false, so only the lower word changes for these edits.
     */
    public ProjectEdit(RedoCallback redo, UndoCallback undo)
    {
        this();
        setCallbacks(redo, undo);
    }

    protected void resetTransferredUndo(Set<Object> monitorSet)
    {
    }

    protected void resetTransferredRedo(Set<Object> monitorSet)
    {
    }

    protected void clearTransferredStatus()
    {
    }

    protected void resetSavedUndo(Set<Object> monitorSet)
    {
        redoDirty = monitorSet.contains(project);
        undoDirty = true;
        monitorSet.add(project);
    }

    protected void resetSavedRedo(Set<Object> monitorSet)
    {
        if (project != null)
        {
            undoDirty = monitorSet.contains(project);
            redoDirty = true;
            monitorSet.add(project);
        }
    }

    @Override
    public void undo()
    {
        // The check runs before super.undo, so a blocked edit throws before anything is undone.
        checkEditAllowed();
        super.undo();

        // undoDirty is the project's dirty state from before the edit. If the project was clean
        // then, undoing back to that state clears the modified flag.
        if (undoDirty)
        {
            ProjectManager.markDirty();
        }
        else
        {
            ProjectManager.resetModified();
        }
        if (project != null)
        {
            project.setMagicNum(undoMagicNum);
        }
        if (ConnectionState.isOnline())
        {
            // The state is out of sync whenever the restored number differs from the active
            // session's number, including any difference in the lower word.
            ViewEvents.SyncEvent.SyncState syncState = (undoMagicNum != PlcSessionManager.getActiveMagicNum()) ?
                ViewEvents.SyncEvent.SyncState.OUT_OF_SYNC : ViewEvents.SyncEvent.SyncState.IN_SYNC;
            ViewDispatcher.dispatch(new ViewEvents.SyncEvent(this, syncState));
        }
    }

    @Override
    public void redo()
    {
        checkEditAllowed();

        super.redo();

        if (redoDirty)
        {
            ProjectManager.markDirty();
        }
        else
        {
            ProjectManager.resetModified();
        }
        if (project != null)
        {
            project.setMagicNum(redoMagicNum);
        }
        if (ConnectionState.isOnline())
        {
            ViewEvents.SyncEvent.SyncState syncState = (redoMagicNum != PlcSessionManager.getActiveMagicNum()) ?
                ViewEvents.SyncEvent.SyncState.OUT_OF_SYNC : ViewEvents.SyncEvent.SyncState.IN_SYNC;
            ViewDispatcher.dispatch(new ViewEvents.SyncEvent(this, syncState));
        }
    }

    private void checkEditAllowed()
    {
        // Check if the edit was blocked before because of Debug mode
        if (blockedByDebug)
        {
            blockedByDebug = false;
            throw new AsyncUndoableEdit.EditException();
        }
        // If we are not currently in debug mode (2) then we are good to go
        else if (PlcSessionManager.getDisplayState() != 2)
        {
            return;
        }
        blockedByDebug = true;
        if (!debugWarningShown)
        {
            debugWarningShown = true;
            JOptionPane.showMessageDialog(UiUtils.activeWindow(), "Cannot edit project in debug mode", "Project Edit Error", JOptionPane.ERROR_MESSAGE);
            debugWarningShown = false;
        }
        throw new AsyncUndoableEdit.EditException("Invalid CPU debug mode");
    }

    public static class ProjectEditImpl extends ProjectEdit
    {
        /**
         * The implicit super() runs ProjectEdit(), and so this(false), before the callbacks are
         * set. The result matches the two-argument ProjectEdit constructor.
         */
        public ProjectEditImpl(RedoCallback redo, UndoCallback undo)
        {
            setCallbacks(redo, undo);
        }
    }
}
