/*
 * Provides the shared Cascade menu entry for desktop windows with its label, icon and short name.
 * It follows project events so it stays enabled only while a project is current. Its action body
 * is empty, so choosing it changes nothing here.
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
 * Menu action for cascading windows on the Desktop; its action does nothing.
 * 
 *
 */
public class WindowCascadeAction extends AppAction {

	private static WindowCascadeAction instance = null;
	
	/**
	 * The synchronized lazy creation keeps one instance, and with it one project listener
	 * registered with the dispatcher.
	 */
	public synchronized static WindowCascadeAction getInstance() {
		if (instance == null)
			instance = new WindowCascadeAction();
		
		return instance;
	}

	protected WindowCascadeAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "WIN_CASCADE_MI"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/cascade.png")));
		
		this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions","WIN_CASCADE_MI"));
		
		// event-handling: enable menu item once a project is opened
		ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, new ViewListener() {

			@Override
			public void viewChanged(ViewEvent<?> event) {
				// This is re-checked on every project event, so a null current project after
				// closing disables the entry again.
				WindowCascadeAction.this.setEnabled(ProjectManager.getCurrentProject() != null);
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
