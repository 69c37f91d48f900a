/*
 * Swing Icon that paints a fixed group image and writes the gadget's group id over it in 9-point
 * SansSerif; its reported size is the image's size.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.ImageLoader;
import unnamed.Gadget;

public class GadgetGroupIcon implements Icon { 
    private ImageIcon icon = new ImageIcon(ImageLoader.loadImage("apps/images/htmleditor/icons/group.png"));
    private Font font = new Font("SansSerif", Font.PLAIN, 9);
    private Gadget gadget = null;
    
    public GadgetGroupIcon(Gadget gadget) {
        this.gadget = gadget;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // The id is read at paint time, so a changed group id shows on the next repaint; appending
        // "" turns it into text.
        String gid = gadget.getProperties().getGadgetGroupId() + "";

        g.translate(x, y);
        g.setColor(Color.BLACK);
         
        icon.paintIcon(c, g, 0, 0);

        Font oldFont = g.getFont();

        g.setFont(font);
        // One-character ids are drawn from x 5 and longer ones from x 3, on baseline 11, so a
        // single digit starts further right.
        g.drawString(gid, gid.length() == 1 ? 5 : 3, 11);
        g.setFont(oldFont);	 
        g.translate(-x, -y);
    }

    @Override
    public int getIconWidth() {
        return icon.getIconWidth();
    }

    @Override
    public int getIconHeight() {
        return icon.getIconHeight();
    }
}
