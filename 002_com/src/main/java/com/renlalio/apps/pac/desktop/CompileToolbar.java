/*
 * Builds the toolbar with the compile-project and transfer-to-CPU buttons. The superclass
 * constructor restores the saved text-visibility preference before this init runs, so each added
 * button is styled with it; the trailing glue and options menu are added last.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.CompileProjectAction;
import com.renlalio.apps.pac.action.TransferProjectToCpuAction;
import com.renlalio.apps.ui.ActionButton;

import java.awt.Dimension;
import java.awt.Font;

public class CompileToolbar extends PersistentCommandBar {

	public CompileToolbar() {
		super("Compile and Transfer Toolbar");
		
		init();
	}
	
	private void init() {
    	Font font = new Font("SanSerif", Font.PLAIN, 10);

		setBorderPainted(true);
		
		final Dimension SMALL_SEPARATOR = new Dimension(11, 2);	
				
		add(new ActionButton(CompileProjectAction.getInstance()));
		add(new ActionButton(TransferProjectToCpuAction.getInstance()));
		
		addTrailingItems();
	}
}
