/*
 * Renames a task path node as an undoable edit. The constructor finds the task file system for the
 * path's scan option in the current project and keeps two TaskPath copies, one with the original
 * name and one with the new name. Undo renames the renamed path back to the original name, and
 * redo renames the original path to the new name. Each one dispatches a FolderEvent RENAMED
 * carrying the from and to paths.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTaskFileSystem;

import unnamed.ResourceLoader;

public class TaskPathRenameEdit extends ProjectEdit
{
    protected AdcTaskFileSystem taskFileSystem;
    protected AdcTaskFileSystem.TaskPath originalPath;
    protected AdcTaskFileSystem.TaskPath renamedPath;
    protected String originalName;
    protected String newName;

    public TaskPathRenameEdit(AdcTaskFileSystem.TaskPath path, String newName)
    {
        super();

        // The file system is looked up by the scan option derived from the path's path string, so
        // the project must have an entry for that option.
        this.taskFileSystem = ProjectManager.getCurrentProject()
                                            .getProjectTaskPaths()
                                            .get(AdcProject.getScanOptionFromProjectPath(path.getPath()));
        // create copies of the given TaskPath
        this.originalPath = new AdcTaskFileSystem.TaskPath(path.getPath(), path.getNodeName(), path.isFolder());
        // The two copies share the path and folder flag and differ only in node name.
        this.renamedPath = new AdcTaskFileSystem.TaskPath(path.getPath(), newName, path.isFolder());
        this.originalName = path.getNodeName();
        this.newName = newName;
    }

    @Override
    public void undo()
    {
        this.taskFileSystem.renamePath(renamedPath, this.originalName);

        // The event arguments are ordered from the path being renamed to the resulting path; redo
        // uses the opposite pair.
        Object[] oArgs = {renamedPath, originalPath};
        ViewDispatcher.dispatch(new ViewEvents.FolderEvent(oArgs, ViewEvents.FolderEvent.FolderAction.RENAMED));
        super.undo();
    }

    @Override
    public void redo()
    {
        this.taskFileSystem.renamePath(originalPath, this.newName);

        Object[] oArgs = {originalPath, renamedPath};
        ViewDispatcher.dispatch(new ViewEvents.FolderEvent(oArgs, ViewEvents.FolderEvent.FolderAction.RENAMED));
        super.redo();
    }

    @Override
    public String getPresentationName()
    {
        // The plain and undo labels show the original name, while the redo label shows the new
        // one.
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "RENAME_TASK_PATH", originalPath.getNodeName());
    }

    @Override
    public String getRedoPresentationName()
    {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "RENAME_TASK_PATH", renamedPath.getNodeName());
    }

    @Override
    public String getUndoPresentationName()
    {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "RENAME_TASK_PATH", originalPath.getNodeName());
    }
}
