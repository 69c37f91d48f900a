/*
 * Abstract base for gadgets whose editor image comes from an SVG file loaded with Batik. getImage
 * asks the subclass for a file path according to the editor's toggle on and lit preferences. It
 * reloads and recolours the document only when the path or the off or on colours differ from those
 * cached in the last* fields, then renders it at the gadget's size. Recolouring uses colour
 * targets found in the colour scheme group of the gadget's foreground option. The build methods
 * turn the same targets into script literal text for export.
 */
package unnamed;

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
import java.util.function.Function;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

import com.renlalio.apps.util.AppPreferences;

public abstract class SvgGadget extends Gadget{

    /*state of the last rendered SVG*/
    protected String lastSvgPath;
    /**
     * Together with lastSvgPath these remember what svgRenderer was built from, so a repeat call
     * with the same inputs reuses it.
     */
    protected String lastOffColor;
    protected String lastOnColor;
    protected SvgRenderer svgRenderer;


    public SvgGadget(Point initialPosition, GadgetRegistry.GadgetType kind) {
        super(initialPosition, kind);
    }

    public abstract boolean isSvgBased();

    /**
     * Returns the path of the SVG file to render for this gadget.
     * <p>
     * Return null to signal that this gadget should load the default image.
     * <p>
     * @param isToggleOn whether the gadget is shown in its logical On state
     * @param isLit whether the gadget is shown lit
     * @return the path to the SVG design to render, or null to use default.
     */
    protected abstract String getSvgPath(boolean isToggleOn, boolean isLit);

    /**
     * Returns the function that computes the bounds of the rendered SVG graphics node.
     */

    protected abstract Function<GraphicsNode, Rectangle2D> getBoundsFunction();

    /**
     * Sets the color and opacity attributes of the mapped SVG elements to the
     * off or on color, depending on the editor's toggle state.
     */
    protected void applyColors(SVGDocument svgDoc, String colorOffSpec, String colorOnSpec) {
      
        // The editor's on and lit preview switches decide which colour and which target set apply.
        boolean toggleOn = AppPreferences.isHmiEditorToggleOn();
        boolean toggleLit = AppPreferences.isHmiEditorToggleLit();

        String colorSpec = (toggleOn ? colorOnSpec : colorOffSpec);

        // Colour specs are decoded as numeric colour strings; a null spec for the current state
        // falls back to defaultColor.
        Color gadgetColor = (colorSpec != null? Color.decode(colorSpec) : defaultColor);
        SvgColorTarget[] colorTargets = findColorMapping(toggleOn, toggleLit);

        if(colorTargets != null) {
            for(SvgColorTarget target : colorTargets) {
                String objId = target.objId;
                Element elem = svgDoc.getElementById(objId);

                // Ids in the mapping that the document lacks are skipped.
                if(elem != null) {
                    Color modified = target.tint(gadgetColor);
                    elem.setAttribute(target.cssColorProp, toHex(modified));
                    // Opacity is alpha/255, for example alpha 128 gives about 0.502; with a null
                    // spec the value written is 255.0.
                    elem.setAttribute(target.cssOpacityProp, "" + (colorSpec!=null?modified.getAlpha()/255f:255f));
                }
            }
        }
    }

    protected String toHex(Color base) {
        return String.format("#%02x%02x%02x", base.getRed(), base.getGreen(), base.getBlue());
    }

    /**
     * Returns null when there is no colour scheme, no group for the foreground option, or no rule
     * that applies.
     */
    protected SvgColorTarget[] findColorMapping(boolean logicalOn, boolean isLit) {

        GadgetData props = getData();
        SvgColorTarget[] colorTargets = null;
        if(colorScheme != null) {
            SvgColorGroup colorGroup = colorScheme.getColorGroups().get(props.getForegroundOption());
            if(colorGroup != null) {
                Map<String, SvgColorRule> rules = colorGroup.getColorRules();
                // Rules are tried in the map's iteration order and the first default or matching
                // rule wins.
                for(String key : rules.keySet()) {
                    SvgColorRule rule = rules.get(key);
                    if(rule.isDefaultRule()) {
                        // A default rule chooses by logical state alone: light targets when on,
                        // dark when off, ignoring isLit.
                        colorTargets = logicalOn ? rule.getTargetsLight() : rule.getTargetsDark();
                        break;
                    } else if((logicalOn && rule.isLightMatch()) ||
                            (!logicalOn && rule.isDarkMatch())) {
                        // A matching rule chooses by isLit instead: light targets when lit, dark
                        // otherwise.
                        colorTargets = (isLit ? rule.getTargetsLight() : rule.getTargetsDark());
                        break;
                    }
                }
            }
        }
        return colorTargets;
    }

