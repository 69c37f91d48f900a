package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridCell;
import com.renlalio.apps.grid.PaintContext;
import com.renlalio.apps.ui.ColorPalette;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

public class RungLineCell extends GridCell {

  public RungLineCell(PaintContext ctxt) {
    super(ctxt);
  }

  @Override
  public void refresh() {}

  @Override
  public void setActive(boolean isActive) {    
    PaintContext ctxt = getContext();
    Graphics2D g = ctxt.graphics;
    // The color is restored at the end because the Graphics is shared.
    Color saveColor = g.getColor();
    int x0 = ctxt.x + ctxt.width;
    Color color = ctxt.style.getWireColor();
    
    /*
     * When snapping is enabled, the wire is first drawn in a lighter shade, offset by the
     * line width, and then drawn again in the wire color.
     */
    if (ctxt.style.isSnapEnabled()) {
      // The shadow line sits one stroke width to the right of the cell's right edge.
      int x1 = (int)(x0 + ((BasicStroke)g.getStroke()).getLineWidth());
      g.setColor(ColorPalette.brighten(color));
      g.drawLine(x1, ctxt.y, x1, ctxt.y + ctxt.height - 1);
    }
    
    g.setColor(color);
    // Centres the line in the cell. With x 10 and width 6 the line is at 10 + 6 / 2 + 1 = 14.
    x0 = ctxt.x + (ctxt.width / 2) + 1;    
    g.drawLine(x0, ctxt.y, x0, ctxt.y + ctxt.height - 1);

    /*
     * The label area is filled with the wire color, starting just below the baseline on a
     * main row and at the top of the cell otherwise.
     */
    int offsetY = 0;
    
    if (ctxt.model.isMainRow(ctxt.row)) {
      offsetY = ctxt.baseline + 8;        
    }
    
    // The compound assignment truncates. Baseline 15 at scale 1.5 gives (15 + 8) * 1.5 = 34.5,
    // which becomes 34.
    offsetY *= ctxt.style.getScale();
    g.fillRect(ctxt.x + 2, ctxt.y + offsetY, ctxt.width - 2, ctxt.height - offsetY);  
    g.setColor(saveColor);
  }

  @Override
  public double getSizeFactor() {
    PaintContext ctxt = getContext();
    return 6.0 * ctxt.style.getScale();
  }

  @Override
  public int[] getColumnOffsets() {
    int offsetY = (int)(30 * getContext().style.getScale());
    int[] a = new int[2];
    a[0] = offsetY;
    a[1] = offsetY / 2;
    return a;
  }

  @Override
  public int getIntegerSize() {
    return (int)getSizeFactor();    
  }

  @Override
  public int[] getOffsets() {
    int a[] = new int[2];
    a[0] = 0;
    a[1] = 0;
    return a;
  }
}
