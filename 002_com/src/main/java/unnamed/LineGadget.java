package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.apps.util.AppSettings;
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

/**
 * The line is held as start and end points in the gadget data. The component bounds are derived
 * from them, padded 5 px on every side so the line and its handles can still be picked.
 */
public class LineGadget extends StrokedGadget
{
	private TagDataTypeMap settings;
	
	/**
	 * Constructor for creating a new Line Gadget.
	 *
	 * @param Point -- _p
	 * @param GadgetType -- _gadgetType
	 */
	protected LineGadget( Point _p, GadgetLibrary.GadgetType _gadgetType )
	{
		super( _p, _gadgetType );
		userProperties.add( GadgetProperty.VISIBLE );
		userProperties.add( GadgetProperty.FOREGROUND_COLOR );
		userProperties.add( GadgetProperty.LINE_THICKNESS );
		userProperties.add( GadgetProperty.LINE_STYLE );
		userProperties.add( GadgetProperty.WIDTH );
		userProperties.add( GadgetProperty.HEIGHT );
		userProperties.add( GadgetProperty.X_COORDINATE );
		userProperties.add( GadgetProperty.Y_COORDINATE );
		
		/* Set the start and end points of line in the gadget data. */
		getGadgetData().setStartPointX( _p.x+5 );
		getGadgetData().setStartPointY( _p.y+5 );
		getGadgetData().setEndPointX( _p.x+5+64 );
		getGadgetData().setEndPointY( _p.y+5+64 );
		getGadgetData().setColorForeground( Color.BLACK );
		
		setDefaultSize( GadgetDefaults.LINE.defaultSize );
		setMinimumSize( GadgetDefaults.LINE.minimumSize );
		
		settings = new TagDataTypeMap( DataArrayKind.BOOLEAN_IN, false );
		
		/* Rotation of Line Gadget is not allowed. */
		allowRotation = false;
	}
	
	/**
	 * Set the border for the line -- no border
	 */
	@Override
	public void setBorder( Border _border )
	{
		// nothing to do -- line does not have a border
	}
	
	/**
	 * Gets the settings.
	 *
	 * @return the settings
	 */
	@Override
	public TagDataTypeMap getTagSpec()
	{
		return settings;
	}
	
	/**
	 * Checks if the setting is visible.
	 *
	 * @param int setting _setting.
	 *
	 * @return true if it is visible, false otherwise.
	 */
	@Override
	public boolean accepts( int _setting )
	{
		return getTagSpec().containsType( _setting );
	}
	
	/**
	 * Gets the property names.
	 *
	 * @return the property names
	 */
	@Override
	public String[] getTagNames()
	{
		return tagNamesFor( getTagSpec() );
	}
	
	/**
	 * Move the line by the specified (_dx, _dy)
	 */
	public void moveBy( int _dx, int _dy )
	{
		// Both endpoints move by the same amount, so the line's direction and length are kept.
		shiftX( _dx );
		shiftY( _dy );
	}
	
	/**
	 * Move the line to span (_start, _end)
	 */
	public void setEndpoints(Point _start, Point _end )
	{
		getGadgetData().setStartPointX( _start.x );
		getGadgetData().setStartPointY( _start.y );
		getGadgetData().setEndPointX( _end.x );
		getGadgetData().setEndPointY( _end.y );
		updateBounds();
	}
	
	/*
	 * Shifts the line's starting point and end point along the X-Axis.
	 * @param dx Offset to be added to the start X and end X points.
	 */
	private void shiftX( int _dx )
	{
		getGadgetData().setStartPointX( getGadgetData().getStartPointX()+_dx );
		getGadgetData().setEndPointX( getGadgetData().getEndPointX()+_dx );
		updateBounds();
	}
	
	/*
	 * Shifts the line's starting point and end point along the Y-Axis.
	 * @param dy offset to be added to the start Y and end Y points.
	 */
	private void shiftY( int _dy )
	{
		getGadgetData().setStartPointY( getGadgetData().getStartPointY()+_dy );
		getGadgetData().setEndPointY( getGadgetData().getEndPointY()+_dy );
		updateBounds();
	}
	
