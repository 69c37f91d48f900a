/*
 * Provides an analog clock gadget: a design-time preview painted from the machine's current time,
 * plus the div and module script that create the live clock in a generated page. Hand, tick and
 * font colours, the background and the font size come from GadgetData. getScaledFontSize derives
 * an automatic font size from the gadget height, and both paint and appendScript use it.
 * appendDivs writes the clockADiv element whose id appendScript passes to the AnalogClock
 * constructor, so both must use the same index.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * AnalogClockGadget is an analog clock gadget
 * providing all basic functionality of an analog clock.
 */
public class AnalogClockGadget extends GadgetBase {
    /**
     * Binding spec for boolean input tags, built in the constructor and returned by getTagSpec.
     */
    private TagDataTypeMap valueBinding;

    /**
     * The point argument goes straight to the base constructor. White background, black font and
     * black ticks are set as starting colours; the hand colours are left as GadgetData holds them.
     */
    protected AnalogClockGadget(Point screenSize, GadgetLibrary.GadgetType type) {
        super(screenSize, type);
        userProperties.add(GadgetProperty.VISIBLE);
        userProperties.add(GadgetProperty.FONT_COLOR);
        userProperties.add(GadgetProperty.TICK_COLOR);
        userProperties.add(GadgetProperty.HOUR_HAND_COLOR);
        userProperties.add(GadgetProperty.MINUTE_HAND_COLOR);
        userProperties.add(GadgetProperty.SECOND_HAND_COLOR);
        userProperties.add(GadgetProperty.BACKGROUND_COLOR);
        userProperties.add(GadgetProperty.FONT_SIZE_HANDLING);
        userProperties.add(GadgetProperty.WIDTH);
        userProperties.add(GadgetProperty.HEIGHT);
        userProperties.add(GadgetProperty.X_COORDINATE);
        userProperties.add(GadgetProperty.Y_COORDINATE);
        userProperties.add(GadgetProperty.USE_HMI_TIME);
        setDefaultSize(GadgetDefaults.CLOCK_ANALOG.defaultSize);
        setMinimumSize(GadgetDefaults.CLOCK_ANALOG.minimumSize);
        valueBinding = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false);

        // We do not allow rotation on this gadget
        allowRotation = false;

