/*
 * Defines a push button gadget drawn from SVG artwork, custom images or a flat color, with
 * separate on and off text, colors and pressed or lit image variants. The constructor sets default
 * colors, adds the 'SysButton' style names and picks the square push button foreground. getSvgPath
 * and getBoundsFunction tell the SvgGadget base which artwork to render and how to measure it, and
 * the font-size methods fit the on or off text. For HTML export, appendDivs writes the
 * 'pushBtnDiv' container. appendScript writes a module script that builds a JavaScript PushButton,
 * sets its tag maps, colors, texts and images, and subscribes it to tag updates.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.apps.plaf.borg.ArrayUtils;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.function.Function;

import org.apache.batik.gvt.GraphicsNode;
import unnamed.GadgetLibrary.GadgetType;

/**
 * Provides definition for graphical push button. 
 * Push Button gadgets change color and/or labels when pressed.
 */

public class PushButtonGadget2 extends SvgGadget{
	/**
	 * Limits bindable tags to integer or boolean inputs. getTagSpec, accepts and getTagNames all
	 * read it.
	 */
	private TagDataTypeMap tagFilter;
	
	protected PushButtonGadget2(Point pt, GadgetType gt) {
		super(pt, gt);
		
		userProperties.add(GadgetProperty.STATUS_INDICATOR_TAGS);
		userProperties.add(GadgetProperty.GADGET_ROTATION);
		userProperties.add(GadgetProperty.VISIBLE);
		userProperties.add(GadgetProperty.TOUCHABLE);
		userProperties.add(GadgetProperty.FOREGROUND_OPTION);
		userProperties.add(GadgetProperty.WIDTH);
		userProperties.add(GadgetProperty.HEIGHT);
		userProperties.add(GadgetProperty.X_COORDINATE);
		userProperties.add(GadgetProperty.Y_COORDINATE);
		
		userProperties.add(GadgetProperty.MULTIFUNTION_OPTIONS);
		userProperties.add(GadgetProperty.ACTION);
		userProperties.add(GadgetProperty.BEHAVIOR);
		userProperties.add(GadgetProperty.AUDIBILITY);
		userProperties.add(GadgetProperty.ON_TEXT_OPTIONS);
		userProperties.add(GadgetProperty.OFF_TEXT_OPTIONS);
		userProperties.add(GadgetProperty.ROTATE_LABEL_WITH_OBJECT);
		
		setDefaultSize(GadgetDefaults.MULTI_BUTTON.defaultSize);
		setMinimumSize(GadgetDefaults.MULTI_BUTTON.minimumSize);
		
		// Defaults are light gray when off and green when on, with black text in both states.
		getGadgetData().setToggleOffColor(new Color(217,217,217).getRGB());
		getGadgetData().setOffTextFontColor(Color.BLACK.getRGB());
		getGadgetData().setToggleOnColor(new Color(0,205,0).getRGB());
		getGadgetData().setOnTextFontColor(Color.BLACK.getRGB());
		
		// When widget styles are loaded and a 'SysButton' entry exists, its push button style
		// names are appended to emptyOptions.
		if(WidgetStyleLibrary.getWidgetStyles() != null){ 
			WidgetStyleMetrics pb = WidgetStyleLibrary.getWidgetStyles().get("SysButton");
			if(pb != null) {
				emptyOptions = ArrayUtils.concat(emptyOptions, pb.getPushButtonStyles().keySet().toArray(new String[] {})); 
			}
			foregroundResources = pb;
		}
		
		hasRoute = true;
		allowRotation = false;
		// The gadget starts on the square push button foreground, which is one of the SVG options.
		setForegroundOption("Square Pushbutton");
		tagFilter = new TagDataTypeMap(DataArrayKind.INTEGER_IN_AND_BOOLEAN_IN, false);
	}
	
	@Override
	public double getFontOffset() {
		return -24.0;
	}	
	
	@Override
	public double getScaledFontSize(double screenScale) {
		// The editor's toggle-on setting chooses between on-text sizing and off-text sizing.
		return AppSettings.getHmiEditorToggleOn() ? getScaledOnFontSize(screenScale) : getScaledOffFontSize(screenScale);
	}
	
