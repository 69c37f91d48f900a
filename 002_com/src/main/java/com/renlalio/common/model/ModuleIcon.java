package com.renlalio.common.model;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Arrays;

import javax.swing.Icon;

/**
 * A module's picture with some of its areas (ports, terminals) outlined: area i is drawn in color
 * i while draw flag i is set. All areas are drawn until setDrawFlags picks some.
 */
public class ModuleIcon implements Icon {

    private final Icon icon;
    private final Rectangle[] areas;
    private final Color[] colors;
    private boolean[] drawFlags;

    public ModuleIcon(Icon icon) {
        this(icon, new Rectangle[0], new Color[0]);
    }

    public ModuleIcon(Icon icon, Rectangle[] areas, Color[] colors) {
        this.icon = icon;
        this.areas = areas == null ? new Rectangle[0] : areas;
        this.colors = colors == null ? new Color[0] : colors;
        this.drawFlags = new boolean[this.areas.length];
        Arrays.fill(drawFlags, true);
    }

    /**
     * Chooses the areas to outline; flags past the end of the array leave their areas undrawn.
     */
    public void setDrawFlags(boolean[] drawFlags) {
        this.drawFlags = drawFlags == null ? new boolean[0] : drawFlags.clone();
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (icon != null) {
            icon.paintIcon(c, g, x, y);
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            for (int i = 0; i < areas.length && i < drawFlags.length; i++) {
                if (drawFlags[i] && areas[i] != null) {
                    g2.setColor(i < colors.length && colors[i] != null ? colors[i] : Color.RED);
                    g2.drawRect(x + areas[i].x, y + areas[i].y, areas[i].width, areas[i].height);
                }
            }
        } finally {
            g2.dispose();
        }
    }

    @Override
    public int getIconWidth() {
        return icon == null ? 0 : icon.getIconWidth();
    }

    @Override
    public int getIconHeight() {
        return icon == null ? 0 : icon.getIconHeight();
    }
}
