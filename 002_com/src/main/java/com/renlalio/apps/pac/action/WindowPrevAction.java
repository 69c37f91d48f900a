/*
 * Provides the shared Previous Window menu entry with its label, icon, short name and the P
 * mnemonic. A project-event listener keeps it enabled only while a project is current. Its action
 * body is empty, so choosing it performs nothing here.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

/**
 * Menu action for activating the previous window on the Desktop; its action does nothing.
 * 
 *
 */
public class WindowPrevAction extends AppAction {

	private static WindowPrevAction instance = null;
	
	/**
	 * The synchronized lazy creation keeps one instance, so only one project listener is ever
	 * added.
	 */
	public synchronized static WindowPrevAction getInstance() {
		if (instance == null)
			instance = new WindowPrevAction();
		
		return instance;
	}

	protected WindowPrevAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "WIN_PREV_MI"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/window_prev.png")));
		
		this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions","WIN_PREV_MI"));
		// The boxed key code becomes the menu mnemonic, giving P as the keyboard access key.
		this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
		
		// event-handling: enable menu item once a project is opened
		ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, new ViewListener() {

			@Override
			public void viewChanged(ViewEvent<?> event) {
				// This is rechecked on each project event, so closing the project leaves a null
				// current project and disables the entry.
				WindowPrevAction.this.setEnabled(ProjectManager.getCurrentProject() != null);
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
