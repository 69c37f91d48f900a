/*
 * Configures a numeric indicator gadget, paints a sample value in the editor and writes the HTML
 * and script that drive it in a generated page. The sample text is built by formatNumberText from
 * the digit, comma, prefix and suffix settings. getScaledFontSize fits that text to the gadget,
 * and paint draws it centred over the shadow, background and border. appendScript emits a module
 * script that builds an AsciiIndicator, sets its display properties, binds the first selected
 * status tag and subscribes its callback to Updater. appendDivs writes the container whose id,
 * "asciiIndicatorDiv" plus idx, matches the id given to the AsciiIndicator constructor, so both
 * must use the same idx.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Numeric indicator gadget
 */
public class NumericIndicatorGadget extends GadgetBase
{
    /**
     * Tag selector limited to the NUMBER_ALL kinds; getTagSpec returns it, so accepts and both
     * tag-name lists follow it.
     */
    private TagDataTypeMap tagSpec;

    protected NumericIndicatorGadget(Point location, GadgetLibrary.GadgetType descriptor) {
        super(location, descriptor);

        userProperties.add(GadgetProperty.STATUS_READ_TAGS_WITH_FLOAT);
        userProperties.add(GadgetProperty.VISIBLE);
        userProperties.add(GadgetProperty.FONT_COLOR);
        userProperties.add(GadgetProperty.FONT_SIZE_HANDLING);
        userProperties.add(GadgetProperty.FONT_NAME);
        userProperties.add(GadgetProperty.COMMA_SEPARATOR);
        userProperties.add(GadgetProperty.JUSTIFY);
        userProperties.add(GadgetProperty.BACKGROUND_COLOR);
        userProperties.add(GadgetProperty.NBR_DIGITS);
        userProperties.add(GadgetProperty.NBR_FRACTIONAL);
        userProperties.add(GadgetProperty.PREFIX_TEXT);
        userProperties.add(GadgetProperty.SUFFIX_TEXT);
        userProperties.add(GadgetProperty.BORDER_STYLE);
        userProperties.add(GadgetProperty.BORDER_COLOR);
        userProperties.add(GadgetProperty.BORDER_THICKNESS);
        userProperties.add(GadgetProperty.INCLUDE_SHADOW);
        userProperties.add(GadgetProperty.WIDTH);
        userProperties.add(GadgetProperty.HEIGHT);
        userProperties.add(GadgetProperty.X_COORDINATE);
        userProperties.add(GadgetProperty.Y_COORDINATE);

        setDefaultSize(GadgetDefaults.NUMERICAL.defaultSize);
        setMinimumSize(GadgetDefaults.NUMERICAL.minimumSize);
        gadgetData.setFontColor(Color.WHITE.getRGB());

        allowRotation = false;  // no rotation for numeric indicators

        tagSpec = new TagDataTypeMap(DataArrayKind.NUMBER_ALL, false);
        getGadgetData().setColorFont(Color.WHITE);
        getGadgetData().setColorBackground(Color.BLACK);
        getGadgetData().setIncludeShadow(false);
        getGadgetData().setBorderStyle(noneText);
        getGadgetData().setColorBorder(Color.BLACK);
    }

    @Override
    public TagDataTypeMap getTagSpec() {
        return tagSpec;
    }

    @Override
    public boolean accepts(int tagDataType) {
        return getTagSpec().containsType(tagDataType);
    }

    @Override
    public String[] getTagNames() {
        return tagNamesFor(getTagSpec());
    }

    @Override
    public String[] getAnalogInputOptions()   {
        // Delegates to getTagNames, so the analog input options are the same numeric tag names.
        return getTagNames();
    }

    /**
     * Returns the auto font size to use for the indicator text, fitted to the default numeric text
     * of the indicator including any prefix and suffix text.
     *  @param renderScale amount by which to scale the value (used primarily for rendering and exporting)
     *
     */
    @Override
    public double getScaledFontSize(double renderScale) {
        GadgetData gd = getGadgetData();
        // Font.PLAIN is zero, so each unset flag adds nothing; bold and italic together give BOLD
        // | ITALIC.
        int fontStyle =
                (gd.getBold() ? Font.BOLD : Font.PLAIN) |
                        (gd.getItalic() ? Font.ITALIC : Font.PLAIN);

        // The size is fitted to the zero-filled sample text, so it changes with digit count,
        // commas, prefix and suffix, not with any live value.
        return fitFontToWidth(
                formatNumberText(gd),
                gd.getFontName(),
                fontStyle,
                renderScale
        );
    }

