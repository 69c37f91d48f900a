package com.renlalio.apps.ui;

import com.renlalio.common.util.AdcResourceLoader;
import com.jidesoft.swing.JideButton;

import javax.swing.ImageIcon;

public class AdcMinusButton extends JideButton {
	
	public AdcMinusButton() {
		// Each button loads its own copy of the zoom_out image resource.
		setIcon(new ImageIcon( AdcResourceLoader.GetImage("apps/images/zoom_out.png") ));
	}
}
