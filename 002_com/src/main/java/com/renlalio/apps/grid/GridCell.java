package com.renlalio.apps.grid;

import com.renlalio.apps.pac.instwidget.InstructionPainter;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * Measures and paints one cell of a grid through a shared PaintContext. The painter shown in the
 * cell is swapped by the dispatcher before each use.
 */
public abstract class GridCell {
    private final PaintContext context;
    private InstructionPainter widget;

    protected GridCell(PaintContext context) {
        this.context = context;
    }

    public PaintContext getContext() {
        return context;
    }

    public InstructionPainter getWidget() {
        return widget;
    }

    public void setWidget(InstructionPainter widget) {
        this.widget = widget;
    }

    /**
     * Sets the cell in the shared context.
     */
    public void setBounds(int row, int column, int x, int y, int width, int height, int baseline, int offsetY) {
        context.setCellBounds(row, column, x, y, width, height, baseline, offsetY);
    }

    /** Updates what the cell shows after a layout. */
    public abstract void refresh();

    /** Paints the cell at the context's bounds. */
    public abstract void setActive(boolean isActive);

    /** The width the cell needs. */
    public abstract double getSizeFactor();

    /** The cell's height and the distance of its rung line from the top. */
    public abstract int[] getColumnOffsets();

    /**
     * The width drawn when printed; by default the width the cell needs.
     */
    public int getIntegerSize() {
        return (int) getSizeFactor();
    }

    /**
     * The height and rung line when printed; by default those on screen.
     */
    public int[] getOffsets() {
        return getColumnOffsets();
    }

    /**
     * The width the cell's content takes inside the cell, at most the cell's width.
     */
    public int getWidgetWidth() {
        return Math.min(context.width, (int) Math.ceil(getSizeFactor()));
    }

    /**
     * Called when the mouse moves over the cell; by default the parent shows no tooltip.
     */
    public void handleMouse(JComponent parent, Point point) {
        parent.setToolTipText(null);
    }
}
