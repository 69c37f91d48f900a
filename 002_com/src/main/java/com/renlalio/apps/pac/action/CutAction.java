/*
 * Defines the shared Cut action as a lazily created singleton. Its label, tooltip and icon come
 * from resource bundles and an image, with mnemonic X and Ctrl+X as the accelerator.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import unnamed.ResourceLoader;

public class CutAction extends KeyStrokeAction
{
	private static CutAction instance = null;

	/**
	 * Synchronized so that two threads calling this first cannot each create their own instance.
	 */
	public static synchronized CutAction getCutAction()
	{
		if(instance == null)
			instance = new CutAction();

		return instance;
	}

	protected CutAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "CUT_MI"),
			new ImageIcon(ResourceLoader.loadImageResource(
			"apps/images/cut.png")));

		putValue(MNEMONIC_KEY, new Integer('X'));

		KeyStroke accelKey = KeyStroke.getKeyStroke(KeyEvent.VK_X,
			InputEvent.CTRL_MASK);

		putValue(ACCELERATOR_KEY, accelKey);
		setShortDescription(ResourceLoader.getBundleString(
			"apps/uilabels/AdcActions", "CUT_TT"));
		// The same KeyStroke is also handed to KeyStrokeAction, not only stored as the displayed
		// accelerator.
		setKeyStroke(accelKey);
	}
}
