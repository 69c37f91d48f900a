/*
 * Opens the advanced webserver dialog for the active PLC's CPU Ethernet port, centred on the main
 * frame. It creates a fresh webserver module object on every invocation.
 */
package unnamed;

import com.renlalio.apps.pac.plc.module.AdvancedWebserverDialog;
import com.renlalio.apps.pac.util.PacUtil;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.hmi.AdcModule_PHMI_Webserver;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

@SuppressWarnings("serial")
public class AdvancedWebserverAction extends AppAction {
	
	private static AdvancedWebserverAction instance = null;
	
	/**
	 * Lazily creates one shared instance; synchronized so concurrent first calls cannot build two.
	 */
	public static synchronized AdvancedWebserverAction getInstance()
	{
		if(instance == null)
			instance = new AdvancedWebserverAction();
		return instance;
	}
	
	public AdvancedWebserverAction()
	{
		super("Advanced Webserver Configuration...",
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/group_settings.png")));
	}

	@Override
	public void performAction(ActionEvent e)
	{
		AdcEthernetPort port = PacUtil.getActivePlc().getCpuModule().getEnetPort();
		// A new AdcModule_PHMI_Webserver is passed each time, so the dialog never reuses a module
		// object from an earlier opening.
		AdvancedWebserverDialog dlg = new AdvancedWebserverDialog(UiUtils.mainFrame(), new AdcModule_PHMI_Webserver(), port);
		// Automatic positioning is turned off so the centerOn call below decides where the dialog
		// appears.
		dlg.setAutoPosition(false);

		UiUtils.centerOver(dlg, UiUtils.mainFrame());

        dlg.setVisible(true);
	}

}