    /**
     * Returns the default numeric text for the specified gadget data
     *
     * @param gd gadget data
     * @return default numeric text for the specified gadget data
     */
    static String formatNumberText(GadgetData gd) {
        int numberOfDigits = gd.getNbrOfDigits();
        int fractionDigits = gd.getNbrOfFractionalDigits();
        // With 6 digits and 2 fractional this gives 4 integral zeros; if fractional digits are not
        // fewer than the total, the integral loop adds nothing.
        int integralDigits = numberOfDigits - fractionDigits;
        boolean showCommas = gd.getShowCommaSeparator();
        StringBuffer sb = new StringBuffer();
        // The decimal point is added only when at least one fractional digit is configured.
        StringBuffer sbFract = new StringBuffer((fractionDigits > 0) ? "." : "");
        for (int n = 0; n < fractionDigits; ++n) {
            sbFract.append(0);
        }
        for (int n = 0; n < integralDigits; ++n) {
            // The text is built from the ones digit leftward, so a comma goes before every third
            // zero after the first; with 4 integral digits the loop yields "000,0".
            if (showCommas && ((n > 0) && ((n % 3) == 0))) {
                sb.append(",");
            }
            sb.append(0);
        }
        // Reversing puts the commas in reading order, so "000,0" becomes "0,000" and 7 digits
        // become "0,000,000".
        StringBuffer sbInt = sb.reverse();
        return gd.getPrefixText() + sbInt.toString() + sbFract.toString() + gd.getSuffixText();
    }

    @Override
    public void paint(Graphics2D g, Rectangle rect, double scale, boolean isPresentationMode) {
        GadgetData gd = getGadgetData();
        // getScaledFontSize already applies scale; a manual size is multiplied by scale here.
        double fontSize = (gd.isAutoFontSize()) ? getScaledFontSize(scale) : gd.getFontSize() * scale;
        // The double size is cast to float and then to int, so a fractional size such as 11.8
        // becomes 11.
        Font textFont = new Font(gd.getFontName(), Font.PLAIN, (int) (float) fontSize);
        String indicatorText = formatNumberText(gd);

        Color textColor = gd.getColorFont();

        g.setFont(textFont);
        FontMetrics fontMetrics = g.getFontMetrics();

        // Shadow, background and border are painted first so the text ends up on top.
        paintShadow(g, rect, scale);

        paintBackground(g, rect);

        paintBorder(g, rect);

        // The draw position comes from centerTextPoint, using the gadget rectangle and the metrics
        // of the font set above.
        Point textLoc = centerTextPoint(rect, fontMetrics, indicatorText);

        g.setColor(textColor);
        g.drawString(indicatorText, textLoc.x, textLoc.y);
    }


