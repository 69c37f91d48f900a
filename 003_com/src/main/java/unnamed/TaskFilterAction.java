/*
 * Toolbar action with a task editor icon that switches the shared cross-reference controller into
 * task mode, logging any exception.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class TaskFilterAction extends AppAction {
	private static TaskFilterAction instance=null;

	/**
	 * Lazily creates the single instance; synchronized, so only one is ever made.
	 */
	protected static synchronized TaskFilterAction getInstance() {
		return instance==null?instance=new TaskFilterAction():instance;
	}

	private TaskFilterAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef", "TOGGLE_TASK_ACTION"),new ImageIcon(ResourceLoader.loadImageResource("apps/images/task_editor.png")));
		setShortDescription(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef", "TOGGLE_TASK_ACTION"));
	}
	
	@Override
	public void performAction(ActionEvent arg0) {
		try {
			// A failed cast or switch is logged by ErrorLog and not rethrown.
			TagCrossRefWindow controller = (TagCrossRefWindow)TagCrossRefWindow.getInstance();
			controller.openFilters();
		} catch (Exception e) {AppLogger.logError(e);}
	}
}