        // Give sample colors to the gadget
        getGadgetData().setColorBackground(Color.WHITE);
        getGadgetData().setColorFont(Color.BLACK);
        getGadgetData().setColorTick(Color.BLACK);
    }

    @Override
    public boolean hasAspectConstraint() {
        // Reports an aspect constraint for every instance.
        return true;
    }

    @Override
    public TagDataTypeMap getTagSpec() {
        return valueBinding;
    }

    @Override
    public boolean accepts(int forcedDataType) {
        return getTagSpec().containsType(forcedDataType);
    }

    @Override
    public double getFontOffset() {
        return -5;
    }

    @Override
    public double getScaledFontSize(double zoom) {
        GadgetData gd = getGadgetData();
        // Converts pixels to points at the screen resolution: 72 divided by the dots per inch.
        double CONVERT_72 = 72.0 / Toolkit.getDefaultToolkit().getScreenResolution();
        long h = Math.round(gd.getHeight() * zoom);
        // The size is a tenth of the zoomed height in points; a 200 pixel tall clock at zoom 1 on
        // a 96 dpi screen gives 0.1 * 200 * 0.75 = 15.
        return 0.1 * h * CONVERT_72;
    }

    @Override
    public String[] getTagNames() {
        return tagNamesFor(getTagSpec());
    }

    /**
     * Paints a still face showing the time at the moment of the call. Angles start at -90 degrees
     * so that zero points to 12, and because screen y grows downward they increase clockwise.
     */
    @Override
    public void paint(Graphics2D g2d, Rectangle r, double zoom, boolean highlightObject) {
        // Stroke setups
        BasicStroke str1x = new BasicStroke((int) (1 * zoom));
        BasicStroke str2x = new BasicStroke((int) (2 * zoom));

        // Tick marker parameters
        int margin = (int) (5 * zoom);
        int margin2 = margin * 2;
        int tickLarge = (int) (10 * zoom);
        int tickSmall = (int) (5 * zoom);

        GregorianCalendar currentTime = new GregorianCalendar();
        // Calendar.HOUR is the 12-hour field, 0 to 11, which fits the 30 degrees per hour used
        // below.
        double hour = currentTime.get(Calendar.HOUR);
        double min = currentTime.get(Calendar.MINUTE);
        double sec = currentTime.get(Calendar.SECOND);
        GadgetData gd = getGadgetData();
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        // The face is filled only when a background colour is set; the outline below is drawn
        // either way, one pixel outside the filled oval.
        if (gd.getColorBackground() != null) {
            g2d.setColor(gd.getColorBackground());
            g2d.fillOval(r.x + margin, r.y + margin, r.width - margin2, r.height - margin2);
        }
        g2d.setStroke(str1x);
        g2d.setColor(gd.getColorTick());
        g2d.drawOval(r.x + margin - 1, r.y + margin - 1, r.width - margin2 + 2, r.height - margin2 + 2);

        g2d.setStroke(str2x);
        Point center = new Point(r.x + r.width / 2, r.y + r.height / 2);

        // hour hand
        double hourAngle = Math.toRadians(-90 + hour * 30 + min / 60.0 * 30.0);
        // Hand lengths are fractions of half the width: 0.33 for hours, 0.75 for minutes and 0.85
        // for seconds.
        double length = (r.width / 2) * 0.33;
        double size = 16.0 * zoom;
        int polarX = (int) (center.x + length * Math.cos(hourAngle));
        int polarY = (int) (center.y + length * Math.sin(hourAngle));

        g2d.setColor(gd.getColorHourHand());
        g2d.fillOval((int) (center.x - size / 2.0), (int) (center.y - size / 2.0), (int) size, (int) size); // dot
        g2d.drawLine(center.x, center.y, polarX, polarY); // line

        // minute hand
        double minAngle = Math.toRadians(-90 + 6 * min + sec / 60.0 * 6);
        length = (r.width / 2) * 0.75;
        polarX = (int) (center.x + length * Math.cos(minAngle));
        polarY = (int) (center.y + length * Math.sin(minAngle));

        g2d.setColor(gd.getColorMinuteHand());
        g2d.drawLine(center.x, center.y, polarX, polarY);

        // second hand
        double secAngle = Math.toRadians(-90 + 6 * sec);
        length = (r.width / 2) * 0.85;
        size = 8.0 * zoom;
        polarX = (int) (center.x + length * Math.cos(secAngle));
        polarY = (int) (center.y + length * Math.sin(secAngle));

        g2d.setColor(gd.getColorSecondHand());
        g2d.fillOval((int) (center.x - size / 2.0), (int) (center.y - size / 2.0), (int) size, (int) size); // dot
        g2d.drawLine(center.x, center.y, polarX, polarY);

        // tick marker
        g2d.setStroke(str1x);
        // Ticks start just inside the outline and point inward toward the centre.
        double tickRadius = r.width / 2 - margin;
        int xText = 0;
        int yText = 0;
        int xStart = 0;
        int yStart = 0;
        int xEnd = 0;
        int yEnd = 0;
        // The label size comes from getScaledFontSize when auto sizing is on, otherwise from the
        // stored size times zoom.
        double degree = gd.isAutoFontSize() ? getScaledFontSize(zoom) : gd.getFontSize() * zoom;
        g2d.setFont(new Font("Arial", Font.PLAIN, (int) (float) degree));
        FontMetrics fontMetrics = g2d.getFontMetrics();
        for (int i = 0; i < 60; i++) {
            double angle = Math.toRadians(-90 + 6 * i);
            // Every fifth tick, one per hour, is the long one and gets a number.
            int tickAdj = (i % 5) == 0 ? tickLarge : tickSmall;
            xStart = (int) (center.x + tickRadius * Math.cos(angle));
            yStart = (int) (center.y + tickRadius * Math.sin(angle));
            xEnd = (int) (center.x + (tickRadius - tickAdj) * Math.cos(angle));
            yEnd = (int) (center.y + (tickRadius - tickAdj) * Math.sin(angle));
            g2d.setColor(gd.getColorTick());
            g2d.drawLine(xEnd, yEnd, xStart, yStart);

            // number marker
            if (i % 5 == 0) {
                g2d.setColor(gd.getColorFont());
                double fontHeight = fontMetrics.getHeight();
                // Numbers sit inward from the end of the long tick by one font height.
                xText = (int) (center.x + (tickRadius - tickAdj - (int) fontHeight) * Math.cos(angle));
                yText = (int) (center.y + (tickRadius - tickAdj - (int) fontHeight) * Math.sin(angle));
                // Tick 0 is labelled 12 and tick i shows i / 5, so tick 15 shows 3.
                String nums = i == 0 ? "12" : "" + i / 5;
                // Centred horizontally on the point and shifted down a third of the font height so
                // the digits sit near it vertically.
                g2d.drawString(nums, xText - fontMetrics.stringWidth(nums) / 2, yText + fontMetrics.getHeight() / 3);
            }
        }
    }

    /**
     * Creates the AnalogClock on this index's clockADiv with the HMI time flag as a quoted string,
     * then sets colours and font size and renders. After that it appends the label text and
     * subscribes the clock's callback to its defaultTags.
     */
    @Override
    protected void appendScript(StringBuffer sb, Rectangle2D.Double bounds, int index, Dimension canvasSize) {
        GadgetData data = getGadgetData();
        sb.append("<script type=module>");
        sb.append("import Updater from '../tagcode/common/updater.js';");
        sb.append("import {AnalogClock} from'../" + getJsObjectResource() + "';");
        sb.append("let analogClock" + index + " = new AnalogClock( 'clockADiv" + index + "', " + bounds.x + ", " + bounds.y + ", " + bounds.width + ", " + bounds.height + ", '" + data.isUseHmiTime() + "');");
        if (hasForwardPage()) {
            sb.append("analogClock" + index + ".setHyperlink('" + formatForURL(data.getForwardPageURL()) + ".html', '" + data.getAction() + "', " + data.getBehaviorPressTime().intValue() * 1000 + ");");
        }
        HtmlPageGenerator.appendVisibilityCondition(sb, this, "AnalogClock", "analogClock", index);
        sb.append("analogClock" + index + ".hourHandColor = '" + data.getHourHandColorInHEX() + "';");
        sb.append("analogClock" + index + ".minuteHandColor = '" + data.getMinuteHandColorInHEX() + "';");
        sb.append("analogClock" + index + ".secondHandColor = '" + data.getSecondHandColorInHEX() + "';");
        sb.append("analogClock" + index + ".tickColor = '" + data.getTickColorInHEX() + "';");
        // Auto font size is computed at zoom 1.0, so the page gets the unzoomed size.
        sb.append("analogClock" + index + ".fontSize = " + (data.isAutoFontSize() ? getScaledFontSize(1.0) : data.getFontSize()) + ";");
        sb.append("analogClock" + index + ".fontColor = '" + data.getFontColorInHEX() + "';");
        sb.append("analogClock" + index + ".backgroundColor = '" + data.getBackgroundColorInHEX() + "';");
        sb.append("analogClock" + index + ".render();");
        HtmlPageGenerator.appendLabelText(sb, this, "analogClock", index);
        sb.append("Updater.subscribe(analogClock" + index + "._callBackFunction, analogClock" + index + ".defaultTags);");
        sb.append("</script>");
    }

    @Override
    protected void appendDivs(StringBuffer html, int index, int zOrder) {
        // This id must match the one passed to the AnalogClock constructor in appendScript.
        html.append("<div id=\"clockADiv" + index + "\" style='z-index: " + zOrder + ";'></div>");
    }
}
