/*
 * Adds a task as an undoable edit. The constructor prepares the task and its insert position. Undo
 * removes the task from the task list kept by the superclass, and redo puts it back at that
 * position. Each direction unregisters or registers the task's tag hosts, recomputes the project's
 * sequence numbers for the task's scan option and posts a view event. The superclass step runs
 * last.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcLocalTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.List;
import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import unnamed.AppLogger;
import unnamed.ResourceLoader;
import unnamed.TagHostRegistry;

public class NewTaskEdit extends PageMap {

	public NewTaskEdit(AdcTask task, int sortedIndex, int activeTaskSize) {
		super(task, sortedIndex, activeTaskSize);
		AdcTagList taglist = task.getLocalTags();
		List<AdcAbstractTag> tags = taglist != null ? taglist.getTags() : null;
		// Every local tag must be an AdcLocalTag, because each one is cast before its reference
		// count is set to zero; a task with no tag list or no tags skips the loop.
		if (tags != null) {
			// Reset the reference counts of the task's local tags
			for (AdcAbstractTag tag : tags) {
				((AdcLocalTag)tag).setRefCount(0);
			}
		}

		// When the task index is not fixed, insertIndex as left by the superclass constructor
		// moves one slot later, e.g. from 3 to 4.
		if (!ProjectManager.isTaskIndexFixed()) {
			insertIndex += 1;
		}
		task.setTaskType(activeTaskSize);
		task.getInstructions().stream().forEach((inst) -> inst.setInUse(false));
	}
	
	@Override
	public void undo() {
		// Undo needs the task to be in the list; if remove finds nothing, CannotUndoException is
		// thrown before any registry or view change.
		Vector<AdcTask> tasks = super.getTasks();
		// remove the new task from the proper location
		if (tasks.remove(task)) {
			ProjectManager.selectTask(task);

			TagHostRegistry.unregister(task.getTagHosts());

			// After the removal the first remaining task becomes active, or no task when the list
			// is now empty.
			AdcTask tsk = tasks.isEmpty() ? null : (AdcTask) tasks.get(0);
			ProjectManager.selectTask(tsk);
			AdcProject p = ProjectManager.getCurrentProject();
			p.setSequenceNumbers(p.getTasksOrdered(task.getScanOption()));
			ViewDispatcher.dispatch(
					new ViewEvents.ControllerEvent(task, ViewEvents.ControllerEvent.ControllerAction.CLOSED));
			// The superclass undo runs only after the list, the tag host registry and the sequence
			// numbers already reflect the removal.
			super.undo();
		} else {
			throw new CannotUndoException();
		}
	}

	@Override
	public void redo() {
		if (!isRedoBlocked()) {
			Vector<AdcTask> tasks = super.getTasks();
			tasks.ensureCapacity(tasks.size() + 1);
			// An empty list always takes the task at index 0. Otherwise insertIndex is used, and
			// an index at or past the end appends, e.g. insertIndex 5 on a list of 3 adds at
			// position 3.
			int index = 0;
			if (tasks.size() > 0) {
				index = insertIndex;
			}
			try {
				if (index >= tasks.size()) {
					tasks.add(task);
				} else {
					tasks.add(index, task);
				}
				ProjectManager.selectTask(task);
				TagHostRegistry.register(task.getTagHosts());
				AdcProject p = ProjectManager.getCurrentProject();
				p.setSequenceNumbers(p.getTasksOrdered(task.getScanOption()));
				ViewDispatcher.dispatch(
						new ViewEvents.ControllerEvent(task, ViewEvents.ControllerEvent.ControllerAction.ADDED));

				super.redo();

			} catch (Exception e) {
				// Any failure while reinserting is logged and then reported as
				// CannotRedoException.
				AppLogger.logError(e);
				throw new CannotRedoException();
			}

		} else {
			throw new CannotRedoException();
		}
	}


	@Override
	public String getPresentationName() {
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "NEW_TASK", task.getTaskName());
	}

	@Override
	public String getRedoPresentationName() {
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "NEW_TASK", task.getTaskName());
	}

	@Override
	public String getUndoPresentationName() {
		// The undo label uses the delete text because undoing this edit removes the task.
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DELETE_TASK", task.getTaskName());
	}

}
