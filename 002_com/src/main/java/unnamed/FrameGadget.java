/*
 * Draws a rectangular frame with a colored label ribbon along its top or bottom edge, and writes
 * the matching HTML div and script for the exported page. paint draws shadow, background, ribbon,
 * label lines and borders inside a rotation about the region's center. The font-fitting methods
 * size the ribbon label from 0.15 of the gadget height. appendDivs and appendScript must agree on
 * the div id frameDiv plus the index, and the label is escaped before it goes into a script string
 * literal.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

public class FrameGadget extends GadgetBase {

	private TagDataTypeMap tagSource;

	protected FrameGadget(Point point, GadgetLibrary.GadgetType gadgetType) {
		super(point, gadgetType);

		userProperties.add(GadgetProperty.VISIBLE);

		userProperties.add(GadgetProperty.RIBBON_PLACEMENT);
		userProperties.add(GadgetProperty.RIBBON_COLOR);

		userProperties.add(GadgetProperty.BACKGROUND_COLOR);
		
		userProperties.add(GadgetProperty.LABEL_TEXT);
		userProperties.add(GadgetProperty.LABEL_HORIZ_FONT_ALIGNMENT);

		userProperties.add(GadgetProperty.FONT_COLOR);
		userProperties.add(GadgetProperty.FONT_SIZE_HANDLING);
		userProperties.add(GadgetProperty.FONT_NAME);
		userProperties.add(GadgetProperty.WORD_WRAP);

		userProperties.add(GadgetProperty.BORDER_STYLE);
		userProperties.add(GadgetProperty.BORDER_COLOR);
		userProperties.add(GadgetProperty.BORDER_THICKNESS);
		userProperties.add(GadgetProperty.INCLUDE_SHADOW);
		
		userProperties.add(GadgetProperty.GADGET_ROTATION);
		
		userProperties.add(GadgetProperty.WIDTH);
		userProperties.add(GadgetProperty.HEIGHT);
		userProperties.add(GadgetProperty.X_COORDINATE);
		userProperties.add(GadgetProperty.Y_COORDINATE);
		
		// Default and minimum size of this gadget type.
		setDefaultSize(GadgetDefaults.FRAME.defaultSize);
		setMinimumSize(GadgetDefaults.FRAME.minimumSize);

		tagSource = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false);
		allowRotation = false;
		
		// Default colors are white label text on a black ribbon over a light gray body with a
		// black border.
		getGadgetData().setColorFont(Color.WHITE);
		getGadgetData().setColorRibbon(Color.BLACK);
		getGadgetData().setColorBackground(new Color(217, 217, 217));
		getGadgetData().setColorBorder(Color.BLACK);
	}

	@Override
	public TagDataTypeMap getTagSpec() {
		return tagSource;
	}
	
	@Override
	public boolean accepts(int position) {
		return getTagSpec().containsType(position);
	}
	
	@Override
	public String[] getTagNames() {
		return tagNamesFor(getTagSpec());
	}
	
	@Override
	public double getFontOffset() {
		// The result is negative for any positive height because getLabelScale is below 1: a
		// 100-pixel-high gadget at 96 dpi gives 72 × 100 / 96 × (0.15 − 1) = −63.75 points.
		return 72.0 * getHeight() / Toolkit.getDefaultToolkit().getScreenResolution() * (getLabelScale() - 1.0);
	}

	private double getLabelScale() {
		// This is the fraction of the gadget height given to one line of ribbon text; fitFontSize,
		// shrinkFontToWidth and getFontOffset all use it.
		return 0.15;
	}

	@Override
	public double getScaledFontSize(double scale) {
		GadgetData gdd = getGadgetData();
		String text = gdd.getLabel();
		int style = Font.PLAIN;
		if (gdd.getBold())
			style |= Font.BOLD;
		if (gdd.getItalic())
			style |= Font.ITALIC;
		// Without word wrap the label must fit on one line by width; with it, fitFontSize also
		// bounds line height, using a padding that grows with the scale.
		if (!gdd.getWordWrap()) {
			return fitFontToWidth(text, gdd.getFontName(), style, scale);
		} else {
			return fitFontSize(text, gdd.getFontName(), style, scale, 16 * scale);
		}
	}

	@Override
	protected double fitFontSize(String txt, String fontName, int style, double scale, double padding) {
		GadgetData gdd = getGadgetData();
		
		// label height and width constraints.
		final double POINTS_PER_PIXEL = 72.0 / Toolkit.getDefaultToolkit().getScreenResolution();
		// Works in pixels at the given scale, then cuts the height bound to the ribbon's 0.15
		// share: a 200-pixel-high gadget at scale 1 and 96 dpi gives h = 30 and a start size of 30
		// × 0.75 = 22.5 points.
		double h = Math.round(gdd.getHeight() * scale);
		double w = Math.round(gdd.getWidth() * scale);
		// vertical constraint
		h *= getLabelScale();
		// setup loop parameters
		float fontSize;
		fontSize = (float) (h * POINTS_PER_PIXEL);
		Canvas c = new Canvas();
		// The Font is built with the truncated size (22 in that example), while fontSize keeps the
		// fractional value that derived fonts and the return value use.
		Font f = new Font(fontName, style, (int) fontSize);
		FontMetrics fm = c.getFontMetrics(f);
		int fontHeight = fm.getLeading() + fm.getMaxAscent() + fm.getMaxDescent();
		String[] sa = txt.split(" ");
		// Only the string that longestLine picks from the space-separated words is measured
		// against the width.
		String wrappedText = longestLine(fm, sa);
		// adjust
		while (fontHeight > h || fm.stringWidth(wrappedText) > w - 16.0) {
			// Steps down one point at a time until the line height fits in h and the measured
			// string fits in the width less 16 pixels; if the start size already fits, it is
			// returned unchanged.
			fontSize -= 1.0f;
			f = f.deriveFont(fontSize);
			fm = c.getFontMetrics(f);
			fontHeight = fm.getLeading() + fm.getMaxAscent() + fm.getMaxDescent();
		}
		return fontSize;
	}

	/**
	 * Same starting size as fitFontSize, but only the width, w minus padding, constrains the
	 * result.
	 */
	@Override
	protected double shrinkFontToWidth(String txt, String fontName, int style, double scale, double padding) {
		GadgetData gdd = getGadgetData();
		
		// label height and width constraints.
		final double POINTS_PER_PIXEL = 72.0 / Toolkit.getDefaultToolkit().getScreenResolution();
		// Rounds after applying the 0.15 share, so the start size can differ slightly from
		// fitFontSize's, which rounds before.
		double h = Math.round(gdd.getHeight() * scale * getLabelScale());
		double w = Math.round(gdd.getWidth() * scale);
		// setup loop parameters
		float fontSize;
		fontSize = (float) (h * POINTS_PER_PIXEL);
		Canvas c = new Canvas();
		Font f = new Font(fontName, style, (int) fontSize);
		FontMetrics fm = c.getFontMetrics(f);
		// adjust
		while (fm.stringWidth(txt) > w - padding) {
			// Each pass derives a font one point smaller and remeasures the whole text.
			fontSize -= 1.0f;
			f = f.deriveFont(fontSize);
			fm = c.getFontMetrics(f);
		}
		return fontSize;
	}
	
	@Override
	public void paint(Graphics2D g, Rectangle region, double scale, boolean hideSelectionDecoration) {
		
		GadgetData gdd = getGadgetData();
		Shape clipShape = g.getClip();
		// While flagged, the preview rotation is drawn instead of the stored one.
		final double THETA = Math.toRadians( flagged ? previewRotation : gdd.getGadgetRotation());
		int THICKNESS_BORDER = gdd.getBorderThickness();
		String strContent = gdd.getLabel();
		// The drawing font uses Font.PLAIN; its size comes from auto fitting or from the stored
		// size times the scale.
		double fSize = gdd.isAutoFontSize() ? getScaledFontSize(scale) : scale * gdd.getFontSize();
		g.setFont(new Font(gdd.getFontName(), Font.PLAIN, (int) fSize));
		FontMetrics fm = g.getFontMetrics();

		String[] lines;
		if (gdd.getWordWrap()) {
			// Wrapped lines use the region width with 16 pixels of padding.
			lines = wrapText(strContent, fm, region.width, 16);
		} else {
			lines = new String[] { strContent };
		}
		
		// default stroke
		g.setStroke(getStrokeDefault());

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// The rotation is applied only when selection decoration is shown, and is undone at the
		// end under the same condition, so the Graphics transform is left as found.
		if (!hideSelectionDecoration)
			g.rotate(THETA, region.x + region.width / 2, region.y + region.height / 2);
		
		Shape rect = new Rectangle2D.Double(region.x, region.y, region.width, region.height);
		
		if(gdd.getIncludeShadow()) {
			Color TRANSPARENT_BLACK = new Color(0.0f, 0.0f, 0.0f, 0.3f);
			double sx = 5;
			double sy = 5;
			// The clip is the shadow rectangle minus the frame rectangle, so only the strip offset
			// 5 pixels right and down outside the frame gets the 30% black fill; the original clip
			// is restored right after.
			Rectangle2D shadow = new Rectangle2D.Double(region.x + sx, region.y + sy, region.width, region.height);
			Area clip = new Area(shadow);
			clip.subtract(new Area(rect));
			g.setClip(clip);
			g.setColor(TRANSPARENT_BLACK);
			g.fill(shadow);
			g.setClip(clipShape);
		}

		if (gdd.getColorBackground() != null) {
			g.setColor(gdd.getColorBackground());
			g.fill(rect);
		}
		
		
		// paint the ribbon
		int ribbonHeight = (int)(fm.getHeight() * lines.length + 3 * scale);
		// Ribbon height is the line height times the line count plus 3 scaled pixels: two 20-pixel
		// lines at scale 1 give 43. When placement equals bottomAlignText the ribbon moves down by
		// the frame height less that, e.g. 200 − 43 = 157, otherwise it stays at the top.
		int ribbonPlacementOffsetY = gdd.getRibbonPlacement().equals(GadgetBase.bottomAlignText)? rect.getBounds().height-ribbonHeight:0;
			
		if (gdd.getColorRibbon() != null) {
			g.setColor(gdd.getColorRibbon());
			g.fillRect(rect.getBounds().x, rect.getBounds().y + ribbonPlacementOffsetY, rect.getBounds().width, ribbonHeight);
		}
		
		// paint label text
		g.setColor(gdd.getColorFont());
	
		int fh = fm.getHeight();
		for(int i = 0; i < lines.length; i++) {
			String line = lines[i];
			final Point LABEL_LOCATION = centerTextPoint(region, fm, line);
			int x = LABEL_LOCATION.x;
			int y = ribbonPlacementOffsetY + LABEL_LOCATION.y - region.height / 2 + fm.getHeight() / 2 + 1 + fh * i;
			// Left and Right alignment replace the centered x with an inset of 8 scaled pixels
			// from that edge; any other value keeps the centered x.
			if (gdd.getOnHorizFontAlignment().equals("Left"))
				x = region.x + (int) (8 * scale);
			else if (gdd.getOnHorizFontAlignment().equals("Right"))
				x = region.x + region.width - (int) (8 * scale) - fm.stringWidth(line);
				
			g.drawString(line, x, y);
		}
		
		// Borders are skipped when there is no border color or the style is "None"; otherwise one
		// rectangle outlines the ribbon and another the whole frame, each inset by half the
		// thickness.
		if (gdd.getColorBorder() != null && !gdd.getBorderStyle().equals("None")) {
			g.setColor(gdd.getColorBorder());
			g.drawRect(rect.getBounds().x + THICKNESS_BORDER / 2, rect.getBounds().y + ribbonPlacementOffsetY + THICKNESS_BORDER / 2, rect.getBounds().width - THICKNESS_BORDER, ribbonHeight - THICKNESS_BORDER);
			g.drawRect(rect.getBounds().x + THICKNESS_BORDER / 2, rect.getBounds().y + THICKNESS_BORDER / 2, rect.getBounds().width - THICKNESS_BORDER, rect.getBounds().height - THICKNESS_BORDER);
		}
		
		if (!hideSelectionDecoration)
			g.rotate(-THETA, region.x + region.width / 2, region.y + region.height / 2);
	}

	@Override
	protected void appendScript(StringBuffer html, java.awt.geom.Rectangle2D.Double regionPlacement, int uniqueIndex, Dimension pageDim) {
		GadgetData gdd = getGadgetData();
		// Emits a module script that builds a Frame bound to the div written by appendDivs, sets
		// its properties, then calls render before rotate.
		html.append("<script type=module>\n");
		html.append("import Updater from '../tagcode/common/updater.js';");
		html.append("import {Frame} from'../"+getJsObjectResource()+"';");
		html.append("var frame" + uniqueIndex + " = new Frame( " + "'frameDiv" + uniqueIndex + "', " 
					+ regionPlacement.x + ", " + regionPlacement.y + ", " + regionPlacement.width + ", " + regionPlacement.height + ");");
		if(hasForwardPage()) {
			html.append(  "frame" + uniqueIndex + ".setHyperlink('" + formatForURL(gdd.getForwardPageURL()) + ".html', '" + gdd.getAction() + "', " + gdd.getBehaviorPressTime() *1000 + ");");
		}
		HtmlPageGenerator.appendVisibilityCondition(html, this, "Frame", "frame", uniqueIndex);
		html.append(  "frame" + uniqueIndex + ".ribbonColor = "  + wrapWith(gdd.getRibbonColorInHEX(), "\'")+ ";");
		// Only the label goes through escapeForScriptString; it is trimmed first and placed inside
		// a single-quoted script literal.
		html.append(  "frame" + uniqueIndex + ".ribbonText = '" + escapeForScriptString(gdd.getLabel().trim()) + "';");
		html.append(  "frame" + uniqueIndex + ".ribbonPlacement = '" + gdd.getRibbonPlacement() + "';");
		html.append(  "frame" + uniqueIndex + ".horizontalAlign = '" + gdd.getOnHorizFontAlignment() + "';");
		html.append(  "frame" + uniqueIndex + ".textColor = " + wrapWith(gdd.getFontColorInHEX(), "\'") + ";");
		html.append(  "frame" + uniqueIndex + ".fontName = '" + gdd.getFontName() + "';");
		html.append(  "frame" + uniqueIndex + ".fontSize = "  + getFontPercent(pageDim.height)+ ";");
		html.append(  "frame" + uniqueIndex + ".borderStyle = '" + gdd.getBorderStyle() + "';");
		html.append(  "frame" + uniqueIndex + ".borderColor = " + wrapWith( gdd.getBorderColorInHEX(), "\'") + ";");
		html.append(  "frame" + uniqueIndex + ".borderThickness = " + gdd.getBorderThickness() + ";");
		html.append(  "frame" + uniqueIndex + ".includeShadow = " + gdd.getIncludeShadow() + ";");
		html.append(  "frame" + uniqueIndex + ".useWordWrap = " + gdd.getWordWrap() + ";");
		html.append(  "frame" + uniqueIndex + ".contentColor =" +  wrapWith( gdd.getBackgroundColorInHEX(), "\'") + ";");
		html.append(  "frame" + uniqueIndex + ".render();");
		html.append(  "frame" + uniqueIndex + ".rotate(" + gdd.getGadgetRotation() + ");");
		html.append("</script>\n");
	}

	@Override
	protected void appendDivs(StringBuffer html, int uniqueIndex, int order) {
		// The id frameDiv plus the index must match the one the script passes to the Frame
		// constructor; order becomes the z-index.
		html.append(  " <div id=\"frameDiv" + uniqueIndex + "\"  class=\"containerDiv\"  style='z-index: " +  order + ";'></div>");
	}

	private static String escapeForScriptString(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char ch : s.toCharArray()) {
			switch (ch) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': sb.append("\\u003C"); break;
			case '>': sb.append("\\u003E"); break;
			case '&': sb.append("\\u0026"); break;
			default:
				if (ch < 0x20 || ch == 0x2028 || ch == 0x2029)
					sb.append(String.format("\\u%04X", (int) ch));
				else
					sb.append(ch);
			}
		}
		return sb.toString();
	}
	
	
	
}
