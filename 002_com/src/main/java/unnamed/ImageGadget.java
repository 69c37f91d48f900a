/*
 * Defines a static image gadget that shows a chosen background image in the editor and on the
 * generated page. On the page, an inline script builds a client-side StaticRegion in the div
 * written by appendDivs, sets its image from the rendered background image name, and optionally
 * adds a hyperlink and a visibility condition. It then applies the stored rotation and renders.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.List;

import unnamed.GadgetLibrary.GadgetType;

public class ImageGadget extends GadgetBase {
    /**
     * Built for the BOOLEAN_IN kind; accepts and getTagNames both read from it.
     */
    private TagDataTypeMap tagSpec;

    protected ImageGadget(Point paramGadgetDefaults, GadgetType gadgetType) {
        super(paramGadgetDefaults, gadgetType);
        this.userProperties.add(GadgetProperty.VISIBLE);
        this.userProperties.add(GadgetProperty.IMAGE_BACKGROUND);
        this.userProperties.add(GadgetProperty.GADGET_ROTATION);
        this.userProperties.add(GadgetProperty.WIDTH);
        this.userProperties.add(GadgetProperty.HEIGHT);
        this.userProperties.add(GadgetProperty.X_COORDINATE);
        this.userProperties.add(GadgetProperty.Y_COORDINATE);
        this.setDefaultSize(GadgetDefaults.IMAGE.defaultSize);
        this.setMinimumSize(GadgetDefaults.IMAGE.minimumSize);
        // Interactive rotation in the editor is switched off, yet appendScript still emits rotate
        // with the stored rotation value.
        this.allowRotation = false;
        this.tagSpec = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false);
    }

    @Override
    public TagDataTypeMap getTagSpec() {
        return this.tagSpec;
    }

    @Override
    public boolean accepts(int index) {
        return this.getTagSpec().containsType(index);
    }

    @Override
    public String[] getTagNames() {
        return tagNamesFor(this.getTagSpec());
    }

    @Override
    public List<String> getEmptyStringList() {
        // Returns the gadget data's rendered image names.
        return this.getGadgetData().getRenderedImageNames();
    }

    @Override
    public void paint(Graphics2D g2d, Rectangle rec, double i, boolean d) {
        paintImage(g2d, rec, i, d);
    }

    @Override
    protected void appendScript(StringBuffer buffer, Rectangle2D.Double location, int index, Dimension size) {
        GadgetData gDat = this.getGadgetData();
        buffer.append("<script type=module>");
        buffer.append("import Updater from '../tagcode/common/updater.js';");
        buffer.append("import {StaticRegion} from'../" + this.getJsObjectResource() + "';");
        buffer.append("let image" + index + " = new StaticRegion('imageDiv" + index + "', " + location.x + ", " + location.y
                + ", " + location.width + ", " + location.height + ");");
        // The image is resolved relative to the page as ../images/ followed by the rendered
        // background image name.
        buffer.append("image" + index + ".image = '../images/" + this.getRenderedBackgroundImageName() + "';");

        if( this.hasForwardPage() )
            buffer.append("image" + index + ".setHyperlink('" + formatForURL(gDat.getForwardPageURL()) + ".html', '" + gDat.getAction() + "', " + gDat.getBehaviorPressTime().intValue() * 1000 + ");");

        HtmlPageGenerator.appendVisibilityCondition(buffer, this, "StaticRegion", "image", index);
        // The rotation is applied before render, so the first draw already uses the rotated
        // layout.
        buffer.append("image" + index + ".rotate( " + gDat.getGadgetRotation() + " );");
        buffer.append("image" + index + ".render();");
        HtmlPageGenerator.appendLabelText(buffer, this, "image", index);
        buffer.append("</script>");

    }

    @Override
    protected void appendDivs(StringBuffer buffer,int index, int zOrder) {
        // tabindex -1 lets the div take focus through script while keeping it out of the keyboard
        // tab order.
        buffer.append("<div id=\"imageDiv" + index + "\" tabindex=\"-1\" style='z-index: " + zOrder + ";'></div>");
    }

}
