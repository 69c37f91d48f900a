/*
 * Draws a pipe tee whose picture and connection ports follow a plumbing direction code. The code
 * picks one of four stock images inside the folder for the current plumbing colour.
 * setPlumbingDirection stores the code and the file, while reloadImage rebuilds the path from the
 * stored code and also loads the image. Ports are defined once for the up orientation, and getPort
 * rotates the requested side to reach them.
 */
package unnamed;

import com.renlalio.common.model.system.AdcSystem;

import java.awt.Point;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TeeGadget extends AbstractPipeGadget {

	protected TeeGadget(Point cursorLocation, GadgetLibrary.GadgetType gt) {
		super(cursorLocation, gt);

		setDefaultSize(GadgetDefaults.TEE.defaultSize);
		setMinimumSize(GadgetDefaults.TEE.minimumSize);
		this.gadgetData.setPlumbingDirection(6); // up
		tagSpec = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false);
	}

	// Directions: 6 = up, 7 = down, 8 = left, 9 = right
	@Override
	public void setPlumbingDirection(int dir){
		// Colour is lower-cased because it names both the folder and the file prefix, e.g. Blue
		// with 8 gives stock_images/tees/hi_res/blue/blue_left.png.
		String basePath = AdcSystem.getProvisionFilesFolder();
		String color = this.gadgetData.getPlumbingColor().toLowerCase();
		String filePath = "";
		switch(dir){
			case 8:
				filePath = basePath + "/stock_images/tees/hi_res/" + color + "/" + color + "_left.png";
				break;
			case 9:
				filePath = basePath + "/stock_images/tees/hi_res/" + color + "/" + color + "_right.png";
				break;
			case 6:
				filePath = basePath + "/stock_images/tees/hi_res/" + color + "/" + color + "_up.png";
				break;
			case 7:
				filePath = basePath + "/stock_images/tees/hi_res/" + color + "/" + color + "_down.png";
				break;
			default:
				filePath = basePath + "/stock_images/tees/hi_res/" + color + "/" + color + "_up.png";
				break;
		}
		// A code outside 6 to 9 gets the up image but is still stored as given; no image object is
		// loaded here, unlike reloadImage.
		this.gadgetData.setPlumbingDirection(dir);
		this.setBackgroundImageFile(new File(filePath));
	}

	@Override
	public void reloadImage(){
		String basePath = AdcSystem.getProvisionFilesFolder();
		String color = this.gadgetData.getPlumbingColor().toLowerCase();
		String filePath = "";
		// Recomputes the path from the stored colour and direction, with the same rules and up
		// fallback as setPlumbingDirection.
		switch(this.gadgetData.getPlumbingDirection()){
			case 8:
				filePath = basePath + "/stock_images/tees/hi_res/" + color + "/" + color + "_left.png";
				break;
			case 9:
				filePath = basePath + "/stock_images/tees/hi_res/" + color + "/" + color + "_right.png";
				break;
			case 6:
				filePath = basePath + "/stock_images/tees/hi_res/" + color + "/" + color + "_up.png";
				break;
			case 7:
				filePath = basePath + "/stock_images/tees/hi_res/" + color + "/" + color + "_down.png";
				break;
			default:
				filePath = basePath + "/stock_images/tees/hi_res/" + color + "/" + color + "_up.png";
				break;
		}
		this.setBackgroundImageFile(new File(filePath));
		this.setImageObject(ResourceLoader.loadImageFile(filePath));
	}

	/**
	 * Assigned once in the constructor with boolean-in tags.
	 */
	private TagDataTypeMap tagSpec;
	@Override
	public TagDataTypeMap getTagSpec() {
		return tagSpec;
	}

	@Override
    public String[]getTagNames(){
        return tagNamesFor(getTagSpec());
    }

	@Override
	public Map<ConnectionPoint.ConnectionSide,ConnectionPoint> createPortMap(){
		// Only TOP, LEFT and RIGHT are put in the map, so a lookup that lands on BOTTOM returns
		// null from the HashMap.
		Map<ConnectionPoint.ConnectionSide,ConnectionPoint> map = new HashMap<ConnectionPoint.ConnectionSide,ConnectionPoint>();
		map.put(ConnectionPoint.ConnectionSide.TOP,new ConnectionPoint(ConnectionPoint.ConnectionSide.TOP, 63d/188, 124d/188));
		map.put(ConnectionPoint.ConnectionSide.LEFT,new ConnectionPoint(ConnectionPoint.ConnectionSide.LEFT, 63d/146, 124d/146));
		map.put(ConnectionPoint.ConnectionSide.RIGHT,new ConnectionPoint(ConnectionPoint.ConnectionSide.RIGHT, 63d/146, 124d/146));
		return map;
	}

	@Override
	public ConnectionPoint getPort(ConnectionPoint.ConnectionSide side){
		// Down, left and right rotate the requested side by 180, 270 and 90 before the lookup, so
		// the one map built for up serves them; up and unknown codes look up the side unchanged.
		switch(this.getPlumbingDirection()){
			case 7:
				return this.portMap.get(side.rotate(180));
			case 8:
				return this.portMap.get(side.rotate(270));
			case 9:
				return this.portMap.get(side.rotate(90));
			default:
				return this.portMap.get(side);
		}
	}

	@Override
	public boolean isPortHidden(ConnectionPoint.ConnectionSide side){
		// Hidden sides depend on the direction alone: left hides only LEFT, right hides TOP and
		// BOTTOM, and up or an unknown code hides none.
		switch(this.getPlumbingDirection()){
			case 7:
				return true;
			case 8:
				return side == ConnectionPoint.ConnectionSide.LEFT;
			case 9:
				return side == ConnectionPoint.ConnectionSide.TOP || side == ConnectionPoint.ConnectionSide.BOTTOM;
			default:
				return false;
		}
	}
}
