/*
 * Defines a push-button gadget that renders one of several SVG foreground styles in the editor and
 * emits HTML and a JavaScript module that drives a matching PushButton object at runtime. The
 * constructor sets its editable properties, default on/off colors, the list of foreground styles
 * and the accepted tag types. The font-sizing and SVG-selection overrides serve the editor
 * preview. appendDivs emits the container element and appendScript emits the module that fills it.
 * Three foreground options ("Blank Rectangle", "Custom Image Set", "Color") are treated as
 * non-SVG, and usesSvg and appendScript both branch on them.
 */
package unnamed;

import com.renlalio.apps.plaf.borg.ArrayUtils;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.function.Function;

import org.apache.batik.gvt.GraphicsNode;

@SuppressWarnings("serial")
public class PushButtonGadget3 extends SvgGadget {
    /**
     * Created once in the constructor and returned unchanged by getTagSpec, so accepts and
     * getTagNames both answer from the same boolean/number output map.
     */
    private TagDataTypeMap tagSpec;

    /**
     * The property list decides which settings the editor offers for this gadget, and the size
     * calls fix its default and minimum dimensions from the push-button defaults.
     */
    protected PushButtonGadget3(Point startingMousePress, GadgetLibrary.GadgetType gadgetType) {
        super(startingMousePress, gadgetType);

        userProperties.add(GadgetProperty.WRITE_TAGS);
        userProperties.add(GadgetProperty.STATUS_READ_TAGS);
        userProperties.add(GadgetProperty.STATUS_INDICATOR_TAGS);
        userProperties.add(GadgetProperty.GADGET_ROTATION);
        userProperties.add(GadgetProperty.VISIBLE);
        userProperties.add(GadgetProperty.TOUCHABLE);
        userProperties.add(GadgetProperty.FOREGROUND_OPTION);
        userProperties.add(GadgetProperty.WIDTH);
        userProperties.add(GadgetProperty.HEIGHT);
        userProperties.add(GadgetProperty.X_COORDINATE);
        userProperties.add(GadgetProperty.Y_COORDINATE);
        userProperties.add(GadgetProperty.ACTION);
        userProperties.add(GadgetProperty.BEHAVIOR);
        userProperties.add(GadgetProperty.AUDIBILITY);
        userProperties.add(GadgetProperty.ON_TEXT_OPTIONS);
        userProperties.add(GadgetProperty.OFF_TEXT_OPTIONS);
        userProperties.add(GadgetProperty.ROTATE_LABEL_WITH_OBJECT);
        setDefaultSize(GadgetDefaults.PUSH_BUTTON.defaultSize);
        setMinimumSize(GadgetDefaults.PUSH_BUTTON.minimumSize);

        // Off is light grey (217,217,217) and on is green (0,205,0), both with black text, stored
        // as packed RGB ints through Color.getRGB.
        getGadgetData().setToggleOffColor(new Color(217, 217, 217).getRGB());
        getGadgetData().setOffTextFontColor(Color.BLACK.getRGB());
        getGadgetData().setToggleOnColor(new Color(0, 205, 0).getRGB());
        getGadgetData().setOnTextFontColor(Color.BLACK.getRGB());

        // When a "PushButton" style entry exists, its style names are appended to emptyOptions so
        // they appear as extra foreground choices; the entry is also kept as foregroundResources.
        if (WidgetStyleLibrary.getWidgetStyles() != null) {
            WidgetStyleMetrics widgetStyle = WidgetStyleLibrary.getWidgetStyles()
                    .get("PushButton");

            if (widgetStyle != null) {
                emptyOptions = ArrayUtils.concat(emptyOptions, widgetStyle.getPushButtonStyles().keySet().toArray(new String[0]));
            }

            foregroundResources = widgetStyle;
        }
        hasRoute = true;
        allowRotation = false;

        // Starts every new button with the square style; hasRoute and allowRotation above are set
        // first.
        setForegroundOption("Square Pushbutton");
        tagSpec = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT_ALL_NUMBER_OUT_ALL, true);
    }

    @Override
    public double getFontOffset() {
        return -24;
    }

    @Override
    public double getScaledFontSize(double degrees) {
        // Sizes the preview text for whichever state the editor's global toggle setting currently
        // shows, on or off.
        boolean gadgetFlag = AppSettings.getHmiEditorToggleOn();

        if (gadgetFlag) {
            return getScaledOnFontSize(degrees);
        } else {
            return getScaledOffFontSize(degrees);
        }
    }

    @Override
    public double getScaledOnFontSize(double degrees) {
        double width = 0;
        GadgetData gadgetData = getGadgetData();
        // Font.PLAIN is 0, so the flags simply OR together: bold alone gives Font.BOLD (1) and
        // bold plus italic gives 3.
        int fontStyle = Font.PLAIN | (gadgetData.getBold() ? Font.BOLD : 0) | (gadgetData.getItalic() ? Font.ITALIC : 0);

        // Without word wrap the on text is fitted to the width on one line; with word wrap
        // fitFontSize is used instead, with 8.0 as an extra argument.
        if (!gadgetData.getOnTextWordWrap()) {
            width = fitFontToWidth(gadgetData.getToggleOnText(), gadgetData.getOnTextFontName(),
                    fontStyle, degrees);
        } else {
            width = fitFontSize(gadgetData.getToggleOnText(), gadgetData.getOnTextFontName(),
                    fontStyle, degrees, 8.0);
        }
        return width;
    }

    @Override
    public double getScaledOffFontSize(double degrees) {
        double width = 0;
        GadgetData gadgetData = getGadgetData();
        // Mirrors the on-state sizing but reads the off text, off font name and off word-wrap
        // flag; bold and italic are shared by both states.
        int fontStyle = Font.PLAIN | (gadgetData.getBold() ? Font.BOLD : 0) | (gadgetData.getItalic() ? Font.ITALIC : 0);

        if (!gadgetData.getOffTextWordWrap()) {
            width = fitFontToWidth(gadgetData.getToggleOffText(), gadgetData.getOffTextFontName(),
                    fontStyle, degrees);
        } else {
            width = fitFontSize(gadgetData.getToggleOffText(), gadgetData.getOffTextFontName(),
                    fontStyle, degrees, 8.0);
        }
        return width;
    }

    @Override
    public TagDataTypeMap getTagSpec() {
        return tagSpec;
    }

    @Override
    public boolean accepts(int tagDataType) {
        // A tag data type is accepted only if the map built in the constructor contains it.
        return getTagSpec().containsType(tagDataType);
    }

    @Override
    public String[] getTagNames() {
        return tagNamesFor(getTagSpec());
    }

    @Override
    public List<String> getEmptyStringList() {
        // The custom image names stored on the gadget data serve as this gadget's empty-string
        // list.
        return getGadgetData().getCustomImageNames();
    }

    @Override
    public boolean usesSvg() {
        GadgetData gd = getGadgetData();
        // Returns false for exactly the three non-SVG options and true for every other foreground
        // option, including the widget style names added in the constructor.
        return ("Blank Rectangle".equals(gd.getForegroundOption())) ? false
                : ("Custom Image Set".equals(gd.getForegroundOption())) ? false
                        : ("Color".equals(gd.getForegroundOption())) ? false : true;
    }

    @Override
    protected String getSvgPath(boolean onState, boolean litState) {
        // Maps the two flags to one of four images: not on and not lit gives the plain image, not
        // on but lit gives the lit image, on but not lit gives the pressed image, and on and lit
        // gives the pressed lit image.
        return (!onState & !litState) ? getForegroundImageUrl()
                :  (!onState & litState) ? getForegroundImageLitUrl()
                : (onState & !litState) ? getForegroundImagePressedUrl() : getForegroundImagePressedLitUrl();
    }

    @Override
    protected Function<GraphicsNode, Rectangle2D> getBoundsFunction() {
        GadgetData gd = getGadgetData();
        // "Toggle Rocker w/ Hex Bezel" uses geometry bounds, "Flat Knob Toggle" and "Hex
        // Pushbutton w/ Round Bezel" use plain bounds, and every other option uses sensitive
        // bounds.
        return "Toggle Rocker w/ Hex Bezel".equals(gd.getForegroundOption()) ? GraphicsNode::getGeometryBounds
                : "Flat Knob Toggle".equals(gd.getForegroundOption())
                        || "Hex Pushbutton w/ Round Bezel".equals(gd.getForegroundOption()) ? GraphicsNode::getBounds
                                : GraphicsNode::getSensitiveBounds;
    }

    @Override
    protected void appendScript(StringBuffer contents, Rectangle2D.Double realBounds, int gadgetIlk, Dimension size) {
        GadgetData gadgetData = getGadgetData();    
        // The script is built in a fixed order: imports, the tag maps, the object, its properties,
        // the tag subscription, render, then rotation and the label. The maps must exist before
        // the object refers to them.
        contents.append("<script type=module>");
        contents.append("import Updater from '../tagcode/common/updater.js';");
        contents.append("import {PushButton} from '../"+getJsObjectResource()+"';");

        // tags for value and indicator
        contents.append("let tagValueMap"+gadgetIlk+" = new Map ([");
        // The two calls differ only in their last argument and fill the value map and the
        // indicator map respectively.
        HtmlPageGenerator.appendTagValues(contents, this, true, 1);
        contents.append("]);");
        contents.append("let indicatorMap"+gadgetIlk+" = new Map ([");
        HtmlPageGenerator.appendTagValues(contents, this, true, 2);
        contents.append("]);");

        // The element id passed here must equal the one appendDivs writes for the same gadgetIlk,
        // or the object has no container.
        contents.append("let pushButton"+gadgetIlk+" = new PushButton('pushBtnDiv"+gadgetIlk+"', "+realBounds.x+", "+realBounds.y+", "+realBounds.width+", "+realBounds.height+");");
            contents.append("pushButton"+gadgetIlk+".indicatorTag = indicatorMap"+gadgetIlk+";");
            contents.append("pushButton"+gadgetIlk+".tagValueMap = tagValueMap"+gadgetIlk+";");
            HtmlPageGenerator.appendAction("pushButton", contents, gadgetIlk, this);
            contents.append("pushButton"+gadgetIlk+".behavior = '"+gadgetData.getBehaviorOption()+"';");
            contents.append("pushButton"+gadgetIlk+".beep = "+gadgetData.getAudibiltyOption()+";");
            // The press time is truncated to an int before scaling, so 2.5 becomes 2 and then
            // 2000.
            contents.append("pushButton"+gadgetIlk+".timeout = "+ gadgetData.getBehaviorPressTime().intValue()*1000+";");
            contents.append("pushButton"+gadgetIlk+".rotate("+gadgetData.getGadgetRotation()+");");
            // Each of the four state combinations gets its own style targets; both off states use
            // the off toggle color and both on states use the on toggle color.
            contents.append("pushButton"+gadgetIlk+".offUnlitColorStyles = "+ colorTargetsJson(findColorTargets(false, false), gadgetData.getColorToggleOff())+";");
            contents.append("pushButton"+gadgetIlk+".offLitColorStyles = "+ colorTargetsJson(findColorTargets(false, true), gadgetData.getColorToggleOff())+";");
            contents.append("pushButton"+gadgetIlk+".onUnlitColorStyles = "+ colorTargetsJson(findColorTargets(true, false),gadgetData.getColorToggleOn())+";");
            contents.append("pushButton"+gadgetIlk+".onLitColorStyles = "+colorTargetsJson(findColorTargets(true, true), gadgetData.getColorToggleOn())+";");
            contents.append("pushButton"+gadgetIlk+".offLitColor = '"+gadgetData.getToggleOffColorInHEX()+"';");
            contents.append("pushButton"+gadgetIlk+".onLitColor = '"+gadgetData.getToggleOnColorInHEX()+"';");
            HtmlPageGenerator.appendFontStyles(contents, "pushButton"+gadgetIlk, this, size.height);
            // Both texts sit inside single-quoted JavaScript strings, so they go through escapeJs
            // first.
            contents.append("pushButton"+gadgetIlk+".onText = '"+escapeJs(gadgetData.getToggleOnText())+"';");
            contents.append("pushButton"+gadgetIlk+".offText = '"+escapeJs(gadgetData.getToggleOffText())+"';");

            // logic for images svg or not
            if (!"Blank Rectangle".equals(gadgetData.getForegroundOption()) && !"Custom Image Set".equals(gadgetData.getForegroundOption()) && !"Color".equals(gadgetData.getForegroundOption())) {
                // SVG styles set isSvg and the four standard image paths. Custom and blank styles
                // set the custom image properties instead, and "Color" sets neither.
                contents.append("pushButton"+gadgetIlk+".isSvg = 'true';");
                contents.append("pushButton"+gadgetIlk+".offLitImage = '"+HtmlPageGenerator.toImagePath(gadgetData.getForegroundImageLitName())+"';");
                contents.append("pushButton"+gadgetIlk+".offUnlitImage = '"+HtmlPageGenerator.toImagePath(gadgetData.getForegroundImageName())+"';");
                contents.append("pushButton"+gadgetIlk+".onLitImage = '"+HtmlPageGenerator.toImagePath(gadgetData.getForegroundPressedImageLitName())+"';");
                contents.append("pushButton"+gadgetIlk+".onUnlitImage = '"+HtmlPageGenerator.toImagePath(gadgetData.getForegroundPressedImageName())+"';");
            } else if ("Custom Image Set".equals(gadgetData.getForegroundOption()) || "Blank Rectangle".equals(gadgetData.getForegroundOption())) {
                contents.append("pushButton"+gadgetIlk+".isSvg = 'false';");
                contents.append("pushButton"+gadgetIlk+".offLitCustomImage = '"+HtmlPageGenerator.toImagePath(gadgetData.getForegroundImageLitName())+"';");
                contents.append("pushButton"+gadgetIlk+".offUnlitCustomImage = '"+HtmlPageGenerator.toImagePath(gadgetData.getForegroundImageName())+"';");
                contents.append("pushButton"+gadgetIlk+".onLitCustomImage = '"+HtmlPageGenerator.toImagePath(gadgetData.getForegroundPressedImageLitName())+"';");
                contents.append("pushButton"+gadgetIlk+".onUnlitCustomImage = '"+HtmlPageGenerator.toImagePath(gadgetData.getForegroundPressedImageName())+"';");
            }

            // The forward-page link reuses the same press time scaled by 1000 that is used for the
            // timeout.
            if (this.hasForwardPage()) {
                contents.append("pushButton"+gadgetIlk+".setHyperlink('"+formatForURL(gadgetData.getForwardPageURL())
                    +".html', '"+gadgetData.getAction()+"', "+gadgetData.getBehaviorPressTime().intValue()*1000+");");
            }
            HtmlPageGenerator.appendVisibilityCondition(contents, this, "PushButton", "pushButton", gadgetIlk);
            HtmlPageGenerator.appendEnableCondition(contents, this, "PushButton", "pushButton", gadgetIlk);
            // These 1/0 values are what the script receives unless the gadget's own on/off values
            // replace them below.
            Number onValue = 1;
            Number offValue = 0;
            // Only the first selected write tag decides the case. A null or empty list also keeps
            // the 1/0 defaults.
            String[] writeTags = getSelectedTagList();
            // write tags of data type 14 keep the default 1/0 values
            if (writeTags != null) {
                if (!(writeTags.length < 1) 
                        && !(TagUtils.getTagByName(writeTags[0]).getDataType() == 14)) {
                    onValue = gadgetData.getOnValue();
                    offValue = gadgetData.getOffValue();
                }
            }
            
            // Numbers are written unquoted so the script gets numeric values.
            contents.append("pushButton"+gadgetIlk+".activeValue = "+onValue+";");
            contents.append("pushButton"+gadgetIlk+".inactiveValue = "+offValue+";");
            
            // With a status read tag, the subscription covers that tag plus every indicator tag.
            // Without one it covers only the indicator tags.
            String[] statusTags = getSelectedStatusReadTagList();
            if (statusTags != null && statusTags.length > 0) {
                contents.append("pushButton"+gadgetIlk+".statusReadTag ='"+HtmlPageGenerator.encodeTagName(statusTags[0])+"';");
                contents.append("Updater.subscribe(pushButton"+gadgetIlk+".callbackFunc, ['"+HtmlPageGenerator.encodeTagName(statusTags[0])+"'].concat([...indicatorMap"+gadgetIlk+".keys()]));");
            } else {
                contents.append("Updater.subscribe(pushButton"+gadgetIlk+".callbackFunc, [...indicatorMap"+gadgetIlk+".keys()]);");
            }
            // Rotation is applied once more after render, this time with the negated
            // rotate-with-object flag, so it passes true when the label should not turn with the
            // button.
            contents.append("pushButton"+gadgetIlk+".render();");
            contents.append("pushButton"+gadgetIlk+".rotate("+gadgetData.getGadgetRotation()+", "+!gadgetData.getRotateLabelWithObject()+");");
            HtmlPageGenerator.appendLabelText(contents, this, "pushButton", gadgetIlk);
        contents.append("</script>");
    }

    @Override
    protected void appendDivs(StringBuffer contents, int gadgetIlk, int zIndex) {
        // The z-index puts the gadget in its stacking order on the page.
        contents.append("<div id=\"pushBtnDiv"+gadgetIlk+"\" style='z-index: "+zIndex+";'></div>");
    }

    /**
     * Makes any value safe to place inside a single- or double-quoted JavaScript string in an HTML
     * script block; null becomes the text "null". For example, a'b becomes a\'b.
     */
    private static String escapeJs(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '&': sb.append("\\u0026"); break;
                // U+2028 and U+2029 count as line terminators in older JavaScript string literals,
                // so they are escaped as well.
                case 0x2028: sb.append("\\u2028"); break;
                case 0x2029: sb.append("\\u2029"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04X", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
