/*
 * Draws an analog gauge gadget on a designer canvas and writes the HTML and module script that
 * show the same gauge in a generated page. The stored orientation label picks a GaugeOrientation
 * constant: paint hands drawing to that constant's renderer, and appendScript copies its center,
 * pin and hand radius values into the script. Each renderer calls the shared helpers in a fixed
 * order. drawAxis narrows the clip, drawTicks draws its spokes under that clip and then restores
 * the clip saved before drawAxis, and the hand, value box and custom-angle notice are then drawn
 * unclipped. appendDivs and appendScript both build the element id "chartdiv" plus the index.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.function.BiFunction;

public class AnalogGauge extends GadgetBase {
	/**
	 * Built once per gadget in the constructor. getTagSpec returns it, accepts checks types
	 * against it, and both tag name methods list names from it.
	 */
	private TagDataTypeMap valueModel;

	/**
	 * Registers the user-editable properties, sizes and defaults. A new gauge starts as
	 * SEMICIRCLE_UP with white value text, black interval text and ticks, a light grey axis, and
	 * rotation turned off.
	 */
	protected AnalogGauge(Point point, GadgetLibrary.GadgetType owner) {
		super(point, owner);

		userProperties.add(GadgetProperty.STATUS_READ_TAGS);
		userProperties.add(GadgetProperty.DISPLAY_UNIT);
		userProperties.add(GadgetProperty.VISIBLE);

		userProperties.add(GadgetProperty.WIDTH);
		userProperties.add(GadgetProperty.HEIGHT);

		userProperties.add(GadgetProperty.GAUGE_VALUE_FONT_SIZE);
		userProperties.add(GadgetProperty.GAUGE_VALUE_FONT_COLOR);
		userProperties.add(GadgetProperty.GAUGE_INTERVAL_FONT_SIZE);
		userProperties.add(GadgetProperty.GAUGE_INTERVAL_FONT_COLOR);
		userProperties.add(GadgetProperty.X_COORDINATE);
		userProperties.add(GadgetProperty.Y_COORDINATE);
		userProperties.add(GadgetProperty.AXIS_COLOR);
		userProperties.add(GadgetProperty.TICK_COLOR);

		userProperties.add(GadgetProperty.START_VALUE);
		userProperties.add(GadgetProperty.END_VALUE);
		userProperties.add(GadgetProperty.VALUE_INTERVAL);
		userProperties.add(GadgetProperty.GAUGE_ORIENTATION_OPTIONS);

		setDefaultSize(GadgetDefaults.ANALOG_GAUGE.defaultSize);
		setMinimumSize(GadgetDefaults.ANALOG_GAUGE.minimumSize);

		valueModel = new TagDataTypeMap(DataArrayKind.NUMBER_ALL);
		allowRotation = false;

		getGadgetData().setColorGaugeValueFont(Color.WHITE);
		getGadgetData().setColorGaugeIntervalFont(Color.BLACK);
		getGadgetData().setColorAxis(new Color(217, 217, 217));
		getGadgetData().setColorTick(Color.BLACK);
		// The orientation is stored as its label string, so paint and appendScript must resolve it
		// through fromLabel.
		getGadgetData().setGaugeOrientationOption(GaugeOrientation.SEMICIRCLE_UP.label);
	}

	@Override
	public boolean hasAspectConstraint() {
		return true;
	}

	@Override
	public TagDataTypeMap getTagSpec() {
		return valueModel;
	}

	/**
	 * Goes through getTagSpec rather than the field, so whatever map getTagSpec returns decides
	 * which types are accepted.
	 */
	@Override
	public boolean accepts(int type) {
		return getTagSpec().containsType(type);
	}

	@Override
	public String[] getAnalogInputOptions() {
		return tagNamesFor(valueModel);
	}

	/**
	 * Returns the same list as getAnalogInputOptions, since both read valueModel.
	 */
	@Override
	public String[] getTagNames() {
		return tagNamesFor(valueModel);
	}

	/**
	 * Rectangle and scale pass straight to the orientation's renderer, with the double scale boxed
	 * to Double for the QuadConsumer. fromLabel returns null when no constant carries the stored
	 * label.
	 */
	@Override
	public void paint(Graphics2D g, Rectangle rectangle, double scale, boolean selected) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		GaugeOrientation.fromLabel(getGadgetData().getGaugeOrientationOption()).render(this, g, rectangle, scale);
	}

	/**
	 * Writes one module script per gauge. It constructs a GaugeTag for the page bounds, sets
	 * range, angles, offsets, orientation geometry, colors, unit and fonts, and calls render.
	 * After that it adds the label text and, when a status tag is selected, a subscription to its
	 * updates. The index keeps the variable name and element id of each gauge on the page apart.
	 */
	@Override
	protected void appendScript(StringBuffer buffer, Rectangle2D.Double bounds, int index, Dimension dimension) {
		GadgetData data = getGadgetData();

		buffer.append("<script type=module>\n");
		buffer.append("import Updater from '../tagcode/common/updater.js';");
		buffer.append("import {GaugeTag} from'../" + getJsObjectResource() + "';");
		// The 'chartdiv' plus index id must match the container div that appendDivs writes for the
		// same index.
		buffer.append("var gaugeTag" + index + " = new GaugeTag(" + bounds.x + ", " + bounds.y + ", " + bounds.width
				+ ", " + bounds.height + ", 'chartdiv" + index + "');");

		// Max and Min value
		buffer.append("gaugeTag" + index + ".minValue = " + data.getStartValue() + ";");
		buffer.append("gaugeTag" + index + ".maxValue = " + data.getEndValue() + ";");

		// Start and End angle
		buffer.append("gaugeTag" + index + ".startAngle = " + data.getStartAngle() + ";");
		buffer.append("gaugeTag" + index + ".endAngle = " + data.getEndAngle() + ";");

		// Offsets
		buffer.append("gaugeTag" + index + ".valueXOffset = " + data.getValueXOffset() + ";");
		buffer.append("gaugeTag" + index + ".valueYOffset = " + data.getValueYOffset() + ";");

		// number of interval
		buffer.append("gaugeTag" + index + ".valueInterval = " + data.getValueInterval() + ";");

		// The orientation supplies only the center, pin and hand radius values below; the angles
		// and value offsets above are read from GadgetData.
		GaugeOrientation orientation = GaugeOrientation.fromLabel(data.getGaugeOrientationOption());

		// Designer Canvas Center
		buffer.append("gaugeTag" + index + ".centerX = " + orientation.centerX + ";");
		buffer.append("gaugeTag" + index + ".centerY = " + orientation.centerY + ";");
		buffer.append("gaugeTag" + index + ".disablePin = " + orientation.disablePin + ";");
		buffer.append("gaugeTag" + index + ".handInnerRadius = " + orientation.handInnerRadius + ";");
		buffer.append("gaugeTag" + index + ".handOuterRadius = " + orientation.handOuterRadius + ";");

		// Hyperlink
		if (hasForwardPage()) {
			// The press time is multiplied by 1000 for the script, so a stored 2 is written as
			// 2000.
			buffer.append("gaugeTag" + index + ".setHyperlink('" + formatForURL(data.getForwardPageURL()) + ".html', '"
					+ data.getAction() + "', " + (data.getBehaviorPressTime().intValue() * 1000) + ");");
		}

		HtmlPageGenerator.appendVisibilityCondition(buffer, this, "GaugeTag", "gaugeTag", index);

		// Color
		buffer.append("gaugeTag" + index + ".axisColor = '" + data.getAxisColorInHEX() + "';");
		buffer.append("gaugeTag" + index + ".tickColor = '" + data.getTickColorInHEX() + "';");

		// Unit of measurement
		buffer.append("gaugeTag" + index + ".uom = '" + data.getUnit() + "';");

		// Font styles
		buffer.append("gaugeTag" + index + ".valueFontSize="
				+ toPercent(data.getGaugeValueFontSize().intValue(), dimension.height) + ";");
		buffer.append("gaugeTag" + index + ".valueFontColor='" + data.getGaugeValueFontColorInHEX() + "';");
		buffer.append("gaugeTag" + index + ".intervalFontSize="
				+ toPercent(data.getGaugeIntervalFontSize().intValue(), dimension.height) + ";");
		buffer.append("gaugeTag" + index + ".intervalFontColor='" + data.getGaugeIntervalFontColorInHEX() + "';");

		// render() is written before the label text, the tag assignment and the subscription.
		buffer.append("gaugeTag" + index + ".render();");

		HtmlPageGenerator.appendLabelText(buffer, this, "gaugeTag", index);

		// A null or empty selection writes no subscription, so the gauge on the page is not tied
		// to any tag.
		String[] tags = getSelectedStatusReadTagList();
		if (tags != null && tags.length > 0) {
			// only the first tag is used
			buffer.append("gaugeTag" + index + ".gaugeTag ='" + HtmlPageGenerator.encodeTagName(tags[0]) + "';");
			// Subscribes the gauge callback under the same encoded name that was assigned to
			// gaugeTag just above.
			buffer.append("Updater.subscribe(gaugeTag" + index + "._callBackFunction, ['"
					+ HtmlPageGenerator.encodeTagName(tags[0]) + "']);\t");
		}

		buffer.append("</script>\n");
	}

	/**
	 * Writes the gauge container and a companion message element. The message element's id is the
	 * container id plus "warn", it starts with the noShow class, and it shares the container's
	 * z-index.
	 */
	@Override
	protected void appendDivs(StringBuffer buffer, int index, int zIndex) {
		buffer.append(" <div id=\"chartdiv" + index + "\" style='z-index: " + zIndex + ";'></div>");
		buffer.append(" <div id=\"chartdiv" + index + "warn\" class='warnMsg noShow' style='z-index: " + zIndex
				+ ";'>OUT OF RANGE</div>");
	}

	/**
	 * Each constant carries default script values and a designer renderer. The clip shapes and
	 * drawHand measure angles with y pointing up (pivot.y minus the sine term), while drawTicks
	 * uses Java2D angles with y pointing down. Each constant's hand angle and first tick angle
	 * point the same way on screen. For example, WEDGE_UP ticks start at -120, which is up-left on
	 * screen, and its hand at 120 is also up-left. The preview therefore always shows the hand
	 * resting on the start value.
	 */
	public static enum GaugeOrientation {
		// Name, Start angle, End angle, Value x, Value y, Center x, Center y,
		// disable pin, hand inner radius, hand outer radius,
		// is visible horizontally on the screen
		SEMICIRCLE_UP("Semicircle Up", -180, 0, 50, 65, 50, 50, false, 0, 100, true, (gadget, g, rectangle, scale) -> {
			GadgetData data = gadget.getGadgetData();
			Shape clip = g.getClip(); // save clip
			double diameterFactor = 1.37;
			double centerFactor = 0.85;
			double innerRatio = 0.45;
			// With a height of 100 the diameter is 137, so the radius is 68.5. The center sits 85
			// down, which puts the top of the arc 16.5 below the rectangle's top.
			double diameter = rectangle.height * diameterFactor;
			Point2D.Double center = new Point2D.Double(rectangle.x + rectangle.width / 2, rectangle.y
					+ rectangle.height * centerFactor);
			// The clip height works out to pivot.y minus bounds.y, so only the part above the
			// center shows. At y 0 with center y 85, the clip spans 0 to 85.
			drawAxis(g, data, rectangle, diameter, center, innerRatio, (bounds, pivot)-> {
				return new Rectangle(bounds.x, bounds.y - 0, bounds.width, bounds.height
						- (bounds.y + bounds.height - (int) pivot.y));
			});
			// -180 to 0 in screen angles runs from left over the top to right, so values rise left
			// to right.
			drawTicks(g, data, scale.doubleValue(), center, diameter, clip, -180, 0, 0, true);
			drawHand(g, scale.doubleValue(), center, diameter, -180, 0, true);
			drawValueLabel(g, data, rectangle, scale.doubleValue(), center, (pivot, metrics)-> 0);
			drawCustomAngleNotice(g, data, rectangle, scale.doubleValue(), -180, 0);
		}),
		SEMICIRCLE_DOWN("Semicircle Down", 180, 0, 50, 65, 50, 10, false, 0, 100, true, (gadget, g, rectangle,
				scale)-> {
			GadgetData data = gadget.getGadgetData();
			Shape clip = g.getClip(); // save clip
			double diameterFactor = 1.5;
			double centerFactor = 0.10;
			double innerRatio = 0.45;
			double diameter = rectangle.height * diameterFactor;
			Point2D.Double center = new Point2D.Double(rectangle.x + rectangle.width / 2, rectangle.y
					+ rectangle.height * centerFactor);
			// The clip starts at the center line and extends downward, which keeps the lower half
			// of the ring.
			drawAxis(g, data, rectangle, diameter, center, innerRatio, (bounds, pivot)-> {
				return new Rectangle(bounds.x, (int) pivot.y, bounds.width, bounds.height);
			});
			// The 5 pixel label offset pushes the interval labels down, away from the lower arc.
			drawTicks(g, data, scale.doubleValue(), center, diameter, clip, 180, 0, 5, true);
			drawHand(g, scale.doubleValue(), center, diameter, 180, 0, true);
			// The value box is lifted by the center's y coordinate plus half a font height.
			drawValueLabel(g, data, rectangle, scale.doubleValue(), center, (pivot, metrics)-> (int) pivot.y
					+ metrics.getHeight() / 2);
			drawCustomAngleNotice(g, data, rectangle, scale.doubleValue(), 180, 0);
		}),
		SEMICIRCLE_LEFT("Semicircle Left", 90, 270, 52, 45, 50, 50, false, 0, 100, false, (gadget, g, rectangle,
				scale)-> {
			GadgetData data = gadget.getGadgetData();
			Shape clip = g.getClip(); // save clip
			double diameterFactor = 0.7;
			double centerShift = 0.25;
			double innerRatio = 0.45;
			double diameter = rectangle.height * diameterFactor;
			// The center is pushed right by a quarter of the diameter, so the left half-ring sits
			// nearer the middle of the box.
			Point2D.Double center = new Point2D.Double(rectangle.x + rectangle.width / 2 + diameter * centerShift,
					rectangle.y + rectangle.height / 2);
			drawAxis(g, data, rectangle, diameter, center, innerRatio, (bounds, pivot)-> {
				// The clip runs from the left edge to the center's x, keeping the left half of the
				// ring.
				return new Rectangle(bounds.x, bounds.y, (int) (pivot.x - bounds.x), bounds.height);
			});
			// -270 to -90 in screen angles runs from bottom through left to top. The hand angle of
			// 270 with y pointing up also points straight down.
			drawTicks(g, data, scale.doubleValue(), center, diameter, clip, -270, -90, 5, false);
			drawHand(g, scale.doubleValue(), center, diameter, 270, 0, true);
			drawValueLabel(g, data, rectangle, scale.doubleValue(), center, (pivot, metrics)-> 0);
			drawCustomAngleNotice(g, data, rectangle, scale.doubleValue(), 90, 270);
		}),
		SEMICIRCLE_RIGHT("Semicircle Right", 90, -90, 57, 45, 50, 50, false, 0, 100, false, (gadget, g, rectangle,
				scale)-> {
			GadgetData data = gadget.getGadgetData();
			Shape clip = g.getClip(); // save clip
			double diameterFactor = 0.7;
			double centerShift = 0.0;
			double innerRatio = 0.45;
			double diameter = rectangle.height * diameterFactor;
			Point2D.Double center = new Point2D.Double(rectangle.x + rectangle.width / 2 + diameter * centerShift,
					rectangle.y + rectangle.height / 2);
			drawAxis(g, data, rectangle, diameter, center, innerRatio, (bounds, pivot)-> {
				// The clip starts at the center's x and extends right, keeping the right half of
				// the ring.
				return new Rectangle((int) center.x, bounds.y, bounds.width, bounds.height);
			});
			drawTicks(g, data, scale.doubleValue(), center, diameter, clip, 90, -90, 5, false);
			// A hand angle of -90 with y pointing up points down, matching the first tick at 90 in
			// screen angles.
			drawHand(g, scale.doubleValue(), center, diameter, -90, 0, true);
			drawValueLabel(g, data, rectangle, scale.doubleValue(), center, (pivot, metrics)-> 0);
			drawCustomAngleNotice(g, data, rectangle, scale.doubleValue(), 90, -90);
		}),
		WEDGE_UP("Wedge Up", -120, -60, 50, 65, 50, 50, true, 60, 100, true, (gadget, g, rectangle, scale)-> {
			GadgetData data = gadget.getGadgetData();
			Shape clip = g.getClip(); // save clip
			// With a height of 100 the center lies 145 down, below the box, and the outer radius
			// is 130. The outer edge therefore crosses the box 15 from its top, and the inner edge
			// (radius 66.95) crosses it at 78.
			double diameterFactor = 2.6;
			double centerFactor = 1.45;
			double innerRatio = 0.515;
			double diameter = rectangle.height * diameterFactor;
			Point2D.Double center = new Point2D.Double(rectangle.x + rectangle.width / 2, rectangle.y
					+ rectangle.height * centerFactor);
			drawAxis(g, data, rectangle, diameter, center, innerRatio, (bounds, pivot)-> {
				// The corners lie a full diameter (two radii) from the center. The triangle's far
				// edge is then about 1.73 radii away, so the whole 60 to 120 degree slice of the
				// ring falls inside it.
				Point2D.Double firstCorner = new Point2D.Double(pivot.x + 2
						* ((diameter / 2.0) * Math.cos(Math.toRadians(120))), pivot.y - 2
						* ((diameter / 2.0) * Math.sin(Math.toRadians(120))));
				Point2D.Double secondCorner = new Point2D.Double(pivot.x + 2
						* ((diameter / 2.0) * Math.cos(Math.toRadians(60))), pivot.y - 2
						* ((diameter / 2.0) * Math.sin(Math.toRadians(60))));
				return new Polygon(new int[]{(int) center.x, (int) firstCorner.x, (int) secondCorner.x},
						new int[]{(int) center.y, (int) firstCorner.y, (int) secondCorner.y}, 3);
			});
			drawTicks(g, data, scale.doubleValue(), center, diameter, clip, -120, -60, 0, true);
			// An inner radius of 60 percent and no pin match this constant's handInnerRadius 60
			// and disablePin true.
			drawHand(g, scale.doubleValue(), center, diameter, 120, 60, false);
			drawValueLabel(g, data, rectangle, scale.doubleValue(), center, (pivot, metrics)-> 0);
			drawCustomAngleNotice(g, data, rectangle, scale.doubleValue(), -120, -60);
		}),
		WEDGE_DOWN("Wedge Down", 120, 60, 50, 30, 50, 40, true, 60, 100, true, (gadget, g, rectangle, scale)-> {
			GadgetData data = gadget.getGadgetData();
			Shape clip = g.getClip(); // save clip
			double diameterFactor = 2.9;
			// A negative factor puts the center above the box, so the downward wedge opens into
			// it.
			double centerFactor = -0.55;
			double innerRatio = 0.515;
			double diameter = rectangle.height * diameterFactor;
			Point2D.Double center = new Point2D.Double(rectangle.x + rectangle.width / 2, rectangle.y
					+ rectangle.height * centerFactor);
			drawAxis(g, data, rectangle, diameter, center, innerRatio, (bounds, pivot)-> {
				Point2D.Double firstCorner = new Point2D.Double(pivot.x + 2
						* ((diameter / 2.0) * Math.cos(Math.toRadians(-120))), pivot.y - 2
						* ((diameter / 2.0) * Math.sin(Math.toRadians(-120))));
				Point2D.Double secondCorner = new Point2D.Double(pivot.x + 2
						* ((diameter / 2.0) * Math.cos(Math.toRadians(-60))), pivot.y - 2
						* ((diameter / 2.0) * Math.sin(Math.toRadians(-60))));
				return new Polygon(new int[]{(int) center.x, (int) firstCorner.x, (int) secondCorner.x},
						new int[]{(int) center.y, (int) firstCorner.y, (int) secondCorner.y}, 3);
			});
			drawTicks(g, data, scale.doubleValue(), center, diameter, clip, 120, 60, 0, true);
			drawHand(g, scale.doubleValue(), center, diameter, -120, 60, false);
			// The value box is raised by one font height.
			drawValueLabel(g, data, rectangle, scale.doubleValue(), center, (pivot, metrics)-> metrics.getHeight());
			drawCustomAngleNotice(g, data, rectangle, scale.doubleValue(), 120, 60);
		}),
		WEDGE_LEFT("Wedge Left", 150, 210, 60, 46, 50, 50, true, 60, 100, false, (gadget, g, rectangle, scale)-> {
			GadgetData data = gadget.getGadgetData();
			Shape clip = g.getClip(); // save clip
			double diameterFactor = 1.55;
			double centerFactor = 0.8;
			double innerRatio = 0.515;
			double diameter = rectangle.height * diameterFactor;
			// The center is placed at 80 percent of the width, so the wedge opens to the left
			// across the box.
			Point2D.Double center = new Point2D.Double(rectangle.x + rectangle.width * centerFactor, rectangle.y
					+ rectangle.height / 2);
			drawAxis(g, data, rectangle, diameter, center, innerRatio, (bounds, pivot)-> {
				Point2D.Double firstCorner = new Point2D.Double(pivot.x + 2
						* ((diameter / 2.0) * Math.cos(Math.toRadians(150))), pivot.y - 2
						* ((diameter / 2.0) * Math.sin(Math.toRadians(150))));
				Point2D.Double secondCorner = new Point2D.Double(pivot.x + 2
						* ((diameter / 2.0) * Math.cos(Math.toRadians(210))), pivot.y - 2
						* ((diameter / 2.0) * Math.sin(Math.toRadians(210))));
				return new Polygon(new int[]{(int) center.x, (int) firstCorner.x, (int) secondCorner.x},
						new int[]{(int) center.y, (int) firstCorner.y, (int) secondCorner.y}, 3);
			});
			// -210 to -150 in screen angles runs from lower-left to upper-left.
			drawTicks(g, data, scale.doubleValue(), center, diameter, clip, -210, -150, 0, true);
			drawHand(g, scale.doubleValue(), center, diameter, 210, 60, false);
			drawValueLabel(g, data, rectangle, scale.doubleValue(), center, (pivot, metrics)-> 0);
			drawCustomAngleNotice(g, data, rectangle, scale.doubleValue(), 150, 210);
		}),
		WEDGE_RIGHT("Wedge Right", 30, -30, 42, 46, 50, 50, true, 60, 100, false, (gadget, g, rectangle, scale)-> {
			GadgetData data = gadget.getGadgetData();
			Shape clip = g.getClip(); // save clip
			double diameterFactor = 1.55;
			double centerFactor = 0.23;
			double innerRatio = 0.515;
			double diameter = rectangle.height * diameterFactor;
			// The center is placed at 23 percent of the width, so the wedge opens to the right.
			Point2D.Double center = new Point2D.Double(rectangle.x + rectangle.width * centerFactor, rectangle.y
					+ rectangle.height / 2);
			drawAxis(g, data, rectangle, diameter, center, innerRatio, (bounds, pivot)-> {
				Point2D.Double firstCorner = new Point2D.Double(pivot.x + 2
						* ((diameter / 2.0) * Math.cos(Math.toRadians(30))), pivot.y - 2
						* ((diameter / 2.0) * Math.sin(Math.toRadians(30))));
				Point2D.Double secondCorner = new Point2D.Double(pivot.x + 2
						* ((diameter / 2.0) * Math.cos(Math.toRadians(-30))), pivot.y - 2
						* ((diameter / 2.0) * Math.sin(Math.toRadians(-30))));
				return new Polygon(new int[]{(int) center.x, (int) firstCorner.x, (int) secondCorner.x},
						new int[]{(int) center.y, (int) firstCorner.y, (int) secondCorner.y}, 3);
			});
			drawTicks(g, data, scale.doubleValue(), center, diameter, clip, 30, -30, 0, true);
			drawHand(g, scale.doubleValue(), center, diameter, -30, 60, false);
			drawValueLabel(g, data, rectangle, scale.doubleValue(), center, (pivot, metrics)-> 0);
			drawCustomAngleNotice(g, data, rectangle, scale.doubleValue(), 30, -30);
		}),
		RADIAL("Radial", 110, 430, 50, 30, 50, 50, false, 0, 100, false, (gadget, g, rectangle, scale)-> {
			GadgetData data = gadget.getGadgetData();
			Shape clip = g.getClip(); // save clip
			double diameterFactor = 0.65;
			double innerRatio = 0.515;
			double diameter = rectangle.height * diameterFactor;
			Point2D.Double center = new Point2D.Double(rectangle.x + rectangle.width / 2, rectangle.y
					+ rectangle.height / 2);
			drawAxis(g, data, rectangle, diameter, center, innerRatio, (bounds, pivot)-> {
				// -430 equals -70, so the triangle covers the 40 degree sector below the center
				// from -110 to -70. Its far edge is about 1.88 radii out, so that sector of the
				// ring is cut away completely.
				Point2D.Double firstCorner = new Point2D.Double(pivot.x + 2
						* ((diameter / 2.0) * Math.cos(Math.toRadians(-110))), pivot.y - 2
						* ((diameter / 2.0) * Math.sin(Math.toRadians(-110))));
				Point2D.Double secondCorner = new Point2D.Double(pivot.x + 2
						* ((diameter / 2.0) * Math.cos(Math.toRadians(-430))), pivot.y - 2
						* ((diameter / 2.0) * Math.sin(Math.toRadians(-430))));
				// Subtracting the triangle from the whole rectangle keeps everything except the
				// bottom gap.
				Area area = new Area(new Rectangle(rectangle));
				area.subtract(new Area(new Polygon(new int[]{(int) center.x, (int) firstCorner.x,
						(int) secondCorner.x}, new int[]{(int) center.y, (int) firstCorner.y, (int) secondCorner.y},
						3)));
				return area;
			});
			// 110 to 430 in screen angles sweeps 320 degrees from lower-left through the top to
			// lower-right, leaving the gap at the bottom.
			drawTicks(g, data, scale.doubleValue(), center, diameter, clip, 110, 430, 0, true);
			drawHand(g, scale.doubleValue(), center, diameter, -110, 0, true);
			drawValueLabel(g, data, rectangle, scale.doubleValue(), center, (pivot, metrics)-> 0);
			drawCustomAngleNotice(g, data, rectangle, scale.doubleValue(), 110, 430);
		});

		public final String label;
		public final int startAngle;
		public final int endAngle;
		public final int valueXOffset;
		public final int valueYOffset;
		public final int centerX;
		public final int centerY;
		public final boolean disablePin;
		public final int handInnerRadius;
		public final int handOuterRadius;
		public final boolean isHorizontal;
		/**
		 * Draws the designer preview for this constant. It receives the gadget, graphics, paint
		 * rectangle and boxed scale.
		 */
		private final QuadConsumer<GadgetBase, Graphics2D, Rectangle, Double> renderer;

		GaugeOrientation(String label, int startAngle, int endAngle, int valueXOffset, int valueYOffset, int centerX,
				int centerY, boolean disablePin, int handInnerRadius, int handOuterRadius, boolean isHorizontal,
				QuadConsumer<GadgetBase, Graphics2D, Rectangle, Double> renderer) {
			this.label = label;
			this.startAngle = startAngle;
			this.endAngle = endAngle;
			this.valueXOffset = valueXOffset;
			this.valueYOffset = valueYOffset;
			this.centerX = centerX;
			this.centerY = centerY;
			this.disablePin = disablePin;
			this.handInnerRadius = handInnerRadius;
			this.handOuterRadius = handOuterRadius;
			this.isHorizontal = isHorizontal;
			this.renderer = renderer;
		}

		public void render(GadgetBase gadget, Graphics2D g, Rectangle rectangle, double scale) {
			renderer.apply(gadget, g, rectangle, scale);
		}

		/**
		 * Labels come back in declaration order, one per constant.
		 */
		public static String[] getLabels() {
			GaugeOrientation[] orientations = values();
			String[] labels = new String[orientations.length];

			for (int i = 0; i < orientations.length; i++) {
				labels[i] = orientations[i].label;
			}

			return labels;
		}

		/**
		 * Uses an exact, case-sensitive match. A null or unknown label matches nothing and returns
		 * null.
		 */
		public static GaugeOrientation fromLabel(String label) {
			for (GaugeOrientation orientation : values()) {
				if (orientation.label.equals(label)) {
					return orientation;
				}
			}

			return null;
		}

		/**
		 * Fills a ring whose inner radius is the outer radius times innerRatio. For example, a
		 * diameter of 137 with ratio 0.45 gives radii 68.5 and about 30.8. Both clip calls
		 * intersect with the current clip and leave it narrowed on return, so the caller must save
		 * the clip beforehand and restore it, which drawTicks does.
		 */
		private static void drawAxis(Graphics2D g, GadgetData data, Rectangle rectangle, double diameter,
				Point2D.Double center, double innerRatio, BiFunction<Rectangle, Point2D.Double, Shape> clipFunction) {
			g.setColor(data.getColorAxis());
			double radius = (diameter / 2.0) * innerRatio;
			Shape outerArea = new Ellipse2D.Double(center.x - diameter / 2.0, center.y - diameter / 2.0, diameter,
					diameter);
			Shape innerArea = new Ellipse2D.Double(center.x - radius, center.y - radius, radius * 2.0, radius * 2.0);

			Area arcArea = new Area(outerArea);
			arcArea.subtract(new Area(innerArea));

			// The orientation's shape is applied first and the ring second. Only their overlap
			// stays drawable for this fill and for the tick spokes that follow.
			g.clip(clipFunction.apply(rectangle, center));
			g.clip(arcArea);
			g.fill(outerArea);
		}

		/**
		 * Draws tickCount + 1 spokes from the center out to the outer radius. Only the part inside
		 * the narrowed clip is visible, which turns the spokes into marks across the band. It then
		 * restores the clip and writes one value label per spoke outside the ring.
		 */
		private static void drawTicks(Graphics2D g, GadgetData data, double scale, Point2D.Double center,
				double diameter, Shape savedClip, int startAngle, int endAngle, int labelYOffset, boolean horizontal) {
			g.setColor(data.getColorTick());
			g.setStroke(new BasicStroke(2));
			double radius = diameter / 2.0;
			// The range is an integer difference. A range of 0 gives an interval of 0, and every
			// label then shows the start value.
			int totalValue = data.getEndValue() - data.getStartValue(); // total value
			int tickCount = 10; // number of intervals
			// The size comes from the stored gadget data, not the paint rectangle. Width is used
			// for horizontal layouts and height for vertical ones. Above 440 there are 10
			// intervals, from 250 up to 440 there are 5, and at 250 or less there are 2.
			int width = horizontal ? data.getWidth() : data.getHeight();

			if (width > 250 && width < 440) {
				tickCount = 5;
			} else if (width <= 250) {
				tickCount = 2;
			}

			int intervalValue = totalValue / tickCount; // value interval

			// An interval that is not a multiple of 5 but is at least 5 in size is rounded down,
			// and the count is recomputed from it. For 0 to 130 at width 500, the interval 13
			// becomes 10 and the count becomes 13. Intervals below 5 are kept as they are.
			if (intervalValue % 5 != 0 && intervalValue / 5 != 0) {
				intervalValue = 5 * (intervalValue / 5); // round down to a multiple of 5
				tickCount = totalValue / intervalValue;
			}

			// For -180 to 0 with 5 intervals each step is 36 degrees. The sign of the step gives
			// the direction used for the end-tick nudges.
			double angleStep = (double) (endAngle - startAngle) / tickCount;
			int direction = angleStep > 0 ? 1 : -1;

			for (int tick = 0; tick <= tickCount; tick++) {
				double angle = Math.toRadians(startAngle + angleStep * tick);
				int endX = (int) (center.x + radius * Math.cos(angle));
				int endY = (int) (center.y + radius * Math.sin(angle));

				double offsetX = 0.0;
				double offsetY = 0.0;

				// shift the first and last tick inwards so they stay inside the clip
				if (tick == 0) {
					offsetX = 1 * direction * Math.sin(angle);
					offsetY = 1 * direction * Math.cos(angle);
				} else if (tick == tickCount) {
					offsetX = -1 * direction * Math.sin(angle);
					offsetY = -1 * direction * Math.cos(angle);
				}

				g.drawLine((int) (center.x + offsetX), (int) (center.y + offsetY), (int) (endX + offsetX),
						(int) (endY + offsetY));
			}

			// The clip saved before drawAxis is restored, so the labels outside the band are not
			// cut off.
			g.setClip(savedClip);
			g.setColor(data.getColorGaugeIntervalFont());
			g.setFont(new Font("Arial", Font.PLAIN, (int) (data.getGaugeIntervalFontSize().intValue() * scale)));

			FontMetrics fontMetrics = g.getFontMetrics();
			// The label distance beyond the outer radius is a fixed 10 pixels and is not
			// multiplied by scale.
			int offsetX = 10, offsetY = 10;

			for (int tick = 0; tick <= tickCount; tick++) {
				double angle = Math.toRadians(startAngle + angleStep * tick);
				int x = (int) (center.x + radius * Math.cos(angle) + offsetX * Math.cos(angle));
				int y = (int) (center.y + radius * Math.sin(angle) + offsetY * Math.sin(angle)) + labelYOffset;

				// Labels are the start value plus whole intervals, so after rounding the last one
				// can stop short of the end value. For example, 0 to 137 at width 500 ends at 130.
				String intervalText = "" + (data.getStartValue() + tick * intervalValue);

				g.drawString(intervalText, x - fontMetrics.stringWidth(intervalText) / 2, y);
			}
		}

		/**
		 * Draws a triangle whose base is tipWidth wide and whose point touches the outer radius.
		 * The base sits at innerRadiusPercent of the radius along the hand: 0 puts it at the
		 * center, 60 at 0.6 radius. At scale 1 the base is 12 pixels wide and the pin is a 12
		 * pixel disc at the center. Angles use y pointing up.
		 */
		private static void drawHand(Graphics2D g, double scale, Point2D.Double center, double diameter,
				int angleDegrees, int innerRadiusPercent, boolean drawPin) {
			int tipWidth = (int) (12 * scale);
			int tipRadius = tipWidth / 2;

			// The expression reduces to radius times innerRadiusPercent / 100. The y part is
			// always 0, so it drops out of the corner sums below.
			Point2D.Double handTip = new Point2D.Double(diameter / 2.0
					- ((diameter / 2.0) * (100 - innerRadiusPercent) / 100), 0.0);

			double angle = Math.toRadians(angleDegrees);
			double cosA = Math.cos(angle);
			double sinA = Math.sin(angle);

			g.setColor(Color.BLACK);

			if (drawPin) {
				g.fillOval((int) center.x - tipRadius, (int) center.y - tipRadius, tipWidth, tipWidth);
			}

			// The two base corners sit tipRadius on either side of the base point, perpendicular
			// to the hand direction.
			int x1 = (int) (center.x + handTip.x * cosA + handTip.y * sinA + tipRadius * sinA);
			int y1 = (int) (center.y - handTip.x * sinA - handTip.y * cosA + tipRadius * cosA);

			int x2 = (int) (center.x + handTip.x * cosA + handTip.y * sinA - tipRadius * sinA);
			int y2 = (int) (center.y - handTip.x * sinA - handTip.y * cosA - tipRadius * cosA);

			int x3 = (int) (center.x + diameter / 2.0 * cosA);
			int y3 = (int) (center.y - diameter / 2.0 * sinA);

			g.fillPolygon(new int[]{x1, x2, x3}, new int[]{y1, y2, y3}, 3);
		}

		/**
		 * Shows the start value in a padded box drawn in the value font color. The box is centered
		 * horizontally at the stored valueXOffset percent of the width. Its top is at the stored
		 * valueYOffset percent of the height, minus the orientation's shift. For a width of 200,
		 * an offset of 50, a text width of 10 and scale 1, the box starts at x 85 and is 30 wide,
		 * so it is centered on 100.
		 */
		private static void drawValueLabel(Graphics2D g, GadgetData data, Rectangle rectangle, double scale,
				Point2D.Double center, BiFunction<Point2D.Double, FontMetrics, Integer> yShiftFunction) {
			g.setFont(new Font("Arial", Font.BOLD, (int) (data.getGaugeValueFontSize().intValue() * scale)));
			FontMetrics fontMetrics = g.getFontMetrics();

			int paddingX = (int) (20 * scale);
			int paddingY = (int) (10 * scale);
			String valueText = "" + data.getStartValue();

			Rectangle valueRect = new Rectangle(rectangle.x + rectangle.width * data.getValueXOffset().intValue() / 100
					- fontMetrics.stringWidth(valueText) / 2 - paddingX / 2, rectangle.y + rectangle.height
					* data.getValueYOffset().intValue() / 100 - yShiftFunction.apply(center, fontMetrics),
					fontMetrics.stringWidth(valueText) + paddingX, fontMetrics.getHeight() + paddingY);

			g.setColor(Color.BLACK);
			g.fillRect(valueRect.x, valueRect.y, valueRect.width, valueRect.height);

			g.setColor(Color.BLACK);
			g.drawRect(valueRect.x, valueRect.y, valueRect.width, valueRect.height);

			g.setColor(data.getColorGaugeValueFont());
			// The baseline sits one font height below the box top. The vertical padding leaves
			// room below it.
			g.drawString(valueText, valueRect.x + paddingX / 2, valueRect.y + fontMetrics.getHeight());
		}

		/**
		 * Draws a notice when the stored start or end angle differs from the orientation's default
		 * pair. The preview geometry always uses the fixed defaults, so the notice is the only
		 * sign in the designer that the page will draw other angles.
		 */
		private static void drawCustomAngleNotice(Graphics2D g, GadgetData data, Rectangle rectangle, double scale,
				int defaultStartAngle, int defaultEndAngle) {
			if (data.getStartAngle().intValue() != defaultStartAngle
					|| data.getEndAngle().intValue() != defaultEndAngle) {
				g.setFont(new Font("Arial", Font.PLAIN, (int) (14 * scale)));

				FontMetrics fontMetrics = g.getFontMetrics();
				String messageText = "[CUSTOM ANGLE]";

				// The message box is centered horizontally, 5 pixels below the top of the gadget,
				// and sized to the text.
				Rectangle messageRect = new Rectangle(rectangle.x + rectangle.width / 2 - fontMetrics
						.stringWidth(messageText) / 2, rectangle.y + 5, fontMetrics.stringWidth(messageText),
						fontMetrics.getHeight());

				g.setColor(Color.WHITE);
				g.fillRect(messageRect.x, messageRect.y, messageRect.width, messageRect.height);

				g.setColor(Color.BLUE);
				g.drawString(messageText, messageRect.x, messageRect.y + fontMetrics.getHeight() / 2
						+ (int) (5 * scale));
			}
		}
	}
}
