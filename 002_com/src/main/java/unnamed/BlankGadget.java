/*
 * A gadget with no page output. paint draws its image, while appendScript and appendDivs append
 * nothing, so the exported HTML gets no element or script for it.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

@SuppressWarnings("deprecation")
public class BlankGadget extends GadgetBase {

	private TagDataTypeMap tagFilter;

	protected BlankGadget(Point location, GadgetLibrary.GadgetType type) {
		super(location, type);
	}

	

	/**
	 * This can be overridden if fancier tag management is required.
	 * 
	 * @return
	 */
	@Override
	public TagDataTypeMap getTagSpec() {
		
		return tagFilter;
	}

	/**
	 * Because of the null check, a missing tag spec makes every data type be refused instead of
	 * throwing.
	 */
	@Override
	public boolean accepts(int dataType) {
		TagDataTypeMap tagSpec = getTagSpec();
		return tagSpec != null && tagSpec.containsType(dataType);
	}

	@Override
	public String[] getTagNames() {
		
		return tagNamesFor(getTagSpec());
	}
	
	@Override
	public void paint(Graphics2D gx, Rectangle rect, double zoom, boolean isPrinting) {
	paintImage(gx, rect, zoom, isPrinting);
	
	}

	@Override
	protected void appendScript(StringBuffer sb, Rectangle2D.Double nativeRect,
			int gadgetIndex, Dimension offsets) {
	//nothing at this point
		
	}

	@Override
	protected void appendDivs(StringBuffer sb, int gadgetIndex, int layer) {
		//nothing at this point
		
	}
	
	
}
