/*
 * Top-aligns the selected widgets through the editor window singleton. It is enabled at
 * construction only if several widgets are then selected, and performAction forwards to
 * actionPerformed so both entry points share one call.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

/**
 * Align Top Action
 */
@SuppressWarnings("serial")
public class AlignTopAction extends AppAction {

	@SuppressWarnings("synthetic-access")
	public AlignTopAction() {
		super("Align Top");
		setEnabled(HmiEditorWindow.getInstance().areMultipleSelected());
	}

	@Override
	public void performAction(ActionEvent ae) {
		actionPerformed(ae);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		HmiEditorWindow.getInstance().alignSelectedTop();
	}
}
