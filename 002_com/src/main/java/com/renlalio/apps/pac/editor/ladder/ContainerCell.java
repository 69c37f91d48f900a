/*
 * Lays out and paints, inside a grid cell, an InstructionWidget that holds rungs of its own.
 * refresh sets the widget's bounds from its content bounds and lays out its whole component tree.
 * setActive measures the widget, lays out its renderer, then lays out the nested rungs against the
 * grid model's column starts, ends and widths before drawing. getSizeFactor and getColumnOffsets
 * report width and height. setGridModel must be called before setActive, which reads the column
 * arrays from that model.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridCell;
import com.renlalio.apps.grid.GridLayout2;
import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.grid.PaintContext;
import com.renlalio.apps.pac.instwidget.InstructionWidget;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

public class ContainerCell extends GridCell {
  private GridLayout2 gridModel;
  
  /**
   * Utility method that lays out the given container and then runs through all its
   * children, laying them out recursively if they are Container instances.
   */ 
  private static void layoutRecursively(Container c) {
    // The parent is laid out before recursing, so each child container is laid out with the bounds
    // its parent just gave it.
    c.doLayout();
    
    for (Component comp: c.getComponents()) {
      if (comp instanceof Container) {
        layoutRecursively((Container)comp);
      }
    }
  }
  
  public ContainerCell(PaintContext ctxt) {
    super(ctxt);
  }

  public void setGridModel(GridLayout2 model) {
    gridModel = model;
  }

  @Override
  public void setActive(boolean isActive) {
    PaintContext ctxt = getContext();    
    // The origin moves to the cell corner plus offsetY. The final translate undoes this together
    // with the later yStart shift.
    ctxt.graphics.translate(ctxt.x, ctxt.y + ctxt.offsetY);
    InstructionWidget n = (InstructionWidget)getWidget();
    Dimension size = n.computeBaseSize(ctxt.graphics, ctxt.style);
    GridStyle style = ctxt.style;
    // Content starts below the widget's comment area, whose height is yStart.
    int yStart = n.getCommentHeight();
    n.layoutRenderer(ctxt.graphics, style, new Dimension(size.width, yStart));
    // h is the height returned by laying out the nested rungs, and it becomes the height used for
    // drawing.
    int h = n.layoutRungs( ctxt.row, gridModel.getColumnStarts()
                         , gridModel.getColumnEnds()
                         , gridModel.getColumnWidths()
                         , yStart);          
    Dimension dim = new Dimension(size.width, h);   
    ctxt.graphics.translate(0, yStart);
    
    /*
     * When snapping is enabled, the widget is first drawn offset by the line width, and then
     * drawn again in place.
     */
    if (style.isSnapEnabled()) {
      // The shift is the stroke width plus one pixel, e.g. a 2-pixel stroke gives 3. The cast
      // requires the current stroke to be a BasicStroke.
      int dx = 1 + (int)((BasicStroke)ctxt.graphics.getStroke()).getLineWidth();
      ctxt.graphics.translate(dx, dx);
      n.drawWidget(ctxt.graphics, style, dim, false);
      ctxt.graphics.translate(-dx, -dx);
    }
    n.drawWidget(ctxt.graphics, style, dim, true);
    ctxt.graphics.translate(-ctxt.x, -ctxt.y - ctxt.offsetY - yStart);
  }

  @Override
  public void refresh() {
    PaintContext ctxt = getContext();
    InstructionWidget c = (InstructionWidget)getWidget();
    Rectangle r = c.getContentBounds(ctxt.graphics, ctxt.style);
    c.setBounds(r.x, r.y, r.width, r.height);
    
    layoutRecursively(c);
  }

  @Override
  public double getSizeFactor() {
    PaintContext ctxt = getContext();
    GridStyle style = ctxt.style;
    InstructionWidget c = (InstructionWidget)getWidget();
    int rw = c.getRendererWidth(ctxt.graphics, style);
    
    c.setTitleLayout(true, style.isFocusable() ? 1 : 0);
    
    return Math.max(rw, c.computeBaseSize(ctxt.graphics, style).width);
  }

  @Override
  public int[] getColumnOffsets() {

    PaintContext ctxt = getContext();
    GridStyle style = ctxt.style;
    InstructionWidget c = (InstructionWidget)getWidget();
    Dimension baseSize = c.computeBaseSize(ctxt.graphics, ctxt.style);
    int rh = c.getRendererHeight(ctxt.graphics, style, baseSize.width);

    c.setTitleLayout(true, style.isFocusable() ? 1 : 0);

    int[] a = new int[2];
    // a[0] is the full height (renderer plus base) and a[1] is the renderer plus half the base,
    // e.g. renderer 10 and base 40 give 50 and 30.
    a[0] = rh + baseSize.height;   
    a[1] = rh + baseSize.height / 2;
    return a;
  }
}
