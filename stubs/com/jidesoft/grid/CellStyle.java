// Stand-in for the commercial JIDE Grids class CellStyle (not on Maven Central): colours, border, font style and alignment for a table cell.
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.border.Border;

public class CellStyle {

    private Color background;
    private Color foreground;
    private Color selectionBackground;
    private Color selectionForeground;
    private Border border;
    private int fontStyle = -1;
    private int horizontalAlignment = -1;

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public Color getSelectionBackground() {
        return selectionBackground;
    }

    public void setSelectionBackground(Color selectionBackground) {
        this.selectionBackground = selectionBackground;
    }

    public Color getSelectionForeground() {
        return selectionForeground;
    }

    public void setSelectionForeground(Color selectionForeground) {
        this.selectionForeground = selectionForeground;
    }

    public Border getBorder() {
        return border;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    /** A java.awt.Font style, or -1 to keep the table's font. */
    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    /** A SwingConstants alignment, or -1 to keep the renderer's. */
    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }
}
