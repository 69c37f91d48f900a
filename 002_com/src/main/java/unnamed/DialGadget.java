/*
 * Provides the dial gadget, which is drawn in the editor from its image and exported to a web page
 * as a script that builds a `Dial` object. The constructor registers the editable properties, sets
 * a default range of 0 to 10 and builds one numeric tag spec. `accepts`, `getTagNames` and
 * `getAnalogInputOptions` all read that one spec. `appendScript` and `appendDivs` both name the
 * element `"dial" + id`, so the script's constructor finds the div that `appendDivs` writes.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class DialGadget extends GadgetBase
{
    /**
     * Built once in the constructor and returned by `getTagSpec`, so type checks and tag-name
     * lists always agree.
     */
    private TagDataTypeMap dataModel;

    protected DialGadget(Point logicalPoint, GadgetLibrary.GadgetType gadgetType)
    {
        super(logicalPoint, gadgetType);
        userProperties.add(GadgetProperty.WRITE_TAGS_WITH_FLOAT);
        userProperties.add(GadgetProperty.STATUS_INDICATOR_TAGS);
        userProperties.add(GadgetProperty.STATUS_READ_TAGS);
        userProperties.add(GadgetProperty.NUMERIC_MIN_VALUE);
        userProperties.add(GadgetProperty.NUMERIC_MAX_VALUE);
        userProperties.add(GadgetProperty.LABEL_NUMBER);
        userProperties.add(GadgetProperty.SNAP_BEHAVIOR);
        userProperties.add(GadgetProperty.RAMP_ON_DRAG);
        userProperties.add(GadgetProperty.KNOB_OFF_COLOR);
        userProperties.add(GadgetProperty.KNOB_ON_COLOR);
        userProperties.add(GadgetProperty.VISIBLE);
        userProperties.add(GadgetProperty.TOUCHABLE);
        userProperties.add(GadgetProperty.WIDTH);
        userProperties.add(GadgetProperty.HEIGHT);
        userProperties.add(GadgetProperty.X_COORDINATE);
        userProperties.add(GadgetProperty.Y_COORDINATE);

        setDefaultSize(GadgetDefaults.DIAL.defaultSize);
        setMinimumSize(GadgetDefaults.DIAL.minimumSize);
        allowRotation = false;

        // Default range is 0 to 10 until the user edits the min and max properties.
        getGadgetData().setMinimumValue(0);
        getGadgetData().setMaximumValue(10);

        // `NUMBER_ALL` makes the dial accept only the numeric tag types that spec contains.
        dataModel = new TagDataTypeMap(DataArrayKind.NUMBER_ALL, false);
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
	public String[] getAnalogInputOptions()
	{
        // Analog input options and tag names come from the same spec, so both lists are identical.
        return tagNamesFor(getTagSpec());
	}

    @Override
    public String[] getTagNames()
    {
        return tagNamesFor(getTagSpec());
    }

    @Override
    public void paint(Graphics2D g2d, Rectangle bounds, double workspaceZoom, boolean antiAlias)
    {
        paintImage(g2d, bounds, workspaceZoom, antiAlias);
    }

    @Override
    protected void appendScript(StringBuffer html, Rectangle2D.Double gadgetBounds, int id, Dimension workspaceImageSize)
    {
        GadgetData data = getGadgetData();

        html.append("<script type=module>");
        html.append("import Updater from '../tagcode/common/updater.js';");
        html.append("import {Dial} from'../" + getJsObjectResource() + "';");

        // The JS variable and the element id both use `dial` plus `id`; the id string must match
        // the div written by `appendDivs`.
        html.append("let dial" + id + " = new Dial(" + "'" + "dial" + id + "', " + gadgetBounds.x + ", " + gadgetBounds.y + ", " + gadgetBounds.width + ", " + gadgetBounds.height + ");");
        if (hasForwardPage())
        {
            // Press time is truncated to an int before scaling, e.g. 1.5 becomes 1 and is emitted
            // as 1000.
            html.append("dial" + id + ".setHyperlink('" + formatForURL(data.getForwardPageURL()) + ".html'" + ", '" + data.getAction() + "', " + data.getBehaviorPressTime().intValue() * 1000 + ");");
        }

        HtmlPageGenerator.appendEnableCondition(html, this, "Dial", "dial", id);
        HtmlPageGenerator.appendVisibilityCondition(html, this, "Dial", "dial", id);

        // With snapping on, the snap count equals the label count, e.g. 5 labels gives 5 stops;
        // with snapping off it becomes 100 stops.
        int numberSnapTo = data.getLabelNumber();		// label number same as snap number.
        boolean snap = data.getSnapBehavior();
        if (!snap) numberSnapTo = 100;

        html.append("dial" + id + ".knobOnColor = '" + data.getKnobOnColorInHEX() + "';");
        html.append("dial" + id + ".knobOffColor = '" + data.getKnobOffColorInHEX() + "';");
        html.append("dial" + id + ".snapNumber =" + numberSnapTo + ";");
        // Always emitted as true; whether the dial snaps coarsely is carried by `snapNumber`
        // instead.
        html.append("dial" + id + ".snapToPosition=true;");
        html.append("dial" + id + ".minValue =" + data.getMinimumValue() + ";");
        html.append("dial" + id + ".maxValue =" + data.getMaximumValue() + ";");
        html.append("dial" + id + ".labelNumber =" + data.getLabelNumber() + ";");
        html.append("dial" + id + ".rampOnDrag =" + data.getRampOnDrag() + ";");
        html.append("dial" + id + ".includeMinorLabels =" +data.getIncludeMinorLabels() + ";");
        // The indicator tags are written as entries of a JS `Map` literal, which is then assigned
        // to the dial.
        html.append("let indicatorMap" + id + " = new Map ([");
        HtmlPageGenerator.appendTagValues(html, this, true, 2);
        html.append("]);");
        html.append("dial" + id + ".indicatorTag = indicatorMap" + id + ";");
        
        String[] selectedStatusReadTagList = getSelectedStatusReadTagList();
        
        // Only the first selected tag becomes the write tag; with no selection no write tag is
        // emitted.
        if (getSelectedTagList() != null && getSelectedTagList().length > 0){
            html.append("dial" + id + ".writeTag ='" + HtmlPageGenerator.encodeTagName(getSelectedTagList()[0]) + "';");
        }
        if (selectedStatusReadTagList != null && selectedStatusReadTagList.length > 0){
            html.append("dial" + id + ".statusReadTag ='" + HtmlPageGenerator.encodeTagName(selectedStatusReadTagList[0]) + "';");
            // The subscription list is the status read tag followed by every indicator map key, so
            // the callback runs for either kind of change; it is emitted only when a status read
            // tag exists.
            html.append("Updater.subscribe(dial" + id + ".callbackFunc, ["
                    + "'" + HtmlPageGenerator.encodeTagName(selectedStatusReadTagList[0]) + "']");
            html.append(".concat([...indicatorMap" + id + ".keys()]));");
        }
        // `render` comes after every property assignment so the dial is drawn with its final
        // settings.
        html.append("dial" + id + ".render();");
        HtmlPageGenerator.appendLabelText(html, this, "dial", id);
        html.append("</script>");
    }

    @Override
    protected void appendDivs(StringBuffer html, int id, int zIndex)
    {
        // `tabindex -1` lets scripts focus the div while keeping it out of the keyboard tab order.
        html.append("<div id=\"dial" + id + "\" tabindex=\"-1\" style='z-index: "+zIndex+";'></div>");
    }
}