	/*
	 * Resizes the line's starting point and end point along the X and Y axes.
	 * @param dx offset to be added to the start X or end X points.
	 * @param dy offset to be added to the start Y or end Y points.
	 */
	public void resizeBy( int _dx, int _dy )
	{
		resizeX( _dx );
		resizeY( _dy );
		// Only the endpoint with the larger coordinate moves on each axis, so resizing drags the
		// right and bottom edges. Example: start (10,50), end (80,20), dx=dy=5 gives end x 85 and
		// start y 55.
		updateBounds();
	}
	
	/*
	 * Resizes the line's starting point and end point along the X axis.
	 * If the start x point is greater than end x point then add offset to start x point
	 * else add offset to the end x point.
	 * @param dx Offset to be added.
	 */
	private void resizeX( int _dx )
	{
		// On a tie the end point moves.
		if( getGadgetData().getStartPointX() >  getGadgetData().getEndPointX() )
		{
			getGadgetData().setStartPointX( getGadgetData().getStartPointX()+_dx );
		}
		else
		{
			getGadgetData().setEndPointX( getGadgetData().getEndPointX()+_dx );
		}
	}
	
	/*
	 * Resizes the line's starting point and end point along the Y axis.
	 * If the start y point is greater than end y point then add offset to start y point
	 * else add offset to the end y point.
	 * @param dy Offset to be added.
	 */
	private void resizeY( int _dy )
	{
		if( getGadgetData().getStartPointY() >  getGadgetData().getEndPointY() )
		{
			getGadgetData().setStartPointY( getGadgetData().getStartPointY()+_dy );
		}
		else
		{
			getGadgetData().setEndPointY( getGadgetData().getEndPointY()+_dy );
		}
	}
	
	/*
	 * Set the location so the bounds describe an area that surrounds the line.
	 */
	private void updateBounds()
	{
		int _left = Math.min( getGadgetData().getStartPointX(), getGadgetData().getEndPointX() );
		int _right = Math.max( getGadgetData().getStartPointX(), getGadgetData().getEndPointX() );
		int _top = Math.min( getGadgetData().getStartPointY(), getGadgetData().getEndPointY() );
		int _bottom = Math.max( getGadgetData().getStartPointY(), getGadgetData().getEndPointY() );
		int _width = _right-_left;
		int _height = _bottom-_top;
		
		// This calls super.setBounds so syncEndpointsToBounds does not run and rewrite the points
		// just set. Example: (105,105) to (169,140) gives bounds (100,100,74,45).
		super.setBounds( _left-5, _top-5, _width+10, _height+10 );
	}
	
	/**
	 * There is no background -- ovenriding so no background gets painted.
	 */
	@Override
	protected void paintBackground( Graphics2D _g2D, Rectangle _rect )
	{
		// do not paint the background
	}
	
	/**
	 * Synch the points in the line to the bounds of the gadget
	 */
	private void syncEndpointsToBounds()
	{
		Rectangle r = getBounds();
		GadgetData data = getGadgetData();
		
		// These flags record which way the line runs so the endpoints keep their direction after
		// being moved onto the bounds inset by 5. Example: bounds (100,100,74,74) give x 105 and
		// 169.
		boolean isUpLeft = data.getEndPointX() - data.getStartPointX() >= 0;
		boolean isUpRight = (data.getEndPointY() - data.getStartPointY() >= 0);
		
		int left = r.x + 5;
		int right = r.x + r.width - 5;
		data.setStartPointX( isUpLeft ? left : right );
		data.setEndPointX( isUpLeft ? right : left );
		
		int top = r.y + 5;
		int bottom = r.y + r.height - 5;
		data.setStartPointY( isUpRight ? top : bottom );
		data.setEndPointY( isUpRight ? bottom : top );
	}
	
	/**
	 * Sets the bounds and then re-aligns start and end points.
	 */
	@Override
	public void setBounds( int x, int y, int w, int h )
	{
		// The caller's bounds win here: the endpoints are rebuilt from them, unlike updateBounds,
		// which goes the other way.
		super.setBounds( x, y, w, h );
		syncEndpointsToBounds();
	}
	
	/**
	 * Sets the location and then re-aligns start and end points.
	 */
	@Override
	public void setLocation( int x, int y )
	{
		super.setLocation( x, y );
		syncEndpointsToBounds();
	}
	
