/*
 * Builds the debug toolbar in four separated groups: a toggle for executing outputs; step and run
 * controls (single step, one scan, run to breakpoint, stop debugging); showing and clearing
 * breakpoints; and jumping to the current rung. Text visibility follows the saved preference and
 * is hidden by default.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.ui.ActionButton;
import com.renlalio.apps.ui.ActionToggleButton;

import java.awt.Dimension;
import java.awt.Font;

import unnamed.ExecOutputsAction;
import unnamed.GotoCurrentRungAction;
import unnamed.RunToBreakpointAction;
import unnamed.ShowBreakpointsAction;
import unnamed.SingleStepAction;

/**
 * Toolbar with UI controls for debugging
 */
public class DebugToolbar extends PersistentCommandBar {

	public DebugToolbar() {
		super("Debug Toolbar");
		
		init();
	}
	
	private void init() {
    	Font font = new Font("SanSerif", Font.PLAIN, 10);

		setBorderPainted(true);
		
		final Dimension SMALL_SEPARATOR = new Dimension(11, 2);	
				
		add(new ActionToggleButton(ExecOutputsAction.getInstance()));
		addSeparator(SMALL_SEPARATOR);	
		
		add(new ActionButton(SingleStepAction.getInstance()));
		add(new ActionButton(unnamed.RunOneScanAction.getInstance()));
		add(new ActionButton(RunToBreakpointAction.getInstance()));
		add(new ActionButton(unnamed.StopDebugAction.getInstance()));
		addSeparator(SMALL_SEPARATOR);

		add(new ActionButton(ShowBreakpointsAction.getInstance()));

		add(new ActionButton(unnamed.ClearBreakpointsAction.getInstance()));
		
		addSeparator(SMALL_SEPARATOR);	
		add(new ActionButton(GotoCurrentRungAction.getInstance()));

		// Must stay last so the glue pushes the options menu to the end after every debug button.
		addTrailingItems();
	}
}
