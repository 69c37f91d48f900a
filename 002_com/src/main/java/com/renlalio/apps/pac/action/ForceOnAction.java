/*
 * Eagerly created singleton that forces the selected ladder tag on with the value true. The getter
 * and popup-menu registration refresh the inherited state, and the action is refused when the tag
 * is already forced on.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;

public class ForceOnAction extends ForceTagAction
{
	protected static ForceOnAction instance = new ForceOnAction();

	public static ForceOnAction getForceOnAction()
	{
		instance.updateState();
		return instance;
	}

	public static ForceOnAction attachTo(JMenu menu)
	{
		menu.getPopupMenu().addPopupMenuListener(instance);
		return instance;
	}

	private ForceOnAction()
	{
		super("Force On");
	}

	@Override
	public String getStatusMessage(boolean isForced, boolean isOn)
	{
		return (isForced && isOn) ? "Already forced on" : null;
	}

	@Override
	public void performAction(ActionEvent e)
	{
		// Forced flag true with value true.
		applyForce(true, true);
	}
}
