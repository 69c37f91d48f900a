package com.renlalio.common.model;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * A module card image with marks painted over it: colored rectangles, and one copy of an overlay
 * image (e.g. a DIP switch pad) for each transform. The transforms apply one after another, each
 * from where the one before left the overlay.
 */
public class ModuleOverlayIcon implements Icon {
    private final Icon base;
    private final Rectangle[] areas;
    private final Color[] colors;
    private Icon icon;
    private List<AffineTransform> transforms = new ArrayList<>();

    /**
     * @param base   the card image
     * @param areas  rectangles to fill over the card image
     * @param colors the color of each rectangle
     */
    public ModuleOverlayIcon(Icon base, Rectangle[] areas, Color[] colors) {
        this.base = base;
        this.areas = areas;
        this.colors = colors;
    }

    /**
     * @param icon the overlay image painted at each transform
     */
    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setTransforms(List<AffineTransform> transforms) {
        this.transforms = new ArrayList<>(transforms);
    }

    /**
     * @return the size of the overlay image, or 0 x 0 without one
     */
    public Dimension getPreferredSize() {
        return icon == null ? new Dimension() : new Dimension(icon.getIconWidth(), icon.getIconHeight());
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (base != null) {
            base.paintIcon(c, g, x, y);
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.translate(x, y);
            for (int i = 0; i < areas.length && i < colors.length; i++) {
                g2.setColor(colors[i]);
                g2.fill(areas[i]);
            }
            if (icon != null) {
                for (AffineTransform t : transforms) {
                    g2.transform(t);
                    icon.paintIcon(c, g2, 0, 0);
                }
            }
        } finally {
            g2.dispose();
        }
    }

    @Override
    public int getIconWidth() {
        return base == null ? 0 : base.getIconWidth();
    }

    @Override
    public int getIconHeight() {
        return base == null ? 0 : base.getIconHeight();
    }
}
