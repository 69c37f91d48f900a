/*
 * Lazily created singleton menu action with a label from the action resource bundle. Performing it
 * forwards the event through the inherited dispatchAction to the CtrlShiftHomeAction key action
 * class, which does the actual work.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.editor.ladder.keyactions.CtrlShiftHomeAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import unnamed.ResourceLoader;

public class HomeAction extends ClipboardAction
{
	private static HomeAction instance = null;
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized HomeAction getHomeAction()
	{
		return (instance == null) ? (instance = new HomeAction()) : instance;
	}

	protected HomeAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "HOME_MI"), false); //$NON-NLS-1$ //$NON-NLS-2$
		// Ctrl+Shift+Home runs CtrlShiftHomeAction; the action starts disabled.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
		setEnabled(false);
	}

	@Override
	public void performAction(ActionEvent e)
	{
		dispatchAction(CtrlShiftHomeAction.class, e);
	}
}
