/*
 * Provides the text clock gadget, which shows the current time in the editor and exports a script
 * that builds a `DigitalClock1` object on the page. `getDateFormatter` picks the time, date or
 * date-time format string from the gadget data and turns it into a `SimpleDateFormat` pattern.
 * That pattern is cached in a static map shared by every instance. `paint` and `getScaledFontSize`
 * both format `new Date()` with it, so the editor preview and its auto font size follow the chosen
 * format. The exported script gets the raw format string, not the converted Java pattern.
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DigitalClockGadget extends GadgetBase
{
    private TagDataTypeMap dataModel;
    /**
     * Shared by all clock instances and never cleared. Keys are the format string plus `"24"` in
     * 24-hour mode, e.g. `"hh:mm"` and `"hh:mm24"` hold separate formatters.
     */
    private static Map<String, DateFormat> formatCache = new HashMap<String, DateFormat>();
    
    protected DigitalClockGadget(Point logicalLocation, GadgetLibrary.GadgetType gadgetType)
    {
        super(logicalLocation, gadgetType);
        userProperties.add(GadgetProperty.VISIBLE);
        userProperties.add(GadgetProperty.FONT_COLOR);
        userProperties.add(GadgetProperty.FONT_SIZE_HANDLING);
        userProperties.add(GadgetProperty.FONT_NAME);
        userProperties.add(GadgetProperty.BACKGROUND_COLOR);
        userProperties.add(GadgetProperty.BORDER_STYLE);
        userProperties.add(GadgetProperty.BORDER_COLOR);
        userProperties.add(GadgetProperty.BORDER_THICKNESS);
        userProperties.add(GadgetProperty.INCLUDE_SHADOW);
        userProperties.add(GadgetProperty.WIDTH);
        userProperties.add(GadgetProperty.HEIGHT);
        userProperties.add(GadgetProperty.X_COORDINATE);
        userProperties.add(GadgetProperty.Y_COORDINATE);
        userProperties.add(GadgetProperty.WORD_WRAP);
        userProperties.add(GadgetProperty.USE_HMI_TIME);
        userProperties.add(GadgetProperty.TIME_AND_DATE_STYLES);

        allowRotation = false;
        setDefaultSize(GadgetDefaults.CLOCK_DIGITAL.defaultSize);
        setMinimumSize(GadgetDefaults.CLOCK_DIGITAL.minimumSize);
        // `BOOLEAN_IN` spec; `accepts` and `getTagNames` both read it.
        dataModel = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false);

        // Defaults are white text on black, no shadow, the month-day-year date-time format and no
        // border.
        getGadgetData().setColorFont(Color.WHITE);
        getGadgetData().setColorBackground(Color.BLACK);
        getGadgetData().setIncludeShadow(false);
        getGadgetData().setDateTimeFormat(mmddyyHhmmFormat);
        getGadgetData().setBorderStyle(noneText);
        getGadgetData().setColorBorder(Color.BLACK);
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
    public double getScaledFontSize(double workspaceZoom)
    {
        GadgetData data = getGadgetData();
        // Bold and italic flags are OR-ed, so with both set the style is `BOLD|ITALIC`.
        int style = (data.getBold() ? Font.BOLD : Font.PLAIN) | (data.getItalic() ? Font.ITALIC : Font.PLAIN);

        // Without word wrap the size is fitted to the width of one formatted line. With wrap it
        // uses `fitFontSize` with the same 12.0 that `paint` passes to `wrapText`.
        if(!data.getWordWrap())
            return fitFontToWidth(getDateFormatter().format(new Date()), data.getFontName(), style, workspaceZoom);
        else
            return fitFontSize(getDateFormatter().format(new Date()), data.getFontName(), style, workspaceZoom, 12.0);
    }
    
    protected DateFormat getDateFormatter()
    {
        GadgetData data = getGadgetData();
        
        String timeDateStyle = data.getTimeDateStyle();
        // Time-only picks the time format, date-only picks the date format, and any other style
        // falls back to the date-time format.
        String formatString = timeDateStyle.equals(GadgetBase.timeOnlyText) ? data.getTimeFormat() :
                    timeDateStyle.equals(GadgetBase.dateOnlyText) ? data.getDateFormat() : data.getDateTimeFormat();
        // The 24-hour flag is part of the key because it changes the pattern, even though the
        // format string itself is the same.
        String cacheKey = formatString + (data.isTwentyFourHourFormat() ? "24" : "");
        
        // A formatter is built only the first time a key is seen; later calls reuse the cached
        // instance.
        if (!formatCache.containsKey(cacheKey))
        {
            String javaFormatString = null;
            if (timeDateStyle.equals(GadgetBase.timeOnlyText)) 
            {
                // Time formats are lowercased, e.g. `"HH:MM"` becomes `"hh:mm"`, where `mm` is
                // minutes and `hh` is 12-hour hours in `SimpleDateFormat`.
                javaFormatString = formatString.toLowerCase();
            } else if (timeDateStyle.equals(GadgetBase.dateOnlyText)) 
            {
                // Only `Y` and `D` are lowercased, so the month letters stay upper case, e.g.
                // `"MM/DD/YYYY"` becomes `"MM/dd/yyyy"`.
                javaFormatString = formatString.replaceAll("Y", "y").replaceAll("D", "d");
            } else if (timeDateStyle.equals(GadgetBase.dateAndTimeText)) 
            {
                // The string is split on spaces; the first part is treated as the date and the
                // second as the time, e.g. `"MM/DD/YY HH:MM"` becomes `"MM/dd/yy hh:mm"`.
                String[] components = formatString.split(" ");
                javaFormatString = components[0].replaceAll("Y", "y").replaceAll("D", "d") + " " + components[1].toLowerCase();
            }

            if (data.isTwentyFourHourFormat()) 
            {
                // 24-hour mode switches every `h` to `H`, e.g. `"hh:mm"` becomes `"HH:mm"`.
                javaFormatString = javaFormatString.replaceAll("h", "H");
            }
            SimpleDateFormat formatter = new SimpleDateFormat(javaFormatString);
            formatCache.put(cacheKey, formatter);
        }
        return formatCache.get(cacheKey);
    }

    @Override
    public double getFontOffset()
    {
        return -8.0;
    }

    @Override
    public String[] getTagNames()
    {
        return tagNamesFor(getTagSpec());
    }

    @Override
    public void paint(Graphics2D g2d, Rectangle bounds, double workspaceZoom, boolean antiAlias)
    {
        GadgetData data = getGadgetData();
        Point baseline;

        // A fixed size is scaled by zoom, e.g. 14 at zoom 1.5 gives 21.0.
        double fontSize = data.isAutoFontSize() ? getScaledFontSize(workspaceZoom) : (double) data.getFontSize() * workspaceZoom;

        // Drawn with `Font.PLAIN`; the size is truncated, so 21.7 becomes 21.
        Font font = new Font(data.getFontName(), Font.PLAIN, (int)(float)fontSize);
        Color color = data.getColorFont();
        g2d.setFont(font);
        FontMetrics fontMetrics = g2d.getFontMetrics();
        
        String startingText = getDateFormatter().format(new Date());
        String text[] = null;

        // Wrapping splits the formatted time into lines that fit `bounds.width`; otherwise it
        // stays as a single line.
        if(data.getWordWrap())
            text = wrapText(startingText, fontMetrics, bounds.width, 12.0);
        else text = new String[]{startingText};

        // Shadow, background and border are painted before the text so the text lands on top.
        paintShadow(g2d, bounds, workspaceZoom);
        paintBackground(g2d, bounds);
        paintBorder(g2d, bounds);

        if (color != null)
        {
            g2d.setColor(color);
            // The block starts at half the height and moves up by half its total height. Example:
            // height 60 with 2 lines of 16 gives `y` = 30 - 16 = 14.
            baseline = new Point(6, bounds.height / 2);     // magic # 6 for border.
            baseline.y -= text.length * fontMetrics.getHeight() / 2;
            
            for(int i = 0; i < text.length; ++i)
            {
                int stringWidth = fontMetrics.stringWidth(text[i]);
                //calculate X
                int modifiedBound = bounds.width - 6;
                int modifiedWidth = modifiedBound / 2 - stringWidth / 2;
                //calculate Y
                int currentLineHeight = fontMetrics.getHeight() * (i + 1);
                int textY = currentLineHeight - fontMetrics.getDescent();
                
                g2d.drawString(text[i], bounds.x + modifiedWidth + baseline.x, bounds.y + baseline.y + textY);
            }
        }
    }

    @Override
    protected void appendScript(StringBuffer html, Rectangle2D.Double gadgetBounds, int id, Dimension workspaceImageSize)
    {
        GadgetData data = getGadgetData();
        
        html.append("<script type=module>");
        html.append("import Updater from '../tagcode/common/updater.js';");

        html.append("import {DigitalClock1} from'../" + getJsObjectResource() + "';");
        // The element id `'clockDDiv' + id` must match the div written by `appendDivs`.
        html.append("let digitalClock" + id + " = new DigitalClock1(" + " 'clockDDiv" + id + "', " + gadgetBounds.x + ", " + gadgetBounds.y + ", " + gadgetBounds.width + ", " + gadgetBounds.height + ");");

        if (hasForwardPage())
        {
            html.append("digitalClock" + id + ".setHyperlink('" + formatForURL(data.getForwardPageURL()) + ".html'" + ", '" + data.getAction() + "', " + data.getBehaviorPressTime().intValue() * 1000 + ");");
        }

        html.append("digitalClock" + id + ".useHmiTime = " + data.isUseHmiTime() + ";");
        html.append("digitalClock" + id + ".useTwentyFourHour = " + data.isTwentyFourHourFormat() + ";");
        html.append("digitalClock" + id + ".useWordWrap = " + data.getWordWrap() + ";");
        String timeDateStyle = data.getTimeDateStyle();
        html.append("digitalClock" + id + ".formatType = '" + timeDateStyle + "';");
        // The raw format string for the chosen style is sent; a style matching none of the three
        // emits no `formatString`.
        if (timeDateStyle.equals(GadgetBase.dateOnlyText)) 
        {
            html.append("digitalClock" + id + ".formatString = '" + data.getDateFormat() + "';");
        } else if (timeDateStyle.equals(GadgetBase.timeOnlyText)) 
        {
            html.append("digitalClock" + id + ".formatString = '" + data.getTimeFormat() + "';");
        } else if (timeDateStyle.equals(GadgetBase.dateAndTimeText)) 
        {
            html.append("digitalClock" + id + ".formatString = '" + data.getDateTimeFormat() + "';");
        }
        
        html.append("digitalClock" + id + ".fontName = '" + data.getFontName() + "';");
        // The font size is expressed as a percentage relative to the workspace image height, not
        // in pixels.
        html.append("digitalClock" + id + ".fontSize = '" + getFontPercent(workspaceImageSize.height) + "';");
        html.append("digitalClock" + id + ".fontColor = " + wrapWith(data.getFontColorInHEX(), "'") + ";");
        html.append("digitalClock" + id + ".backgroundColor = '" + data.getBackgroundColorInHEX() + "';");
        double zoom = 300.0;
        // Shadow scales are 300 divided by the image size, e.g. an image width of 1200 gives an
        // `xscale` of 0.25.
        double xscale = zoom / workspaceImageSize.width;
        double yscale = zoom / workspaceImageSize.height;
        html.append("digitalClock" + id + ".setShadow(" + data.getIncludeShadow() + ", " + xscale + ", " + yscale + ");");

        // Border settings are written only when a style other than none is chosen and a border
        // color exists.
        if (!data.getBorderStyle().equals(GadgetBase.noneText) && data.getColorBorder() != null)
        {
            html.append("digitalClock" + id + ".borderStyle = '" + data.getBorderStyle() + "';");
            html.append("digitalClock" + id + ".borderColor = '" + data.getBorderColorInHEX() + "';");
            html.append("digitalClock" + id + ".borderThickness = " + data.getBorderThickness() + ";");
        }
        // Subscribes the clock's callback to its own `defaultTags`, not to any tag chosen in this
        // gadget.
        html.append("Updater.subscribe(digitalClock" + id + "._callBackFunction, digitalClock" + id + ".defaultTags);");
        HtmlPageGenerator.appendVisibilityCondition(html, this, "DigitalClock1", "digitalClock", id);
        // `init` runs after all settings and the visibility condition have been assigned.
        html.append("digitalClock" + id + ".init();");
        HtmlPageGenerator.appendLabelText(html, this, "digitalClock", id);
        html.append("</script>");
    }

    @Override
    protected void appendDivs(StringBuffer html, int id, int zIndex)
    {
        // Uses the same `clockDDiv` id prefix as the round clock, plus a `clock` class.
        html.append("<div id=\"clockDDiv" + id + "\" class=\"clock\" style='z-index: "+zIndex+";'></div>");
    }
}
