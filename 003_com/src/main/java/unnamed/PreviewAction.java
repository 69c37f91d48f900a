/*
 * Switches the HTML editor frame's preview on or off from a toggle button, through a lazily
 * created shared action instance.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;
import com.jidesoft.swing.JideToggleButton;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;
import javax.swing.ImageIcon;

@SuppressWarnings("serial")
public class PreviewAction extends AppAction {

	static private PreviewAction pa = null;
	
	/**
	 * Synchronized so that concurrent first calls create only one shared instance.
	 */
	static synchronized public PreviewAction getInstance() {
		return pa == null ? (pa = new PreviewAction()) : pa;
	}
	
	public PreviewAction() {
		super("Preview", new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/icons/preview_page.png")));
	}

	@Override
	public void performAction(ActionEvent e) {
		// The event source must be a JideToggleButton; its selected state after the click is
		// passed straight to preview.
		JideToggleButton b = (JideToggleButton)e.getSource();
		ButtonModel bm = b.getModel();
		HmiEditorWindow.getInstance().preview(bm.isSelected());
	}

}
