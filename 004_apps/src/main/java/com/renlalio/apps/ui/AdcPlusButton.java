package com.renlalio.apps.ui;

import com.renlalio.common.util.AdcResourceLoader;
import com.jidesoft.swing.JideButton;

import javax.swing.ImageIcon;

/**
 * JIDE button whose only addition is the zoom_in.png icon.
 */
public class AdcPlusButton extends JideButton {

    public AdcPlusButton() {
        super();
        setIcon(new ImageIcon(AdcResourceLoader.GetImage("apps/images/zoom_in.png")));
    }
}
