/*
 * Provides the base for gadgets whose editor image can come from an SVG file recolored to the
 * gadget's on or off color. Subclasses decide whether SVG is used, which file fits the editor's
 * on/lit toggles, and how to measure the drawn node. getImage parses the file only when the path
 * or either color differs from the cached values, recolors the style elements chosen by the
 * foreground style, and keeps the rasterizer for later renders. Helpers also turn the same color
 * targets into JSON-like object literals.
 */
package unnamed;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

public abstract class SvgGadget extends GadgetBase {

  /**
   * The path and colors the current svgRenderer was built from; they are compared on every
   * getImage call to decide whether to reload.
   */
  protected String cachedSvgPath;
  protected String cachedOffColor;
  protected String cachedOnColor;
  protected SvgRasterizer svgRenderer;
  
  public SvgGadget(Point location, GadgetLibrary.GadgetType gadgetKind) {
    super(location, gadgetKind);     
  }
  
  public abstract boolean usesSvg();
  
  protected abstract String getSvgPath(boolean showOnValue, boolean showLitGadget);
  
  protected abstract Function<GraphicsNode, Rectangle2D> getBoundsFunction();
  
  protected void applyColors(SVGDocument doc, String offColorHex, String onColorHex) {
    boolean showOnValue = AppSettings.getHmiEditorToggleOn();
    boolean showLitGadget = AppSettings.getHmiEditorToggleLit();
    // A null hex selects transparentColor, and the opacity attribute is then set to 255 instead of
    // a 0-to-1 fraction.
    String hexToUse = showOnValue ? onColorHex : offColorHex;
    Color c = hexToUse != null ? Color.decode(hexToUse) : transparentColor;
    StateImageSpec[] stateImageSpecs = findColorTargets(showOnValue, showLitGadget);
    if (stateImageSpecs != null) {
      for (int i = 0; i < stateImageSpecs.length; i++) {
        StateImageSpec sis = stateImageSpecs[i];
        // Each target element is found by the id held in litUrl. Its color attribute is named by
        // unlitUrl and its opacity attribute by altUrl. Ids missing from the document are skipped.
        Element styleElem = doc.getElementById(sis.litUrl);
        if (styleElem != null) {
          Color colorToUse = sis.transformColor(c);
          styleElem.setAttribute(sis.unlitUrl, toHexColor(colorToUse));
          styleElem.setAttribute(sis.altUrl, "" + (hexToUse != null ? colorToUse.getAlpha()/255f : 255f));
        }
      }
    }
  }
  
  protected String toHexColor(Color colorToUse) {
    // Alpha is dropped and the digits are lowercase; Color(255,128,0) gives "#ff8000".
    return String.format("#%02x%02x%02x", colorToUse.getRed(), colorToUse.getGreen(), colorToUse.getBlue());
  }
  
  protected StateImageSpec[] findColorTargets(boolean showOnValue, boolean showLitGadget) {
    GadgetData gadgetData = getGadgetData(); 
    if (foregroundResources != null) {
      StyleData modelData = foregroundResources.getPushButtonStyles().get(gadgetData.getForegroundOption());
      if (modelData != null) {
        Map<String,GadgetStyleState> styles = modelData.getStyleStateMap();
        // The first style state in the map's iteration order that is unlit-URL-checked, or that
        // matches the current on/off toggle, decides the result. The method returns null when
        // there are no resources, no style for the foreground option, or no match.
        for (String key : styles.keySet()) {
          GadgetStyleState gadgetStyleState = styles.get(key);
          if (gadgetStyleState.isUnlitUrlChecked()) {
            return showOnValue ? gadgetStyleState.getLitStyles() : gadgetStyleState.getUnlitStyles();            
          } else if ((showOnValue && gadgetStyleState.isLit()) || (!showOnValue && gadgetStyleState.isUnlit())) {
            return showLitGadget ? gadgetStyleState.getLitStyles() : gadgetStyleState.getUnlitStyles();
          }
        }
      }
    }
    return null;
  }
  
