/*
 * Label delegate that draws the text turned a quarter turn, so it reads from top to bottom. Each
 * size is the Metal size with width and height swapped and 12 added to the new height. paint lays
 * the label out with layoutCL in a swapped viewport, rotates the Graphics and then draws the icon
 * and the text. One shared instance and static scratch rectangles serve all labels, and every
 * paint overwrites those rectangles.
 */
package com.renlalio.apps.plaf.borg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.text.View;

public class AdcVerticalLabelUI extends MetalLabelUI {

    protected static AdcVerticalLabelUI sharedUI = new AdcVerticalLabelUI();

    private static Rectangle iconRect = new Rectangle();
    private static Rectangle textRect = new Rectangle();
    private static Rectangle viewRect = new Rectangle();
    private static Insets   zeroInsets = new Insets(0, 0, 0, 0);

    public AdcVerticalLabelUI() {}

    public static ComponentUI createUI(JComponent c) {
		return sharedUI;
    }
    
    /**
     * Example: a Metal preferred size of 80 x 16 becomes 16 x 92.
     */
    public Dimension getPreferredSize(JComponent c) {
	Dimension d = super.getPreferredSize(c);
	return new Dimension(d.height, d.width + 12);
    }

    public Dimension getMaximumSize(JComponent c) {
	Dimension d = super.getMaximumSize(c);
	return new Dimension(d.height, d.width + 12);
    }

    public Dimension getMinimumSize(JComponent c) {
	Dimension d = super.getMinimumSize(c);
	return new Dimension(d.height, d.width + 12);
    }

    public void paint(Graphics g, JComponent c) {
	g.clipRect(0, 0, c.getWidth(), c.getHeight());
	JLabel label = (JLabel)c;
	String text = label.getText();
	Icon icon = label.isEnabled() ? label.getIcon() : 
					label.getDisabledIcon();
	
	if ((icon == null) && (text == null)) {
	    return;
	}

	FontMetrics fm = g.getFontMetrics();
	Insets insets = c.getInsets(zeroInsets);
	
	// The scratch rectangles still hold the values from the previous paint, so they are reset
	// before layoutCL fills them.
	textRect.width = 0;
	textRect.x = 0;
	textRect.y = 0;
	textRect.height = 0;
	
	iconRect.width = 0;
	iconRect.x = 0;
	iconRect.y = 0;
	iconRect.height = 0;

	viewRect.x = insets.left;
	viewRect.y = insets.top;
	// The viewport takes the component's height as its width and the width as its height, so
	// layoutCL lays the text out as if the label were horizontal.
	viewRect.width = c.getHeight() - (insets.left + insets.right);
	viewRect.height = c.getWidth() - (insets.top + insets.bottom);

	String clippedText = layoutCL(label, fm, text, icon, viewRect,
					iconRect, textRect);
	
	c.getLocation(null);
	
	// The pivot adds half the text height to the swapped text origin on both axes. Translate,
	// rotate by PI/2 and translate back turn the drawing a quarter turn about that point.
	int x = textRect.y + (textRect.height/2);
	int y = textRect.x + (textRect.height/2);

	g.translate(x, y);
	g.setColor(Color.black);
	((Graphics2D)g).rotate(Math.PI/2);
	g.translate(-x, -y);

	// The text origin is swapped back so that the text is placed in the rotated coordinates.
	int swap = textRect.x;
	textRect.x = textRect.y;
	textRect.y = swap;
	
	if (icon != null) {
	    icon.paintIcon(c, g, iconRect.x, iconRect.y);
	}

	if (text != null) {
	    // HTML labels are drawn through the View stored under BasicHTML.propertyKey. Plain text is
	    // drawn one ascent below the rect top, by the enabled or the disabled text painter.
	    View v = (View) c.getClientProperty(BasicHTML.propertyKey);
	    if (v != null) {
		v.paint(g, textRect);
	    } else {
		int textX = textRect.x;
		int textY = textRect.y + fm.getAscent();

        if (label.isEnabled()) {
            paintEnabledText(label, g, clippedText, textX, textY);
		} else {
            paintDisabledText(label, g, clippedText, textX, textY);
		}
	    }
	}
    }
}
