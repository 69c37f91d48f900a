/*
 * Scroll bar arrow button that paints a filled triangle pointing in its direction, with a 12x12
 * preferred size. paint first fills the whole button (control shadow while pressed, else
 * background), then builds a three-point polygon from the button's size and direction. It fills
 * the polygon in a cyan arrow color, or the disabled control color when the parent is disabled,
 * and outlines it in a darker shade. When the button is not flat, the Graphics origin is shifted
 * by a pixel before drawing and shifted back afterwards, so g leaves paint with the origin it
 * arrived with.
 */
package com.renlalio.apps.plaf.borg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class ScrollArrowButton extends BasicArrowButton{
			    
    
    private int gap;
    private boolean flat = false;
    
    
    
    /**
     * Shared by every instance; each constructor call reloads both from the UIManager ScrollBar
     * keys, so the last construction's values win.
     */
    private static Color darkShadowColor;
    private static Color highlightColor;
    



    public ScrollArrowButton(int direction, int gap, boolean flat) {
        super(direction);
        darkShadowColor = UIManager.getColor("ScrollBar.darkShadow");
        highlightColor = UIManager.getColor("ScrollBar.highlight");
        
        this.gap = gap;
        this.flat = flat;
    }
    
    @Override
    public Dimension getPreferredSize()
    {
      // Fixed size, independent of direction, gap and flat.
      return new Dimension(12,12);

    }


    @Override
    public void paint(Graphics g) 
    {        
        boolean mIsLeftToRight = PlafUtils.isLeftToRight2( this);
        // Enabled state is taken from the parent rather than from the button itself, so paint
        // expects the button to have a parent.
        Color arrowColor = this.getParent().isEnabled() ? new Color( 51, 204, 255) :
            MetalLookAndFeel.getControlDisabled();
        
        boolean isPressed = getModel().isPressed();
        int w = getWidth();
        int h = getHeight();
        int origW = w;
        int origH = h;
        // The triangle is inset (w - triWidth) / 2 = 2 pixels on each side whatever the size; for
        // a 12x12 button that leaves an 8x8 triangle box from 2 to 10.
        int triHeight = h - 4;
        int triWidth = w - 4;

        if (isPressed) {
            g.setColor(MetalLookAndFeel.getControlShadow());
        } else {
            g.setColor(getBackground());
        }
        // The full bounds are cleared before the arrow so nothing from earlier painting shows
        // through.
        g.fillRect(0,0,w,h);
        
        if (getDirection() == NORTH) {
            if (!flat) {
                // Non-flat north arrows draw one pixel higher, and in right-to-left orientation
                // also one pixel to the left; the matching translate after drawing undoes this.
                g.translate(0,-1);
                h++;
                if (!mIsLeftToRight) {
                    g.translate(-1,0);
                    w++;
                } else {
                    w += 2;
                }
            }
        
            // The apex is at the top centre; for 12x12 the points are (6,2), (10,10) and (2,10).
            int xPoints[] = { ((origW/2)),  (origW-((origW-triWidth)/2)), ((origW-triWidth)/2) };
            int yPoints[] = { ((origH-triHeight)/2),  (origH-((origH-triHeight)/2)), (origH-((origH-triHeight)/2)) };
            Polygon p = new Polygon(xPoints, yPoints, 3);  
            // Swing hands paint a Graphics2D in normal painting, which is needed for fill and draw
            // of a Shape.
            Graphics2D g2 = (Graphics2D)g;
            
            g.setColor(arrowColor);
            g2.fill(p);
            // The outline is drawn after the fill so the darker edge sits on top of it.
            g.setColor(arrowColor.darker());
            g2.draw(p);
            
            if (!flat) {
                // Undo must mirror the earlier translates exactly, or later painting through g
                // would be offset.
                g.translate(0,1);
                h--;
                if (!mIsLeftToRight) {
                    g.translate(1,0);
                    w--;
                } else {
                    w -= 2;
                }
            }
            
        } else if (getDirection() == SOUTH) {
            // Unlike north, south arrows get no vertical shift; only right-to-left orientation
            // moves them left by a pixel.
            if (!flat) {
                h++;
                if (!mIsLeftToRight) {
                    g.translate(-1,0);
                    w++;
                } else {
                    w += 2;
                }
            }
            
            int xPoints[] = { ((origW/2)),  (origW-((origW-triWidth)/2)), ((origW-triWidth)/2) };
            // The apex is at the bottom centre; for 12x12 the points are (6,10), (10,2) and (2,2).
            int yPoints[] = { (origH-((origH-triHeight)/2)),  ((origH-triHeight)/2), ((origH-triHeight)/2) };
            Polygon p = new Polygon(xPoints, yPoints, 3);  
            Graphics2D g2 = (Graphics2D)g;

            g.setColor(arrowColor);
            g2.fill(p);
            g.setColor(arrowColor.darker());
            g2.draw(p);

            if (!flat) {
                h--;
                if (!mIsLeftToRight) {
                    g.translate(1,0);
                    w--;
                } else {
                    w -= 2;
                }
            }
            
        } else if (getDirection() == EAST) {
            if (!flat) {
                h += 2;
                w++;
            }

            // The apex points right at mid height; for 12x12 the points are (2,2), (10,6) and
            // (2,10).
            int xPoints[] = { ((origW-triWidth)/2),   (origW-((origW-triWidth)/2)), ((origW-triWidth)/2) };
            int yPoints[] = { ((origH-triHeight)/2),  (origH/2), (origH-((origH-triHeight)/2)) };
            Polygon p = new Polygon(xPoints, yPoints, 3);  
            Graphics2D g2 = (Graphics2D)g;

            g.setColor(arrowColor);
            g2.fill(p);
            g.setColor(arrowColor.darker());
            g2.draw(p);

            if (!flat) {
                h -= 2;
                w--;
            }
            
        } else if (getDirection() == WEST) {
            if (!flat) {
                h += 2;
                w++;
                // West arrows shift one pixel left when not flat regardless of orientation; undone
                // after drawing.
                g.translate(-1,0);
            }

            // The apex points left at mid height; for 12x12 the points are (2,6), (10,2) and
            // (10,10). Any other direction only gets the background fill.
            int xPoints[] = { ((origW-triWidth)/2),  (origW-((origW-triWidth)/2)), (origW-((origW-triWidth)/2)) };
            int yPoints[] = { (origH/2),  ((origH-triHeight)/2), (origH-((origH-triHeight)/2)) };
            Polygon p = new Polygon(xPoints, yPoints, 3);  
            Graphics2D g2 = (Graphics2D)g;

            g.setColor(arrowColor);
            g2.fill(p);
            g.setColor(arrowColor.darker());
            g2.draw(p);

            if (!flat) {
                h -= 2;
                w--;
                g.translate(1,0);
            }            
        }
    }

}
