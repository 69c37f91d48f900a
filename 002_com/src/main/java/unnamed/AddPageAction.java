/*
 * Action labelled "Add Page" that, when performed, tells the shared HmiEditorWindow to add another
 * editor tab.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class AddPageAction extends AppAction
{
	private static AddPageAction instance = null;

	/**
	 * Creates the instance on the first call, under the class lock, and returns that same instance
	 * on later calls.
	 */
	public synchronized static AddPageAction getInstance() {return instance = instance == null ? new AddPageAction() : instance;}
	
	public AddPageAction()
	{
		super("Add Page", new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/icons/add_page.png")));
	}
	
	@Override
	public void performAction(ActionEvent e)
	{
		HmiEditorWindow.getInstance().addEditorTab();
	}
}
