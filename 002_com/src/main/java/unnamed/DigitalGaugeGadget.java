/*
 * Provides the numeric readout gadget: a value drawn in a digital-style font with an optional
 * label placed above, below, left or right of it. A static block loads the font once per class
 * from the provisioning folder and falls back to 12-point Arial if the file can't be read or
 * parsed. `paint` draws the label, shrinks a copy of the bounds to leave room for it, then centres
 * placeholder digits in the remaining area. `appendScript` emits the same label and value settings
 * for a `DigitalGauge` object. For top or bottom labels, both methods shrink the value text by 0.9
 * and the label by 0.3.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;

public class DigitalGaugeGadget extends GadgetBase
{
    private TagDataTypeMap dataModel;
    /**
     * Public, static and assigned only in the static block, so every gauge shares one font object;
     * sizes are applied per paint with `deriveFont`.
     */
    public static Font digitalFont;

    static
    {
        try
        {
            // The font file path is built from the provisioning folder, so that folder must hold
            // `fonts/` with the file when this class loads.
            digitalFont = Font.createFont(Font.TRUETYPE_FONT, new File(AdcSystem.getProvisionFilesFolder()+"/fonts/" + "digital-7-italic.ttf"));
        }
        catch (FontFormatException e)
        {
            AppLogger.logError(e);
            // On a bad font file the error is logged and a plain 12-point Arial is used instead,
            // so painting still works.
            digitalFont =  new Font("Arial", Font.PLAIN, 12);
        }
        catch (IOException e)
        {
            AppLogger.logError(e);
            digitalFont =  new Font("Arial", Font.PLAIN, 12);
        }
    }

    protected DigitalGaugeGadget(Point logicalLocation, GadgetLibrary.GadgetType gadgetType)
    {
        super(logicalLocation, gadgetType);

        userProperties.add(GadgetProperty.GAUGE_LABEL_TEXT_OPTIONS);
        userProperties.add(GadgetProperty.VISIBLE);
        userProperties.add(GadgetProperty.STATUS_READ_TAGS);
        userProperties.add(GadgetProperty.FOREGROUND_COLOR);
        userProperties.add(GadgetProperty.FONT_SIZE_HANDLING);
        userProperties.add(GadgetProperty.WIDTH);
        userProperties.add(GadgetProperty.HEIGHT);
        userProperties.add(GadgetProperty.X_COORDINATE);
        userProperties.add(GadgetProperty.Y_COORDINATE);

        setDefaultSize(GadgetDefaults.DIGITAL_GAUGE.defaultSize);
        setMinimumSize(GadgetDefaults.DIGITAL_GAUGE.minimumSize);
        allowRotation = false;

        // Numeric spec; `accepts`, `getTagNames` and `getAnalogInputOptions` all use it.
        dataModel = new TagDataTypeMap(DataArrayKind.NUMBER_ALL, false);
        getGadgetData().setColorForeground(Color.BLACK);
    }

    @Override
    public TagDataTypeMap getTagSpec()
    {
        return dataModel;
    }

    @Override
    public boolean accepts(int dataType)
    {
        return getTagSpec().containsType(dataType);
    }

    @Override
    public String[] getTagNames()
    {
        return tagNamesFor(getTagSpec());
    }

    @Override
    public String[] getAnalogInputOptions()
    {
        return tagNamesFor(getTagSpec());
    }

    @Override
    public double getFontOffset()
    {
        return 0;
    }

    @Override
    public void paint(Graphics2D g2d, Rectangle bounds, double workspaceZoom, boolean antiAlias)
    {
        GadgetData data = getGadgetData();
        String position = data.getTextPosition();
        // `fit` is true for top or bottom labels. It scales only automatic sizes, e.g. auto value
        // 40 gives 36 and auto label 40 gives 12; fixed sizes are just multiplied by zoom.
        boolean fit = position.equals(GadgetBase.topAlignText) || position.equals(GadgetBase.bottomAlignText);
        float fontSize = (float) (data.isAutoFontSize() ? getScaledFontSize(workspaceZoom) * (fit ? 0.9f : 1) : data.getFontSize() * workspaceZoom);
        // The label font size uses the off-text size settings.
        float labelFontSize = (float) (data.isAutoOffFontSize() ? getScaledOffFontSize(workspaceZoom) * (fit ? 0.3f : 1) : data.getOffTextFontSize() * workspaceZoom);
        Font font = digitalFont.deriveFont(fontSize);
        Font labelFont = new Font(data.getOffTextFontName(), Font.PLAIN, (int) (labelFontSize));
        String label = data.getLabel();
        g2d.setFont(labelFont);
        Color color = data.getColorLabel();
        FontMetrics fontMetrics = g2d.getFontMetrics();

        //label position
        Point labelPosition = centerTextPoint(bounds, fontMetrics, data.getLabel());
        // A copy, so shrinking it to exclude the label never changes the caller's `bounds`. If no
        // label is drawn, the value is centred in the full bounds.
        Rectangle boundsModCopy = new Rectangle(bounds);
        //draw label
        if (label != null && label.length() > 0)
        {
            if (color != null)
            {
                int baselineX = labelPosition.x;
                int baselineY = labelPosition.y;

                if (position.equals(GadgetBase.topAlignText))
                {
                    // Top: the baseline sits one text height below the top edge and the value area
                    // drops by the same amount. Example: ascent 10 and descent 3 give a baseline
                    // at y+13 and an area 13 shorter.
                    int textHeight = fontMetrics.getAscent() + fontMetrics.getDescent();
                    baselineY = bounds.y + textHeight;
                    boundsModCopy.y += textHeight;
                    boundsModCopy.height -= textHeight;
                } else if (position.equals(GadgetBase.bottomAlignText))
                {
                    // Bottom: the baseline sits 10 pixels above the bottom edge, and the value
                    // area loses the text height plus 5.
                    baselineY = bounds.y + bounds.height - 10;
                    boundsModCopy.height -= fontMetrics.getAscent() + fontMetrics.getDescent() + 5;
                } else if (position.equals(GadgetBase.leftAlignText))
                {
                    // Left: the label starts at the left edge and the value area starts after the
                    // label's width.
                    int stringWidth = fontMetrics.stringWidth(label);
                    baselineX = bounds.x;
                    boundsModCopy.x += stringWidth;
                    boundsModCopy.width -= stringWidth;
                }else if (position.equals(GadgetBase.rightAlignText))
                {
                    int stringWidth = fontMetrics.stringWidth(label);
                    // Right: the label ends flush with the right edge and the value area loses its
                    // width on that side.
                    baselineX = (bounds.x + bounds.width - stringWidth);
                    boundsModCopy.width -= stringWidth;
                }
                g2d.setColor(color);
                g2d.drawString(label, baselineX, baselineY);
            }
        }

        // The editor shows fixed sample digits rather than a live tag value.
        String value = "0123456";
        Color foreground = data.getColorForeground();
        g2d.setFont(font);
        fontMetrics = g2d.getFontMetrics();
        Point baseline = centerTextPoint(boundsModCopy, fontMetrics, value);
        g2d.setColor(foreground);
        // The centred baseline is pushed down by the descent before drawing the digits.
        int baseline_y = baseline.y + fontMetrics.getDescent();
        g2d.drawString(value, baseline.x, baseline_y);
    }

    @Override
    protected void appendScript(StringBuffer html, Rectangle2D.Double gadgetBounds, int id, Dimension workspaceImageSize)
    {
        GadgetData data = getGadgetData();
        html.append("<script type=module>");
        html.append("import Updater from '../tagcode/common/updater.js';");
        html.append("import {DigitalGauge} from'../" + getJsObjectResource() + "';");
        
        String position = data.getTextPosition();
        boolean fit = position.equals(GadgetBase.topAlignText) || position.equals(GadgetBase.bottomAlignText);
        // Unlike `paint`, the 0.3 and 0.9 factors here apply whether or not auto sizing is on,
        // e.g. a label percent of 10 becomes 3.
        float labelFontSize = getOffFontPercent(workspaceImageSize.height) * (fit ? 0.3f : 1);
        float fontSize = getFontPercent(workspaceImageSize.height) * (fit ? 0.9f : 1);
        String label = data.getLabel();
        
        html.append("var digitalGauge" + id + " = new DigitalGauge(" + "'digitalGaugeDiv" + id + "'," + gadgetBounds.x + ", " + gadgetBounds.y + ", " + gadgetBounds.width + ", " + gadgetBounds.height + ");");
        // The label is escaped so quotes or markup in it stay inside the single-quoted JS string.
        html.append("digitalGauge" + id + ".label = '" + escapeForScriptString(label) + "';");
        html.append("digitalGauge" + id + ".labelColor = '" + data.getLabelColorInHEX() + "';");
        html.append("digitalGauge" + id + ".labelTextSize = " + (labelFontSize)+ ";");
        html.append("digitalGauge" + id + ".labelFontName = '" + data.getOffTextFontName() + "';");
        // The position is sent upper-cased, e.g. `top` becomes `TOP`.
        html.append("digitalGauge" + id + ".labelPosition = '" + data.getTextPosition().toUpperCase() + "';");
        html.append("digitalGauge" + id + ".gaugeColor ='" + data.getForegroundColorInHEX() + "';");
        html.append("digitalGauge" + id + ".gaugeTextSize = " + (fontSize) + ";");

        if (hasForwardPage())
        {
            html.append("digitalGauge" + id + ".setHyperlink('" + formatForURL(data.getForwardPageURL()) + ".html'" + ", '" + data.getAction() + "', " + data.getBehaviorPressTime().intValue() * 1000 + ");");
        }
        HtmlPageGenerator.appendVisibilityCondition(html, this, "DigitalGauge", "digitalGauge", id);
        // Only the first status read tag is bound and subscribed; with none, the gauge renders
        // with no tag subscription.
        if (data.hasSelectedStatusReadTag()){
            html.append("digitalGauge" + id + ".gaugeTag ='" + HtmlPageGenerator.encodeTagName(data.getSelectedStatusReadTagList()[0]) + "';");
            html.append("Updater.subscribe(digitalGauge" + id + "._callbackFunc, ["
                    + "'" + HtmlPageGenerator.encodeTagName(data.getSelectedStatusReadTagList()[0]) + "']");
            html.append(");\t");
        }
        html.append("digitalGauge" + id + ".render();");
        html.append("</script>");
    }

    @Override
    protected void appendDivs(StringBuffer html, int id, int zIndex)
    {
        html.append(" <div id=\"digitalGaugeDiv" + id + "\" style='z-index: " + zIndex + ";'></div>");
    }

    private static String escapeForScriptString(String text)
    {
        String value = text == null ? "" : text;
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029')
            {
                sb.append(String.format("\\u%04x", (int) c));
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
