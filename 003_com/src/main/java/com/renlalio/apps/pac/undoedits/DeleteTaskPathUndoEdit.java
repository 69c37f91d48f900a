/*
 * Deletes a task path from the project's library tree and restores it at its former index on undo.
 * The index and a snapshot of the parent node's tree state are taken at construction, before the
 * path is removed. Undo re-adds the path, posts an ADDED event and then restores that tree state.
 * Redo removes the path and posts a DELETED event.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;

import unnamed.LibraryMenuActions;
import unnamed.ResourceLoader;

public class DeleteTaskPathUndoEdit extends SyncUndoEdit {
    protected AdcTask task;
    protected AdcTaskFileSystem.TaskPath taskPath;
    protected int pathIndex;
    private TreeStateSnapshot parentNode;

    /**
     * Sets the task path and index of the task path
     *
     */
    public DeleteTaskPathUndoEdit(AdcTaskFileSystem.TaskPath path) {
        taskPath = path;
        // This form has no task, so the ADDED event carries null in the task position.
        task = null;
        LibraryMenuActions x = LibraryMenuActions.getInstance();
        if (x != null) {
            pathIndex = x.indexOfPath(path);
        }
        lookupParentNode();
    }

    /**
     * sets the task path, the task and the task's path index
     *
     */
    public DeleteTaskPathUndoEdit(AdcTaskFileSystem.TaskPath path, AdcTask t) {
        taskPath = path;
        task = t;
        LibraryMenuActions x = LibraryMenuActions.getInstance();
        if (x != null) {
            pathIndex = x.indexOfPath(path);
        }
        lookupParentNode();
    }

    /**
     * adds the task path back to the project
     *
     */
    @Override
    public void undo() {
        AppContext.getProject().addProjectPath(taskPath, pathIndex);
        // The event payload holds the task, null, the path and the index, in that order.
        ViewEventBus.post(new ViewEvents.ModelChangeEvent(new Object[]{task, null,
                taskPath, pathIndex}, ViewEvents.ModelChangeEvent.Type.ADDED));
        super.undo();
        // Tree state is restored last, after the model event and the base undo. It is skipped when
        // no menu instance existed at construction.
        if (parentNode != null) {
            parentNode.restoreTreeState();
        }
    }

    /**
     * removes the task path from the project
     *
     */
    @Override
    public void redo() {
        AppContext.getProject().removeProjectPath(taskPath);
        ViewEventBus.post(new ViewEvents.ModelChangeEvent(new Object[]{taskPath}, ViewEvents.ModelChangeEvent.Type.DELETED));
        super.redo();
    }

    private void lookupParentNode() {
        LibraryMenuActions x = LibraryMenuActions.getInstance();
        // Without a library menu instance the snapshot stays null.
        if (x != null) {
            parentNode = TreeStateSnapshot.capture(x.findNode(taskPath.getParentAsPath()));
        }
    }

    @Override
    public String getPresentationName() {
        return ResourceLoader.getText("apps/uilabels/AdcUndoEdits", "DELETE_TASK_PATH", taskPath.getNodeName());
    }

    @Override
    public String getRedoPresentationName() {
        return ResourceLoader.getText("apps/uilabels/AdcUndoEdits", "DELETE_TASK_PATH",
                taskPath.getNodeName());
    }

    @Override
    public String getUndoPresentationName() {
        // Undoing a deletion brings the path back, so the undo label uses the new-path text.
        return ResourceLoader.getText("apps/uilabels/AdcUndoEdits", "NEW_TASK_PATH",
                taskPath.getNodeName());
    }
}
