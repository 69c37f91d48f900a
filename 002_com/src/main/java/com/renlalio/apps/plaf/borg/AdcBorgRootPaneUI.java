package com.renlalio.apps.plaf.borg;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.LookAndFeel;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRootPaneUI;

/**
 * Root pane of the Borg look: a Metal root pane whose decorated border follows the window's
 * active state, in the shades of BorgTitlePane's bottom line.
 */
public class AdcBorgRootPaneUI extends MetalRootPaneUI {

	public static ComponentUI createUI(JComponent c) {
		return new AdcBorgRootPaneUI();
	}

	/**
	 * Sets the border of a decorated root pane: dark gray while its window is active, gray
	 * otherwise. An undecorated root pane gets no border.
	 */
	public void installBorder(JRootPane root, boolean active) {
		if (root.getWindowDecorationStyle() == JRootPane.NONE) {
			LookAndFeel.uninstallBorder(root);
		} else {
			root.setBorder(new LineBorder(active ? Color.darkGray : Color.gray, 1));
		}
	}
}
