package com.renlalio.apps.ui;

import com.renlalio.apps.util.WeakActionPropertyChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JCheckBox;

/**

Provides a checkbox whose checked state is bound to the "selected" value
of an action. See custom event listener below.

*/

public class AdcCheckBox extends JCheckBox implements PropertyChangeListener 
{
	public AdcCheckBox() 
	{
		super();
	}

	public AdcCheckBox(Action action)
	{
		super(action);
	}

	private PropertyChangeListener parentPCListener;
	// Read the action's "selected" value, call setSelected
	protected void configurePropertiesFromAction(Action a)
	{
		super.configurePropertiesFromAction(a);
		if (a!=null) {
			// The "selected" value must be a Boolean or absent; any other type throws
			// ClassCastException.
			Boolean selected = (Boolean)a.getValue("selected");

			if (null!=selected) {
				this.setSelected(selected.booleanValue());
			}
		}    
	}
	protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
		// The standard listener is kept so propertyChange can hand it every property except
		// "selected". The returned wrapper is what gets attached.
		parentPCListener = super.createActionPropertyChangeListener(a);
		return new WeakActionPropertyChangeListener(a, this);
	}

	// Look for property change event "selected", call setSelected
	public void propertyChange(PropertyChangeEvent e) {
		String propertyName = e.getPropertyName();

		if(propertyName.equals("selected")) {
			Boolean selected = (Boolean)e.getNewValue();
			// A null new value for "selected" throws here.
			this.setSelected(selected.booleanValue());
			this.repaint();
		} 
		else {
			// parentPCListener is set only once createActionPropertyChangeListener has run, that
			// is, after an action is attached.
			parentPCListener.propertyChange(e);
		}
	}
}
