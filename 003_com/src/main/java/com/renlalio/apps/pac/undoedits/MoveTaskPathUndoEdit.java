/*
 * Records moving a task path within one task file system or between two, each chosen by the scan
 * option derived from its path, and replays the move. The constructor fixes both scan options,
 * counts the children of fromPath and snapshots the tree state of both parent folders. redo and
 * undo choose either a move inside one file system or a remove plus add across two, with or
 * without children. They then renumber the affected file systems and post a MOVED event; undo also
 * restores the parent tree states afterwards.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;

import java.util.ArrayList;

import unnamed.TaskManagementPanel;

public class MoveTaskPathUndoEdit extends SyncUndoEdit {
    private AdcTask task;
    private TaskPath fromPath, toPath;
    /**
     * Filled only by redo in the cross-file-system case with children, and reused by undo in that
     * case, so redo must run before undo there.
     */
    private ArrayList<TaskPath> removedChildPaths;
    private int fromScanOption, toScanOption;
    private int fromIndex, toIndex;
    /**
     * Counted once at construction, so the choice between single and child-carrying moves never
     * changes later.
     */
    private int childCount;
    private TreeStateSnapshot fromParentNode, toParentNode;
    private boolean parentsResolved;

    /**
     * Creates the edit.
     *
     * @param task The task to move to another path.
     * @param fromPath The original path of the task.
     * @param toPath The path the task is being moved to.
     * @param fromIndex The original zero-based relative index of the task in
     *        the folder path, indicated by {@code fromPath}.
     * @param toIndex The new zero-based relative index of the task in the
     *        directory path, indicated by {@code toPath}.
     */
    public MoveTaskPathUndoEdit(
            AdcTask task,
            TaskPath fromPath, TaskPath toPath,
            int fromIndex, int toIndex) {
        this.task = task;
        this.fromPath = fromPath;
        this.toPath = toPath;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;

        // Get the scan ops from the path
        fromScanOption = AdcProject.getScanOptionFromProjectPath(
                fromPath.getPath());
        toScanOption = AdcProject.getScanOptionFromProjectPath(
                toPath.getPath());

        // Get count of children (if any) for this path
        this.childCount = ProjectManager.getCurrentProject().getFileSystemForScanOption(
                fromScanOption).childCount(fromPath);

        resolveParents();
    }

    @Override
    public void undo() {
        AdcTaskFileSystem fsFrom = fileSystemFrom();
        AdcTaskFileSystem fsTo = fileSystemTo();
        if (fromScanOption == toScanOption) { // from and to path in same file
                                              // system
            if (childCount == 0) {
                // The arguments are reversed from redo, moving the path from toPath back to
                // fromPath at fromIndex.
                fsFrom.movePath(toPath, fromPath, fromIndex);
            }
            else {
                fsFrom.movePathWithChildren(toPath, fromPath, fromIndex);
            }

            // Set new folder sequence (fromPath and toPath are in the same
            // file system)
            AdcProject project = ProjectManager.getCurrentProject();
            // Only one file system is renumbered, because both paths live in it.
            project.setSequenceNumbers(project.getTasksOrdered(fromScanOption));
        }
        else { // from and to file systems are different
            if (childCount == 0) {
                // Undo adds the original path back before removing the moved one, the reverse of
                // redo's order.
                fsFrom.addPathRelativeToParent(this.fromPath, fromIndex);
                fsTo.removePath(toPath);
            }
            else {
                fsFrom.addPathWithChildren(
                        this.removedChildPaths, this.fromPath, fromIndex);
                fsTo.removePathWithChildren(toPath);
            }

            // Set new folder sequences for both file systems (fromPath and
            // toPath are in different file systems)
            AdcProject project = ProjectManager.getCurrentProject();
            project.setSequenceNumbers(project.getTasksOrdered(toScanOption));
            project.setSequenceNumbers(project.getTasksOrdered(fromScanOption));
        }

        // The event array holds the task, the path being left, the path being entered and the
        // index; redo uses the same layout.
        Object objInfo[] = new Object[] {
            this.task,
            this.toPath,
            this.fromPath,
            this.fromIndex
        };

        // Dispatch the change in project model
        ViewDispatcher.dispatch(new ViewEvents.FolderEvent(
            objInfo, ViewEvents.FolderEvent.FolderAction.MOVED)
        );

        // Call the superclass after the notification
        super.undo();

        // The tree state is restored only after the event and the base class have run; redo does
        // not restore it.
        refreshParents();
    }

    @Override
    public void redo() {
        AdcTaskFileSystem fsFrom = fileSystemFrom();
        AdcTaskFileSystem fsTo = fileSystemTo();
        if (fromScanOption == toScanOption) {
            if (childCount == 0) {
                fsTo.movePath(this.fromPath, this.toPath, toIndex);
            }
            else {
                fsTo.movePathWithChildren(this.fromPath, this.toPath, toIndex);
            }

            // Set new folder sequence
            AdcProject project = ProjectManager.getCurrentProject();
            project.setSequenceNumbers(project.getTasksOrdered(toScanOption));
        }
        else {
            if (childCount == 0) {
                fsFrom.removePath(this.fromPath);
                fsTo.addPathRelativeToParent(this.toPath, toIndex);
            }
            else {
                // The removed paths are kept so that undo can re-add them under fromPath.
                removedChildPaths = fsFrom.removePathWithChildren(this.fromPath);
                fsTo.addPathWithChildren(
                        this.removedChildPaths, this.toPath, toIndex);
            }

            // Set new folder sequence
            AdcProject project = ProjectManager.getCurrentProject();
            project.setSequenceNumbers(project.getTasksOrdered(toScanOption));
            project.setSequenceNumbers(project.getTasksOrdered(fromScanOption));

        }

        Object objInfo[] = new Object[] {
            this.task,
            this.fromPath,
            this.toPath,
            toIndex
        };

        // Dispatch the change in project model
        ViewDispatcher.dispatch(new ViewEvents.FolderEvent(
            objInfo, ViewEvents.FolderEvent.FolderAction.MOVED)
        );

        // Call the superclass after the notification
        super.redo();
    }


    /**
     * Returns the file system for the {@code fromPath}.
     *
     * @return The file system.
     */
    private AdcTaskFileSystem fileSystemFrom() {
        // Looked up on every call rather than cached, so the project's current file system is
        // used.
        AdcProject project = ProjectManager.getCurrentProject();
        AdcTaskFileSystem fs = project.getFileSystemForScanOption(
                fromScanOption);

        return fs;
    }

    /**
     * Returns the file system for the {@code toPath}.
     *
     * @return The file system.
     */
    private AdcTaskFileSystem fileSystemTo() {
        AdcProject project = ProjectManager.getCurrentProject();
        AdcTaskFileSystem fs = project.getFileSystemForScanOption(
                toScanOption);

        return fs;
    }

    /**
     * Gets the parent folder nodes {@link #fromParentNode} and
     * {@link #toParentNode} for the tree control.
     */
    private void resolveParents() {
        // Return if already resolved
        if (parentsResolved) {
            // Only called from the constructor, so the snapshots are taken once.
            return;
        }

        TaskManagementPanel libActions = TaskManagementPanel.getInstance();
        // Without a library pane no snapshot is taken, and refreshParents then does nothing.
        if (libActions == null) {
            return;
        }

        this.fromParentNode = TreeStateSnapshot
                .capture(libActions.findNode(fromPath.getParentAsPath()));
        this.toParentNode = TreeStateSnapshot
                .capture(libActions.findNode(toPath.getParentAsPath()));

        // Mark flag so we don't resolve this again for the same object
        parentsResolved = true;
    }

    /**
     * Requests refresh on project tree nodes for both parent folders involved
     * in a task file move operation.
     */
    private void refreshParents() {
        // Either snapshot may be null, if the pane was missing or the node lookup found nothing to
        // capture.
        if ( fromParentNode != null) {
            fromParentNode.restoreTreeState();
        }

        if (toParentNode != null) {
            toParentNode.restoreTreeState();
        }
    }

}
