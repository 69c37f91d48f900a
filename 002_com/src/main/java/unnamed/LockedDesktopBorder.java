/*
 * Draws a border for Swing components that, for line gadgets, marks the two top corners with short
 * thick L-shaped brackets. The bracket color comes from the highlighted flag at each paint. The
 * insets come from the configured border width.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Line2D;

import javax.swing.ImageIcon;
import javax.swing.border.AbstractBorder;

public class LockedDesktopBorder extends AbstractBorder {
  private ImageIcon lockedIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/locked_desktop.png"));
  private Color borderColor;
  private int borderWidth;
  private boolean highlighted;

  public LockedDesktopBorder(Color borderColor,int borderWidth) {
    highlighted = false;
    this.borderColor = borderColor;
    this.borderWidth = borderWidth;
  }

  public LockedDesktopBorder() {
    highlighted = false;
    borderColor = Color.BLUE;
    borderWidth = 0;
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
    super.paintBorder(c, g, x, y, w, h);
    Object borderImage = null;
    int widthSide = 10;

    // The color is picked again on every paint from the highlighted flag, so it replaces any color
    // given to the constructor.
    if (highlighted)
      borderColor = Color.GREEN;
    else
      borderColor = Color.BLUE;

    if (g instanceof Graphics2D) {
      Graphics2D g2 = (Graphics2D)g;
      g2.setColor(borderColor);
      g2.setStroke(new BasicStroke(4));
      // Only line gadgets get the brackets; any other component gets no drawing beyond what the
      // superclass paints.
      if (c instanceof LineGadget) {
        int delta = -5;
        // With delta at -5, each corner pairs a vertical stroke from y-5 to y+5 with a horizontal
        // 10-pixel stroke at y+5, so the two meet in an L.
        g2.draw(new Line2D.Double(x + 0.0, y + delta,       x + 0.0,  y + (10 + delta)));
        g2.draw(new Line2D.Double(x + 0.0, y + 5.0,       x + 10.0,  y + 5.0));
        // The right bracket is placed from w itself, not x+w; with w=100 its vertical runs at 99
        // and its horizontal from 100 back to 90.
        g2.draw(new Line2D.Double(w-1.0, y + delta,       w-1.0,  y + (10 + delta)));
        g2.draw(new Line2D.Double(w-0.0, y + 5.0,       w-10.0,  y + 5.0));
      }
    }
  }

  @Override
  public Insets getBorderInsets(Component c) {
    // A new Insets is created and then overwritten by the two-argument overload, so both overloads
    // give the same equal-sided insets; the default constructor's width of 0 gives zero insets.
    return getBorderInsets(c, new Insets(borderWidth, borderWidth, borderWidth, borderWidth));
  }

  @Override
  public Insets getBorderInsets(Component c, Insets insets) {
    insets.left = insets.top = insets.right = insets.bottom = borderWidth;
    return insets;
  }

  @Override
  public boolean isBorderOpaque() {
    return true;
  }
}
