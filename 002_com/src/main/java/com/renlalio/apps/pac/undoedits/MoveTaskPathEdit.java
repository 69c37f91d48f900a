/*
 * Undoable move of a task path, alone or with its children, within one scan option's task file
 * system or across two. Scan options come from the source and destination paths. The child count
 * is read once from the source file system at construction and picks the single-path or
 * with-children calls. Redo moves path to destPath at destIndex and undo moves it back to
 * sourceIndex; each renumbers the task sequence of every scan option touched and dispatches a
 * folder MOVED event of task, from path, to path and index.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;

import java.util.ArrayList;

public class MoveTaskPathEdit extends ProjectEdit
  {
    private AdcTask task;
    private AdcTaskFileSystem.TaskPath path;
    private AdcTaskFileSystem.TaskPath destPath;
    /**
     * Set by redo when a path with children moves across file systems, and reused by the undo that
     * follows.
     */
    private ArrayList<AdcTaskFileSystem.TaskPath> childPaths;
    private int sourceScanOption;
    private int destScanOption;
    private int sourceIndex;
    private int destIndex;
    /**
     * Zero selects the single-path calls, any other count the with-children calls.
     */
    private int childCount;

    public MoveTaskPathEdit(AdcTask task, AdcTaskFileSystem.TaskPath src, AdcTaskFileSystem.TaskPath dest, int srcIndex, int destIndex)
      {
        this.task = task;
        this.path = src;
        this.destPath = dest;
        this.sourceIndex = srcIndex;
        this.destIndex = destIndex;
        this.sourceScanOption = AdcProject.getScanOptionFromProjectPath(src.getPath());
        this.destScanOption = AdcProject.getScanOptionFromProjectPath(dest.getPath());
        this.childCount = ProjectManager.getCurrentProject().getFileSystemForScanOption(this.sourceScanOption).childCount(src);
      }

    public void undo()
      {
        AdcTaskFileSystem srcFileSys = this.getSourceFileSystem();
        AdcTaskFileSystem destFileSys = this.getDestFileSystem();
        // Same scan option: source and destination both look up the file system for that one scan
        // option, so a single move call is enough and one renumbering covers it.
        if (this.sourceScanOption == this.destScanOption)
          {
            if (this.childCount == 0)
                srcFileSys.movePath(this.destPath, this.path, this.sourceIndex);
            else
                srcFileSys.movePathWithChildren(this.destPath, this.path, this.sourceIndex);

            AdcProject project = ProjectManager.getCurrentProject();
            project.setSequenceNumbers(project.getTasksOrdered(this.sourceScanOption));
          }
        else if (this.childCount == 0)
          {
            // Across file systems the path is added back to the source before it is removed from
            // the destination.
            srcFileSys.addPathRelativeToParent(this.path, this.sourceIndex);
            destFileSys.removePath(this.destPath);
            AdcProject project = ProjectManager.getCurrentProject();
            // Both scan options are renumbered, since one lost tasks and the other gained them.
            project.setSequenceNumbers(project.getTasksOrdered(this.destScanOption));
            project.setSequenceNumbers(project.getTasksOrdered(this.sourceScanOption));
          }
        else
          {
            // Needs the child paths taken by a preceding redo.
            srcFileSys.addPathWithChildren(this.childPaths, this.path, this.sourceIndex);
            destFileSys.removePathWithChildren(this.destPath);
            AdcProject project = ProjectManager.getCurrentProject();
            project.setSequenceNumbers(project.getTasksOrdered(this.destScanOption));
            project.setSequenceNumbers(project.getTasksOrdered(this.sourceScanOption));
          }

        Object[] foo = new Object[]{this.task, this.destPath, this.path, this.sourceIndex};
        ViewDispatcher.dispatch(new ViewEvents.FolderEvent(foo, ViewEvents.FolderEvent.FolderAction.MOVED));
        super.undo();
      }

    public void redo()
      {
        AdcTaskFileSystem srcFileSys = this.getSourceFileSystem();
        AdcTaskFileSystem destFileSys = this.getDestFileSystem();
        if (this.sourceScanOption == this.destScanOption)
          {
            if (this.childCount == 0)
                destFileSys.movePath(this.path, this.destPath, this.destIndex);
            else
                destFileSys.movePathWithChildren(this.path, this.destPath, this.destIndex);

            AdcProject project = ProjectManager.getCurrentProject();
            project.setSequenceNumbers(project.getTasksOrdered(this.destScanOption));
          }
        else if (this.childCount == 0)
          {
            srcFileSys.removePath(this.path);
            destFileSys.addPathRelativeToParent(this.destPath, this.destIndex);
            AdcProject project = ProjectManager.getCurrentProject();
            project.setSequenceNumbers(project.getTasksOrdered(this.destScanOption));
            project.setSequenceNumbers(project.getTasksOrdered(this.sourceScanOption));
          }
        else
          {
            // removePathWithChildren returns the removed child paths, kept here so undo can re-add
            // them to the source.
            this.childPaths = srcFileSys.removePathWithChildren(this.path);
            destFileSys.addPathWithChildren(this.childPaths, this.destPath, this.destIndex);
            AdcProject project = ProjectManager.getCurrentProject();
            project.setSequenceNumbers(project.getTasksOrdered(this.destScanOption));
            project.setSequenceNumbers(project.getTasksOrdered(this.sourceScanOption));
          }

        // Same payload shape as undo, with the paths swapped and the destination index.
        Object[] foo = new Object[]{this.task, this.path, this.destPath, this.destIndex};
        ViewDispatcher.dispatch(new ViewEvents.FolderEvent(foo, ViewEvents.FolderEvent.FolderAction.MOVED));
        super.redo();
      }

    /**
     * Looked up on each call from the current project rather than stored.
     */
    private AdcTaskFileSystem getSourceFileSystem()
      {
        return ProjectManager.getCurrentProject().getFileSystemForScanOption(this.sourceScanOption);
      }

    private AdcTaskFileSystem getDestFileSystem()
      {
        return ProjectManager.getCurrentProject().getFileSystemForScanOption(this.destScanOption);
      }
  }
