/*
 * Renders a design-time preview of an alarm table, and writes the HTML divs and module script that
 * build the live table in a generated page. paint draws a header band, the table body, one header
 * cell per enabled GadgetData column flag, a trailing acknowledge column and an ACK ALL button.
 * The header labels go through drawTwoLineCell and drawCenteredCell. appendDivs writes the
 * alarmDiv and ackDiv elements whose ids appendScript passes to the AlarmTable constructor, so
 * both calls must use the same index. The same column flags that shape the preview also decide the
 * categories list handed to the script.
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
import java.awt.geom.Rectangle2D;

public class AlarmTableGadget extends GadgetBase {

    // Define the column header colors
    private static final Color HEADER_COLOR = new Color(221, 221, 221);
    /**
     * Background of the table body inside the margins; the top band and the column header strip
     * are painted with HEADER_COLOR instead.
     */
    private static final Color CELL_COLOR = new Color(241, 241, 241);

    /**
     * Binding spec for integer input tags, built once in the constructor and returned by
     * getTagSpec, so accepts and getTagNames read the same map.
     */
    private TagDataTypeMap valueBinding;

    /**
     * Sets the editable properties, the default and minimum size, a table font size of 10 and the
     * tag binding before any paint or script call reads them.
     */
    public AlarmTableGadget(Point location, GadgetLibrary.GadgetType type) {
        super(location, type);
        userProperties.add(GadgetProperty.LABEL_TEXT);
        userProperties.add(GadgetProperty.TABLE_FONT_SIZE);
        userProperties.add(GadgetProperty.TOGGLEABLE);
        userProperties.add(GadgetProperty.DETAIL_MODE);
        userProperties.add(GadgetProperty.VISIBLE);
        userProperties.add(GadgetProperty.TOUCHABLE);
        userProperties.add(GadgetProperty.ALARM_COLUMNS);
        userProperties.add(GadgetProperty.WIDTH);
        userProperties.add(GadgetProperty.HEIGHT);
        userProperties.add(GadgetProperty.X_COORDINATE);
        userProperties.add(GadgetProperty.Y_COORDINATE);
        setDefaultSize(GadgetDefaults.ALARM_TABLE.defaultSize);
        setMinimumSize(GadgetDefaults.ALARM_TABLE.minimumSize);
        getGadgetData().setFontSize(10);
        valueBinding = new TagDataTypeMap(DataArrayKind.INTEGER_IN, false);
        // We do not allow rotation on this gadget
        allowRotation = false;
    }

    @Override
    public TagDataTypeMap getTagSpec() {
        return valueBinding;
    }

    @Override
    public boolean accepts(int forcedDataType) {
        // A forced data type is accepted only when the integer-input binding map contains it.
        return getTagSpec().containsType(forcedDataType);
    }

    @Override
    public String[] getTagNames() {
        return tagNamesFor(getTagSpec());
    }

    /**
     * Every size below is a base pixel value multiplied by zoom and truncated to int; at zoom 1.5
     * the margin is 4 and a cell is 18 pixels tall.
     */
    @Override
    public void paint(Graphics2D canvas, Rectangle gBounds, double zoom, boolean isSelected) {
        GadgetData gd = getGadgetData();
        boolean isTwoLine = false;
        // See if we need two-lined cells in the alarm table
        if (gd.getShowAlarmEventNumber() || gd.getShowAlarmTriggerValue() || gd.getShowAlarmCurrentValue() || gd.getShowAlarmAcknowledgedDate() || gd.getShowAlarmAcknowledgedTime()) {
            // These are exactly the columns whose labels are drawn with drawTwoLineCell, so a
            // single such column doubles the height of every header cell.
            isTwoLine = true;
        }
        // Some sizing information
        int margin = (int) (3 * zoom);
        int cellHeight = (int) (12 * zoom);
        // The band above the column headers is two cells tall, so the column row starts at
        // rAlarmTable.y + headerHeight.
        int headerHeight = cellHeight * 2;
        canvas.setFont(new Font("Arial", Font.BOLD, (int) (10 * zoom)));
        FontMetrics fm = canvas.getFontMetrics();
        // Base rectangle
        Rectangle rAlarmTable = new Rectangle(gBounds.x + margin, gBounds.y + margin, gBounds.width - 2 * margin, (int) (gBounds.height * .92) - 2 * margin);
        int actualHeight = cellHeight;
        if (isTwoLine) {
            actualHeight *= 2;
        }
        // Fill in the header background
        canvas.setColor(HEADER_COLOR);
        // Painted first over the whole gadget so the later fills cover it; what stays visible is
        // the margin frame, the top band and the button strip.
        canvas.fillRect(gBounds.x, gBounds.y, gBounds.width, gBounds.height);
        // Fill in the body background
        canvas.setColor(CELL_COLOR);
        canvas.fillRect(rAlarmTable.x, rAlarmTable.y, rAlarmTable.width, rAlarmTable.height);
        // Fill in the column background
        canvas.setColor(HEADER_COLOR);
        // The column header strip starts one margin above the column row and is one or two font
        // heights plus four margins tall; it must come after the body fill to lie on top of it.
        canvas.fillRect(rAlarmTable.x, rAlarmTable.y - margin + headerHeight, rAlarmTable.width, fm.getHeight() * (isTwoLine ? 2 : 1) + 4 * margin);
        // Coordinates for column drawing
        int x = gBounds.x + (int) (6 * zoom);
        // Despite its name, y is used as the height of every column border drawn below: one or two
        // rows of font height plus margin.
        int y = (fm.getHeight() + margin) * (isTwoLine ? 2 : 1);
        // Column units: one for the acknowledge column drawn in every case, one per enabled
        // date/time pair, three for the message, and one each for trigger value, event number and
        // current value. With only message and occurred date on, cols is 5.
        int cols = 1 + ((gd.getShowAlarmAcknowledgedDate() || gd.getShowAlarmAcknowledgedTime()) ? 1 : 0) + ((gd.getShowAlarmResolvedDate() || gd.getShowAlarmResolvedTime()) ? 1 : 0) + (gd.getShowAlarmMessage() ? 3 : 0)
                + ((gd.getShowAlarmOccuredDate() || gd.getShowAlarmOccuredTime()) ? 1 : 0) + (gd.getShowAlarmTriggerValue() ? 1 : 0) + (gd.getShowAlarmEventNumber() ? 1 : 0) + (gd.getShowAlarmCurrentValue() ? 1 : 0);
        // Range high and range low together add one column
        int rows = (gd.getShowAlarmRangeHigh() || gd.getShowAlarmRangeLow()) ? 1 : 0;
        // The range column counted in rows is added here; at a body width of 500 and 5 units each
        // unit is 100 pixels, and integer division drops any remainder.
        int colWidth = rAlarmTable.width / (cols + rows);
        // Borders are white with a stroke of 2 pixels times zoom; the cell helpers switch to black
        // only for the text and then restore this colour.
        canvas.setStroke(new BasicStroke((int) (2 * zoom)));
        canvas.setColor(Color.WHITE); // White grid lines

        /*
         * Draw in all of the enabled columns.
         * Enabled columns take up the width of 1 normal column.
         * Exception: - ShowMessage is 3
         */
        // Event Number
        if (gd.getShowAlarmEventNumber()) {
            // Each enabled column draws its border, then its label, then advances x by its width,
            // so the next column starts at its right edge.
            canvas.drawRect(x, rAlarmTable.y + headerHeight, colWidth, y);
            drawTwoLineCell(canvas, x, rAlarmTable.y + headerHeight, colWidth, actualHeight, "Event", "Number", zoom);
            x += colWidth;
        }
        // Occured Date (Date / Time)
        if (gd.getShowAlarmOccuredDate() && gd.getShowAlarmOccuredTime()) {
            // When both date and time are on they share one column, matching the single unit
            // counted in cols; otherwise at most one of the two branches below runs.
            canvas.drawRect(x, rAlarmTable.y + headerHeight, colWidth, y);
            drawCenteredCell(canvas, x, rAlarmTable.y + headerHeight, colWidth, actualHeight, "Occurred", zoom);
            x += colWidth;
        } else {
            if (gd.getShowAlarmOccuredDate()) {
                canvas.drawRect(x, rAlarmTable.y + headerHeight, colWidth, y);
                drawCenteredCell(canvas, x, rAlarmTable.y + headerHeight, colWidth, actualHeight, "Occurred", zoom);
                x += colWidth;
            }
            if (gd.getShowAlarmOccuredTime()) {
                canvas.drawRect(x, rAlarmTable.y + headerHeight, colWidth, y);
                drawCenteredCell(canvas, x, rAlarmTable.y + headerHeight, colWidth, actualHeight, "Occurred", zoom);
                x += colWidth;
            }
        }
        // Trigger Value
        if (gd.getShowAlarmTriggerValue()) {
            canvas.drawRect(x, rAlarmTable.y + headerHeight, colWidth, y);
            drawTwoLineCell(canvas, x, rAlarmTable.y + headerHeight, colWidth, actualHeight, "Trigger", "Value", zoom);
            x += colWidth;
        }
        // Message
        if (gd.getShowAlarmMessage()) {
            // The message spans three units for both its border and its centred label, matching
            // the 3 counted in cols.
            canvas.drawRect(x, rAlarmTable.y + headerHeight, colWidth * 3, y);
            drawCenteredCell(canvas, x, rAlarmTable.y + headerHeight, colWidth * 3, actualHeight, "Message", zoom);
            x += colWidth * 3;
        }
        // Current Value
        if (gd.getShowAlarmCurrentValue()) {
            canvas.drawRect(x, rAlarmTable.y + headerHeight, colWidth, y);
            drawTwoLineCell(canvas, x, rAlarmTable.y + headerHeight, colWidth, actualHeight, "Current", "Value", zoom);
            x += colWidth;
        }
        // Range
        if (gd.getShowAlarmRangeLow() && gd.getShowAlarmRangeHigh()) {
            // Range high and low share one column, the unit counted in rows.
            canvas.drawRect(x, rAlarmTable.y + headerHeight, colWidth, y);
            drawCenteredCell(canvas, x, rAlarmTable.y + headerHeight, colWidth, actualHeight, "Range", zoom);
            x += colWidth;
        } else {
            if (gd.getShowAlarmRangeHigh()) {
                canvas.drawRect(x, rAlarmTable.y + headerHeight, colWidth, y);
                drawCenteredCell(canvas, x, rAlarmTable.y + headerHeight, colWidth, actualHeight, "Range", zoom);
                x += colWidth;
            }
            if (gd.getShowAlarmRangeLow()) {
                canvas.drawRect(x, rAlarmTable.y + headerHeight, colWidth, y);
                drawCenteredCell(canvas, x, rAlarmTable.y + headerHeight, colWidth, actualHeight, "Range", zoom);
                x += colWidth;
            }
        }
        // Acknowledged Date / Time
        if (gd.getShowAlarmAcknowledgedDate() && gd.getShowAlarmAcknowledgedTime()) {
            // Whichever of date and time is on, the header shows the same two lines.
            canvas.drawRect(x, rAlarmTable.y + headerHeight, colWidth, y);
            drawTwoLineCell(canvas, x, rAlarmTable.y + headerHeight, colWidth, actualHeight, "Ack Date/", "Time", zoom);
            x += colWidth;
        } else {
            if (gd.getShowAlarmAcknowledgedDate()) {
                canvas.drawRect(x, rAlarmTable.y + headerHeight, colWidth, y);
                drawTwoLineCell(canvas, x, rAlarmTable.y + headerHeight, colWidth, actualHeight, "Ack Date/", "Time", zoom);
                x += colWidth;
            }
            if (gd.getShowAlarmAcknowledgedTime()) {
                canvas.drawRect(x, rAlarmTable.y + headerHeight, colWidth, y);
                drawTwoLineCell(canvas, x, rAlarmTable.y + headerHeight, colWidth, actualHeight, "Ack Date/", "Time", zoom);
                x += colWidth;
            }
        }
        // Resolved Date / Time
        if (gd.getShowAlarmResolvedDate() && gd.getShowAlarmResolvedTime()) {
            canvas.drawRect(x, rAlarmTable.y + headerHeight, colWidth, y);
            drawCenteredCell(canvas, x, rAlarmTable.y + headerHeight, colWidth, actualHeight, "Resolved", zoom);
            x += colWidth;
        } else {
            if (gd.getShowAlarmResolvedDate()) {
                canvas.drawRect(x, rAlarmTable.y + headerHeight, colWidth, y);
                drawCenteredCell(canvas, x, rAlarmTable.y + headerHeight, colWidth, actualHeight, "Resolved", zoom);
                x += colWidth;
            }
            if (gd.getShowAlarmResolvedTime()) {
                canvas.drawRect(x, rAlarmTable.y + headerHeight, colWidth, y);
                drawCenteredCell(canvas, x, rAlarmTable.y + headerHeight, colWidth, actualHeight, "Resolved", zoom);
                x += colWidth;
            }
        }
        // Acknowledge column
        canvas.drawRect(x, rAlarmTable.y + headerHeight, colWidth, y);
        // Button
        int buttonWidth = (int) (100 * zoom);
        // The button fills the height left below the body minus 16 pixels times zoom; at height
        // 300 and zoom 1 that is 300 - 270 - 16 = 14.
        int buttonHeight = gBounds.height - rAlarmTable.height - (int) (16 * zoom);
        int arcSize = (int) (10 * zoom);
        // The button sits 5 pixels times zoom below the body, and its right edge is 20 pixels
        // times zoom inside the body's right edge.
        Rectangle r = new Rectangle(rAlarmTable.x + rAlarmTable.width - buttonWidth - (int) (20 * zoom), rAlarmTable.y + rAlarmTable.height + (int) (5 * zoom), buttonWidth, buttonHeight);
        canvas.setColor(Color.LIGHT_GRAY);
        canvas.fillRoundRect(r.x, r.y, r.width, r.height, arcSize, arcSize);
        canvas.setColor(Color.BLACK);
        // Centred horizontally with the header font metrics; adding a quarter of the font height
        // to the middle puts the baseline a little below centre.
        canvas.drawString("ACK ALL", r.x + r.width / 2 - fm.stringWidth("ACK ALL") / 2, r.y + r.height / 2 + fm.getHeight() / 4);
    }

    /**
     * Draws a cell for the alarm table.
     * This specific method will draw two strings of information in a single cell.
     */
    private void drawTwoLineCell(Graphics2D canvas, int x, int y, int colWidth, int height, String top, String bottom, double zoom) {
        // Saves the caller's colour so the white grid colour survives the black text.
        Color oldColor = canvas.getColor();
        canvas.setColor(Color.BLACK);
        FontMetrics fm = canvas.getFontMetrics();
        // Measure out the length of both strings
        String topText = top;
        // A label wider than the cell minus 10 pixels times zoom keeps the first half of its
        // characters plus an ellipsis, cut once and not measured again; "Number" becomes "Num...".
        if (fm.stringWidth(top) > (colWidth - (int) (10 * zoom))) {
            topText = topText.substring(0, top.length() / 2) + "...";
        }
        String bottomText = bottom;
        if (fm.stringWidth(bottom) > (colWidth - (int) (10 * zoom))) {
            bottomText = bottomText.substring(0, bottom.length() / 2) + "...";
        }
        // Draw the strings in the center of the two-line rectangle
        canvas.drawString(topText, x + colWidth / 2 - fm.stringWidth(topText) / 2, y + height / 2);
        canvas.drawString(bottomText, x + colWidth / 2 - fm.stringWidth(bottomText) / 2, y + height / 2 + fm.getHeight());
        canvas.setColor(oldColor);
    }

    /**
     * Draws a cell for the alarm table.
     * This specific method will draw a single string in the center of the given rectangle.
     */
    private void drawCenteredCell(Graphics2D canvas, int x, int y, int colWidth, int height, String text, double zoom) {
        // Same save, shorten and restore steps as drawTwoLineCell, for a single label.
        Color oldColor = canvas.getColor();
        canvas.setColor(Color.BLACK);
        FontMetrics fm = canvas.getFontMetrics();
        String shownText = text;
        if (fm.stringWidth(text) > (colWidth - (int) (10 * zoom))) {
            shownText = shownText.substring(0, text.length() / 2) + "...";
        }
        // Draw the string in the center of the rectangle
        canvas.drawString(shownText, x + colWidth / 2 - fm.stringWidth(shownText) / 2, y + height / 2 + fm.getHeight() / 2);
        canvas.setColor(oldColor);
    }

    /**
     * Writes one module script that imports the updater and AlarmTable, creates the table on this
     * index's alarmDiv and ackDiv at the given bounds, copies the GadgetData settings onto it,
     * then subscribes and renders; the variable names carry the index so several tables can share
     * a page.
     */
    @Override
    protected void appendScript(StringBuffer b, Rectangle2D.Double bounds, int index, Dimension canvasSize) {
        GadgetData gd = getGadgetData();
        b.append("<script type=module>");
        b.append("import Updater from '../tagcode/common/updater.js';");
        b.append("import {AlarmTable} from'../" + getJsObjectResource() + "';");
        b.append("let alarm" + index + " = new AlarmTable('alarmDiv" + index + "', 'ackDiv" + index + "', " + bounds.x + ", " + bounds.y + ", " + bounds.width + ", " + bounds.height + ");");
        b.append("alarm" + index + ".detailRowCount = " + gd.getDetailRowCount() + ";");
        b.append("alarm" + index + ".modesCanBeToggled = " + gd.getAlarmToggleable() + ";");
        b.append("alarm" + index + ".mode = '" + (gd.getAlarmDetailMode() ? "Detail" : "Summary") + "';");
        b.append("alarm" + index + ".fontSize = '" + gd.getTableFontSize() + "';");
        // Backslashes are escaped before quotes, so the backslash added for a quote is not doubled
        // again; a null label becomes the text null through String.valueOf.
        b.append("alarm" + index + ".tableTitle = '" + String.valueOf(gd.getLabel()).replace("\\", "\\\\").replace("'", "\\'") + "';");
        if (hasForwardPage()) {
            // The press time is multiplied by 1000 before it is passed to setHyperlink.
            b.append("alarm" + index + ".setHyperlink('" + formatForURL(gd.getForwardPageURL()) + ".html', '" + gd.getAction() + "', " + gd.getBehaviorPressTime().intValue() * 1000 + ");");
        }
        HtmlPageGenerator.appendVisibilityCondition(b, this, "AlarmTable", "alarm", index);
        HtmlPageGenerator.appendEnableCondition(b, this, "AlarmTable", "alarm", index);
        b.append("let catObject" + index + " = [");
        // Each category after acknowledged date is written with a leading comma and space;
        // catStart records where the list begins so a leading separator can be removed below.
        int catStart = b.length();
        if (gd.getShowAlarmAcknowledgedDate())
            b.append("'ackDate'");
        if (gd.getShowAlarmAcknowledgedTime())
            b.append(", 'ackTime'");
        if (gd.getShowAlarmResolvedDate())
            b.append(", 'resDate'");
        if (gd.getShowAlarmResolvedTime())
            b.append(", 'resTime'");
        if (gd.getShowAlarmMessage())
            b.append(", 'message'");
        if (gd.getShowAlarmOccuredDate())
            b.append(", 'occuredDate'");
        if (gd.getShowAlarmOccuredTime())
            b.append(", 'occuredTime'");
        if (gd.getShowAlarmTriggerValue())
            b.append(", 'val'");
        if (gd.getShowAlarmEventNumber())
            b.append(", 'EventNum'");
        if (gd.getShowAlarmCurrentValue())
            b.append(", 'presentValue'");
        if (gd.getShowAlarmRangeHigh())
            b.append(", 'rangeHigh'");
        if (gd.getShowAlarmRangeLow())
            b.append(", 'rangeLow'");
        // If acknowledged date was off, the first entry starts with ", " and those two characters
        // are deleted; with only message and rangeLow on, the list becomes 'message', 'rangeLow'.
        // With no flags on, the array stays empty.
        if (b.length() > catStart && b.charAt(catStart) == ',')
            b.delete(catStart, catStart + 2);
        b.append("];");
        b.append("alarm" + index + ".categories=catObject" + index + ";");
        // Subscribes the table's callbackFunc with a one-element list holding an empty string,
        // then renders it.
        b.append("Updater.subscribeAlarms(alarm" + index + ".callbackFunc, ['']);");
        b.append("alarm" + index + ".render();");
        b.append("</script>");
    }

    @Override
    protected void appendDivs(StringBuffer html, int index, int zOrder) {
        // These ids must match the ones passed to the AlarmTable constructor in appendScript; both
        // divs take the same z-index.
        html.append("<div id=\"alarmDiv" + index + "\" style='z-index: " + zOrder + ";'></div>");
        html.append("<div id=\"ackDiv" + index + "\" style='z-index: " + zOrder + ";'></div>");
    }
}
