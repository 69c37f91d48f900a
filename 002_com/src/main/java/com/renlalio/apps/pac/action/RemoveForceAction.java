/*
 * Eagerly created singleton that clears the force on the selected ladder tag, refreshing the
 * inherited state from its getter and popup menus. It is available only when the tag is forced.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;

public class RemoveForceAction extends ForceTagAction
{
	protected static RemoveForceAction instance = new RemoveForceAction();

	public static RemoveForceAction getRemoveForceAction()
	{
		instance.updateState();
		return instance;
	}

	public static RemoveForceAction attachTo(JMenu menu)
	{
		menu.getPopupMenu().addPopupMenuListener(instance);
		return instance;
	}

	private RemoveForceAction()
	{
		super("Remove Force");
	}

	@Override
	public String getStatusMessage(boolean isForced, boolean isOn)
	{
		return (isForced) ? null : "Not forced";
	}

	@Override
	public void performAction(ActionEvent e)
	{
		// A forced flag of false removes the force; the value false is still sent with it.
		applyForce(false, false);
	}
}
