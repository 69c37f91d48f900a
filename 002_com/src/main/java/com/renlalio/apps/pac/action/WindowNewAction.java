/*
 * Provides the shared New Window menu entry with its label, icon and short name. It listens for
 * project events so it is enabled only while a project is current. Running it does nothing,
 * because its action body is empty.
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
 * Menu action for opening a new window on the Desktop; its action does nothing.
 * 
 *
 */
public class WindowNewAction extends AppAction {

	private static WindowNewAction instance = null;
	
	/**
	 * Synchronized so that first use from two threads cannot build two instances, each adding its
	 * own listener.
	 */
	public synchronized static WindowNewAction getInstance() {
		if (instance == null)
			instance = new WindowNewAction();
		
		return instance;
	}

	protected WindowNewAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "WIN_NEW_MI"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/window_new.png")));
		
		this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions","WIN_NEW_MI"));
		
		// event-handling: enable menu item once a project is opened
		ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, new ViewListener() {

			@Override
			public void viewChanged(ViewEvent<?> event) {
				// This is evaluated on each project event, so the entry also turns off when the
				// current project becomes null.
				WindowNewAction.this.setEnabled(ProjectManager.getCurrentProject() != null);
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
