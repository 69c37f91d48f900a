/*
 * A three-state switch exported as a JavaScript Multistate object. The constructor lists its
 * editable properties and a numeric tag filter. appendScript then reads the gadget data to write
 * the state count, a map from the first selected tag to its state values, an optional status-read
 * subscription, the state labels, an optional hyperlink, enable and visibility conditions and the
 * beep flag. escapeScriptText prepares user text for use inside quoted JavaScript strings.
 * appendDivs writes the 'tristateDiv' element that the constructor call targets.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class TriStateGadget extends GadgetBase {

	protected TriStateGadget(Point location, GadgetLibrary.GadgetType catalogEntry) {
		super(location, catalogEntry);
		this.userProperties.add(GadgetProperty.WRITE_TAGS);
		this.userProperties.add(GadgetProperty.STATUS_READ_TAGS);
		this.userProperties.add(GadgetProperty.TRI_STATE_VALUE);
		this.userProperties.add(GadgetProperty.UNDEFINED_MULTISTATE_VALUE_TEXT);
		this.userProperties.add(GadgetProperty.VISIBLE);
		this.userProperties.add(GadgetProperty.TOUCHABLE);
		this.userProperties.add(GadgetProperty.WIDTH);
		this.userProperties.add(GadgetProperty.HEIGHT);
		this.userProperties.add(GadgetProperty.X_COORDINATE);
		this.userProperties.add(GadgetProperty.Y_COORDINATE);
		this.userProperties.add(GadgetProperty.AUDIBILITY);
		this.setDefaultSize(GadgetDefaults.TRI_STATE_SWITCH.defaultSize);
		this.setMinimumSize(GadgetDefaults.TRI_STATE_SWITCH.minimumSize);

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

		return tagNamesFor(getTagSpec());
	}


	
	@Override
	public void paint(Graphics2D gx, Rectangle rect, double zoom,
			boolean isPrinting) {
		paintImage(gx, rect, zoom, isPrinting);
	}



	@Override
	protected void appendScript(StringBuffer sb, Rectangle2D.Double nativeRect,
			int gadgetIndex, Dimension offsets) {
		GadgetData data = this.getGadgetData();

		sb.append("<script type=module>");
		sb.append("import Updater from '../tagcode/common/updater.js';");
		sb.append("import {Multistate} from'../"+this.getJsObjectResource()+"';");
		// -----------------------Manage variables here-----------------
		sb.append("let tristate" + gadgetIndex 
				+ " = new Multistate("  
														+"'tristateDiv"+gadgetIndex+"'"
														+", "+nativeRect.x
														+", "+nativeRect.y
														+", "+nativeRect.width
														+", "+nativeRect.height
														+" );"
															);
		// Every tri-state gadget gets stateNumber 3 and initialState 1.
		sb.append("tristate" + gadgetIndex+ ".stateNumber = 3;");
		sb.append("tristate" + gadgetIndex+ ".initialState = 1;");
		// The undefined-state text is escaped because it goes inside single quotes.
		sb.append("tristate" + gadgetIndex+ ".noDefPrompt='"+escapeScriptText(data.getUndefinedMultistateText())+"';");


		// The value map is written only when a tag is selected. The status-read block is nested
		// inside this check, so with no selected tag no status tag is subscribed either.
		if(this.getSelectedTagList()!=null&&this.getSelectedTagList().length>0) {
		sb.append( "let tagValueMap"+gadgetIndex+" = new Map ([[" );
		sb.append("\""+HtmlPageGenerator.encodeTagName(this.getSelectedTagList()[0])+"\",[");
		// Values are joined in the key order of getStateValueMap with a trailing comma, which the
		// regex strips. For example, values 0, 1, 2 give [["tag",[0,1,2]]]. The values are written
		// unquoted.
		String states="";
		for (Integer intState : data.getStateValueMap().keySet()) {
			states +=data.getStateValue(intState)+",";

		}
		
		sb.append(states.replaceAll(",$", ""));
		sb.append("]]]);");
		sb.append("tristate" + gadgetIndex+ ".tagStateValueMap = tagValueMap"+gadgetIndex+";");	
		
		if(this.getSelectedStatusReadTagList()!=null&&this.getSelectedStatusReadTagList().length>0) {
			sb.append("tristate" + gadgetIndex+ ".statusReadTag ='"
					+ HtmlPageGenerator.encodeTagName(this.getSelectedStatusReadTagList()[0]) + "';");
			sb.append("Updater.subscribe(tristate" + gadgetIndex+ ".callbackFunc, ['"
					+ HtmlPageGenerator.encodeTagName(this.getSelectedStatusReadTagList()[0]) + "']);");
			}
		
		}
		// Each label becomes a [state, "label"] pair, such as [0, "Off"],[1, "On"]. An empty label
		// map gives new Map ([]).
		String states="";
		sb.append( "let stateLabelMap"+gadgetIndex+" = new Map ([");
		for (Integer state : data.getStateLabelMap().keySet()) {
			states+="["+state+", \""+escapeScriptText(data.getStateLabel(state))+"\"],";
		}
		sb.append(states.replaceAll(",$", ""));
		sb.append("]);");
		sb.append("tristate" + gadgetIndex+ ".stateLabelMap = stateLabelMap"+gadgetIndex+";");	
	
		// The hyperlink gets the page URL plus ".html", the action, and the press time. intValue
		// drops any fraction before the press time is multiplied by 1000, so 2.5 becomes 2000.
		if(hasForwardPage()) {
	sb.append("tristate" + gadgetIndex+ ".setHyperlink('"
			+ formatForURL(data.getForwardPageURL()) + ".html', '"
			+ data.getAction() + "', "
			+ data.getBehaviorPressTime().intValue() * 1000 + ");");}

	
		
		HtmlPageGenerator.appendEnableCondition( sb, this,"Multistate","tristate", gadgetIndex);
		HtmlPageGenerator.appendVisibilityCondition( sb, this,"Multistate","tristate", gadgetIndex);

		sb.append("tristate" + gadgetIndex+ ".beep = "+data.getAudibiltyOption()+";");

		sb.append("tristate" + gadgetIndex + ".render();");
		// Here the label text is appended after render, not before it.
		HtmlPageGenerator.appendLabelText( sb, this,"tristate", gadgetIndex);
		sb.append("</script>");

	}

	private static String escapeScriptText(Object value) {
		// Backslashes are escaped first so the backslashes added for quotes and line breaks are
		// not doubled. String.valueOf turns null into "null". For example, It's "on" becomes It\'s
		// \"on\".
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}

	@Override
	protected void appendDivs(StringBuffer sb, int gadgetIndex, int layer) {

		// The id is unquoted here. It still matches 'tristateDiv' + gadgetIndex.
		sb.append("<div id=tristateDiv" + gadgetIndex + " style='z-index: "
				+ layer + ";'></div>");
	}

}
