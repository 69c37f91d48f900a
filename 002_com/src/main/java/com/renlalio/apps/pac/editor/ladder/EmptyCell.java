/*
 * Represents a grid cell with nothing to paint, which only reports sizes. Without a widget, its
 * width depends on the column and its height is a fixed 30 scaled units. With a widget, it adds no
 * width and takes the widget's cached height.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridCell;
import com.renlalio.apps.grid.PaintContext;
import com.renlalio.apps.pac.instwidget.BaseSymbol;
import com.renlalio.apps.pac.instwidget.InstructionPainter;
import com.renlalio.apps.pac.instwidget.InstructionWidget;

public class EmptyCell extends GridCell {
  
  public EmptyCell(PaintContext ctxt) {
    super(ctxt);
  }

  @Override
  public void refresh() {}

  @Override
  public void setActive(boolean isActive) {
  }

  @Override
  public double getSizeFactor() {
    PaintContext ctxt = getContext();
    double d = 0;
    
    /* 
     * The somewhat strange-looking conditional expression here basically means "even numbered columns are 
     * 28 wide, while odd-number columns are defaultWidth wide."
     */
    
    if (getWidget() == null) {
      // Column 3 gives (3 - 1) & 1 = 0 and so defaultWidth, while column 4 gives 1 and so 28. The
      // result is then scaled.
      d = ((ctxt.column - 1) & 1) == 0 ? BaseSymbol.defaultWidth : 28;
      d *= ctxt.style.getScale();
    }
    return d;
  }
  
  @Override
  public int getIntegerSize() {
    return 0;
  }

  @Override
  public int[] getColumnOffsets() {
    PaintContext ctxt = getContext();
    int offsetY = 0;
    
    InstructionPainter p = getWidget();
    if (p == null) {
      offsetY = (int)(30 * ctxt.style.getScale());
    } else {
      offsetY = ((InstructionWidget)p).getCachedHeight();      
    }
    
    int[] a = new int[2];
    a[0] = offsetY;
    a[1] = offsetY / 2;
    return a;
  }

  @Override
  public int[] getOffsets() {
    // Unlike getColumnOffsets, a cell without a widget reports zero here rather than 30 scaled
    // units.
    int baseY = 0;
    
    InstructionPainter p = getWidget();
    if (p != null) {
      baseY = ((InstructionWidget)p).getCachedHeight();      
    } 
    
    int[] a = new int[2];
    a[0] = baseY;
    a[1] = baseY / 2;
    return a;
  }
}