	@Override
	public double getScaledOnFontSize(double screenScale) {
		GadgetData data = getGadgetData();
		// Style bits combine by OR: bold and italic give 1 | 2 = 3, and neither gives PLAIN (0).
		int fontStyle = Font.PLAIN | (data.getBold() ? Font.BOLD : 0) | (data.getItalic() ? Font.ITALIC : 0);
		
		// Without word wrap, fitFontToWidth sizes the on text. With wrap, fitFontSize does, taking
		// 8.0 as its last argument.
		if (!data.getOnTextWordWrap()) {
			return fitFontToWidth(data.getToggleOnText(), data.getOnTextFontName(), fontStyle, screenScale);	
		} else {
			return fitFontSize(data.getToggleOnText(), data.getOnTextFontName(), fontStyle, screenScale, 8.0);
		}
	}
	
	@Override
	public double getScaledOffFontSize(double screenScale) {
		GadgetData data = getGadgetData();
		// Same choice as for the on text, but using the off text, its font name and its own
		// word-wrap flag. Bold and italic are shared by both states.
		int fontStyle = Font.PLAIN | (data.getBold() ? Font.BOLD : 0) | (data.getItalic() ? Font.ITALIC : 0);
		
		if (!data.getOffTextWordWrap()) {
			return fitFontToWidth(data.getToggleOffText(), data.getOffTextFontName(), fontStyle, screenScale);	
		} else {
			return fitFontSize(data.getToggleOffText(), data.getOffTextFontName(), fontStyle, screenScale, 8.0);
		}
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
	public String[] getTagNames() {
		return tagNamesFor(getTagSpec());
	}
	
	@Override
	public List<String> getEmptyStringList() {
		// The custom image names serve as the empty-string list.
		return getGadgetData().getCustomImageNames();
	}

	@Override
	public boolean usesSvg() {
		// Only these three foreground options skip SVG. Every other option, including the
		// 'SysButton' style names, is treated as SVG artwork.
		GadgetData data = getGadgetData();
		return !("Blank Rectangle".equals(data.getForegroundOption()) || 
				"Custom Image Set".equals(data.getForegroundOption()) || 
				"Color".equals(data.getForegroundOption()));
	}

	@Override
	protected String getSvgPath(boolean active, boolean pending) {
		// Maps the two flags to one of four images. Neither set gives the base image, pending
		// alone the lit one, active alone the pressed one, and both the pressed lit one. The &
		// operator evaluates both sides but gives the same result as && here.
		return ((!active) & (!pending)) ? getForegroundImageUrl() : (!active) & (pending) ? getForegroundImageLitUrl() :
					active & (!pending) ? getForegroundImagePressedUrl() : getForegroundImagePressedLitUrl(); 
	}
	
	@Override
	protected Function<GraphicsNode, Rectangle2D> getBoundsFunction() {
		GadgetData data = getGadgetData();
		// Only the Flat Knob Toggle artwork is measured with getBounds; all other artwork uses
		// getSensitiveBounds.
		return "Flat Knob Toggle".equals(data.getForegroundOption())? GraphicsNode::getBounds : GraphicsNode::getSensitiveBounds;
	}

	@Override
	protected void appendScript(StringBuffer buffer, Rectangle2D.Double boundingBox, int gadgetNumber, Dimension screenDim) {
		GadgetData data = getGadgetData();
		buffer.append("<script type=module>");
		buffer.append("import Updater from '../tagcode/common/updater.js';");
		buffer.append("import {PushButton} from '../" + getJsObjectResource() + "';");
		// Two maps are filled by appendTagValues, with 1 and 2 as its last argument. The keys of
		// the indicator map later form the subscription list.
		buffer.append("let tagValueMap" + gadgetNumber + " = new Map ([");
		HtmlPageGenerator.appendTagValues(buffer, this, true, 1);
		buffer.append("]);");

		buffer.append("let indicatorMap" + gadgetNumber + " = new Map ([");		
		HtmlPageGenerator.appendTagValues(buffer, this, true, 2);
		buffer.append("]);");

		// The element id built here must match the one appendDivs writes.
		buffer.append("let pushButton" + gadgetNumber + " = new PushButton('pushBtnDiv" + gadgetNumber + "', " + boundingBox.x 
				+ ", " + boundingBox.y + ", " + boundingBox.width + ", " + boundingBox.height + ");");	

		buffer.append("pushButton" + gadgetNumber + ".indicatorTag = indicatorMap" + gadgetNumber + ";");
		buffer.append("pushButton" + gadgetNumber + ".tagValueMap = tagValueMap" + gadgetNumber + ";");
		
		HtmlPageGenerator.appendAction("pushButton", buffer, gadgetNumber, this);
		
		buffer.append("pushButton" + gadgetNumber + ".behavior = '" + data.getBehaviorOption() + "';");    		
		buffer.append("pushButton" + gadgetNumber + ".beep = " + data.getAudibiltyOption() + ";");
		// Press time is multiplied by 1000 into milliseconds, and intValue drops any fraction
		// first, so 1.5 gives 1000.
		buffer.append("pushButton" + gadgetNumber + ".timeout = " + (data.getBehaviorPressTime().intValue() * 1000) + ";");

		// Rotation is set once here and again after render, where a second argument about the
		// label is added.
		buffer.append("pushButton" + gadgetNumber + ".rotate(" + data.getGadgetRotation() + ");");

		String colorStyleString ="";

		// Each of the four pressed and lit combinations gets its own color targets. The off color
		// serves both off states and the on color serves both on states.
		colorStyleString = colorTargetsJson(findColorTargets(false, false), data.getColorToggleOff());
		buffer.append("pushButton" + gadgetNumber + ".offUnlitColorStyles = " + colorStyleString + ";");

		colorStyleString = colorTargetsJson(findColorTargets(false, true), data.getColorToggleOff());
		buffer.append("pushButton" + gadgetNumber + ".offLitColorStyles = " + colorStyleString + ";");

		colorStyleString = colorTargetsJson(findColorTargets(true, false), data.getColorToggleOn());
		buffer.append("pushButton" + gadgetNumber + ".onUnlitColorStyles = " + colorStyleString + ";");

		colorStyleString = colorTargetsJson(findColorTargets(true, true), data.getColorToggleOn());
		buffer.append("pushButton" + gadgetNumber + ".onLitColorStyles = " + colorStyleString + ";");

		buffer.append("pushButton" + gadgetNumber + ".offLitColor = '" + data.getToggleOffColorInHEX() + "';");    
		buffer.append("pushButton" + gadgetNumber + ".onLitColor = '" + data.getToggleOnColorInHEX() + "';");    

		HtmlPageGenerator.appendFontStyles(buffer, "pushButton" + gadgetNumber, this, screenDim.height);

		buffer.append("pushButton" + gadgetNumber + ".multiFunctionAction = '" + data.getFunctionOption() + "';");
		buffer.append("pushButton" + gadgetNumber + ".screenCleanDuration = " + data.getScreenCleanDuration() + ";");
		buffer.append("pushButton" + gadgetNumber + ".loginKeyboardStyle = '" + data.getKeyboardType() + "';");
		// Both texts go through jsString, so quotes or markup in them stay inside the
		// single-quoted string and the script block.
		buffer.append("pushButton" + gadgetNumber + ".onText = '" + jsString(data.getToggleOnText()) + "';");    
		buffer.append("pushButton" + gadgetNumber + ".offText = '" + jsString(data.getToggleOffText()) + "';");  
		
		// SVG foregrounds send the four standard image names. Custom image sets and blank
		// rectangles send the same four names under the custom-image properties with isSvg false.
		// The plain Color option sends neither and leaves isSvg unset.
		if (!("Blank Rectangle".equals(data.getForegroundOption()) || 
				"Custom Image Set".equals(data.getForegroundOption()) || 
				"Color".equals(data.getForegroundOption()))) {
			buffer.append("pushButton" + gadgetNumber + ".isSvg = 'true';");
			buffer.append("pushButton" + gadgetNumber + ".offLitImage = '" + HtmlPageGenerator.toImagePath(data.getForegroundImageLitName()) + "';");
			buffer.append("pushButton" + gadgetNumber + ".offUnlitImage = '" + HtmlPageGenerator.toImagePath(data.getForegroundImageName()) + "';");
			buffer.append("pushButton" + gadgetNumber + ".onLitImage = '" + HtmlPageGenerator.toImagePath(data.getForegroundPressedImageLitName()) + "';");
			buffer.append("pushButton" + gadgetNumber + ".onUnlitImage = '" + HtmlPageGenerator.toImagePath(data.getForegroundPressedImageName()) + "';");
		} else if ("Custom Image Set".equals(data.getForegroundOption()) || "Blank Rectangle".equals(data.getForegroundOption())) {
			buffer.append("pushButton" + gadgetNumber + ".isSvg = 'false';");
			buffer.append("pushButton" + gadgetNumber + ".offLitCustomImage = '" + HtmlPageGenerator.toImagePath(data.getForegroundImageLitName()) + "';");
			buffer.append("pushButton" + gadgetNumber + ".offUnlitCustomImage = '" + HtmlPageGenerator.toImagePath(data.getForegroundImageName()) + "';");
			buffer.append("pushButton" + gadgetNumber + ".onLitCustomImage = '" + HtmlPageGenerator.toImagePath(data.getForegroundPressedImageLitName()) + "';");
			buffer.append("pushButton" + gadgetNumber + ".onUnlitCustomImage = '" + HtmlPageGenerator.toImagePath(data.getForegroundPressedImageName()) + "';");
		}    

		if (hasForwardPage()) {
			buffer.append("pushButton" + gadgetNumber + ".setHyperlink('" + formatForURL(data.getForwardPageURL()) + ".html', '" + data.getAction() + 
					"', " + (data.getBehaviorPressTime().intValue()*1000) + ");");
		}

		HtmlPageGenerator.appendVisibilityCondition(buffer, this, "PushButton", "pushButton",  gadgetNumber);
		HtmlPageGenerator.appendEnableCondition(buffer, this, "PushButton", "pushButton",  gadgetNumber);

		String[] statusTags  = getSelectedStatusReadTagList();
		// With a status read tag, the button is told which tag to watch, and the active and
		// inactive values default to 1 and 0.
		if ((statusTags != null) && (statusTags.length > 0)) {
			buffer.append("pushButton" + gadgetNumber + ".statusReadTag ='" + HtmlPageGenerator.encodeTagName(statusTags[0]) + "';");

			Number activeValue = 1;
			Number inactiveValue = 0;
			String[] tags = getSelectedTagList();
			// Only a match with the first command tag counts; a different status tag keeps 1 and
			// 0.
			if (tags != null && tags.length > 0 && statusTags[0].equals(tags[0])) {
				// When the status and command tags are the same, the gadget's own on/off values apply.
				activeValue = data.getOnValue();
				inactiveValue = data.getOffValue();
			}
			buffer.append("pushButton" + gadgetNumber + ".activeValue = " + activeValue + ";");
			buffer.append("pushButton" + gadgetNumber + ".inactiveValue = " + inactiveValue + ";");
			// Subscribes the status tag followed by every key of the indicator map, so one
			// callback receives all of them.
			buffer.append("Updater.subscribe(pushButton" + gadgetNumber + ".callbackFunc, ['" 
					+ HtmlPageGenerator.encodeTagName(statusTags[0]) + "'].concat([...indicatorMap" + gadgetNumber + ".keys()]));");
		} else {
			// Without a status tag only the indicator tags are subscribed, and an empty map gives
			// an empty list.
			buffer.append("Updater.subscribe(pushButton" + gadgetNumber + ".callbackFunc, [...indicatorMap" + gadgetNumber + ".keys()]);");
		}

		buffer.append("pushButton" + gadgetNumber + ".render();");

		// The second argument is the negation of rotate-label-with-object, so a true setting
		// passes false.
		buffer.append("pushButton" + gadgetNumber + ".rotate(" + data.getGadgetRotation() + ", " + !data.getRotateLabelWithObject() + ");");

		HtmlPageGenerator.appendLabelText(buffer, this, "pushButton", gadgetNumber);

		buffer.append("</script>");

	}

	@Override
	protected void appendDivs(StringBuffer buffer, int gadgetNumber, int zIndex) {
		buffer.append("<div id=\"pushBtnDiv" + gadgetNumber + "\" style='z-index: " + zIndex + ";'>");
		buffer.append("</div>");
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
