/*
 * Hyperlink gadget whose text styling lives in an internal JLabel, so foreground color and font
 * size are read from and written to that label. The constructor registers the editable properties,
 * applies a size 20 font, sets the default and minimum sizes and creates a boolean input. Painting
 * uses the base gadget drawing, and the HTML and script hooks emit nothing.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;

/**
 * Represents a hyperlink gadget.
 *
 */
public class HyperlinkGadget extends GadgetBase {

    private String indexPath = "../index.html";
    private Color foregroundColor = Color.BLACK;
    private JLabel label = null;


    private TagDataTypeMap inputData;

    protected HyperlinkGadget(Point location, GadgetLibrary.GadgetType type) {
        super(location, type);
        // The label must exist before setFontSize runs below, because that method writes the
        // label's font.
        label = new JLabel("Add URL");
        userProperties.add(GadgetProperty.STATUS_INDICATOR_TAGS);
        userProperties.add(GadgetProperty.VISIBLE);
        userProperties.add(GadgetProperty.BACKGROUND_COLOR);
        userProperties.add(GadgetProperty.WIDTH);
        userProperties.add(GadgetProperty.HEIGHT);
        userProperties.add(GadgetProperty.X_COORDINATE);
        userProperties.add(GadgetProperty.Y_COORDINATE);
        userProperties.add(GadgetProperty.FONT_SIZE);
        setFontSize(20);
        setDefaultSize(GadgetDefaults.HYPERLINK.defaultSize);
        setMinimumSize(GadgetDefaults.HYPERLINK.minimumSize);
        inputData = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false);
    }

    @Override
    public TagDataTypeMap getTagSpec() {
        return inputData;
    }

    @Override
    public boolean accepts(int bit) {
        return getTagSpec().containsType(bit);
    }

    @Override
    public Color getForeground() {
        return this.label.getForeground();
    }

    @Override
    public void setForeground(Color foregroundColor) {
        this.label.setForeground(foregroundColor);
    }

    @Override
    public int getFontSize() {
        return this.label.getFont().getSize();
    }

    /**
     * Keeps the gadget's font name and style and changes only the size. With no gadget font it
     * starts from Arial plain 20. Example: a bold Verdana font with fontSize 14 gives the label
     * bold Verdana 14.
     */
    public void setFontSize(int fontSize) {
        Font current = this.getFont();
        if (current == null) {
            current = new Font("Arial", Font.PLAIN, 20);
        }
        this.label.setFont(
                new Font(current.getFontName(), current.getStyle(), fontSize));
    }

    @Override
    public String[] getTagNames() {
        // Resources are looked up for a new BOOLEAN_IN operand type, not for the inputData field.
        return this.tagNamesFor(new TagDataTypeMap(DataArrayKind.BOOLEAN_IN));
    }

    @Override
    public void paint(Graphics2D g2d, Rectangle bounds, double scaleFactor, boolean rotate) {
        this.paintImage(g2d, bounds, scaleFactor, rotate);
    }

    @Override
    protected void appendScript(StringBuffer sb, Rectangle2D.Double bounds, int gadgetIndex, Dimension windowDim) {
        return;
    }

    @Override
    protected void appendDivs(StringBuffer sb, int gadgetIndex, int z) {
        return;
    }

}
