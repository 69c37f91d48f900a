/*
 * Builds the setup toolbar: the hardware-configuration entry, a glue spacer, a
 * communication-adapter dropdown, then user-account and date/time actions, followed by whatever
 * addTrailingItems appends. The dropdown's own action does nothing when fired. Its popup content
 * comes only from a customizer that rebuilds the list whenever it is invoked, and nothing fills
 * the dropdown before that.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.ui.AppAction;
import com.jidesoft.swing.JideMenu;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import unnamed.DateTimeWindow;
import unnamed.HardwareConfigFrame;
import unnamed.EipAdapterFrame;
import unnamed.UserAccountsFrame;
import unnamed.ResourceLoader;

/**
 * Toolbar with the setup windows.
 */
public class SetupToolbar extends PersistentCommandBar
{
	/**
	 * Holds the adapter dropdown created in init; it stays null until init runs from the
	 * constructor.
	 */
	private JideMenu commAdapterMenu = null;
	public SetupToolbar()
	{
		super ("Setup Toolbar");
		init();
	}
	private void init()
	{
		add(HardwareConfigFrame.getSharedToolbar());
		add(Box.createGlue());	// Spacer
		// The anonymous AppAction supplies only the bundle label and icon; its empty performAction
		// means firing the action does nothing by itself.
		commAdapterMenu = new AdapterMenu(new AppAction(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "COMM_ADAPTER_MI"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/pac_access.png")))
		{
			@Override
			public void performAction(final ActionEvent e)
			{
			}});
		commAdapterMenu.setToolTipText(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "COMM_ADAPTER_MI"));
		add(commAdapterMenu);
		add(UserAccountsFrame.getAction());
		add(DateTimeWindow.getActionInstance());
		
		addTrailingItems();
	}
	
	/*======================================================================
	** AdapterMenu
	**======================================================================
	*/
	public class AdapterMenu extends JideMenu
	{
		public AdapterMenu(final Action action)
		{
			super(action);
			setPopupMenuCustomizer(new AdapterMenuCustomizer());
		}
		/*
		**----------------------------------------------------------------------
		** PopupMenuCustomizer
		**----------------------------------------------------------------------
		*/
		public class AdapterMenuCustomizer implements JideMenu.PopupMenuCustomizer
		{
			/**
			 * Ignores its argument and rebuilds the enclosing AdapterMenu. Clearing first means
			 * repeated calls leave exactly one EIP adapter entry rather than piling up copies.
			 */
			public void customize (final JPopupMenu menu)
			{
				removeAll();
				add(EipAdapterFrame.getAction());
			}
		}
	}
}
