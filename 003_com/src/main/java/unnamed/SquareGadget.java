/*
 * Square gadget drawn in the editor with Java2D and exported as a positioned div plus a module
 * script. The constructor registers its properties, records the default size and location as
 * original geometry, makes the gadget immovable and sets a black border. paint draws the shadow,
 * background and border inside an optional rotation about the center. appendHtml emits the div
 * that appendScript's Square object binds to, so both must be called with the same gadgetIndex.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageBuilder;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

/**
 * Square gadget rendered as an HTML div.
 *
 */
public class SquareGadget extends BorderedGadget {


    private DataOperandType inputData;

    protected SquareGadget(Point location, GadgetFactory.GadgetType type) {
        super(location, type);
        properties.add(GadgetProperty.VISIBLE);
        properties.add(GadgetProperty.OPACITY);
        properties.add(GadgetProperty.BACKGROUND_COLOR);
        properties.add(GadgetProperty.BORDER_COLOR);
        properties.add(GadgetProperty.BORDER_THICKNESS);
        properties.add(GadgetProperty.BORDER_STYLE);
        properties.add(GadgetProperty.INCLUDE_SHADOW);
        properties.add(GadgetProperty.GADGET_ROTATION);
        properties.add(GadgetProperty.WIDTH);
        properties.add(GadgetProperty.HEIGHT);
        properties.add(GadgetProperty.X_COORDINATE);
        properties.add(GadgetProperty.Y_COORDINATE);
        Dimension defaultSize = GadgetDefaults.SQUARE.defaultSize;
        setDefaultSize(defaultSize);
        setMinimumSize(GadgetDefaults.SQUARE.minimumSize);
        // Original width, height, x and y are taken from the default size and the creation point,
        // before any resize.
        settings.setOriginalWidth(defaultSize.width);
        settings.setOriginalHeight(defaultSize.height);
        settings.setOriginalX(location.x);
        settings.setOriginalY(location.y);
        this.inputData = new DataOperandType(DataOperandKind.BOOLEAN_IN, false);
        this.movable = false;
        this.getData().setColorBorder(Color.BLACK);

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
        Shape holdClip = g2d.getClip();
        // Rotation in degrees comes from the override when one is set, otherwise from the gadget
        // data, and is then converted to radians.
        double rotation = Math.toRadians(this.rotationOverridden ? (double) rotationOverride : this.getData().getGadgetRotation().intValue());
        int thickness = this.getData().getBorderThickness();
        g2d.setStroke(this.createStroke());
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // When rotate is false, the square is rotated about its own center here and rotated back
        // at the end. This leaves the graphics transform as it was found.
        if (!rotate) {
            g2d.rotate(rotation, bounds.x + (bounds.width / 2), bounds.y + (bounds.height / 2));
        }
        Shape rect = new Rectangle2D.Double(bounds.x, bounds.y, bounds.width, bounds.height);
        // The shadow is the same rectangle shifted 3 px right and down, clipped to the part
        // outside the square so it never tints the body. Its alpha is 0.3 times opacity, e.g.
        // opacity 50 gives 0.3 × 0.5 = 0.15. The saved clip is restored afterwards.
        if (this.getData().getIncludeShadow()) {
            float opacity = this.getData().getObjectOpacity() / 100f;
            Color color = new Color(0 / 255f, 0 / 255f, 0 / 255f, 0.3f * opacity);
            double shadowOffset = 3;
            Rectangle2D.Double shadow = new Rectangle2D.Double(bounds.x + shadowOffset,
                    bounds.y + shadowOffset,
                    bounds.width, bounds.height);
            Area drawArea = new Area(shadow);
            drawArea.subtract(new Area(rect));
            g2d.setClip(drawArea);
            g2d.setColor(color);
            g2d.fill(shadow);
            g2d.setClip(holdClip);
        }
        if (this.getData().getColorBackground() != null) {
            g2d.setColor(this.getData().getColorWithOpacity(this.getData()::getColorBackground));
            g2d.fill(rect);
        }
        // The border is skipped only for the style "None". It is inset by half the thickness so
        // the stroke stays inside the bounds, e.g. thickness 4 on a 100-px-wide square draws from
        // x+2 with width 96.
        if (!this.getData().getBorderStyle().equals("None")) {
            g2d.setColor(this.getData().getColorWithOpacity(this.getData()::getColorBorder));
            g2d.drawRect(rect.getBounds().x + (thickness / 2), rect.getBounds().y + (thickness / 2),
                    rect.getBounds().width - thickness, rect.getBounds().height - thickness);
        }
        if (!rotate) {
            g2d.rotate(-rotation, bounds.x + (bounds.width / 2), bounds.y + (bounds.height / 2));
        }
    }

    @Override
    protected void appendScript(StringBuffer sb, Rectangle2D.Double bounds, int gadgetIndex, Dimension windowDim) {
        GadgetData data = this.getData();

        // Emits an ES module that imports Updater and the Square class and builds square<index> on
        // squareDiv<index> at the given bounds. It then sets the shadow, border and colors, each
        // color written as the color hex followed by the opacity hex.
        sb.append("<script type=module>");
        sb.append("import Updater from '../tagcode/common/updater.js';");
        sb.append("import {Square} from'../" + this.scriptPath() + "';");
        sb.append("let square" + gadgetIndex + " = new Square('squareDiv" + gadgetIndex + "', " + bounds.x + ", " + bounds.y
                + ", " + bounds.width + ", " + bounds.height + " );");
        sb.append("square" + gadgetIndex + ".hasShadow = " + data.getIncludeShadow() + ";");
        sb.append("square" + gadgetIndex + ".borderThickness = " + data.getBorderThickness() + ";");
        sb.append("square" + gadgetIndex + ".borderStyle = '" + data.getBorderStyle() + "';");
        if (data.getColorBorder() != null) {
            sb.append("square" + gadgetIndex + ".borderColor = '" + data.getBorderColorInHEX() + data.getOpacityInHex() + "';");
        }
        if (data.getColorBackground() != null) {
            sb.append("square" + gadgetIndex + ".backgroundColor = '" + data.getBackgroundColorInHEX() + data.getOpacityInHex() + "';");
        }
        // Visibility rules are added before subscribing. The object then subscribes its callback
        // with a single empty tag and renders, and only after rendering is the stored rotation
        // applied.
        HtmlPageBuilder.appendVisibilityCondition(sb, this, "Square", "square", gadgetIndex);
        sb.append("Updater.subscribe(square" + gadgetIndex + ".callbackFunc, [''])" + ";");
        sb.append("square" + gadgetIndex + ".render();");
        sb.append("square" + gadgetIndex + ".rotate(" + data.getGadgetRotation() + ");");
        sb.append("</script>");
    }

    @Override
    protected void appendHtml(StringBuffer sb, int gadgetIndex, int z) {
        // The id squareDiv<index> is the element the script's Square constructor targets, and z
        // sets its stacking order.
        sb.append("<div id=\"squareDiv" + gadgetIndex + "\" class=\"square\" style='z-index: " + z + ";'>");
        sb.append("</div>");
    }

}
