/*
 * Defines the editor gadget for a rocker switch, drawn by the shared body painter, plus its export
 * as one SwitchTag module script. The constructor fixes its size, turns on page routing and
 * declares an input model combining integer and boolean. On export, appendScript writes the tag
 * and indicator maps, the switch's settings, optional hyperlink, enable and visibility conditions,
 * and the status subscription. It then renders, labels and scales the switch inside the div that
 * appendDivs writes with the same numeric id.
 */
package unnamed;

import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;

/**
 * Rocker switch gadget, exported as a SwitchTag.
 */
public class RockerSwitchGadget extends GadgetBase {
    private TagDataTypeMap stateModel;
    protected RockerSwitchGadget(Point initialPosition, GadgetLibrary.GadgetType type) {
        super(initialPosition, type);

        userProperties.add(GadgetProperty.WRITE_TAGS);
        userProperties.add(GadgetProperty.STATUS_READ_TAGS);
        userProperties.add(GadgetProperty.STATUS_INDICATOR_TAGS);
        userProperties.add(GadgetProperty.VISIBLE);
        userProperties.add(GadgetProperty.TOUCHABLE);
        userProperties.add(GadgetProperty.GADGET_ROTATION);
        userProperties.add(GadgetProperty.FOREGROUND_COLOR_LIMITED);
        userProperties.add(GadgetProperty.WIDTH);
        userProperties.add(GadgetProperty.HEIGHT);
        userProperties.add(GadgetProperty.X_COORDINATE);
        userProperties.add(GadgetProperty.Y_COORDINATE);
        userProperties.add(GadgetProperty.FORWARD_TO_PAGE);
        userProperties.add(GadgetProperty.ACTION);
        userProperties.add(GadgetProperty.BEHAVIOR);
        userProperties.add(GadgetProperty.AUDIBILITY);

        setDefaultSize(GadgetDefaults.ROCKER_SWITCH.defaultSize);
        setMinimumSize(GadgetDefaults.ROCKER_SWITCH.minimumSize);

        // Page routing is switched on here, matching the forward-to-page property added
        // above; the switch is not rotated.
        hasRoute = true;
        allowRotation = false;
        // Combined integer and boolean input model; input activity and state names are both
        // derived from it.
        stateModel = new TagDataTypeMap(DataArrayKind.INTEGER_IN_AND_BOOLEAN_IN, false);
    }

    @Override
    public TagDataTypeMap getTagSpec() {
        return stateModel;
    }

    @Override
    public boolean accepts(int index) {
        return getTagSpec().containsType(index);
    }

    @Override
    public String [] getTagNames() {
        return tagNamesFor(getTagSpec());
    }

    @Override
    public void paint(Graphics2D g, Rectangle bounds, double zoom, boolean asThumb) {
        paintImage(g, bounds,zoom, asThumb);
    }

    @Override
    protected void appendScript(StringBuffer jsCode, Rectangle2D.Double rect, int i, Dimension canvasSize) {
        final GadgetData props = this.getGadgetData();
        jsCode.append("<script type=module>");
        jsCode.append("import Updater from '../tagcode/common/updater.js';");
        // Only the BUTTON_ROCKER_NC kind starts in the "On" state; every other kind starts "Off".
        String state = getGadgetKind() == GadgetLibrary.GadgetType.BUTTON_ROCKER_NC ? "On" : "Off";
        jsCode.append("import {SwitchTag} from'../"+getJsObjectResource()+"';");
        // Two maps are written from the same gadget: selector 1 fills the tag value map and
        // selector 2 fills the indicator map assigned to indicatorTag.
        jsCode.append("let tagValueMap" + i + " = new Map ([");
        HtmlPageGenerator.appendTagValues(jsCode, this, true, 1);
        jsCode.append("]);");
        jsCode.append("let indicatorMap" + i + " = new Map ([");
        HtmlPageGenerator.appendTagValues(jsCode, this, true, 2);
        jsCode.append("]);");
        // The element id 'switch'+i must equal the div id written by appendDivs, and rect holds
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
        HtmlPageGenerator.appendEnableCondition(jsCode, this, "SwitchTag", "switchTag", i);
        HtmlPageGenerator.appendVisibilityCondition(jsCode, this, "SwitchTag", "switchTag", i);
        // Active and inactive values default to 1 and 0. They are replaced by the configured on
        // and off values only when the first status read tag is also the first write tag.
        Number activeValue = 1;
        Number inactiveValue = 0;
        if(getSelectedStatusReadTagList() != null && getSelectedStatusReadTagList().length > 0) {
            if (getSelectedStatusReadTagList()[0].equals(getSelectedTagList()[0])) {
                activeValue = props.getOnValue();
                inactiveValue = props.getOffValue();
            }
        }
        jsCode.append("switchTag" + i + ".activeValue = " + activeValue + ";");
        jsCode.append("switchTag" + i + ".inactiveValue = " + inactiveValue + ";");
        String[] listeners = getSelectedStatusReadTagList();
        if(listeners != null && listeners.length > 0) {
            jsCode.append("switchTag" + i + ".statusReadTag ='" + HtmlPageGenerator.encodeTagName(getSelectedStatusReadTagList()[0]) + "';");
            // The switch reacts to its status read tag and to every key of the indicator map;
            // without status read tags nothing is subscribed.
            jsCode.append("Updater.subscribe(switchTag" + i + ".callbackFunc, ['" + HtmlPageGenerator.encodeTagName(getSelectedStatusReadTagList()[0]) + "'].concat([...indicatorMap" + i + ".keys()]));");
        }
        // Rendering comes before the label is added and the switch is scaled into its div.
        jsCode.append("switchTag" + i + ".render();");
        HtmlPageGenerator.appendLabelText(jsCode, this, "switchTag", i);
        jsCode.append("switchTag" + i + ".scale('switch" + i + "');");
        jsCode.append("</script>");
    }

    @Override
    protected void appendDivs(StringBuffer body, int id, int index) {
        // The id ties the div to the script's 'switch'+id element, and index becomes its stacking
        // order.
        body.append("<div id='switch"+id +"' style='z-index: " + index + ";'></div>");
    }
}
