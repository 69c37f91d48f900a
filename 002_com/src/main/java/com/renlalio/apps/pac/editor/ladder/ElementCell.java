/*
 * Paints an AbstractInstructionWidget in a grid cell as a vertical stack: renderer on top,
 * operands below it, then the element body. setActive places the stack so the body's centre falls
 * on the row baseline, moving the origin down through each band. getSizeFactor and
 * getColumnOffsets report the width and heights the grid uses to size columns and rows. In those
 * two methods the operand size counts as zero when the context has no graphics.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridCell;
import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.grid.PaintContext;
import com.renlalio.apps.pac.instwidget.AbstractInstructionWidget;

import java.awt.BasicStroke;
import java.awt.Dimension;

/*
 * The ElementCell renders an AbstractInstructionWidget: "measureWidth" gives the overall size of the
 * widget, "layoutRenderer" lays the renderer at the top, "getOperandSize" lays the operands below it,
 * and the element itself is painted underneath.
 */

public class ElementCell extends GridCell {

  public ElementCell(PaintContext ctxt) {    
    super(ctxt);    
  }

  @Override
  public void refresh() {}

  @Override
  public void setActive(boolean isActive) {
    PaintContext ctxt = getContext();
    GridStyle style = ctxt.style;
    ctxt.graphics.translate(ctxt.x, ctxt.y);
    AbstractInstructionWidget c = (AbstractInstructionWidget)getWidget();
    Dimension size = c.measureWidth(ctxt.graphics, style, ctxt.width);

    // The padding is read into operandHeight first, so operands are measured for the body width
    // less padding, e.g. width 80 with padding 6 measures at 74.
    int operandHeight = c.getPaddingWidth(style.getScale());
    operandHeight = c.measureOperandHeight(ctxt.graphics, style, size.width - operandHeight);
    // yStart puts the body's centre on the baseline: baseline 60, body height 30 and operands 12
    // give 60 - 15 - 12 = 33.
    int yStart = ctxt.baseline - (size.height / 2) - operandHeight;
    
    c.layoutRenderer(ctxt.graphics, style, new Dimension(size.width, yStart));
    ctxt.graphics.translate(0, yStart);
    c.getOperandSize(ctxt.graphics, style, new Dimension(size.width, operandHeight));
    ctxt.graphics.translate(0, operandHeight);    
    size = new Dimension(size.width, size.height);
    
    /*
     * When snapping is enabled, the element is first drawn offset by the line width, and then
     * drawn again in place.
     */
    if (style.isSnapEnabled()) {
      int dx = 1 + (int)((BasicStroke)ctxt.graphics.getStroke()).getLineWidth();
      ctxt.graphics.translate(dx, dx);
      c.drawWidget(ctxt.graphics, style, size, false);
      ctxt.graphics.translate(-dx, -dx);
    }
    c.drawWidget(ctxt.graphics, style, size, true);
    // Undoes every shift made above: the cell corner, yStart and the operand band.
    ctxt.graphics.translate(-ctxt.x, -ctxt.y - yStart - operandHeight);
  }

  @Override
  public double getSizeFactor() {

    PaintContext ctxt = getContext();
    GridStyle style = ctxt.style;
    AbstractInstructionWidget c = (AbstractInstructionWidget)getWidget();
    int rw = c.getRendererWidth(ctxt.graphics, style);
    Dimension baseSize = c.computeBaseSize(ctxt.graphics, style);
    int opSize = ctxt.graphics != null ?
                      c.measureOperandWidth(ctxt.graphics, style)
                    : 0;
    
    return Math.max(rw, Math.max(baseSize.width, opSize));
  }

  @Override
  public int[] getColumnOffsets() {

    PaintContext ctxt = getContext();
    GridStyle style = ctxt.style;
    AbstractInstructionWidget c = (AbstractInstructionWidget)getWidget();
    Dimension size = c.measureWidth(ctxt.graphics, style, ctxt.width);
    int rh = c.getRendererHeight(ctxt.graphics, style, size.width);
    int padding = c.getPaddingWidth(style.getScale());
    int opHeight = ctxt.graphics != null ?
                      c.measureOperandHeight(ctxt.graphics, style, size.width - padding)
                    : 0;
    int[] a = new int[2];
    // a[0] totals renderer, operands and body, while a[1] stops at the body's middle, e.g. 10, 12
    // and 30 give 52 and 37.
    a[0] = rh + opHeight + size.height;
    a[1] = rh + opHeight + size.height / 2;
    
    return a;
  }
}
