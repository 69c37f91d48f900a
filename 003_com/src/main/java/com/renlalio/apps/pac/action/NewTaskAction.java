/*
 * Creates a new ladder, interrupt or structured-text task from a name dialog and records the
 * creation as one undoable group. performAction first runs the interrupt-routine checks when the
 * scan option is 5, then opens NewTaskDialog, whose OK action calls createTask. createTask
 * validates the name and builds the task. It then takes the target folder from the current library
 * selection, finds the task's position in its scan-option folder, and adds up to three undo edits
 * between beginUpdate and endUpdate. setScanOption and setTask configure the shared instance
 * before it runs, and their values persist between runs.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.formline.InputFormat;
import com.renlalio.apps.pac.undoedits.NewTaskPathUndoEdit;
import com.renlalio.apps.pac.undoedits.NewTaskEdit;
import com.renlalio.apps.pac.util.ActionRegistry;
import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.pac.util.NameValidator;
import com.renlalio.apps.ui.ActionBase;
import com.renlalio.apps.ui.DialogHelper;
import com.renlalio.apps.ui.NameInputDialog;
import com.renlalio.apps.undo.UndoEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.WindowUtil;
import com.renlalio.common.model.plc.p1.BrickCpuModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.TextTask;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.text.PlainDocument;
import javax.swing.tree.TreeNode;

import unnamed.FeatureFlags;
import unnamed.LibraryMenuActions;
import unnamed.ResourceLoader;
import unnamed.TaskFolderNode;
import unnamed.TaskListEdits;

public class NewTaskAction extends ProjectAction {
	private static NewTaskAction instance = null;

	/**
	 * Creates the single shared instance on first use; the method is synchronized, so concurrent
	 * first calls still produce one instance.
	 */
	public static synchronized NewTaskAction getInstance() {
		if (instance == null)
			instance = new NewTaskAction();
		return instance;
	}

	/**
	 * A protected Constructor that creates an instance of the Action.
	 */
	protected NewTaskAction() {
		super(ResourceLoader.getText("apps/uilabels/AdcActions", "NEW_TASK_MI"));
		setIcon(new ImageIcon(ResourceLoader.loadImageFromResource("apps/images/new_task.png")));
		putValue("SHORTNAME", ResourceLoader.getText("apps/uilabels/AdcActions", "NEW_TASK_MI"));
		putValue("ShortDescription", ResourceLoader.getText("apps/uilabels/AdcActions", "NEW_TASK_TIP"));
		// The action registers a UI handler and starts disabled; shouldEnable adds its own
		// condition on top of the inherited one.
		ActionRegistry.register(new ActionBase.UiActionHandler());
		setEnabled(false);
	}

	/**
	 * Checks the interrupt task limits, then asks for the name and type of the new task.
	 * 
	 * @param ae
	 */
	@Override
	public void performAction(ActionEvent ae) {
		AdcProject project  = AppContext.getProject();
		// The checks below treat scan option 5 as interrupt service routines. The current CPU must
		// be a BrickCpuModule, and the project may hold at most 4 such tasks. A refused request
		// stops before any dialog opens.
		// Use the assigned scan option, else the assigned task's, else 0
		Integer scanOption = (this.scanOption != null) ? this.scanOption : (this.task != null) ? this.task.getScanOption() : 0;
		if (scanOption != null && scanOption == 5) {
			if (project != null && !(project.getPlcConfig().getCpuModule() instanceof BrickCpuModule)) {
				DialogHelper.showError(WindowUtil.getMainFrame(),
										 "Interrupt Service Routines are not supported by the current CPU.",
										 "ISR Unsupported");
				return;
			}
			// For example, with 4 tasks already ordered under option 5, size() >= 4 is true and
			// the action stops; with 3 it continues.
			if (project.getTasksOrdered(5).size() >= 4) {
				DialogHelper.showError(	WindowUtil.getMainFrame(),
											 "A maximum of 4 interrupt service routines are allowed on the project.",
											 "ISR Task Limit Reached");
				return;
			}
		}
		final NewTaskDialog dialog =  new NewTaskDialog();
		// The OK action passes the dialog's name and language choice to createTask. A validation
		// failure is first shown in an error dialog and then rethrown, so it leaves the OK action
		// instead of being swallowed.
		dialog.setOkAction(() -> {
			try {
				createTask(dialog.getName(), dialog.isLadderSelected());
			} catch (IllegalArgumentException iae) {
				DialogHelper.showError(WindowUtil.getMainFrame(), iae.getMessage(), ResourceLoader.getText("apps/uilabels/AdcActions", "ERROR"));
				throw iae; // rethrow
			}
		});
		dialog.setVisible(true);
	}

	/**
	 * The name checks run in order. A false result from project.validateTaskName is reported as an
	 * existing name; otherwise NameValidator rejects a badly formed name. Either check throws
	 * IllegalArgumentException before any task or undo edit exists.
	 */
	private AdcTask createTask(String name, boolean isLadderLogic) {
		AdcProject project  = AppContext.getProject();

		// validate name
		if (!project.validateTaskName(name)) {
				throw new IllegalArgumentException(ResourceLoader.getText("apps/uilabels/AdcActionMessages", "NEW_TASK_NAME_EXISTS", name));
		}
		else // checking that the name is a valid task name
		{
			if (!NameValidator.isValidTaskName(name)) {
				throw new IllegalArgumentException(ResourceLoader.getText("apps/uilabels/AdcActionMessages", "NEW_TASK_NAME_INVALID", name));
			}
		}

		// Use the assigned scan option, else the assigned task's, else 0
		Integer scanOption = (this.scanOption != null) ? this.scanOption : (this.task != null) ? this.task.getScanOption() : 0;

		// create RLL or ST task
		AdcTask task;
		// Structured text yields a TextTask whatever the scan option. Ladder yields an interrupt
		// task for option 5 and an ordinary ladder task otherwise.
		if (!isLadderLogic) {
			task = new TextTask(name);
		} else {
			if(scanOption != null && scanOption == 5) {
				task = AppContext.createInterruptTask(name);
			} else {
				task = AppContext.createLadderTask(name);
			}
		}

		// The local scanOption above shadows the field for the rest of the method. For example,
		// with no option set and a task whose getScanOption() is 2, it is 2; with neither set, it
		// is 0. beginUpdate and endUpdate bracket the path, task and list edits so they form one
		// group.
		UndoManager.beginUpdate();

		// Add a creation edit for the folder path, if one is needed:
		TreeNode[] path = LibraryMenuActions.getInstance().getSelectedPath();
		// A leaf at the end of the selection is dropped so that libPath names its containing
		// folder. For example, root, A, B, T with T a leaf becomes root, A, B. A selection ending
		// in a non-leaf is used as it is.
		if (path[path.length - 1].isLeaf()) {
			path = Arrays.copyOfRange(path, 0, path.length - 1);
		}
		String libPath = TaskFolderNode.buildPathString(path, false);
		// The folder-path edit is recorded only when isApplicable reports that it is needed.
		NewTaskPathUndoEdit pathEdit = new NewTaskPathUndoEdit(libPath, task);
		if (pathEdit.isApplicable())
			UndoManager.addEdit(pathEdit);

		// Look up the order of the task relative to other tasks in the given folder:
		String pathStr = AdcProject.getFolderPathForScanOption(scanOption);
		AdcTaskFileSystem taskFs = project.getFileSystemForScanOption(scanOption);
		// The task's order is the index of its library path among the file children of the folder
		// mapped to the effective scan option.
		int taskOrder = taskFs.getFileChildren(new AdcTaskFileSystem.TaskPath(pathStr, "", true))
			.indexOf(new AdcTaskFileSystem.TaskPath(libPath, name, false));

		// Set the tasks scan option and task order:
		task.setScanOptionAndSeq(scanOption, taskOrder);

		// Add a creation edit for Task:
		NewTaskEdit taskEdit = new NewTaskEdit(task, AppContext.getCurrentMode(), 0);
		if (taskEdit.isApplicable())
			UndoManager.addEdit(taskEdit);

		// Add a creation edit for Task List:
		UndoEdit removeTaskFromList = TaskListEdits.createTaskListEdit(project.getTasks());
		if (removeTaskFromList.isApplicable())
			UndoManager.addEdit(removeTaskFromList);

		UndoManager.endUpdate();
		return task;
	}

	/**
	 * This task supplies the fallback scan option when scanOption is null; it is set through
	 * setTask.
	 */
	private AdcTask task;

	public void setScanOption(Integer scanOption) {
		this.scanOption = scanOption;
	}
	/**
	 * The scan option for the next new task; null means not set. The value 5 turns on the
	 * interrupt checks in performAction and interrupt-task creation in createTask.
	 */
	private Integer scanOption;

	public void setTask(AdcTask task) {
		this.task = task;
	}

	@Override
	public boolean shouldEnable() {
		// The action stays disabled while LibraryMenuActions reports an edit in progress, in
		// addition to the inherited condition.
		return (super.shouldEnable() && !LibraryMenuActions.getInstance().isEditing());

	}

	/*
	 * Supplies a representation of the "New Task" dialog window.
	 */
	private class NewTaskDialog extends NameInputDialog {
		private NewTaskDialog() {
			super(WindowUtil.getMainFrame(), ResourceLoader.getText("apps/uilabels/AdcActionMessages", "ENTER_TASK_NAME"),
				ResourceLoader.getText("apps/uilabels/AdcActionMessages", "NEW_TASK"), new InputFormat(InputFormat.NAME));
		}

		private JRadioButton ladderButton;

		/**
		 * Places the base name input in the center and a "Task Type" row with Ladder and
		 * Structured Text radio buttons below it; the ButtonGroup keeps exactly one selected. The
		 * row is hidden unless the STRUCTURED_TEXT flag is enabled, and Ladder is preselected, so
		 * a hidden row means a ladder task.
		 */
		@Override
		protected JComponent createInputComponent(String strInitialName, PlainDocument doc, String strExistingNames) {
			ladderButton = new JRadioButton("Ladder");
			JRadioButton stButton = new JRadioButton("Structured Text");
			JPanel ret = new JPanel(new BorderLayout());
			ret.add(super.createInputComponent(strInitialName, doc, strExistingNames), BorderLayout.CENTER);
			JPanel lang = new JPanel(new FlowLayout(FlowLayout.LEFT));
			lang.setVisible(FeatureFlags.Feature.STRUCTURED_TEXT.isEnabled());
			lang.add(new JLabel("Task Type"));
			lang.add(Box.createHorizontalStrut(5));
			lang.add(ladderButton);
			lang.add(stButton);
			ButtonGroup group = new ButtonGroup();
			group.add(ladderButton);
			group.add(stButton);
			ladderButton.setSelected(true);
			ret.add(lang, BorderLayout.SOUTH);
			return ret;
		}

		/**
		 * ladderButton exists only after createInputComponent has built the dialog content, so
		 * this must not be called earlier.
		 */
		private boolean isLadderSelected() {
			return ladderButton.isSelected();
		}

	}
}