	/**
	 * Resize the line by the specified point. Pad the line bounds so we can still pick it.
	 */
	@Override
	protected void resizeComponent( Component c, Point p )
	{
		// first, get the handle rects to determine which handle is being dragged
		Rectangle hStart = new Rectangle( startPoint.x-5, startPoint.y-5, 10, 10 );
		Rectangle hEnd = new Rectangle( endPoint.x-5, endPoint.y-5, 10, 10 );
		
		// now get the unscaled mouse location
		p = unscalePoint(p.x,p.y);
		
		// Snapping is applied to the unscaled point, in the same units as the gadget data.
		p = snapPoint(p.x,p.y, false );
		
		// now modify the end point indicated
		Point dSp = unscalePoint(dragStartPoint.x,dragStartPoint.y);
		GadgetData data = getGadgetData();
		if ( hEnd.contains( dSp ) )
		{
			setEndpoints( new Point( data.getStartPointX(), data.getStartPointY() ), p);
		}
		else if ( hStart.contains( dSp ) )
		{
			setEndpoints( p, new Point( data.getEndPointX(), data.getEndPointY() ) );
		}
	}
	
	/**
	 * Gets the original bounds.
	 *
	 * @return -- the original bounds.
	 */
	@Override
	Rectangle getOriginalBounds()
	{
		return new EndpointBounds( startPoint,endPoint );
	}
	
	/**
	 * Gets the current bounds.
	 *
	 * @return -- the current bounds.
	 */
	@Override
	public Rectangle getCurrentBounds()
	{
		GadgetData data = getGadgetData();
		return new EndpointBounds( data.getStartPointX(), data.getStartPointY(),
		data.getEndPointX(), data.getEndPointY() );
	}
	
	/**
	 * Creates the new rectangle by the specified point and dimension.
	 */
	@Override
	public Rectangle createRectangle( Point _p, Dimension dim )
	{
		// Both endpoints are translated by the offset from the current bounds origin to _p.
		Rectangle cRect = getBounds();
		
		int dx = _p.x-cRect.x;
		int dy = _p.y-cRect.y;
		
		GadgetData data = getGadgetData();
		return new EndpointBounds( new Point(data.getStartPointX()+dx,data.getStartPointY()+dy),
		new Point(data.getEndPointX()+dx,data.getEndPointY()+dy ) );
	}
	
	/**
	 * Applying the new bounds.
	 */
	@Override
	void applyBounds(Rectangle _r, boolean _maintainAspectRatio)
	{
		// Only an EndpointBounds is accepted; any other Rectangle throws ClassCastException.
		EndpointBounds b = (EndpointBounds) _r;
		setEndpoints( b.lineStart, b.lineEnd );
		updateAspectSize( _maintainAspectRatio );
		
		HmiEditorWindow.getInstance().repaint();
	}
	
	/*
	 * Return the locations of the endpoints of a parallel line offset by a radius.
	 * @param p0 start point of parallel line.
	 * @param p1 end point of parallel line.
	 * @param radius radius to be offset bu.
	 * @return array of points with the parallel line endpoints.
	 */
	private Point[] offsetEndpoints(Point _p0, Point _p1, double _radius)
	{
		// Offsets both points along the unit normal, giving two lines one radius to each side.
		// Example: (0,0) to (10,0) with radius 2 gives (0,2)-(10,2) and (0,-2)-(10,-2). Offsets
		// are truncated toward zero. Coincident points divide by zero length, giving NaN, which
		// casts to 0, so both lines sit on the point.
		Point[] a = new Point[4];
		double l = Math.sqrt( Math.pow(_p0.x-_p1.x,2) + Math.pow(_p0.y-_p1.y,2));
		int dx = (int)(_radius*((_p1.y-_p0.y)/l));
		int dy = (int)(_radius*((_p0.x-_p1.x)/l));
		a[0] = new Point(_p0.x-dx, _p0.y-dy);
		a[1] = new Point(_p1.x-dx, _p1.y-dy);
		a[2] = new Point(_p0.x+dx, _p0.y+dy);
		a[3] = new Point(_p1.x+dx, _p1.y+dy);
		return a;
	}
	
