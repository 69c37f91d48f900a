/*
 * Shows the printer properties dialog over the main frame. The lazily created singleton has
 * mnemonic P and the Ctrl+P accelerator, starts disabled, and is registered with ActionEnabler for
 * project OPENED and CLOSED events.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import com.renlalio.apps.pac.print.PrinterPropertiesDialog;
import com.renlalio.apps.pac.view.ActionEnabler;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import unnamed.ResourceLoader;

public class PrintAction extends AppAction
{

	public static synchronized PrintAction getInstance()
	{
		if(instance == null) {
			instance = new PrintAction();
		}
		return instance;
	}

	protected PrintAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PRINT_MI"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/print.png")));
		putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));
		setShortDescription(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PRINT_TT"));
		setEnabled(false);
        ActionEnabler.register(ProjectEvent.ProjectAction.OPENED, ProjectEvent.ProjectAction.CLOSED,
            this);
	}

	@Override
	public void performAction(ActionEvent e)
	{
		// A new dialog is built each time the action runs.
		PrinterPropertiesDialog printerProps = new PrinterPropertiesDialog(UiUtils.mainFrame());
		printerProps.setVisible(true);
	}

	private static PrintAction instance = null;

}
