/*
 * Defines a push button gadget that writes boolean or numeric tags and can show status read and
 * indicator tags. In the editor it paints a coloured image with a label, and its font size is
 * fitted to either the on text or the off text, depending on the editor toggle setting. getImage
 * keeps a one-entry cache keyed by image path, so a file is reloaded only when the state image
 * path changes. appendScript builds a client-side PushButton, sets its tag maps, colours, texts,
 * custom images and conditions, and subscribes it to tag updates.
 */
package unnamed;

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
import java.util.List;

import unnamed.GadgetLibrary.GadgetType;

public class PushButtonGadget extends GadgetBase {
	private TagDataTypeMap tagSpec;
	/**
	 * Cache key for getImage: the last path returned by getImageUrlForState(false), possibly null.
	 */
	private String cachedImagePath;
	/**
	 * Image loaded from cachedImagePath; it is null when that path is null or loading produced
	 * nothing, and then getImage falls back to the base image.
	 */
	private Image cachedImage2;

	protected PushButtonGadget(Point paramGadgetDefaults, GadgetType gadgetType) {
		super(paramGadgetDefaults, gadgetType);
		this.userProperties.add(GadgetProperty.WRITE_TAGS);
		this.userProperties.add(GadgetProperty.STATUS_READ_TAGS);
		this.userProperties.add(GadgetProperty.STATUS_INDICATOR_TAGS);
		this.userProperties.add(GadgetProperty.GADGET_ROTATION);
		this.userProperties.add(GadgetProperty.VISIBLE);
		this.userProperties.add(GadgetProperty.TOUCHABLE);
		this.userProperties.add(GadgetProperty.IMAGE_FOREGROUND_PRESSED);
		this.userProperties.add(GadgetProperty.IMAGE_FOREGROUND_PRESSED_LIT);
		this.userProperties.add(GadgetProperty.IMAGE_FOREGROUND);
		this.userProperties.add(GadgetProperty.IMAGE_FOREGROUND_LIT);
		this.userProperties.add(GadgetProperty.BACKGROUND_COLOR);
		this.userProperties.add(GadgetProperty.LOCK_ASPECT);
		this.userProperties.add(GadgetProperty.WIDTH);
		this.userProperties.add(GadgetProperty.HEIGHT);
		this.userProperties.add(GadgetProperty.X_COORDINATE);
		this.userProperties.add(GadgetProperty.Y_COORDINATE);
		this.userProperties.add(GadgetProperty.ACTION);
		this.userProperties.add(GadgetProperty.BEHAVIOR);
		this.userProperties.add(GadgetProperty.AUDIBILITY);
		this.userProperties.add(GadgetProperty.ON_TEXT_OPTIONS);
		this.userProperties.add(GadgetProperty.OFF_TEXT_OPTIONS);
		this.userProperties.add(GadgetProperty.ROTATE_LABEL_WITH_OBJECT);
		this.setDefaultSize(GadgetDefaults.BITMAP_BUTTON.defaultSize);
		this.setMinimumSize(GadgetDefaults.BITMAP_BUTTON.minimumSize);
		this.getGadgetData().setOnTextFontColor(Color.BLACK.getRGB());
		this.getGadgetData().setOffTextFontColor(Color.BLACK.getRGB());
		this.hasRoute = true;
		this.allowRotation = false;
		// Built for the BOOLEAN_OUT_ALL_NUMBER_OUT_ALL kind, so both boolean and numeric output
		// tags pass accepts.
		this.tagSpec = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT_ALL_NUMBER_OUT_ALL, true);
	}

	@Override
	public double getFontOffset() {
		// Constant offset, the same at every scale.
		return -24;
	}

	@Override
	public double getScaledFontSize( double scale) {
		// The editor toggle setting decides whether the on text or the off text sets the font
		// size.
		return AppSettings.getHmiEditorToggleOn() ? this.getScaledOnFontSize(scale) : this.getScaledOffFontSize(scale);
	}

	@Override
	public double getScaledOnFontSize(double scale) {
		GadgetData gDat = this . getGadgetData();
		// Style bits are combined with OR, so bold and italic together give Font.BOLD |
		// Font.ITALIC = 3, and neither gives Font.PLAIN = 0.
		int fontStyle = 0;
		fontStyle |= gDat . getBold() ? Font.BOLD : 0;
		fontStyle |= gDat . getItalic() ? Font.ITALIC : 0;
		// Without word wrap, the text is fitted to the width only; with word wrap, fitFontSize is
		// used with an extra argument of 8.
		return (!gDat.getOnTextWordWrap()) ?fitFontToWidth(gDat.getToggleOnText(), gDat.getOnTextFontName(), fontStyle, scale) : fitFontSize(gDat.getToggleOnText(), gDat.getOnTextFontName(), fontStyle, scale, 8);
	}

	@Override
	public double getScaledOffFontSize(double scale) {
		GadgetData gDat = this . getGadgetData();
		int fontStyle = 0;
		fontStyle |= gDat . getBold() ? Font.BOLD : 0;
		fontStyle |= gDat . getItalic() ? Font.ITALIC : 0;
		return (!gDat.getOffTextWordWrap()) ?fitFontToWidth(gDat.getToggleOffText(), gDat.getOffTextFontName(), fontStyle, scale) : fitFontSize(gDat.getToggleOffText(), gDat.getOffTextFontName(), fontStyle, scale, 8);
	}


	@Override
	public TagDataTypeMap getTagSpec() {
		return this.tagSpec;
	}

	@Override
	public boolean accepts(int index) {
		return this.getTagSpec().containsType(index);
	}

	@Override
	public String[] getTagNames() {
		return tagNamesFor(this.getTagSpec());
	}

	@Override
	public List<String> getEmptyStringList() {
		return this . getGadgetData() . getCustomImageNames();
	}

	@Override
	public Image getImage() {
		String imagePath = getImageUrlForState( false );
		// When there is no path now and none cached, the base image is returned and the cache is
		// left unchanged.
		if( imagePath == null && cachedImagePath == null ) {
			return super . getImage();
		}
		// A reload happens only when exactly one path is null or both differ. The first two tests
		// short-circuit, so equals is reached only when imagePath is non-null.
		if( ( imagePath == null && cachedImagePath != null )
			|| ( imagePath != null && cachedImagePath == null )
			|| ! imagePath . equals( cachedImagePath )){
			Image image2 = imagePath != null ? ResourceLoader.loadImageFile( imagePath ) : null;
			this . cachedImagePath = imagePath;
			this . cachedImage2 = image2;
		}
		// The base image is used whenever the cached image is null.
		return cachedImage2 == null ? super . getImage() : cachedImage2;
	}

	@Override
	public void paint(Graphics2D g2d, Rectangle rec, double scale, boolean d) {
		// The coloured image is drawn first so that the label is painted on top of it.
		paintColoredImage(g2d, rec, scale, this.getGadgetData().getColorBackground(), d);
		paintLabel(g2d, rec, scale, d);
	}

	@Override
	protected void appendScript(StringBuffer buffer, Rectangle2D.Double location, int index, Dimension size) {
		GadgetData gDat = this.getGadgetData();
		buffer.append("<script type=module>");
		buffer.append("import Updater from '../tagcode/common/updater.js';");
		buffer.append("import {PushButton} from '../" + this.getJsObjectResource() + "';");
		buffer.append("let tagValueMap" + index + " = new Map ([");
		HtmlPageGenerator.appendTagValues(buffer, this, true, 1);

		buffer.append("]);");
		buffer.append("let indicatorMap" + index + " = new Map ([");
		HtmlPageGenerator.appendTagValues(buffer, this, true, 2);
		buffer.append("]);");
		buffer.append("let pushButton" + index + " = new PushButton('pushBtnDiv" + index + "', " + location.x + ", "+ location.y + ", " + location.width + ", " + location.height + ");");
		buffer.append("pushButton" + index + ".indicatorTag = indicatorMap" + index + ";");
		buffer.append("pushButton" + index + ".tagValueMap = tagValueMap" + index + ";");
		HtmlPageGenerator.appendAction("pushButton", buffer, index, this );

		buffer.append("pushButton" + index + ".behavior = '" + gDat.getBehaviorOption() + "';");
		// The beep flag comes straight from the audibility option.
		buffer.append("pushButton" + index + ".beep = " + gDat.getAudibiltyOption() + ";");
		// The press time is multiplied by 1000, so 3 becomes 3000; the same factor is applied to
		// the hyperlink below.
		buffer.append("pushButton" + index + ".timeout = " + gDat.getBehaviorPressTime().intValue() * 1000 + ";");
		buffer.append("pushButton" + index + ".rotate(" + gDat.getGadgetRotation() + ");");
		buffer.append("pushButton" + index + ".backgroundColor = '" + gDat.getColorBackgroundInHEX() + "';");
		buffer.append("pushButton" + index + ".offLitColor = '" + gDat.getToggleOffColorInHEX() + "';");
		buffer.append("pushButton" + index + ".onLitColor = '" + gDat.getToggleOnColorInHEX() + "';");

		// Font styles are scaled against the target height passed in size.
		HtmlPageGenerator.appendFontStyles( buffer, "pushButton" + index, this, size.height );

		buffer.append("pushButton" + index + ".onText = '" + toJsLiteral(gDat.getToggleOnText()) + "';");
		buffer.append("pushButton" + index + ".offText = '" + toJsLiteral(gDat.getToggleOffText()) + "';");

		// isSvg is always emitted as the string 'false', not as a boolean.
		String stylePrevSet = "false";

		buffer.append("pushButton" + index + ".isSvg = '" + stylePrevSet + "';");
		// Off lit and off unlit take the foreground images; on lit and on unlit take the pressed
		// foreground images.
		buffer.append("pushButton" + index + ".offLitCustomImage = '" + HtmlPageGenerator.toImagePath(gDat.getForegroundImageLitName()) + "';");
		buffer.append("pushButton" + index + ".offUnlitCustomImage = '" + HtmlPageGenerator.toImagePath(gDat.getForegroundImageName()) + "';");
		buffer.append("pushButton" + index + ".onLitCustomImage = '" + HtmlPageGenerator.toImagePath(gDat.getForegroundPressedImageLitName()) + "';");
		buffer.append("pushButton" + index + ".onUnlitCustomImage = '" + HtmlPageGenerator.toImagePath(gDat.getForegroundPressedImageName()) + "';");

		if ( this.hasForwardPage() )
			buffer.append("pushButton" + index + ".setHyperlink('" + formatForURL(gDat.getForwardPageURL()) + ".html', '" + gDat.getAction() + "', " + gDat.getBehaviorPressTime().intValue() * 1000 + ");");

		HtmlPageGenerator.appendVisibilityCondition(buffer, this, "PushButton", "pushButton", index);
		HtmlPageGenerator.appendEnableCondition(buffer, this, "PushButton", "pushButton", index);

		String[] readTags = getSelectedStatusReadTagList();
		// Only the first status read tag is used. Its active and inactive values default to 1 and
		// 0, and take the gadget's on and off values only when that tag equals the first write
		// tag. For example, reading and writing the same tag with on 5 and off 2 emits 5 and 2,
		// while different tags emit 1 and 0.
		if( readTags != null && readTags.length > 0 ) {
			buffer.append("pushButton" + index + ".statusReadTag ='" + HtmlPageGenerator.encodeTagName(readTags[0]) + "';");
			Number activeValue = 1;
			Number inactiveValue = 0;
			if(getSelectedTagList()!= null && getSelectedTagList().length > 0 && readTags[0].equals(getSelectedTagList()[0])) {
				activeValue = gDat.getOnValue();
				inactiveValue = gDat.getOffValue();
			}
			buffer.append("pushButton" + index + ".activeValue = " + activeValue + ";");
			buffer.append("pushButton" + index + ".inactiveValue = " + inactiveValue + ";");
			// The subscription list is the read tag followed by every indicator map key.
			buffer.append("Updater.subscribe(pushButton"+index+".callbackFunc, ['" + HtmlPageGenerator.encodeTagName( readTags[0] ) + "'].concat([...indicatorMap" + index + ".keys()]));");
		} else
			buffer.append("Updater.subscribe(pushButton"+index+".callbackFunc, [...indicatorMap" + index + ".keys()]);");

		buffer.append("pushButton" + index + ".render();");
		// This second rotate runs after render. Its second argument is the negation of
		// rotateLabelWithObject, so true there emits false.
		buffer.append("pushButton" + index + ".rotate("+gDat.getGadgetRotation()+", " + ((gDat.getRotateLabelWithObject().booleanValue())?false:true) +");");

		HtmlPageGenerator.appendLabelText(buffer, this, "pushButton", index);
		buffer.append("</script>");
	}

	@Override
	protected void appendDivs(StringBuffer buffer,int index, int zOrder) {
		// The id must match the 'pushBtnDiv'+index passed to the PushButton constructor for the
		// same index.
		String divStyle = "<div id=\"pushBtnDiv" + index + "\" style='z-index: " + zOrder + ";'></div>";
		buffer.append(divStyle);
	}

	private static String toJsLiteral(Object value) {
		String text = String.valueOf(value);
		StringBuilder out = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
					|| c < 0x20 || c == 0x2028 || c == 0x2029) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

}
