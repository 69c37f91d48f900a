/*
 * Indicator gadget that shows an on or off state from one boolean input tag, drawn either from SVG
 * artwork or from a custom image set. The constructor registers its editable properties and sets
 * the on and off colors. It adds the indicator styles to the foreground choices, picks the square
 * indicator and builds a BOOLEAN_IN tag spec. In the editor, the font size follows the global
 * toggle setting. In the page, appendDivs writes the container, bulb and text elements whose ids
 * appendScript passes to the Indicator object, so both calls need the same gIndex. The two escape
 * helpers keep label text from breaking the generated script or HTML.
 */
package unnamed;

import com.renlalio.apps.plaf.borg.ArrayUtils;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.function.Function;

import org.apache.batik.gvt.GraphicsNode;

public class IndicatorGadget2 extends SvgGadget {

	private TagDataTypeMap valueHolder;

	protected IndicatorGadget2(Point coordinates, GadgetLibrary.GadgetType gadType) {
		super(coordinates, gadType);

		userProperties.add(GadgetProperty.STATUS_INDICATOR_TAGS);
		userProperties.add(GadgetProperty.LOCAL_BLINK_OPTION);

		userProperties.add(GadgetProperty.GADGET_ROTATION);

		userProperties.add(GadgetProperty.VISIBLE);
		userProperties.add(GadgetProperty.FOREGROUND_OPTION);
		userProperties.add(GadgetProperty.WIDTH);
		userProperties.add(GadgetProperty.HEIGHT);
		userProperties.add(GadgetProperty.X_COORDINATE);
		userProperties.add(GadgetProperty.Y_COORDINATE);
		userProperties.add(GadgetProperty.ON_TEXT_OPTIONS);
		userProperties.add(GadgetProperty.OFF_TEXT_OPTIONS);
		userProperties.add(GadgetProperty.ROTATE_LABEL_WITH_OBJECT);

		setDefaultSize( GadgetDefaults.INDICATOR.defaultSize );

		setMinimumSize( GadgetDefaults.INDICATOR.minimumSize );

		// Colors are stored as packed RGB ints, and both the on text and the off text default to
		// black.
		getGadgetData().setToggleOffColor( (new Color(217, 217, 217)).getRGB());
		getGadgetData().setOffTextFontColor( Color.BLACK.getRGB());
		getGadgetData().setToggleOnColor( (new Color(0, 205, 0)).getRGB());
		getGadgetData().setOnTextFontColor( Color.BLACK.getRGB());

		// When no style library is loaded, no extra style names are added and foregroundResources
		// keeps its inherited value.
		if( WidgetStyleLibrary.getWidgetStyles()!=null) {
			WidgetStyleMetrics widgetStyles = WidgetStyleLibrary.getWidgetStyles().get("Indicator");
			if( widgetStyles!=null)
				emptyOptions = ArrayUtils.concat( emptyOptions, widgetStyles.getPushButtonStyles().keySet().toArray(new String[0]) );
			foregroundResources = widgetStyles;
		}

		allowRotation = false;

		setForegroundOption("Square Indicator");

		valueHolder = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false);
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
	public double getFontOffset() {
		return -24;
	}

	@Override
	public double getScaledFontSize(double aeZoomLevel) {
		// Which text is measured depends on the editor-wide toggle setting, not on this gadget's
		// own state.
		return AppSettings.getHmiEditorToggleOn() ? getScaledOnFontSize(aeZoomLevel) : getScaledOffFontSize(aeZoomLevel);
	}

	@Override
	public double getScaledOnFontSize(double aeZoomLevel) {
		GadgetData gadData = getGadgetData();
		// Bold and italic are OR-ed onto PLAIN, so having both set gives BOLD|ITALIC, which is 3.
		int fontType = Font.PLAIN;
		if (gadData.getBold())
			fontType |= Font.BOLD;
		if (gadData.getItalic())
			fontType |= Font.ITALIC;
		// With word wrap off, fitFontToWidth picks the size; with it on, fitFontSize does.
		return !gadData.getOnTextWordWrap() ? fitFontToWidth(gadData.getToggleOnText(), gadData.getOnTextFontName(), fontType, aeZoomLevel) :
				fitFontSize(gadData.getToggleOnText(), gadData.getOnTextFontName(), fontType, aeZoomLevel, 8);
	}

