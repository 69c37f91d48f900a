/*
 * Switch gadget that only sets up properties and input. The constructor registers its editable
 * properties, default and minimum sizes and a boolean input. Bit checks and resource lookup read
 * that input, and painting uses the base gadget drawing.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class SwitchGadget extends Gadget {


    private DataOperandType inputData;

    protected SwitchGadget(Point location, GadgetFactory.GadgetType type) {
        super(location, type);
        properties.add(GadgetProperty.STATUS_INDICATOR_TAGS);
        properties.add(GadgetProperty.VISIBLE);
        properties.add(GadgetProperty.TOUCHABLE);
        properties.add(GadgetProperty.IMAGE_FOREGROUND);
        properties.add(GadgetProperty.WIDTH);
        properties.add(GadgetProperty.HEIGHT);
        properties.add(GadgetProperty.X_COORDINATE);
        properties.add(GadgetProperty.Y_COORDINATE);
        setDefaultSize(GadgetDefaults.SWITCH.defaultSize);
        setMinimumSize(GadgetDefaults.SWITCH.minimumSize);
        this.inputData = new DataOperandType(DataOperandKind.BOOLEAN_IN, false);
    }

    @Override
    public DataOperandType getInputData() {
        return this.inputData;
    }

    @Override
    public boolean isInputSet(int bit) {
        return getInputData().isSet(bit);
    }

    @Override
    public String[] getResources() {
        return this.resourcesFor(getInputData());
    }

    @Override
    public void paint(Graphics2D g2d, Rectangle bounds, double scaleFactor, boolean rotate) {
        this.paintBase(g2d, bounds, scaleFactor, rotate);
    }

    /**
     * No script or HTML is emitted for this gadget, so it adds nothing to the generated page's
     * markup.
     */
    @Override
    protected void appendScript(StringBuffer sb, Rectangle2D.Double bounds, int gadgetIndex, Dimension windowDim) {
    }

    @Override
    protected void appendHtml(StringBuffer sb, int gadgetIndex, int z) {
    }

}
