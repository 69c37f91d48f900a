/*
 * Draws a label whose background is an arrow-shaped polygon, filled with one color and outlined
 * with another, under the label's normal text and icon. The insets are widened so the text stays
 * clear of the pointed right end. At paint time the style field picks one of three shapes: a block
 * with a pointed right end, a narrow shaft with a triangular head, or a thin line from a start
 * side through the center to an end side with a small head. The setters only store values and do
 * not call repaint, so a change shows on the next paint.
 */
package com.renlalio.apps.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
*
* AdcArrowLabel has arrow shaped border for the Label.
*/


public  class AdcArrowLabel extends JLabel
{
    /**
     * Style codes compared in paintComponent; any value other than BLOCK_STYLE or HEAD_STYLE falls
     * through to the line shape.
     */
    public static final int BLOCK_STYLE = 0;
    public static final int HEAD_STYLE = 1;
    public static final int LINE_STYLE = 2;
    /**
     * Outline color, black by default; mInside is the fill color, white by default.
     */
    private Color mBorder = Color.black;
    private Color mInside = Color.white;
    /**
     * Defaults to 0, so a new label draws BLOCK_STYLE.
     */
    private int mStyle;
    /**
     * mStart and mEnd are compared with SwingConstants TOP, LEFT, BOTTOM and RIGHT; the defaults 1
     * and 3 are TOP and BOTTOM, so the line style runs from the top edge to a head at the bottom.
     */
    private int mStart = 1;
    private int mEnd = 3;
    
    /** Class constructor
    * 
    */
    public AdcArrowLabel()
    {
        super();
    }

    /** Class constructor
    * 
    */
    public AdcArrowLabel(Icon image)
    {
        super(image);
    }
    
    /** Class constructor
    * 
    */
    public AdcArrowLabel(Icon image, int horizontalAlignment)
    {
        super(image, horizontalAlignment);
    }

    /** Class constructor
    * 
    */
    public AdcArrowLabel(String text)
    {
        super(text);
    }

    /** Class constructor
    * 
    */
    public AdcArrowLabel(String text, Icon icon, int horizontalAlignment)
    {
        super(text, icon, horizontalAlignment);
    }
    
    /** Class constructor
    * 
    */
    public AdcArrowLabel(String text, int horizontalAlignment)
    {
        super(text, horizontalAlignment);
    }

    /**
     * Adds 5 pixels of padding on the top, left and bottom, and 16 on the right, which is wider
     * than the 14-pixel tip drawn at the right edge, so the text is not laid over the point.
     */
    public Insets getInsets() 
    {
        Insets insets = super.getInsets();
        insets.left += 5;
        insets.top += 5;
        insets.bottom += 5;
        insets.right += 16;
        return insets;
    }

    /**
     * Applies the same padding as getInsets() for callers that pass an Insets object to be filled,
     * so both forms agree.
     */
    public Insets getInsets(Insets insets) 
    {
        insets = super.getInsets(insets);
        insets.left += 5;
        insets.top += 5;
        insets.bottom += 5;
        insets.right += 16;
        return insets;
    }

    public void setColors(Color border, Color inside) 
    {
        mBorder = border;
        mInside = inside;
    }

    public void setStyle(int style) 
    {
        mStyle = style;
    }


    /**
     * Used only by the line style; a start value matching no side leaves the first point at (0,0),
     * the top-left corner.
     */
    public void setEndpoints(int start, int end) 
    {
        mStart = start;
        mEnd = end;       
    }