	@Override
	public double getScaledOffFontSize(double aeZoomLevel) {
		GadgetData gadData = getGadgetData();
		int fontType = Font.PLAIN;
		if (gadData.getBold())
			fontType |= Font.BOLD;
		if (gadData.getItalic())
			fontType |= Font.ITALIC;

		return !gadData.getOffTextWordWrap() ? fitFontToWidth(gadData.getToggleOffText(), gadData.getOffTextFontName(), fontType, aeZoomLevel) :
				fitFontSize(gadData.getToggleOffText(), gadData.getOffTextFontName(), fontType, aeZoomLevel, 8);
	}

	@Override
	public String[] getTagNames() {
		return tagNamesFor(getTagSpec());
	}

	@Override
	public boolean usesSvg() {
		// Every foreground option except Custom Image Set is treated as SVG artwork.
		return !"Custom Image Set".equals(getGadgetData().getForegroundOption());
	}

	@Override
	protected String getSvgPath(boolean forHover, boolean forPressed /* ignored */) {
		// Hover shows the lit pressed image and otherwise the plain pressed image, so both states
		// use the pressed artwork.
		return forHover ? getForegroundImagePressedLitUrl() : getForegroundImagePressedUrl();
	}

	@Override
	protected Function<GraphicsNode, Rectangle2D> getBoundsFunction() {
		// Elevator Button uses the node's full bounds; every other style uses its sensitive
		// bounds.
		return "Elevator Button".equals(getGadgetData().getForegroundOption())
				? gNodeFromSvgGadget -> gNodeFromSvgGadget.getBounds()
				: gNodeFromSvgGadget -> gNodeFromSvgGadget.getSensitiveBounds();
	}

