/*
 * Defines the shared Delete action as a lazily created singleton with a bundle label, an icon and
 * the bare Delete key as its accelerator.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import unnamed.ResourceLoader;

public class DeleteAction extends KeyStrokeAction
{
	private static DeleteAction instance = null;

	public static synchronized DeleteAction getDeleteAction()
	{
		if(instance == null)
			instance = new DeleteAction();

		return instance;
	}

	protected DeleteAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions",
			"DELETE_MI"), new ImageIcon(ResourceLoader.loadImageResource(
			"apps/images/common/delete.png")));

		// A modifier mask of 0 means Delete alone triggers it, with no Ctrl or Shift.
		KeyStroke accelKey = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
		putValue(ACCELERATOR_KEY, accelKey);
		putValue(SHORT_DESCRIPTION, "Delete");
		setKeyStroke(accelKey);
	}
}
