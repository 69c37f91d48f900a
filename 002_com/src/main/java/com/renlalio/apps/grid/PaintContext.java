package com.renlalio.apps.grid;

import java.awt.Graphics2D;

/**
 * The cell a GridCell measures or paints: the grid's model and style, the graphics to draw with,
 * and the cell's row, column and bounds. One context is shared by the cells of a dispatcher, so
 * the caller sets the cell before each call.
 */
public class PaintContext {
    public final GridModel model;
    public final GridStyle style;
    public Graphics2D graphics;
    public int row;
    public int column;
    // Position and size of the cell
    public int x;
    public int y;
    public int width;
    public int height;
    // Distance from y to the rung line, and the row spacing above the cell
    public int baseline;
    public int offsetY;

    public PaintContext(GridModel model, GridStyle style) {
        this.model = model;
        this.style = style;
    }

    public void setGraphics(Graphics2D graphics) {
        this.graphics = graphics;
    }

    /**
     * Selects the cell and keeps the bounds of the previous one.
     */
    public void setCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public void setCellBounds(int row, int column, int x, int y, int width, int height, int baseline, int offsetY) {
        setCell(row, column);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.baseline = baseline;
        this.offsetY = offsetY;
    }
}
