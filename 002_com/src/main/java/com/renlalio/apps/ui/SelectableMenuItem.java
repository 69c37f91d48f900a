package com.renlalio.apps.ui;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

/**
 * The Class SelectableMenuItem.
 */
public class SelectableMenuItem extends JCheckBoxMenuItem {

	/**
	 * Instantiates a new selectable menu item.
	 */
	public SelectableMenuItem() {
		super();
	}

	/**
	 * Instantiates a new selectable menu item.
	 *
	 * @param a the action
	 */
	public SelectableMenuItem(Action a) {
		super (a);
	}

	/**
	 * Configure properties from action.
	 *
	 * @param a the action
	 */
	@Override
	protected void configurePropertiesFromAction(Action a) {
		super.configurePropertiesFromAction(a);
		if (a != null) {
			// The action's "selected" value must be a Boolean. When it is absent the check state
			// is left unchanged.
			Boolean so = (Boolean) a.getValue("selected");	//NOI18N
			if (so != null) {
				setSelected(so);
			}
		}
	}

	/**
	 * Action property changed.
	 *
	 * @param a the action
	 * @param propName the prop name
	 */
	@Override
	protected void actionPropertyChanged(Action a, String propName) {
		// Keeps the check state in step with the action's "selected" value. Other properties use
		// the standard handling.
		if (propName.equals("selected")) {
			boolean selected = Boolean.TRUE.equals(a.getValue("selected"));	//NOI18N
			setSelected(selected);
			repaint();
		} else {
			super.actionPropertyChanged(a, propName);
		}
	}
}
