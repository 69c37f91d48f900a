/*
 * Deletes a task from the project and restores it at its old position on undo. The task's
 * instructions are collected at construction. Redo removes the task and those instructions,
 * unregisters its tag hosts and renumbers the tasks that share its scan option. Undo reverses each
 * of these steps. In both directions, active-task changes and project notifications keep the views
 * current.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import unnamed.ErrorLog2;
import unnamed.ProjectNotifier;
import unnamed.ResourceLoader;
import unnamed.TagHostRegistry;

public class DeleteTaskUndoEdit extends TaskEditBase implements UdiParentUpdater {

    private ArrayList<AdcInstruction> taskInstructions = new ArrayList<>();

    public DeleteTaskUndoEdit(AdcTask t, int index, int udiFlag) {
        super(t, index, udiFlag);

        // Collected while the task is intact, so the same instructions can be removed on redo and
        // restored on undo.
        t.getInstructions(new Class[]{AdcInstruction.class}).forEach(i-> taskInstructions.add((AdcInstruction) i));
    }

    @Override
    public void undo() {
        // A locked task cannot be restored; the check throws before anything changes.
        if (isTaskLocked()) {
            throw new CannotUndoException();
        }
        Vector<AdcTask> tasks = getTasks();
        tasks.ensureCapacity(tasks.size() + 1);            // make room for the restored task
        // An empty list always takes index 0. Otherwise the saved index is used, and an index at
        // or past the end appends. Example: with 2 tasks left and taskIndex 5, the task is
        // appended at index 2.
        int addIndex = 0;
        if (tasks.size() > 0) {
            addIndex = taskIndex;
        }
        try {
            if (addIndex >= tasks.size()) {
                tasks.add(task);
            } else {
                tasks.add(addIndex, task);
            }
            restoreInstructions(taskInstructions, task.getProgram());
            AppContext.setActiveTask(task);
            TagHostRegistry.registerHosts(task.getTagHosts());
            ProjectNotifier.getInstance().fireProjectChanged();
            ViewEventBus.post(new ViewEvents.SourceRenamedEvent(task, ViewEvents.SourceRenamedEvent.Action.RESTORED));
            AdcProject p = AppContext.getProject();
            p.setSequenceNumbers(p.getTasksOrdered(task.getScanOption()));
            super.undo();
        } catch (Exception x) {
            ErrorLog2.log(x);
            throw new CannotUndoException();
        }
    }

    @Override
    public void redo() {
        AdcProject project = AppContext.getProject();
        // If the project does not hold the task, the redo stops here before anything else changes.
        if (!project.removeTask(task)) {                // removed form AdcProject list
            throw new CannotRedoException();
        }
        removeInstructions(taskInstructions, task.getProgram());
        AppContext.setActiveTask(task);
        TagHostRegistry.unregisterHosts(task.getTagHosts());
        ProjectNotifier.getInstance().fireProjectChanged();
        Vector<AdcTask> tasks = getTasks();
        AdcTask currentTask = null;
        if (tasks.size() > 0) {
            // The first remaining task becomes active, or none when the list is empty.
            currentTask = tasks.get(0);
        }

        // Forces update
        AppContext.setActiveTask(currentTask);
        AdcProject p = AppContext.getProject();
        // Sequence numbers are recomputed only for tasks with the deleted task's scan option.
        p.setSequenceNumbers(p.getTasksOrdered(task.getScanOption()));

        ViewEventBus.post(new ViewEvents.SourceRenamedEvent(task, ViewEvents.SourceRenamedEvent.Action.CLOSED));

        super.redo();
    }

    @Override
    public String getPresentationName() {
        return ResourceLoader.getText("apps/uilabels/AdcUndoEdits", "DELETE_TASK", task.getTaskName());
    }
}
