/*
 * Paints a rung's comment as wrapped lines in the grid cell and reports the vertical space those
 * lines take. setActive draws the lines and getColumnOffsets measures them. Both use the header
 * font scaled by the style, the width from getSizeFactor and a top gap of 8 scaled units, so the
 * measured height matches what is drawn. Nothing is drawn, and no text height is reserved, when
 * labels are not editable or the comment is null or empty.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridCell;
import com.renlalio.apps.grid.GridLayout2;
import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.grid.PaintContext;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.rll.AdcRllRung;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

public class CommentCell extends GridCell {
  /**
   * Supplies the position of column 0, which is the left edge of the text and sets the width
   * available for wrapping.
   */
  protected GridLayout2 gridModel;
  
  public CommentCell(PaintContext ctxt, GridLayout2 model) {
    super(ctxt);
    gridModel = model;    
  }

  @Override
  public void refresh() {}

  @Override
  public void setActive(boolean isActive) {
    PaintContext ctxt = getContext();
    GridStyle style = ctxt.style;    
    AdcRllRung r = (AdcRllRung) ctxt.model.getRowData(ctxt.row);
    String comment;
    
    if (!style.isLabelEditable() || r == null 
        || (comment = r.getComment()) == null
        || comment.length() == 0) {
      return;
    }    

    double scale = ctxt.style.getScale();
    GridStyle.TextStyle ts = style.getHeaderStyle();
    Font font = ts.font;
    // The font size is multiplied by the style scale, e.g. a 12-point header font at scale 1.5
    // becomes 18 points.
    font = font.deriveFont((float)(font.getSize2D() * scale));
    FontMetrics fm = ctxt.graphics.getFontMetrics(font);
    // Colour and font are saved here and restored at the end, so later cells paint with the
    // caller's settings.
    Color color = ctxt.graphics.getColor();    
    ctxt.graphics.setColor(ts.color);

    Font oldFont = ctxt.graphics.getFont();
    ctxt.graphics.setFont(font);

    int X = ctxt.x + (int)(scale * gridModel.getColumnPosition(0));    
    // Y is the baseline of the first line: the cell top, plus the font ascent, plus a gap of 8
    // scaled units.
    int Y = ctxt.y + fm.getAscent() + (int)(8 * scale);
    int width = (int) getSizeFactor();
    Vector lines = UiUtils.wrapText( comment, width, fm);
    
    // Y advances one line height for every wrapped line, empty ones included, so blank lines still
    // take up space.
    for (int i = 0; i < lines.size(); i++){
      String line = (String)lines.elementAt(i);
      
      if (line.length() > 0) {
        String text = line.replaceAll("\t", " ");
        int left = Y;
        int tx = UiUtils.alignOffset(text, fm, width, ts.alignment);
        ctxt.graphics.drawString(text, X + tx, left);
      }
      Y += fm.getHeight();
    }
    
    ctxt.graphics.setColor(color);
    ctxt.graphics.setFont(oldFont);
  }

  @Override
  public double getSizeFactor() {
    PaintContext ctxt = getContext();    
    // The text width is the cell width minus the scaled column-0 position, e.g. width 400 with
    // column 0 at 20 and scale 1.5 gives 370.
    return ctxt.width - (int)(ctxt.style.getScale() * gridModel.getColumnPosition(0));
  }

  @Override
  public int[] getColumnOffsets() {
    int a[] = new int[2];    
    PaintContext ctxt = getContext();
    double scale = ctxt.style.getScale();
    int offsetY = (int)(8 * scale);
    AdcRllRung r = (AdcRllRung) ctxt.model.getRowData(ctxt.row);
    
    // Only sub-rung 0 gets the top gap; other sub-rungs start at 0.
    if (r.getSubRungNumber() != 0) {
      offsetY = 0;
    }    
    
    String comment = r.getComment();    
    
    if (ctxt.style.isLabelEditable() 
        && comment != null 
        && comment.length() > 0) {
      GridStyle.TextStyle ts = ctxt.style.getHeaderStyle();
      Font font = ts.font;
      font = font.deriveFont((float)(font.getSize2D() * scale));
      FontMetrics fm = ctxt.graphics.getFontMetrics(font);    
      int width = (int) getSizeFactor();
      Vector lines = UiUtils.wrapText( comment, width, fm);    
      // This adds every wrapped line plus a bottom gap, e.g. 3 lines of height 15 at scale 1 after
      // the top gap give 8 + 45 + 8 = 61.
      offsetY += lines.size() * fm.getHeight() + (int)(8 * scale);
    }
    
    a[0] = offsetY;
    a[1] = 0;
    return a;
  }
}
