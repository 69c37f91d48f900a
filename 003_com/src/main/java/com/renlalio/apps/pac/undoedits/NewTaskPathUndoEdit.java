/*
 * Records the creation of a task path at a position under a parent path and replays it. The
 * name-only constructors build the path with a true flag and no task, and the task constructors
 * build it with a false flag from the task's name. The position either comes from the caller or is
 * read from the library pane's insert position at construction. redo adds the path at that
 * position and posts ADDED, taking a tree snapshot of the parent on the first run. undo removes
 * the path, posts DELETED and restores that snapshot.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;

import unnamed.TaskManagementPanel;
import unnamed.ResourceLoader;

public class NewTaskPathUndoEdit extends SyncUndoEdit {
    protected AdcTaskFileSystem.TaskPath taskPath;
    protected AdcTask task;
    protected int position;
    private TreeStateSnapshot parentRefresher;
    private boolean parentResolved;

    /**
     * Instantiates a new {@code NewTaskPathUndoEdit}.
     *
     * @param parent The parent path of the new task path.
     * @param name The name of the last node in {@code path}.
     */
    public NewTaskPathUndoEdit(String parent, String name) {
        // The third argument is true for the name-only constructors and false for the task
        // constructors.
        taskPath = new AdcTaskFileSystem.TaskPath(parent, name, true);
        task = null;

        // Use the library pane's current insert position
        this.position = TaskManagementPanel.getInstance().getRowCount();
    }

    /**
     * Instantiates a new {@code NewTaskPathUndoEdit}.
     *
     * @param parentPath The parent path of the new task path.
     * @param name The name of the last node in {@code path}.
     * @param position The position in the tree at which to place
     *        this path.
     */
    public NewTaskPathUndoEdit(String parentPath, String name, int position) {
        taskPath = new AdcTaskFileSystem.TaskPath(parentPath, name, true);
        task = null;
        this.position = position;
    }

    /**
     * Instantiates a new {@code NewTaskPathUndoEdit}.
     *
     * @param parentPath The parent path of the new task path.
     * @param task The task to create the edit with - the task will provide
     *        the last node in {@code path}.
     */
    public NewTaskPathUndoEdit(String parentPath, AdcTask task) {
        // A null task is rejected because the path's last node name is taken from it.
        if (task == null) {
            throw new IllegalArgumentException("Task cannot be null");
        }

        this.taskPath = new AdcTaskFileSystem.TaskPath(
                parentPath, task.getTaskName(), false);
        this.task = task;

        // Use the library pane's current insert position
        this.position = TaskManagementPanel.getInstance().getRowCount();
    }

    /**
     * Instantiates a new {@code NewTaskPathUndoEdit}.
     *
     * @param parentPath The parent path of the new task path.
     * @param task The task to add to the parent path.
     * @param position The position in the tree at which to place
     *        this path.
     */
    public NewTaskPathUndoEdit(
            String parentPath, AdcTask task, int position) {
        if (task == null) {
            throw new IllegalArgumentException("Task cannot be null");
        }

        this.taskPath = new AdcTaskFileSystem.TaskPath(
                parentPath, task.getTaskName(), false);
        this.task = task;
        this.position = position;
    }

    @Override
    public void undo() {
        AdcProject project = ProjectManager.getCurrentProject();
        // The path is removed before the DELETED event, so listeners see the model already
        // updated.
        project.removeProjectPath(this.taskPath);

        // Dispatch the change in project model
        Object objInfo[] = { this.taskPath };
        ViewDispatcher.dispatch(new ViewEvents.FolderEvent(
            objInfo, ViewEvents.FolderEvent.FolderAction.DELETED
        ));

        super.undo();

        // The parent's tree state is restored only after the base class has run; it stays null
        // until a redo has captured it.
        if (this.parentRefresher != null) {
            this.parentRefresher.restoreTreeState();
        }
    }

    @Override
    public void redo() {
        // The snapshot is taken only on the first redo, before the path exists, and later redos
        // reuse it.
        if (!this.parentResolved) {
            TaskManagementPanel libActions = TaskManagementPanel.getInstance();
            if (libActions != null) {
                this.parentRefresher = TreeStateSnapshot
                        .capture(libActions.findNode(
                                this.taskPath.getParentAsPath()));
            }

            // The flag is set even when the pane is missing, so the capture is never retried.
            this.parentResolved = true;
        }

        AdcProject project = ProjectManager.getCurrentProject();
        int position = this.position;

        project.addProjectPath(this.taskPath, position);

        // Dispatch the change in project model
        Object objInfo[] = {
                this.task,
                null,
                this.taskPath,
                this.position
        };

        ViewDispatcher.dispatch(new ViewEvents.FolderEvent(
            objInfo, ViewEvents.FolderEvent.FolderAction.ADDED
        ));

        super.redo();
    }

    @Override
    public String getPresentationName() {
        // The label is looked up by resource key with the node name as argument; redo shares this
        // key, and undo uses the delete key.
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits",
                "NEW_TASK_PATH",
                this.taskPath.getNodeName());
    }

    @Override
    public String getRedoPresentationName() {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits",
                "NEW_TASK_PATH",
                this.taskPath.getNodeName());
    }

    @Override
    public String getUndoPresentationName() {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits",
                "DELETE_TASK_PATH",
                this.taskPath.getNodeName());
    }
}
