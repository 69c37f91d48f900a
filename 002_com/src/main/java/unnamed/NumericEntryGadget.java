/*
 * Numeric entry gadget for the page editor: it paints a preview of the formatted number on the
 * canvas and, on export, writes HTML divs and an ES module script that build a DataEntry field and
 * a paired on-screen keyboard in the browser. The constructor fixes the editable property list,
 * size limits and default colors. paint and getScaledFontSize both use NumericIndicatorGadget's
 * number formatting, so auto-sizing measures the same text that is drawn. appendScript and
 * appendDivs must agree on the element ids "dataEntryDiv" and "keyboardDiv" followed by the same
 * index.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class NumericEntryGadget extends GadgetBase {
	
	/**
	 * Built once in the constructor for numeric output tags; accepts and getTagNames both read it.
	 */
	private TagDataTypeMap tagSpec;
	
	@Override
	public double getScaledFontSize(double zoom) {
		double fontSize;
		
		GadgetData gd = getGadgetData();
		// Bit-or of the AWT style flags: bold and italic together give BOLD|ITALIC, neither gives
		// PLAIN (0).
		int style = (gd.getBold() ? Font.BOLD : 0) | ( gd.getItalic() ? Font.ITALIC : 0);
		
		String formatted =
			NumericIndicatorGadget.formatNumberText(gd);
		String fname = gd.getFontName();
		
		// The size is picked so the formatted number fits the gadget width at this zoom.
		fontSize = fitFontToWidth(formatted, fname, style, zoom);
		
		return fontSize;
	}

	protected NumericEntryGadget(Point p, GadgetLibrary.GadgetType itemType) {
		super(p, itemType);
		userProperties.add(GadgetProperty.WRITE_TAGS_WITH_FLOAT);
		userProperties.add(GadgetProperty.STATUS_READ_TAGS_WITH_FLOAT);
		userProperties.add(GadgetProperty.VISIBLE);
		userProperties.add(GadgetProperty.TOUCHABLE);
		userProperties.add(GadgetProperty.FONT_COLOR);
		userProperties.add(GadgetProperty.FONT_SIZE_HANDLING);
		userProperties.add(GadgetProperty.FONT_NAME);
		userProperties.add(GadgetProperty.COMMA_SEPARATOR);

        
        userProperties.add(GadgetProperty.JUSTIFY);
        userProperties.add(GadgetProperty.BACKGROUND_COLOR);
        userProperties.add(GadgetProperty.NBR_DIGITS);
        userProperties.add(GadgetProperty.NBR_FRACTIONAL);
        userProperties.add(GadgetProperty.PREFIX_TEXT);
        userProperties.add(GadgetProperty.SUFFIX_TEXT);
        userProperties.add(GadgetProperty.BORDER_STYLE);
        userProperties.add(GadgetProperty.BORDER_COLOR);
        userProperties.add(GadgetProperty.BORDER_THICKNESS);
        userProperties.add(GadgetProperty.INCLUDE_SHADOW);
        userProperties.add(GadgetProperty.DISPLAY_UNSIGNED_AS_HEX);
        userProperties.add(GadgetProperty.HANDSHAKE_AND_NOTIFY_OPTION);
        userProperties.add(GadgetProperty.WIDTH);
        userProperties.add(GadgetProperty.HEIGHT);
		userProperties.add(GadgetProperty.X_COORDINATE);
		userProperties.add(GadgetProperty.Y_COORDINATE);
		userProperties.add(GadgetProperty.NUMERIC_MIN_VALUE);
		userProperties.add(GadgetProperty.NUMERIC_MAX_VALUE);
		
		setDefaultSize(GadgetDefaults.NUMERICAL_ENTRY.defaultSize);
		
		setMinimumSize(GadgetDefaults.NUMERICAL_ENTRY.minimumSize);
		
		allowRotation = false;
		tagSpec = new TagDataTypeMap(DataArrayKind.NUMBER_OUT,
			false);
		// Defaults are black text on white with a shadow and a solid black border; each can be
		// changed through the properties registered above.
		getGadgetData().setColorFont(Color.BLACK);
		getGadgetData().setColorBackground(Color.WHITE);
		getGadgetData().setIncludeShadow(true);
		getGadgetData().setBorderStyle(GadgetBase.solidText);
		getGadgetData().setColorBorder(Color.BLACK);

	}

	@Override
	public TagDataTypeMap getTagSpec() {
		return tagSpec;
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
		// get custom properties
		GadgetData gd = getGadgetData();
		
		double fontSize;
		// With auto sizing off the stored size is scaled by zoom, e.g. 12 at zoom 1.5 gives 18;
		// the value is truncated to an int point size when the font is built.
		if (gd.isAutoFontSize())
			fontSize = getScaledFontSize(zoom);
		else
			fontSize = gd.getFontSize() * zoom;
	
        int style = (gd.getBold() ? Font.BOLD : 0) | ( gd.getItalic() ? Font.ITALIC : 0);
        Font f = new Font(gd.getFontName(), style, (int) ((float)fontSize));
        String formatted = NumericIndicatorGadget.formatNumberText(gd);
		Color fc = gd.getColorFont();
        
        g.setFont(f);
		FontMetrics fm = g.getFontMetrics();
		
        // Shadow, background and border are painted first so the number is drawn on top of them.
        paintShadow(g, bounds, zoom);
        paintBackground(g, bounds);
        paintBorder(g, bounds);
        // The position comes from the metrics of the font set just above, so the font must be set
        // before this call.
        Point drawPoint = centerTextPoint(bounds, fm, formatted);
        g.setColor(fc);
        g.drawString(formatted, drawPoint.x, drawPoint.y);

	}
	

	@Override
	protected void appendScript(StringBuffer buffer,
		Rectangle2D.Double bounds, int index, Dimension panelSize) {
		GadgetData gd = getGadgetData();
		
		buffer.append("<script type=module>\n");
		
		buffer.append("import Updater from '../tagcode/common/updater.js';\n");
		buffer.append("import {DataEntry} from '../" + getJsObjectResource() + "';\n");
		
		// selected tags
		String[] tags = getSelectedTagList();
		
		// Stays -1 when no tag is selected; that value is then passed to isFloatType and also
		// counts toward choosing the hex keyboard.
		int tagType = -1;
		
		// Bounds are emitted as plain numbers in the DataEntry constructor call, whose div id
		// matches the one written by appendDivs.
		buffer
			.append("let dataEntry" + index 
				+ " = new DataEntry('dataEntryDiv"+ index +"', "
				+ bounds.x + ", " + bounds.y + ", " + bounds.width 
				+ ", " + bounds.height + ",  "
				+ ");\n");
		
		// The keys of this map are the tags the field writes and the tags for which the Updater
		// calls both the field and the keyboard.
		buffer.append("let tagValueMap" + index + " = new Map ([");
		HtmlPageGenerator.appendTagValues(buffer, this, false, 1);
		buffer.append("]);\n");
		buffer.append("dataEntry" + index 
			+ ".tagsToUpdate = [...tagValueMap"+index+".keys()];\n");
		
		// Only the first selected tag becomes the entry field and supplies the tag type.
		if (tags != null && tags.length > 0) {
			buffer
				.append("dataEntry" + index 
					+ ".entryField ='"
					+ HtmlPageGenerator.encodeTagName(tags[0])
					+ "';\n");
			
			// add the type of the tag as well
			tagType = TagUtils.getTagByName(tags[0]).getDataType();
	        
			buffer.append("dataEntry" + index + ".tagType = " + tagType + ";\n");
		}
		
		buffer.append("dataEntry" + index + ".numeric = true;\n");
		buffer.append("dataEntry" + index + ".passwordMode = " + gd.getPasswordModeOption() + ";\n");
		buffer.append("dataEntry" + index + ".tagIsFloat = " + TagUtils.isFloatType(tagType) + ";\n");
		
		// add min and max values
		buffer.append("dataEntry" + index + ".min = " + gd.getMinimumValue() + ";\n");
		buffer.append("dataEntry" + index + ".max = " + gd.getMaximumValue() + ";\n");
		
		// colors and font
		buffer.append("dataEntry" + index + ".bgColor = '" + gd.getBackgroundColorInHEX() + "';\n");
		buffer.append("dataEntry" + index + ".textColor = '" + gd.getFontColorInHEX() + "';\n");
		buffer.append("dataEntry" + index + ".fontName = '" + gd.getFontName() + "';\n");
		buffer.append("dataEntry" + index + ".fontSize = " + getFontPercent(panelSize.height) + ";\n");
		
		// add numeric formatting properties
		buffer.append("dataEntry" + index + ".numOfDigits = " + gd.getNbrOfDigits() + ";\n");
		buffer.append("dataEntry" + index + ".numOfFractionalDigits = " + gd.getNbrOfFractionalDigits() + ";\n");
		
		// some other formatting props
		buffer.append("dataEntry" + index + ".justifyMode = '" + gd.getJustifyOption() + "';\n");
		buffer.append("dataEntry" + index + ".useCommas = " + gd.getShowCommaSeparator() + ";\n");
		// Prefix and suffix land inside single-quoted script strings, so they pass through
		// escapeScriptText first.
		buffer.append("dataEntry" + index + ".prefixText = '" + escapeScriptText(gd.getPrefixText()) + "';\n");
		buffer.append("dataEntry" + index + ".suffixText = '" + escapeScriptText(gd.getSuffixText()) + "';\n");
		// Shadow factors are relative to 300: a panel 600 pixels wide gives 0.5, one 150 wide
		// gives 2.0.
		buffer.append("dataEntry" + index + ".setShadow(" + gd.getIncludeShadow() + ", " 
			+ (300.0/panelSize.width) + ", " + (300.0/panelSize.height) + ");");
		
		// No border properties are emitted when the style is none or no border color is set,
		// leaving the script object's own values.
		if (gd.getBorderStyle().equals(GadgetBase.noneText)
				||gd.getColorBorder()==null) {
			
		} else {
			buffer.append("dataEntry" + index + ".borderStyle = '" 
				+ gd.getBorderStyle() + "';");
			buffer.append("dataEntry" + index + ".borderColor = '" 
				+ gd.getBorderColorInHEX() + "';");
			buffer.append("dataEntry" + index + ".borderThickness = " 
				+ gd.getBorderThickness() + ";");
		}
		
		if(hasForwardPage()){
			// Press time is stored in seconds and passed to the script in milliseconds, e.g. 2
			// becomes 2000.
			buffer.append("dataEntry" + index + ".setHyperlink('"+ formatForURL(gd.getForwardPageURL()) +".html', '"+ gd.getAction()+"', "
			+ (gd.getBehaviorPressTime().intValue()*1000)+");");
		}
		
		// disable/enable props
		HtmlPageGenerator.appendEnableCondition(buffer, this, "DataEntry", "dataEntry", index);
		HtmlPageGenerator.appendVisibilityCondition(buffer, this, "DataEntry", "dataEntry", index);
		
		// render
		buffer.append("dataEntry" + index + ".render();\n");
		
		
		// show as hex property
		buffer.append("dataEntry" + index + ".displayAsHex =" + gd.getDisplayAsHex() + ";\n");
		// This and displayAsHex above are set after render() in the emitted script.
		buffer.append("dataEntry" + index + ".opensWith = 'keyboardDiv" + index + "';\n");
		
		HtmlPageGenerator.appendLabelText(buffer, this, "dataEntry", index);
		
		// subscribe the updater to this object
		buffer.append("Updater.subscribe(dataEntry" + index + ".callbackFunc, [...tagValueMap" + index + ".keys()]);\n");
		
		
		// update read tag if there is a read tag
		if (gd.hasSelectedStatusReadTag()) {
			// Only the first status read tag is used; both the field here and the keyboard below
			// store it and subscribe to it.
			buffer.append("dataEntry" + index + ".readTag ='" 
				+ HtmlPageGenerator.encodeTagName(gd.getSelectedStatusReadTagList()[0])
				+ "';");
			buffer.append("Updater.subscribe(dataEntry" + index 
				+ ".callbackFunc, ['"+ HtmlPageGenerator.encodeTagName(gd.getSelectedStatusReadTagList()[0])+"']);\t");
		}
		
		String kbClassName = "TenKey";
		// The hex keyboard is chosen only when display-as-hex is on and either no tag is selected
		// or the tag type is 173 or 33; every other case uses the ten-key keyboard.
		if (gd.getDisplayAsHex() && 
				(tagType == -1 
					|| tagType == 173 
					|| tagType == 33)) {
			kbClassName = "HexKey";
			String hexKeyboardPath = tagcodeDirectory + "common/keyboard/standard/hexkey.js";
			// tagcodeDirectory must contain "tagcode", or indexOf returns -1 and substring throws.
			// Backslashes become slashes so Windows paths form valid module URLs.
			String dataObjectRelativePath = hexKeyboardPath.substring(hexKeyboardPath.indexOf("tagcode"), 
										hexKeyboardPath.length()).replace("\\", "/");
			// An import placed after other statements is still valid here because ES module
			// imports are hoisted and evaluated before the module body runs.
			buffer.append("import {HexKey} from '../" + dataObjectRelativePath + "';\n");
			
			// create keyboard object (hexadecimal keyboard) for this DataEntry object
			buffer.append("let keyboard" + index + " = new " + kbClassName + "('keyboardDiv" + index  + "', 0, 0, 10, 10" + ");\n");
		} else {
			// create keyboard object (default numeric keyboard) for this DataEntry object
			String kbPath = tagcodeDirectory + "common/keyboard/standard/tenkey.js";
			// Same relative-path derivation as the hex branch, with the same need for "tagcode" in
			// the directory.
			String dataObjectRelativePath = kbPath.substring(kbPath.indexOf("tagcode"), kbPath.length()).replace("\\", "/");
			buffer.append("import {TenKey} from '../" + dataObjectRelativePath + "';\n");
			
			buffer.append("let keyboard" + index + " = new " + kbClassName + "('keyboardDiv" + index + "', 0, 0, 10, 10" + ");\n");
		}
			
		// The keyboard gets its own copy of the password, digit, justification and limit settings,
		// then subscribes to the same tag keys as the field, so both enforce the same format and
		// range and see the same value changes.
		buffer.append("keyboard" + index + ".passwordMode = " + gd.getPasswordModeOption()  + ";\n");
		buffer.append("keyboard" + index + ".numOfDigits = " + gd.getNbrOfDigits() + ";\n");
		buffer.append("keyboard" + index + ".numOfFractionalDigits = " + gd.getNbrOfFractionalDigits() + ";\n");
		buffer.append("keyboard" + index + ".justifyMode = '" + gd.getJustifyOption() + "';\n");
		
		//add min and max to keyboard as well
		buffer.append("keyboard" + index + "._min = " + gd.getMinimumValue() + ";\n");
		buffer.append("keyboard" + index + "._max = " + gd.getMaximumValue() + ";\n");
		
		// make keyboard subscribe to the tags to update as well
		buffer.append("Updater.subscribe(keyboard" + index + ".callbackFunc, [...tagValueMap" + index + ".keys()]);\n");
		
		// add read tag to update as well
		if (gd.hasSelectedStatusReadTag()) {
			buffer.append("keyboard" + index + ".readTag ='" 
				+ HtmlPageGenerator.encodeTagName(gd.getSelectedStatusReadTagList()[0])
				+ "';");
			buffer.append("Updater.subscribe(keyboard" + index 
				+ ".callbackFunc, ['"+ HtmlPageGenerator.encodeTagName(gd.getSelectedStatusReadTagList()[0]) + "']);\t");
		}
		
		// specify the notify tag for the keyboard if there is any
		String[] notifyTagList = getSelectedNotificationTagList();
		// Notify and handshake tags likewise use only the first selected entry; the handshake also
		// carries its timeout.
		if (notifyTagList != null && notifyTagList.length > 0) {
			buffer.append("Updater.subscribe(keyboard" + index + ".callbackFunc, ['" + HtmlPageGenerator.encodeTagName(notifyTagList[0]) + "']);\n");
			buffer.append("keyboard" + index + ".notifyTag ='" + HtmlPageGenerator.encodeTagName(notifyTagList[0]) + "';\n");
		}
		
		// specify the handshake tag for the keyboard if there is any
		String[] handshakeTagList = getSelectedHandshakeTagList();
		if (handshakeTagList != null && handshakeTagList.length > 0) {
			buffer.append("Updater.subscribe(keyboard" + index + ".callbackFunc, ['" + HtmlPageGenerator.encodeTagName(handshakeTagList[0]) + "']);\n");
			buffer.append("keyboard" + index + ".handshakeTag ='" + HtmlPageGenerator.encodeTagName(handshakeTagList[0]) + "';\n");
			buffer.append("keyboard" + index + ".handshakeTimeout = " + gd.getHandshakeTimeout() + ";\n");
		}
				
		buffer.append("</script>");
		
	}

	private static String escapeScriptText(String s) {
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again: it's becomes it\'s, and null becomes the text "null".
		return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'");
	}

	@Override
	protected void appendDivs(StringBuffer buffer, int index, int zValue) {
			// The keyboard div sits at z-index -5, behind the entry div, which takes the gadget's
			// z value.
			buffer.append("<div id=\"keyboardDiv" + index + "\" style='z-index:-5;'></div>");
			buffer.append("<div id=\"dataEntryDiv" + index + "\" class=\"entryDiv\" style='z-index: "+zValue+";'></div>");
	}

}
