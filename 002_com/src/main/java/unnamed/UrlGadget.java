/*
 * Hyperlink gadget that the editor shows through a Swing JLabel, which holds its text, foreground
 * color and font. Foreground and font size are read from and written to the label. The gadget
 * writes no script or markup into the generated page.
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

public class UrlGadget extends GadgetBase {
	private String defaultUrl = "../index.html";
	private Color foreground = Color.BLACK;
	/**
	 * Created in the constructor with the text Add URL, before setFontSize runs, because
	 * setFontSize writes to it.
	 */
	private JLabel label = null;
	private TagDataTypeMap tagSpec;

	protected UrlGadget(Point coordinates, GadgetLibrary.GadgetType gadType) {
		super(coordinates, gadType);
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
		setDefaultSize( GadgetDefaults.HYPERLINK.defaultSize );
		setMinimumSize ( GadgetDefaults.HYPERLINK.minimumSize );

		// Accepts BOOLEAN_IN positions, and getTagNames does not read it.
		tagSpec = new TagDataTypeMap( DataArrayKind.BOOLEAN_IN,false );
	}

	@Override
	public TagDataTypeMap getTagSpec() {
		return tagSpec;
	}

	@Override
	public boolean accepts(int pos) {
		return getTagSpec().containsType(pos);
	}

	@Override
	public Color getForeground() {
		// Foreground is stored on the label rather than in the gadget data.
		return label.getForeground();
	}

	@Override
	public void setForeground(Color foreground) {
		label.setForeground(foreground);
	}

	@Override
	public int getFontSize() {
		return label.getFont().getSize();
	}

	/**
	 * Takes the name and style from getFont, falling back to Arial plain when it returns null, and
	 * replaces only the size; a bold font at 12 set to 20 stays bold.
	 */
	public void setFontSize(int newFontSize) {
		Font previous = getFont();
		if (previous == null) {
			previous = new Font("Arial", Font.PLAIN, 20);
		}
		label.setFont(new Font(previous.getFontName(), previous.getStyle(), newFontSize));
	}

	@Override
	public String[] getTagNames() {
		// URLs come from a fresh BOOLEAN_IN model, not from tagSpec.
		return tagNamesFor(new TagDataTypeMap( DataArrayKind.BOOLEAN_IN));
	}

	@Override
	public void paint(Graphics2D gr2d, Rectangle zoomRectangle, double aeZoomLevel, boolean forSelection) {
		paintImage(gr2d, zoomRectangle, aeZoomLevel, forSelection);
	}

	@Override
	protected void appendScript(StringBuffer sb, Rectangle2D.Double rectangle, int gIndex, Dimension oldSize) {
	}

	@Override
	protected void appendDivs(StringBuffer sb, int gIndex, int actualIndex) {
	}
}
