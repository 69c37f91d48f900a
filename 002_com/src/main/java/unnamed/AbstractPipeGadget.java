/*
 * Base class for plumbing gadgets. The constructor registers the editable properties, assigns a
 * default sketch image, turns off rotation and builds the port map through the subclass's
 * createPortMap. Subclasses supply the ports and the direction handling, and getPort, isPortHidden
 * and hasPort answer from that map. For HTML export, appendDivs writes an empty div with the id
 * pipeDiv plus the gadget id, and appendScript writes a module script that binds a StaticRegion to
 * that same id. Both must therefore be emitted with the same gadgetId.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractPipeGadget extends GadgetBase
{
    /**
     * Default BOOLEAN_IN filter returned by getTagSpec. It is private, so a subclass keeps its own
     * map alongside this one rather than replacing it.
     */
    private TagDataTypeMap inputs;
    protected Map<ConnectionPoint.ConnectionSide, ConnectionPoint> portMap = new HashMap<>();

    /** Creates a plumbing gadget. */
    protected AbstractPipeGadget(Point p, GadgetLibrary.GadgetType type)
    {
        super(p, type);

        this.userProperties.add(GadgetProperty.VISIBLE);
        this.userProperties.add(GadgetProperty.WIDTH);
        this.userProperties.add(GadgetProperty.HEIGHT);
        this.userProperties.add(GadgetProperty.X_COORDINATE);
        this.userProperties.add(GadgetProperty.Y_COORDINATE);
        this.userProperties.add(GadgetProperty.GADGET_ROTATION);
        this.userProperties.add(GadgetProperty.PLUMBING_COLOR_OPTION);
        // Images are assigned only when none is set yet, so an image already present after the
        // superclass constructor is kept.
        if (this.getBackgroundImagePath() == null)
        {
            // A binary valve gets two images: the sketch path as background, and the same path
            // with "closed" replaced by "open" as foreground. A path without "closed" yields the
            // same file for both.
            if (type == GadgetLibrary.GadgetType.BINARY_VALVE)
            {
               setBackgroundImageFile(new File(type.getSketchImage()));
               this.setForegroundUrlFile(new File(type.getSketchImage().replace("closed", "open")));
            }
            else
            {
               setBackgroundImageFile(new File(type.getSketchImage()));
            }
        }
        this.allowRotation = false;
        // createPortMap runs while this constructor is still executing, so an override must not
        // read the subclass's own fields, which are not assigned yet. Its result replaces the
        // empty map from the field initializer.
        portMap = createPortMap();
        // Default tag filter. A subclass overriding getTagSpec also changes supportsDataType,
        // which calls it.
        inputs = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false);
    }

    @Override
    public TagDataTypeMap getTagSpec() {
        return inputs;
    }

    @Override
    public boolean accepts(int dataType) {
        // Goes through getTagSpec rather than the inputs field, so a subclass that returns a
        // different map also changes which data types are accepted.
        return getTagSpec().containsType(dataType);
    }

    /* Returns the direction of the plumbing if appropriate. */
    public int getPlumbingDirection()
    {
        return gadgetData.getPlumbingDirection();
    }

    /** Set the direction of the plumbing if appropriate. */
    public abstract void  setPlumbingDirection(int direction);

    /** Will reload the image after any changes have been made. */
    public void reloadImage()
    {
    }

    @Override
    public List<String> getEmptyStringList()
    {
        return getGadgetData().getRenderedImageNames();
    }

    /**
     * Called once, from the constructor. The returned map is kept in portMap, which the getPort
     * implementations read.
     */
    protected abstract Map<ConnectionPoint.ConnectionSide, ConnectionPoint> createPortMap();

    public abstract ConnectionPoint getPort(ConnectionPoint.ConnectionSide side);

    public abstract boolean isPortHidden(ConnectionPoint.ConnectionSide side);

    /**
     * A side counts as present only when getPort returns a non-null point, so any side remapping a
     * subclass does in getPort also decides this answer.
     */
    public boolean hasPort(ConnectionPoint.ConnectionSide side) { return getPort(side) != null; }

    @Override
    public String[] getTagNames()
    {
        // Builds a fresh BOOLEAN_IN map instead of calling getTagSpec, so overriding that
        // method does not change this list.
        return tagNamesFor(new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false));
    }

    /** Renders a representation of the pipe gadget at the stated location
     * on the passed in Graphics2D. */
    @Override
    public void paint(Graphics2D g, Rectangle r, double zoom, boolean asScreenDisplay)
    {
        paintImage(g, r, zoom, asScreenDisplay);
    }


    /** Appends this gadget's HTML for each AbstractPipeGadget to the given StringBuffer.
     */
    @Override
    public void appendScript(StringBuffer sb, Rectangle2D.Double r, int gadgetId, Dimension size)
    {
        final GadgetData gd = getGadgetData();

        sb.append("<script type=module>");
        sb.append("import Updater from '../tagcode/common/updater.js';");
        // The generated code uses import statements, so the script tag must be type=module. The
        // StaticRegion is built from the page-space rectangle r, not from the gadget's own bounds.
        sb.append("import {StaticRegion} from'../" + getJsObjectResource() + "';");
        sb.append("let pipe"+gadgetId+" = new StaticRegion('pipeDiv" + gadgetId +"', "
                        + r.x + ", " + r.y + ", " + r.width + ", " + r.height + ");");

        // Appends image file name.
        String imagePathName = getBackgroundImagePath();
        if(imagePathName != null) {
            // Only the file name after the last platform separator is kept, because the page
            // refers to images in ../images. For example, a path ending in "pipes/blue.png" on a
            // '/' system gives "blue.png". With no separator, lastIndexOf returns -1 and the whole
            // string is used.
            sb.append("pipe"+gadgetId+".image = '../images/" +
                    imagePathName.substring(imagePathName.lastIndexOf(File.separator)+1) + "';");
        }
        // The stored press time is multiplied by 1000 for the script, so a stored 2 becomes 2000.
        if (hasForwardPage())
            sb.append("pipe"+gadgetId+".setHyperlink('"
                    + formatForURL(gd.getForwardPageURL()) + ".html', '"
                    + gd.getAction()
                    + "', "
                    + (gd.getBehaviorPressTime().intValue() * 1000) + ");");
        // The calls follow a fixed order on the pipe<id> variable declared above: visibility, then
        // rotate, then render, then the label text.
        HtmlPageGenerator.appendVisibilityCondition(sb, this, "StaticRegion", "pipe", gadgetId);
        sb.append("pipe"+gadgetId+".rotate("
                + gd.getGadgetRotation() + ");");
        sb.append("pipe"+gadgetId+".render();");
        HtmlPageGenerator.appendLabelText(sb, this, "pipe", gadgetId);
        sb.append("</script>");
    }

    /**
     * The div id must match the 'pipeDiv' + gadgetId string passed to StaticRegion in
     * appendScript. A tabindex of -1 lets script focus the div but keeps it out of Tab navigation.
     */
    @Override
    protected void appendDivs(StringBuffer sb, int gadgetId, int zIndex) {
        // set div
        sb.append("<div id=\"pipeDiv" + gadgetId + "\" tabindex=\"-1\" " +
                  "style='z-index: " + zIndex + ";'" +
                  "></div>");
    }
}
