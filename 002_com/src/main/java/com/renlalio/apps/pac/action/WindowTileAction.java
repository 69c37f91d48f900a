/*
 * Supplies the shared Tile menu entry with its label, the horizontal-tiling icon and a short name.
 * Unlike most window entries here, it registers no project listener, so nothing in this class
 * changes its enabled state. Running it does nothing.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

/**
 * Menu action for tiling windows on the Desktop; its action does nothing.
 * 
 *
 */
public class WindowTileAction extends AppAction {

	private static WindowTileAction instance = null;
	
	/**
	 * The lazy creation is synchronized, so one instance is shared.
	 */
	public synchronized static WindowTileAction getInstance() {
		if (instance == null)
			instance = new WindowTileAction();
		
		return instance;
	}

	protected WindowTileAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "WIN_TILE_MI"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/tile_hor.png")));
		
		this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions","WIN_TILE_MI"));
	}

	/**
	 * Does nothing.
	 */
	@Override
	public void performAction(ActionEvent e) {
	}

}
