/*
 * Lazily created singleton menu action with a label from the action resource bundle. Performing it
 * hands the event to the inherited dispatchAction together with the ShiftDownAction key action
 * class, so the ladder key action does the actual work.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.editor.ladder.keyactions.ShiftDownAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import unnamed.ResourceLoader;

public class DownAction extends ClipboardAction
{
	private static DownAction instance = null;
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized DownAction getDownAction()
	{
		return (instance == null) ? (instance = new DownAction()) : instance;
	}

	protected DownAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "DOWN_MI"), false); //$NON-NLS-1$ //$NON-NLS-2$
		// Shift+Down runs ShiftDownAction; the action starts disabled.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.SHIFT_MASK));
		setEnabled(false);
	}

	@Override
	public void performAction(ActionEvent e)
	{
		dispatchAction(ShiftDownAction.class, e);
	}
}
