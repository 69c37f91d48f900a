/*
 * Action labelled "New Group" whose only effect is to call resetEditorState on the shared
 * HmiEditorWindow; no group object is created here.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class NewGroupAction extends AppAction
{
	private static NewGroupAction instance = null;

	public synchronized static NewGroupAction getInstance() {return instance = instance == null ? new NewGroupAction() : instance;}
	
	public NewGroupAction()
	{
		// The icon is loaded once, when the action is constructed.
		super("New Group", new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/icons/add_group.png")));
	}
	
	@Override
	public void performAction(ActionEvent e)
	{
		HmiEditorWindow.getInstance().resetEditorState();
	}
}
