/*
 * Defines the editor gadget for a rocker switch, drawn by the shared body painter, plus its export
 * as one SwitchTag module script. The constructor fixes its size, turns on status support and
 * declares an input model combining integer and boolean. On export, appendScript writes the tag
 * and indicator maps, the switch's settings, optional hyperlink, enable and visibility conditions,
 * and the status subscription. It then renders, labels and scales the switch inside the div that
 * appendHtmlDiv writes with the same numeric id.
 */
package unnamed;

import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageBuilder;

/**
 * Rocker switch gadget, exported as a SwitchTag.
 */
public class RockerSwitchGadget extends GadgetBase {
    private TagDataTypeMap stateModel;
    protected RockerSwitchGadget(Point initialPosition, GadgetRegistry.GadgetType type) {
        super(initialPosition, type);

        supportedProperties.add(GadgetProperty.WRITE_TAGS);
        supportedProperties.add(GadgetProperty.STATUS_READ_TAGS);
        supportedProperties.add(GadgetProperty.STATUS_INDICATOR_TAGS);
        supportedProperties.add(GadgetProperty.VISIBLE);
        supportedProperties.add(GadgetProperty.TOUCHABLE);
        supportedProperties.add(GadgetProperty.GADGET_ROTATION);
        supportedProperties.add(GadgetProperty.FOREGROUND_COLOR_LIMITED);
        supportedProperties.add(GadgetProperty.WIDTH);
        supportedProperties.add(GadgetProperty.HEIGHT);
        supportedProperties.add(GadgetProperty.X_COORDINATE);
        supportedProperties.add(GadgetProperty.Y_COORDINATE);
        supportedProperties.add(GadgetProperty.FORWARD_TO_PAGE);
        supportedProperties.add(GadgetProperty.ACTION);
        supportedProperties.add(GadgetProperty.BEHAVIOR);
        supportedProperties.add(GadgetProperty.AUDIBILITY);

        applySize(GadgetSize.ROCKER_SWITCH.defaultSize);
        setMinimumSize(GadgetSize.ROCKER_SWITCH.minimumSize);

        // Status support is switched on here, matching the status read and indicator tag
        // properties added above.
        statusEnabled = true;
        resizable = false;
        // Combined integer and boolean input model; input activity and state names are both
        // derived from it.
        stateModel = new TagDataTypeMap(DataArrayKind.INTEGER_IN_AND_BOOLEAN_IN, false);
    }

    @Override
    public TagDataTypeMap getStateModel() {
        return stateModel;
    }

    @Override
    public boolean isInputActive(int index) {
        return getStateModel().supportsIndex(index);
    }

    @Override
    public String [] getStateNames() {
        return collectNames(getStateModel());
    }

    @Override
    public void paintGadget(Graphics2D g, Rectangle bounds, double zoom, boolean asThumb) {
        paintBody(g, bounds,zoom, asThumb);
    }

    @Override
    protected void appendScript(StringBuffer jsCode, Rectangle2D.Double rect, int i, Dimension canvasSize) {
        final GadgetData props = this.getData();
        jsCode.append("<script type=module>");
        jsCode.append("import Updater from '../tagcode/common/updater.js';");
        // Only the BUTTON_ROCKER_NC kind starts in the "On" state; every other kind starts "Off".
        String state = getKind() == GadgetRegistry.GadgetType.BUTTON_ROCKER_NC ? "On" : "Off";
        jsCode.append("import {SwitchTag} from'../"+getPagePath()+"';");
        // Two maps are written from the same gadget: selector 1 fills the tag value map and
        // selector 2 fills the indicator map assigned to indicatorTag.
        jsCode.append("let tagValueMap" + i + " = new Map ([");
        HtmlPageBuilder.appendTagValues(jsCode, this, true, 1);
        jsCode.append("]);");
        jsCode.append("let indicatorMap" + i + " = new Map ([");
        HtmlPageBuilder.appendTagValues(jsCode, this, true, 2);
        jsCode.append("]);");
        // The element id 'switch'+i must equal the div id written by appendHtmlDiv, and rect holds
        // the already converted page coordinates.
        jsCode.append("var switchTag" + i + " = new SwitchTag('switch" + i +"', " + rect.x + ", " + rect.y + ", " + rect.width + ", " + rect.height + ", '"+ state + "');");
        jsCode.append("switchTag"+i +".tagValueMap = tagValueMap" + i + ";");
        jsCode.append("switchTag"+i +".indicatorTag = indicatorMap" + i + ";");
        jsCode.append("switchTag"+i +".action = '" + props.getAction() + "';");
        jsCode.append("switchTag" + i + ".behavior = '" + props.getBehaviorOption() + "';");
        jsCode.append("switchTag"+i +".color = '" +getForegroundColor() + "';");
        jsCode.append("switchTag"+i +".rotation = " +props.getGadgetRotation() + ";");
        // Press time is converted to milliseconds after truncation to an int, so 2.7 becomes 2000.
        jsCode.append("switchTag"+i +".timeout = " +props.getBehaviorPressTime().intValue()*1000 +";");
        if(hasForwardPage()) {
            // A page forward adds a link to the target page name formatted for a URL with .html
            // appended, using the same action and millisecond delay.
            jsCode.append("switchTag" + i + ".setHyperlink('" + formatForURL(props.getForwardPageURL()) + ".html', '" + props.getAction() + "', " + (props.getBehaviorPressTime().intValue()) * 1000 + ");");
        }
        HtmlPageBuilder.appendEnableCondition(jsCode, this, "SwitchTag", "switchTag", i);
        HtmlPageBuilder.appendVisibilityCondition(jsCode, this, "SwitchTag", "switchTag", i);
        // Active and inactive values default to 1 and 0. They are replaced by the configured on
        // and off values only when the first status read tag is also the first write tag.
        Number activeValue = 1;
        Number inactiveValue = 0;
        if(getStatusReadTags() != null && getStatusReadTags().length > 0) {
            if (getStatusReadTags()[0].equals(getWriteTags()[0])) {
                activeValue = props.getOnValue();
                inactiveValue = props.getOffValue();
            }
        }
        jsCode.append("switchTag" + i + ".activeValue = " + activeValue + ";");
        jsCode.append("switchTag" + i + ".inactiveValue = " + inactiveValue + ";");
        String[] listeners = getStatusReadTags();
        if(listeners != null && listeners.length > 0) {
            jsCode.append("switchTag" + i + ".statusReadTag ='" + HtmlPageBuilder.toJsTagName(getStatusReadTags()[0]) + "';");
            // The switch reacts to its status read tag and to every key of the indicator map;
            // without status read tags nothing is subscribed.
            jsCode.append("Updater.subscribe(switchTag" + i + ".callbackFunc, ['" + HtmlPageBuilder.toJsTagName(getStatusReadTags()[0]) + "'].concat([...indicatorMap" + i + ".keys()]));");
        }
        // Rendering comes before the label is added and the switch is scaled into its div.
        jsCode.append("switchTag" + i + ".render();");
        HtmlPageBuilder.appendLabel(jsCode, this, "switchTag", i);
        jsCode.append("switchTag" + i + ".scale('switch" + i + "');");
        jsCode.append("</script>");
    }

    @Override
    protected void appendHtmlDiv(StringBuffer body, int id, int index) {
        // The id ties the div to the script's 'switch'+id element, and index becomes its stacking
        // order.
        body.append("<div id='switch"+id +"' style='z-index: " + index + ";'></div>");
    }
}
