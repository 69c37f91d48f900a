/*
 * Models a plain square shape gadget tied to a boolean input tag. The constructor registers its
 * properties, sets the default size and primes the original geometry from the default size and
 * drop point. paint draws an editor preview: it rotates about the centre, draws an optional
 * shadow, fills the background and draws an inset border, then undoes the rotation. appendDivs and
 * appendScript emit a div and a Square script object whose names share the zindex suffix.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

public class SquareGadget extends StrokedGadget {
  // BACKEND
  
  private TagDataTypeMap ioSpec;

  protected SquareGadget(Point where, GadgetLibrary.GadgetType gadgetType) {
    super(where, gadgetType);
    
    this.userProperties.add(GadgetProperty.VISIBLE);
    this.userProperties.add(GadgetProperty.BACKGROUND_COLOR);
    this.userProperties.add(GadgetProperty.BORDER_COLOR);
    this.userProperties.add(GadgetProperty.BORDER_THICKNESS);
    this.userProperties.add(GadgetProperty.BORDER_STYLE);
    this.userProperties.add(GadgetProperty.INCLUDE_SHADOW);
    this.userProperties.add(GadgetProperty.GADGET_ROTATION);
    this.userProperties.add(GadgetProperty.WIDTH);
    this.userProperties.add(GadgetProperty.HEIGHT);
    this.userProperties.add(GadgetProperty.X_COORDINATE);
    this.userProperties.add(GadgetProperty.Y_COORDINATE);
    
    // Defaults
    Dimension defaultDim = GadgetDefaults.SQUARE.defaultSize;
    this.setDefaultSize(defaultDim);
    this.setMinimumSize(GadgetDefaults.SQUARE.minimumSize);
    // prime the original width, height and position
    this.gadgetData.setOriginalWidth(defaultDim.width);
    this.gadgetData.setOriginalHeight(defaultDim.height);
    this.gadgetData.setOriginalX(where.x);
    this.gadgetData.setOriginalY(where.y);
    

    // Read by getTagSpec, accepts and getTagNames.
    this.ioSpec = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false);
    this.allowRotation = false;

    // Defaults
    this.getGadgetData().setColorBorder(Color.BLACK);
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
  
  // Draws a square
  @Override
  public void paint(Graphics2D g, Rectangle r, double scale, boolean forStaticImage) {
    Shape originalClip = g.getClip();
    // When flagged is set, the preview rotation replaces the stored rotation angle.
    double angle = flagged ? (double) previewRotation : getGadgetData().getGadgetRotation().intValue();
    double angleRadians = Math.toRadians(angle);

    // used to inset the border
    int thickness = getGadgetData().getBorderThickness();

    // Get previously defined stroke
    g.setStroke(getStrokeDefault());
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    // Rotates about the rectangle's centre; this is skipped for static images. The matching rotate
    // at the end reverses it under the same condition, so the caller's transform is restored.
    if (!forStaticImage)
      g.rotate(angleRadians, r.x + r.width / 2, r.y + r.height / 2);

    Shape rect = new Rectangle2D.Double(r.x, r.y, r.width, r.height);

    if (getGadgetData().getIncludeShadow()) {
      Color tempColor = new Color(0.0f, 0.0f, 0.0f, 0.3f);
      // For example, an offset of 3 leaves a 3-pixel strip visible along the right and bottom
      // edges once the square is subtracted below.
      double shadowOffset = 3; // fixed value 3

      // shadow rect should be slightly offset, but the *same dimensions as the square
      Rectangle2D.Double shadowRect = new Rectangle2D.Double(
	  r.x + shadowOffset,  // move the start position right by shadowOffset
	  r.y + shadowOffset,  // move the start position down by shadowOffset
	  r.width, 
	  r.height);
      
      Area shadowArea = new Area(shadowRect);
      // Subtracting the square keeps the translucent shadow off the square's own area, so it does
      // not show through an unfilled background.
      shadowArea.subtract(new Area(rect));

      g.setClip(shadowArea);
      g.setColor(tempColor);
      g.fill(shadowRect);
      // The clip is restored before the background fill so the square itself is not clipped.
      g.setClip(originalClip);  
    } 

    // Fill background
    if (getGadgetData().getColorBackground() != null) {
      // A null background skips this fill and leaves the interior unpainted.
      g.setColor(getGadgetData().getColorBackground());
      g.fill(rect);
    }
    
    // Draw the rectangle (border)
    if (!getGadgetData().getBorderStyle().equals("None")) {
      g.setColor(getGadgetData().getColorBorder());
      // Insets by half the thickness on each side. For example, thickness 4 and r = (0,0,100,50)
      // give drawRect(2,2,96,46). A style of "None" skips the border, and getBorderStyle must be
      // non-null for this check.
      g.drawRect (rect.getBounds().x + (thickness / 2), rect.getBounds().y + (thickness / 2), rect.getBounds().width - thickness, rect.getBounds().height - thickness);
    }
    
    if (!forStaticImage)
      g.rotate(-angleRadians, r.x + r.width / 2, r.y + r.height / 2);
  }

  // ==== HMI Editor ====

  @Override
  protected void appendScript(StringBuffer buffer, Rectangle2D.Double position, int zindex, Dimension size) {
    GadgetData g = getGadgetData();
    
    buffer.append("<script type=module>");
      
      // Import
    buffer.append("import Updater from '../tagcode/common/updater.js';");
    // The module path comes from the gadget type's JS resource, relative to the parent folder.
    buffer.append("import {Square} from'../"+this.getJsObjectResource() + "';");

    // Create instance
    buffer.append("let square"+zindex+" = new Square('squareDiv"+zindex+"', " + position.x + ", " + position.y + ", " + position.width + ", " + position.height + " );");

    // Append attributes
    {
      buffer.append("square"+zindex+".hasShadow = " + g.getIncludeShadow() + ";");
      buffer.append("square"+zindex+".borderThickness = " + g.getBorderThickness() + ";");
      buffer.append("square"+zindex+".borderStyle = '" + g.getBorderStyle() + "';");
      // Colour attributes are emitted only when set.
      if( g.getColorBorder() != null) {
	buffer.append("square"+zindex+".borderColor = '" + g.getBorderColorInHEX() + "';");
      }
      if( g.getColorBackground() != null) {
	buffer.append("square"+zindex+".backgroundColor = '" + g.getBackgroundColorInHEX() + "';");
      }
    }

    // Append Update logic & update
    {	    
      HtmlPageGenerator.appendVisibilityCondition(buffer, this, "Square", "square", zindex);
      // Subscribes the callback with a single empty tag name.
      buffer.append("Updater.subscribe(square"+zindex+".callbackFunc, ['']);");
      buffer.append("square"+zindex+".render();");
      // The rotation is applied after render.
      buffer.append("square"+zindex+".rotate("+g.getGadgetRotation()+");");
    }
    
      buffer.append("</script>");
  }

  @Override
  protected void appendDivs(StringBuffer buffer, int zindex, int zOrder) {
    // The id must match the 'squareDiv' + zindex passed to the Square constructor in appendScript.
    buffer.append("<div id=\"squareDiv"+zindex+"\" class=\"square\" style='z-index: "+zOrder+";'>");
    buffer.append("</div>");
  }
  
  
}
