/*
 * Builds the task manager toolbar from shared action singletons plus one menu action handed in by
 * the caller. Buttons for creating and editing tasks come first, then, after a separator, two
 * toggle buttons for task numbering and editor syncing, followed by the toolbar's trailing items.
 */
package unnamed;

import com.renlalio.apps.pac.action.EditTaskLocationAction;
import com.renlalio.apps.pac.action.EditTaskNewWindowAction;
import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.NewTaskFolderAction;
import com.renlalio.apps.pac.desktop.StyledToolbar;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.apps.ui.ActionToggleButton;
import com.renlalio.apps.ui.AppAction;

public class TaskManagerToolbar extends StyledToolbar
{
	public TaskManagerToolbar(AppAction taskMenuAction) 
	{
		super("Task Manager Toolbar");
		
			add(new ActionButton(NewTaskFolderAction.getInstance()));
			
			add(new ActionButton(NewTaskAction.getInstance()));
			add(new ActionButton(EditTaskLocationAction.getInstance()));
			
			add(new ActionButton(taskMenuAction));
			add(new ActionButton(EditTaskNewWindowAction.getInstance()));
			
			// Task View Options
			addSeparator();
			add(new ActionToggleButton(ShowTaskNumbersAction.getInstance()));
			
			// Link to editor
			add(new ActionToggleButton(SyncWithEditorAction.getInstance()));
			
			addTrailingItems();
	}
}