    @Override
    protected void appendScript(StringBuffer buffer, Rectangle2D.Double reportedPosition, int idx, Dimension deviceSize)
    {
        GadgetData gd = getGadgetData();
        // Stays -1 when no status tag is selected, and that value is what reaches isFloatType
        // below.
        int tagType = -1;

        buffer.append("<script type=module>");
        buffer.append("import Updater from '../tagcode/common/updater.js';");
        buffer.append("import {AsciiIndicator} from'../" + getJsObjectResource() + "';");
        buffer.append("let asciiIndicator" + idx + " = "
                + "new AsciiIndicator('asciiIndicatorDiv" + idx + "', "
                + wrapWith(gd.getBackgroundColorInHEX(), "'") + ", "
                + reportedPosition.x + ", " + reportedPosition.y + ", " + reportedPosition.width + ", " + reportedPosition.height
                + " );");

        // The keys appended here are what Updater.subscribe receives at the end of the script.
        buffer.append("let tagValueMap" + idx + " = new Map ([");
        HtmlPageGenerator.appendTagKeys(buffer, getSelectedStatusReadTagList());
        buffer.append("]);");
        // The generated page starts with empty text; the zero-filled sample exists only in the
        // editor.
        buffer.append("asciiIndicator" + idx + ".indicatorText = ''" + ";");
        buffer.append("asciiIndicator" + idx + ".numeric = true" + ";");

        // textColor
        buffer.append("asciiIndicator" + idx + ".textColor = "
                + "'" + gd.getFontColorInHEX() + "';");
        // fontName
        buffer.append("asciiIndicator" + idx + ".fontName = "
                + "'" + escapeScriptString(gd.getFontName()) + "';");
        // fontSize
        buffer.append("asciiIndicator" + idx + ".fontSize = " + getFontPercent(deviceSize.height) + ";");
        // numOfDigits
        buffer.append("asciiIndicator" + idx + ".numOfDigits = " + gd.getNbrOfDigits() + ";");
        // numOfFractionalDigits
        buffer.append("asciiIndicator" + idx + ".numOfFractionalDigits = " + gd.getNbrOfFractionalDigits() + ";");
        // justifyMode
        buffer.append("asciiIndicator" + idx + ".justifyMode = '" + gd.getJustifyOption() + "';");
        // useCommas
        buffer.append("asciiIndicator" + idx + ".useCommas = " + gd.getShowCommaSeparator() + ";");
        // prefixText
        buffer.append("asciiIndicator" + idx + ".prefixText = '" + escapeScriptString(gd.getPrefixText()) + "';");
        // suffixText
        buffer.append("asciiIndicator" + idx + ".suffixText = '" + escapeScriptString(gd.getSuffixText()) + "';");
        // shadow
        buffer.append("asciiIndicator" + idx + ".setShadow("
                + gd.getIncludeShadow() + ", "
                + (300.0 / deviceSize.width) + ", " + (300.0 / deviceSize.height) +
                ");");
        // border
        if (!gd.getBorderStyle().equals(noneText) && gd.getColorBorder() != null) {
            // Border properties are written only when a style other than noneText and a border
            // colour are set, and the constructor defaults the style to noneText.
            buffer.append("asciiIndicator" + idx + ".borderStyle = '" + gd.getBorderStyle() + "';");
            buffer.append("asciiIndicator" + idx + ".borderColor = '" + gd.getBorderColorInHEX() + "';");
            buffer.append("asciiIndicator" + idx + ".borderThickness = " + gd.getBorderThickness() + ";");
        }
        // indicatorTag
        String[] selectedStatusReadTagList = getSelectedStatusReadTagList();
        // Guards against a null or empty selection; only the first selected tag drives the
        // indicator.
        if (selectedStatusReadTagList != null && selectedStatusReadTagList.length > 0) {
            buffer.append("asciiIndicator" + idx + ".indicatorTag = "
                    + "'" + HtmlPageGenerator.encodeTagName(getSelectedStatusReadTagList()[0]) + "';");
            tagType = TagUtils.getTagByName(selectedStatusReadTagList[0]).getDataType();
        }
        // Always emitted, so with no tag selected the flag is computed from the -1 default.
        buffer.append("asciiIndicator" + idx + ".tagIsFloat = " + TagUtils.isFloatType(tagType) + ";");
        // hyperlink
        if (hasForwardPage()) {
            // The link target is the formatted forward page URL with ".html" appended.
            buffer.append("asciiIndicator" + idx + ".setHyperlink("
                    + "'" + formatForURL(gd.getForwardPageURL()) + ".html', "
                    + "'" + gd.getAction() + "', "
                    + gd.getBehaviorPressTime().intValue() * 1000 // multiply by 1000 as html takes ms
                    + ");");
        }

        // visibility
        HtmlPageGenerator.appendVisibilityCondition(buffer, this, "AsciiIndicator", "asciiIndicator" , idx);
        // Label text is appended after the visibility condition, for the same "asciiIndicator"
        // variable and idx.
        HtmlPageGenerator.appendLabelText(buffer, this, "asciiIndicator", idx);

        // The indicator's callback is subscribed to every key of the tag map built above; with no
        // tags, the key list is empty.
        buffer.append("Updater.subscribe(asciiIndicator" + idx + ".callbackFunc, "
                + "[...tagValueMap" + idx + ".keys()]);");

        // Closes the module script opened at the start, so every statement above lies inside one
        // script element.
        buffer.append("</script>");
    }

    /**
     * Escapes text for a single- or double-quoted literal inside a script element. Backslashes,
     * quotes, CR and LF get backslash escapes. Angle brackets and ampersands become unicode
     * escapes, so text like "</script>" cannot end the element. A null value becomes "null"
     * through String.valueOf.
     */
    private static String escapeScriptString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '&': sb.append("\\u0026"); break;
                // U+2028 and U+2029 are written as escapes because older JavaScript treats them as
                // line ends inside string literals.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default:
                    if (ch < 0x20) {
                        sb.append(String.format("\\u%04X", (int) ch));
                    } else {
                        sb.append(ch);
                    }
            }
        }
        return sb.toString();
    }

    @Override
    protected  void appendDivs(StringBuffer buffer, int idx, int zIndex) {
        // The outer id must match the one passed to the AsciiIndicator constructor in
        // appendScript, and zIndex sets its stacking order among the page's gadgets.
        buffer.append("<div id=\"asciiIndicatorDiv" + idx + "\" class=\"indicatorContainer\" style='z-index: " + zIndex + ";'>");
        buffer.append("<div id=\"asciiIndInner" + idx + "\" class=\"textBackground\">");
        buffer.append("<div></div>");
        buffer.append("</div>");
        buffer.append("</div>");
    }

}
