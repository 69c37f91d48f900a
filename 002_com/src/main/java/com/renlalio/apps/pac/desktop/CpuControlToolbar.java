/*
 * Builds the CPU control toolbar in two groups. The first holds the connection buttons:
 * disconnect, reconnect last, connect, and simulator connect when that feature is on. After a
 * separator come run, stop and debug program. Passing false to the superclass shows button text by
 * default when no preference is saved.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.ConnectLastPlcAction;
import com.renlalio.apps.pac.action.ConnectPlcAction;
import com.renlalio.apps.pac.action.ConnectSimulatorAction;
import com.renlalio.apps.pac.action.DisconnectPlcAction;
import com.renlalio.apps.ui.ActionButton;

import java.awt.Dimension;

import unnamed.FeatureMatrix.Feature;
import unnamed.RunProgramAction;
import unnamed.StopProgramAction;

public class CpuControlToolbar extends PersistentCommandBar {

	public CpuControlToolbar() {
		super("Control CPU Toolbar", false);
		
		init();
	}
	
	private void init() {
		setBorderPainted(true);
		
		final Dimension SMALL_SEPARATOR = new Dimension(11, 2);	
				
		add(new ActionButton(DisconnectPlcAction.getInstance()));
		add(new ActionButton(ConnectLastPlcAction.getInstance()));
		add(new ActionButton(ConnectPlcAction.getInstance()));
		// Checked once at construction, so the simulator button exists only if the SIMULATOR
		// feature was enabled then; a later change to the feature neither adds nor removes it.
		if (Feature.SIMULATOR.isEnabled()) {
			add(new ActionButton(ConnectSimulatorAction.getInstance()));
		}
		addSeparator(SMALL_SEPARATOR);	
		
		add(new ActionButton(RunProgramAction.getInstance()));
		add(new ActionButton(StopProgramAction.getInstance()));
		add(new ActionButton(unnamed.DebugProgramAction.getInstance()));
		
		addTrailingItems();
	}
}
