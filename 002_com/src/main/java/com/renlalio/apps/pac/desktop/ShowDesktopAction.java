/*
 * Provides one shared toggle action whose selected value follows the button that fires it and
 * whose enabled state follows the layout-lock action. When LayoutLockAction reports selected as
 * true, this action is disabled, and when it reports false, the action is enabled again.
 * getInstance creates the instance lazily under a lock and calls init once, after construction, to
 * set labels and register the listener.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.LayoutLockAction;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

public class ShowDesktopAction extends AppAction implements PropertyChangeListener
{	
	/**
	 * Lazily created, and read and written only inside the synchronized getInstance.
	 */
	private static ShowDesktopAction instance = null;

	public static synchronized ShowDesktopAction getInstance()
	{
		if (instance == null)
		{
			instance = new ShowDesktopAction();
			// Registration is done here rather than in the constructor, so the listener is added
			// once and only to a fully built object.
			instance.init();
		}
		return instance;

	}

	protected ShowDesktopAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "LAYOUT_SHOW_DESKTOP_MI"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/TB_Edit014.PNG")));
	}

	protected void init()
	{
		putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "LAYOUT_SHOW_DESKTOP_MI"));
		putValue("ShortDescription", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "LAYOUT_SHOW_DESKTOP_MI"));
		// The action starts unselected, whatever the layout lock's current state is.
		putValue("selected", Boolean.FALSE);
		LayoutLockAction.getInstance().addPropertyChangeListener(this);
	}

	@Override
	public void performAction(ActionEvent ae)
	{
		// The event source must be an AbstractButton; its selection is copied into selected, so
		// the firing item's check state becomes the action's state.
		putValue("selected",((AbstractButton)ae.getSource()).isSelected());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		if("selected".equals(evt.getPropertyName()))
		{
			// Example: turning the lock on sends a new value of true, which calls
			// setEnabled(false); turning it off sends false and re-enables the action. Other
			// property names are ignored.
			setEnabled(!(Boolean)evt.getNewValue());
		}
	}
}
