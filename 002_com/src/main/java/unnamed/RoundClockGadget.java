/*
 * Provides the round clock gadget: a clock face with coloured hour, minute and second hands. In
 * the editor it is drawn from its image; on export it becomes a `DigitalClock2` script object plus
 * a div holding a canvas. The constructor sets default hand and font colors and an `INTERNAL` tag
 * spec. `appendScript` passes those colors and the HMI-time flag to the page object, then calls
 * `displayClock` last. The script and the div share the `clockDDiv` plus `id` element name.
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

public class RoundClockGadget extends GadgetBase
{
    /**
     * Built with `DataArrayKind.INTERNAL`; `accepts` and `getTagNames` both read it.
     */
    private TagDataTypeMap tagSpec;
    protected RoundClockGadget(Point logicalLocation, GadgetLibrary.GadgetType gadgetType)
    {
        super(logicalLocation, gadgetType);
        userProperties.add(GadgetProperty.VISIBLE);
        userProperties.add(GadgetProperty.FONT_COLOR);
        userProperties.add(GadgetProperty.HOUR_HAND_COLOR);
        userProperties.add(GadgetProperty.MINUTE_HAND_COLOR);
        userProperties.add(GadgetProperty.SECOND_HAND_COLOR);
        userProperties.add(GadgetProperty.BACKGROUND_COLOR);
        userProperties.add(GadgetProperty.WIDTH);
        userProperties.add(GadgetProperty.HEIGHT);
        userProperties.add(GadgetProperty.X_COORDINATE);
        userProperties.add(GadgetProperty.Y_COORDINATE);
        userProperties.add(GadgetProperty.USE_HMI_TIME);

        allowRotation = false;
        setDefaultSize(GadgetDefaults.CLOCK_DIGITAL_ROUND.defaultSize);
        setMinimumSize(GadgetDefaults.CLOCK_DIGITAL_ROUND.minimumSize);

        // Hand colors are written through the `gadgetData` field directly, while the font color
        // goes through `getGadgetData()`.
        gadgetData.setColorHourHand(new Color(0x96,0x96,0xd7));
        gadgetData.setColorMinuteHand(new Color(0xaa,0xaa,0xeb));
        gadgetData.setColorSecondHand(new Color(0xbe,0xbe,0xff));
        tagSpec = new TagDataTypeMap(DataArrayKind.INTERNAL, false);
        getGadgetData().setColorFont(Color.BLACK);
    }

    @Override
    public TagDataTypeMap getTagSpec()
    {
        return tagSpec;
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
    public void paint(Graphics2D g2d, Rectangle bounds, double workspaceZoom, boolean antiAlias)
    {
        // The editor preview is the gadget image, not a live clock drawing.
        paintImage(g2d, bounds, workspaceZoom, antiAlias);
    }

    @Override
    protected void appendScript(StringBuffer html, Rectangle2D.Double gadgetBounds, int id, Dimension workspaceImageSize)
    {
        GadgetData data = getGadgetData();
        html.append("<script type=module>");
        html.append("import Updater from '../tagcode/common/updater.js';");
        html.append("import {DigitalClock2} from'../" + getJsObjectResource() + "';");
        // The element id `'clockDDiv' + id` must match the div written by `appendDivs`.
        html.append("let digitalClock" + id + " = new DigitalClock2(" + " 'clockDDiv" + id + "', " + gadgetBounds.x + ", " + gadgetBounds.y + ", " + gadgetBounds.width + ", " + gadgetBounds.height + ");");

        // The subscription is emitted right after construction, ahead of the property assignments,
        // and uses the clock's own `defaultTags`.
        html.append("Updater.subscribe(digitalClock" + id + "._callBackFunction, digitalClock" + id + ".defaultTags);");
        html.append("digitalClock" + id + ".useHmiTime = " + data.isUseHmiTime() + ";");
        html.append("digitalClock" + id + ".fontColor = '" + data.getFontColorInHEX() + "';");
        html.append("digitalClock" + id + ".hourColor = '" + data.getHourHandColorInHEX() + "';");
        html.append("digitalClock" + id + ".minuteColor = '" + data.getMinuteHandColorInHEX() + "';");
        html.append("digitalClock" + id + ".secondColor = '" + data.getSecondHandColorInHEX() + "';");

        // Press time is truncated to an int and multiplied by 1000, e.g. 2.7 is emitted as 2000.
        if (hasForwardPage())
        {
            html.append("digitalClock" + id + ".setHyperlink('" + formatForURL(data.getForwardPageURL()) + ".html'" + ", '" + data.getAction() + "', " + data.getBehaviorPressTime().intValue() * 1000 + ");");
        }

        HtmlPageGenerator.appendVisibilityCondition(html, this, "DigitalClock2", "digitalClock", id);
        HtmlPageGenerator.appendLabelText(html, this, "digitalClock", id);
        // `displayClock` runs after the visibility condition and label text are emitted, so it
        // sees the final configuration.
        html.append("digitalClock" + id + ".displayClock();");
        html.append("</script>");
    }

    @Override
    protected void appendDivs(StringBuffer html, int id, int zIndex)
    {
        // The canvas id is the fixed `clockDCanvas` for every instance, while the div id carries
        // `id`; the text inside the canvas shows only where canvas isn't supported.
        html.append("<div id=\"clockDDiv" + id + "\" style='z-index: "+zIndex+";'><canvas id=\"clockDCanvas\">Browser not supported.</canvas></div>");
    }
}
