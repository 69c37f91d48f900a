/*
 * A three-lamp indicator that works in one of two modes, picked by comparing the gadget data's
 * traffic-light option with rangeOptionText. In range mode a single numeric tag is read, and
 * yellowMin and yellowMax go to the script. Otherwise separate red, yellow and green tags are
 * used. getTagNames follows the same switch, offering numeric tags in range mode and boolean-input
 * tags otherwise, while accepts checks the numeric filter set in the constructor. appendDivs and
 * appendScript use the same gadgetIndex, so the 'trafficDiv' ids match.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class TrafficLightGadget extends GadgetBase {

	protected TrafficLightGadget(Point location, GadgetLibrary.GadgetType catalogEntry) {
		super(location, catalogEntry);
		this.userProperties.add(GadgetProperty.VISIBLE);
		this.userProperties.add(GadgetProperty.TRAFFIC_LIGHT_OPTIONS);
		this.userProperties.add(GadgetProperty.WIDTH);
		this.userProperties.add(GadgetProperty.HEIGHT);
		this.userProperties.add(GadgetProperty.X_COORDINATE);
		this.userProperties.add(GadgetProperty.Y_COORDINATE);
		this.setDefaultSize(GadgetDefaults.TRAFFIC_LIGHT.defaultSize);
		this.setMinimumSize(GadgetDefaults.TRAFFIC_LIGHT.minimumSize);

		// This numeric filter serves range mode. The boolean filter for the three-tag mode is
		// built on demand in getTagNames.
		this.allowRotation = false;
		this.tagFilter = new TagDataTypeMap(
				DataArrayKind.NUMBER_ALL, false);

	}

	private TagDataTypeMap tagFilter;

	/**
	 * This can be overridden if fancier tag management is required.
	 * 
	 * @return
	 */
	@Override
	public TagDataTypeMap getTagSpec() {

		return tagFilter;
	}

	/**
	 * Return true if the specified data type should be accepted by this gadget.
	 * 
	 * @param dataType
	 * @return
	 */
	@Override
	public boolean accepts(int dataType) {
		return getTagSpec().containsType(dataType);
	}
	@Override
	public String[] getTagNames() {
		DataArrayKind booleanTags = DataArrayKind.BOOLEAN_IN;
	
		// The mode is decided by a string comparison, so getTrafficLightOption must not return
		// null here.
		if(this.getGadgetData().getTrafficLightOption().equals(rangeOptionText)) {
			return tagNamesFor(getTagSpec());}
		else {
			// A new boolean-input map is built on each call rather than stored.
			return tagNamesFor(new TagDataTypeMap(
					booleanTags, false));
		}
	
	}

	@Override
	public void paint(Graphics2D gx, Rectangle rect, double zoom,
			boolean isPrinting) {
		paintImage(gx, rect, zoom, isPrinting);
	}



	@Override
	public void appendScript(StringBuffer sb, Rectangle2D.Double nativeRect,
			int gadgetIndex, Dimension offsets) {
		GadgetData gData = this.getGadgetData();
		sb.append("<script type=module>");
		sb.append("import Updater from '../tagcode/common/updater.js';");
		sb.append("import {TrafficLight} from'../"+this.getJsObjectResource()+"';");
		// This is the same mode test as in getTagNames. It is written into the script as
		// rangeBased.
		boolean bRbaseOn=gData.getTrafficLightOption().equals(rangeOptionText)?true:false;
			sb.append("let trafficLight"+gadgetIndex+" = new TrafficLight("  
					+"'trafficDiv"+gadgetIndex+"'"
					+", "+nativeRect.x
					+", "+nativeRect.y
					+", "+nativeRect.width
					+", "+nativeRect.height
					+");"
					);
			sb.append("trafficLight" + gadgetIndex+ ".rangeBased = "+bRbaseOn+";");
		// Range mode needs at least one range tag, and only the first is used. yellowMin and
		// yellowMax are written as bare numbers, such as 20 and 80. If range mode has no tag,
		// control falls to the else-if, which may still write the three lamp tags.
		if (bRbaseOn &&gData.getTrafficRangeTagValue()!=null&&gData.getTrafficRangeTagValue().length>0) {
				sb.append("trafficLight" + gadgetIndex+ ".rangeTag = '"+HtmlPageGenerator.encodeTagName(gData.getTrafficRangeTagValue()[0])+"';");
				sb.append("trafficLight" + gadgetIndex+ ".yellowMin = "+gData.getYellowMinValue()+";");
				sb.append("trafficLight" + gadgetIndex+ ".yellowMax = "+gData.getYellowMaxValue()+";");
				sb.append( "Updater.subscribe(trafficLight" + gadgetIndex+ ".callbackFunc, ['"	+ HtmlPageGenerator.encodeTagName(gData.getTrafficRangeTagValue()[0]) + "']);");
		} else if (gData.getTrafficRedTagValue() != null && gData.getTrafficRedTagValue().length > 0 &&
				   gData.getTrafficYellowTagValue() != null && gData.getTrafficYellowTagValue().length > 0 &&
				   gData.getTrafficGreenTagValue() != null && gData.getTrafficGreenTagValue().length > 0) {
			// This branch runs only when all three lamp lists are non-null and non-empty, using
			// the first tag of each. If any list is missing or empty, no tag and no subscription
			// are written.
			sb.append("trafficLight" + gadgetIndex+ ".redTag = '"+HtmlPageGenerator.encodeTagName(gData.getTrafficRedTagValue()[0])+"';");
			sb.append("trafficLight" + gadgetIndex+ ".yellowTag = '"+HtmlPageGenerator.encodeTagName(gData.getTrafficYellowTagValue()[0])+"';");
			sb.append("trafficLight" + gadgetIndex+ ".greenTag = '"+HtmlPageGenerator.encodeTagName(gData.getTrafficGreenTagValue()[0])+"';");
			// A single subscription covers all three tags, in red, yellow, green order.
			sb.append( "Updater.subscribe(trafficLight" + gadgetIndex+ ".callbackFunc, ['"	+ HtmlPageGenerator.encodeTagName(gData.getTrafficRedTagValue()[0]) + "', '"	+ HtmlPageGenerator.encodeTagName(gData.getTrafficYellowTagValue()[0]) + "', '"	+ HtmlPageGenerator.encodeTagName(gData.getTrafficGreenTagValue()[0]) + "']);");
		}
		// render is written in both modes, even when no tag was set.
		sb.append("trafficLight" + gadgetIndex + ".render();");
		sb.append("</script>");
	}

	@Override
	protected void appendDivs(StringBuffer sb, int gadgetIndex, int layer) {

		// The id must equal 'trafficDiv' + gadgetIndex used in the constructor call.
		sb.append("<div id=\"trafficDiv" + gadgetIndex + "\" style='z-index: "
				+ layer + ";'></div>");
	}
	
}