	/**
	 * Gets the scaled start point.
	 *
	 * @param r -- rectangle r
	 *
	 * @param factor -- factor -- factor of the scale.
	 *
	 * @return the scaled start point.
	 */
	private Point scaleStartPoint( Rectangle r, double _factor )
	{
		GadgetData data = getGadgetData();
		// Stored points are relative to the gadget location, scaled, and then placed at the paint
		// rectangle's origin.
		int x = (int)((data.getStartPointX() - data.getLocationX()) * _factor);
		int y = (int)((data.getStartPointY() - data.getLocationY()) * _factor);
		
		return new Point( r.x+x, r.y+y );
	}
	
	/**
	 * Gets the scale end point.
	 *
	 * @param r -- rectangle r
	 * @param factor -- factor -- factor of the scale.
	 *
	 * @return the scaled end point.
	 */
	private Point scaleEndPoint( Rectangle r, double _factor )
	{
		GadgetData data = getGadgetData();
		int x = (int)((data.getEndPointX() - data.getLocationX()) * _factor);
		int y = (int)((data.getEndPointY() - data.getLocationY()) * _factor);
		
		return new Point( r.x+x, r.y+y );
	}
	
	/**
	 * Draw the line using the specified foreground color, border thickness and x/y co-ordinate of start and end points.
	 * The line can also be displayed as double.
	 *
	 * @param g2d -- Graphic object
	 * @param rect -- The rectangle where the line needs to be painted.
	 * @param factor -- Factor of the scale
	 * @param inDesign -- Flag indicates whether the rendering is being done in design mode.
	 */
	@Override
	public void paint( Graphics2D _g2D, Rectangle _rect, double _factor, boolean _inDesignMode )
	{
		GadgetData data = getGadgetData();
		
		_g2D.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		
		// get the start and end point of the rec
		Point sp = scaleStartPoint(_rect, _factor);
		Point ep = scaleEndPoint(_rect, _factor);
		
		// if the line is selected then paint the selection handles
		if ( isSelected() )
		{
			// Handle size follows the zoom; a factor of 2 gives 20 px squares centred 10 px around
			// each end.
			int hSize = (int)(10.0*_factor);
			int hPad = hSize/2;
			
			_g2D.setColor( AppSettings.getSelectionColor() );
			_g2D.setStroke( new BasicStroke((int)(data.getBorderThickness()*_factor)) );
			_g2D.drawRect( sp.x-hPad, sp.y-hPad, hSize, hSize );
			_g2D.drawRect( ep.x-hPad, ep.y-hPad, hSize, hSize );
		}
		
		if ( data.getColorForeground() != null )
		{	
			_g2D.setColor( data.getColorForeground() );
			_g2D.setStroke( getStrokeDefault() );
			
			if ( data.getBorderStyle().equals("Double") )
			{
				// draw the parallel border thickness to the line
				Point[] a = offsetEndpoints( sp, ep, ((data.getBorderThickness()/2)*_factor) );
				
				_g2D.drawLine( a[0].x,a[0].y,a[1].x,a[1].y );
				_g2D.drawLine( a[2].x,a[2].y,a[3].x,a[3].y );
			}
			else
			{
				_g2D.drawLine( sp.x,sp.y,ep.x,ep.y );
			}
		}
	}
	
