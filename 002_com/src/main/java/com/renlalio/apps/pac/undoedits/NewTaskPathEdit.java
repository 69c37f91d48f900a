/*
 * Undoable creation of a task path: either a folder from parent and child names, or an entry for
 * an existing task under a folder. Redo adds the path to the current project at the stored
 * position and dispatches a folder ADDED event; undo removes it and dispatches DELETED with the
 * path alone.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;

import unnamed.ResourceLoader;
import unnamed.TaskManagementPanel;

public class NewTaskPathEdit extends ProjectEdit
  {
    protected AdcTaskFileSystem.TaskPath taskPath;
    /**
     * Null for folder paths; set only by the task constructors.
     */
    protected AdcTask task;
    /**
     * Insert position; without an explicit one it defaults to the task management panel's row
     * count when the edit is built.
     */
    protected int position;

    public NewTaskPathEdit(String parentPathName, String childPathName)
      {
        // Folder constructors pass true as the third TaskPath argument, task constructors false.
        this.taskPath = new AdcTaskFileSystem.TaskPath(parentPathName, childPathName, true);
        this.task = null;
        this.position = TaskManagementPanel.getInstance().getRowCount();
      }

    public NewTaskPathEdit(String parentPathName, String childPathName, int position)
      {
        this.taskPath = new AdcTaskFileSystem.TaskPath(parentPathName, childPathName, true);
        this.task = null;
        this.position = position;
      }

    public NewTaskPathEdit(String folderPath, AdcTask task)
      {
        if (task == null)
            throw new IllegalArgumentException("Task cannot be null");
        // The node name is the task's name at construction.
        this.taskPath = new AdcTaskFileSystem.TaskPath(folderPath, task.getTaskName(), false);
        this.task = task;
        this.position = TaskManagementPanel.getInstance().getRowCount();
      }

    public NewTaskPathEdit(String folderPath, AdcTask task, int position)
      {
        if (task == null)
            throw new IllegalArgumentException("Task cannot be null");
        this.taskPath = new AdcTaskFileSystem.TaskPath(folderPath, task.getTaskName(), false);
        this.task = task;
        this.position = position;
      }

    public void undo()
      {
        ProjectManager.getCurrentProject().removeProjectPath(this.taskPath);
        Object[] foo = new Object[]{this.taskPath};
        ViewDispatcher.dispatch(new ViewEvents.FolderEvent(foo, ViewEvents.FolderEvent.FolderAction.DELETED));
        super.undo();
      }

    public void redo()
      {
        ProjectManager.getCurrentProject().addProjectPath(this.taskPath, this.position);
        // The payload follows the task, from path, to path, index layout, with no from path for a
        // new entry.
        Object[] foo = new Object[]{this.task, null, this.taskPath, this.position};
        ViewDispatcher.dispatch(new ViewEvents.FolderEvent(foo, ViewEvents.FolderEvent.FolderAction.ADDED));
        super.redo();
      }

    public String getPresentationName()
      {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "NEW_TASK_PATH", new Object[]{this.taskPath.getNodeName()});
      }

    public String getRedoPresentationName()
      {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "NEW_TASK_PATH", new Object[]{this.taskPath.getNodeName()});
      }

    /**
     * The undo label names deletion of the path, the others its creation.
     */
    public String getUndoPresentationName()
      {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DELETE_TASK_PATH", new Object[]{this.taskPath.getNodeName()});
      }
  }
