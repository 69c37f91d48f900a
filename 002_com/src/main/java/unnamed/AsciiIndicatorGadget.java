/*
 * Draws and exports an HMI gadget that shows the value of one string tag. The constructor
 * registers the editable properties, sizes, colors and a tag binding limited to string data, and
 * accepts and the tag-name methods read that binding. paint renders an editor preview: the first
 * selected tag name in brackets over a radial glow. appendDivs and appendScript emit the matching
 * HTML container and module script for the generated page, and the shared index ties the two
 * together.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * This class represents the ASCII indicator gadget.
 */
public class AsciiIndicatorGadget extends GadgetBase {

  /**
   * Built once in the constructor for string data of any kind; getTagSpec returns it, so accepts,
   * getTagNames and getAnalogInputOptions all answer from this same map.
   */
  private TagDataTypeMap tagBinding;

  /**
   * Create a new indicator gadget.
   * @param location The start point of the gadget.
   * @param gadgetType The active gadget type.
   */
  protected AsciiIndicatorGadget(Point location, GadgetLibrary.GadgetType gadgetType) {
    super(location, gadgetType);
    
    userProperties.add(GadgetProperty.STATUS_STRING_TAGS);
    userProperties.add(GadgetProperty.VISIBLE);
    userProperties.add(GadgetProperty.FONT_COLOR);
    userProperties.add(GadgetProperty.FONT_SIZE_HANDLING);
    userProperties.add(GadgetProperty.FONT_NAME);
    userProperties.add(GadgetProperty.BACKGROUND_COLOR);
    userProperties.add(GadgetProperty.WIDTH);
    userProperties.add(GadgetProperty.HEIGHT);
    userProperties.add(GadgetProperty.X_COORDINATE);
    userProperties.add(GadgetProperty.Y_COORDINATE);
    
    // Default and minimum size come from the shared ASCII entry of GadgetDefaults, so changing
    // that entry changes them for this gadget type.
    setDefaultSize(GadgetDefaults.ASCII.defaultSize);
    setMinimumSize(GadgetDefaults.ASCII.minimumSize);
    
    gadgetData.setFontColor(Color.YELLOW.getRGB());
    
    // Rotation is switched off through the base class field.
    super.allowRotation = false;

    this.tagBinding = new TagDataTypeMap(DataArrayKind.STRING_ANY, false);

    getGadgetData().setColorFont(Color.BLACK);
  }

  @Override
  public boolean accepts(int xPos) {
    // True when the string-only tag spec contains the given type code; the check is delegated
    // entirely to that map.
    return getTagSpec().containsType(xPos);
  }

  @Override
  public TagDataTypeMap getTagSpec() {
    return tagBinding;
  }

  @Override
  public String[] getTagNames() {
    return tagNamesFor(getTagSpec());
  }

  @Override
  public String[] getAnalogInputOptions() {
    return tagNamesFor(getTagSpec());
  }

  @Override
  public void paint(Graphics2D g, Rectangle drawingRegion, double scaling, boolean isMasterComponent) {
    final com.renlalio.common.model.hmi.GadgetData data = getGadgetData();
    // Auto font size asks the base class for a size fitted to the scaling; otherwise the stored
    // size is multiplied, e.g. size 12 at scaling 1.5 gives 18. The later int cast truncates, so
    // 18.9 becomes 18.
    double scaledFontSize = data.isAutoFontSize() ? getScaledFontSize(scaling) : data.getFontSize() * scaling;
    final java.awt.Font displayFont = new Font(data.getFontName(), Font.PLAIN, (int) (float) scaledFontSize);

    String[] tagList = getSelectedStatusReadTagList();
    
    // Only the first selected tag is shown; with a null or empty selection the placeholder text is
    // drawn instead.
    String textToDisplay = "[Choose Tag]";
    if (tagList != null && tagList.length > 0) {
      textToDisplay = "[" + tagList[0] + "]";
    }
    
    Color fontColor = data.getColorFont();

    g.setFont(displayFont);
    java.awt.FontMetrics measurement = g.getFontMetrics();

    // Without a background color the text is drawn directly over whatever lies beneath, with no
    // fill and no glow.
    if (data.getColorBackground() != null) {

      g.setColor(data.getColorBackground());
      g.fillRect(drawingRegion.x, drawingRegion.y, drawingRegion.width, drawingRegion.height);
      Paint currentPaint = g.getPaint();
      
      // The gradient is defined as a circle of radius height/2 and stretched horizontally by
      // width/height, which turns it into an ellipse filling the region.
      double xScaling = (double) drawingRegion.width / drawingRegion.height;
      AffineTransform transformation = AffineTransform.getScaleInstance(xScaling, 1);
            
      // The center x is divided by the stretch factor because the transform multiplies it back:
      // for x 0, width 200, height 100 the factor is 2, the center is given as 50 and lands at
      // 100.
      java.awt.geom.Point2D.Double centerPoint = new java.awt.geom.Point2D.Double((drawingRegion.x + (drawingRegion.width / 2)) / xScaling, drawingRegion.y + (drawingRegion.height / 2));
      
      // Integer division happens before the float conversion, so an odd height such as 101 gives
      // radius 50.
      float radius = drawingRegion.height / 2;
      
      float [] distance = {0f,1f};

      java.awt.Color c[] = new Color[2]; 

      // The inner stop is the font color at 5% opacity, fading to the opaque background at the
      // rim, which gives a faint glow in the text color.
      Color rgbFontColor = new Color(fontColor.getRed() / 255f, fontColor.getGreen() / 255f, fontColor.getBlue() / 255f, 0.05f);

      c[0] = rgbFontColor;
      c[1] = data.getColorBackground();
      
      g.setPaint(new RadialGradientPaint(centerPoint, radius, centerPoint, distance, c, MultipleGradientPaint.CycleMethod.NO_CYCLE, MultipleGradientPaint.ColorSpaceType.SRGB, transformation));
      
      g.fillRect(drawingRegion.x, drawingRegion.y, drawingRegion.width, drawingRegion.height);
      
      // Restores the saved paint so the gradient does not stay set on the graphics context after
      // this block.
      g.setPaint(currentPaint);
    }

    // The position is computed from the metrics of the scaled font set above, so the font must be
    // set before the metrics are read.
    Point labelCornerPoint = centerTextPoint(drawingRegion, measurement, textToDisplay);
    
    // Draw the text at the label position
    g.setColor(fontColor);
    g.drawString(textToDisplay, labelCornerPoint.x, labelCornerPoint.y);

  }
  
