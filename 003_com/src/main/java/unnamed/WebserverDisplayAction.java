/*
 * Menu action that builds a new WebserverDisplayDialog on every invocation, so it starts from the
 * model's current settings, and centres it on the main frame.
 */
package unnamed;

import com.renlalio.apps.pac.util.PacUtil;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

@SuppressWarnings("serial")
public class WebserverDisplayAction extends AppAction {

	private static WebserverDisplayAction instance = null;
	
	public WebserverDisplayAction()
	{
		super("Webserver Display Configuration...",
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/editPageSettings.png")));
		PacUtil.initialize();
	}
	
	@Override
	public void performAction(ActionEvent e)
	{
		WebserverDisplayDialog dlg = new WebserverDisplayDialog();
		// Automatic positioning is off so centerOn sets the location; setVisible blocks until the
		// modal dialog closes.
		dlg.setAutoPosition(false);

		UiUtils.centerOver(dlg, UiUtils.mainFrame());

        dlg.setVisible(true);
	}

}
