/*
 * Lazily created singleton menu action with a label from the action resource bundle. Performing it
 * forwards the event through the inherited dispatchAction to the CtrlShiftEndAction key action
 * class, which does the actual work.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.editor.ladder.keyactions.CtrlShiftEndAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import unnamed.ResourceLoader;

public class EndAction extends ClipboardAction
{
	private static EndAction instance = null;
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized EndAction getEndAction()
	{
		return (instance == null) ? (instance = new EndAction()) : instance;
	}

	protected EndAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "END_MI"), false); //$NON-NLS-1$ //$NON-NLS-2$
		// Ctrl+Shift+End runs CtrlShiftEndAction; the action starts disabled.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
		setEnabled(false);
	}

	@Override
	public void performAction(ActionEvent e)
	{
		dispatchAction(CtrlShiftEndAction.class, e);
	}
}