    /**
     * Builds the polygon from the current size, fills it, outlines it, restores the color, and
     * then lets JLabel paint the text and icon on top.
     */
    protected void paintComponent(Graphics gc)
    {
        int[] xpoints, ypoints;
        Dimension dim = getSize();

        Color oldColor = gc.getColor();
        // Block shape: a rectangle up to width-14 and a point at the middle of the right edge. For
        // 100x30 the points are (0,0), (86,0), (99,15), (86,29), (0,29).
        if (mStyle == BLOCK_STYLE)
        {
            xpoints = new int[5];
            ypoints = new int[5]; 

            xpoints[0] = 0;
            ypoints[0] = 0;

            xpoints[1] = dim.width - 14;
            ypoints[1] = 0;

            xpoints[2] = dim.width - 1;
            ypoints[2] = dim.height/2;

            xpoints[3] = dim.width - 14;
            ypoints[3] = dim.height - 1;

            xpoints[4] = 0;
            ypoints[4] = dim.height - 1;
        }
        else if (mStyle == HEAD_STYLE)
        {
            xpoints = new int[7];
            ypoints = new int[7]; 

            // Head shape: the shaft covers the middle third of the height and the head covers the
            // full height. For 100x30, third is 10, the shaft spans y 10 to 19 and the head starts
            // at x 86.
            int third = dim.height/3;

            xpoints[0] = 0;
            ypoints[0] = third;

            xpoints[1] = dim.width - 14;
            ypoints[1] = third;

            xpoints[2] = dim.width - 14;
            ypoints[2] = 0;

            xpoints[3] = dim.width - 1;
            ypoints[3] = dim.height/2;

            xpoints[4] = dim.width - 14;
            ypoints[4] = dim.height - 1;

            xpoints[5] = dim.width - 14;
            ypoints[5] = dim.height - third - 1;

            xpoints[6] = 0;
            ypoints[6] = dim.height - third - 1;
        }
        else //LINE_STYLE
        {
            // Line shape: nine points go out from the start to the center, around a small head,
            // and back along the same path. Only the head triangle encloses area, so the fill
            // colors the head and the outline draws the line.
            xpoints = new int[9];
            ypoints = new int[9];

            if (mStart == SwingConstants.TOP)
            {
                xpoints[0] = dim.width/2;
                ypoints[0] = 0;               
            }
            else if (mStart == SwingConstants.BOTTOM)
            {
                xpoints[0] = dim.width/2;
                ypoints[0] = dim.height - 1;
            }
            else if (mStart == SwingConstants.LEFT)
            {
                xpoints[0] = 0;
                ypoints[0] = dim.height/2;
            }
            else if (mStart == SwingConstants.RIGHT)
            {
                xpoints[0] = dim.width - 1;
                ypoints[0] = dim.height/2;
            }

            xpoints[1] = dim.width/2;
            ypoints[1] = dim.height/2;
            
            // Each head is 5 pixels deep and 6 wide (3 on each side of the axis); the bottom and
            // right cases use size-6 and size-1 because the last visible pixel is at size-1.
            if (mEnd == SwingConstants.TOP)
            {
                xpoints[2] = dim.width/2;
                ypoints[2] = 5;

                xpoints[3] = dim.width/2 - 3;
                ypoints[3] = 5;

                xpoints[4] = dim.width/2;
                ypoints[4] = 0;

                xpoints[5] = dim.width/2 + 3;
                ypoints[5] = 5;

                xpoints[6] = dim.width/2;
                ypoints[6] = 5;

                xpoints[7] = xpoints[1];
                ypoints[7] = ypoints[1];

                xpoints[8] = xpoints[0];
                ypoints[8] = ypoints[0];
            }
            else if (mEnd == SwingConstants.BOTTOM)
            {
                xpoints[2] = dim.width/2;
                ypoints[2] = dim.height - 6;

                xpoints[3] = dim.width/2 - 3;
                ypoints[3] = dim.height - 6;

                xpoints[4] = dim.width/2;
                ypoints[4] = dim.height - 1;

                xpoints[5] = dim.width/2 + 3;
                ypoints[5] = dim.height - 6;

                xpoints[6] = dim.width/2;
                ypoints[6] = dim.height - 6;

                xpoints[7] = xpoints[1];
                ypoints[7] = ypoints[1];

                xpoints[8] = xpoints[0];
                ypoints[8] = ypoints[0];
            }
            else if (mEnd == SwingConstants.LEFT)
            {
                xpoints[2] = 5;
                ypoints[2] = dim.height/2;

                xpoints[3] = 5;
                ypoints[3] = dim.height/2 - 3;

                xpoints[4] = 0;
                ypoints[4] = dim.height/2;

                xpoints[5] = 5;
                ypoints[5] = dim.height/2 + 3;

                xpoints[6] = 5;
                ypoints[6] = dim.height/2;

                xpoints[7] = xpoints[1];
                ypoints[7] = ypoints[1];

                xpoints[8] = xpoints[0];
                ypoints[8] = ypoints[0];
            }
            else if (mEnd == SwingConstants.RIGHT)
            {
                xpoints[2] = dim.width - 6;
                ypoints[2] = dim.height/2;

                xpoints[3] = dim.width - 6;
                ypoints[3] = dim.height/2 - 3;

                xpoints[4] = dim.width - 1;
                ypoints[4] = dim.height/2;

                xpoints[5] = dim.width - 6;
                ypoints[5] = dim.height/2 + 3;

                xpoints[6] = dim.width - 6;
                ypoints[6] = dim.height/2;

                xpoints[7] = xpoints[1];
                ypoints[7] = ypoints[1];

                xpoints[8] = xpoints[0];
                ypoints[8] = ypoints[0];
            }           
        }
        // The point count comes from the array length, so each style's array must hold exactly its
        // points.
        Polygon polygon = new Polygon(xpoints, ypoints, xpoints.length);
        gc.setColor(mInside);
        gc.fillPolygon(polygon);
        gc.setColor(mBorder);
        gc.drawPolygon(polygon);
        // Restores the caller's color so the label's own painting and later drawing are
        // unaffected.
        gc.setColor(oldColor);
        // Called last so the text and icon are painted over the filled arrow.
        super.paintComponent(gc);
    }
}
