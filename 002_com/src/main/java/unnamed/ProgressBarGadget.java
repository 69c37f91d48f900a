/*
 * Progress bar gadget that draws an editor preview and exports the matching browser widget. The
 * constructor sets the editable properties, the default colors and a NUMBER_ALL tag filter, which
 * accepts, getTagNames and getAnalogInputOptions all share. paint draws the bar in the upper part
 * of the bounds and, when divisions are shown, leaves the strip below to drawDivisions;
 * getDivisionsHeight sizes that strip. appendScript writes a ProgressBar script bound to the div
 * from appendDivs and subscribes it to the selected status tags. ProgressLabelStyle maps a stored
 * label name to the numeric code the script uses and to the sample text paint shows.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.function.Function;

public class ProgressBarGadget extends GadgetBase {

    private static final Color GREEN_FILL = new Color(0, 205, 0);
    private static final Color LIGHT_GREY_FILL = new Color(217, 217, 217);
    private TagDataTypeMap tagSpec;

    /** Creates a progress bar gadget. */
    protected ProgressBarGadget(Point p, GadgetLibrary.GadgetType type) {
        super(p, type);
        for (final GadgetProperty gp : new GadgetProperty[]{
                GadgetProperty.STATUS_READ_TAGS,
                GadgetProperty.GADGET_ROTATION,
                GadgetProperty.FOREGROUND_COLOR,
                GadgetProperty.BACKGROUND_COLOR,
                GadgetProperty.VISIBLE,
                GadgetProperty.PROGRESS_MIN,
                GadgetProperty.PROGRESS_MAX,
                GadgetProperty.REVERSE_DIRECTION,
                GadgetProperty.SHOW_DIVISIONS,
                GadgetProperty.PROGRESS_LABEL_TEXT_OPTIONS,
                GadgetProperty.WIDTH,
                GadgetProperty.HEIGHT,
                GadgetProperty.X_COORDINATE,
                GadgetProperty.Y_COORDINATE
        }) {
            this.userProperties.add(gp);
        }

        setDefaultSize(GadgetDefaults.PROGRESS_BAR.defaultSize);
        setMinimumSize(GadgetDefaults.PROGRESS_BAR.minimumSize);

        // These defaults are written into gadgetData, so they are the stored colors until changed:
        // green fill, light grey background, and black on-text, off-text and division marks.
        getGadgetData().setColorForeground(GREEN_FILL);
        getGadgetData().setColorBackground(LIGHT_GREY_FILL);
        getGadgetData().setOnTextFontColor(Color.BLACK.getRGB());
        getGadgetData().setOffTextFontColor(Color.BLACK.getRGB());
        getGadgetData().setColorDivision(Color.BLACK);

        this.allowRotation = false;
        tagSpec = new TagDataTypeMap(DataArrayKind.NUMBER_ALL, false);

    }

    @Override
    public TagDataTypeMap getTagSpec() {
        return tagSpec;
    }

    @Override
    public boolean accepts(int dataType) {
        return getTagSpec().containsType(dataType);
    }

    @Override
    public String[] getAnalogInputOptions() {
        return tagNamesFor(getTagSpec());
    }

    @Override
    public String[] getTagNames() {
        return tagNamesFor(getTagSpec());
    }

    @Override
    public double getFontOffset() {
        final GadgetData gadgetData = getGadgetData();
        // With divisions shown, the offset is the negated strip height at zoom 1, plus 5. For
        // example, a font height of 15 gives 15+5+8 = 28 and an offset of -23. With divisions
        // hidden, it is a fixed -5.
        return (gadgetData.getShowDivisions()
                ? -getDivisionsHeight(new Font("Arial", Font.PLAIN, gadgetData.getDivisionFontSize()), 1.0) + 5.0
                : -5.0);
    }

    // Gets the size of any divisions
    private double getDivisionsHeight(Font font, double zoom) {
        // Strip height = font height for the value labels + 5*zoom gap to the divider + 8*zoom for
        // the major ticks, matching the offsets drawDivisions uses. For example, font height 30 at
        // zoom 2 gives 30+10+16 = 56. A new Canvas supplies FontMetrics without a Graphics
        // context. Returns 0 when divisions are hidden.
        return getGadgetData().getShowDivisions()
                ? (new Canvas().getFontMetrics(font)).getHeight() + (5.0 * zoom) + (8.0 * zoom)
                : 0;
    }

    /**
     * Renders a representation of the progress bar gadget at the stated location
     * on the passed in Graphics2D.
     *
     * @param g               the graphics object to draw on
     * @param r               the bounds to draw within
     * @param zoom            the current zoom level as a scale ratio
     * @param asScreenDisplay if this will be displayed directly on the screen
     */
    @Override
    public void paint(Graphics2D g, Rectangle r, double zoom, boolean asScreenDisplay) {
        final GadgetData gd = getGadgetData();
        final Font font = new Font("Arial", Font.PLAIN, (int) (gd.getDivisionFontSize() * zoom));
        // The label is a fixed sample from the chosen style, not a live value, matching the
        // preview's half-filled bar.
        final String toUseString = ProgressLabelStyle.fromLabel(gd.getProgressLabelStyle()).formatExample(gd);

        final boolean reverseDirection = gd.getReverseDirection();
        // Auto sizing asks getScaledFontSize for the zoom. Otherwise the on-text size is scaled,
        // so 12 at zoom 1.5 gives 18.
        double fontSize = gd.isAutoOnFontSize()
                ? getScaledFontSize(zoom)
                : gd.getOnTextFontSize() * zoom;

        // Uses previewRotation while flagged is set, otherwise the stored gadget rotation,
        // converted to radians for Graphics2D.rotate.
        double rotation = Math.toRadians(flagged
                ? (double) previewRotation
                : gd.getGadgetRotation().intValue());
        double divisionsHeight = getDivisionsHeight(font, zoom);
        // The bar gets the bounds' height minus the divisions strip, so with divisions shown the
        // bar is shorter than the gadget.
        double drawableHeight = r.getHeight() - divisionsHeight;
        final double radius = 0;

        g.setStroke(new BasicStroke((int) (1 * zoom)));
        g.setColor(gd.getColorBackground());
        // Rotation is applied only for non-screen output and is undone at the end around the same
        // center. The two calls must stay paired, or later drawing on g stays rotated.
        if (!asScreenDisplay) {
            g.rotate(rotation, r.getCenterX(), r.getCenterY());
        }
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Draws background
        if (gd.getColorBackground() != null) {
            // With radius 0 the round-rect calls draw square corners.
            g.fillRoundRect(r.x, r.y, r.width, (int) drawableHeight, (int) radius, (int) radius);
        }
        // Draws the example fill over half of the width
        if (gd.getColorForeground() != null) {
            g.setColor(gd.getColorForeground());
            // Sample fill over half the width: reversed bars fill the right half, others the left
            // half. For example, width 200 at x 10 fills 110..210 when reversed, or 10..110
            // otherwise.
            if (reverseDirection) {
                g.fillRoundRect(r.x + r.width / 2,
                        r.y,
                        r.width / 2,
                        (int) drawableHeight,
                        (int) radius,
                        (int) radius);
            } else {
                g.fillRoundRect(r.x,
                        r.y,
                        r.width / 2,
                        (int) drawableHeight,
                        (int) radius,
                        (int) radius);
            }
        }
        g.setColor(Color.GRAY);
        g.drawRoundRect(r.x,
                r.y,
                r.width,
                (int) drawableHeight,
                (int) radius,
                (int) radius);
        // Divisions are skipped when the division color is null, since drawDivisions sets that
        // color for every line and label.
        if (gd.getShowDivisions() && gd.getColorDivision() != null) {
            drawDivisions(g, r, font, drawableHeight, rotation, zoom, reverseDirection);
        }
        g.setFont(new Font(gd.getOnTextFontName(), gd.getBold() ? Font.BOLD : Font.PLAIN, (int) fontSize));
        FontMetrics fm = g.getFontMetrics();
        // Text starts centered in the bar area, excluding the divisions. "Top" or "Bottom"
        // replaces the baseline, and "Left" or "Right" replaces x with 5*zoom padding. Any other
        // alignment value keeps the centered coordinate.
        if (gd.getOnTextColorFont() != null) {
            g.setColor(gd.getOnTextColorFont());
            Point p = centerTextPoint(new Rectangle(r.x, r.y, r.width, (int) drawableHeight),
                    fm,
                    toUseString);
            int x = p.x;
            int y = p.y;
            if (gd.getOnVertFontAlignment().equals("Top"))
                y = r.y + fm.getAscent();
            else if (gd.getOnVertFontAlignment().equals("Bottom"))
                y = r.y + (int) drawableHeight - fm.getLeading() - (int) (2 * zoom);
            if (gd.getOnHorizFontAlignment().equals("Left"))
                x = r.x + (int) (5 * zoom);
            else if (gd.getOnHorizFontAlignment().equals("Right"))
                x = r.x + r.width - (int) (5 * zoom) - fm.stringWidth(toUseString);
            // When the label rotates with the object, the already rotated canvas is enough.
            // Otherwise drawRotatedText is given the rotation angle.
            if (gd.getRotateLabelWithObject())
                g.drawString(toUseString, x, y);
            else if (!gd.getRotateLabelWithObject())
                drawRotatedText(g, x, y, rotation, toUseString, fm);
        }
        if (!asScreenDisplay) {
            g.rotate(-rotation, r.getCenterX(), r.getCenterY());
        }
    }

    private void drawDivisions(Graphics2D g,
                               Rectangle r,
                               Font font,
                               double drawableHeight,
                               double rotation,
                               double zoom,
                               boolean reverseDirection) {
        GadgetData gd = getGadgetData();
        final int radius = 0;
        // The divider sits 5*zoom below the bar, the same gap getDivisionsHeight counts.
        int drawHorizontalDivider = r.y + (int) drawableHeight + (int) (5 * zoom);
        int progressMinimum = gd.getProgressMin();
        int progressMaximum = gd.getProgressMax();
        int offset = reverseDirection ? progressMaximum : progressMinimum;
        // Draws divider
        g.setColor(gd.getColorDivision());
        g.drawLine(r.x, drawHorizontalDivider, r.x + r.width, drawHorizontalDivider);

        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();

        // Draws majorDivisions + 1 major ticks, both ends included. Positions and values use
        // integer division with the multiplication done first. For example, min 0, max 100, 4
        // divisions and width 200 give ticks at 0, 50, 100, 150 and 200, labeled 0, 25, 50, 75,
        // 100, or 100 down to 0 when reversed. majorDivisions must be above zero, or the first
        // position throws ArithmeticException.
        for (int i = 0; i < gd.getMajorDivisions() + 1; i++) {
            int start = r.x + i * r.width / gd.getMajorDivisions();
            int currentValue = reverseDirection
                    ? progressMaximum - i * (progressMaximum - progressMinimum) / gd.getMajorDivisions()
                    : progressMinimum + i * (progressMaximum - progressMinimum) / gd.getMajorDivisions();
            // Draws major division tick
            g.setColor(gd.getColorDivision());
            g.drawLine(start,
                    drawHorizontalDivider,
                    start,
                    drawHorizontalDivider + (int) (8 * zoom));
            // Draws division value
            g.setColor(gd.getColorDivision());
            // Each label is centered on its tick, with its baseline one font height below the
            // 8*zoom tick.
            if (gd.getRotateLabelWithObject())
                g.drawString(currentValue + "",
                        start - fm.stringWidth(currentValue + "") / 2,
                        drawHorizontalDivider + (int) (8 * zoom) + fm.getHeight());
            else
                drawRotatedText(g,
                        start - fm.stringWidth(currentValue + "") / 2,
                        drawHorizontalDivider + (8 * zoom) + fm.getHeight(),
                        rotation,
                        currentValue + "",
                        fm);
            // No minor ticks follow the last major tick. Within each segment, j runs from 1 to
            // minorDivisions-1, so 5 minor divisions draw 4 ticks of 4*zoom; in a 50-wide segment
            // they fall at 10, 20, 30 and 40.
            if (i < gd.getMajorDivisions()) // Minor ticks
            {
                // Draws minor ticks
                for (int j = 1; j < gd.getMinorDivisions(); j++) {
                    g.setColor(gd.getColorDivision());
                    g.drawLine(start + j * (r.width / gd.getMajorDivisions()) / gd.getMinorDivisions(),
                            drawHorizontalDivider,
                            start + j * (r.width / gd.getMajorDivisions()) / gd.getMinorDivisions(),
                            drawHorizontalDivider + (int) (4 * zoom));
                }
            }
        }
    }

    /**
     * Appends this gadget's HTML for each ProgressBarGadget to the given StringBuffer.
     *
     * @param sb        - StringBuffer that the HTML will be appended to
     * @param r         - Rectangle that represents the bounding rectangle of the object
     * @param gadgetId  - The gadget Id associated with the object
     * @param pageSize  - The size of the HTML page
     */
    @Override
    protected void appendScript(StringBuffer sb, Rectangle2D.Double r, int gadgetId, Dimension pageSize) {
        GadgetData gd = getGadgetData();
        // Measured at zoom 1 with the unscaled font size and against the gadget's own bounds
        // rather than r, so the percentages below are relative to the gadget height.
        double divisionHeight = getDivisionsHeight(new Font("Arial", Font.PLAIN, gd.getDivisionFontSize()),
                1.0);
        double drawableHeight = getBounds().height - divisionHeight;

        sb.append("<script type=module>");
        sb.append("import Updater from '../tagcode/common/updater.js';");
        sb.append("import {ProgressBar} from'../" + getJsObjectResource() + "';");
        sb.append("let progressBar" + gadgetId + " = new ProgressBar('progressBarDiv" + gadgetId
                + "',"
                + r.getX() + ", "
                + r.getY() + ", "
                + r.getWidth() + ", "
                + r.getHeight() + " );");

        // The press time is multiplied by 1000 for the script, so a stored 3 becomes 3000.
        if (hasForwardPage())
            sb.append("progressBar" + gadgetId + ".setHyperlink('"
                    + formatForURL(gd.getForwardPageURL()) + ".html', '"
                    + gd.getAction()
                    + "', "
                    + (gd.getBehaviorPressTime().intValue() * 1000) + ");");
        sb.append("progressBar" + gadgetId + ".progressMin = " + gd.getProgressMin() + ";");
        sb.append("progressBar" + gadgetId + ".progressMax = " + gd.getProgressMax() + ";");
        sb.append("progressBar" + gadgetId + ".pidMode = false;");

        // Sends the style's numeric code. An unknown stored label resolves to VALUE_ONLY, code 2.
        sb.append("progressBar" + gadgetId + ".progressLabelStyle = " + ProgressLabelStyle
                .fromLabel(gd.getProgressLabelStyle()).value + ";");

        HtmlPageGenerator.appendFontStyles(sb,
                "progressBar" + gadgetId,
                this,
                pageSize.height);


        sb.append("progressBar" + gadgetId + ".reverseDirection = " + gd.getReverseDirection() + ";");
        sb.append("progressBar" + gadgetId + ".showDivisions = " + gd.getShowDivisions() + ";");
        sb.append("progressBar" + gadgetId + ".majorDivisions = " + gd.getMajorDivisions() + ";");
        sb.append("progressBar" + gadgetId + ".minorDivisions = " + gd.getMinorDivisions() + ";");
        sb.append("progressBar" + gadgetId + ".divisionColor = "
                + wrapWith(gd.getDivisionColorInHEX(), "'") + ";");
        sb.append("progressBar" + gadgetId + ".divisionFontSize = "
                + toPercent(gd.getDivisionFontSize(), pageSize.height) + ";");
        // Strip and bar heights are percentages of the gadget: bounds height 60 with a 28 strip
        // gives 46.67 and 53.33. The tick size 8 and padding 5 below are taken against the page
        // height instead, giving 1.0 and 0.625 on an 800-high page.
        sb.append("progressBar" + gadgetId + ".divisionsHeightPct = "
                + (divisionHeight / getBounds().height) * 100d + ";");
        sb.append("progressBar" + gadgetId + ".barHeightPct = "
                + ((drawableHeight) / getBounds().height) * 100 + ";");
        sb.append("progressBar" + gadgetId + ".majorDivHeightPct = "
                + (8d / pageSize.height) * 100d + ";");
        sb.append("progressBar" + gadgetId + ".divPadPct = "
                + (5d / pageSize.height) * 100d + ";");
        // The angle is 0 when the label turns with the bar; otherwise it is the negated rotation,
        // for example -90 for a 90-degree gadget.
        sb.append("progressBar" + gadgetId + ".labelAngle = "
                + (gd.getRotateLabelWithObject()
                        ? 0 : -1 * gd.getGadgetRotation()) + ";");
        sb.append("progressBar" + gadgetId + ".useBold=" + gd.getBold() + ";");
        sb.append("progressBar" + gadgetId + ".barColor='" +  gd.getForegroundColorInHEX() + "';");
        sb.append("progressBar" + gadgetId + ".bgColor='" + gd.getBackgroundColorInHEX() + "';");

        HtmlPageGenerator.appendVisibilityCondition(sb,
                this,
                "ProgressBar",
                "progressBar",
                gadgetId);

        HtmlPageGenerator.appendLabelText(sb, this, "progressBar", gadgetId);

        String[] statusReadTagList = getSelectedStatusReadTagList();

        // The subscription is written only when at least one status-read tag is selected. The
        // first tag becomes progressTag, while the map keys passed to Updater.subscribe cover
        // every selected tag.
        if (statusReadTagList != null && statusReadTagList.length > 0) {

            sb.append("progressBar" + gadgetId + ".progressTag='" + HtmlPageGenerator
                    .encodeTagName(statusReadTagList[0]) + "';");

            sb.append("let tagValueMap" + gadgetId + " = new Map ([");
            HtmlPageGenerator.appendTagKeys(sb, getSelectedStatusReadTagList());
            sb.append("]);");
            sb.append("Updater.subscribe(progressBar" + gadgetId
                    + ".callbackFunction, [...tagValueMap" + gadgetId + ".keys()]);");
        }
        // render is emitted before rotate. The second rotate argument is true when the label must
        // not turn with the bar.
        sb.append("progressBar" + gadgetId + ".render();");
        sb.append("progressBar" + gadgetId + ".rotate("
                + gd.getGadgetRotation()
                + ", "
                + !gd.getRotateLabelWithObject()
                + " );");
        sb.append("</script>");
    }

    /**
     * Appends the HTML div for each ProgressBarGadget
     *
     * @param sb        - StringBuffer that the HTML will be appended to
     * @param gadgetId  - The gadget Id associated with the object
     * @param zIndex    - the z-index of the div
     */
    @Override
    protected void appendDivs(StringBuffer sb, int gadgetId, int zIndex) {
        // set div
        sb.append("<div id=\"progressBarDiv" + gadgetId + "\" " +
                    "style='z-index: " + zIndex + ";'" +
                    "></div>");
    }

    /**
     * Each style pairs the label stored in gadgetData, the numeric value written to the script,
     * and a function that returns the preview text paint draws.
     */
    public enum ProgressLabelStyle {
        NONE("None", 0,
                gadgetData -> ""
        ),
        PERCENTAGE("Percentage", 1,
                gadgetData -> "50%"
        ),
        /**
         * The preview value is the integer midpoint, so min 0 and max 99 give 49.
         */
        VALUE_ONLY("Value", 2,
                gadgetData -> (gadgetData.getProgressMin()
                        + (gadgetData.getProgressMax()
                        - gadgetData.getProgressMin()) / 2) + ""
        ),
        /**
         * Without extra parentheses the two ints still add before any string joining, because
         * evaluation runs left to right. So min 0 and max 99 show "49 / 99".
         */
        VALUE_OVER_MAX("Value / Max", 3,
                gadgetData -> gadgetData.getProgressMin()
                        + (gadgetData.getProgressMax()
                        - gadgetData.getProgressMin()) / 2 + " / " + gadgetData.getProgressMax()
        ),
        VALUE_OVER_MAX_WITH_PERCENTAGE("Value / Max (%)", 4,
                gadgetData -> gadgetData.getProgressMin()
                        + (gadgetData.getProgressMax()
                        - gadgetData.getProgressMin()) / 2 + " / " + gadgetData.getProgressMax()
                        + " (50%)"
        );

        public final String label;
        public final int value;
        private final Function<GadgetData, String> exampleFunction;

        private ProgressLabelStyle(String label, int value,
                                   Function<GadgetData, String> exampleFunction) {
            this.label = label;
            this.value = value;
            this.exampleFunction = exampleFunction;
        }

        public String formatExample(GadgetData gadgetData) {
            return exampleFunction.apply(gadgetData);
        }

        /**
         * Labels come back in declaration order, with NONE first.
         */
        public static String[] getLabels() {
            final ProgressLabelStyle[] styles = values();
            final String[] labels = new String[styles.length];

            for (int i = 0; i < styles.length; i++)
                labels[i] = styles[i].label;

            return labels;
        }

        /**
         * Matches the label exactly and case-sensitively. A null or unknown label falls back to
         * VALUE_ONLY instead of failing.
         */
        public static ProgressLabelStyle fromLabel(String label) {
            for (final ProgressLabelStyle style : values())
                if (style.label.equals(label))
                    return style;

            return VALUE_ONLY;
        }
    }
}
