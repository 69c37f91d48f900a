/*
 * Models a switch gadget bound to a boolean input tag. Its editor preview is drawn by the base
 * class's paintImage, using the foreground image property among those it registers. Both HTML
 * hooks are empty, so the page generator writes no div or script for this gadget.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class SwitchGadget2 extends GadgetBase {
  // BACKEND
  
  private TagDataTypeMap ioSpec;

  protected SwitchGadget2(Point where, GadgetLibrary.GadgetType gadgetType) {
    super(where, gadgetType);

    this.userProperties.add(GadgetProperty.STATUS_INDICATOR_TAGS);
    this.userProperties.add(GadgetProperty.VISIBLE);
    this.userProperties.add(GadgetProperty.TOUCHABLE);
    this.userProperties.add(GadgetProperty.IMAGE_FOREGROUND);
    this.userProperties.add(GadgetProperty.WIDTH);
    this.userProperties.add(GadgetProperty.HEIGHT);
    this.userProperties.add(GadgetProperty.X_COORDINATE);
    this.userProperties.add(GadgetProperty.Y_COORDINATE);
    
    // Defaults
    this.setDefaultSize(GadgetDefaults.SWITCH.defaultSize);
    this.setMinimumSize(GadgetDefaults.SWITCH.minimumSize);
    
    // This one spec answers getTagSpec, accepts and getTagNames.
    this.ioSpec = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false);
  }

  @Override
  public TagDataTypeMap getTagSpec() {
    return ioSpec;
  }

  @Override
  public boolean accepts(int ti) {
    return this.getTagSpec().containsType(ti);
  }

  @Override
  public String[] getTagNames() {
    return tagNamesFor(this.getTagSpec());
  }
  
  // ==== Rendering ====
  
  // Specifics for a Switch
  @Override
  public void paint (Graphics2D g, Rectangle r, double scale, boolean forStaticImage) {
    // Delegates all drawing to the base class image painter with the same arguments.
    paintImage(g, r, scale, forStaticImage);
  }

  // ==== HMI Editor ====
  
  @Override
  protected void appendScript(StringBuffer buffer, Rectangle2D.Double position, int zindex, Dimension size) {
  }
  
  /**
   * Like appendScript above, this writes nothing, so the page gets no element for this gadget.
   */
  @Override
  protected void appendDivs(StringBuffer buffer, int zindex, int zOrder) {
  }
}
