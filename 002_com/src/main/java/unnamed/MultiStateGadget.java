package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.MultiStateData;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;

/**
 * Multi state display gadget
 */
public class MultiStateGadget extends GadgetBase
{

    /**
     * Integer-only tag selector; getTagSpec returns it, so acceptsTag and the tag lists are
     * limited to the INTEGER_ALL kinds.
     */
    private TagDataTypeMap tagSpec;

    /**
     * Sets up the properties, size limits and default colours of a multi state display. The
     * display starts white on black, with no shadow and no border.
     */
    protected MultiStateGadget(Point location, GadgetLibrary.GadgetType descriptor) {
        super(location, descriptor);

        userProperties.add(GadgetProperty.STATUS_READ_TAGS);
        userProperties.add(GadgetProperty.MULTI_STATE_VALUE);
        userProperties.add(GadgetProperty.MULTI_STATE_FONT_SIZE_HANDLING);
        userProperties.add(GadgetProperty.WORD_WRAP);
        userProperties.add(GadgetProperty.BORDER_STYLE);
        userProperties.add(GadgetProperty.BORDER_COLOR);
        userProperties.add(GadgetProperty.BORDER_THICKNESS);
        userProperties.add(GadgetProperty.INCLUDE_SHADOW);
        userProperties.add(GadgetProperty.VISIBLE);
        userProperties.add(GadgetProperty.UNDEFINED_MULTISTATE_VALUE_TEXT);
        userProperties.add(GadgetProperty.WIDTH);
        userProperties.add(GadgetProperty.HEIGHT);
        userProperties.add(GadgetProperty.X_COORDINATE);
        userProperties.add(GadgetProperty.Y_COORDINATE);

        setDefaultSize(GadgetDefaults.MULTI_STATE.defaultSize);
        setMinimumSize(GadgetDefaults.MULTI_STATE.minimumSize);   // min size for multi state type

        allowRotation = false; // no rotation for this one

        // Integer tags only, since each tag value is matched against the integer ids of the states
        // in the exported state map.
        tagSpec = new TagDataTypeMap(DataArrayKind.INTEGER_ALL, false);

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
    public String[] getAnalogInputOptions()  {
        return tagNamesFor(getTagSpec());
    }

    /**
     * Returns the auto font size to use for the undefined text (text drawn when state of multistate is undefined at runtime).
     * Since the undefined text should be fully fit into the width of the control, this will handle the case of long text values
     * (e.g. "Grinder Jam Detected").
     *
     * @param renderScale amount by which to scale the value (used primarily for rendering and exporting)
     * @return auto font size to use
     */
    @Override
    public double getScaledFontSize(double renderScale) {
        GadgetData gd = getGadgetData();

        // Word wrap and auto fit exclude each other. Without wrapping, the text must fit on one
        // line.
        boolean autoFit = !gd.getWordWrap();    // if word wrapping is not enabled, use auto fit
        if (autoFit) {
            return fitFontToWidth(gd.getUndefinedMultistateText(), "Arial",
                    Font.PLAIN, renderScale);
        }
        else {
            // This passes 8.0 as the last argument. autoSizeTexts passes 16.0 for the state texts.
            return fitFontSize(gd.getUndefinedMultistateText(), "Arial",
                    Font.PLAIN, renderScale, 8.0);
        }
    }


    /**
     * Autosize the text for each of the states based on the size of the control (height x width).
     */
    public void autoSizeTexts() {
        GadgetData gd = getGadgetData();
        boolean autoFit = !gd.getWordWrap();    // if word wrapping is not enabled, use auto fit

        final double h = gd.getHeight();
        final double w = gd.getWidth();
        // Needs a display: Toolkit throws HeadlessException in headless mode. At 96 dpi this is
        // 72/96 = 0.75, so a 40 px tall gadget starts at 30 pt.
        double pixelToPoints = 72.0 / (double)Toolkit.getDefaultToolkit().getScreenResolution(); // 72 points or 72 PostScript pixel per inch

        String fontName = "Arial";
        Font autoSizeFont = new Font(fontName, Font.PLAIN, 12);

        // use a component to get font metrics with
        Canvas c = new Canvas();
        FontMetrics fm;

        for (MultiStateData multiStateData : gd.getMultiStateValues())
        {
            // Resets to full height for every entry, so one state's size never carries over to the
            // next.
            float points = (float)(h * pixelToPoints); // points is also captialHeight
            autoSizeFont = autoSizeFont.deriveFont(points);
            fm = c.getFontMetrics(autoSizeFont);
            String text = multiStateData.getMessage();
            if (autoFit) { // Non word wrap case
                // Shrink the font down if the text is too wide for the control. We have to make sure there is room for the text
                // plus some margin on either side of the text (used margin = 8 pixels on each side). We'll iteratively
                // shrink the font size until the first time through that both margins will fit, meaning that the text is
                // fully visible within those margins.
                while (fm.stringWidth(text) > (w - (2 * 8.0)))
                {
                    points--;
                    autoSizeFont = autoSizeFont.deriveFont(points);
                    fm = c.getFontMetrics(autoSizeFont);
                }
                // The fractional part is dropped when the size is stored.
                multiStateData.setAutoTextSize((int) points);
            }
            else { // word wrap case
                // Measured at render scale 1.0, whatever scale is later used in paint.
                double autoSizeValue = fitFontSize(text, fontName, Font.PLAIN, 1.0, 16.0);
                multiStateData.setAutoTextSize((int)autoSizeValue);
            }
        }
    }



    @Override
    public void paint(Graphics2D g, Rectangle rect, double scale, boolean isPresentationMode) {

        final double margin = 8; // 8 pixels margin on left and right to center the text horizontally
        final int marginLeftRight = (int) margin;  // the word wrap width uses the margin scaled instead

        // Refreshes the stored auto sizes before any of them are read below.
        autoSizeTexts(); // update auto size fonts to use

        String text;
        double textSize;
        Color textColor;
        GadgetData gd = getGadgetData();
        LinkedList<MultiStateData> multiStateValues = gd.getMultiStateValues();
        // The preview shows only the first state. With no states it shows the undefined text
        // instead.
        MultiStateData entryToDisplay = (multiStateValues.size() > 0) ? multiStateValues.getFirst() : null;
        text = (entryToDisplay != null) ? entryToDisplay.getMessage() : gd.getUndefinedMultistateText();
        // With a state: its auto size or its own size, times scale. Without a state:
        // getScaledFontSize(scale), or the off-text size times scale.
        textSize = (entryToDisplay != null) ? (gd.isAutoFontSize()) ? entryToDisplay.getAutoTextSize() * scale :
                entryToDisplay.getTextSize() * scale : (gd.isAutoOffFontSize()) ? getScaledFontSize(scale) : gd.getOffTextFontSize() * scale;
        textColor = (entryToDisplay != null) ? entryToDisplay.getColorText() : gd.getColorFont();

        // Background, border and shadow come first, so the text is drawn over them.
        paintShadow(g, rect, scale);

        paintBackground(g, rect);

        paintBorder(g, rect);

        // A null colour skips only the text; the background, border and shadow are still painted.
        if (textColor != null) {
            g.setColor(textColor);
            // The size is truncated, so 13.9 becomes a 13 pt font.
            g.setFont(new Font("Arial", Font.PLAIN, (int) textSize));
            FontMetrics fmText = g.getFontMetrics();
            String[] lines = gd.getWordWrap() ?
                    wrapText(text, fmText, rect.width, margin * scale)
                    : new String[]{text};
            int textHeight = fmText.getHeight();
            int x = marginLeftRight; //Default, left justified, this works fine for now
            // Top of the text block, centred vertically. Height 60, line height 16, 2 lines gives
            // 30 - 16 = 14.
            int y = rect.height / 2 - (textHeight * lines.length) / 2;

            // draw the text centered in the multi state container
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                int tw = fmText.stringWidth(line);
                // Centres each line within width minus the margin. Width 100, margin 8 and a 40 px
                // line give 46 - 20 = 26.
                x = (rect.width - marginLeftRight) / 2 - tw / 2;
                // Baseline of line i sits (i+1) line heights below the block top, raised by the
                // descent.
                g.drawString(line, rect.x + x, rect.y + y - fmText.getDescent() + (i + 1) * textHeight);
            }
        }
    }

