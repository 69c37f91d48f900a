/*
 * Calls sharePages on the editor window singleton, with a share-page icon on the action.
 * performAction forwards to actionPerformed so both entry points make the same call, and the
 * constructor sets no enabled state.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Share screen action
 */
@SuppressWarnings("serial")
public class ShareScreenAction extends AppAction {

	@SuppressWarnings("synthetic-access")
	public ShareScreenAction() {
		super("Shared Screen...", new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/icons/share_page.png")));
	}

	@Override
	public void performAction(ActionEvent ae) {
		actionPerformed(ae);
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		HmiEditorWindow.getInstance().sharePages();
	}

}
