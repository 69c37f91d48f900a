/*
 * Compiles the current project behind a busy indicator and reports the result. compileProject
 * first checks the tag database, then renumbers tasks inside an edit group and compiles. Only when
 * the compile produces no messages does it record the renumbering, together with a rung formatting
 * pass, as one named edit group. Afterwards it clears every configurable module's config version
 * and dispatches a VALIDATED event for the current task. The action starts disabled and is
 * registered with ActionEnabler for project OPENED and CLOSED events, and with a PLC session state
 * listener.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.plc.AdcConfigurableModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ActionEnabler;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent2;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent2.ValidationAction;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.AppAction.EnabledStateListener;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.undo.ProgressCompoundEdit;
import com.renlalio.apps.util.UiUtils;

import unnamed.ProjectCompileService;
import unnamed.ProjectExportFacade;
import unnamed.ResourceLoader;
import unnamed.TagDatabaseChecker;
import unnamed.TaskUtils;

public class CompileProjectAction extends AppAction
{

	/**
	 * Lazily creates the single shared instance; synchronized so that two concurrent first calls
	 * cannot build two instances.
	 */
	public static synchronized CompileProjectAction getInstance()
	{
		if(instance == null) {
			instance = new CompileProjectAction();
		}
		return instance;
	}

	protected CompileProjectAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "COMPILE_PROJECT_MI"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/compile.png")));
		setShortDescription(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "COMPILE_PROJECT_MI"));
		// F8 with no modifier keys triggers the action.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
		PlcSessionManager.addStateListener(new EnabledStateListener());
		setEnabled(false);
        ActionEnabler.register(ProjectEvent.ProjectAction.OPENED, ProjectEvent.ProjectAction.CLOSED, this);
	}

	@Override
	public void performAction(ActionEvent e)
	{
		final AdcProject project = ProjectManager.getCurrentProject();
		// With no project open, only an info message is shown and nothing is compiled.
		if(project != null) {
			BusyIndicator.showBusyTask(UiUtils.mainFrame(),
                ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "COMPILE_PROJ_BUSY"), true,
				() -> compileProject(project)
			);
		}
		else {
            MessageDialogs.showInfo(UiUtils.mainFrame(),
                ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "PROJ_NOT_SELECTED"),
                ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "ERROR"));
		}
	}

	private void compileProject(AdcProject project)
	{
        // A failed tag database check stops the compile before any task is renumbered. The busy
        // indicator is hidden here because this path returns early and would skip the hideBusy
        // call at the end.
        if (!new TagDatabaseChecker().validateAndShow(false)) {
			BusyIndicator.hideBusy();
            JOptionPane.showMessageDialog(UiUtils.mainFrame(),
                ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "TAG_DB_ERROR"),
				"Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

		// renumber the tasks before compiling the project
		EditManager.beginGroup();
		ProgressCompoundEdit undoEdit = TaskUtils.renumberTasks(project.getTasks());
		// A renumber edit that reports it performed nothing is dropped, so it is not re-recorded
		// below.
		if(!undoEdit.performEdit()) {
			undoEdit = null;
		}

		// now that the tasks are renumbered, compile the project
		final CompilationResult result = new ProjectExportFacade().compileAll(project);

		// clear the renumber edits
		EditManager.cancelGroup();

		// allow cleanup to proceed if no problems
		if(result.hasNoMessages()) {
			// Only a message-free compile gets here. The renumber edit and the rung formatting are
			// then recorded under one named group.
			EditManager.beginNamedGroup("Optimize Rungs");

			// re-add the renumber edit, if necessary
			if(undoEdit != null) {
				EditManager.recordEdit(undoEdit);
			}

			// format the rungs after compiling
			FormatRungsAction.getInstance().formatRungs(project);
			EditManager.endGroup();
		}
		
		BusyIndicator.hideBusy();

		// The result is shown after the busy indicator is hidden, whether or not the compile
		// reported messages.
		ProjectCompileService.showCompileResult(this, result, true, false, true);
		
		// reset configVersion for all modules
		project.getPlcConfig().applyOnModules(AdcConfigurableModule.class, module -> module.setConfigVersion(null));
		 
		// dispatch a ValidationEvent2 with the current task as the payload
		AdcTask currentTask = ProjectManager.getCurrentTask();
		// Listeners get the task that is current after compiling, which may be null if
		// ProjectManager reports none.
		ViewDispatcher.dispatch(new ValidationEvent2(currentTask, ValidationAction.VALIDATED));
	}

	private static CompileProjectAction instance = null;
}
