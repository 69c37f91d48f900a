/*
 * Defines a scrolling-text gadget. In the editor it draws a static box showing the bound tag's
 * name. For the exported HTML page it emits a div and a module script that build a JavaScript
 * Marquee object. Every instance shares the static font and resizes it per paint. appendDivs and
 * appendScript must agree on the 'marqueeDiv' plus gadget-number id, because the script's Marquee
 * receives that id. The status list and the analog options both come from one filter that accepts
 * any data kind.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import unnamed.GadgetLibrary.GadgetType;

/**
 * Provides definition for graphical marquee. 
 * The Marquee gadget provides a scrolling text display.
 */

public class MarqueeGadget extends GadgetBase {
	/**
	 * Loaded once when the class initializes. paint derives a sized copy each time, so the size of
	 * the font held here never reaches the canvas.
	 */
	public static Font gasFont;
	private TagDataTypeMap tagFilter;
	
	static {
		try {
			// The font file is read from the fonts subfolder of the provisioning folder. A format
			// or read error is logged, and the class falls back to plain Arial instead of throwing
			// from its static initializer.
			gasFont = Font.createFont(Font.TRUETYPE_FONT, new File(AdcSystem.getProvisionFilesFolder() + "/fonts/GAS.TTF"));
		} catch (FontFormatException | IOException e) {
			AppLogger.logError(e);
			gasFont = new Font("Arial", Font.PLAIN, 12);
		}
	}
	
	/**
	 * Registers the editable properties and the marquee default and minimum sizes, disables
	 * rotation, and starts the text color at black.
	 */
	protected MarqueeGadget(Point pt, GadgetType gt) {
		super(pt, gt);
		
		userProperties.add(GadgetProperty.STATUS_INDICATOR_TAGS);
		userProperties.add(GadgetProperty.VISIBLE);
		userProperties.add(GadgetProperty.TOUCHABLE);
		userProperties.add(GadgetProperty.TEXT_SPEED);
		userProperties.add(GadgetProperty.FONT_SIZE_HANDLING);
		userProperties.add(GadgetProperty.FONT_COLOR);
		userProperties.add(GadgetProperty.BACKGROUND_COLOR);
		userProperties.add(GadgetProperty.WIDTH);
		userProperties.add(GadgetProperty.HEIGHT);
		userProperties.add(GadgetProperty.X_COORDINATE);
		userProperties.add(GadgetProperty.Y_COORDINATE);
	
		setDefaultSize(GadgetDefaults.MARQUEE.defaultSize);
		setMinimumSize(GadgetDefaults.MARQUEE.minimumSize);
		
		allowRotation = false;
		// Accepts tags of any data kind. getTagSpec, accepts and both tag-name lists read this one
		// filter.
		tagFilter = new TagDataTypeMap(DataArrayKind.ANY, false);
		
		getGadgetData().setColorFont(Color.BLACK);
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
		return tagNamesFor(getTagSpec(), true);
	}

	@Override
	public String[] getTagNames() {
		return tagNamesFor(getTagSpec(), true);
	}
	
	@Override
	public double getFontOffset() {
		return -5;
	}	

	@Override
	public void paint(Graphics2D g2, Rectangle bounds, double scale, boolean previewMode) {

		GadgetData data = getGadgetData();
		
		double fontSize;
		// Auto sizing asks the base class for a size fitted to the scale. Otherwise the stored
		// size is scaled directly, so size 20 at scale 0.5 gives a 10-point font.
		if (data.isAutoFontSize()) {
			fontSize = getScaledFontSize(scale);
		} else {
			fontSize = data.getFontSize() * scale;
		}
		
		Font myFont = gasFont.deriveFont((float)fontSize);
		
		String tagName;
		// Only the first selected status tag is shown, in brackets. With none selected, the
		// bracketed "Choose Tag" text is drawn instead.
		String[] statusTags  = getSelectedStatusTagList();
		if ((statusTags != null) && (statusTags.length > 0)) {
			tagName = "[" + statusTags[0] + "]";
		} else {
			tagName = "[Choose Tag]";
		}
		
		Color labelColor = data.getColorFont();

		g2.setFont(myFont);
		FontMetrics fontMetrics = g2.getFontMetrics();
		
		// A null background skips both fills, so only the border and text are drawn.
		if (data.getColorBackground() != null)
		{
			g2.setColor(data.getColorBackground());
			g2.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
			
			Paint oldPaint = g2.getPaint();
			
			// This transform converts the ellipse to a circle.
			double aspect = (double) bounds.width / bounds.height;
			// For bounds of 200 by 50, aspect is 4 and the radius is 25. The transform stretches x
			// by 4, so the gradient reaches 100 pixels sideways and 25 up and down, an ellipse
			// touching all four edges.
			AffineTransform scaler = AffineTransform.getScaleInstance(aspect, 1.0);
			// Coordinates here are in transformed space.
			Point2D.Double center = new Point2D.Double((bounds.x + bounds.width / 2)/aspect, bounds.y + bounds.height / 2);
			float radius = (float)(bounds.height / 2);
			float[] dist = {0.0f, 1f};
			// The center color is the label color at 5 percent opacity, fading to the background
			// color at the rim.
			Color low = new Color((labelColor.getRed()/255f), (labelColor.getGreen()/255f), (labelColor.getBlue()/255f), .05f);
			Color[] colors = {low, data.getColorBackground()};
			RadialGradientPaint gradientPaint = new RadialGradientPaint(center, radius, center, dist, colors, MultipleGradientPaint.CycleMethod.NO_CYCLE, MultipleGradientPaint.ColorSpaceType.SRGB, scaler);
			
	    g2.setPaint(gradientPaint);
	    g2.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
	    // Restores the caller's paint so the gradient is not left on the Graphics2D.
	    g2.setPaint(oldPaint);
		}
		
		// The black border is drawn whether or not a background is set.
		g2.setColor(Color.BLACK);
		g2.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);

