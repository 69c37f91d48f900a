/*
 * Places a toggle switch that is drawn from its image in the editor and exported as a ToggleSwitch
 * script object on the HTML page. appendScript writes action, behaviour, timeout, a tag-to-value
 * map and an optional forward link. When both status and status read tags are chosen, it also adds
 * a subscription on the first read tag. The on and off values sent to the page default to 1 and 0.
 * They switch to the stored values only when the first read tag is also the first write tag.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * UI gadget class representing HMI feature: Toggle Switch gadget.
 */
public class ToggleSwitchGadget extends GadgetBase {

    protected ToggleSwitchGadget(Point cursorLocation,GadgetLibrary.GadgetType gt) {
        super(cursorLocation, gt);

        this.userProperties.add(GadgetProperty.WRITE_TAGS);
        this.userProperties.add(GadgetProperty.STATUS_READ_TAGS);

        this.userProperties.add(GadgetProperty.VISIBLE);

        this.userProperties.add(GadgetProperty.TOUCHABLE);

        this.userProperties.add(GadgetProperty.IMAGE_FOREGROUND);

        this.userProperties.add(GadgetProperty.WIDTH);
        this.userProperties.add(GadgetProperty.HEIGHT);
        this.userProperties.add(GadgetProperty.X_COORDINATE);
        this.userProperties.add(GadgetProperty.Y_COORDINATE);

        this.userProperties.add(GadgetProperty.FORWARD_TO_PAGE);
        this.userProperties.add(GadgetProperty.ACTION);

        this.userProperties.add(GadgetProperty.BEHAVIOR);
        this.userProperties.add(GadgetProperty.AUDIBILITY);

        setDefaultSize(GadgetDefaults.TOGGLE_SWITCH.defaultSize);
        setMinimumSize(GadgetDefaults.TOGGLE_SWITCH.minimumSize);
        this.hasRoute=true;
        this.allowRotation=false;

        // The tag spec accepts every number type.
        tagSpec = new TagDataTypeMap(DataArrayKind.NUMBER_ALL, false);

    }

    /**
     * Set once in the constructor and read through getTagSpec by accepts and getTagNames.
     */
    private TagDataTypeMap tagSpec;
    @Override
    public TagDataTypeMap getTagSpec() {
        return tagSpec;
    }

    @Override
    public boolean accepts(int type) {
        return getTagSpec().containsType(type);
    }

    @Override
    public String[] getTagNames() {
        return tagNamesFor(this.getTagSpec());

    }

    @Override
    public void paint(Graphics2D g, Rectangle bounds, double mag, boolean canvasPaint){

        paintImage(g, bounds, mag, canvasPaint);
    }

    @Override
    protected void appendScript(StringBuffer sb,Rectangle2D.Double r,int idCount,Dimension d) {

        final GadgetData gd = getGadgetData();

        sb.append("<script type=module>");
        sb.append("import Updater from '../tagcode/common/updater.js';");
        sb.append("import {ToggleSwitch} from'../"+getJsObjectResource()+"';");

        sb.append("let toggleSwitch" + idCount + " = new ToggleSwitch('toggleSwitchDiv" + idCount + "', " + r.x + ", " + r.y + ", " + r.width + ", " + r.height + ");");
        HtmlPageGenerator.appendVisibilityCondition(sb,this,"ToggleSwitch","toggleSwitch",idCount);
        sb.append("toggleSwitch" + idCount + ".action = '" + gd.getAction() + "';");
        sb.append("toggleSwitch" + idCount + ".behavior = '" + gd.getBehaviorOption() + "';");
        // Press time is stored in seconds and written in milliseconds, e.g. 2 becomes 2000;
        // intValue drops any fraction first, so 1.5 becomes 1000.
        sb.append("toggleSwitch" + idCount + ".timeout = " + gd.getBehaviorPressTime().intValue()*1000 + ";");
        HtmlPageGenerator.appendEnableCondition(sb,this,"ToggleSwitch","toggleSwitch",idCount);

        if(this.hasForwardPage()){
            sb.append("toggleSwitch" + idCount + ".setHyperlink('"+formatForURL(gd.getForwardPageURL())+".html', '" + gd.getAction() + "', "+gd.getBehaviorPressTime().intValue()*1000+");");
        }

        // Builds a JavaScript Map literal whose entries appendTagValues writes between the
        // brackets, then hands it to the switch object.
        sb.append("let tagValueMap" + idCount + " = new Map ([");
        HtmlPageGenerator. appendTagValues(sb, this,true,1);
        sb.append("]);");
        sb.append("toggleSwitch" + idCount + ".tagValueMap = tagValueMap" + idCount + ";");

        String[] selectedStatusTagList = getSelectedStatusTagList();
        String[] selectedStatusReadTagList = getSelectedStatusReadTagList();

        // The subscription needs both lists to be non-empty, though the tag it subscribes comes
        // from the status read list only.
        if(selectedStatusTagList!=null && selectedStatusTagList.length > 0 && selectedStatusReadTagList != null && selectedStatusReadTagList.length > 0){
            sb.append("toggleSwitch" + idCount + ".statusReadTag ='" + HtmlPageGenerator.encodeTagName(getSelectedStatusReadTagList()[0]) + "';");
            sb.append("Updater.subscribe(toggleSwitch" + idCount + ".callbackFunc, ['" + HtmlPageGenerator.encodeTagName(getSelectedStatusReadTagList()[0]) + "']);");
        }

        // These defaults are sent whenever there is no read tag, no write tag, or the two first
        // tags differ.
        Number activeValue = 1;
        Number inactiveValue = 0;

        if(selectedStatusReadTagList != null && selectedStatusReadTagList.length > 0 && gd.hasWriteTags() ){
            // When the first read tag equals the first write tag, the stored values apply, e.g. on
            // 5 and off 2 give activeValue 5 and inactiveValue 2.
            if(getSelectedStatusReadTagList()[0].equals(getSelectedTagList()[0])){
                activeValue=gd.getOnValue();
                inactiveValue=gd.getOffValue();
            }
        }

        sb.append("toggleSwitch" + idCount + ".activeValue = " + activeValue + ";");
        sb.append("toggleSwitch" + idCount + ".inactiveValue = " + inactiveValue + ";");

        sb.append("toggleSwitch" + idCount + ".render();");
        // Label text is appended after the render call, inside the same script element.
        HtmlPageGenerator.appendLabelText(sb,this,"toggleSwitch",idCount);

        sb.append("</script>");
    }

    @Override
    protected void appendDivs(StringBuffer sb, int idCount,int zIndex){
        // The div id must equal the 'toggleSwitchDiv' plus idCount string passed to the
        // ToggleSwitch constructor in appendScript.
        sb.append("<div id=toggleSwitchDiv" + idCount + " style='z-index: " + zIndex + ";'");
        sb.append("></div>");
    }
}
