/*
 * Undoable addition of a task to the project's task list. The constructor readies the task for
 * insertion: local tag reference counts go to zero, the stored index is shifted by one when the
 * project is not locked, the task type is set, and every rung instruction is marked not in use.
 * Redo sets the task's drive instruction flags, inserts it, marks its instructions in use and
 * renumbers its scan option. Undo removes it, clears those flags, marks the instructions unused
 * and reselects the first remaining task.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcLocalTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import unnamed.LegacyErrorLogger;
import unnamed.LegacyResourceLoader;
import unnamed.RungEditor;

public class AddTaskEdit extends TaskEdit
  {
    public AddTaskEdit(AdcTask task, int index, int type)
      {
        super(task, index, type);
        AdcTagList tl = task.getLocalTags();
        List t = tl != null ? tl.getTags() : null;
        if (t != null)
          {
            Iterator iterator = t.iterator();

            while(iterator.hasNext())
              {
                // Assumes every local tag is an AdcLocalTag; any other kind fails the cast.
                AdcAbstractTag tag = (AdcAbstractTag)iterator.next();
                ((AdcLocalTag)tag).setRefCount(0);
              }
          }

        if (!ProjectManager.isLocked())
            this.index += 1;
        task.setTaskType(type);
        task.getProgram().getRungs().stream().flatMap((rung) -> {
            return ((GuiRllRung)rung).getInstructions().stream();
        }).forEach((instruction) -> {
            instruction.setInUse(false);
        });
      }

    public void undo()
      {
        Vector<AdcTask> t = this.getTasks();
        // Removal doubles as the presence check: a task no longer in the list makes undo fail with
        // CannotUndoException.
        if (t.remove(this.task))
          {
            ProjectManager.selectTask(this.task);
            RungEditor.clearDriveInstructionFlags(this.task.getProgram().getRungs());
            RungEditor.markInstructionsUnused(this.task.getProgram().getRungs());
            // Selects the first remaining task, or none when the list is now empty.
            ProjectManager.selectTask(t.isEmpty() ? null : t.get(0));
            AdcProject project = ProjectManager.getCurrentProject();
            // Only the tasks of the removed task's scan option are renumbered.
            project.setSequenceNumbers(project.getTasksOrdered(this.task.getScanOption()));
            ViewDispatcher.dispatch(new ViewEvents.ControllerEvent(this.task, ViewEvents.ControllerEvent.ControllerAction.CLOSED));
            super.undo();
          }
        else
          {
            throw new CannotUndoException();
          }
      }

    public void redo()
      {
        boolean flagsSet = false;
        // Flags are only tried when the task is absent; if it is already present or the flags
        // can't be set, redo fails.
        if (!this.isTaskPresent() && (flagsSet = RungEditor.setDriveInstructionFlags(this.task.getProgram().getRungs())))
          {
            Vector<AdcTask> t = this.getTasks();
            t.ensureCapacity(t.size() + 1);
            int i = 0;
            // An empty list always appends; otherwise the stored index is used and any index at or
            // past the end appends, e.g. index 5 in a list of 3 adds the task as the fourth one.
            if (t.size() > 0)
              {
                i = this.index;
              }

            try
              {
                if (i >= t.size())
                    t.add(this.task);
                else
                    t.add(i, this.task);

                ProjectManager.selectTask(this.task);
                RungEditor.markInstructionsInUse(this.task.getProgram().getRungs());
                AdcProject project = ProjectManager.getCurrentProject();
                project.setSequenceNumbers(project.getTasksOrdered(this.task.getScanOption()));
                ViewDispatcher.dispatch(new ViewEvents.ControllerEvent(this.task, ViewEvents.ControllerEvent.ControllerAction.ADDED));
                super.redo();
              }
            catch (Exception e)
              {
                // Any failure while inserting clears the flags set above before the redo is
                // refused.
                RungEditor.clearDriveInstructionFlags(this.task.getProgram().getRungs());
                LegacyErrorLogger.logError(e);
                throw new CannotRedoException();
              }
          }
        else
          {
            if (flagsSet)
              {
                RungEditor.clearDriveInstructionFlags(this.task.getProgram().getRungs());
              }

            throw new CannotRedoException();
          }
      }

    public String getPresentationName()
      {
        return LegacyResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "NEW_TASK", new Object[]{this.task.getTaskName()});
      }

    public String getRedoPresentationName()
      {
        return LegacyResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "NEW_TASK", new Object[]{this.task.getTaskName()});
      }

    /**
     * The undo label names the removal, while the plain and redo labels name the addition.
     */
    public String getUndoPresentationName()
      {
        return LegacyResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DELETE_TASK", new Object[]{this.task.getTaskName()});
      }
  }
