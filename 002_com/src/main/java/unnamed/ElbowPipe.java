/*
 * Draws an elbow pipe piece whose image and connection ports depend on a plumbing direction from 0
 * to 3 held in the gadget data. The direction and the plumbing color pick a stock image file.
 * setPlumbingDirection and reloadImage load that file as both the background file and the image
 * object. createPortMap defines TOP and LEFT ports as fractions of a 146-unit square, and getPort
 * and isPortHidden remap or hide sides for the current direction.
 */
package unnamed;

import com.renlalio.common.model.system.AdcSystem;

import java.awt.Point;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ElbowPipe extends AbstractPipeGadget {
	
	private TagDataTypeMap tagSource;
	
	protected ElbowPipe(Point point, GadgetLibrary.GadgetType gadgetType) {
		super(point, gadgetType);
		// Default and minimum size of this gadget type.
		setDefaultSize(GadgetDefaults.ELBOW.defaultSize);
		setMinimumSize(GadgetDefaults.ELBOW.minimumSize);

		// Direction 0 selects the right_up image and the unrotated port lookup.
		gadgetData.setPlumbingDirection(0);

		tagSource = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false);
	}

	@Override
	public TagDataTypeMap getTagSpec() {
		return tagSource;
	}

	@Override
	public void setPlumbingDirection(int direction) {
		// The direction is stored before the path is built because getImagePath reads it back from
		// the gadget data.
		gadgetData.setPlumbingDirection(direction);
		String imagePath = buildPathWithColor(getImagePath(), gadgetData.getPlumbingColor());
		setBackgroundImageFile(new File(imagePath));
		setImageObject(ResourceLoader.loadImageFile(imagePath));
	}

	@Override
	public void reloadImage() {
		String imagePath = getImagePath();
		setBackgroundImageFile(new File(imagePath));
		setImageObject(ResourceLoader.loadImageFile(imagePath));
	}

	private String getImagePath() {
		String path = "";
		String color = getGadgetData().getPlumbingColor().toLowerCase();
		// Directions 0 to 3 map to right_up, right_down, left_up and left_down, and any other
		// value falls back to right_up; for example, direction 2 with color "Blue" gives
		// <provision folder>/stock_images/elbows/hi_res/blue/blue_left_up.png.
		switch(gadgetData.getPlumbingDirection()) {
		case 0:
			path = AdcSystem.getProvisionFilesFolder() + "/stock_images/elbows/hi_res/" + color + "/" + color + "_right_up" + ".png";
			break;
		case 1:
			path = AdcSystem.getProvisionFilesFolder() + "/stock_images/elbows/hi_res/" + color + "/" + color + "_right_down" + ".png";
			break;
		case 2:
			path = AdcSystem.getProvisionFilesFolder() + "/stock_images/elbows/hi_res/" + color + "/" + color + "_left_up" + ".png";
			break;
		case 3:
			path = AdcSystem.getProvisionFilesFolder() + "/stock_images/elbows/hi_res/" + color + "/" + color + "_left_down" + ".png";
			break;
		default:
			path = AdcSystem.getProvisionFilesFolder() + "/stock_images/elbows/hi_res/" + color + "/" + color + "_right_up" + ".png";
		}
		return path;
	}

	@Override
	public String[] getTagNames() {
		return tagNamesFor(getTagSpec());
	}

	@Override
	public Map<ConnectionPoint.ConnectionSide, ConnectionPoint> createPortMap() {
		Map<ConnectionPoint.ConnectionSide, ConnectionPoint> portMap = new HashMap<ConnectionPoint.ConnectionSide, ConnectionPoint>();

		double width = 146;
		double height = 146;
		
		// Offsets are divided by 146 so they become fractions of the gadget size, e.g. 63/146 ≈
		// 0.432 and 124/146 ≈ 0.849.
		portMap.put(ConnectionPoint.ConnectionSide.TOP, new ConnectionPoint(ConnectionPoint.ConnectionSide.TOP, 63./width, 124./width));
		portMap.put(ConnectionPoint.ConnectionSide.LEFT, new ConnectionPoint(ConnectionPoint.ConnectionSide.LEFT, 63./height, 124./height));

		return portMap;
	}

	@Override
	public ConnectionPoint getPort(ConnectionPoint.ConnectionSide side) {
		// Looks up the inherited portMap under the rotated side: 180 degrees for direction 3, 270
		// for 1, 90 for 2, and the side itself otherwise.
		switch (getPlumbingDirection()) {
		case 3:
			return portMap.get(side.rotate(180));
		case 1:
			return portMap.get(side.rotate(270));
		case 2:
			return portMap.get(side.rotate(90));
		default:
			return portMap.get(side);
		}
	}

	@Override
	public boolean isPortHidden(ConnectionPoint.ConnectionSide side) {
		// Direction 3 hides every side, 1 hides only LEFT, 2 hides only TOP, and any other
		// direction hides none.
		switch (getPlumbingDirection()) {
		case 3:
			return true;
		case 1:
			return side == ConnectionPoint.ConnectionSide.LEFT ? true : false;
		case 2:
			return side == ConnectionPoint.ConnectionSide.TOP ? true : false;
		default:
			return false;
		}
	}
	
}
