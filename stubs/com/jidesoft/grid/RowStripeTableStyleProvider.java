// Stand-in for the commercial JIDE Grids class RowStripeTableStyleProvider (not on Maven Central): paints table rows in alternating colours.
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.JTable;

public class RowStripeTableStyleProvider implements TableStyleProvider {

    private final Color[] colors;
    private final CellStyle style = new CellStyle();

    public RowStripeTableStyleProvider() {
        this(Color.WHITE, new Color(233, 236, 242));
    }

    public RowStripeTableStyleProvider(Color... colors) {
        this.colors = colors;
    }

    public CellStyle getCellStyleAt(JTable table, int row, int column) {
        style.setBackground(colors[row % colors.length]);
        return style;
    }
}
