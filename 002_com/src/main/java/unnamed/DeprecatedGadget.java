/*
 * Deprecated gadget that paints only its image in the editor and adds no script or divs to the
 * generated page.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

@Deprecated
public class DeprecatedGadget extends GadgetBase {
	/**
	 * Never assigned in this class, so it stays null and getTagSpec returns null.
	 */
	private TagDataTypeMap valueHolder;

	protected DeprecatedGadget(Point location, GadgetLibrary.GadgetType type) {
		super(location, type);
	}

	@Override
	public TagDataTypeMap getTagSpec() {
		return valueHolder;
	}

	@Override
	public boolean accepts(int pos) {
		TagDataTypeMap spec = getTagSpec();
		// The null check makes a missing spec reject every position instead of throwing.
		return spec != null && spec.containsType(pos);
	}

	@Override
	public String[] getTagNames() {
		return tagNamesFor(getTagSpec());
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