    /**
     * True when the path or either colour differs from the cached value, counting a change to or
     * from null. Callers pass a non-null path, as getImage does, because the third test calls
     * path.equals.
     */
    protected boolean colorsChanged(String path, String offColor, String onColor) {
        return (path == null && lastSvgPath != null) ||
                (path != null && lastSvgPath == null) ||
                (!path.equals(lastSvgPath)) ||
                (offColor == null && lastOffColor != null) ||
                (offColor != null && lastOffColor == null) ||
                (offColor != null && !offColor.equals(lastOffColor)) ||
                (onColor == null && lastOnColor != null) ||
                (onColor != null && lastOnColor == null) ||
                (onColor != null && !onColor.equals(lastOnColor));
    }

    /**
     * Produces one script object literal for a target, with the tinted colour as hex and its alpha
     * as a 0 to 1 opacity.
     */
    protected String buildColorEntry(SvgColorTarget target, Color gadgetColor) {
        Color modified = target.tint(gadgetColor);
        return    "{objId: \"" + target.objId + "\", "   +
                        "cssColorProp: \"" + target.cssColorProp + "\", " +
                        "cssOpacityProp: \"" + target.cssOpacityProp + "\", " +
                        "color: \"" + toHex(modified) + "\", "           +
                        "opacity: \"" + (modified.getAlpha()/255f) + "\"}";
    }

    /**
     * Null targets give "[]" and a null colour falls back to black; entries are joined with ", ".
     */
    protected String buildColorArray(SvgColorTarget [] colorTargets, Color color) {
        StringBuffer out = new StringBuffer("[");
        Color defaultColor = null;
        if(color != null) defaultColor = color; else defaultColor = Color.BLACK;
        if(colorTargets != null) {
            for(int i = 0; i < colorTargets.length; ++i) {
                if(i > 0) out.append(", ");
                out.append(buildColorEntry(colorTargets[i], defaultColor));
            }
        }
        out.append("]");
        return out.toString();
    }

    @Override
    public Image getImage() {
       boolean toggleOn = AppPreferences.isHmiEditorToggleOn();
       boolean toggleLit = AppPreferences.isHmiEditorToggleLit();
       GadgetData props = getData();

        // Subclasses that report no SVG use the base image and skip all caching.
        if(!isSvgBased()) return super.getImage();

        String path = getSvgPath(toggleOn, toggleLit);

        String offColor = props.getToggleOffColorInHEX();
        String onColor = props.getToggleOnColorInHEX();

        // A null path keeps the current renderer, so the last loaded SVG or the base image is
        // shown.
        if(path != null && colorsChanged(path, offColor, onColor)) {
            try {
                File svgFile = new File(path);
                String parser = XMLResourceDescriptor.getXMLParserClassName();
                SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(parser);
                SVGDocument svgDoc = (SVGDocument) factory.createDocument(svgFile.toURI().toString());
                applyColors(svgDoc, offColor, onColor);
                svgRenderer = new SvgRenderer(svgDoc);
                lastSvgPath = path;
                lastOffColor = offColor;
                lastOnColor = onColor;
            } catch (IOException e) {
                e.printStackTrace();
                svgRenderer = null;
                lastSvgPath = null;
            }
        }

        // Renders on each call at the gadget's current width and height, using the subclass's
        // bounds function.
        return (svgRenderer == null?
                super.getImage() : svgRenderer.renderImage(getWidth(), getHeight(), getBoundsFunction()));
    }

    @Override
    public void paintGadget(Graphics2D g, Rectangle bounds, double zoom, boolean asThumb) {


        // Quality hints are set before both passes so the body and the overlay are drawn smoothly.
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);

        paintBody(g, bounds, zoom, asThumb);
        // The overlay is painted after the body so it appears on top.
        paintOverlay(g, bounds, zoom, asThumb);

    }
}
