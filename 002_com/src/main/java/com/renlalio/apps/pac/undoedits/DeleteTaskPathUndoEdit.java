/*
 * Removes a task path from the current project on redo and adds it back on undo, sending a folder
 * event for the view in each case. The row position is read from the task management panel at
 * construction, so undo reinserts the path at that row. The labels describe undo as creating the
 * path again.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;

import unnamed.ResourceLoader;
import unnamed.TaskManagementPanel;

public class DeleteTaskPathUndoEdit extends ProjectEdit {

    protected AdcTask task;
    protected AdcTaskFileSystem.TaskPath taskPath;
    protected int projectPathIndex;

    public DeleteTaskPathUndoEdit(AdcTaskFileSystem.TaskPath taskPath) {
        this.taskPath = taskPath;
        this.task = null;
        // Taken when the edit is built, before the path is removed, so the row still exists.
        this.projectPathIndex = TaskManagementPanel.getInstance().getRowIndex(taskPath);
    }

    public DeleteTaskPathUndoEdit(AdcTaskFileSystem.TaskPath taskPath, AdcTask task) {
        this.taskPath = taskPath;
        this.task = task;
        this.projectPathIndex = TaskManagementPanel.getInstance().getRowIndex(taskPath);
    }

    @Override
    public void undo() {
        ProjectManager.getCurrentProject().addProjectPath(taskPath, projectPathIndex);
        // The task can be null when the one-argument constructor was used; the second slot is
        // always null here.
        Object[] nodeAttributes = new Object[]{task, null, taskPath, projectPathIndex};
        ViewDispatcher.dispatch(new ViewEvents.FolderEvent(nodeAttributes, ViewEvents.FolderEvent.FolderAction.ADDED));
        super.undo();
    }

    @Override
    public void redo() {
        ProjectManager.getCurrentProject().removeProjectPath(taskPath);
        Object[] nodeAttributes = new Object[]{taskPath};
        ViewDispatcher.dispatch(new ViewEvents.FolderEvent(nodeAttributes, ViewEvents.FolderEvent.FolderAction.DELETED));
        super.redo();
    }

    @Override
    public String getPresentationName() {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DELETE_TASK_PATH", taskPath.getNodeName());
    }

    @Override
    public String getRedoPresentationName() {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DELETE_TASK_PATH", taskPath.getNodeName());
    }

    @Override
    public String getUndoPresentationName() {
        // Undoing a deletion brings the path back, so the undo label uses the new-path wording.
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "NEW_TASK_PATH", taskPath.getNodeName());
    }
}
