/*
 * Deletes the selected widgets through the editor window singleton. performAction forwards to
 * actionPerformed so both entry points make the same call, and the constructor sets no enabled
 * state.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Delete Action
 */
@SuppressWarnings("serial")
public class DeleteAction extends AppAction {

	@SuppressWarnings("synthetic-access")
	public DeleteAction() {
		super("Delete", new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/delete.png")));
	}

	@Override
	public void performAction(ActionEvent ae) {
		actionPerformed(ae);
	}

	@Override
	public void actionPerformed(ActionEvent ee) {
		HmiEditorWindow.getInstance().deleteSelectedWidgets();
	}

}