  @Override
  protected void appendScript(StringBuffer text, Rectangle2D.Double boundBox, int index, Dimension sizeForScaling) {
    com.renlalio.common.model.hmi.GadgetData gadgetData = getGadgetData();

    // The module script builds a client-side AsciiIndicator bound to the div that appendDivs names
    // with the same index, configures it, and subscribes it to tag updates last, using the keys of
    // the tag map as the watched tags.
    text.append("<script type=module>");
    text.append("import Updater from '../tagcode/common/updater.js';");
    text.append("import {AsciiIndicator} from'../" + getJsObjectResource() + "';");
    text.append("let asciiIndicator" + index + " = new AsciiIndicator('asciiIndicatorDiv" + 
        index + "', '" + gadgetData.getBackgroundColorInHEX() + "', " + boundBox.x + ", " + boundBox.y + ", " + boundBox.width + ", " + boundBox.height + " );");
       
    // start creating a map of the selected tag names
    text.append("let tagValueMap" + index + " = new Map ([");
    HtmlPageGenerator.appendTagKeys(text, getSelectedStatusReadTagList());
    text.append("]);");
        
    text.append("asciiIndicator" + index + ".indicatorText = '';");
    
    text.append("asciiIndicator" + index + ".numeric = false;");
    
    text.append("asciiIndicator" + index + ".textColor = '" + gadgetData.getFontColorInHEX() + "';");
    text.append("asciiIndicator" + index + ".fontName = '" + gadgetData.getFontName() + "';");
    // Font size is emitted as a percentage derived from the page height used for scaling.
    text.append("asciiIndicator" + index + ".fontSize = " + getFontPercent(sizeForScaling.height) + ";");

    // add the ASCII tags
    String[] tagList = getSelectedStatusReadTagList();
    // indicatorTag is set only when a tag is selected, and the name is encoded before it is placed
    // inside the quoted string.
    if (tagList != null && tagList.length > 0)
      text.append("asciiIndicator" + index + ".indicatorTag = '" + HtmlPageGenerator.encodeTagName(getSelectedStatusReadTagList()[0]) + "';");
    
    if (hasForwardPage()) {
      // intValue truncates before the multiplication, so a press time of 2.5 is emitted as 2000.
      text.append("asciiIndicator" + index + ".setHyperlink('" + formatForURL(gadgetData.getForwardPageURL()) + ".html', '" + gadgetData.getAction() + "', " + gadgetData.getBehaviorPressTime().intValue() * 1000 + ");");
    }
    
    HtmlPageGenerator.appendVisibilityCondition(text, this, "AsciiIndicator", "asciiIndicator", index);
    
    HtmlPageGenerator.appendLabelText(text, this, "asciiIndicator", index);

    // now attach the updater also for this gadget descriptor
    text.append("Updater.subscribe(asciiIndicator" + index + ".callbackFunc, [...tagValueMap" + index + ".keys()]);");
    text.append("</script>");
  }
  
  @Override
  protected void appendDivs(StringBuffer text, int index, int zPos) {
    // The outer div id, asciiIndicatorDiv plus index, is the id passed to the AsciiIndicator
    // constructor in appendScript, and zPos sets its stacking order.
    text.append("<div id=\"asciiIndicatorDiv" + index + "\" class=\"indicatorContainer\" style='z-index: " + zPos + ";'>");
    text.append("<div id=\"asciiIndInner" + index + "\" class=\"textBackground\">");
    text.append("<div></div>");
    text.append("</div>");
    text.append("</div>");
  }

}