  protected boolean colorsChanged(String svgPath, String offColorHex, String onColorHex) {
    // svgPath must be non-null: when both it and the cached path are null, the third clause calls
    // equals on null. getImage checks this before calling.
    return (svgPath == null && cachedSvgPath != null) ||
            (svgPath != null && cachedSvgPath == null) ||
            (!svgPath.equals(cachedSvgPath)) ||
            (offColorHex == null && cachedOffColor != null) || 
            (offColorHex != null && cachedOffColor == null) || 
            (offColorHex != null && !offColorHex.equals(cachedOffColor)) ||
            (onColorHex == null && cachedOnColor != null) || 
            (onColorHex != null && cachedOnColor == null) || 
            (onColorHex != null && !onColorHex.equals(cachedOnColor));
  }
  
  protected String colorTargetJson(StateImageSpec sis, Color color) {
    Color colorToUse = sis.transformColor(color);
    // Writes an object literal whose opacity is the alpha as a fraction; alpha 128 gives
    // 0.5019608.
    String json = "{objId: \""+sis.litUrl+"\", cssColorProp: \""+sis.unlitUrl
            +"\", cssOpacityProp: \""+sis.altUrl+"\", color: \""+toHexColor(colorToUse)
            +"\", opacity: \""+colorToUse.getAlpha()/255f+"\"}";
    return json;
  }
  
  protected String colorTargetsJson(StateImageSpec[] specs, Color color) {
    StringBuffer sb = new StringBuffer("[");
    Object stops = null;
    // A null color falls back to black; null specs give "[]".
    Color c = color != null ? color : Color.BLACK;
    if (specs != null) {
      for (int i = 0; i < specs.length; i++) {
        if (i>0) {
          sb.append(", ");
        }
        sb.append(colorTargetJson(specs[i], c));
      }
    }
    sb.append("]");
    return sb.toString();
  }
  
  @Override
  public Image getImage() {
    boolean showOnValue = AppSettings.getHmiEditorToggleOn();
    boolean showLitGadget = AppSettings.getHmiEditorToggleLit();
    GadgetData gadgetData = getGadgetData();
    // Without SVG, the base image is used and no SVG state is read or changed.
    if (!usesSvg()) return super.getImage();
    
    String svgPath = getSvgPath(showOnValue, showLitGadget);
    String offColorHex = gadgetData.getToggleOffColorInHEX();
    String onColorHex = gadgetData.getToggleOnColorInHEX();
    if (svgPath != null && colorsChanged(svgPath, offColorHex, onColorHex)) {
      try {
        File f = new File(svgPath);
        String parser = XMLResourceDescriptor.getXMLParserClassName();
        SAXSVGDocumentFactory f2 = new SAXSVGDocumentFactory(parser);
        SVGDocument doc = (SVGDocument) f2.createDocument(f.toURI().toString());
        applyColors(doc, offColorHex, onColorHex);
        svgRenderer = new SvgRasterizer(doc);
        // The cache is updated only after parsing and recoloring succeed, so a failed load leaves
        // the next call still seeing a change.
        cachedSvgPath = svgPath;
        cachedOffColor = offColorHex;
        cachedOnColor = onColorHex;
      } catch (IOException e) {
        e.printStackTrace();
        // Nothing is cached after an IOException, so the load is retried on the next call and
        // no stale renderer is shown.
        svgRenderer = null;
        cachedSvgPath = null;
      }
    }
    // The kept rasterizer is rendered again at the current size on every call; only parsing is
    // cached.
    return svgRenderer == null ? super.getImage() :
      svgRenderer.renderImage(getWidth(), getHeight(), getBoundsFunction());
  }
  
  @Override
  public void paint(final Graphics2D g2, Rectangle b, double scale, boolean actual) {
    // Hints are set before painting, so both the image and the label that is drawn over it get
    // bilinear, antialiased quality rendering.
    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    paintImage(g2, b, scale, actual);
    paintLabel(g2, b,scale, actual);
  }

}
