/*
 * Draws a current-rung marker and a breakpoint marker beside a rung label. The images load in a
 * static initializer, which also builds a dimmed copy of the current-rung image. refresh counts
 * the rungs before the first end rung, and setActive skips rows at or past that count. Until
 * refresh runs, rungCount is -1 and every row is skipped. A row gets no markers when its rung is
 * missing or disabled, or when the rung's last instruction is null, NULL or NOP.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridCell;
import com.renlalio.apps.grid.PaintContext;
import com.renlalio.apps.grid.RungLabelView;
import com.renlalio.common.model.instruction.AdcInst_NOP;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllRung;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Map;

import unnamed.DebugSession;
import unnamed.ResourceLoader;

public class RungStatusCell extends GridCell {
  private static Image currRungImage;
  private static Image dimmedRungImage;
  private static Image bpSelectedImage;
  private static Image bpEmptyImage;
  private static Dimension rungImageSize;
  private static Dimension bpImageSize;
  /**
   * This count is held per cell, unlike the images, which are static and shared.
   */
  private int rungCount = -1;

  static {
    currRungImage = ResourceLoader.loadImageResource("apps/images/curr_rung.png");

    int w = currRungImage.getWidth(null);
    int h = currRungImage.getHeight(null);

    // The image is copied into an ARGB buffer so its pixels can be read and rewritten one by one.
    BufferedImage biImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    biImage.getGraphics().drawImage(currRungImage, 0, 0, null);

    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {        
        int rgb = biImage.getRGB(x, y);
        // For each pixel, alpha is divided by four, red is kept and green and blue are cleared,
        // e.g. 0xFF336699 becomes 0x3F330000.
        biImage.setRGB(x,  y,  ((rgb & ~0x00ffffff) >>> 2) & ~0x00ffffff | (rgb & 0x00ff0000));
      }
    }

    dimmedRungImage = biImage;

    bpSelectedImage = ResourceLoader.loadImageResource("apps/images/bp_selected.png");
    bpEmptyImage = ResourceLoader.loadImageResource("apps/images/no_bp.png");
    rungImageSize=new Dimension(currRungImage.getWidth(null),currRungImage.getHeight(null));
    bpImageSize=new Dimension(bpSelectedImage.getWidth(null),bpSelectedImage.getHeight(null));
  }
  
  public static Dimension getIconSize() {
    // The width places both icons side by side with one pixel between them, and the height is the
    // sum of their heights.
    return new Dimension(rungImageSize.width+bpImageSize.width+1,
                         rungImageSize.height+bpImageSize.height);
  }
  
  public RungStatusCell(RungLabelView view) {
    super(view.getContext());
  }

  @Override
  public void refresh() {   
    rungCount = 0;
    AdcRllProgram p = (AdcRllProgram) getContext().model.getProgram();
    
    // Counting stops at the first end rung, so no rung after it is counted.
    for (Iterator i = p.getRungs().iterator();i.hasNext();) {
      AdcRllRung r = (AdcRllRung) i.next();

      if (!r.isEndRung()) {
        rungCount++;
      } else {
        break;
      }
    }    
  }

  @Override
  public void setActive(boolean isActive) {
    PaintContext ctxt = getContext();
    if (ctxt.row >= rungCount) {
      return;
    }
    
    LadderGridModel m = (LadderGridModel) ctxt.model;
    GuiRllRung r = (GuiRllRung) m.getRowData(ctxt.row);
    
    if (r == null || r.getDisabled()) {
      return;
    }
    
    AdcInstruction i = r.getInstruction(r.getLastIndex());
    
    if (i == null || (i instanceof AdcInst_NULL) || (i instanceof AdcInst_NOP)) {
      return;
    }
    
    Map bps = m.getBreakPoints();    
    double scale = ctxt.style.getScale();
    int width1 = (int)(rungImageSize.width*scale);
    int height1 = (int)(rungImageSize.height*scale);
    int width2 = (int)(bpImageSize.width*scale);
    int height2 = (int)(bpImageSize.height*scale);
    // The rung marker sits to the left of the breakpoint marker, and the pair is flush with the
    // cell's right edge.
    int x = ctxt.x + ctxt.width - width2 - width1;     
    int y = ctxt.y + ctxt.baseline - (height1 / 2);    
    // The rung's index in the program, not the grid row, is compared with the breakpoint row.
    int ri = ((AdcRllProgram) m.getProgram()).findRung(r);
        
    if (ri == m.getBreakPointRow()) {
      /*
       * The current-rung indicator is drawn dimmed while a debug session is active.
       */
      Image ri1 = DebugSession.isDebugActive() ? dimmedRungImage : currRungImage;
      ctxt.graphics.drawImage(ri1, x - 1, y, width1, height1, null);
    }
    
    /*
     * Search the breakpoint table for the current rung.  If it is present, draw it 
     * using the "selected" image; otherwise, draw it using the dummy "there is no ..."
     * image
     */ 
    String rungNum = r.getRungNumber() + "." + r.getSubRungNumber();
    int xx = x + width1;
    int yy = ctxt.y + ctxt.baseline - (height2 / 2);
    ctxt.graphics.drawImage(bps.containsKey(rungNum) ? bpSelectedImage : bpEmptyImage,
        xx, yy, width2, height2, null);
  }
  
  @Override
  public double getSizeFactor() {
    PaintContext ctxt = getContext();
    double scale = ctxt.style.getScale();
    Dimension size=getIconSize();
    // The width is the combined icon width scaled by the style.
    return size.width*scale;
  }

  @Override
  public int[] getColumnOffsets() {
    int[] a = new int[2];
    a[0] = 0;
    a[1] = 0;
    return a;
  }
}
