/*
 * Shows a selected tag's name as placeholder text in the editor and writes a StaticRegion script
 * that displays the live tag value on the exported page. getText builds the placeholder and the
 * font methods size it. paint lays out the lines with a 6-pixel inset over the shadow, background
 * and border drawn by inherited helpers. appendDivs writes the div that appendScript binds to by
 * the id dynamicTextDiv plus the index.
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
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class TextGadget extends GadgetBase {

	private JEditorPane editorPane;
	private HTMLEditorKit editorKit;
	private HTMLDocument htmlDocument;
	private TagDataTypeMap tagSpec;

	protected TextGadget(Point point, GadgetLibrary.GadgetType gadgetType) {
		super(point, gadgetType);

		userProperties.add(GadgetProperty.DISPLAY_TAG);
		userProperties.add(GadgetProperty.GADGET_ROTATION);
		userProperties.add(GadgetProperty.VISIBLE);
		
		userProperties.add(GadgetProperty.FONT_SIZE_HANDLING);
		userProperties.add(GadgetProperty.FONT_NAME);
		userProperties.add(GadgetProperty.FONT_COLOR);
		userProperties.add(GadgetProperty.HORIZ_FONT_ALIGNMENT);
		userProperties.add(GadgetProperty.VERT_FONT_ALIGNMENT);
		userProperties.add(GadgetProperty.WORD_WRAP);
		userProperties.add(GadgetProperty.BOLD);
		userProperties.add(GadgetProperty.ITALIC);

		userProperties.add(GadgetProperty.BACKGROUND_COLOR);

		userProperties.add(GadgetProperty.BORDER_STYLE);
		userProperties.add(GadgetProperty.BORDER_COLOR);
		userProperties.add(GadgetProperty.BORDER_THICKNESS);
		userProperties.add(GadgetProperty.INCLUDE_SHADOW);
		
		userProperties.add(GadgetProperty.WIDTH);
		userProperties.add(GadgetProperty.HEIGHT);
		userProperties.add(GadgetProperty.X_COORDINATE);
		userProperties.add(GadgetProperty.Y_COORDINATE);
		
		// Default and minimum size of this gadget type.
		setDefaultSize(GadgetDefaults.TEXT_STATIC.defaultSize);
		setMinimumSize(GadgetDefaults.TEXT_STATIC.minimumSize);
		allowRotation = false;
		
		editorPane = new JEditorPane("text/html", "");
		editorPane.setEditable(false);

		// create an HTMLEditorKit and a new document
		editorKit = new HTMLEditorKit();
		htmlDocument = (HTMLDocument) editorKit.createDefaultDocument();

	    editorPane.setEditorKit(editorKit);
	    editorPane.setDocument(htmlDocument);
	    allowRotation = false;
		// The tag may be of any type: string, numeric and boolean tags can be shown.
		tagSpec = new TagDataTypeMap(DataArrayKind.ANY, false);

		// Custom default properties.
		getGadgetData().setColorFont(Color.WHITE);
		getGadgetData().setColorBackground(Color.BLACK);
		getGadgetData().setIncludeShadow(false);
		// With the border style at noneText, appendScript writes no border settings until another
		// style is chosen.
		getGadgetData().setBorderStyle(GadgetBase.noneText);
		getGadgetData().setColorBorder(Color.BLACK);
	}

	@Override
	public TagDataTypeMap getTagSpec() {
		return tagSpec;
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
		// This is a fixed offset, unlike the frame gadget's height-based one.
		return -5.0;
	}

	@Override
	public double getScaledFontSize(double scale) {
		GadgetData gdd = getGadgetData();
		String text = getText();
		int style = Font.PLAIN;
		if (gdd.getBold())
			style |= Font.BOLD;
		if (gdd.getItalic())
			style |= Font.ITALIC;
		if (!gdd.getWordWrap()) {
			return fitFontToWidth(text, gdd.getFontName(), style, scale);
		} else {
			// Wrapped text fits with a fixed 12-pixel padding, matching the 12 used for wrapping
			// in paint.
			return fitFontSize(text, gdd.getFontName(), style, scale, 12);
		}
	}

	private String getText() {
		String txt = "";
		// Shows the first selected tag in brackets, e.g. {"Temp1"} gives "[Temp1]"; a null or
		// empty list, or a null or empty first name, gives "[Choose Tag]".
		String[] tagList = getGadgetData().getSelectedTagList();
		if (tagList != null && tagList.length>0) {
			String sTagName = tagList[0];
			if (sTagName != null && sTagName.length() > 0)
				txt = "["+sTagName+"]";
			else
				txt = "[Choose Tag]";
		} else
			txt = "[Choose Tag]";
		return txt;
	}
	
	@Override
	public void paint(Graphics2D g, Rectangle region, double scale, boolean hideSelectionDecoration) {
		String strContent = getText();
		GadgetData gdd = getGadgetData();
		final double ROTATE = Math.toRadians( flagged ? previewRotation : gdd.getGadgetRotation());
		// Unlike the frame gadget, bold and italic are applied to the drawing font here.
		double fSize = gdd.isAutoFontSize() ? getScaledFontSize(scale) : scale * gdd.getFontSize();
		int style = Font.PLAIN;
		if (gdd.getBold())
			style |= Font.BOLD;
		if (gdd.getItalic())
			style |= Font.ITALIC;
		g.setFont(new Font(gdd.getFontName(), style, (int) fSize));
		FontMetrics fm = g.getFontMetrics();

		String[] lines;
		if (gdd.getWordWrap()) {
			lines = wrapText(strContent, fm, region.width, 12);
		} else {
			lines = new String[] { strContent };
		}

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// The rotation is applied only when selection decoration is shown and is undone at the end
		// under the same condition.
		if (!hideSelectionDecoration)
			g.rotate(ROTATE, region.x + region.width / 2, region.y + region.height / 2);

		// Shadow, background and border are drawn before the text so the text lands on top of
		// them.
		paintShadow(g, region, scale);
		paintBackground(g, region);
		paintBorder(g, region);

		if (gdd.getColorFont() != null) {
			g.setColor(gdd.getColorFont());
			int x = 6;
			int y = 0;
			int leftOffset = 0;
			int fh = fm.getHeight();

			// For the vertical start, Top or any other value keeps y at 0, Middle centers the
			// block and Bottom sets it flush with the bottom; for a 100-pixel region with two
			// 20-pixel lines, Middle gives 30 and Bottom 60.
			if(gdd.getVertFontAlignment().equals("Middle"))
				y = region.height / 2  - (fh * lines.length) / 2;
			else if(gdd.getVertFontAlignment().equals("Bottom"))
				y = region.height - (fh * lines.length);

			for(int i = 0; i < lines.length; i++) {
				String line = lines[i];
				// Horizontal placement works within the region width less 12, and 6 more is added
				// when drawing, so Left starts 12 pixels in and Right leaves 6; for a 112-wide
				// region and a 40-pixel line, Center gives x = 30, drawn at 36, putting the line's
				// middle at 56.
				if (gdd.getHorizFontAlignment().equals("Center")) {
					int lw = fm.stringWidth(line);
					int tw = region.width - 12;
					leftOffset = tw / 2 - lw / 2;
					x = leftOffset;
				} else if(gdd.getHorizFontAlignment().equals("Right")) {
					int lw = fm.stringWidth(line);
					int tw = region.width - 12;
					leftOffset = tw - lw;
					x = leftOffset;
				}
				// Each baseline is one line height below the previous, raised by the descent, so
				// line i's glyphs fit in the slot from y + i·fh to y + (i+1)·fh.
				g.drawString(line, region.x + x + 6, region.y + y + (i + 1) * fh - fm.getDescent());
			}
		}

		if (!hideSelectionDecoration)
			g.rotate(-ROTATE, region.x + region.width / 2, region.y + region.height / 2);
	}
 
	@Override
	protected void appendScript(StringBuffer html, Rectangle2D.Double regionPlacement, int uniqueIndex, Dimension pageDim) {
		GadgetData gdd = getGadgetData();
	
		// Emits a module script that builds a StaticRegion on the div written by appendDivs,
		// subscribes it to the first selected tag and sets its style, then renders, clears the
		// value and rotates in that order.
		html.append("<script type=module>");
		html.append("import Updater from '../tagcode/common/updater.js';");
		html.append("import {StaticRegion} from'../"+getJsObjectResource()+"';");
		html.append("let tagValueMap" + uniqueIndex + " = new Map ([");
		HtmlPageGenerator.appendTagValues(html, this, false, 1);
		html.append("]);");
		html.append("let dynamicText" + uniqueIndex + " = new StaticRegion('dynamicTextDiv" + uniqueIndex + "', " + regionPlacement.x + ", "
				+ regionPlacement.y + ", " + regionPlacement.width + ", " + regionPlacement.height + ");");
		// This fontSize is replaced when the later fontSize line in the same script runs.
		html.append(  "dynamicText" + uniqueIndex + ".fontSize = " + getFontSize() + ";");
		
		// With no selected tag the script sets no read tag and makes no subscription.
		if (getSelectedTagList()!= null && getSelectedTagList().length > 0) {
			html.append(  "dynamicText" + uniqueIndex + ".statusReadTag ='" + HtmlPageGenerator.encodeTagName(getSelectedTagList()[0]) + "';");
			html.append(  "Updater.subscribe(dynamicText" + uniqueIndex + ".callbackFunc, ['" + HtmlPageGenerator.encodeTagName(getSelectedTagList()[0]) + "']);");
		}
		if(hasForwardPage()) {
			html.append(  "dynamicText" + uniqueIndex + ".setHyperlink('" + formatForURL(gdd.getForwardPageURL()) + ".html', '" + gdd.getAction() + "', " + gdd.getBehaviorPressTime()*1000 + ");");
		}
		HtmlPageGenerator.appendVisibilityCondition(html, this, "StaticRegion", "dynamicText", uniqueIndex);
		html.append("dynamicText"+ uniqueIndex + ".wordWrap=" + gdd.getWordWrap() + ";");
		html.append("dynamicText"+ uniqueIndex + ".italic=" + gdd.getItalic() + ";");
		html.append("dynamicText"+ uniqueIndex + ".bold=" + gdd.getBold() + ";");
		html.append(  "dynamicText" + uniqueIndex + ".fontSize = " + getFontPercent(pageDim.height) + ";");
		html.append(  "dynamicText" + uniqueIndex + ".fontName='" + gdd.getFontName() + "';");
		html.append("dynamicText"+ uniqueIndex + ".fontColor=" + wrapWith(gdd.getFontColorInHEX(), "\'") + ";");
		html.append("dynamicText"+ uniqueIndex + ".horizontalAlign='" + gdd.getHorizFontAlignment() + "';");
		html.append("dynamicText"+ uniqueIndex + ".verticalAlign='" + gdd.getVertFontAlignment() + "';");
		// Background color is written only when gdd.getBackground() is non-null; border settings
		// are written only when a style other than noneText and a border color are both set.
		if(gdd.getBackground() != null)
			html.append("dynamicText"+ uniqueIndex + ".backgroundColor=" + wrapWith(gdd.getBackgroundColorInHEX(), "\'") + ";");
		if (!gdd.getBorderStyle().equals(GadgetBase.noneText) && gdd.getColorBorder() != null) {
			html.append("dynamicText"+ uniqueIndex + ".borderStyle='" + gdd.getBorderStyle() + "';");
			html.append("dynamicText"+ uniqueIndex + ".borderColor='" + gdd.getBorderColorInHEX() + "';");
			html.append("dynamicText"+ uniqueIndex + ".borderThickness=" + gdd.getBorderThickness() + ";");
		}
		// Shadow offsets are 300 divided by the page size: a 1200×600 page gives 0.25 and 0.5.
		double translateLeft = 300.0/pageDim.width;
		double translateUp = 300.0/pageDim.height;

		html.append("dynamicText" + uniqueIndex + ".setShadow(" + gdd.getIncludeShadow() + ", " + translateLeft + ", " + translateUp + ");");
		html.append("dynamicText" + uniqueIndex + ".render();");
		html.append("dynamicText" + uniqueIndex + ".updateValue(null);");
		html.append("dynamicText" + uniqueIndex + ".rotate("+ gdd.getGadgetRotation() +");");
		HtmlPageGenerator.appendLabelText(html, this, "dynamicText", uniqueIndex);
		html.append("</script>");
	}
	
	@Override
	protected void appendDivs(StringBuffer html, int uniqueIndex, int order) {
		// The id dynamicTextDiv plus the index must match the one passed to the StaticRegion
		// constructor; order becomes the z-index, and tabindex -1 lets script focus the div while
		// leaving it out of the tab order.
		html.append( "<div id=\"dynamicTextDiv" + uniqueIndex + "\" tabindex=\"-1\" style='z-index: " + order + ";'></div>");
	}

	

}
