/*
 * Two static helpers over project tasks. getCalledTasks lists the subtasks reached by CALL
 * instructions in a task's ladder program. renumberTasks builds an undoable compound edit that
 * assigns new numbers to tasks whose numbers clash or are invalid.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ControllerEvent;
import com.renlalio.apps.undo.ProgressCompoundEdit;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcInst_CALL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class TaskUtils {

	/**
	 * Looks only at the last programmed element of each rung (position > 0). Names with no
	 * matching subtask are skipped, and repeated calls are kept in rung order.
	 */
	public static List<AdcTask> getCalledTasks(AdcTask task, AdcProject project) {
		final ArrayList<AdcTask> ret = new ArrayList<>();
		AdcRllProgram program = task.getProgram();
		if (program != null) {
			List<AdcRllRung> rungs = program.getRungs();
			for (AdcRllRung rung : rungs) {
				int pos = rung.getLastProgrammedElementPosition();
				if (pos > 0) {
					AdcRllElement lastElt = rung.getElement(pos);
					if (lastElt != null && lastElt.isInstructionElement()) {
						AdcInstruction inst = lastElt.getInstruction();
						if (inst instanceof AdcInst_CALL) {
							final AdcTask subtask = project.findSubtask(((AdcInst_CALL)inst).getSubtaskName());
							if(subtask != null)
								ret.add(subtask);
						}
					}
				}
			}
		}
		return ret;
	}

	public static ProgressCompoundEdit renumberTasks(Collection<AdcTask> tasks) {
		final HashSet<Integer> unavailableIndices = new HashSet<>();
		final ArrayList<AdcTask> tasksToRenumber = new ArrayList<>();

		// The first task holding a valid number claims it. Any later task that fails the check
		// against the claimed numbers is queued for renumbering.
		for (AdcTask task: tasks) {
			if (task.isTaskNumberValid(unavailableIndices)) {
				unavailableIndices.add(task.getTaskNumber());
			} else {
				tasksToRenumber.add(task);
			}
		}

		final ProgressCompoundEdit undoRedo = new ProgressCompoundEdit(null);

		if (! tasksToRenumber.isEmpty()) {
			final AdcTask first = tasksToRenumber.get(0);
			final AdcTask last = tasksToRenumber.get(tasksToRenumber.size()-1);
			UiUtils.mainFrame();

			for(final AdcTask pendingTask: tasksToRenumber) {
				undoRedo.addEdit(new ProjectEdit() {
					// Captured when the edit is built, before any new number is allocated, so undo
					// restores it.
					int savedNumber = pendingTask.getTaskNumber();

					@Override
					public void undo() {
						pendingTask.setTaskNumber(savedNumber);
						AdcTask.resetLastTaskNumber(tasks);
						// One EDITED event per pass: undo fires it for the first queued task, and
						// redo fires it for the last.
						if (pendingTask == first)
							ViewDispatcher.dispatch(new ControllerEvent(pendingTask, ControllerEvent.ControllerAction.EDITED));
						super.undo();
					}

					@Override
					public void redo() {
						pendingTask.clearTaskNumber();
						pendingTask.allocateNewTaskNumber();
						if (pendingTask == last)
							ViewDispatcher.dispatch(new ControllerEvent(pendingTask, ControllerEvent.ControllerAction.EDITED));
						super.redo();
					}
				});
			}
		}

		return undoRedo;
	}
}
