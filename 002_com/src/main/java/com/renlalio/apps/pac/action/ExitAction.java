/*
 * Exits by asking ProjectWindowMonitor to close every project window. The lazily created singleton
 * has mnemonic X and, unlike the project actions here, is not registered with ActionEnabler and
 * never disables itself.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import com.renlalio.apps.pac.util.ProjectWindowMonitor;
import com.renlalio.apps.ui.AppAction;

import unnamed.ResourceLoader;

public class ExitAction extends AppAction
{

	public static synchronized ExitAction getInstance()
	{
		if(instance == null) {
			instance = new ExitAction();
		}
		return instance;
	}

	protected ExitAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "EXIT_MI"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/exit.png")));
		putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_X));
	}

	@Override
	public void performAction(ActionEvent e)
	{
		ProjectWindowMonitor.closeAllWindows();
	}

	private static ExitAction instance = null;

}
