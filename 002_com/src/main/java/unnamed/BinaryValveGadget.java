/*
 * Defines a valve gadget on the pipe base that writes and shows boolean input tags and can be
 * touched to trigger actions. reloadImage sets the gadget type's sketch as the background image
 * and a colour-specific "up open" valve picture as the foreground. appendScript later reads both
 * paths back and passes their file names to the client ImageValve as its two images. createPortMap
 * gives the valve left and right connection points at the same offsets, and plumbing direction
 * changes are ignored.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.ConnectionPoint.ConnectionSide;
import unnamed.GadgetLibrary.GadgetType;

public class BinaryValveGadget extends AbstractPipeGadget {
    /**
     * Built in the constructor for the BOOLEAN_IN kind; getTagNames derives the tag names from it.
     */
    private TagDataTypeMap tagSpec;

    protected BinaryValveGadget(Point paramGadgetDefaults, GadgetType gadgetType) {
        super(paramGadgetDefaults, gadgetType);
        this.userProperties.add( GadgetProperty.WRITE_TAGS );
        this.userProperties.add( GadgetProperty.STATUS_INDICATOR_TAGS );
        this.userProperties.add( GadgetProperty.TOUCHABLE );
        this.userProperties.add( GadgetProperty.ACTION );
        this.userProperties.add( GadgetProperty.BEHAVIOR );
        this.setDefaultSize((GadgetDefaults.BINARY_VALVE).defaultSize);
        this.setMinimumSize((GadgetDefaults.BINARY_VALVE).minimumSize);
        this.tagSpec = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false);
    }

    @Override
    public void reloadImage() {
        // The gadget type's sketch image supplies both the background file and the loaded image
        // object below.
        String imageFile = gadgetType.getSketchImage();
        /* Start stock directions from Up */
        String sPlumbingColor = this.gadgetData.getPlumbingColor();
        // The lowercased plumbing colour is used as both the folder and the file name prefix, e.g.
        // "Blue" gives .../valves/hi_res/blue/blue_up_open.png. A plumbing colour must be set
        // before this runs, since toLowerCase is called on it directly.
        sPlumbingColor = sPlumbingColor.toLowerCase();
        String sPlumbingImageName = AdcSystem.getProvisionFilesFolder() + "/stock_images/valves/hi_res/" + sPlumbingColor + "/"+ sPlumbingColor + "_up_open.png";
        this.setBackgroundImageFile(new File(imageFile));
        this.setForegroundUrlFile(new File(sPlumbingImageName));
        this.setImageObject(ResourceLoader.loadImageFile(imageFile));
    }

    @Override
    public void setPlumbingDirection(int direction) {
        //No operation
    }

    @Override
    public TagDataTypeMap getTagSpec() {
        return this.tagSpec;
    }

    @Override
    public String[] getTagNames() {
        return tagNamesFor(this.getTagSpec());
    }

    @Override
    public void appendScript(StringBuffer s, Rectangle2D.Double location, int index, Dimension d) {
        GadgetData gDat = this.getGadgetData();
        s.append("<script type=module>");
        s.append("import Updater from '../tagcode/common/updater.js';");
        s.append("import {ImageValve} from'../" + this.getJsObjectResource() + "';");
        // Selector 1 fills the map assigned to tagValueMap; selector 2 below fills the indicator
        // map, whose keys are later the subscription list.
        s.append("let tagValueMap" + index + " = new Map ([");
        HtmlPageGenerator.appendTagValues(s, this, true, 1);
        s.append("]);");
        s.append("let imageValve" + index + " = new ImageValve('imgBtnDiv" + index + "', " + location.x + ", " + location.y + ", " + location.width + ", " + location.height + ");");
        s.append("imageValve" + index + ".tagValueMap = tagValueMap" + index + ";");
        s.append("let indicatorMap" + index + " = new Map ([");
        HtmlPageGenerator.appendTagValues(s, this, true, 2);
        s.append("]);");
        // Setting Actions
        HtmlPageGenerator.appendAction("imageValve", s, index, this);
        s.append("imageValve" + index + ".behavior = '" + gadgetData.getBehaviorOption() + "';");
        s.append("imageValve" + index + ".indicatorTag = indicatorMap" + index + ";");
        // The label text, text size and label position are fixed values here and do not come from
        // the gadget data.
        s.append("imageValve" + index + ".labelText = '';");
        s.append("imageValve" + index + ".textSize = 'LARGE';");
        s.append("imageValve" + index + ".labelPosition = 'BOTTOM';");

        if( this.hasForwardPage() )
            s.append("imageValve" + index + ".setHyperlink('" + formatForURL(gDat.getForwardPageURL()) + ".html', '" + gDat.getAction() + "', " + gDat.getBehaviorPressTime().intValue() * 1000 + ");");

        HtmlPageGenerator.appendVisibilityCondition(s, this, "ImageValve", "imageValve", index);

        // Only the part after the last File.separator is kept and prefixed with ../images/. If no
        // separator is present, lastIndexOf returns -1 and the whole string is kept. The
        // foreground image becomes downOffImage and the background image becomes downOnImage.
        String foregroundImageURL = getForegroundImageUrl();

        if( foregroundImageURL != null )
            s.append("imageValve" + index + ".downOffImage='../images/" + foregroundImageURL.substring(1+foregroundImageURL.lastIndexOf(File.separator))+"';");

        String imageURL = getBackgroundImagePath();

        if( imageURL != null )
            s.append("imageValve" + index + ".downOnImage='../images/" + imageURL.substring(1+imageURL.lastIndexOf(File.separator))+"';");

        // The subscription is registered before rotate and render are called.
        s.append("Updater.subscribe(imageValve" + index + ".callbackFunc, [...indicatorMap" + index + ".keys()]);");
        s.append("imageValve" + index + ".rotate(" + gDat.getGadgetRotation() + ");");
        s.append("imageValve" + index + ".render();");
        HtmlPageGenerator.appendLabelText(s, this, "imageValve", index);
        s.append("</script>");

    }

    @Override
    protected void appendDivs(StringBuffer s, int index, int zIndex) {
        s.append("<div id=\"imgBtnDiv" + index + "\" style='z-index: " + zIndex + ";'></div>");
    }

    @Override
    public Map<ConnectionSide, ConnectionPoint> createPortMap() {
        Map<ConnectionSide, ConnectionPoint> ports = new HashMap<ConnectionSide, ConnectionPoint>();
        // Offsets are given as fractions of a 127-unit reference width: 43/127 ≈ 0.339 and 104/127
        // ≈ 0.819. The same pair is used for both sides.
        double defaultWidth = 127;
        /* Both sides use the same connection offsets. */
        ports.put(ConnectionSide.LEFT, new ConnectionPoint(ConnectionSide.LEFT, (43 / defaultWidth), 104 / defaultWidth));
        ports.put(ConnectionSide.RIGHT, new ConnectionPoint(ConnectionSide.RIGHT, (43 / defaultWidth), 104 / defaultWidth));
        return ports;
    }

    @Override
    public ConnectionPoint getPort(ConnectionSide side) {
        // Sides other than LEFT and RIGHT have no entry in the map built by createPortMap.
        return this.portMap.get(side);
    }

    @Override
    public boolean isPortHidden(ConnectionSide side) {
        // No side is ever reported as hidden.
        return false;
    }
}
