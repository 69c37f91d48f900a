package com.renlalio.apps.ui;

import com.renlalio.apps.util.WeakActionPropertyChangeListener;
import com.jidesoft.swing.JideToggleButton;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * AdcToolbarToggleButton is a Toggle Button implementation that uses an
 * 		action object to set its various properties.
 */
public class AdcToolbarToggleButton extends JideToggleButton
	implements PropertyChangeListener
{

    /**
     * The superclass listener. Every property change except "selected" is forwarded to it.
     */
    private PropertyChangeListener parentPCListener;

    // Constructors

    public AdcToolbarToggleButton()
    {
        super();
    }

    public AdcToolbarToggleButton(Action action)
    {
        super(action);
    }

    public AdcToolbarToggleButton( String text, Icon icon, boolean selected )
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

	        // Check to see if there is a FOCUSABLE state in the action properties.
	        //	If there is, make our button match that state.
	        Boolean bVal = (Boolean)a.getValue("FOCUSABLE");
	        // FOCUSABLE must be a Boolean. When it is absent the focusable setting is left
	        // unchanged.
	        if (bVal != null)
	        {
	        	setFocusable(bVal);
	        }
      }

    }

    // We reimplement this method so that we get the action's PropertyChangeEvents
	// so we can track the SELECTED property
    @Override
	protected PropertyChangeListener createActionPropertyChangeListener(Action a)
    {
        // The superclass listener is kept for delegation. The Action receives a
        // WeakActionPropertyChangeListener targeting this button instead.
        this.parentPCListener = super.createActionPropertyChangeListener(a);
        return new WeakActionPropertyChangeListener(a, this);
    }

    /**
     * We override this method so we handle any
     * changes made to the action's SELECTED property.
     */
    @Override
	public void propertyChange(PropertyChangeEvent e)
    {
        String propertyName = e.getPropertyName();

		// If the selected property changed, synchronize
		// with the action's version of the property.
        if (propertyName.equals("selected"))
        {
            Boolean selected = (Boolean)e.getNewValue();
			// The new value must be a non-null Boolean.
			setSelected(selected.booleanValue());
			repaint();
		}
		else
	        parentPCListener.propertyChange(e);

    }	// propertyChange()

}	// AdcToolbarToggleButton class
