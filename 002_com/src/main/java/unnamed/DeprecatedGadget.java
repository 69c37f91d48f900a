package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * No constructor here assigns valueHolder, so getValueHolder returns null. It emits no script or
 * HTML.
 */
@Deprecated
public class DeprecatedGadget extends GadgetBase {
	private TagDataTypeMap valueHolder;

	@Override
	public TagDataTypeMap getValueHolder() {
		return valueHolder;
	}

	@Override
	public boolean hasValueAt(int pos) {
		return getValueHolder().containsType(pos);
	}

	@Override
	public String[] getUrlList() {
		return collectUrls(getValueHolder());
	}

	@Override
	public void paint(Graphics2D gr2d, Rectangle zoomRectangle, double aeZoomLevel, boolean forSelection) {
		drawGadget(gr2d, zoomRectangle, aeZoomLevel, forSelection);
	}

	@Override
	protected void appendScript(StringBuffer sb, Rectangle2D.Double rectangle, int gIndex, Dimension oldSize) {
	}

	@Override
	protected void appendHtml(StringBuffer sb, int gIndex, int actualIndex) {
	}
}
