/*
 * Holds what a renderer needs to measure, lay out and draw one grid cell: the model, config, cell
 * row and column, graphics context and the renderable rectangle. Each method fetches the cell's
 * renderer from the model by row and col and hands this object to it, so those fields must be set
 * first. When the model has no renderer for the cell, widths are 0, extents are {0, 0}, and layout
 * and draw do nothing.
 */
package com.renlalio.apps.grid;

import java.awt.Graphics2D;

public class GridDrawInfo
{
    public GridModel    model;
    public GridConfig   config;
    public int          row;
    public int          col;
    public Graphics2D   gc;

    // Position and size of the renderable area
    public   int        x;      // upper left
    public   int        y;      // of renderable area
    public   int        w;      // size of renderable area
    public   int        h;
    public   int        baseline; // for adjusting "block" sized elements

    public int getWidth()
    {
        int          width    = 0;
        GridRenderer renderer = model.getRenderer(row, col);

        if (renderer != null)
        {
            width = renderer.getWidth(this);
        }

        return width;
    }

    public int[] getYExtents()
    {
        // Returned unchanged when no renderer exists, giving the cell no vertical extent.
        int[]        extents  = { 0, 0 };
        GridRenderer renderer = model.getRenderer(row, col);

        if (renderer != null)
        {
            extents = renderer.getYExtents(this);
        }

        return extents;
    }

    public int getPrintWidth()
    {
        int          width    = 0;
        GridRenderer renderer = model.getRenderer(row, col);

        if (renderer != null)
        {
            width = renderer.getPrintWidth(this);
        }

        return width;
    }

    public int[] getPrintYExtents()
    {
        int[]        extents  = { 0, 0 };
        GridRenderer renderer = model.getRenderer(row, col);

        if (renderer != null)
        {
            extents = renderer.getPrintYExtents(this);
        }

        return extents;
    }

    public void layout()
    {
        GridRenderer renderer = model.getRenderer(row, col);

        if (renderer != null)
        {
            renderer.layout(this);
        }
    }

    /**
     * Always passes false as the renderer's second argument.
     */
    public void draw()
    {
        GridRenderer renderer = model.getRenderer(row, col);

        if (renderer != null)
        {
            renderer.draw(this, false);
        }
    }
}
