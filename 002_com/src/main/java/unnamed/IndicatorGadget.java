/*
 * Shows an indicator light whose look and text follow the on or off state of a boolean status tag.
 * In the editor it paints a tinted image and a label. The editor's toggle setting chooses between
 * the on and off variants for the image URL and the fitted font size, and getImage caches the
 * image loaded for the last URL it saw. For the page, appendDivs writes a container holding a bulb
 * div and a text span, and appendScript builds an Indicator object on those ids. That object
 * receives the images, colours, texts, fonts, optional blinking and a subscription to the first
 * selected status tag. escapeJsString and escapeHtmlText keep configured texts inside their script
 * literal and HTML element.
 */
package unnamed;

import com.renlalio.apps.plaf.borg.ArrayUtils;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class IndicatorGadget extends GadgetBase
{
	protected IndicatorGadget(Point location, GadgetLibrary.GadgetType type)
	{
		super(location, type);

		userProperties.add(GadgetProperty.STATUS_INDICATOR_TAGS);
		userProperties.add(GadgetProperty.LOCAL_BLINK_OPTION);

		userProperties.add(GadgetProperty.GADGET_ROTATION);
		userProperties.add(GadgetProperty.VISIBLE);
		userProperties.add(GadgetProperty.IMAGE_FOREGROUND_PRESSED);
		userProperties.add(GadgetProperty.IMAGE_FOREGROUND);
		userProperties.add(GadgetProperty.BACKGROUND_COLOR);
		userProperties.add(GadgetProperty.LOCK_ASPECT);
		userProperties.add(GadgetProperty.WIDTH);
		userProperties.add(GadgetProperty.HEIGHT);
		userProperties.add(GadgetProperty.X_COORDINATE);
		userProperties.add(GadgetProperty.Y_COORDINATE);
		userProperties.add(GadgetProperty.ON_TEXT_OPTIONS);
		userProperties.add(GadgetProperty.OFF_TEXT_OPTIONS);
		userProperties.add(GadgetProperty.ROTATE_LABEL_WITH_OBJECT);

		setDefaultSize(GadgetDefaults.BITMAP_INDICATOR.defaultSize);
		setMinimumSize(GadgetDefaults.BITMAP_INDICATOR.minimumSize);
		getGadgetData().setOnTextFontColor(Color.BLACK.getRGB());
		getGadgetData().setOffTextFontColor(Color.BLACK.getRGB());

		WidgetStyleMetrics metrics;
		// The style names found under Indicator are appended to emptyOptions. Whenever the style
		// library exists, foregroundResources is assigned, even when no Indicator entry is found
		// and metrics is null.
		if (WidgetStyleLibrary.getWidgetStyles() != null)
		{
			metrics = WidgetStyleLibrary.getWidgetStyles().get("Indicator");
			if (metrics != null)
			{
				String[] names = metrics.getPushButtonStyles().keySet().toArray(new String[0]);
				emptyOptions = ArrayUtils.concat(emptyOptions, names);
			}
			foregroundResources = metrics;
		}

		allowRotation = false;
		// This default selects the custom-image branch of appendScript, which emits onCustomImage
		// and offCustomImage.
		getGadgetData().setForegroundOption("Custom Image Set");

		// Returned by getTagSpec, so accepts and getTagNames both work from this boolean-input
		// map.
		inputState = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false);
	}

	@Override
	public TagDataTypeMap getTagSpec()
	{
		return inputState;
	}

	@Override
	public boolean accepts(int inputTagIndex)
	{
		return getTagSpec().containsType(inputTagIndex);
	}

	@Override
	public double getFontOffset()
	{
		return -24;
	}

	@Override
	public double getScaledFontSize(double fontSize)
	{
		// The editor's toggle setting decides whether the on text or the off text is used to fit
		// the font.
		return AppSettings.getHmiEditorToggleOn() ? getScaledOnFontSize(fontSize) : getScaledOffFontSize(fontSize);
	}

	@Override
	public double getScaledOnFontSize(double fontSize)
	{
		GadgetData cfg = getGadgetData();
		// The style is built from Font bit flags; bold with italic gives BOLD | ITALIC, which is
		// 3.
		int style = 0;
		// Set the text style.
		style |= cfg.getBold() ? Font.BOLD : 0;
		style |= cfg.getItalic() ? Font.ITALIC : 0;
		// Without word wrap the on text is fitted to the width on one line; with word wrap,
		// fitFontSize is called with the extra argument 8.
		if (!cfg.getOnTextWordWrap())
		{
			return fitFontToWidth(cfg.getToggleOnText(), cfg.getOnTextFontName(), style, fontSize);
		}
		else
		{
			return fitFontSize(cfg.getToggleOnText(), cfg.getOnTextFontName(), style, fontSize, 8);
		}
	}

	@Override
	public double getScaledOffFontSize(double fontSize)
	{
		GadgetData cfg = getGadgetData();
		int style = 0;
		// Set the text style.
		style |= cfg.getBold() ? Font.BOLD : 0;
		style |= cfg.getItalic() ? Font.ITALIC : 0;
		// Mirrors getScaledOnFontSize, but uses the off text, the off font name and the off
		// word-wrap flag.
		if (!cfg.getOffTextWordWrap())
		{
			return fitFontToWidth(cfg.getToggleOffText(), cfg.getOffTextFontName(), style, fontSize);
		}
		else
		{
			return fitFontSize(cfg.getToggleOffText(), cfg.getOffTextFontName(), style, fontSize, 8);
		}
	}

	@Override
	public String[] getTagNames()
	{
		return tagNamesFor(getTagSpec());
	}

	@Override
	protected String getImageUrlForState(boolean use2nd)
	{
		// The use2nd argument is ignored here; the editor's toggle setting alone chooses between
		// the pressed image URL and the normal one.
		return AppSettings.getHmiEditorToggleOn() ? getForegroundImagePressedUrl() : getForegroundImageUrl();
	}

	/**
	 * The URL last seen by getImage, kept together with the image loaded for it so that the image
	 * is reloaded only when the URL changes.
	 */
	private String lastForegroundUrl;
	private Image cachedForegroundImage;

	@Override
	public Image getImage()
	{
		String url = getImageUrlForState(true);
		// When both URLs are null, the gadget has no bitmap, and the base class supplies the
		// image.
		if (url == null && lastForegroundUrl == null)
		{
			// gadget is not using bitmaps, delegate all the way up
			return super.getImage();
		}

		// Reloads only when the URL differs from the last one, including changes between null and
		// a value. If the URL is a.png on two calls in a row, the second call returns the cached
		// image without loading.
		if (url == null && lastForegroundUrl != null || url != null && lastForegroundUrl == null || !url.equals(lastForegroundUrl))
		{
			Image img = (url != null) ? ResourceManager.getImage(url) : null;
			lastForegroundUrl = url;
			cachedForegroundImage = img;
		}

		// If no image was loaded, for example when the URL became null, the base class image is
		// returned instead.
		return (cachedForegroundImage == null) ? super.getImage() : cachedForegroundImage;
	}

	@Override
	public void paint(Graphics2D g2d, Rectangle rect, double scale, boolean printing)
	{
		// The image is tinted with the background colour first, so that the label is drawn on top
		// of it.
		paintColoredImage(g2d, rect, scale, getGadgetData().getColorBackground(), printing);
		paintLabel(g2d, rect, scale, printing);
	}

	@Override
	protected void appendScript(StringBuffer scriptBuffer, Rectangle2D.Double absoluteGadgetBounds, int gadgetIndex, Dimension canvas)
	{
		GadgetData cfg = getGadgetData();
		scriptBuffer.append("<script type=module>");
		scriptBuffer.append("import Updater from '../tagcode/common/updater.js';");
		scriptBuffer.append("import {Indicator} from'../" + getJsObjectResource() + "';");
		// Takes the container id and the bulb id that appendDivs writes for the same index, then
		// the foreground colour and the absolute bounds.
		scriptBuffer.append("let indicatorLight" + gadgetIndex + " = new Indicator(" + "'indicatorContainer" + gadgetIndex + "', '" + "indicatorLight" + gadgetIndex + "', '" + cfg.getForegroundColorInHEX()
				+ "', " + absoluteGadgetBounds.x + ", " + absoluteGadgetBounds.y + ", " + absoluteGadgetBounds.width + ", " + absoluteGadgetBounds.height + ");");
		// The two conditions are opposites, so exactly one branch runs. Any option other than
		// Custom Image Set uses the lit and normal image names as SVG images, while the custom set
		// uses the pressed image for on and the normal image for off.
		if (!"Custom Image Set".equals(cfg.getForegroundOption()))
		{
			scriptBuffer.append("indicatorLight" + gadgetIndex + ".onImage = '" + HtmlPageGenerator.toImagePath(cfg.getForegroundImageLitName()) + "';");
			scriptBuffer.append("indicatorLight" + gadgetIndex + ".offImage = '" + HtmlPageGenerator.toImagePath(cfg.getForegroundImageName()) + "';");
			scriptBuffer.append("indicatorLight" + gadgetIndex + ".isSvg = 'true';");
		}
		else if ("Custom Image Set".equals(cfg.getForegroundOption()))
		{
			scriptBuffer.append("indicatorLight" + gadgetIndex + ".onCustomImage = '" + HtmlPageGenerator.toImagePath(cfg.getForegroundPressedImageName()) + "';");
			scriptBuffer.append("indicatorLight" + gadgetIndex + ".offCustomImage = '" + HtmlPageGenerator.toImagePath(cfg.getForegroundImageName()) + "';");
			scriptBuffer.append("indicatorLight" + gadgetIndex + ".isSvg = 'false';");

		}
		scriptBuffer.append("indicatorLight" + gadgetIndex + ".backgroundColor = '" + cfg.getColorBackgroundInHEX() + "';");
		scriptBuffer.append("indicatorLight" + gadgetIndex + ".onColor = '" + cfg.getToggleOnColorInHEX() + "';");
		scriptBuffer.append("indicatorLight" + gadgetIndex + ".offColor = '" + cfg.getToggleOffColorInHEX() + "';");
		// The on and off texts sit between single quotes, so they are escaped first.
		scriptBuffer.append("indicatorLight" + gadgetIndex + ".onText = '" + escapeJsString(cfg.getToggleOnText()) + "';");
		scriptBuffer.append("indicatorLight" + gadgetIndex + ".offText = '" + escapeJsString(cfg.getToggleOffText()) + "';");

		// Font styles are written for this object with the canvas height passed in, so sizes
		// follow the page height.
		HtmlPageGenerator.appendFontStyles(scriptBuffer, "indicatorLight" + gadgetIndex, this, canvas.height);

		// Blinking and its rate are emitted only when the local blink option is on; otherwise
		// neither property appears.
		if (cfg.getLocalBlinkOption())
		{
			scriptBuffer.append("indicatorLight" + gadgetIndex + ".localBlink = true;");
			scriptBuffer.append("indicatorLight" + gadgetIndex + ".blinkRate ='" + cfg.getBlinkRate() + "';");
		}

		if (hasForwardPage())
		{
			scriptBuffer.append("indicatorLight" + gadgetIndex + ".setHyperlink('" + formatForURL(cfg.getForwardPageURL()) + ".html" + "', '" + cfg.getAction() + "', " + cfg.getBehaviorPressTime() * 1000
					+ ");");
		}

		String[] tags;
		tags = getSelectedStatusTagList();
		// Only the first selected status tag is used, for both the subscription and lightTag; with
		// no tags the light gets no updates.
		if (tags != null && tags.length > 0)
		{
			scriptBuffer.append("Updater.subscribe(indicatorLight" + gadgetIndex + ".callbackFunc, ['" + HtmlPageGenerator.encodeTagName(getSelectedStatusTagList()[0]) + "']);");
			scriptBuffer.append("indicatorLight" + gadgetIndex + ".lightTag ='" + HtmlPageGenerator.encodeTagName(getSelectedStatusTagList()[0]) + "';");
		}

		HtmlPageGenerator.appendVisibilityCondition(scriptBuffer, this, "Indicator", "indicatorLight", gadgetIndex);
		scriptBuffer.append("indicatorLight" + gadgetIndex + ".render();");
		// The second argument is the negation of rotate-label-with-object, so it is true when the
		// label should stay upright.
		scriptBuffer.append("indicatorLight" + gadgetIndex + ".rotate(" + cfg.getGadgetRotation() + ", " + (!cfg.getRotateLabelWithObject()) + ");");
		HtmlPageGenerator.appendLabelText(scriptBuffer, this, "indicatorLight", gadgetIndex);

		scriptBuffer.append("</script>");
	}

	@Override
	protected void appendDivs(StringBuffer htmlBuffer, int gadgetIndex, int z)
	{
		htmlBuffer.append("<div " + "id=\"" + "indicatorContainer" + gadgetIndex + "\" " + "class=\"" + "indicatorContainer" + "\" " + "style='z-index: " + z + ";'>");
		// The bulb sits inside the container div, and both are given the same z-index.
		htmlBuffer.append("<div " + "id=\"" + "indicatorLight" + gadgetIndex + "\" " + "class=\"" + "bulb" + "\" " + "style='z-index: " + z + ";'></div>");

		// The span id is the container id plus Text, and it starts with the off text, HTML-escaped
		// because it is placed directly in the markup.
		htmlBuffer.append("<span id=\"indicatorContainer" + gadgetIndex + "Text\" style=\"z-index: " + z + ";\" class=\"buttonText\">" + escapeHtmlText(getGadgetData().getToggleOffText()) + "</span>");
		htmlBuffer.append("</div>");
	}

	private static String escapeJsString(String s)
	{
		if (s == null)
		{
			return String.valueOf(s);
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray())
		{
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029)
			{
				sb.append(String.format("\\u%04x", (int) c));
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Replaces the five HTML-special characters with entities, so a<b becomes a&lt;b. A null
	 * argument yields the text null.
	 */
	private static String escapeHtmlText(String s)
	{
		if (s == null)
		{
			return String.valueOf(s);
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray())
		{
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private TagDataTypeMap inputState;

}