	/**
	 * Generate the script that describes this Line.
	 *
	 * @param _sb -- _buffer to write too
	 * @param _xform -- position and size of the line
	 * @param _id -- the unique id we should use for this object type
	 * @param _ratio -- not used
	 */
	@Override
	protected void appendScript( StringBuffer _sb, Rectangle2D.Double _xform, int _id, Dimension _ratio )
	{

		GadgetData data = getGadgetData();
		
        _sb.append( "<script type=module>" );
		_sb.append ( "import Updater from '../tagcode/common/updater.js';");
		_sb.append ( "import {"+ "Line" +"} from'../"+getJsObjectResource()+"';" );
		
		_sb.append( "let line" + _id + " = new Line( 'lineDiv" + _id + "', " + _xform.x + ", " + _xform.y + ", " + _xform.width + ", " + _xform.height + ");" );
		HtmlPageGenerator.appendVisibilityCondition( _sb, this, "Line", "line", _id );
		
		// Both branches write the points shifted by -64 on each axis. The double style writes half
		// the thickness for each of its two strokes.
		if ( data.getBorderStyle().equals("Double") )
		{
			// compute the endpoints of the two parallel lines
			Point[] a = offsetEndpoints(
			new Point(data.getStartPointX()-64, data.getStartPointY()-64),
			new Point(data.getEndPointX()-64, data.getEndPointY()-64),
			data.getBorderThickness()/2 );
			
			_sb.append( "line" + _id + ".thickness =" +data.getBorderThickness()/2+ ";" );
			_sb.append( "line" + _id + ".spX =" +a[0].x+ ";" );
			_sb.append( "line" + _id + ".spY =" +a[0].y+ ";" );
			_sb.append( "line" + _id + ".epX =" +a[1].x+ ";" );
			_sb.append( "line" + _id + ".epY =" +a[1].y+ ";" );
			
			_sb.append( "line" + _id + ".spX2 =" +a[2].x+ ";" );
			_sb.append( "line" + _id + ".spY2 =" +a[2].y+ ";" );
			_sb.append( "line" + _id + ".epX2 =" +a[3].x+ ";" );
			_sb.append( "line" + _id + ".epY2 =" +a[3].y+ ";" );
		}
		else
		{
			_sb.append( "line" + _id + ".spX =" +(data.getStartPointX()-64)+ ";" );
			_sb.append( "line" + _id + ".spY =" +(data.getStartPointY()-64)+ ";" );
			_sb.append( "line" + _id + ".epX =" +(data.getEndPointX()-64)+ ";" );
			_sb.append( "line" + _id + ".epY =" +(data.getEndPointY()-64)+ ";" );
			_sb.append( "line" + _id + ".thickness =" +data.getBorderThickness()+ ";" );
		}
		
		_sb.append( "line" + _id + ".dash = '"+getDashArrayString()+"';" );
		_sb.append( "line" + _id + ".dashStyle = '"+getLineCapStyle()+"';" );
		
		_sb.append( "line" + _id + ".color = " +wrapWith(data.getForegroundColorInHEX(),"'")+ ";" );
		
		_sb.append( "line" + _id + ".render();" );
		_sb.append( "</script>" );
	}
	
	/**
	 * Write the DIV to the buffer.
	 *
	 * @param StringBuffer sb -- string buffer that we are writing too
	 * @param int id -- object id
	 * @param int z -- z order
	 */
	@Override
	protected void appendDivs( StringBuffer sb, int id, int _zOrder)
	{
		// The id must stay "lineDiv" + id to match writeScript.
		sb.append( "<div id=\"lineDiv" + id + "\" class=\"lineContainer\" style='z-index: " + _zOrder + ";'></div>" );
	}

	/**
	 * Inner class for defining the line endpoints.
	 *
	 */
	private static class EndpointBounds extends Rectangle
	{
		Point lineStart;
		Point lineEnd;

		/**
		 * EndpointBounds -- constructor to create an Endpoint Bounds object to detect rectangle selection and resize mouse actions.
		 *                   The bounds of the rectangle are from the points provided by the user and the actual start/end point are save for
		 *                   future operations.
		 *
		 * @params Point _p0 -- first corner referenced
		 * @params Point _p1 -- the corner on the diagonal from the first point
		 */
		EndpointBounds( Point _p0, Point _p1 )
		{
			super( Math.min( _p0.x,_p1.x ),Math.min( _p0.y,_p1.y ),Math.abs( _p1.x-_p0.x ),Math.abs( _p1.y-_p0.y ) );
			// Stores the given Point objects themselves, so later changes to them show through
			// here.
			lineStart = _p0;
			lineEnd = _p1;
		}
		
		EndpointBounds( int _x0, int _y0, int _x1, int _y1 )
		{
			super( Math.min( _x0,_x1 ),Math.min( _y0,_y1 ),Math.abs( _x1-_x0 ),Math.abs( _y1-_y0 ) );
			lineStart = new Point( _x0, _y0 );
			lineEnd = new Point( _x1, _y1 );
		}
	}
}
