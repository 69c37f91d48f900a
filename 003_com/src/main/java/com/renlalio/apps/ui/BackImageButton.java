/*
 * Button whose width, height and preferred size all come from its back image icon rather than its
 * bounds or content, with its look taken from UIManager under the UI class ID "BackImageButtonUI".
 */
package com.renlalio.apps.ui;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;

public class BackImageButton extends JButton {

    private Icon backImage;

    public int getWidth() {
        if (backImage == null) {
            return super.getWidth();
        }
        return backImage.getIconWidth();
    }

    public int getHeight() {
        if (backImage == null) {
            return super.getHeight();
        }
        return backImage.getIconHeight();
    }

    public Dimension getPreferredSize() {
        if (backImage == null) {
            return super.getPreferredSize();
        }
        return new Dimension(getWidth(), getHeight());
    }

    public Icon getBackImage() {
        return backImage;
    }

    public String getUIClassID() {
        return "BackImageButtonUI";
    }

    public void updateUI() {
        setUI((ButtonUI) UIManager.getUI(this));
    }

}
