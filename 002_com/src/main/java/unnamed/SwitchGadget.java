/*
 * Defines an on/off switch gadget whose tags may be integer or boolean inputs. In the editor it
 * paints only its image. For the HTML page it writes a module script that builds a SwitchTag
 * object from the gadget's position, tags, action, behavior, color and conditions, and a div whose
 * id matches the one that object renders into and scales.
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
 * A gadget whose value can be switched on or off.
 */
public class SwitchGadget extends GadgetBase

{
	/**
	 * Data types the gadget's tag may have.
	 */
	private TagDataTypeMap tagSpec;

	protected SwitchGadget(Point location, GadgetLibrary.GadgetType gadgetKind) {
		super(location, gadgetKind);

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
		hasRoute = true; // Set page route for this object true.
		allowRotation = false;
		tagSpec = new TagDataTypeMap(DataArrayKind.INTEGER_IN_AND_BOOLEAN_IN, false);

	}

	@Override
	public TagDataTypeMap getTagSpec() {
		return tagSpec;
	}

	@Override
	public boolean accepts(int state) {
		return getTagSpec().containsType(state);
	}

	@Override
	public String[] getTagNames() {
		return tagNamesFor(getTagSpec());
	}

	@Override
	public void paint(Graphics2D g2, Rectangle b, double scale, boolean actual) {
		// Only the image is painted here; the label is added to the page by appendLabelText in the
		// generated script.
		paintImage(g2, b, scale, actual);
	}

	@Override
	protected void appendScript(StringBuffer sb, Rectangle2D.Double pagePosition, int pageGadgetIndex, Dimension dimensions) {
		GadgetData gadgetData = getGadgetData();

		sb.append("<script type=module>");
		sb.append("import Updater from '../tagcode/common/updater.js';");
		// Only the normally-closed rocker kind gets type "On"; every other kind gets "Off".
		String switchType = getGadgetKind() == GadgetLibrary.GadgetType.BUTTON_ROCKER_NC ? "On" : "Off";
		sb.append("import {SwitchTag} from'../" + getJsObjectResource() + "';");
		sb.append("let tagValueMap" + pageGadgetIndex + " = new Map ([");
		// The same helper fills both maps; its last argument, 1 or 2, selects which tag values go
		// into the value map and which into the indicator map.
		HtmlPageGenerator.appendTagValues(sb, this, true, 1);
		sb.append("]);");
		sb.append("let indicatorMap" + pageGadgetIndex + " = new Map ([");
		HtmlPageGenerator.appendTagValues(sb, this, true, 2);
		sb.append("]);");
		sb.append("var switchTag" + pageGadgetIndex + " = new SwitchTag('switch" + pageGadgetIndex + "', " + pagePosition.x + ", " + pagePosition.y + ", " + pagePosition.width + ", " + pagePosition.height + ", '" + switchType + "');");
		sb.append("switchTag" + pageGadgetIndex + ".tagValueMap = tagValueMap" + pageGadgetIndex + ";");
		sb.append("switchTag" + pageGadgetIndex + ".indicatorTag = indicatorMap" + pageGadgetIndex + ";");
		sb.append("switchTag" + pageGadgetIndex + ".action = '" + gadgetData.getAction() + "';");
		sb.append("switchTag" + pageGadgetIndex + ".behavior = '" + gadgetData.getBehaviorOption() + "';");
		sb.append("switchTag" + pageGadgetIndex + ".color = '" + this.getForegroundColor() + "';");
		sb.append("switchTag" + pageGadgetIndex + ".rotation = " + gadgetData.getGadgetRotation() + ";");
    // The press time in seconds is truncated and turned into milliseconds; 2 gives 2000 and 1.5
    // gives 1000.
    sb.append("switchTag" + pageGadgetIndex + ".timeout = " + gadgetData.getBehaviorPressTime().intValue() * 1000 + ";");
		if (hasForwardPage()) {
		  sb.append("switchTag"+pageGadgetIndex+".setHyperlink('"+formatForURL(gadgetData.getForwardPageURL())+".html', '"+gadgetData.getAction()+"', "+gadgetData.getBehaviorPressTime().intValue()*1000+");");
	  }
		HtmlPageGenerator.appendEnableCondition(sb, this, "SwitchTag", "switchTag", pageGadgetIndex);
    HtmlPageGenerator.appendVisibilityCondition(sb, this, "SwitchTag" , "switchTag", pageGadgetIndex);
    Number onValue =  1;
    Number offValue =  0;
    // The configured on and off values replace the defaults of 1 and 0 only when the first
    // status-read tag is also the first write tag. When status tags exist, the write tag list must
    // therefore be non-empty.
    if (getSelectedStatusReadTagList()!= null && getSelectedStatusReadTagList().length>0 && getSelectedStatusReadTagList()[0].equals(getSelectedTagList()[0])) {
      onValue = gadgetData.getOnValue();
      offValue = gadgetData.getOffValue();      
    }
    sb.append("switchTag"+pageGadgetIndex+".activeValue = "+onValue+";");
    sb.append("switchTag"+pageGadgetIndex+".inactiveValue = "+offValue+";");
    String[] statusTags = getSelectedStatusReadTagList();
    if (statusTags != null && statusTags.length>0) {
      sb.append("switchTag"+pageGadgetIndex+".statusReadTag ='"+HtmlPageGenerator.encodeTagName(getSelectedStatusReadTagList()[0])+"';");
      // The switch is subscribed to its status tag and to every indicator tag, so either one
      // triggers its callback.
      sb.append("Updater.subscribe(switchTag"+pageGadgetIndex+".callbackFunc, ['"+HtmlPageGenerator.encodeTagName(getSelectedStatusReadTagList()[0])+"'].concat([...indicatorMap"+pageGadgetIndex+".keys()]));");
    }
		// The emitted order is render, label, then scale into the element named 'switch' plus the
		// index.
		sb.append("switchTag" + pageGadgetIndex + ".render();");
		HtmlPageGenerator.appendLabelText(sb, this, "switchTag", pageGadgetIndex);

		sb.append("switchTag" + pageGadgetIndex + ".scale('switch" + pageGadgetIndex + "');");

		sb.append("</script>");
	}

	@Override
	protected void appendDivs(StringBuffer sb, int pageGadgetIndex, int index) {
		// The id must match the 'switch' plus index name that the script passes to SwitchTag and
		// scale; the z-index is the stacking order passed in by the caller.
		sb.append("<div id='switch" + pageGadgetIndex + "' style='z-index: " + index + ";'></div>");
	}

}
