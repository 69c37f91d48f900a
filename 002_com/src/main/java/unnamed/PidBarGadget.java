/*
 * PID bar gadget: in the editor it paints only its image, and on export it writes a div and an ES
 * module script that build a PidBar bound to a selected PID's output, setpoint and
 * process-variable elements. The alarm and auto tags feed the bar's alarm and auto state, and the
 * script subscribes the bar to the merged process-variable and setpoint tags through the Updater.
 * appendScript and appendDivs share the element id "pidbardiv" followed by the index.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class PidBarGadget extends GadgetBase {

	private TagDataTypeMap tagSpec;
	
	protected PidBarGadget(Point p, GadgetLibrary.GadgetType itemType) {
		super(p, itemType);
		
		userProperties.add(GadgetProperty.ALARM_TAG); // for determining the state: alarm
		userProperties.add(GadgetProperty.AUTO_TAG); // for determining the state: auto
		userProperties.add(GadgetProperty.PID_SELECTION_EVENT);
		userProperties.add(GadgetProperty.VISIBLE);
		userProperties.add(GadgetProperty.TOUCHABLE);

		
		userProperties.add(GadgetProperty.TITLE);
		userProperties.add(GadgetProperty.VALUE_INTERVAL);
		userProperties.add(GadgetProperty.BACKGROUND_COLOR);
		userProperties.add(GadgetProperty.WIDTH);
		userProperties.add(GadgetProperty.HEIGHT);
		userProperties.add(GadgetProperty.X_COORDINATE);
		userProperties.add(GadgetProperty.Y_COORDINATE);
		userProperties.add(GadgetProperty.AUDIBILITY);
	
		setDefaultSize(GadgetDefaults.PID_BAR.defaultSize);
		setMinimumSize(GadgetDefaults.PID_BAR.minimumSize);
		
		// Built once for integer input tags; accepts and getTagNames both read it.
		tagSpec = new TagDataTypeMap(DataArrayKind.INTEGER_IN,
			true);
		
		allowRotation = false;
	}
	

	@Override
	public TagDataTypeMap getTagSpec() {
		return tagSpec;
	}

	@Override
	public boolean isSpecial() {
		return true;
	}

	@Override
	public boolean accepts(int index) {
		return getTagSpec().containsType(index);
	}

	@Override
	public String[] getTagNames() {
		return tagNamesFor(getTagSpec());
	}

	@Override
	public void paint(Graphics2D g, Rectangle bounds, double zoom, boolean isDrawRectCorners) {
		// The editor shows a static image rather than drawing a live bar.
		paintImage(g, bounds, zoom, isDrawRectCorners);
		
	}

	@Override
	protected void appendScript(StringBuffer buffer,
		Rectangle2D.Double bounds, int index, Dimension panelSize) {
		
		GadgetData gd = getGadgetData();
		
		buffer.append("<script type=module>");
		buffer.append("import Updater from '../tagcode/common/updater.js';");
		buffer.append("import {PidBar} from'../" + getJsObjectResource() + "';");
		buffer.append("let pidBarTag" + index  + " = new PidBar('pidbardiv" + 
			index + "'," + 
			bounds.x + ", " + bounds.y + ", " + bounds.width + ", " + bounds.height + ");");
		
		if(hasForwardPage()){
			buffer.append("pidBarTag" + index + ".setHyperlink('"+ formatForURL(gd.getForwardPageURL()) +".html', '"+ gd.getAction()+"', "
			+ (gd.getBehaviorPressTime().intValue()*1000)+");");
		}
		
		// initialize properties
		buffer.append("pidBarTag" + index + ".title = \"" + gd.getTitle() + "\";");
		buffer.append("pidBarTag" + index + ".backgroundColor = \"" + gd.getBackgroundColorInHEX() + "\";");
		buffer.append("pidBarTag" + index + ".minValue = " + gd.getMinimumValue() + ";");
		buffer.append("pidBarTag" + index + ".maxValue = " + gd.getMaximumValue() + ";");
		buffer.append("pidBarTag" + index + ".beep = " + gd.getAudibiltyOption() + ";");
		
		// generate label
		HtmlPageGenerator.appendLabelText(buffer, this, "pidBarTag", index);
		
		// generate enable conditions
		HtmlPageGenerator.appendEnableCondition(buffer, this, "PidBar", "pidBarTag", index);
		
		// get PID
		AdcTag sel = gd.getPIDByName();
		
		// Without a selected PID no tag maps, visibility condition or subscription are emitted;
		// the bar is only created, configured and rendered.
		if (sel != null) {
			// update the tags map
			buffer.append("pidBarTag" + index + ".autoTag = ");
			HtmlPageGenerator.appendFirstTagMap(buffer, gd.getAutoTag(), "\"0\""); // default is 0
			buffer.append("pidBarTag" + index + ".alarmTag = ");
			HtmlPageGenerator.appendFirstTagMap(buffer, gd.getAlarmTag(), "\"0\""); // default is 0
			
			
			
			// create the tags map for the output percentage
			AdcTag outputTag = sel.getElementByName("Output");
			// The elements "Output", "SetPoint" and "ProcessVar" are looked up on the selected
			// PID, and each result's tag name is used directly.
			buffer.append("pidBarTag" + index + ".outputPercentageTagMap = ");
			HtmlPageGenerator.appendMap(buffer, outputTag.getTagName(), "\"0\""); // default 0
			
			// create a map for the setpoint tag
			AdcTag spTag = sel.getElementByName("SetPoint");
			buffer.append("let setpointTagMap" + index + " = ");
			HtmlPageGenerator.appendMap(buffer, spTag.getTagName(), "\"SP\""); // default SP
			
			// pass the setpoint map to the bar
			buffer.append("pidBarTag" + index + ".setpointTagMap = setpointTagMap" + index + ";");
			
			// create the process variable map, merged with the setpoint map
			AdcTag pvTag = sel.getElementByName("ProcessVar");
			buffer.append("let pvTagMap" + index + " = ");
			HtmlPageGenerator.appendMap(buffer, pvTag.getTagName(), "\"PV\""); // default PV
			// Spreading both Maps into a new one yields a single map of process-variable and
			// setpoint entries, where a duplicate key keeps the setpoint entry because it comes
			// later; subscribing with this merged map's keys makes the bar update when either
			// value changes.
			buffer.append("pvTagMap" + index + " = new Map([...pvTagMap" + index + ", ...setpointTagMap" + index + "]);"); 
			buffer.append("pidBarTag" + index + ".pvTagMap = pvTagMap" + index + ";");
			
			
			// generate visibility condition
			HtmlPageGenerator.appendVisibilityCondition(buffer, this, "PidBar", "pidBarTag", index);
			
			// render bar
			buffer.append("pidBarTag" + index + ".render();");
			
			// subscribe bar to updater
			buffer.append("Updater.subscribe(pidBarTag" + index + "._callBackFunction, [...pvTagMap" + index + ".keys()]);");
		}
		
		// This render runs in every case, so with a PID selected the bar is rendered a second
		// time, after the subscription.
		buffer.append("pidBarTag" + index + ".render();");
		
		buffer.append("</script>");
		
	}

	
	@Override
	protected void appendDivs(StringBuffer buffer, int index, int zValue) {
		buffer.append(
			" <div id=\"pidbardiv" + index + "\" style='z-index: "+zValue+";'></div>");
	}
}
