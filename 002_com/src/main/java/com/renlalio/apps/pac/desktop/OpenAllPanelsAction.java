/*
 * Menu action, created once on first use, that makes every dockable frame registered with the main
 * window visible.
 */
package com.renlalio.apps.pac.desktop;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.AppAction;

import unnamed.ResourceLoader;

/**
 * Open all panels action
 */
public class OpenAllPanelsAction extends AppAction {

	private static OpenAllPanelsAction instance = null;
	
	/**
	 * Creates the instance on the first call; synchronized ensures that concurrent first calls
	 * still create only one.
	 */
	public static synchronized OpenAllPanelsAction getInstance() {
		return (instance == null) ? instance = new OpenAllPanelsAction() : instance;
	}
	
	protected OpenAllPanelsAction() {	
		super(ResourceLoader.getString("apps/uilabels/AdcActions", "OPEN_ALL_PANELS_MI"));
		putValue("SHORTNAME", ResourceLoader.getString("apps/uilabels/AdcActions", "OPEN_ALL_PANELS_MI"));
	}

	@Override
	public void performAction(ActionEvent e) {
		DesktopFrame2 dtf = DesktopFrame2.getInstance();
				
		// Frames already visible are shown again; nothing is hidden.
		dtf.showAllFrames();		
	}		
}
