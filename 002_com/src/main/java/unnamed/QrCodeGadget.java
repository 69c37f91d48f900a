/*
 * Defines a QR code gadget that shows an image in the editor and emits a Qrcode JavaScript object
 * for the generated page. The code value comes from the gadget data. An optional string status tag
 * can supply the value at runtime through an Updater subscription. appendDivs writes the container
 * element whose id matches the one passed to the Qrcode constructor.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

@SuppressWarnings("serial")
public class QrCodeGadget extends GadgetBase {
    private TagDataTypeMap tagSpec;

    /**
     * Offers only the status indicator, visibility, size and position properties, and uses the
     * barcode/QR default and minimum sizes.
     */
    protected QrCodeGadget(Point startingMousePress, GadgetLibrary.GadgetType gadgetType) {
        super(startingMousePress, gadgetType);

        userProperties.add(GadgetProperty.STATUS_INDICATOR_TAGS);
        userProperties.add(GadgetProperty.VISIBLE);
        userProperties.add(GadgetProperty.WIDTH);
        userProperties.add(GadgetProperty.HEIGHT);
        userProperties.add(GadgetProperty.X_COORDINATE);
        userProperties.add(GadgetProperty.Y_COORDINATE);

        setDefaultSize(GadgetDefaults.BARCODE_QR.defaultSize);
        setMinimumSize(GadgetDefaults.BARCODE_QR.minimumSize);
        allowRotation = false;
        // Accepts string tags only. The same map backs accepts, getAnalogInputOptions and
        // getTagNames.
        tagSpec = new TagDataTypeMap(DataArrayKind.STRING_ANY, false);
    }

    @Override
    public TagDataTypeMap getTagSpec() {
        return tagSpec;
    }

    @Override
    public boolean accepts(int tagDataType) {
        return getTagSpec().containsType(tagDataType);
    }

    @Override
    public String[] getAnalogInputOptions() {
        return tagNamesFor(getTagSpec());
    }

    @Override
    public String[] getTagNames() {
        return tagNamesFor(getTagSpec());
    }

    @Override
    public void paint(Graphics2D g2, Rectangle parentArea, double margin, boolean propertiesModifiable) {
        // The editor preview is a static image, with no QR content drawn.
        paintImage(g2, parentArea, margin, propertiesModifiable);
    }

    @Override
    protected void appendScript(StringBuffer contents, Rectangle2D.Double realBounds, int gadgetIlk, Dimension size) {
    	GadgetData gadgetData = getGadgetData();
    	// The support scripts are written as plain script tags ahead of the module, and plain
    	// scripts run before module scripts.
    	String[] jsSupportResources = getJsSupportResources();
    	for (int i = 0, l = jsSupportResources.length; i < l; i++) {
        contents.append("<script src='../"+jsSupportResources[i]+"'></script>");
    	}
        contents.append("<script type=module>");
        contents.append("import Updater from '../tagcode/common/updater.js';");
        contents.append("import {Qrcode} from'../"+getJsObjectResource()+"';");

        // The stored value is escaped and placed in a double-quoted string, so quotes and markup
        // characters in it cannot break the script.
        contents.append("let qr1"+gadgetIlk+" = new Qrcode('qrcode"+gadgetIlk+"', \""+escapeJs(gadgetData.getBarcodeValue())+"\", "+realBounds.x+", "+realBounds.y+", "+realBounds.width+", "+realBounds.height+");");

        // The forward-page delay is the press time truncated to an int and multiplied by 1000.
        if (this.hasForwardPage()) {
          contents.append("qr1"+gadgetIlk+".setHyperlink('"+formatForURL(gadgetData.getForwardPageURL())+".html', '"+gadgetData.getAction()+"', "+gadgetData.getBehaviorPressTime().intValue()*1000+");");
        }

        HtmlPageGenerator.appendVisibilityCondition(contents, this, "Qrcode", "qr1", gadgetIlk);

        // When no status tag is selected, no subscription is made and the code shows only the
        // stored value.
        String[] statusTags = getSelectedStatusTagList();
        if (statusTags != null && statusTags.length > 0) {
          contents.append("qr1"+gadgetIlk+".codeTag ='"+HtmlPageGenerator.encodeTagName(getSelectedStatusTagList()[0])+"';");
          contents.append("Updater.subscribe(qr1"+gadgetIlk+".callbackFunc, ['"+HtmlPageGenerator.encodeTagName(gadgetData.getSelectedStatusTagList()[0])+"']);");
        }
        HtmlPageGenerator.appendLabelText(contents, this, "qr1", gadgetIlk);
        contents.append("</script>");
    }

    @Override
    protected void appendDivs(StringBuffer contents, int gadgetIlk, int zIndex) {
        // The id "qrcode"+gadgetIlk is the one the Qrcode constructor receives in appendScript.
        contents.append("<div id=\"qrcode"+gadgetIlk+"\" style='z-index: "+zIndex+";'></div>");
    }

    /**
     * Escapes backslashes, quotes, CR/LF, markup characters, U+2028/U+2029 and other control
     * characters so the value stays one JavaScript string literal; null becomes "null".
     */
    private static String escapeJs(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '&': sb.append("\\u0026"); break;
                case 0x2028: sb.append("\\u2028"); break;
                case 0x2029: sb.append("\\u2029"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04X", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
