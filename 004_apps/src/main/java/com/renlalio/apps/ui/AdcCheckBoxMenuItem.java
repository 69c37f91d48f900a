package com.renlalio.apps.ui;

import com.renlalio.apps.util.WeakActionPropertyChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

/**

Provides a checkbox menu item whose checked state is bound to the "selected"
value of an action. See custom event listener below.

*/

public class AdcCheckBoxMenuItem extends JCheckBoxMenuItem implements PropertyChangeListener 
{
	public AdcCheckBoxMenuItem() 
	{
		super();
	}

	public AdcCheckBoxMenuItem(Action action)
	{
		super(action);
	}

	private PropertyChangeListener parentPCListener;
	// Read the action's "selected" value, call setSelected
	protected void configurePropertiesFromAction(Action a)
	{
		super.configurePropertiesFromAction(a);
		if (a!=null) {
			// Same rule as AdcCheckBox: the value must be a Boolean or absent.
			Boolean selected = (Boolean)a.getValue("selected");

			if (null!=selected) {
				this.setSelected(selected.booleanValue());
			}
		}    
	}
	protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
		// The superclass listener is kept so that properties other than "selected" still get the
		// default menu item handling.
		parentPCListener = super.createActionPropertyChangeListener(a);
		return new WeakActionPropertyChangeListener(a, this);
	}

	// Look for property change event "selected", call setSelected
	public void propertyChange(PropertyChangeEvent e) {
		String propertyName = e.getPropertyName();

		if(propertyName.equals("selected")) {
			Boolean selected = (Boolean)e.getNewValue();
			this.setSelected(selected.booleanValue());
			this.repaint();
		} 
		else {
			// Reached only after an action has set parentPCListener.
			parentPCListener.propertyChange(e);
		}
	}
}
