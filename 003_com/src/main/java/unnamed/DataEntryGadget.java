/*
 * Provides a tag-bound text entry gadget. In the editor it paints a bracketed placeholder naming
 * the first selected tag, using the font, colors, border, rotation and alignment stored in
 * GadgetData. On export, writeDivHtml emits an empty container div and writeScript emits
 * JavaScript. That script builds a DataEntry object in that div, keyed by the same index, and
 * wires it to an Updater for tag reads and writes. The constructor fixes the editable property set
 * and the initial GadgetData defaults that both painting and export later read.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageBuilder;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

public class DataEntryGadget extends Gadget {
    
    /**
     * The single operand descriptor, created once in the constructor. getOperand, acceptsOperand
     * and getOperandNames all read it, so the gadget accepts only what this STRING_OUT descriptor
     * accepts.
     */
    private DataOperandType stringOperand;

    /**
     * The property list decides which settings can be edited. The GadgetData values set below are
     * only the starting values for those settings.
     */
    protected DataEntryGadget(Point dropPoint, GadgetKind.GadgetType type) {
        super(dropPoint, type);

        supportedProperties.add(GadgetProperty.WRITE_TAGS_STRING);
        supportedProperties.add(GadgetProperty.VISIBLE);
        supportedProperties.add(GadgetProperty.TOUCHABLE);
        supportedProperties.add(GadgetProperty.FONT_SIZE_HANDLING);
        supportedProperties.add(GadgetProperty.FONT_NAME);
        supportedProperties.add(GadgetProperty.FONT_COLOR);
        supportedProperties.add(GadgetProperty.HORIZ_FONT_ALIGNMENT);
        supportedProperties.add(GadgetProperty.VERT_FONT_ALIGNMENT);
        supportedProperties.add(GadgetProperty.WORD_WRAP);
        supportedProperties.add(GadgetProperty.BACKGROUND_COLOR);
        supportedProperties.add(GadgetProperty.WIDTH);
        supportedProperties.add(GadgetProperty.HEIGHT);
        supportedProperties.add(GadgetProperty.X_COORDINATE);
        supportedProperties.add(GadgetProperty.Y_COORDINATE);
        supportedProperties.add(GadgetProperty.BORDER_STYLE);        //BORDER STYLE
        supportedProperties.add(GadgetProperty.BORDER_COLOR);        //BORDER COLOR
        supportedProperties.add(GadgetProperty.BORDER_THICKNESS);        //BORDER THICKNESS
        supportedProperties.add(GadgetProperty.INCLUDE_SHADOW);
        supportedProperties.add(GadgetProperty.HANDSHAKE_AND_NOTIFY_OPTION);
        supportedProperties.add(GadgetProperty.AUDIBILITY);

        // Initial and minimum size both come from the ASCII_ENTRY defaults, so resizing cannot go
        // below that minimum.
        setDefaultSize(GadgetDefaults.ASCII_ENTRY.defaultSize);

        this.setMinimumSize(GadgetDefaults.ASCII_ENTRY.minimumSize);
        this.optionEnabled = false;
        this.stringOperand = new DataOperandType(DataOperandKind.STRING_OUT, false);

        // Black text on white with a shadow, the default border and word wrap on. These are the
        // values a freshly dropped gadget paints and exports with.
        this.getGadgetData().setColorFont(Color.BLACK);
        this.getGadgetData().setColorBackground(Color.WHITE);
        this.getGadgetData().setIncludeShadow(true);

        this.getGadgetData().setBorderStyle(Gadget.DEFAULT_BORDER_STYLE);
        this.getGadgetData().setColorBorder(Color.BLACK);
        this.getGadgetData().setWordWrap(true);

    }

    @Override
    public DataOperandType getOperand() {
        return this.stringOperand;
    }

    @Override
    public boolean acceptsOperand(int operand) {
        return getOperand().accepts(operand);
    }

    @Override
    public String[] getOperandNames() {
        return operandNamesOf(getOperand());
    }

    /**
     * Returns a font size, not a width: fitFontSize or fitWrappedFontSize sizes the placeholder
     * text for the given scale. Style bits are ORed, so bold plus italic gives Font.BOLD |
     * Font.ITALIC. The wrapped case passes the same 12 that paint passes to wrapLines, so fitting
     * and drawing wrap alike.
     */
    @Override    
    public double measureTextWidth(double xScaleFactor) {
        GadgetData gadgetData = getGadgetData();
        int style = 0;
        style |= (gadgetData.getBold() ? Font.BOLD : 0);
        style |= (gadgetData.getItalic() ? Font.ITALIC : 0);

        if (! gadgetData.getWordWrap())
            return fitFontSize(getText(), gadgetData.getFontName(), style, xScaleFactor);
        else
            return fitWrappedFontSize(getText(), gadgetData.getFontName(), style, xScaleFactor, 12);
        
    }
    
    /**
     * Only the first selected tag is shown: tag Motor1 gives "[Motor1]", and a null or empty
     * selection gives "[Choose Tag]".
     */
    private String getText() {
        String[] tags = getSelectedTagNames();
        return (tags != null && tags.length > 0) ? "[" + tags[0] + "]" : "[Choose Tag]";
    }

    @Override
    public void paint(Graphics2D g, Rectangle rect, double ratio, boolean preview) {
        GadgetData gadgetData = getGadgetData();
        // While a rotation drag is in progress the live rotationAngle is used, otherwise the
        // stored rotation. Both are in degrees and converted to radians.
        double rotation = Math.toRadians(rotating ? (double) rotationAngle : gadgetData.getGadgetRotation().intValue());
        // With auto size the fitted size is used; otherwise the stored size is scaled, for example
        // 14 × 1.5 = 21. The cast below truncates any fraction.
        double fontSize = (gadgetData.isAutoFontSize()) ? measureTextWidth(ratio) : gadgetData.getFontSize() * ratio;
        
        int fontStyle = Font.PLAIN;
        fontStyle |= (gadgetData.getBold()) ? Font.BOLD : 0;
        fontStyle |= (gadgetData.getItalic()) ? Font.ITALIC : 0;
        Font font = new Font(gadgetData.getFontName(), fontStyle, (int)fontSize);
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        int descent = fm.getDescent();
        
        String[] lines;
        if (gadgetData.getWordWrap()) {
            // Wrapping splits the text to the gadget width using the active font metrics. Without
            // wrap the whole placeholder is one line and may overflow.
            lines = wrapLines(getText(), fm, rect.width, 12);
        }
        else {
            lines = new String[] { getText() };
        }

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Rotation is about the rectangle's center and skipped in preview. It must come before
        // shadow, background and border so all of them turn together, and it is undone at the end.
        if (!preview)
            g.rotate(rotation, rect.x+ rect.width/2, rect.y + rect.height/2);

        paintShadow(g, rect, ratio);
        paintBackground(g, rect);
        paintBorder(g, rect);
        // With no font color set, the frame is still drawn but no text is.
        if (gadgetData.getColorFont() != null) {
            g.setColor(gadgetData.getColorFont());

            // horizontal padding of 6 on each side of the text
            int xOffset = 6, yOffset = 0, spaceWidth = 12;
            int lineHeight = fm.getHeight();

            // Top alignment keeps yOffset at 0. For Middle with height 40, line height 16 and one
            // line: 20 - 8 = 12. Integer division rounds both halves down.
            if (gadgetData.getVertFontAlignment().equals("Middle")) {
                yOffset = (rect.height / 2) - (lineHeight * lines.length / 2);
            }
            else if (gadgetData.getVertFontAlignment().equals("Bottom")) {
                yOffset = rect.height  - (lineHeight * lines.length);
            }

            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];

                // For Center with width 100 and line width 40: (100 - 12) / 2 - 20 = 24. For
                // Right: 100 - 12 - 40 = 48. Adding the extra 6 at drawString gives 54, so the
                // text ends 6 pixels from the right edge.
                if (gadgetData.getHorizFontAlignment().equals("Center")) {
                    int lineWidth = fm.stringWidth(line);
                    xOffset = ((rect.width - spaceWidth) / 2) - lineWidth / 2;
                }
                else if (gadgetData.getHorizFontAlignment().equals("Right")) {
                    int lineWidth = fm.stringWidth(line);
                    xOffset = rect.width - spaceWidth - lineWidth ;

                }
                // The baseline sits at the bottom of line slot i+1 minus the descent, so
                // descenders end exactly on the slot boundary. The extra 6 is added on top of
                // xOffset for every alignment.
                g.drawString(line, rect.x + xOffset + 6, rect.y + yOffset + ((i+1)* lineHeight) - descent);

            }
        }

        // Rotating back by the negative angle restores the Graphics transform, so later painting
        // on the same context is not rotated.
        if (!preview)
            g.rotate(-rotation, rect.x+ rect.width/2, rect.y+rect.height/2);

    }

    /**
     * Emits a classic script defining a global updateTags handler, then a module script that
     * creates and configures the DataEntry. Values are concatenated straight into the JavaScript
     * text.
     */
    @Override
    protected void writeScript(StringBuffer buffer, Rectangle2D.Double dim, final int index, Dimension realSizeDimention) {
        GadgetData gadgetData = getGadgetData();
        // Stays empty when no tag is selected, so entryField is emitted as ''.
        String readTagName = "";
        String[] tags = getSelectedTagNames();
        if (tags != null && tags.length > 0) {
            readTagName = HtmlPageBuilder.toJsTagName(tags[0]);
        }

        // In the generated updateTags, event.key is read from the global event. When isNumeric is
        // set, only a single digit passes. On Enter it inserts empty HTML and writes the value
        // through instance. That instance is window.instance, which the module script assigns, and
        // module scripts run after parsing.
        buffer.append("<script src=\"../tagcode/common/updater.js\"></script>");
        buffer.append("<script type=\"text/javascript\">");
        buffer.append("function updateTags(tag, value, isNumeric) {");
        buffer.append("    console.log('updateTags: '+tag);");
        buffer.append("    console.log('updateTags: '+event.key);");
        buffer.append("\tif (isNumeric && !/^\\d$/.test(event.key)) {");
        buffer.append("\t\tconsole.log('not valid');");
        buffer.append("\t}");
        buffer.append("\telse {");
        buffer.append("\t\tif (event.key === 'Enter' || event.key === '\\n') {");
        buffer.append("    \t\tdocument.execCommand('insertHTML', false, '');");
        buffer.append("    \t\tconsole.log('updateTags: '+value);");
        buffer.append("   \t\tinstance.setTagValue(tag, value);");
        buffer.append("\t\t}");
        buffer.append("\t}");
        buffer.append("}");        
        buffer.append("</script>");
        buffer.append("<script type=module>");

        buffer.append("import Updater from '../tagcode/common/updater.js';");
        buffer.append("window.instance = Updater;");


        
        buffer.append("import {DataEntry} from'../" + getScriptPath() +"';");

        // The id dataEntryDiv plus index matches the div from writeDivHtml, so both must be
        // written with the same index.
        buffer.append("var dataEntry" + index + " = new DataEntry('dataEntryDiv" + index + "', " + dim.x +", " +dim.y + ", " + dim.width + ", " + dim.height + " );");
        // appendTagValues fills this map. Its keys become tagsToUpdate here and the subscription
        // list after render.
        buffer.append("let tagValueMap" + index + " = new Map ([");
        HtmlPageBuilder.appendTagValues(buffer, this, false, 1);
        buffer.append("]);");

        buffer.append("dataEntry" + index + ".tagsToUpdate = [...tagValueMap"+ index + ".keys()];");
        buffer.append("dataEntry" + index + ".entryField ='" + readTagName + "';");
        
        // Only the first status read tag is used. It gets its own subscription, separate from the
        // tag-value map.
        if (gadgetData.hasSelectedStatusReadTag()) {
            buffer.append("dataEntry" + index + ".readTag ='" + HtmlPageBuilder.toJsTagName(gadgetData.getSelectedStatusReadTagList()[0]) + "';");
            buffer.append("Updater.subscribe(dataEntry" + index + ".callbackFunc, ['" + HtmlPageBuilder.toJsTagName(gadgetData.getSelectedStatusReadTagList()[0]) +"']);\t");
        }
        // The numeric flag is fixed to false for this gadget.
        buffer.append("dataEntry" + index + ".numeric = false;");

        buffer.append("dataEntry" + index + ".passwordMode = " + gadgetData.getPasswordModeOption() + ";");
        buffer.append("dataEntry" + index + ".opensWith = 'keyboardDiv" + index + "';\n");
        buffer.append("dataEntry" + index + ".maxTextLength = " + gadgetData.getMaximumStringLength() + ";");
        buffer.append("dataEntry" + index + ".submitBtnColor = '" + gadgetData.getButtonColorInHEX()+ "';");
        buffer.append("dataEntry" + index + ".submitBtnTextColor = '" + gadgetData.getButtonTextColorInHEX()+ "';");
        buffer.append("dataEntry" + index + ".wordWrap=" + gadgetData.getWordWrap()+ ";");
        buffer.append("dataEntry" + index + ".horizontalAlign='" + gadgetData.getHorizFontAlignment()+ "';");
        buffer.append("dataEntry" + index + ".verticalAlign='" + gadgetData.getVertFontAlignment()+ "';");

        buffer.append("dataEntry" + index + ".beep = " + gadgetData.getAudibiltyOption() +";");
        buffer.append("dataEntry" + index + ".bgColor = '" + gadgetData.getBackgroundColorInHEX() + "';\n");
        buffer.append("dataEntry" + index + ".textColor = '" + gadgetData.getFontColorInHEX() + "';\n");
        buffer.append("dataEntry" + index + ".fontName = '" + gadgetData.getFontName() + "';\n");
        // The exported font size is derived from the real height by scaledFontSize, not from the
        // editor ratio used in paint.
        buffer.append("dataEntry" + index + ".fontSize = " + scaledFontSize(realSizeDimention.height) + ";\n");
        // Shadow factors are 300 divided by the real size: a width of 600 gives 0.5.
        buffer.append("dataEntry" + index + ".setShadow(" + gadgetData.getIncludeShadow() + ", " + 300.0/realSizeDimention.width + ", " + 300.0/realSizeDimention.height + ");");

        // Border properties are written only when a border style is chosen and a border color
        // exists. Otherwise the DataEntry keeps its own border defaults.
        if (!gadgetData.getBorderStyle().equals(Gadget.NO_BORDER_STYLE)) {
            if (gadgetData.getColorBorder() != null) {
                buffer.append("dataEntry" + index + ".borderStyle = '" + gadgetData.getBorderStyle() + "';");
                buffer.append("dataEntry" + index + ".borderColor = '" + gadgetData.getBorderColorInHEX() + "';");
                buffer.append("dataEntry" + index + ".borderThickness = " + gadgetData.getBorderThickness() + ";");
            }
        }

        if (hasHyperlink()) {
            // Press time is in seconds and emitted in milliseconds: 2 becomes 2000.
            buffer.append("dataEntry" + index + ".setHyperlink('" + formatForURL(gadgetData.getForwardPageURL()) + ".html', '"
                + gadgetData.getAction() +"', " + gadgetData.getBehaviorPressTime().intValue() * 1000
                + ");");
        }

        HtmlPageBuilder.appendEnableCondition(buffer, this, "DataEntry", "dataEntry", index);
        HtmlPageBuilder.appendVisibilityCondition(buffer, this, "DataEntry", "dataEntry", index);

        // Rendering comes after every property is set. The label and the subscription follow, so
        // callbacks reach an already rendered entry.
        buffer.append("dataEntry" + index + ".render();");
        HtmlPageBuilder.appendLabel(buffer, this, "dataEntry", index);

        buffer.append("Updater.subscribe(dataEntry" + index + ".callbackFunc, [...tagValueMap"+ index + ".keys()]);");

        int currLength = 15;
        if (!gadgetData.getWriteTagList().isEmpty() && ((AdcDataOperand) gadgetData.getWriteTagList().get(0)).getTag() instanceof AdcTag) {
            currLength = ((AdcTag) ((AdcDataOperand) gadgetData.getWriteTagList().get(0)).getTag()).getStrLength();
        }


        String[] writeTags = getWriteTagNames();
        if (writeTags!= null && writeTags.length > 0) {
        }

        String[] readTags = getReadTagNames();
        if (readTags != null && readTags.length > 0) {
        }

        // Module-scope variables are not global, so the entry is also exposed on window for other
        // scripts on the page.
        buffer.append("window.dataEntry" + index + " = dataEntry" + index + ";");
        buffer.append("</script>");

    }

    /**
     * Emits only an empty container. The DataEntry script created for the same index fills it, and
     * zIndex sets its stacking order.
     */
    @Override
    protected void writeDivHtml(StringBuffer buffer, final int index, final int zIndex) {
        buffer.append("<div id=\"dataEntryDiv" + index + "\" class=\"entryDiv\" style='z-index: " + zIndex +";'>");
        buffer.append("</div>");
    }

}
