/*
 * Renders a static text gadget two ways. paint draws its label with Java2D in the editor, and
 * writeScript and writeDivTag emit the HTML div and module script that rebuild it in a generated
 * page. Both read the same GadgetData fields: label, font, alignments, word wrap, colors, border
 * and rotation. A setting added to one path usually needs a matching change in the other.
 * measureText supplies the automatic font size that paint uses, and escapeQuotes guards the free
 * text that writeScript places inside JavaScript string literals.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageBuilder;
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

public class TextGadget extends GadgetComponent {
	
	private JEditorPane editorPane;
	private HTMLEditorKit editorKit;
	private HTMLDocument document;
	/**
	 * Operand model built once in the constructor with kind ANY; hasAttribute and
	 * getAttributeNames both answer from it.
	 */
	private DataOperandType model;
	
	//-------------------------------------------------------------------
	protected TextGadget(final Point initialLocation, final GadgetKind.GadgetType gadgetType) {
		super(initialLocation, gadgetType);
		
		// Add all properties that apply to a TextGadget.
		
		properties.add(GadgetProperty.LABEL_TEXT);
		properties.add(GadgetProperty.GADGET_ROTATION);
		properties.add(GadgetProperty.VISIBLE);
		properties.add(GadgetProperty.FONT_SIZE_HANDLING);
		properties.add(GadgetProperty.FONT_NAME);
		properties.add(GadgetProperty.FONT_COLOR);
		properties.add(GadgetProperty.HORIZ_FONT_ALIGNMENT);
		properties.add(GadgetProperty.VERT_FONT_ALIGNMENT);
		properties.add(GadgetProperty.WORD_WRAP);
		properties.add(GadgetProperty.BOLD);
		properties.add(GadgetProperty.ITALIC);
		properties.add(GadgetProperty.BACKGROUND_COLOR);
		properties.add(GadgetProperty.BORDER_STYLE);
		properties.add(GadgetProperty.BORDER_COLOR);
		properties.add(GadgetProperty.BORDER_THICKNESS);
		properties.add(GadgetProperty.INCLUDE_SHADOW);
		properties.add(GadgetProperty.WIDTH);
		properties.add(GadgetProperty.HEIGHT);
		properties.add(GadgetProperty.X_COORDINATE);
		properties.add(GadgetProperty.Y_COORDINATE);
		
		// Apply any default sizing...
		applyDefaultSize(GadgetDefaults.TEXT_STATIC.defaultSize);
		setMinimumSize(GadgetDefaults.TEXT_STATIC.minimumSize);
		
		// An empty label is replaced with a placeholder so a new gadget shows some text; a label
		// that is already set is kept.
		if (labelSource.getLabel().contentEquals("")) {
			labelSource.setLabel("Add Label");
		}
		
		editorPane = new JEditorPane("text/html", "");
		editorPane.setEditable(false);
		editorKit = new HTMLEditorKit();
		document = (HTMLDocument) editorKit.createDefaultDocument();
		editorPane.setEditorKit(editorKit);
		editorPane.setDocument(document);
		
		// Some static Musts for a text gadget...
		movable = false;
		model = new DataOperandType(DataOperandKind.ANY, false);
		
		// Text gadget defaults
		getData().setColorFont(Color.WHITE);
		// Defaults give white text on black with no shadow and the default border style;
		// writeScript writes border settings only when the style differs from
		// DEFAULT_BORDER_STYLE, so a new gadget exports none.
		getData().setColorBackground(Color.BLACK);
		getData().setIncludeShadow(false);
		getData().setBorderStyle(DEFAULT_BORDER_STYLE);
		getData().setColorBorder(Color.BLACK);
	}
	
	@Override
	public DataOperandType getModel() {
		return model;
	}

	@Override
	public boolean hasAttribute(final int id) {
		return getModel().accepts(id);
	}

	@Override
	public String[] getAttributeNames() {
		return attributeNamesOf(getModel());
	}

	@Override
	public double getBaselineOffset() {
		return -5;
	}
	
	@Override
	public double measureText(double scale) {
		GadgetData data = getData();
		// Style is built as bit flags: bold plus italic gives Font.BOLD | Font.ITALIC, and neither
		// gives 0, which is Font.PLAIN. paint builds the same value step by step.
		int style = (data.getBold() ? Font.BOLD : 0) | (data.getItalic() ? Font.ITALIC : 0);

		// paint uses the result as the font size when automatic sizing is on. With word wrap, the
		// extra 12.0 argument is the same value paint passes to wrapText.
		if (!data.getWordWrap()) {
			return measureWidth(data.getLabel(), data.getFontName(), style, scale);
		}

		return measureWidth(data.getLabel(), data.getFontName(), style, scale,
				12.0);
	}
	
	@Override
	public void paint(Graphics2D g2,
			Rectangle bounds,
			double scale,
			boolean offscreen) {
		GadgetData data = getData();
        double rotate;
        // Both sources hold degrees. rotationValue wins when rotationSet is true, and either value
        // is converted to radians for Graphics2D.rotate.
        if (rotationSet)
            rotate = Math.toRadians(rotationValue);
        else
            rotate = Math.toRadians((double) data.getGadgetRotation());

		double fontSize;
		// With automatic sizing the size comes from measureText at this scale; otherwise the
		// stored size is multiplied by scale, so 12 at scale 1.5 gives 18. The int cast below
		// drops any fraction.
		if (data.isAutoFontSize()) {
			fontSize = measureText(scale);
		} else {
			fontSize = data.getFontSize() * scale;
		}
		int style = 0;
		if (data.getBold())
			style |= Font.BOLD;
		if (data.getItalic())
			style |= Font.ITALIC;
		Font font = new Font(data.getFontName(), style, (int) fontSize);
		g2.setFont(font);
		FontMetrics fontMetrics = g2.getFontMetrics();
		
		String[] lines;
		// Wrapping splits the label to fit bounds.width; without it the whole label is a single
		// line and nothing limits its width.
		if (data.getWordWrap()) {
			lines = wrapText(data.getLabel(), fontMetrics, bounds.width, 12.0);
		} else {
			lines = new String[] { data.getLabel() };
		}
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Rotation is applied around the centre of bounds only for on-screen painting. The
		// opposite angle is applied at the end so later painting on the same Graphics2D is not
		// rotated.
		if (!offscreen) {
			int center_x = bounds.x + bounds.width / 2;
			int center_y = bounds.y + bounds.height / 2;
			g2.rotate(rotate, center_x, center_y);
		}

        paintBackground(g2, bounds, scale);
        paintBorder(g2, bounds);
        paintFrame(g2, bounds);

		// Draw the font
        if (data.getColorFont() != null) {
            g2.setColor(data.getColorFont());
			// pad_x is added again when drawing. Left-aligned text therefore starts 12 px in (tx 6
			// plus pad_x 6), while right-aligned text ends 6 px before the right edge.
			int pad_x = 6;
			int pad_y = 0;
            int tx = pad_x, ty = 0;

            // Measure the text block height: line height × number of lines
            int lineHeight = fontMetrics.getHeight();
            int textBlockHeight = lineHeight * lines.length;

            // -------- Vertical alignment --------
            if (data.getVertFontAlignment().equals("Middle")) {
                // Example: three lines of height 20 make a 60 px block. In a 100 px box, Middle
                // gives ty = 50 - 30 = 20 and Bottom gives ty = 40. A block taller than the box
                // gives a negative ty.
                ty = bounds.height / 2 - textBlockHeight / 2;
            } else if (data.getVertFontAlignment().equals("Bottom")) {
                ty = bounds.height - textBlockHeight;
            }
            // Top = default (ty = 0)

            for (int i = 0; i < lines.length; i++) {
				String line = lines[i];
				
				// tx is recomputed per line for Center and Right because each line has its own
				// width. Example: width 112 and a 40 px line give tx = 50 - 20 = 30, drawn at
				// bounds.x + 36.
				if (data.getHorizFontAlignment().equals("Center")) {
					int strWidth = fontMetrics.stringWidth(line);
					tx = ((bounds.width - pad_x * 2) / 2) - strWidth / 2;
				} else if (data.getHorizFontAlignment().equals("Right")) {
					int strWidth = fontMetrics.stringWidth(line);
					tx = bounds.width - pad_x * 2 - strWidth;
				}

				// The y value is the bottom of line i's slot minus the descent, which puts the
				// baseline there.
				g2.drawString(line, bounds.x + tx + pad_x, bounds.y + ty + (i + 1) * lineHeight - fontMetrics.getDescent());
			}
		}
		
		if (!offscreen) {
			int center_x = bounds.x + bounds.width / 2;
			int center_y = bounds.y + bounds.height / 2;
			g2.rotate(-rotate, center_x, center_y);
		}
	}
	
    /**
	 * Escapes quotes, backslashes, line breaks and markup characters before the text is placed in a JavaScript string literal.
	 */
	private String escapeQuotes(String value) {
		// A null value returns null without scanning. Otherwise each character is copied, or
		// replaced by its escape, into a builder whose starting capacity is the input length.
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '<': sb.append("\\u003C"); break;
				case '>': sb.append("\\u003E"); break;
				case '&': sb.append("\\u0026"); break;
				// U+2028 and U+2029 act as line terminators in older JavaScript string literals,
				// so they are escaped like \n and \r.
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
    @Override
    protected void writeScript(StringBuffer buff,
                               Rectangle2D.Double bounds,
                               int gi,
                               Dimension d) {

        GadgetData gd = getData();

        // Each call emits one self-contained module script. The index gi keeps the variable
        // staticText<gi> and the div id distinct per gadget.
        buff.append("<script type=module>");
        buff.append("import Updater from '../tagcode/common/updater.js';");
        buff.append("import {StaticRegion} from'../" + getScriptPath() + "';");

        buff.append(
                "let staticText" + gi +
                        " = new StaticRegion('" + "staticTextDiv" + gi + "', "
                        + bounds.x + ", " + bounds.y + ", "
                        + bounds.width + ", " + bounds.height + ");");

        // The label goes through escapeQuotes because it is user text placed between single
        // quotes.
        buff.append(
                "staticText" + gi + ".regionText = '"
                        + escapeQuotes(gd.getLabel()) + "';");

        if (hasHyperlink()) {
            buff.append(
                    "staticText" + gi + ".setHyperlink('"
                            + formatForURL(gd.getForwardPageURL()) + ".html', '"
                            + gd.getAction() + "', "
                            + gd.getBehaviorPressTime() * 1000 + ");");
        }

        HtmlPageBuilder.appendVisibilityCondition(
                buff, this,
                "StaticRegion", "staticText", gi);

        buff.append("staticText" + gi + ".wordWrap=" + gd.getWordWrap() + ";");
        buff.append("staticText" + gi + ".italic=" + gd.getItalic() + ";");
        buff.append("staticText" + gi + ".bold=" + gd.getBold() + ";");

        buff.append("staticText" + gi + ".fontSize = "
                + toFontSize(d.height) + ";");

        buff.append("staticText" + gi + ".fontName='"
                + escapeQuotes(gd.getFontName()) + "';");

        buff.append("staticText" + gi + ".fontColor="
                + quoteValue(gd.getFontColorInHEX(), "'") + ";");

        buff.append("staticText" + gi + ".horizontalAlign='"
                + gd.getHorizFontAlignment() + "';");

        buff.append("staticText" + gi + ".verticalAlign='"
                + gd.getVertFontAlignment() + "';");

        // The shadow factors are 300 divided by the page width and height; a 1200 x 600 page gives
        // 0.25 and 0.5.
        buff.append("staticText" + gi + ".setShadow("
                + gd.getIncludeShadow() + ", "
                + (300d / d.width) + ", "
                + (300d / d.height) + ");");

        if (!gd.getBorderStyle().equals(DEFAULT_BORDER_STYLE)
                && gd.getColorBorder() != null) {

            buff.append("staticText" + gi
                    + ".borderStyle='" + gd.getBorderStyle() + "';");
            buff.append("staticText" + gi
                    + ".borderColor='" + gd.getBorderColorInHEX() + "';");
            buff.append("staticText" + gi
                    + ".borderThickness=" + gd.getBorderThickness() + ";");
        }

        if (gd.getBackground() != null) {
            buff.append("staticText" + gi
                    + ".backgroundColor="
                    + quoteValue(gd.getBackgroundColorInHEX(), "'") + ";");
        }

        // render runs after every property is assigned, and rotate follows it with the stored
        // degrees.
        buff.append("staticText" + gi + ".render();");
        buff.append("staticText" + gi + ".rotate(" + gd.getGadgetRotation() + ");");
        buff.append("</script>");
    }

	@Override
	protected void writeDivTag(StringBuffer buff, int gi, int layerId) {
        // This id must equal the 'staticTextDiv' + gi string that writeScript passes to
        // StaticRegion. layerId becomes the z-index.
        buff.append("<div id='staticTextDiv" + gi + "' tabindex='-1' style='z-index: " + layerId + ";'></div>");
	}
	
}
