/*
 * Abstract base for gadgets drawn with a border stroke. It maps the border style names "Dotted"
 * and "Dashed" to a dash pattern and a line cap, and any other style to no dashes and an empty
 * cap. getDashArrayString formats the pattern scaled for the HTML editor as comma-separated
 * numbers for output.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Point;

import unnamed.GadgetLibrary.GadgetType;

public abstract class StrokedGadget extends GadgetBase {

    StrokedGadget(Point defaultSize, GadgetType gadgetType) {
        super( defaultSize, gadgetType );
    }

    public int getSegmentCount() {
        return 2;
    }

    @Override
    protected float[] getBorderDashes(boolean inHTMLEditor) {
        GadgetData gadgetData = this . getGadgetData();
        // The thickness is multiplied by the editor scale only when inHTMLEditor is set, truncated
        // to an int, and then tripled. Thickness 2 at scale 1 gives 6, so Dotted is {1, 3} and
        // Dashed is {2, 4}; thickness 3 at scale 0.5 truncates 1.5 to 1 and gives 3.
        float width = (int) ( gadgetData . getBorderThickness() . intValue() * (inHTMLEditor ? HTMLEditorContent . getScale() : 1 ));
        float dashArray[] = null;
        width *= 3;

        if( gadgetData . getBorderStyle() != null ){
            if( ( gadgetData . getBorderStyle() . equals( "Dotted" ) ) ) {
                dashArray = new float[]{ width / 6, width / 2 };
            }else  if( ( gadgetData . getBorderStyle() . equals( "Dashed" ) ) ) {
                dashArray = new float[]{ width / 3, width / 1.5f };
            }
        }
        // Returns null for a null or unrecognised style.
        return dashArray;
    }

    protected String getDashArrayString() {
        float dashArray[] = getBorderDashes( true );
        // With no dash pattern, the literal text "null" is returned instead of a number list.
        if ( dashArray == null || dashArray.length == 0 ) {
            return "null";
        }
        StringBuffer resultDashArray = new StringBuffer();
        for ( float width : dashArray ) {
            resultDashArray.append( width );
            resultDashArray.append( "," );
        }
        // Removes the trailing comma, so {1.0, 3.0} becomes "1.0,3.0".
        resultDashArray.deleteCharAt( resultDashArray.length() - 1);
        return resultDashArray.toString();
    }

    protected String getLineCapStyle() {
        GadgetData gadgetData = getGadgetData();
        if( gadgetData.getBorderStyle() != null ){
            if( ( gadgetData . getBorderStyle() . equals( "Dotted" ) ) ) {
                return "round";
            }else  if( (  gadgetData.getBorderStyle() . equals( "Dashed" ) ) ) {
                return "square";
            }
        }
        // Any style other than Dotted or Dashed, including null, gets an empty string.
        return "";
    }
}
