/*
 * Lazily created singleton with a label from the action resource bundle and Ctrl+W as its
 * accelerator, whose enabled state follows a session-manager listener. Performing it passes the
 * event unchanged to its own AlignElementAction.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.editor.ladder.keyactions.AlignElementAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import unnamed.ResourceLoader;

public class ToOutputAction extends ClipboardAction
{
	private static ToOutputAction instance = null;
	/**
	 * Created with the instance; since the instance is a singleton, one delegate serves every
	 * call.
	 */
	private AlignElementAction delegate = new AlignElementAction();

	public static synchronized ToOutputAction getToOutputAction()
	{
		return (instance == null) ? (instance = new ToOutputAction()) : instance;
	}

	protected ToOutputAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "TO_OUTPUT_MI"), false); //$NON-NLS-1$ //$NON-NLS-2$
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK));
		PlcSessionManager.addStateListener(new AppAction.EnabledStateListener());
	}

	@Override
	public void performAction(ActionEvent e)
	{
		// The event keeps its original source.
		delegate.actionPerformed(e);
	}
}
