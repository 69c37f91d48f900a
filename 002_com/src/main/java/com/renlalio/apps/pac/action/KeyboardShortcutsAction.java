package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import unnamed.HelpManager;
import unnamed.ResourceLoader;

/**
 * Displays a topic in the Help system.
 * When selected, this action will show information about
 * keyboard shortcuts.
 * 
 *
 */
public class KeyboardShortcutsAction extends AppAction {

	private static KeyboardShortcutsAction instance = null;
	
	/**
	 * Lazily creates the single shared instance under the class lock.
	 */
	public synchronized static KeyboardShortcutsAction getInstance() {
		if (instance == null) 
			instance = new KeyboardShortcutsAction();
		
		return instance;
	}

	protected KeyboardShortcutsAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "KB_SHORTCUTS"));
		// F9 without modifiers fires the action.
		this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F9,0));
		// Tooltip and shown topic use the same "KB_SHORTCUTS" key; change them together.
		this.putValue(Action.SHORT_DESCRIPTION, HelpManager.getTooltipForTopic("KB_SHORTCUTS"));
	}
	
	/**
	 * Shows help on keyboard shortcuts.
	 */
	@Override
	public void performAction(ActionEvent e) {
		HelpManager.showTopic("KB_SHORTCUTS");
	}

}
