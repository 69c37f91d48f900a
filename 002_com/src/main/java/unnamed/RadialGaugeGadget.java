/*
 * Defines a radial gauge gadget that previews as an image in the editor and emits a GaugeRadial
 * JavaScript object for the generated page. Its range, ticks, unit, colors and title come from the
 * gadget data. The first selected numeric status read tag, if any, drives the needle through an
 * Updater subscription. appendDivs writes the container element whose id the GaugeRadial
 * constructor receives.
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
public class RadialGaugeGadget extends GadgetBase {
    private TagDataTypeMap tagSpec;

    /**
     * The property list includes the range, tick, unit, value-box and danger-zone settings that
     * appendScript later writes into the script.
     */
    protected RadialGaugeGadget(Point startingMousePress, GadgetLibrary.GadgetType gadgetType) {
        super(startingMousePress, gadgetType);

        userProperties.add(GadgetProperty.TITLE);
        userProperties.add(GadgetProperty.STATUS_READ_TAGS);
        userProperties.add(GadgetProperty.VISIBLE);
        userProperties.add(GadgetProperty.START_VALUE);
        userProperties.add(GadgetProperty.END_VALUE);
        userProperties.add(GadgetProperty.CANVAS_RADIAL_DANGER_OPTION);
        userProperties.add(GadgetProperty.WIDTH);
        userProperties.add(GadgetProperty.HEIGHT);
        userProperties.add(GadgetProperty.X_COORDINATE);
        userProperties.add(GadgetProperty.Y_COORDINATE);
        userProperties.add(GadgetProperty.SHOW_VALUE_BOX);
        userProperties.add(GadgetProperty.TICK_INTERVAL);
        userProperties.add(GadgetProperty.SUB_TICKS);
        userProperties.add(GadgetProperty.UOM);

        setDefaultSize(GadgetDefaults.RADIAL_GAUGE.defaultSize);
        setMinimumSize(GadgetDefaults.RADIAL_GAUGE.minimumSize);
        allowRotation = false;
        // Accepts numeric tags only. The same map backs accepts, getAnalogInputOptions and
        // getTagNames.
        tagSpec = new TagDataTypeMap(DataArrayKind.NUMBER_ALL, false);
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
        // The editor draws a static image, so changes to range or ticks do not show in the
        // preview.
        paintImage(g2, parentArea, margin, propertiesModifiable);
    }

    @Override
    protected void appendScript(StringBuffer contents, Rectangle2D.Double realBounds, int gadgetIlk, Dimension size) {
        GadgetData gadgetData = getGadgetData();

        contents.append("<script type=module>");
        contents.append("import Updater from '../tagcode/common/updater.js';");
        contents.append("import {GaugeRadial} from'../"+getJsObjectResource()+"';");

        // The id "radial"+gadgetIlk must match the div written by appendDivs.
        contents.append("let radial"+gadgetIlk+" = new GaugeRadial('radial"+gadgetIlk+"', "+realBounds.x+", "+realBounds.y+", "+realBounds.width+", "+realBounds.height+");");

        gadgetData.getStartValue();
        if (this.hasForwardPage()) {
          contents.append("radial"+gadgetIlk+".setHyperlink('"+formatForURL(gadgetData.getForwardPageURL())+".html', '"+gadgetData.getAction()+"', "+gadgetData.getBehaviorPressTime().intValue()*1000+");");
        }

        HtmlPageGenerator.appendVisibilityCondition(contents, this, "GaugeRadial", "radial", gadgetIlk);

        // Only the first selected status read tag is used; with none selected the gauge receives
        // no updates.
        String[] statusTags = getSelectedStatusReadTagList();
        if (statusTags != null && statusTags.length > 0) {
          contents.append("radial"+gadgetIlk+".tempTag ='"+HtmlPageGenerator.encodeTagName(getSelectedStatusReadTagList()[0])+"';");
          contents.append("Updater.subscribe(radial"+gadgetIlk+".callbackFunc, ['"+HtmlPageGenerator.encodeTagName(getSelectedStatusReadTagList()[0])+"']);");
        }

        // Safe color, danger color and danger level are written only when the danger option is on;
        // otherwise the object keeps whatever defaults the script sets.
        if (gadgetData.getCanvasRadialDangerOption()) {
            contents.append("radial"+gadgetIlk+".safeColor='"+gadgetData.getCanvasSafeColorInHEX()+"';");
            contents.append("radial"+gadgetIlk+".dangerColor='"+gadgetData.getCanvasDangerColorInHEX()+"';");
            contents.append("radial"+gadgetIlk+".dangerLevel="+gadgetData.getCanvasDangerLevel()+";");
        }
        // Title and unit are free text in single-quoted strings and go through escapeJs. The
        // numeric settings that follow are written unquoted.
        contents.append("radial"+gadgetIlk+".title='"+escapeJs(gadgetData.getTitle())+"';");
        contents.append("radial"+gadgetIlk+".minValue="+gadgetData.getStartValue()+";");
        contents.append("radial"+gadgetIlk+".maxValue="+gadgetData.getEndValue()+";");
        contents.append("radial"+gadgetIlk+".tickInterval="+gadgetData.getTickInterval()+";");
        contents.append("radial"+gadgetIlk+".uom='"+escapeJs(gadgetData.getUom())+"';");
        contents.append("radial"+gadgetIlk+".smallTickNumber="+gadgetData.getSubTicks()+";");
        contents.append("radial"+gadgetIlk+".barColor='"+gadgetData.getCanvasBarColorInHEX()+"';");
        contents.append("radial"+gadgetIlk+".barProgressColor='"+gadgetData.getCanvasProgressColorInHEX()+"';");
        contents.append("radial"+gadgetIlk+".showValueBox="+gadgetData.getShowValueBox()+";");
        // render comes after every property assignment so the gauge is drawn with the final
        // settings.
        contents.append("radial"+gadgetIlk+".render();");

        contents.append("</script>");
    }

    @Override
    protected void appendDivs(StringBuffer contents, int gadgetIlk, int zIndex) {
        // The z-index places the gauge in the page's stacking order.
        contents.append("<div id=\"radial"+gadgetIlk+"\" style='z-index: "+zIndex+";'></div>");
    }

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