		// centerTextPoint works from the metrics of the font set above, so setFont has to happen
		// before the metrics are read.
		Point textLocation = centerTextPoint(bounds, fontMetrics, tagName);	
		
		g2.setColor(labelColor);
		g2.drawString(tagName, textLocation.x, textLocation.y);
	}

	
	@Override
	protected void appendScript(StringBuffer buffer, Rectangle2D.Double boundingBox, int gadgetNumber, Dimension screenDim) {
		GadgetData data = getGadgetData();
		// Emits one ES module per gadget. The imports are relative to the parent folder of the
		// page.
		buffer.append("<script type=module>");
		buffer.append("import Updater from '../tagcode/common/updater.js';");
		buffer.append("import {Marquee} from'../" + getJsObjectResource() + "';");
		buffer.append("import Queue from '../tagcode/common/queue.js';");
		
		// When no tag is bound, an empty tag name is passed to the constructor.
		String tagName = "";
		if (data.hasTag()) {   		
			String[] readTags = data.getSelectedStatusReadTagList();
			tagName = HtmlPageGenerator.encodeTagName(readTags[0]);	
		}
		
		// The element id built here must match the one appendDivs writes.
		buffer.append("var marquee" + gadgetNumber + " = new Marquee( 'marqueeDiv" + gadgetNumber + "', " + boundingBox.x + ", " + 
		boundingBox.y + ", " + boundingBox.width + ", " + boundingBox.height + ", '" 
				+ tagName + "', new Queue());");

		buffer.append("marquee" + gadgetNumber + ".direction = 'reverse';");	
		buffer.append("marquee" + gadgetNumber + ".speed = " + data.getTextSpeed() + ";");	
		// The font size sent is the value getFontPercent gives for the target screen height, not
		// the editor point size.
		buffer.append("marquee" + gadgetNumber + ".fontSize = " + getFontPercent(screenDim.height) + ";");		
		buffer.append("marquee" + gadgetNumber + ".textColor='" + data.getFontColorInHEX() + "';");	
		buffer.append("marquee" + gadgetNumber + ".backgroundColor='" + data.getBackgroundColorInHEX() + "';");	

		if (hasForwardPage()) {
			// Press time is multiplied by 1000 into milliseconds, and intValue drops any fraction
			// first, so 2 becomes 2000.
			buffer.append("marquee" + gadgetNumber + ".setHyperlink('" + formatForURL(data.getForwardPageURL()) + ".html', '" + data.getAction() + 
					"', " + (data.getBehaviorPressTime().intValue()*1000) + ");");
		}

		HtmlPageGenerator.appendVisibilityCondition(buffer, this, "Marquee", "marquee",  gadgetNumber);

		// render is called after the visibility condition and before the label text and tag
		// subscription are added.
		buffer.append("marquee" + gadgetNumber + ".render();");
		
		HtmlPageGenerator.appendLabelText(buffer, this, "marquee", gadgetNumber);

		String[] statusTags  = getSelectedStatusTagList();
		// The first status tag becomes the marquee's tag and its only subscription. Without a
		// status tag, no subscription is emitted.
		if ((statusTags != null) && (statusTags.length > 0)) {
			buffer.append("marquee" + gadgetNumber + ".marqueeTag ='" + HtmlPageGenerator.encodeTagName(getSelectedStatusTagList()[0]) + "';");
			buffer.append("Updater.subscribe(marquee" + gadgetNumber + ".callbackFunc, ['" + 
					HtmlPageGenerator.encodeTagName(getSelectedStatusTagList()[0]) + "']);");
		}

		buffer.append("</script>");

	}

	@Override
	protected void appendDivs(StringBuffer buffer, int gadgetNumber, int zIndex) {
		// The outer id is the one the script's Marquee constructor receives, and the inner
		// container div is emitted empty.
		buffer.append("<div id=\"marqueeDiv" + gadgetNumber + "\" class=\"marquee\" style='z-index: " + zIndex + ";'>");
		buffer.append("<div id=\"animationContainer\">");
		buffer.append("</div>");
		buffer.append("</div>");
	}

}
