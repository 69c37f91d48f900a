/*
 * A JideButton whose icon is the zoom-in image, loaded from resources when the button is
 * constructed.
 */
package com.renlalio.apps.ui;

import unnamed.ResourceLoader;
import com.jidesoft.swing.JideButton;

import javax.swing.ImageIcon;

public class AdcPlusButton extends JideButton {

    public AdcPlusButton() {
        super();
        setIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/zoom_in.png")));
    }
}
