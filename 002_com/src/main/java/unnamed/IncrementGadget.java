/*
 * Numeric increment gadget. The constructor fixes its editable properties, its size limits and a
 * NUMBER_OUT tag spec, while appendScript and appendDivs emit the page code that drives it.
 * appendDivs writes a container div with the id incrementDiv plus gIndex, and the script passes
 * that same id to the Increment constructor, so both calls need the same gIndex. The script
 * imports the Increment class and sets its limits, behavior, link, enable and visibility
 * conditions and label. It then renders the gadget and subscribes its callback to the first
 * selected tag.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class IncrementGadget extends GadgetBase {
	/**
	 * Built once in the constructor as a NUMBER_OUT map, so getTagSpec and accepts never see null.
	 */
	private TagDataTypeMap valueHolder;
	
	protected IncrementGadget(Point coordinates, GadgetLibrary.GadgetType gadType) {
		super(coordinates, gadType);

		userProperties.add(GadgetProperty.WRITE_TAGS);
		userProperties.add(GadgetProperty.VISIBLE);
		userProperties.add(GadgetProperty.TOUCHABLE);
		userProperties.add(GadgetProperty.WIDTH);
		userProperties.add(GadgetProperty.HEIGHT);
		userProperties.add(GadgetProperty.NUMERIC_MIN_VALUE);
		userProperties.add(GadgetProperty.NUMERIC_MAX_VALUE);
		userProperties.add(GadgetProperty.X_COORDINATE);
		userProperties.add(GadgetProperty.Y_COORDINATE);
		userProperties.add(GadgetProperty.BEHAVIOR);
		
		setDefaultSize( GadgetDefaults.INC_DEC.defaultSize );

		setMinimumSize( GadgetDefaults.INC_DEC.minimumSize );
		
		allowRotation = false; 

		valueHolder = new TagDataTypeMap( DataArrayKind.NUMBER_OUT, false );
	}
	
	@Override
	public TagDataTypeMap getTagSpec() {
		return valueHolder;
	}

	@Override
	public boolean accepts(int pos) {
		return getTagSpec().containsType(pos);
	}

	@Override
	public String[] getTagNames() {
		return tagNamesFor(getTagSpec());
	}
	
	@Override
	public void paint(Graphics2D gr2d, Rectangle zoomRectangle, double aeZoomLevel, boolean forSelection) {
		paintImage(gr2d, zoomRectangle, aeZoomLevel, forSelection);
	}

	@Override
	protected void appendScript(StringBuffer sb, Rectangle2D.Double rectangle, int gIndex, Dimension oldSize) {
		GadgetData gData = getGadgetData();
		sb.append("<script type=module>");
		sb.append("import Updater from '../tagcode/common/updater.js';");
		sb.append("import {Increment} from'../" + getJsObjectResource() + "';");
		// Opens a JavaScript Map literal whose entries HtmlPageGenerator.appendTagValues writes;
		// the closing ]); must follow it.
		sb.append("let tagValueMap" + gIndex + " = new Map ([");
			HtmlPageGenerator.appendTagValues(sb, this, false, 1);
		sb.append("]);");
		// The rectangle fields are doubles, so for gIndex 3 with x 10, y 20, width 80 and height
		// 40 this writes new Increment('incrementDiv3', 10.0, 20.0, 80.0, 40.0).
		sb.append("let increment" + gIndex + " = new Increment('incrementDiv" + gIndex + "', "
									+ rectangle.x + ", " + rectangle.y + ", " + rectangle.width + ", "
									+ rectangle.height + ");");

		sb.append("increment" + gIndex + ".maxValue = " + gData.getMaximumValue() + ";");
		sb.append("increment" + gIndex + ".minValue = " + gData.getMinimumValue() + ";");
		sb.append("increment" + gIndex + ".behavior = '" + gData.getBehaviorOption() + "';");
		sb.append("increment" + gIndex + ".tagValueMap = tagValueMap" + gIndex + ";");
		if( hasForwardPage() ) {
			// Press time is multiplied by 1000, so a press time of 2 is written as 2000.
			sb.append("increment" + gIndex + ".setHyperlink('" + formatForURL( gData.getForwardPageURL() ) + ".html', '" + gData.getAction() + "', " + (gData.getBehaviorPressTime().intValue() * 1000) + ");");
		}
			
			HtmlPageGenerator.appendEnableCondition(sb, this, "Increment", "increment", gIndex);
			
			HtmlPageGenerator.appendVisibilityCondition(sb, this, "Increment", "increment", gIndex);
		
		sb.append("increment" + gIndex + ".behavior = '" + gData.getBehaviorOption() + "';");
		sb.append("increment" + gIndex + ".timeout = " + (gData.getBehaviorPressTime().intValue() * 1000) + ";");
		sb.append("increment" + gIndex + ".render();");

		HtmlPageGenerator.appendLabelText(sb, this, "increment", gIndex);
		
		String[] tagList = getSelectedTagList();
		// Only the first selected tag is used; with no tags the gadget gets neither an incrTag nor
		// a subscription.
		if (tagList != null && tagList.length > 0) {
			sb.append("increment" + gIndex + ".incrTag ='" + HtmlPageGenerator.encodeTagName(tagList[0]) + "';");
			sb.append("Updater.subscribe(increment" + gIndex + ".callbackFunc, ['" + HtmlPageGenerator.encodeTagName(tagList[0]) + "']);");
		}

		sb.append("</script>");
	}
	
	@Override
	protected void appendDivs(StringBuffer sb, int gIndex, int actualIndex) {
		sb.append("<div id=\"incrementDiv" + gIndex + "\" class=\"number-increment\" style='z-index: " + actualIndex + ";'></div>");
	}
}
