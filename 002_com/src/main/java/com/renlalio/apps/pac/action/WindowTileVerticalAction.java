/*
 * Provides the shared Tile Vertically menu entry with its label, vertical-tiling icon and short
 * name. A listener on project events keeps it enabled only while a project is current. Its action
 * body is empty, so choosing it does nothing here.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

/**
 * Menu action for tiling windows vertically on the Desktop; its action does nothing.
 * 
 *
 */
public class WindowTileVerticalAction extends AppAction {

	private static WindowTileVerticalAction instance = null;
	
	/**
	 * The synchronized lazy creation keeps one instance and therefore one registered project
	 * listener.
	 */
	public synchronized static WindowTileVerticalAction getInstance() {
		if (instance == null)
			instance = new WindowTileVerticalAction();
		
		return instance;
	}

	protected WindowTileVerticalAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "WIN_TILE_VERT_MI"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/tile_ver.png")));
		
		this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions","WIN_TILE_VERT_MI"));
		
		// event-handling: enable menu item once a project is opened
		ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, new ViewListener() {

			@Override
			public void viewChanged(ViewEvent<?> event) {
				// This runs on every project event, so a closed project, where the current project
				// is null, disables the entry.
				WindowTileVerticalAction.this.setEnabled(ProjectManager.getCurrentProject() != null);
			}
			
		});
	}

	/**
	 * Does nothing.
	 */
	@Override
	public void performAction(ActionEvent e) {
	}

}
