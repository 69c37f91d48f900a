/*
 * Supplies placeholder actions that only report a feature as under development, with one shared
 * instance per menu name.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import unnamed.ResourceLoader;

/**
 * The generic menu item used for features still under development.
 */
public class UnderDevelopmentAction extends AppAction
{
	/**
	 * Keyed by menu name and guarded by the synchronized forName, so a repeated name returns the
	 * action built the first time.
	 */
	private static HashMap<String, UnderDevelopmentAction> instances = new HashMap<String, UnderDevelopmentAction>();

	public static synchronized UnderDevelopmentAction forName(String menu) {
		UnderDevelopmentAction action = instances.get(menu);
		if (action==null) {
			action = new UnderDevelopmentAction(menu);
			instances.put(menu, action);
			}
		return action;
		}
	
	protected UnderDevelopmentAction(String menu) {
		super(menu, new ImageIcon(ResourceLoader.loadImageResource("apps/images/TB_Edit006.png")));
		// For a menu "Export" the short name and tooltip become "[Export]", and performAction
		// shows "[Export] is under development."
		String shortName = "["+menu+"]";
		putValue("SHORTNAME", shortName);
		putValue("ShortDescription", shortName);
		}
	
	@Override
	public void performAction(ActionEvent e) {
		JOptionPane.showMessageDialog(null,
									  (String)this.getValue("SHORTNAME")+" is under development.",
									  "Under Development",
									  JOptionPane.INFORMATION_MESSAGE);
		}
}
