/*
 * Builds a triangular arrowhead whose tip is the line's end point, and draws a line with that head
 * filled, outlined, or filled white with a black outline. The draw methods take a prebuilt polygon
 * and cast the Graphics to Graphics2D.
 */
package com.renlalio.apps.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

public class AdcDrawUtilities
{
  public static  Polygon CreateArrowShape(int x1, int y1, int x2, int y2)
  {
    return CreateArrowShape(x1,y1,x2,y2,8,6);
  }

  public static  Polygon CreateArrowShape(int x1, int y1, int x2, int y2, int arrowLength, int arrowWidth)
  {
    int deltaX = x2 - x1;
    int deltaY = y2 - y1;

    // When deltaX is 0 and deltaY is not, the division gives an infinity that atan turns into plus
    // or minus pi/2, so vertical lines still get an angle.
    double theta = Math.atan((double) (deltaY) / (deltaX));
    double theta2;

    // atan only covers two quadrants; flip for lines pointing left
    if (deltaX < 0.0)
    {
      theta2 = (theta + Math.PI);
    } else
    {
      theta2 = theta;
    }

    // The head's base lies arrowLength back from the tip along the line. Example: a rightward line
    // (theta2 = 0) with the defaults gives length deltas (-8, 0) and width deltas (0, 6), so the
    // points are the tip, (x2-8, y2-6) and (x2-8, y2+6).
    int lengthdeltaX = (int) -(Math.cos(theta2) * arrowLength);
    int lengthdeltaY = (int) -(Math.sin(theta2) * arrowLength);

    int widthdeltaX = (int) (Math.sin(theta2) * arrowWidth);
    int widthdeltaY = (int) (Math.cos(theta2) * arrowWidth);

    int x[] = new int[3];
    int y[] = new int[3];
    x[0] = x2;
    y[0] = y2;

    x[1] = x2 + lengthdeltaX + widthdeltaX;
    y[1] = y2 + lengthdeltaY - widthdeltaY;

    x[2] = x2 + lengthdeltaX - widthdeltaX;
    y[2] = y2 + lengthdeltaY + widthdeltaY;

    return new Polygon(x, y, 3);
  }

  public static void DrawLineWithSolidArrow(Graphics g, int x1, int y1, int x2, int y2, Polygon arrow)
  {
    g.drawLine(x1, y1, x2, y2);
    Graphics2D g2d = (Graphics2D) g;
    g2d.fill(arrow);
  }
  public static void DrawLineWithHollowArrow(Graphics g, int x1, int y1, int x2, int y2, Polygon arrow)
  {
    g.drawLine(x1, y1, x2, y2);
    Graphics2D g2d = (Graphics2D) g;
    g2d.draw(arrow);
  }
  public static void DrawLineWithWhiteArrow(Graphics g, int x1, int y1, int x2, int y2, Polygon arrow)
  {
    g.drawLine(x1, y1, x2, y2);
    Color oldColor = g.getColor();
    g.setColor(Color.white);
    Graphics2D g2d = (Graphics2D) g;
    g2d.fill(arrow);
    // The outline is always black, and the caller's colour is restored afterwards.
    g.setColor(Color.black);
    g2d.draw(arrow);
    g.setColor(oldColor);
  }
}
