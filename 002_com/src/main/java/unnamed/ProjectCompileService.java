/*
 * Compiles a project's tasks and tells the user the outcome. compileProject handles only project
 * type 0: it may clear the problem panel, aligns task sequence numbers with the file systems, then
 * runs the session's compiler. Other project types return null. showCompileResult filters warnings
 * by a static flag the user can clear from a warning dialog, shows problems in the report panel
 * and returns whether the caller should go on. With no display it only returns whether anything
 * was reported.
 */
package unnamed;

import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTaskFileSystem;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ProjectCompileService
{
	/**
	 * Whether warnings are reported; cleared by the checkbox
	 * on the warning dialog.
	 */
	private static boolean showWarnings = true;

	/**
	 * It is synchronized so an instance compiles one project at a time. A null project gives a
	 * failed result rather than an exception.
	 */
	public synchronized CompilationResult compileProject(AdcProject project, int lang, boolean clearOutput)
	{
		if(project == null)
		{
			return new CompilationResult("Compilation failed - Empty project encountered");
		}
		else if (project.getProjectType() == 0)
		{
			// The panel is cleared only when a display exists and the caller asks for it.
			if (clearOutput && GraphicsEnvironment.isHeadless() == false)
			{
				ProblemReportPanel.getInstance().clearProblems();
			}

			RllCompiler compiler = (RllCompiler)ProjectSessionFactory.getSession(project, lang);

			// Bring the task sequence numbers in line with the file systems
			//	before compiling.
			syncTaskSequences(project);

			return compiler.compile(project.getTasks());
		}

		return null;
	}

	public static boolean showCompileResult(Object parent, CompilationResult compilationResult, boolean doPromptForSuccess, boolean showWarningContinue, boolean doPromptForWarning)
	{
		List<CompileError> messages = compilationResult.getMessages();
		// Warnings are left out while showWarnings is false, but errors always count. A null
		// message list counts as success.
		List<CompileError> reported = messages == null ? null :
			messages.stream()
				.filter((m) -> m.getSeverity() != CompileError.Severity.warning || showWarnings)
				.collect(Collectors.toList());
		boolean isSuccess = reported == null || reported.isEmpty();

		if(GraphicsEnvironment.isHeadless())
		{
			return isSuccess;
		}

		// Display the compile messages and bounce if there are any
		ProblemReportPanel reportPanel = ProblemReportPanel.getInstance();
		// Dialogs are owned by the parent's window when a component is given, otherwise by the
		// active window.
		Window owner = (parent instanceof Component ? UiUtils.windowOf((Component) parent) : UiUtils.activeWindow());

		if(isSuccess)
		{
			reportPanel.hideFrame();

			// Compilation successful
			if(doPromptForSuccess)
			{
				JOptionPane.showMessageDialog(owner,
					ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "PROJECT_COMPILED"),
					ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "COMPILED"),
					JOptionPane.INFORMATION_MESSAGE);
			}

			return true;
		}
		else
		{
			// Display the problem report panel
			Runnable action = () -> reportPanel.showProblems(messages);

			if(SwingUtilities.isEventDispatchThread())
			{
				action.run();
			}
			else
			{
				SwingUtilities.invokeLater(action);
			}

			reportPanel.showAndActivate();

			UiUtils.windowOf(reportPanel).toFront();

			// This can only be true while showWarnings is true, since otherwise no warnings are
			// left in the reported list.
			boolean onlyWarnings = reported.stream()
				.allMatch((error) -> error.getSeverity() == CompileError.Severity.warning);

			if(onlyWarnings)
			{
				JCheckBox checkBox = new JCheckBox("Do not show this when only warnings are found");


				// Continue returns true, while Stop or closing the dialog returns false.
				if(showWarningContinue)  // continue to ask user's opinion on proceeding
				{
					JButton okButton = new JButton("Continue");
					JButton cancelButton = new JButton("Stop");
					JOptionPane option_pane =
						new JOptionPane(buildWarningMessage(checkBox, "Project contains warnings.", "Select Continue to ignore the warnings and proceed,", "or Stop to terminate the current action."),
											JOptionPane.WARNING_MESSAGE,
											JOptionPane.DEFAULT_OPTION,
											null, //Icon object
											new Object[]{ okButton, cancelButton }, //Choices (in place of 'OK' and 'Cancel').
											okButton);

					okButton.addActionListener((event) -> option_pane.setValue(okButton));
					cancelButton.addActionListener((event) -> option_pane.setValue(cancelButton));

					JDialog dialog = option_pane.createDialog(owner, "Warning");

					dialog.setVisible(true);  // show warning and prompt to continue
					dialog.dispose();  // clean up

					Object choice = option_pane.getValue();  // continue or stop?

					boolean result = choice == okButton;

					// The checkbox takes effect only when a button was pressed. Closing the dialog
					// leaves the flag as it was.
					if( (result || choice == cancelButton ) &&
							checkBox.isSelected() == true )
					{
						showWarnings = false;
					}

					return result;
				}
				else if(doPromptForWarning)  // warning alone, no option to continue
				{
					// With no options given the pane shows its default button. Closing the dialog
					// returns a negative choice, which ignores the checkbox.
					int choice = JOptionPane.showOptionDialog(owner,
						buildWarningMessage(checkBox, "Project contains warnings.", "Please see Problem Report."),
						"Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);

					if(choice >= 0 &&
							checkBox.isSelected() == true )
					{
						showWarnings = false;
					}
				}

				// Warnings alone never stop the caller on this path.
				return true;  // only warnings
			}
			else
			{
				JOptionPane.showMessageDialog(owner,
					"Project contains errors.\nPlease see Problem Report.", "Error", JOptionPane.ERROR_MESSAGE);

				return false;
			}
		}
	}

	/**
	 * Builds a warning message from multiple elements using a vertical box layout and provided strings.
	 * @param misc_checkbox The checkbox displayed after the message.
	 * @param strings Multiple strings for the message elements.
	 * @return The message object.
	 */
	private static Component buildWarningMessage(JCheckBox misc_checkbox, String... strings)
	{
		Box messageObject = Box.createVerticalBox();
		Font font = UIManager.getFont("OptionPane.messageFont");
		// Each string becomes a label, followed by a 15-pixel spacer and the checkbox. All of them
		// get the option pane's font, no border and left alignment so they line up in the vertical
		// box.
		Stream.concat
		(
			Stream.of(strings)
				.map(JLabel::new),
			Stream.<JComponent>of((JComponent) Box.createVerticalStrut(15), misc_checkbox) // add checkbox after the message
		)
			.peek((component) -> { component.setFont(font); })
			.peek((component) -> { component.setBorder(null); })
			.peek((component) -> { component.setAlignmentX(Component.LEFT_ALIGNMENT); })
			.forEach(messageObject::add);
		return messageObject;
	}


	private static void syncTaskSequences(AdcProject project)
	{
		// Scan options 0 through 4 are each checked. Only those whose task order no longer matches
		// their file system are renumbered and logged.
		for(int scan = 0; scan <= 4; ++scan)
		{
			if(! AdcTaskFileSystem.taskSequenceMatchesFileSystem(project.getTasksOrdered(scan), project.getFileSystemForScanOption(scan)))
			{
				project.setSequenceNumbers(project.getTasksOrdered(scan));
				AdcTaskFileSystem.logTaskSequenceAfterReorder(project != null ? project.getTasksOrdered(scan) : null);
			}
		}
	}

}
