/*
 * Singleton keystroke action for paste. Its label and tooltip come from the action resource
 * bundle, and it shows the paste icon with mnemonic V. The same Ctrl+V keystroke is used both as
 * the menu accelerator and as the KeyStrokeAction keystroke.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import unnamed.ResourceLoader;

public class PasteAction extends KeyStrokeAction
{
	private static PasteAction instance = null;
	
	public static synchronized PasteAction getPasteAction()
	{
		return (instance == null) ? (instance = new PasteAction()) : instance;
	}

	protected PasteAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PASTE_MI"), //$NON-NLS-1$ //$NON-NLS-2$
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/paste.png"))); //$NON-NLS-1$
		putValue(MNEMONIC_KEY, new Integer('V'));

		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK);
		putValue(ACCELERATOR_KEY, keyStroke);
		setShortDescription(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PASTE_TT")); //$NON-NLS-1$ //$NON-NLS-2$

		// The same KeyStroke object is passed here and to the accelerator, so the two always
		// match.
		setKeyStroke(keyStroke);
	}
}
