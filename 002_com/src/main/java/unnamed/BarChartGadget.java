/*
 * Defines a bar chart gadget that accepts numeric tags, draws its image in the editor, and writes
 * its part of the HTML page: a container div plus an inline module script that builds a
 * client-side BarChart. The script configures the chart from the gadget data and subscribes it to
 * updates for the selected status read tags. appendDivs and appendScript must be called with the
 * same index, because the div id "barchartdiv"+index is what the BarChart constructor looks up.
 * Title and unit text go through toJsLiteral before they are placed inside JS string literals.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class BarChartGadget extends GadgetBase {
    /**
     * Built once in the constructor for the NUMBER_ALL kind; accepts, getAnalogInputOptions and
     * getTagNames all derive their answers from it.
     */
    private TagDataTypeMap tagSpec;

    protected BarChartGadget(Point point, GadgetLibrary.GadgetType gadgetType) {
        super(point, gadgetType);
        this.userProperties.add(GadgetProperty.STATUS_READ_TAGS);
        this.userProperties.add(GadgetProperty.VISIBLE);
        this.userProperties.add(GadgetProperty.TITLE);
        this.userProperties.add(GadgetProperty.DISPLAY_UNIT);
        this.userProperties.add(GadgetProperty.HORIZONTAL);
        this.userProperties.add(GadgetProperty.STYLE_2D_3D);
        this.userProperties.add(GadgetProperty.BACKGROUND_COLOR);
        this.userProperties.add(GadgetProperty.WIDTH);
        this.userProperties.add(GadgetProperty.HEIGHT);
        this.userProperties.add(GadgetProperty.X_COORDINATE);
        this.userProperties.add(GadgetProperty.Y_COORDINATE);
        // New bar charts start white; appendScript later emits the background as a hex string
        // through backgroundColor.
        this.gadgetData.setBackground(Color.WHITE.getRGB());
        this.setDefaultSize(GadgetDefaults.BAR_CHART.defaultSize);
        this.setMinimumSize(GadgetDefaults.BAR_CHART.minimumSize);
        this.tagSpec = new TagDataTypeMap(DataArrayKind.NUMBER_ALL, false);
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    @Override
    public TagDataTypeMap getTagSpec() {
        return this.tagSpec;
    }

    @Override
    public boolean accepts(int index) {
        // A tag type index is accepted only if the numeric tag spec contains it.
        return this.getTagSpec().containsType(index);
    }

    @Override
    public String[] getAnalogInputOptions() {
        // Analog input options and tag names are the same list, both taken from the numeric tag
        // spec.
        return tagNamesFor(this.getTagSpec());
    }

    @Override
    public String[] getTagNames() {
        return tagNamesFor(this.getTagSpec());
    }

    @Override
    public void paint(Graphics2D g2d, Rectangle rec, double i, boolean d) {
        paintImage(g2d, rec, i, d);
    }

    @Override
    protected void appendScript(StringBuffer buffer, Rectangle2D.Double location, int index, Dimension size) {
        GadgetData gDat = this.getGadgetData();
        buffer.append("<script type=module>");
        buffer.append("import Updater from '../tagcode/common/updater.js';");
        buffer.append("import {BarChart} from'../" + this.getJsObjectResource() + "';");
        // The first argument must match the div id written by appendDivs; position and size come
        // from the location rectangle, and the colour argument is always 'blue'.
        buffer.append("let barChartTag" + index + " = new BarChart('barchartdiv" + index + "'," + location.x + ", " + location.y + ", " + location.width + ", " + location.height + ", 'blue');");

        // The press time is multiplied by 1000 before it is emitted, so a press time of 2 becomes
        // 2000.
        if( this.hasForwardPage() )
            buffer.append("barChartTag" + index + ".setHyperlink('" + formatForURL(gDat.getForwardPageURL()) + ".html', '" + gDat.getAction() + "', " + gDat.getBehaviorPressTime().intValue() * 1000 + ");");

        // The title sits inside double quotes and the unit inside single quotes; toJsLiteral
        // escapes both quote kinds, so either delimiter is protected.
        buffer.append("barChartTag" + index + ".title = \"" + toJsLiteral(gDat.getTitle()) + "\";");
        buffer.append("barChartTag" + index + ".horizontal = " + gDat.isHorizontal() + ";");
        buffer.append("barChartTag" + index + ".threeD = " + gDat.isThreeDStyling() + ";");
        buffer.append("barChartTag" + index + ".uom = '" + toJsLiteral(gDat.getUnit()) + "';");
        buffer.append("barChartTag" + index + ".backgroundColor='" + gDat.getBackgroundColorInHEX() + "';");
        // The map literal is filled from the selected status read tags, and its keys become the
        // subscription list passed to Updater at the end of the script.
        buffer.append("let tagAxisMap" + index + " = new Map ([");
        HtmlPageGenerator.appendKeyValuePairs(buffer, this.getSelectedStatusReadTagList());
        buffer.append("]);");
        buffer.append("barChartTag" + index + ".tagAxisMap = tagAxisMap" + index + ";");
        HtmlPageGenerator.appendVisibilityCondition(buffer, this, "BarChart", "barChartTag", index);

        // Calculate Font Size
        int tagCount = (this.getSelectedStatusReadTagList() != null && this.getSelectedStatusReadTagList().length != 0) ? this.getSelectedStatusReadTagList().length : 1;
        // tagCount falls back to 1 for a null or empty tag list, so the divisor is never zero.
        // Integer division gives, for example, width 440 with 2 tags: 440 / 22 = 20, capped to 18;
        // width 220 with 4 tags: 220 / 44 = 5. A width below 11 × tagCount gives 0.
        int fontSize = ((gDat.getWidth()) / (11 * tagCount));
        fontSize = fontSize > 18 ? 18 : fontSize;
        buffer.append("barChartTag" + index + ".cFontSize = " + fontSize + ";");
        // render runs only after every property has been set, and before the label text and the
        // subscription are added.
        buffer.append("barChartTag" + index + ".render();");
        HtmlPageGenerator.appendLabelText(buffer, this, "barChartTag", index);
        buffer.append("Updater.subscribe(barChartTag" + index + "._callBackFunction, [...tagAxisMap" + index + ".keys()]);");
        buffer.append("</script>");

    }

    @Override
    protected void appendDivs(StringBuffer buffer,int index, int zOrder) {
        // The id here must be identical to the one passed to the BarChart constructor in
        // appendScript for the same index.
        buffer.append(" <div id=\"barchartdiv"  + index + "\" style='z-index: " + zOrder + ";'></div>");

    }

    private static String toJsLiteral(Object value) {
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

}
