/*
 * Defines a linear gauge gadget. The editor draws it with the base class's image painting, and the
 * exported page builds it as a JavaScript Thermometer. appendDivs writes an empty div whose
 * 'thermo' plus gadget-number id is the one appendScript passes to the Thermometer constructor.
 * The script binds the first status read tag, then copies the title, range, ticks, unit, colors
 * and bulb and value-box flags before calling render. Only numeric tags are accepted.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import unnamed.GadgetLibrary.GadgetType;

/**
 * Definition for the linear gauge gadget, rendered as a thermometer.
 */

public class ThermometerGadget extends GadgetBase {
	private TagDataTypeMap tagFilter;
	
	protected ThermometerGadget(Point pt, GadgetType gt) {
		super(pt, gt);
		
		userProperties.add(GadgetProperty.TITLE);
		userProperties.add(GadgetProperty.STATUS_READ_TAGS);
		userProperties.add(GadgetProperty.VISIBLE);
		userProperties.add(GadgetProperty.START_VALUE);
		userProperties.add(GadgetProperty.END_VALUE);
		userProperties.add(GadgetProperty.WIDTH);
		userProperties.add(GadgetProperty.HEIGHT);
		userProperties.add(GadgetProperty.X_COORDINATE);
		userProperties.add(GadgetProperty.Y_COORDINATE);
		userProperties.add(GadgetProperty.UNTRAVELED_COLOR);
		userProperties.add(GadgetProperty.TRAVELED_COLOR);
		userProperties.add(GadgetProperty.SHOW_VALUE_BOX);
		userProperties.add(GadgetProperty.SHOW_THERMOMETER_BULB);
		userProperties.add(GadgetProperty.TICK_INTERVAL);
		userProperties.add(GadgetProperty.SUB_TICKS);
		userProperties.add(GadgetProperty.UOM);
		
		setDefaultSize(GadgetDefaults.LINEAR_GAUGE.defaultSize);
		setMinimumSize(GadgetDefaults.LINEAR_GAUGE.minimumSize);		

		allowRotation = false;
		// Accepts every numeric tag kind. getTagSpec, accepts and both tag-name lists read this
		// one filter.
		tagFilter = new TagDataTypeMap(DataArrayKind.NUMBER_ALL, false);
	}

	@Override
	public TagDataTypeMap getTagSpec() {
		return tagFilter; 
	}

	@Override
	public boolean accepts(int index) {
		return getTagSpec().containsType(index);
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
	public void paint(Graphics2D g2, Rectangle bounds, double scale, boolean previewMode) {
		// The editor preview is painted entirely by the base class's paintImage.
		paintImage(g2, bounds, scale, previewMode);
	}

	@Override
	protected void appendScript(StringBuffer buffer, Rectangle2D.Double boundingBox, int gadgetNumber, Dimension screenDim) {
		GadgetData data = getGadgetData();
		buffer.append("<script type=module>");
		buffer.append("import Updater from '../tagcode/common/updater.js';");
		buffer.append("import {Thermometer} from'../" + getJsObjectResource() + "';");
		// The element id built here must match the one appendDivs writes.
		buffer.append("let thermo" + gadgetNumber + " = new Thermometer('thermo" + gadgetNumber +
				"', " + boundingBox.x + ", " + boundingBox.y + ", " + boundingBox.width + ", " + boundingBox.height + ");");
		
		data.getStartValue();
		
		if (hasForwardPage()) {
			// Press time is multiplied by 1000 into milliseconds, with any fraction dropped by
			// intValue first.
			buffer.append("thermo" + gadgetNumber + ".setHyperlink('" + formatForURL(data.getForwardPageURL()) + ".html', '" + data.getAction() + 
					"', " + (data.getBehaviorPressTime().intValue()*1000) + ");");
		}
		
		HtmlPageGenerator.appendVisibilityCondition(buffer, this, "Thermometer", "thermo",  gadgetNumber);
		
		String[] statusTags = getSelectedStatusReadTagList();
		// Only the first status read tag is bound. It becomes the temperature tag and the only
		// subscription, and with no such tag nothing is subscribed.
		if ((statusTags != null) && (statusTags.length > 0)) {
			buffer.append("thermo" + gadgetNumber + ".tempTag ='" + HtmlPageGenerator.encodeTagName(getSelectedStatusReadTagList()[0]) + "';");
			buffer.append("Updater.subscribe(thermo" + gadgetNumber + ".callbackFunc, ['" + HtmlPageGenerator.encodeTagName(getSelectedStatusReadTagList()[0]) + "']);");
		}
		
		// Title and unit are free text, so they are escaped. The numeric settings, colors and
		// boolean flags are written without escaping.
		buffer.append("thermo" + gadgetNumber + ".title='" + jsString(data.getTitle()) + "';");
		buffer.append("thermo" + gadgetNumber + ".minValue=" + data.getStartValue() + ";");
		buffer.append("thermo" + gadgetNumber + ".maxValue=" + data.getEndValue() + ";");
		buffer.append("thermo" + gadgetNumber + ".tickInterval=" + data.getTickInterval() + ";");
		buffer.append("thermo" + gadgetNumber + ".uom='" + jsString(data.getUom()) + "';");
		buffer.append("thermo" + gadgetNumber + ".smallTickNumber=" + data.getSubTicks() + ";");
		buffer.append("thermo" + gadgetNumber + ".barColor='" + data.getCanvasBarColorInHEX() + "';");
		buffer.append("thermo" + gadgetNumber + ".barProgressColor='" + data.getCanvasProgressColorInHEX() + "';");
		buffer.append("thermo" + gadgetNumber + ".thermoBulb=" + data.getShowThermometerBulb() + ";");
		buffer.append("thermo" + gadgetNumber + ".showValueBox=" + data.getShowValueBox() + ";");
		// render is the last call, after every property above has been assigned.
		buffer.append("thermo" + gadgetNumber + ".render();");
		buffer.append("</script>");
	}

	@Override
	protected void appendDivs(StringBuffer buffer, int gadgetNumber, int zIndex) {
		buffer.append("<div id=\"thermo" + gadgetNumber + "\" style='z-index: " + zIndex + ";'></div>");
	}

	private static String jsString(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			if (c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&'
					|| c < 0x20 || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
