package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.LayoutLockAction;
import com.renlalio.apps.ui.BusyIndicator;
import com.jidesoft.docking.DockingManager;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import unnamed.ProblemReportPanel;

public class LayoutLoader {
	private BusyIndicator waitDialog;
	
	/**
	 * Lazy and unsynchronized. The first call performs the whole layout load in the constructor.
	 */
	public static LayoutLoader getInstance() {
		if (instance == null) {
			instance = new LayoutLoader();
		}
		return instance;
	}
	private static LayoutLoader instance;
	
	@SuppressWarnings("unchecked")
	private LayoutLoader() {
		// Get parent frame
		DesktopFrame2 frame = DesktopFrame2.getInstance();	

		// Show busy indicator
		this.waitDialog = BusyIndicator.showBusyTimed(frame, "Waiting for first command", false);
		
		DockingManager dm = frame.getDockingManager();
		dm.beginLoadLayoutData();
		
		// Fallback order is saved user layout, then default layout, then a reset with every
		// undocked frame hidden.
		boolean loaded = frame.loadSavedLayout();
		if (!loaded) {
			System.out.println("AdcDesktop: failed to load user layout - loading default");
			// if the user layout can't be loaded, load the default one
			loaded = frame.loadDefaultLayout();
			if (!loaded) {
				System.out.println("AdcDesktop: failed to load default layout - loading explicit");
				// if we fail to load default layout, start from scratch
				dm.resetToDefault();
				frame.getDockableBarManager().resetToDefault(); // reset list of command bars
				
				// hide all frames that are not docked
				for (String frameName : dm.getAllFrameNames()) {
					if (!dm.getFrame(frameName).isDocked()) {
						dm.hideFrame(frameName);
					}
				}
			}
			
			// Runs only when the saved user layout failed to load.
			ProblemReportPanel.getInstance().showIfVisible();
		}
		LayoutLockAction act = LayoutLockAction.getInstance();
		// The layout always starts locked.
		act.setUnlocked(false);
		
		// restore reg state
		int state = frame.getExtendedState();
		// A frame that was minimized starts normal instead, with its maximized bits cleared too;
		// for example, ICONIFIED|MAXIMIZED_BOTH becomes 0. A frame that was not minimized keeps
		// its maximized state.
		if ((state & JFrame.ICONIFIED) != 0) {
			state = state & ~JFrame.ICONIFIED; // then start in normal state
			if ((state & (JFrame.MAXIMIZED_HORIZ| JFrame.MAXIMIZED_VERT)) != 0)
				state = state & ~(JFrame.MAXIMIZED_HORIZ| JFrame.MAXIMIZED_VERT);
			frame.setExtendedState(state);
		}	
	}

	// shows the given message on the event dispatch thread
	public void showMessage(final String message) {
		Runnable run = new Runnable() {
			public void run() {
				new StartProductivityDialog(waitDialog).showOrOpen(message);
			}
		};
		SwingUtilities.invokeLater(run);
	}
}
