/*
 * Shows an icon at the right end of a rung label telling whether the rung is not saved, not
 * transferred, or both, with a matching tooltip on hover. getStatusIcon rebuilds a StatusIcon from
 * the current row's rung on every call. Painting and tooltip handling both go through it, so they
 * agree on image and bounds. When there is no rung, or the rung is in neither state, the result is
 * an empty StatusIcon that draws nothing and clears the tooltip.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridCell;
import com.renlalio.apps.grid.PaintContext;
import com.renlalio.apps.grid.RungLabelView;
import com.renlalio.common.model.rll.GuiRllRung;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

import unnamed.ConnectionState;
import unnamed.ResourceLoader;

public class ExportIconCell extends GridCell {
  /**
   * The images are loaded once per class and shared by every cell.
   */
  private static Image editImage = ResourceLoader.loadImageResource("apps/images/edit.png");
  private static Image exportImage = ResourceLoader.loadImageResource("apps/images/export.png");
  private static Image modExportImage = ResourceLoader.loadImageResource("apps/images/mod_export.png");
  
  /**
   * Takes the largest width and the largest height over the three icons separately, so the result
   * can exceed any single image.
   */
  public static Dimension getMaxIconSize() {    
    Dimension d = new Dimension(Math.max(editImage.getWidth(null),exportImage.getWidth(null)),
                                Math.max(editImage.getHeight(null),exportImage.getHeight(null)));
    d=new Dimension(Math.max(d.width,modExportImage.getWidth(null)),
                    Math.max(d.height,modExportImage.getHeight(null)));
    return d;
  }
  
  public ExportIconCell(RungLabelView view) {
    super(view.getContext());
  }

  @Override
  public void handleMouse(JComponent parent, Point pt) {
    getStatusIcon().showTooltip(parent,pt);
  }

  @Override
  public void refresh() {}

  @Override
  public void setActive(boolean isActive) {
    getStatusIcon().paint();
  }

  @Override
  public double getSizeFactor() {
    PaintContext ctxt = getContext();    
    double scale = ctxt.style.getScale();
    return Math.max( editImage.getWidth(null), exportImage.getWidth(null) )
      * scale;
  }

  @Override
  public int[] getColumnOffsets() {    
    int[] a = new int[2];
    a[0] = 0;
    a[1] = 0;
    return a;
  }
  
  public StatusIcon getStatusIcon() {
    PaintContext ctxt = getContext();
    GuiRllRung r = (GuiRllRung) ctxt.model.getRowData(ctxt.row);
    StatusIcon si = new StatusIcon();
    
    if (r != null) {
      // A locked rung counts as not saved. A read-only rung counts as not transferred only while
      // the connection state is online.
      boolean modifiedRung = r.isLocked();
      boolean notExported = ConnectionState.isOnline() && r.isReadOnly();      
      
      if (modifiedRung || notExported) {
        Image im;
        String tip;
        
        if (modifiedRung && notExported) {
          im = modExportImage;
          tip = "Not Saved & Not Transferred";
        } else if (modifiedRung) {
          im = editImage;
          tip = "Not Saved";
        } else { // not exported
          im = exportImage;
          tip = "Not Transferred";
        }
        
        double scale = ctxt.style.getScale();
        int width = (int)(im.getWidth(null) * scale);
        int height = (int)(im.getHeight(null) * scale);
        // The icon is flush with the cell's right edge and centred on the baseline, e.g. y 100,
        // baseline 12 and a 16-pixel-high icon give a top of 104.
        int x = ctxt.x + ctxt.width - width;
        int y = ctxt.y + ctxt.baseline - (height / 2);
        // The icon keeps the context's current graphics, so paint draws on whatever graphics the
        // context held when this method ran.
        si = new StatusIcon(ctxt.graphics, im, new Rectangle(x, y, width, height), tip);
      }
    }
    return si;
  }
  
  /**
   * Holds one icon to paint. With the no-argument constructor every field stays null.
   */
  private class StatusIcon {
    private Graphics graphics;
    private Image image;    
    private Rectangle bounds;
    private String description;
    
    private StatusIcon() {}
    
    private StatusIcon(Graphics graphics, Image image, Rectangle bounds, String desc) {
      this.graphics = graphics;
      this.image = image;
      this.bounds = bounds;
      this.description = desc;
    }
    
    private void showTooltip(JComponent jc, Point pt) {
      // The tooltip is set only while the point lies inside the icon bounds. Otherwise it is
      // cleared, which includes every point for an empty icon.
      jc.setToolTipText(bounds != null && bounds.contains(pt) ? description : null);
    }
    
    private void paint() {
      if (image != null) {
        graphics.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height, null);
      }
    }
  }
}
