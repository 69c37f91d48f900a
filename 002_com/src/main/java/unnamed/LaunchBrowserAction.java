/*
 * Action that asks the editor window singleton to preview the HMI in a web browser. getInstance
 * lazily creates one shared instance under the class lock; the toolbar adds a button for it only
 * in developer mode.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Custom action that previews the HMI in a web browser.
 */
public class LaunchBrowserAction extends AppAction
{
	private static LaunchBrowserAction instance = null;

	public static synchronized LaunchBrowserAction getInstance()
	{
		return (instance == null) ? instance = new LaunchBrowserAction() : instance;
	}


	public LaunchBrowserAction()
	{
		super("Launch Browser", new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/icons/launch_browser.png")));
	}

	@Override
	public void performAction(ActionEvent actionEvent)
	{
		HmiEditorWindow.getInstance().previewInBrowser();
	}
}
