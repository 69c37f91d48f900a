/*
 * Builds the layout toolbar with two toggle buttons, one locking the docking layout and one
 * showing the desktop, followed by the trailing glue and options menu.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.LayoutLockAction;
import com.renlalio.apps.ui.ActionToggleButton;

import java.awt.Dimension;
import java.awt.Font;

public class LayoutToolbar extends PersistentCommandBar {

	public LayoutToolbar() {
		super("Layout Toolbar");
		
		init();
	}
	
	private void init() {
    	Font font = new Font("SanSerif", Font.PLAIN, 10);

		setBorderPainted(true);
		
		final Dimension SMALL_SEPARATOR = new Dimension(11, 2);	
				
		add(new ActionToggleButton(LayoutLockAction.getInstance()));
		
		add(new ActionToggleButton(ShowDesktopAction.getInstance()));	

		addTrailingItems();
	}

}
