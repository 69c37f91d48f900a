/*
 * Minimal gadget that draws through the base gadget painting and contributes no HTML or script.
 * Its bit checks and resource lookup both derive from the inputData field.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Deprecated gadget with no HTML output.
 *
 */
@Deprecated
public class LegacyGadget extends GadgetBase {


    private TagDataTypeMap inputData;

    protected LegacyGadget(Point location, GadgetLibrary.GadgetType type) {
        super(location, type);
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
    public String[] getTagNames() {
        return this.tagNamesFor(getTagSpec());
    }

    @Override
    public void paint(Graphics2D g2d, Rectangle bounds, double scaleFactor, boolean rotate) {
        this.paintImage(g2d, bounds, scaleFactor, rotate);
    }

    @Override
    protected void appendScript(StringBuffer sb, Rectangle2D.Double bounds, int gadgetIndex, Dimension windowDim) {
    }

    @Override
    protected void appendDivs(StringBuffer sb, int gadgetIndex, int z) {
    }

}
