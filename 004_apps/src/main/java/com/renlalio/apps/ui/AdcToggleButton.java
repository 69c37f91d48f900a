package com.renlalio.apps.ui;

import com.renlalio.apps.util.WeakActionPropertyChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * AdcToggleButton is a JToggleButton that keeps its selected state in sync
 * with the "selected" property of its Action.
 */
public class AdcToggleButton extends JToggleButton
	implements PropertyChangeListener
{

    /**
     * The superclass listener. Every property change except "selected" is forwarded to it.
     */
    private PropertyChangeListener parentPCListener;

    // Constructors

    public AdcToggleButton()
    {
        super();
    }

    public AdcToggleButton(Action a)
    {
        super(a);
    }

    public AdcToggleButton( String text, Icon icon, boolean selected )
    {
		super( text, icon, selected );
    }

    // We reimplement this method so that we get the SELECTED property
    // so we can initialize the image once we have an Action assigned.
    @Override
    protected void configurePropertiesFromAction(Action a)
    {
        super.configurePropertiesFromAction(a);
        // Our Action will store selected state information, so
        // make sure we sync-up with that.
        if (a != null) {
            // The value must be a Boolean if present. When it is absent the current selected state
            // is kept.
            Boolean selected = (Boolean)a.getValue("selected");
            if (selected != null)
                setSelected(selected.booleanValue());
        }

    }

    // We reimplement this method so that we get the action's PropertyChangeEvents
	// so we can track the SELECTED property
    @Override
    protected PropertyChangeListener createActionPropertyChangeListener(Action a)
    {
        // The superclass listener is kept for delegation. The Action is given a
        // WeakActionPropertyChangeListener targeting this button instead.
        this.parentPCListener = super.createActionPropertyChangeListener(a);
        return new WeakActionPropertyChangeListener(a, this);
    }

    // We override this method so we handle any
    // changes made to the action's SELECTED property.
    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
        String propertyName = e.getPropertyName();

		// If the selected property changed, synchronize
		// with the action's version of the property.
        if (propertyName.equals("selected"))
        {
            Boolean selected = (Boolean)e.getNewValue();
			// The new value must be a non-null Boolean. Other events rely on this method having
			// already set parentPCListener.
			setSelected(selected.booleanValue());
			repaint();
		}
		else
	        parentPCListener.propertyChange(e);

    }	// propertyChange()
}	// AdcToggleButton class
