/*
 * Shows a tank as an image in the editor and exports it to the HTML page as a Tank script object
 * inside a div holding an SVG object. The constructor takes the foreground choices from the "Tank"
 * widget style entry and selects the first one. appendScript emits colours and either a fixed
 * maximum or a PID-mode flag. It subscribes the object to the first status read tag when one is
 * selected. appendDivs builds the container id that the script's constructor call refers to.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class TankGadget extends GadgetBase {

	protected TankGadget(Point cursorLocation,GadgetLibrary.GadgetType gt) {
		super(cursorLocation,gt);

		this.userProperties.add(GadgetProperty.STATUS_READ_TAGS);
		this.userProperties.add(GadgetProperty.VISIBLE);
		this.userProperties.add(GadgetProperty.TOUCHABLE);
		this.userProperties.add(GadgetProperty.PROGRESS_VALUE);
		this.userProperties.add(GadgetProperty.FOREGROUND_OPTION);
		this.userProperties.add(GadgetProperty.WIDTH);
		this.userProperties.add(GadgetProperty.HEIGHT);
		this.userProperties.add(GadgetProperty.X_COORDINATE);
		this.userProperties.add(GadgetProperty.Y_COORDINATE);



		setDefaultSize(GadgetDefaults.TANK.defaultSize);
		setMinimumSize(GadgetDefaults.TANK.minimumSize);

		allowRotation = false;

		// Options are the push-button style keys of the Tank entry; the first key becomes the
		// initial foreground option, so the entry needs at least one key.
		final WidgetStyleMetrics map = WidgetStyleLibrary.getWidgetStyles().get("Tank");
		emptyOptions = map.getPushButtonStyles().keySet().toArray(new String[0]);
		foregroundResources = map;
		super.setForegroundOption(emptyOptions[0]);

		tagSpec = new TagDataTypeMap(DataArrayKind.NUMBER_ALL, false);
	}

	private TagDataTypeMap tagSpec;
	@Override
	public TagDataTypeMap getTagSpec() {
		return tagSpec;
	}

	@Override
	public boolean accepts(int type) {
		return getTagSpec().containsType(type);
	}
	
	@Override
	public String[] getAnalogInputOptions(){
		// Analog input choices and tag names come from the same tag spec, so both return the same
		// list.
		return tagNamesFor(this.getTagSpec());
	}
	
	@Override
	public String[] getTagNames() {
		return tagNamesFor(this.getTagSpec());
	}
	
	@Override
	public void paint(Graphics2D g, Rectangle bounds, double mag, boolean canvasPaint){

		paintImage(g, bounds, mag, canvasPaint);
	}

	@Override
	protected void appendScript(StringBuffer sb,Rectangle2D.Double r,int idCount,Dimension d) {

		final GadgetData gd = getGadgetData();
		
		sb.append("<script type=module>");
		sb.append("import Updater from '../tagcode/common/updater.js';");
		sb.append("import {Tank} from'../"+getJsObjectResource()+"';");

		sb.append("let tank" + idCount + " = new Tank('tankContainer" + idCount + "', " + r.x + ", " + r.y + ", " + r.width + ", " + r.height + ");");
		HtmlPageGenerator.appendVisibilityCondition(sb,this,"Tank","tank",idCount);
		sb.append("tank" + idCount + ".tankColor='" + gd.getTankColorInHEX() + "';");
		sb.append("tank" + idCount + ".waterColor='" + gd.getFillColorInHEX() + "';");
		sb.append("tank" + idCount + ".stripeColor='" + gd.getStripeColorInHEX() + "';");
		// A maximum is written only for the percent-of-max option; any other option sets PID mode
		// and sends no maximum.
		if(gd.getProgressPercentOption().equals(GadgetBase.percentOfMaxText))	{
			sb.append("tank" + idCount + ".progressMax=" + gd.getProgressMax() + ";");
		}else {
			sb.append("tank" + idCount + ".pidMode=true;");
		}
		String[] selectedTagList = this.getSelectedStatusReadTagList();// Any Progress tags are registered/stored in the status read tags list.
		// Only the first selected tag is subscribed and set as the progress tag; with none
		// selected, the script gets no live value.
		if(selectedTagList!=null && selectedTagList.length > 0) {
			sb.append("Updater.subscribe(tank" + idCount + ".callbackFunction, ['" + HtmlPageGenerator.encodeTagName(selectedTagList[0]) + "']);");
			sb.append("tank" + idCount + ".progressTag='" + HtmlPageGenerator.encodeTagName(selectedTagList[0]) + "';");
		}
		sb.append("tank" + idCount + ".recolor();");
		sb.append("</script>");
	}

    @Override
	protected void appendDivs(StringBuffer sb, int idCount,int zIndex){
        String image01File =  getGadgetData().getForegroundImagePressedUrl();

        // Keeps the part after the last slash, e.g. a/b/tank.svg becomes ../images/tank.svg; with
        // no slash, lastIndexOf gives -1, so the whole string is kept.
        String shortImageFileName = image01File.substring(image01File.lastIndexOf("/") + 1);
        image01File = "../images/" + shortImageFileName;
    
        // The container id must match the 'tankContainer' plus idCount string given to the Tank
        // constructor in appendScript.
        sb.append("<div id=\"tankContainer" + idCount + "\" class=\"tankContainer\" style='z-index: " + zIndex + ";'>");
		sb.append("<object id=\"tankLight" + idCount + "\" style=\"width:100%; height:100%;\" type=\"image/svg+xml\" data=\"" + image01File + "\"></object>");
		sb.append("</div>");
	}	
}
