/*
 * Lazily created singleton menu action with a label from the action resource bundle. Performing it
 * forwards the event through the inherited dispatchAction to the ShiftUpAction key action class,
 * so subclasses inherit the same move.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.editor.ladder.keyactions.ShiftUpAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import unnamed.ResourceLoader;

public class UpAction extends ClipboardAction
{
	private static UpAction instance = null;

	public static synchronized UpAction getUpAction()
	{
		return instance == null ? instance = new UpAction() : instance;
	}

	protected UpAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "UP_MI"), false); //$NON-NLS-1$ //$NON-NLS-2$
		// Shift+Up runs ShiftUpAction; the action starts disabled.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.SHIFT_MASK));
		setEnabled(false);
	}

	/**
	 * Name-only constructor for subclasses such as CurrentAction: it sets no accelerator and
	 * leaves the enabled state as the superclass sets it.
	 */
	protected UpAction(String name)
	{
		super(name, false);
	}

	@Override
	public void performAction(ActionEvent e)
	{
		dispatchAction(ShiftUpAction.class, e);
	}
}
