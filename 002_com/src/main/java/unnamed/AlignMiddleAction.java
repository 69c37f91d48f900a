/*
 * Middle-aligns the selected widgets through the editor window singleton. performAction forwards
 * to actionPerformed so both entry points make the same call, and the constructor sets no enabled
 * state.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

/**
 * Align Middle Action
 */
@SuppressWarnings("serial")
public class AlignMiddleAction extends AppAction {

	@SuppressWarnings("synthetic-access")
	public AlignMiddleAction() {
		super("Align Middle");
	}

	@Override
	public void performAction(ActionEvent ae) {
		actionPerformed(ae);
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		HmiEditorWindow.getInstance().alignSelectedMiddle();
	}

}
