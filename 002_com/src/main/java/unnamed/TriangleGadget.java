/*
 * An isosceles triangle with its apex at the top middle and its base along the bottom. paint draws
 * it with Java2D: an optional shadow, an optional fill and then the outline, rotated about the
 * rectangle centre unless printing. For export, appendScript shrinks the native rectangle with
 * insetForBorder, which uses angleAt to find the base angle. It then passes that box, together
 * with the rotation, border, dash and colour settings, to a JavaScript Triangle object bound to
 * the div from appendDivs. Stroke details come from StrokedGadget through getStrokeDefault,
 * getDashArrayString and getLineCapStyle.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class TriangleGadget extends StrokedGadget {

	protected TriangleGadget(Point location, GadgetLibrary.GadgetType catalogEntry) {
		super(location, catalogEntry);
		this.userProperties.add(GadgetProperty.VISIBLE);
		this.userProperties.add(GadgetProperty.BACKGROUND_COLOR);
		this.userProperties.add(GadgetProperty.BORDER_COLOR);
		this.userProperties.add(GadgetProperty.BORDER_THICKNESS);
		this.userProperties.add(GadgetProperty.BORDER_STYLE);
		this.userProperties.add(GadgetProperty.INCLUDE_SHADOW);
		this.userProperties.add(GadgetProperty.GADGET_ROTATION);
		this.userProperties.add(GadgetProperty.WIDTH);
		this.userProperties.add(GadgetProperty.HEIGHT);
		this.userProperties.add(GadgetProperty.X_COORDINATE);
		this.userProperties.add(GadgetProperty.Y_COORDINATE);
		
		Dimension defaultSize = GadgetDefaults.TRIANGLE.defaultSize;
		this.setDefaultSize(defaultSize);
		this.setMinimumSize(GadgetDefaults.TRIANGLE.minimumSize);
		
		// The original size is recorded from the default size, and the original position from the
		// drop location.
		gadgetData.setOriginalWidth(defaultSize.width);
		gadgetData.setOriginalHeight(defaultSize.height);
		gadgetData.setOriginalX(location.x);
		gadgetData.setOriginalY(location.y);

		// The background starts null, so paint skips the fill and appendScript writes no
		// backgroundColor until a colour is chosen.
		gadgetData.setBackground(null);

		// Only boolean-input tags are accepted.
		tagFilter = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN,
				false);
		
		allowRotation = false;
		getGadgetData().setColorBorder(Color.BLACK);

	}

	private TagDataTypeMap tagFilter;

	
	@Override
	public TagDataTypeMap getTagSpec() {

		return tagFilter;
	}

	@Override
	public boolean accepts(int dataType) {
		return getTagSpec().containsType(dataType);
	}
	@Override
	public String[] getTagNames() {

		return tagNamesFor(getTagSpec());
	}
	@Override
	public void paint(Graphics2D key, Rectangle rect, double zoom,
			boolean isPrinting) {
		// The clip is saved because the shadow pass narrows it and must restore it afterwards.
		final Shape clippingBounds = key.getClip();
		GadgetData data = this.getGadgetData();
		int thickness = data.getBorderThickness();
		key.setStroke(getStrokeDefault());

		

		// The vertices are bottom-left, top-middle and bottom-right, with the base at height - 1
		// so it stays inside the rectangle. For example, rect (10,20,100,60) gives (10,79),
		// (60,20) and (110,79).
		final int x0 = rect.x;
		final int y0 = rect.y + rect.height - 1;
		final int x1 = rect.x + rect.width / 2;
		final int y1 = rect.y;
		final int x2 = rect.x + rect.width;
		final int y2 = rect.y + rect.height - 1;


		// While flagged, previewRotation is used instead of the stored rotation. The rotation
		// about the centre is applied only when not printing and is undone at the end, so the two
		// rotate calls must stay paired.
		double radians = Math.toRadians(this.flagged?this.previewRotation:data.getGadgetRotation());
		if(!isPrinting) {
		key.rotate(radians, rect.x + rect.width / 2, rect.y + rect.height / 2);}
		// Each vertex is pulled inward by half the border thickness, using integer division. With
		// thickness 5, the base corners move 2 in and 2 up and the apex moves 2 down.
		final Polygon shape = new Polygon(new int[] { x0 + thickness / 2 , x1 , x2 - thickness / 2 },
				 new int[] { y0 - thickness / 2, y1 + thickness / 2, y2 - thickness / 2 },
				3);

		// Draw shadow
		if (getGadgetData().getIncludeShadow()) {
			// The shadow is the shape shifted 3 pixels right and down and filled with 30% black.
			// Clipping to shadow-minus-shape keeps the shadow from showing through a translucent
			// or missing fill.
			final Color shadowColor = new Color(0f, 0f, 0f, 0.3f);
			final int shadowOffset = 3;			

			// draw shadow behind shape
			final Polygon shadow = new Polygon(
					new int[] { x0 + thickness / 2 + shadowOffset, x1 + shadowOffset , x2 - thickness / 2 + shadowOffset },
					new int[] { y0 - thickness / 2 + shadowOffset, y1 + thickness / 2 + shadowOffset , y2 - thickness / 2 + shadowOffset },
					3);
				
			final Area shadowOnly = new Area(shadow);
			Area shapeArea = new Area(shape);
			shadowOnly.subtract(shapeArea);
			
			key.setClip(shadowOnly);
			
			key.setColor(shadowColor);
			key.fill(shadow);
			
			// The clip is restored so the fill and outline are not limited to the shadow area.
			key.setClip(clippingBounds);
			
		}

		// Fill in the polygon
		if (data.getColorBackground() != null) {
			key.setColor(data.getColorBackground());
			key.fill(shape);
		}

		// Draw the outline
		if (!data.getBorderStyle().equals("None")
				&& data.getColorBorder() != null) {
			final Polygon shapeBorder = new Polygon(
					new int[] { x0 + thickness / 2, x1, x2 - thickness / 2 },
					new int[] { y0 - thickness/2, y1 + thickness / 2 , y2 - thickness/2 }, 3);
			key.setColor(data.getColorBorder());
			
			key.draw(shapeBorder	 );
		}
		if(!isPrinting) {key.rotate(-radians, rect.x + rect.width / 2, rect.y + rect.height / 2);}

	}
	
	/* Insets the rectangle for the border, using the angle at the
	 * base corner of the triangle.
	 */
	protected Rectangle2D.Double insetForBorder(Rectangle2D.Double srcRect) {
		// Gets the base angle at the bottom-left corner. The left edge moves in by w =
		// (t/2)/tan(angle/2), where t/2 is integer division. The top moves down by h = (t/2)/sin
		// of half the apex angle. The width shrinks by 2w, and the height by h + t/2. For a
		// 100×100 box with thickness 4: angle ≈ 1.107, w ≈ 3.24, h ≈ 4.47, giving 93.53×93.53.
		// With style "None" or thickness ≤ 0, an unchanged copy is returned.
		GadgetData data = this.getGadgetData();
		Rectangle2D.Double newRect = new Rectangle2D.Double(srcRect.x, srcRect.y, srcRect.width, srcRect.height);
		int thickness = data.getBorderThickness();

		if (data.getBorderStyle().equals("None") || thickness <= 0) {
			return newRect;
		}
		
		double angle = angleAt(new Point2D.Double(srcRect.x, srcRect.y + srcRect.height),
				new Point2D.Double(srcRect.x + srcRect.width / 2.0, srcRect.y),
				new Point2D.Double(srcRect.x + srcRect.width, srcRect.y + srcRect.height));
		
		double h = (thickness / 2) / Math.sin((Math.PI - (2 * angle)) / 2);
		double w = (thickness / 2) / Math.tan(angle / 2);

		newRect.x += w;
		newRect.y += h;
		newRect.width -= 2 * w;
		newRect.height -= h + thickness / 2;

		return newRect;
	}
	/**
	 * Returns the angle at primary between the directions to the secondary and tertiary points.
	 */
	private double angleAt(Point2D primary,Point2D secondary, Point2D tertiary) {

		  // atan2 takes (dx, dy) here, so each term is a bearing measured from the y axis. Their
		  // difference is the angle at primary. For the points insetForBorder passes it is always
		  // between 0 and π/2, for example 1.107 for a square box.
		  double a = Math.atan2(secondary.getX() - primary.getX(), secondary.getY() - primary.getY()) -
		             Math.atan2(tertiary.getX() - primary.getX(), tertiary.getY() - primary.getY());

		  return a;
		}
	
	@Override
	protected void appendScript(StringBuffer sb, Rectangle2D.Double nativeRect,
			int gadgetIndex, Dimension offsets) {
		GadgetData data = this.getGadgetData();

		sb.append("<script type=module>");
		sb.append("import Updater from '../tagcode/common/updater.js';");
		sb.append("import {Triangle} from'../"+this.getJsObjectResource()+"';");
		// Adjust for border thickness
		Rectangle2D.Double tempRect=insetForBorder( nativeRect);	
		sb.append("let triangle"
				+ gadgetIndex
				+ " = new Triangle("  
														+"'triangleDiv"+gadgetIndex+"'"
														+", "+tempRect.x
														+", "+tempRect.y
														+", "+tempRect.width
														+", "+tempRect.height
														+" );"
															);

		// The rotation is written twice: once as rotateDeg, and again after render as a rotate
		// call.
		sb.append("triangle" + gadgetIndex+ ".rotateDeg = "+data.getGadgetRotation()+";");
		
		
		
		sb.append("triangle" + gadgetIndex+ ".borderThickness = "+data.getBorderThickness()+";");
		sb.append("triangle" + gadgetIndex+ ".borderStyle = '"+data.getBorderStyle()+"';");
		
		sb.append("triangle" + gadgetIndex+ ".hasShadow = "+data.getIncludeShadow()+";");
		
		String dash=getDashArrayString();
		sb.append("triangle" + gadgetIndex+ ".dash = '"+dash+"';");
		String lineCap=getLineCapStyle();
		sb.append("triangle" + gadgetIndex+ ".dashStyle = '"+lineCap+"';");
		// Colours are written only when set, so a null colour leaves that script field unassigned.
		if(data.getColorBorder() != null) 
			sb.append("triangle" + gadgetIndex+ ".borderColor = '"+data.getBorderColorInHEX()+"';");

		if(data.getColorBackground() != null) 
		sb.append("triangle" + gadgetIndex+ ".backgroundColor = '"+data.getBackgroundColorInHEX()+"';");


		HtmlPageGenerator.appendVisibilityCondition( sb, this,"Triangle","triangle", gadgetIndex);

		// The subscription list holds a single empty tag name ''.
		sb.append( "Updater.subscribe(triangle" + gadgetIndex+ ".callbackFunc, ['" + "']);");
		
		
		sb.append("triangle" + gadgetIndex + ".render();");
		sb.append("triangle" + gadgetIndex + ".rotate("+data.getGadgetRotation()+");");

		sb.append("</script>");

	}

	@Override
	protected void appendDivs(StringBuffer sb, int gadgetIndex, int layer) {

		// This div also carries class "triangle". Its id must equal 'triangleDiv' + gadgetIndex
		// used in the script.
		sb.append("<div id=\"triangleDiv" + gadgetIndex
				+ "\" " + "class=\"triangle\" style='" + "z-index:" + layer + "'>");
		sb.append("</div>");
	}

}
