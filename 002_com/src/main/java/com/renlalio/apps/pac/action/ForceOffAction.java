/*
 * Eagerly created singleton that forces the selected ladder tag on with the value false. The
 * getter and popup-menu registration refresh the inherited state, and the action is refused when
 * the tag is already forced off.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;

public class ForceOffAction extends ForceTagAction
{
	protected static ForceOffAction instance = new ForceOffAction();

	public static ForceOffAction getForceOffAction()
	{
		instance.updateState();
		return instance;
	}

	public static ForceOffAction attachTo(JMenu menu)
	{
		menu.getPopupMenu().addPopupMenuListener(instance);
		return instance;
	}

	private ForceOffAction()
	{
		super("Force Off");
	}

	@Override
	public String getStatusMessage(boolean isForced, boolean isOn)
	{
		return (isForced && !isOn) ? "Already forced off" : null;
	}

	@Override
	public void performAction(ActionEvent e)
	{
		// Forced flag true with value false.
		applyForce(true, false);
	}
}
