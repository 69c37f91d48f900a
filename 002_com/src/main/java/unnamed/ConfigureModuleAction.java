/*
 * Menu action that opens the modal ConfigureModuleDialog for one module panel over the main frame.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import java.awt.event.ActionEvent;

public class ConfigureModuleAction extends AppAction {
	private AbstractModulePanel module = null;
	
	
	/** Creates a new instance of ConfigureModuleAction */
	protected ConfigureModuleAction(AbstractModulePanel module) {
		super("Configure Module...");
		
		this.module = module;
	}

	@Override
	public void performAction(ActionEvent e) {
		// Both entry points end in actionPerformed, which is overridden here, so the dialog opens
		// and blocks until closed either way.
		actionPerformed(e);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ConfigureModuleDialog dlg = new ConfigureModuleDialog(UiUtils.mainFrame(), module);
		dlg.setVisible(true);
	}
}
