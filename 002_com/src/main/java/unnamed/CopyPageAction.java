/*
 * Asks the editor window singleton to copy a page. The constructor enables the action only when
 * the caller reports that a frame exists, and performAction forwards to actionPerformed so both
 * entry points make one call.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Copy Page Action
 */
@SuppressWarnings("serial")
public class CopyPageAction extends AppAction {

	@SuppressWarnings("synthetic-access")
	public CopyPageAction(boolean hasFrame) {
		super("Copy...", new ImageIcon(ResourceLoader.loadImageResource("apps/images/copy.png")));
		setEnabled(hasFrame);
	}

	@Override
	public void performAction(ActionEvent ae) {
		actionPerformed(ae);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		HmiEditorWindow.getInstance().copyPage();
	}
}
