/*
 * Paints a BaseSymbol in a grid cell with its vertical centre on the row baseline, and sizes the
 * cell from the symbol. The size queries store the context column on the symbol before calling
 * computeSize. getIntegerSize and getOffsets first replace a positive even column with the odd
 * column to its left, then put the real column back once measuring is done.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridCell;
import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.grid.PaintContext;
import com.renlalio.apps.pac.instwidget.BaseSymbol;
import com.renlalio.apps.ui.ColorPalette;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;

public class InstructionCell extends GridCell {
  
  public InstructionCell(PaintContext ctxt) {
    super(ctxt);
  }

  @Override
  public void refresh() {}

  @Override
  public void setActive(boolean isActive) {
    PaintContext ctxt = getContext();    
    ctxt.graphics.translate(ctxt.x, ctxt.y);
    BaseSymbol n = (BaseSymbol)getWidget();
    Dimension size = new Dimension(ctxt.width, ctxt.height);
    GridStyle style = ctxt.style;
    Color color = style.getWireColor();
    // The centre is the baseline measured from the cell top, because the origin was just moved to
    // the cell corner.
    n.setCenterY(ctxt.baseline);
    
    /*
     * When snapping is enabled, the instruction is first drawn in a lighter shade, offset by the
     * line width, and then drawn again in the wire color.
     */
    if (style.isSnapEnabled()) {
      int dx = 1 + (int)((BasicStroke)ctxt.graphics.getStroke()).getLineWidth();
      ctxt.graphics.translate(dx, dx);
      ctxt.graphics.setColor(ColorPalette.brighten(color));
      n.drawWidget(ctxt.graphics, style, size, false);
      ctxt.graphics.translate(-dx, -dx);
    }
    ctxt.graphics.setColor(color);
    n.drawWidget(ctxt.graphics, style, size, true);
    ctxt.graphics.translate(-ctxt.x, -ctxt.y);
  }

  @Override
  public double getSizeFactor() {
    PaintContext ctxt = getContext();    
    BaseSymbol n = (BaseSymbol)getWidget();
    // getIntegerSize and getOffsets change ctxt.column before calling here, so the symbol receives
    // the adjusted column.
    n.setColumn(ctxt.column);
    Dimension size = n.computeSize(ctxt.graphics, ctxt.style);
    return size.width;
  }

  @Override
  public int[] getColumnOffsets() {
    PaintContext ctxt = getContext();    
    BaseSymbol n = (BaseSymbol)getWidget();
    n.setColumn(ctxt.column);
    Dimension size = n.computeSize(ctxt.graphics, ctxt.style);    
    int[] a = new int[2];
    a[0] = size.height;
    a[1] = size.height / 2;
    return a;    
  }

  @Override
  public int getIntegerSize() {
    PaintContext ctxt = getContext();    
    int col = ctxt.column;
    // Positive even columns are measured as the column before them, e.g. column 4 as 3, while 3
    // and 0 stay unchanged. The context column is restored right after.
    ctxt.column = ((col > 0) && ((col & 1) == 0)) ? col - 1 : col; 
    int i = (int)getSizeFactor();
    ctxt.column = col;
    return i;
  }

  @Override
  public int[] getOffsets() {
    PaintContext ctxt = getContext();    
    int col = ctxt.column;
    // Applies the same column mapping as getIntegerSize to the offsets and undoes it before
    // returning.
    ctxt.column = ((col > 0) && ((col & 1) == 0)) ? col - 1 : col;    
    int[] a = getColumnOffsets();
    ctxt.column = col;
    return a;
  }
}
