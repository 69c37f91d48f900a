/*
 * Removes a task from the project on redo and restores it on undo, keeping the task's rungs, tag
 * usage, selection and sequence numbers consistent. Undo proceeds only when the task is missing
 * from the project and setting its drive-instruction flags succeeds. Otherwise it clears any flags
 * it set and throws CannotUndoException. Redo throws CannotRedoException when the project does not
 * remove the task.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import unnamed.AppLogger;
import unnamed.ResourceLoader;
import unnamed.RungEditor;
import unnamed.TagManager2;

public class DeleteTaskUndoEdit extends TaskEdit {

    public DeleteTaskUndoEdit(AdcTask task, int scanOption, int scanIndex) {
        super(task, scanOption, scanIndex);
    }

    @Override
    public void undo() {
        boolean flagsSet = false;
        // Short-circuit: if the task is already present, the flags are never set and flagsSet
        // stays false.
        if (!isTaskPresent() && (flagsSet = RungEditor.setDriveInstructionFlags(task.getProgram().getRungs()))) {
            Vector tasks = getTasks();
            tasks.ensureCapacity(tasks.size() + 1);
            int insertIndex = 0;
            // With an empty list the task goes in at 0; otherwise the recorded index is used.
            if (tasks.size() > 0) {
                insertIndex = index;
            }
            try {
                // An index past the end appends: with 3 tasks and index 5 the task is added at the
                // end, while index 1 inserts it second.
                if (insertIndex >= tasks.size()) {
                    tasks.add(task);
                } else {
                    tasks.add(insertIndex, task);
                }
                ProjectManager.selectTask(task);
                RungEditor.markInstructionsInUse(task.getProgram().getRungs());
                TagManager2.getInstance().fireRefresh();
                ViewDispatcher.dispatch(new ViewEvents.ControllerEvent(task, ViewEvents.ControllerEvent.ControllerAction.RESTORED));
                AdcProject currentProject = ProjectManager.getCurrentProject();
                // Sequence numbers are recomputed only for tasks with the restored task's scan
                // option.
                currentProject.setSequenceNumbers(currentProject.getTasksOrdered(task.getScanOption()));
                super.undo();
                return;
            } catch (Exception e) {
                // A failure after the flags were set removes them again before reporting that undo
                // is impossible.
                RungEditor.clearDriveInstructionFlags(task.getProgram().getRungs());
                AppLogger.logError(e);
                throw new CannotUndoException();
            }
        }
        // Reached when the task was already present or flag setting failed.
        if (flagsSet) {
            RungEditor.clearDriveInstructionFlags(task.getProgram().getRungs());
        }
        throw new CannotUndoException();
    }

    @Override
    public void redo() {
        AdcProject currentProject = ProjectManager.getCurrentProject();
        AdcTask adcTask = null;
        // Every step below runs only after the project confirms the removal.
        if (currentProject.removeTask(task)) {
            ProjectManager.selectTask(task);
            RungEditor.clearDriveInstructionFlags(task.getProgram().getRungs());
            RungEditor.markInstructionsUnused(task.getProgram().getRungs());
            TagManager2.getInstance().fireRefresh();
            Vector tasks = getTasks();
            // After deletion the first remaining task is selected, or none when the list is empty.
            if (tasks.size() > 0) {
                adcTask = (AdcTask) tasks.get(0);
            }
            ProjectManager.selectTask(adcTask);
            AdcProject currentProject2 = ProjectManager.getCurrentProject();
            currentProject2.setSequenceNumbers(currentProject2.getTasksOrdered(task.getScanOption()));
            ViewDispatcher.dispatch(new ViewEvents.ControllerEvent(task, ViewEvents.ControllerEvent.ControllerAction.CLOSED));
            super.redo();
            return;
        }
        throw new CannotRedoException();
    }

    @Override
    public String getPresentationName() {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DELETE_TASK", task.getTaskName());
    }
}
