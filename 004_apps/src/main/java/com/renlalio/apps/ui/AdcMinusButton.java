/*
 * A JideButton whose only setup is an icon loaded from the zoom_out.png resource.
 */
package com.renlalio.apps.ui;

import unnamed.ResourceLoader;
import com.jidesoft.swing.JideButton;

import javax.swing.ImageIcon;

public class AdcMinusButton extends JideButton {
	
	public AdcMinusButton() {
		setIcon(new ImageIcon( ResourceLoader.loadImageResource("apps/images/zoom_out.png") ));
	}
}
