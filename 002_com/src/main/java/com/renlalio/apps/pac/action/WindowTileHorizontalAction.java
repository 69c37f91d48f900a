/*
 * Provides the shared Tile Horizontally menu entry with its label, icon and short name. It follows
 * project events so it is enabled only while a project is current. Its action body is empty, so
 * selecting it causes no change here.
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
 * Menu action for tiling windows horizontally on the Desktop; its action does nothing.
 * 
 *
 */
public class WindowTileHorizontalAction extends AppAction {

	private static WindowTileHorizontalAction instance = null;
	
	/**
	 * Synchronized lazy creation yields one instance, so the constructor's project listener is
	 * registered once.
	 */
	public synchronized static WindowTileHorizontalAction getInstance() {
		if (instance == null)
			instance = new WindowTileHorizontalAction();
		
		return instance;
	}

	protected WindowTileHorizontalAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "WIN_TILE_HORZ_MI"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/tile_hor.png")));
		
		this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions","WIN_TILE_HORZ_MI"));
		
		// event-handling: enable menu item once a project is opened
		ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, new ViewListener() {

			@Override
			public void viewChanged(ViewEvent<?> event) {
				// Each project event re-tests this, so the entry turns off once the current
				// project is null.
				WindowTileHorizontalAction.this.setEnabled(ProjectManager.getCurrentProject() != null);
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
