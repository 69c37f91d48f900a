/*
 * Models a straight line between two endpoints stored in GadgetData and keeps the Swing bounds
 * equal to their bounding box padded by 5 px on every side. Changes flow both ways. Endpoint edits
 * (moveBy, resizeBy, setEndpoints, applyBounds) end in updateBounds, which calls super.setBounds
 * directly, while outside setBounds or setLocation calls go through syncEndpointsToBounds to put
 * the endpoints on the new box. LineBounds carries the endpoints with a box, so moved or edited
 * bounds can be applied without losing the line's direction. paint draws the scaled line,
 * selection squares and arrowheads, and writeScript emits the matching JavaScript Line setup.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageBuilder;
import com.renlalio.apps.util.AppPreferences;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.border.Border;

public class LineGadget extends BorderedGadget {

	/**
	 * Operand model with kind BOOLEAN_IN; hasAttribute and getAttributeNames answer from it.
	 */
	private DataOperandType model;
	
	//-------------------------------------------------------------------
	protected LineGadget(final Point initialLocation, final GadgetKind.GadgetType gadgetType) {
		super(initialLocation, gadgetType);
		
		// Add all properties that apply to a LineGadget.
		
		properties.add(GadgetProperty.VISIBLE);
		properties.add(GadgetProperty.OPACITY);
		properties.add(GadgetProperty.FOREGROUND_COLOR);
		properties.add(GadgetProperty.LINE_THICKNESS);
		properties.add(GadgetProperty.LINE_STYLE);
		properties.add(GadgetProperty.ARROW_START);
		properties.add(GadgetProperty.ARROW_END);
		properties.add(GadgetProperty.WIDTH);
		properties.add(GadgetProperty.HEIGHT);
		properties.add(GadgetProperty.X_COORDINATE);
		properties.add(GadgetProperty.Y_COORDINATE);
		
		// The start point sits 5 px inside the initial location and the end point 64 px further
		// right and down, so a new line is a diagonal. At (100, 100) it runs from (105, 105) to
		// (169, 169).
		getData().setStartPointX(initialLocation.x + 5);
		getData().setStartPointY(initialLocation.y + 5);
		getData().setEndPointX(initialLocation.x + 5 + 64);
		getData().setEndPointY(initialLocation.y + 5 + 64);
		
		// Set default values for initial setup of the line
		getData().setColorForeground(Color.BLACK);
		
		// Apply any default sizing...
		applyDefaultSize(GadgetDefaults.LINE.defaultSize);
		setMinimumSize(GadgetDefaults.LINE.minimumSize);
		
		model = new DataOperandType(DataOperandKind.BOOLEAN_IN, false);
		
		movable = false;
	}
	
	/**
	 * Empty body, so any border assigned to this component is ignored.
	 */
	@Override
	public void setBorder(Border border) {
		// disable this
	}
	
	@Override
	public DataOperandType getModel() {
		return model;
	}
	
	@Override
	public boolean hasAttribute(final int id) {
		return getModel().accepts(id);
	}
	
	@Override
	public String[] getAttributeNames() {
		return attributeNamesOf(getModel());
	}

	/**
	 * Moves the line by shifting both of its endpoints.
	 * @param xp - number of pixels by which to shift the line horizontally
	 * @param yp - number of pixels by which to shift the line vertically
	 */
	public void moveBy(final int xp, final int yp) {
		// Each shift calls updateBounds itself, so the bounds are recomputed after the horizontal
		// shift and again after the vertical one. Negative values move left or up.
		shiftStartAndEndX(xp);
		shiftStartAndEndY(yp);
	}
	
	/**
	 * Stores the points exactly as given, so start and end keep their order and direction, then
	 * recomputes the padded bounds from them.
	 */
	public void setEndpoints(Point startPoint, Point endPoint) {
		getData().setStartPointX(startPoint.x);
		getData().setStartPointY(startPoint.y);
		getData().setEndPointX(endPoint.x);
		getData().setEndPointY(endPoint.y);
		updateBounds();
	}
	
	private void shiftStartAndEndX(final int amount) {
		getData().setStartPointX(getData().getStartPointX() + amount);
		getData().setEndPointX(getData().getEndPointX() + amount);
		updateBounds();
	}
	
	private void shiftStartAndEndY(final int amount) {
		getData().setStartPointY(getData().getStartPointY() + amount);
		getData().setEndPointY(getData().getEndPointY() + amount);
		updateBounds();
	}
	
	/**
	 * Resizes the line by moving whichever endpoint lies further right and further down.
	 * @param xp width shift
	 * @param yp height shift
	 */

	public void resizeBy(final int xp, final int yp) {
		// Unlike moveBy, both axis changes are made first and the bounds are recomputed once.
		resizeX(xp);
		resizeY(yp);		
		updateBounds();
	}

	private void resizeX(final int amount) {
		// The endpoint with the larger X moves; on a tie the end point moves. Example: start X 200
		// and end X 120 with amount 10 move start to 210, widening the span from 80 to 90. A
		// negative amount larger than the span carries that endpoint past the other and reverses
		// the horizontal direction.
		if (getData().getStartPointX() > getData().getEndPointX()) {
			getData().setStartPointX(getData().getStartPointX() + amount);
		} else {
			getData().setEndPointX(getData().getEndPointX() + amount);
		}
	}

	private void resizeY(final int amount) {
		if (getData().getStartPointY() > getData().getEndPointY()) {
			getData().setStartPointY(getData().getStartPointY() + amount);
		} else {
			getData().setEndPointY(getData().getEndPointY() + amount);
		}
	}
	
	private void updateBounds() {
		int startX, startY, endX, endY;
		
		// Example: endpoints (105, 105) and (169, 169) give min 105 and max 169, so the bounds
		// become (100, 100, 74, 74). That is a 5 px margin on each side of a 64 px span.
		startX = Math.min(getData().getStartPointX(), getData().getEndPointX());
		endX = Math.max(getData().getStartPointX(), getData().getEndPointX());
		startY = Math.min(getData().getStartPointY(), getData().getEndPointY());
		endY = Math.max(getData().getStartPointY(), getData().getEndPointY());		
		
		// super.setBounds is used because this class's override would run syncEndpointsToBounds
		// and rewrite the endpoints the box was just derived from.
		super.setBounds(startX-5, startY-5, endX-startX+10, endY-startY+10);
	}
	
	@Override
	public void paintHighlight(Graphics2D g2, Rectangle outline, double scale, boolean offscreen) {
		// line gadget doesn't use this.
	}

	// Places the endpoints on the current bounds, keeping the line's direction.
	private void syncEndpointsToBounds() {
		// Direction is read from the current endpoints before they are overwritten, and a zero
		// difference counts as forward. Example: bounds (100, 100, 74, 74) with the end left of
		// the start give start X 169 and end X 105, so the line still points left.
		final Rectangle bounds = getBounds(); 
		final GadgetData data = getData();

		final boolean forward_x = (data.getEndPointX() - data.getStartPointX()) >= 0;
		final boolean forward_y = (data.getEndPointY() - data.getStartPointY()) >= 0;

		final int left = bounds.x + 5;
		final int right = bounds.x + bounds.width - 5;
		data.setStartPointX(forward_x ? left : right);
		data.setEndPointX(forward_x ? right : left);

		final int top = bounds.y + 5;
		final int bottom = bounds.y + bounds.height - 5;
		data.setStartPointY(forward_y ? top : bottom);
		data.setEndPointY(forward_y ? bottom : top);
	}

	@Override
	public void setBounds(final int xn, final int yn, final int widthn, final int heightn) {
		// super.setBounds runs first so getBounds inside the sync returns the new box.
		super.setBounds(xn, yn, widthn, heightn);
		syncEndpointsToBounds();
	}

	@Override
	public void setLocation(final int xn, final int yn) {
		// The location changes first, then the endpoints follow it; their spacing comes from the
		// unchanged width and height.
		super.setLocation(xn, yn);
		syncEndpointsToBounds();
	}

	@Override
	protected void adjustEndpoint(final Component gc, final Point currentPoint) {
		// The handle hit boxes are 10 x 10 squares centred on startHandle and endHandle. The press
		// point, converted to diagram coordinates, picks the branch. The cursor, converted and
		// passed through mapPoint, replaces one endpoint while the other keeps its stored value. A
		// press outside both boxes changes nothing.
		final Rectangle bEndPoint = new Rectangle(endHandle.x - 5, endHandle.y - 5, 10, 10);
		final Rectangle bStartPoint = new Rectangle(startHandle.x - 5, startHandle.y - 5, 10, 10);
		final Point endPoint2 = GadgetComponent.toDiagramPoint(currentPoint.x, currentPoint.y);
		final Point endPoint1 = mapPoint(endPoint2.x, endPoint2.y, false);
		final Point pressPoint2 = GadgetComponent.toDiagramPoint(pressPoint.x, pressPoint.y);
		final GadgetData data = getData();
        if (bStartPoint.contains(pressPoint2)) {
			setEndpoints(new Point(data.getStartPointX(), data.getStartPointY()), endPoint1);
        } else if (bEndPoint.contains(pressPoint2)) {
			setEndpoints(endPoint1, new Point(data.getEndPointX(), data.getEndPointY()));
        }
	}

	/**
	 * Rectangle that also keeps the two points it was built from. The box is the unpadded bounding
	 * box, which has zero width or height for a vertical or horizontal line. applyBounds restores
	 * the exact endpoints and their order from the points, not from the box.
	 */
	private static class LineBounds extends Rectangle {
		Point startPoint;
		Point endPoint;

		LineBounds(final Point startPoint, final Point endPoint) {
			super(Math.min(startPoint.x, endPoint.x), Math.min(startPoint.y, endPoint.y),
					Math.abs(endPoint.x - startPoint.x), Math.abs(endPoint.y - startPoint.y));
			this.startPoint = startPoint;
			this.endPoint = endPoint;
		}

		LineBounds(final int x1, final int y1, final int x2, final int y2) {
			super(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
			this.startPoint = new Point(x1, y1);
			this.endPoint = new Point(x2, y2);
		}
	}

	@Override
	Rectangle createHandleBounds() {
        return new LineBounds(endHandle, startHandle);
	}

	@Override
	public Rectangle createEndpointBounds() {
		final GadgetData data = getData();
		return new LineBounds(
			data.getStartPointX(),
			data.getStartPointY(),
			data.getEndPointX(),
			data.getEndPointY());
	}

	@Override
	public Rectangle createMovedBounds(final Point p, final Dimension d) {
		// Example: bounds at (95, 95) and p at (105, 100) give dx 10 and dy 5, and both endpoints
		// shift by that amount.
		final Rectangle r0 = getBounds();
		final int dx = p.x - r0.x;
		final int dy = p.y - r0.y;
		final GadgetData data = getData();
		return new LineBounds(
			new Point(data.getStartPointX() + dx, data.getStartPointY() + dy),
			new Point(data.getEndPointX() + dx, data.getEndPointY() + dy));
	}

	@Override
	void applyBounds(final Rectangle b, final boolean fromPropertyForm) {
		// Only LineBounds works here; a plain Rectangle throws ClassCastException, so callers must
		// pass what the create*Bounds methods return.
		final LineBounds bLine = (LineBounds) b;
		setEndpoints(bLine.startPoint, bLine.endPoint);
		refreshAfter(fromPropertyForm);
		// repaint all gadgets in page
		HtmlEditorFrame.getInstance().repaint();
	}

	/**
	 * Returns the endpoints of two lines parallel to sp-ep, shifted by off to either side.
	 */
	private Point[] offsetLines (Point sp, Point ep, double off) {
		// Returns the start and end of the first line, then the start and end of the second. xOff
		// and yOff are the perpendicular unit vector times off, truncated to int. Example: sp (0,
		// 0), ep (10, 0), off 2 give xOff 0 and yOff -2, so the lines lie at y = 2 and y = -2. A
		// zero-length line makes both offsets NaN, which the int cast turns into 0.
		Point[] point= new Point[4];
		double length =Math.sqrt(Math.pow(sp.x-ep.x,2.0)+Math.pow(sp.y-ep.y,2.0));
		int xOff= (int)(off*((ep.y-sp.y)/  length));
		int yOff=(int)(off*((sp.x-ep.x)/   length));
		point[0]= new Point(sp.x-xOff, sp.y-yOff); 
		point[1]= new Point(ep.x-xOff, ep.y-yOff);
		point[2]=new Point(sp.x+xOff, sp.y+yOff);
		point[3]= new Point (ep.x+xOff, ep.y+yOff);
		return point;
	}
	
    private Point scaleStartPoint(Rectangle bounds, double scale) {
        GadgetData data = getData();
        // Endpoints are held in diagram coordinates. Subtracting the gadget location makes them
        // relative, scale sizes them and bounds places them. Example: start X 105, location X 100
        // and scale 2 give bounds.x + 10; scaleEndPoint does the same for the end point.
        int sx = (int) ((data.getStartPointX() - data.getLocationX()) * scale);
        int sy = (int) ((data.getStartPointY() - data.getLocationY()) * scale);
        return new Point(bounds.x + sx, bounds.y + sy);
    }

    private Point scaleEndPoint(Rectangle bounds, double scale) {
        GadgetData data = getData();
        int ex = (int) ((data.getEndPointX() - data.getLocationX()) * scale);
        int ey = (int) ((data.getEndPointY() - data.getLocationY()) * scale);
        return new Point(bounds.x + ex, bounds.y + ey);
    }
	
	@Override
	public void paint(Graphics2D g2,
			Rectangle bounds,
			double scale,
			boolean offscreen) {
		GadgetData data = getData();
		int sx, sy, ex, ey;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        		RenderingHints.VALUE_ANTIALIAS_ON);

		Point start = scaleStartPoint(bounds, scale);
		Point end = scaleEndPoint(bounds, scale);
		sx = start.x;
		sy = start.y;
		ex = end.x;
		ey = end.y;

        // A selected line gets a square of side 10 * scale centred on each endpoint, drawn with a
        // stroke as wide as the scaled line thickness.
        if (isSelected()) {
            int r = (int)(10 * scale);
            int offset = r / 2;
            g2.setColor(AppPreferences.getSelectionColor());
            g2.setStroke(new BasicStroke((int)(data.getBorderThickness() * scale)));
			g2.drawRect(sx - offset, sy - offset, r, r);
			g2.drawRect(ex - offset, ey - offset, r, r);
        }

        // Without a foreground color nothing is drawn here, arrowheads included; the color carries
        // the stored opacity.
        if (data.getColorForeground() != null) {
        	g2.setColor(data.getColorWithOpacity(data::getColorForeground));
            g2.setStroke(getStroke());

            // Double style draws two parallel lines, each shifted half the thickness to either
            // side of the true line.
            if (data.getBorderStyle().equals("Double")) {
    			Point p[] = offsetLines(start, end, data.getBorderThickness()/2 * scale);
    			g2.drawLine(p[0].x, p[0].y, p[1].x, p[1].y);
    			g2.drawLine(p[2].x, p[2].y, p[3].x, p[3].y);
            } else {
                g2.drawLine(sx, sy, ex, ey);
            }

            // The arguments are reversed for the start arrow so its tip lands on start; the end
            // arrow's tip lands on end.
            drawArrowHead(g2, end, start, data.getArrowStart(), scale);
            drawArrowHead(g2, start, end, data.getArrowEnd(), scale);
        }
	}
	
	private void drawArrowHead(Graphics2D g2, Point p1, Point p2, String style, double scale) {
		if (style == null || "None".equals(style)) {
			return;
		}
		
		// angle is the direction from p1 toward p2, and the tip sits at p2. Solid and Open arms
		// run size px back from the tip at 30 degrees either side. Example: p1 (0, 0), p2 (100,
		// 0), scale 1 give points (100, 0), (91, 5) and (91, -5) after truncation. Any other style
		// draws nothing.
		double angle = Math.atan2(p2.y - p1.y, p2.x - p1.x);
		int size = (int) (10 * scale);
		
		if ("Solid".equals(style)) {
			int[] xPoints = new int[3];
			int[] yPoints = new int[3];
			xPoints[0] = p2.x;
			yPoints[0] = p2.y;
			xPoints[1] = (int) (p2.x - size * Math.cos(angle - Math.PI/6));
			yPoints[1] = (int) (p2.y - size * Math.sin(angle - Math.PI/6));
			xPoints[2] = (int) (p2.x - size * Math.cos(angle + Math.PI/6));
			yPoints[2] = (int) (p2.y - size * Math.sin(angle + Math.PI/6));
			g2.fillPolygon(xPoints, yPoints, 3);
		} else if ("Open".equals(style)) {
			int[] xPoints = new int[3];
			int[] yPoints = new int[3];
			xPoints[0] = p2.x;
			yPoints[0] = p2.y;
			xPoints[1] = (int) (p2.x - size * Math.cos(angle - Math.PI/6));
			yPoints[1] = (int) (p2.y - size * Math.sin(angle - Math.PI/6));
			xPoints[2] = (int) (p2.x - size * Math.cos(angle + Math.PI/6));
			yPoints[2] = (int) (p2.y - size * Math.sin(angle + Math.PI/6));
			g2.drawPolygon(xPoints, yPoints, 3);
		} else if ("Diamond".equals(style)) {
			// The diamond has its tip at p2 and its rear corner size px back along the line. Its
			// side corners sit half size back and half size out on each side, and it is filled.
			int s = size / 2;
			int[] xPoints = new int[4];
			int[] yPoints = new int[4];
			xPoints[0] = p2.x;
			yPoints[0] = p2.y;
			xPoints[1] = (int) (p2.x - s * Math.cos(angle) - s * Math.cos(angle + Math.PI/2));
			yPoints[1] = (int) (p2.y - s * Math.sin(angle) - s * Math.sin(angle + Math.PI/2));
			xPoints[2] = (int) (p2.x - size * Math.cos(angle));
			yPoints[2] = (int) (p2.y - size * Math.sin(angle));
			xPoints[3] = (int) (p2.x - s * Math.cos(angle) + s * Math.cos(angle + Math.PI/2));
			yPoints[3] = (int) (p2.y - s * Math.sin(angle) + s * Math.sin(angle + Math.PI/2));
			g2.fillPolygon(xPoints, yPoints, 4);
		}
	}
	
	@Override
    protected void writeScript(StringBuffer buff,
                               Rectangle2D.Double bounds,
                               int layerId,
                               Dimension d) {
		GadgetData gd = getData();
		// Variable names and the element id use the layerId argument, which must match the id
		// writeDivTag writes. In both branches, 64 is subtracted from each stored coordinate
		// before it is written.
		buff.append("<script type=module>");
		buff.append("import Updater from '../tagcode/common/updater.js';");
		buff.append("import {Line} from'../"+getScriptPath()+"';");

		// Double style writes both lines from offsetLines at half the thickness, without scaling,
		// and the Line constructor receives the first line's start. Otherwise the constructor
		// receives the original position and the full thickness, followed by the single line's
		// endpoints.
		if (gd.getBorderStyle().equals("Double")) {
			Point p[] = offsetLines(new Point(gd.getStartPointX()-64,gd.getStartPointY()-64), 
					new Point(gd.getEndPointX()-64,gd.getEndPointY()-64), gd.getBorderThickness()/2);
			
			buff.append("let line" + layerId + 
					" = new Line( '" + 
					"lineDiv" + layerId + "', " + 
					bounds.x +", "+bounds.y + ", " + 
					bounds.width + ", " + bounds.height +
					", " + p[0].x + ", " + p[0].y + ");");
			HtmlPageBuilder.appendVisibilityCondition(buff, this, "Line", "line", layerId);
			buff.append("line" + layerId + ".thickness =" + gd.getBorderThickness()/2 + ";");
			buff.append("line" + layerId + ".spX =" + p[0].x + ";");
			buff.append("line" + layerId + ".spY =" + p[0].y + ";");
			buff.append("line" + layerId + ".epX =" + p[1].x + ";");
			buff.append("line" + layerId + ".epY =" + p[1].y + ";");
			buff.append("line" + layerId + ".spX2 =" + p[2].x + ";");
			buff.append("line" + layerId + ".spY2 =" + p[2].y + ";");
			buff.append("line" + layerId + ".epX2 =" + p[3].x + ";");
			buff.append("line" + layerId + ".epY2 =" + p[3].y + ";");
			} else {
				buff.append("let line" + layerId + 
						" = new Line( '" + 
						"lineDiv" + layerId + "', " + 
						bounds.x +", "+bounds.y + ", " + 
						bounds.width + ", " + bounds.height + 
						", " + (getData().getOriginalX()-64) + ", " + (getData().getOriginalY()-64)  + 
						", " + gd.getBorderThickness() + ");");
				HtmlPageBuilder.appendVisibilityCondition(buff, this, "Line", "line", layerId);
				buff.append("line" + layerId + ".spX =" + (getData().getStartPointX()-64) + ";");
				buff.append("line" + layerId + ".spY =" + (getData().getStartPointY()-64) + ";");
				buff.append("line" + layerId + ".epX =" + (getData().getEndPointX()-64) + ";");
				buff.append("line" + layerId + ".epY =" + (getData().getEndPointY()-64) + ";");
				buff.append("line" + layerId + ".thickness =" + gd.getBorderThickness() + ";");
			}
		
		buff.append("line" + layerId + ".dash = '" + getDashPattern() + "';");
		buff.append("line" + layerId + ".dashStyle = '" + getDashStyleName() + "';");
		// The opacity hex is appended only when a foreground hex exists, giving one color string
		// with the alpha at its end.
		buff.append("line" + layerId + ".color = "
    			+ quoteValue(gd.getForegroundColorInHEX() + (gd.getForegroundColorInHEX() != null ? gd.getOpacityInHex() : ""), "'") + ";");
		buff.append("line" + layerId + ".arrowStart = '" + gd.getArrowStart() + "';");
		buff.append("line" + layerId + ".arrowEnd = '" + gd.getArrowEnd() + "';");
		

		// render comes last so every property above is assigned before it runs.
		buff.append("line" + layerId + ".render();");
		buff.append("</script>");
	}
	

	@Override
	protected void writeDivTag(StringBuffer buff, int layerId, int subLayerId) {
        // layerId forms the id that writeScript's Line constructor refers to; subLayerId becomes
        // the z-index.
        buff.append(
                "<div id=\"lineDiv" 
                + layerId 
                + "\" class=\"lineContainer\" style='z-index: "
                
                + subLayerId
                + ";'></div>");
	}

}
