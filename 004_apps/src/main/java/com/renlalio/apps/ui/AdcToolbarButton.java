package com.renlalio.apps.ui;

import com.renlalio.apps.util.WeakActionPropertyChangeListener;
import com.jidesoft.swing.JideButton;

import java.awt.event.InputEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * AdcToolbarButton is a JideButton that tracks its Action's properties.
 * 
 * Modified slightly:
 * Hide the rollover effect for selected items.
 */
public class AdcToolbarButton extends JideButton
	implements  PropertyChangeListener
{
    /**
     * The superclass listener. Properties not handled in propertyChange are forwarded to it.
     */
    private PropertyChangeListener parentPCListener;

    // Constructors

    public AdcToolbarButton()
    {
        super();
    }

    public AdcToolbarButton(Icon icon)
    {
        super(icon);
    }

    public AdcToolbarButton(String text)
    {
        super(text);
    }

	/**
	 * Creates a button from the Action. The button's name is taken from the
	 *	Action's name, the keystrokes that the UI binds for the Action's
	 *	mnemonic are removed, and the Action's FOCUSABLE property is applied.
	 */
    public AdcToolbarButton(Action a)
    {
        super(a);

        // Unlike configurePropertiesFromAction, this needs a non-null Action whose NAME is a
        // String.
        this.setName((String)a.getValue(Action.NAME));

        // Check to see if there is a mnemonic in the Action properties.
        // If there is, then find the KeyStroke objects for the default
        // InputMap for JButton and remove them.
        Object obj = (Integer)a.getValue(Action.MNEMONIC_KEY);
        if (obj instanceof Integer)
        {
        	Integer iMnemonic = (Integer)obj;
	        // Removes the ALT+mnemonic press and release keystrokes and the plain release
	        // keystroke from the UI's focused-window map, so the mnemonic does not trigger this
	        // button.
	        InputMap inputMap = SwingUtilities.getUIInputMap(this, JComponent.WHEN_IN_FOCUSED_WINDOW);
	        inputMap.remove(KeyStroke.getKeyStroke(iMnemonic.intValue(), InputEvent.ALT_MASK, false));
	        inputMap.remove(KeyStroke.getKeyStroke(iMnemonic.intValue(), InputEvent.ALT_MASK, true));
	        inputMap.remove(KeyStroke.getKeyStroke(iMnemonic.intValue(), 0, true));
    	}

        // Check to see if there is a FOCUSABLE state in the action properties.
        //	If there is, make our button match that state.
        obj = (Boolean)a.getValue("FOCUSABLE");
        if (obj != null)
        {
        	Boolean	bVal = (Boolean)obj;
        	// The FOCUSABLE value must be a Boolean; it is unboxed here.
        	setFocusable(bVal);
        }
    }
	
    public AdcToolbarButton(String text, Icon icon)
    {
        super(text, icon);
    }

    // We reimplement this method so that we get the SELECTED property
    // so we can initialize the image once we have an Action assigned.
    @Override
	protected void configurePropertiesFromAction(Action a)
    {
        super.configurePropertiesFromAction(a);
        // Our Action will store additional state information, so
        // make sure we sync-up with that.
        if (a != null && a instanceof AdcAction)
        {
        	AdcAction	adcAction = (AdcAction)a;

        	// Selected flag.
            Boolean selected = adcAction.getSelected();
            if (selected != null)
                setSelected(selected.booleanValue());

            // The short name.
            String sName = adcAction.getShortName();
            // A short name replaces the text that the superclass set from the Action.
            if (sName != null)
	            setText(sName);

	        // The highlight setting.
	        Boolean highlighted = adcAction.getHighlighted();
	        if (highlighted != null)
	        	setHighLighted(highlighted.booleanValue());
        }

    }

    // We reimplement this method so that we get the action's PropertyChangeEvents
	// so we can track magic properties SELECTED, SHORTNAME, etc.
    @Override
	protected PropertyChangeListener createActionPropertyChangeListener(Action a)
    {
        this.parentPCListener = super.createActionPropertyChangeListener(a);
        return new WeakActionPropertyChangeListener(a, this);
    }

    /**
     * We override this method so we handle any
     * changes made to the action's SELECTED property(and highlighted, and
     * ShortName)
     */
    @Override
	public void propertyChange(PropertyChangeEvent e)
    {
        String propertyName = e.getPropertyName();

        // Names are matched case-sensitively: "selected", "Highlighted" and "SHORTNAME" must match
        // exactly what the Action fires.
        if (propertyName.equals("selected"))
        {
        	 // If the selected property changed, synchronize
			// with the action's version of the property.
            Boolean selected = (Boolean)e.getNewValue();
            setSelected(selected.booleanValue());
			revalidate();
			repaint();
        }
        else if (propertyName.equals("Highlighted"))
        {
        	 // If the highlighted property changed, synchronize
			// with the action's version of the property.
	        Boolean highlighted = (Boolean)e.getNewValue();
        	setHighLighted(highlighted.booleanValue());
			revalidate();
			repaint();
        }
        else if (propertyName.equals("SHORTNAME"))
        {
        	String sname = (String)e.getNewValue();
        	setText(sname);
		}
		else
	        parentPCListener.propertyChange(e);

    }	// propertyChange()

	// Highlighting is currently not shown by this button.
	private void	setHighLighted(boolean highlighted)
	{
	}	// setHighLighted()

	@Override
	public void		setSelected(boolean b)
	{
		// Rollover is off while selected and back on when deselected. The model's rollover is
		// cleared in both cases, so no hover highlight is left showing.
		super.setSelected(b);

		// DISABLE the rollover effect when the button is selected.
		this.setRolloverEnabled(! b);
		// Also clear the model's rollover state so no rollover effect is left showing.
		this.getModel().setRollover(false);
	}

}	// AdcToolbarButton class