    @Override
    protected void appendScript(StringBuffer buffer, Rectangle2D.Double reportedPosition, int idx, Dimension deviceSize) {
        // Exported text sizes come from these freshly computed auto sizes.
        autoSizeTexts(); // update auto size fonts to use

        GadgetData gd = getGadgetData();
        buffer.append("<script type=module>");
        buffer.append("import Updater from '../tagcode/common/updater.js';");
        buffer.append("import {MultistateDisplay} from'../" + getJsObjectResource() + "';");

        // The div id must match the one written by appendContainer, spelling included.
        buffer.append("let multistate" + idx + " = "
                + "new MultistateDisplay('mulitistateDiv" + idx + "', "
                + reportedPosition.x + ", " + reportedPosition.y + ", " + reportedPosition.width + ", " + reportedPosition.height + ");");

        if (hasForwardPage()) {
            // multistate <- hyperlink, action, pressTime
            buffer.append ("multistate" + idx + ".setHyperlink("
                    + "'" + formatForURL(gd.getForwardPageURL()) + ".html', "
                    + "'" + gd.getAction() + "', "
                    + gd.getBehaviorPressTime().intValue() * 1000 // multiply by 1000 as html takes ms
                    + ");");
        }
        // multistate <- state, message, textSize, textColor, bgColor
        LinkedList<MultiStateData> multiStateValues = gd.getMultiStateValues();
        StringBuilder msg = new StringBuilder();
        msg.append("let stateMap = new Map ([");
        // Each state becomes [id, {...}]. The trailing comma after the last entry is allowed in a
        // JS array literal.
        for (MultiStateData entry : multiStateValues) {
            msg.append("["
                    + entry.getId() + ","
                    + "{ message: \"" +
                    escapeScriptString(entry.getMessage()) + "\", "
                    + ((gd.isAutoFontSize())
                    ? "textSize: " + toPercent(entry.getAutoTextSize(), deviceSize.height) + ","
                    : "textSize: " + toPercent(entry.getTextSize(), deviceSize.height) + ",")
                    + "textColor: " + wrapWith(entry.getTextColorInHEX(), "\"") + ", "
                    + "bgColor: " + wrapWith(entry.getBgColorInHEX(), "\"") + " }"
                    + "],");
        }
        msg.append("]);");
        buffer.append(msg.toString());

        // multistate <- stateMap, init, noDefPrompt, noDefTextSize, noDefTextColor, noDefBgColor
        buffer.append("multistate" + idx + ".init =" + multiStateValues.size() + ";");
        buffer.append("multistate" + idx + ".setState"
                + " = stateMap" + ";");

        buffer.append("multistate" + idx + ".noDefPrompt='" + escapeScriptString(gd.getUndefinedMultistateText()) + "';");
        buffer.append("multistate" + idx + ".noDefTextSize=" + getFontPercent(deviceSize.height) + ";");
        buffer.append("multistate" + idx + ".noDefTextColor=" + wrapWith(gd.getFontColorInHEX(), "'") + ";");
        buffer.append("multistate" + idx + ".noDefBgColor=" + wrapWith(gd.getBackgroundColorInHEX(), "'") + ";");
        // Starts on the first state's id. With no states, updateValue is called with no argument.
        buffer.append("multistate" + idx + ".updateValue("
                + ((multiStateValues.size() > 0) ? multiStateValues.get(0).getId() : "")
                + ");");

        HtmlPageGenerator.appendVisibilityCondition(buffer, this, "MultistateDisplay", "multistate" , idx);

        HtmlPageGenerator.appendLabelText(buffer, this, "multistate", idx);

        // border <- style, color, thickness
        if (!gd.getBorderStyle().equals(noneText) && gd.getColorBorder() != null) {
            buffer.append("multistate" + idx + ".borderStyle" + "='" + gd.getBorderStyle() + "';");
            buffer.append("multistate" + idx + ".borderColor" + "='" + gd.getBorderColorInHEX() + "';");
            buffer.append("multistate" + idx + ".borderThickness" + "=" + gd.getBorderThickness() + ";");
        }

        // shadow
        buffer.append("multistate" + idx + ".setShadow("
                + gd.getIncludeShadow() + ", "
                + (300.0 / deviceSize.width) + ", " + (300.0 / deviceSize.height) +
                ");");

        // Without a status tag, no value map, listener or subscription is written.
        if (getSelectedStatusReadTagList() != null && getSelectedStatusReadTagList().length > 0) {
            buffer.append("let tagValueMap" + idx + " = new Map ([");
            HtmlPageGenerator.appendTagValues(buffer, this, false, 3);
            buffer.append("]);");
            buffer.append("multistate" + idx + ".listenerTag = "
                    + "'" + HtmlPageGenerator.encodeTagName(getSelectedStatusReadTagList()[0]) + "';");
            buffer.append("Updater.subscribe(multistate" + idx + ".callbackFunc, "
                    + "[...tagValueMap" + idx + ".keys()]);");
        }

        buffer.append("</script>");
    }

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
        // white-space follows word wrap: normal lets the browser wrap, nowrap keeps one line.
        buffer.append(
                "<div id=\"mulitistateDiv" + idx + "\" class=\"multistateContainer\""
                        + " style='z-index: " + zIndex + "; white-space: "+ (getGadgetData().getWordWrap() ? "normal" : "nowrap") + "'></div>"
        );
    }
}