	@Override
	protected void appendScript(StringBuffer sb, Rectangle2D.Double rectangle, int gIndex, Dimension oldSize) {
		GadgetData gData = getGadgetData();
		sb.append("<script type=module>");
		sb.append("import Updater from '../tagcode/common/updater.js';");
		sb.append("import {Indicator} from'../" + getJsObjectResource() + "';");

		// The constructor gets the container id, the bulb id, the foreground color in hex, and the
		// rectangle's position and size.
		sb.append("let indicatorLight" + gIndex + " = new Indicator('indicatorContainer" + gIndex + "',"
							+ " 'indicatorLight" + gIndex + "',"
							+ " '" + gData.getForegroundColorInHEX() + "', "
							+ rectangle.x + ", " + rectangle.y + ", " + rectangle.width + ", "
							+ rectangle.height + ");");

		// SVG styles get lit and unlit images plus color targets for each state; a custom set uses
		// its pressed image as on and its plain image as off.
		if (!"Custom Image Set".equals(gData.getForegroundOption())) {
			sb.append("indicatorLight" + gIndex + ".onImage = '" + HtmlPageGenerator.toImagePath(gData.getForegroundPressedImageLitName()) + "';");
			sb.append("indicatorLight" + gIndex + ".offImage = '"  + HtmlPageGenerator.toImagePath(gData.getForegroundPressedImageName()) + "';");
			sb.append("indicatorLight" + gIndex + ".onColorStyles = " + colorTargetsJson(findColorTargets(true, false), gData.getColorToggleOn()) + ";");
			sb.append("indicatorLight" + gIndex + ".offColorStyles = " + colorTargetsJson(findColorTargets(false, false), gData.getColorToggleOff()) + ";");
			sb.append("indicatorLight" + gIndex + ".isSvg = 'true';");
		} else if ("Custom Image Set".equals(gData.getForegroundOption())) {
			sb.append("indicatorLight" + gIndex + ".onCustomImage = '" + HtmlPageGenerator.toImagePath(gData.getForegroundPressedImageName()) + "';");
			sb.append("indicatorLight" + gIndex + ".offCustomImage = '" + HtmlPageGenerator.toImagePath(gData.getForegroundImageName()) + "';");
			sb.append("indicatorLight" + gIndex + ".isSvg = 'false';");
		}

		sb.append("indicatorLight" + gIndex + ".onColor = '" + gData.getToggleOnColorInHEX() + "';");
		sb.append("indicatorLight" + gIndex + ".offColor = '" + gData.getToggleOffColorInHEX() + "';");
		// Label text goes through escapeJsString because it lands inside single-quoted JavaScript
		// strings.
		sb.append("indicatorLight" + gIndex + ".onText = '" + escapeJsString(gData.getToggleOnText()) + "';");
		sb.append("indicatorLight" + gIndex + ".offText = '" + escapeJsString(gData.getToggleOffText()) + "';");
		HtmlPageGenerator.appendFontStyles(sb, "indicatorLight" + gIndex, this, oldSize.height);


		if( gData.getLocalBlinkOption() ) {
			sb.append("indicatorLight" + gIndex + ".localBlink = true;");
			sb.append("indicatorLight" + gIndex + ".blinkRate ='" + gData.getBlinkRate() + "';");
		}

		if( hasForwardPage() ) {
			sb.append("indicatorLight" + gIndex + ".setHyperlink('" + formatForURL(gData.getForwardPageURL()) + ".html', '"+ gData.getAction() + "', "+ (gData.getBehaviorPressTime().intValue() * 1000) +");");
		}

		String[] tagList = getSelectedStatusTagList();
		// Only the first status tag is subscribed and stored as lightTag; an empty list leaves the
		// light unbound.
		if (tagList != null && tagList.length > 0) {
			sb.append("Updater.subscribe(indicatorLight" + gIndex + ".callbackFunc, ['" + HtmlPageGenerator.encodeTagName(getSelectedStatusTagList()[0]) + "']);");
			sb.append("indicatorLight" + gIndex + ".lightTag ='" + HtmlPageGenerator.encodeTagName(getSelectedStatusTagList()[0]) + "';");
		}

		HtmlPageGenerator.appendVisibilityCondition(sb, this, "Indicator", "indicatorLight", gIndex);

		sb.append("indicatorLight" + gIndex + ".render();");

		// The second argument is the negation of the rotate-label setting, so a label that rotates
		// with the object gives false.
		sb.append("indicatorLight" + gIndex + ".rotate("+ gData.getGadgetRotation() +", "+ !gData.getRotateLabelWithObject() +");");
		HtmlPageGenerator.appendLabelText(sb, this, "indicatorLight", gIndex);
		sb.append("</script>");
	}

	@Override
	protected void appendDivs(StringBuffer sb, int gIndex, int actualIndex) {
		sb.append("<div id=\"indicatorContainer" + gIndex + "\" class=\"indicatorContainer\" style='z-index: " + actualIndex + ";'>");
			sb.append("<div id=\"indicatorLight" + gIndex + "\" class=\"bulb\" style='z-index: " + actualIndex + ";'></div>");
			// The text span starts with the escaped off text, and its id adds Text to the
			// container id.
			sb.append("<span id=\"indicatorContainer" + gIndex + "Text\" style=\"z-index: " + actualIndex + ";\" class=\"buttonText\">" + escapeHtml(getGadgetData().getToggleOffText()) + "</span>");
		sb.append("</div>");
	}

	private static String escapeJsString(String s) {
		if (s == null)
			return s;
		StringBuilder out = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
				case '\\': out.append("\\\\"); break;
				case '\'': out.append("\\'"); break;
				case '"': out.append("\\\""); break;
				case '\n': out.append("\\n"); break;
				case '\r': out.append("\\r"); break;
				case '<': case '>': case '&': case '\u2028': case '\u2029':
					out.append(String.format("\\u%04x", (int) c)); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Null passes through unchanged. Working one char at a time means output entities are never
	 * escaped twice, e.g. a&"b becomes a&amp;&quot;b.
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return s;
		StringBuilder out = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
}
