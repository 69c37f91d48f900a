package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Chart over several status-read tags; the generated script subscribes it to those tags through
 * Updater.
 */
public class LineChartGadget extends GadgetBase
{
	/* Definition of Parameters required to draw line chart. */
	private TagDataTypeMap settings;
	
	/**
	 * Constructor for creating a new Linechart Gadget.
	 *
	 * @param Point the point _p.
	 * @param GadgetType the gadget Type.
	 */
	protected LineChartGadget( Point _p, GadgetLibrary.GadgetType _gadgetType )
	{
		super( _p, _gadgetType );
		userProperties.add( GadgetProperty.STATUS_READ_TAGS );
		userProperties.add( GadgetProperty.VISIBLE );
		userProperties.add( GadgetProperty.TITLE );
		userProperties.add( GadgetProperty.DISPLAY_UNIT );
		userProperties.add( GadgetProperty.INCLUDE_LEGEND );
		userProperties.add( GadgetProperty.BACKGROUND_COLOR );
		userProperties.add( GadgetProperty.WIDTH );
		userProperties.add( GadgetProperty.HEIGHT );
		userProperties.add( GadgetProperty.X_COORDINATE );
		userProperties.add( GadgetProperty.Y_COORDINATE );
		gadgetData.setBackground( Color.WHITE.getRGB() );
		
		setDefaultSize( GadgetDefaults.LINE_GRAPH.defaultSize );
		setMinimumSize( GadgetDefaults.LINE_GRAPH.minimumSize );
		
		settings = new TagDataTypeMap( DataArrayKind.NUMBER_ALL, false );
	}
	
	/**
	 * Returns true since Line Chart Gadget has Multiple Tags.
	 */
	@Override
	public boolean isMultipleSelection()
	{
		return true;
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
	 * @param setting the setting _setting.
	 *
	 * @return true if it is visible, false otherwise.
	 */
	@Override
	public boolean accepts( int _setting )
	{
		return getTagSpec().containsType( _setting );
	}
	
	/**
	 * Gets the data property names.
	 *
	 * @return the data property names
	 */
	@Override
	public String[] getAnalogInputOptions()
	{
		return tagNamesFor( getTagSpec() );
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
	 * Paint the Line Chart.
	 *
	 * @param Graphics2D  g        - graphics component
	 * @param Rectangle   rect     - clip rectangle for rendering
	 * @param double      factor   - scaling factor
	 * @param boolean     inDesign - indicates if rendering occurs in design mode
	 */
	@Override
	public void paint( Graphics2D _g2d, Rectangle _rect, double _factor, boolean _inDesignMode )
	{
		paintImage( _g2d,_rect,_factor,_inDesignMode );
	}
	
	/**
	 * Same escaping rules as the StaticTextGadget copy; keep the two alike so both produce the
	 * same string literals.
	 */
	private String escapeQuotes( String text )
	{
		if( text == null )
			return null;
		StringBuilder out = new StringBuilder( text.length() );
		for( int i = 0; i < text.length(); i++ )
		{
			char c = text.charAt( i );
			switch( c )
			{
				case '\\': out.append( "\\\\" ); break;
				case '\'': out.append( "\\'" ); break;
				case '"': out.append( "\\\"" ); break;
				case '<': out.append( "\\x3C" ); break;
				case '>': out.append( "\\x3E" ); break;
				case '\n': out.append( "\\n" ); break;
				case '\r': out.append( "\\r" ); break;
				case '\u2028': out.append( "\\u2028" ); break;
				case '\u2029': out.append( "\\u2029" ); break;
				default: out.append( c );
			}
		}
		return out.toString();
	}
	
	/**
	 * Generate the script that describes this Line Chart.
	 *
	 * @param StringBuffer sb      - string buffer that we are writing too
	 * @param Double       xform   - position and size of the chart
	 * @param int          id      - the unique id we should use for this object type
	 * @param Dimension    ratio   - not used
	 */
	@Override
	protected void appendScript( StringBuffer _sb, Rectangle2D.Double _xform, int _id, Dimension _ratio )
	{
		GadgetData data = getGadgetData();
		
        _sb.append( "<script type=module>" );
		_sb.append ( "import Updater from '../tagcode/common/updater.js';");
		_sb.append ( "import {"+ "LineChart" +"} from'../"+getJsObjectResource()+"';" );

		/* create Line Chart. */
		_sb.append( "var lineChartTag" + _id + " = new LineChart('linechartdiv" + _id + "');" );
		/* add tags in tagaxismap. */
		_sb.append( "let tagAxisMap" + _id + " = new Map ([" );
		// The keys of this map are the tag list passed to Updater.subscribe below.
		HtmlPageGenerator.appendColorArray( _sb,getSelectedStatusReadTagList() );
		_sb.append( "]);" );
		
		if ( hasForwardPage() )
		_sb.append( "lineChartTag" + _id + ".setHyperlink('" + formatForURL(data.getForwardPageURL() ) + ".html', '" + data.getAction() + "', "
		+ ( data.getBehaviorPressTime().intValue()*1000 ) + ");" );
		
		// Both intervals are fixed at 500 whatever the gadget data holds.
		_sb.append( "lineChartTag" + _id + ".sampleInterval = 500;" );
		_sb.append( "lineChartTag" + _id + ".reportingInterval = 500;" );
		_sb.append( "lineChartTag" + _id + ".includeLegend = " + data.getIncludeLegend() + ";" );
		_sb.append( "lineChartTag" + _id + ".title = '" + escapeQuotes( data.getTitle() ) + "';" );
		_sb.append( "lineChartTag" + _id + ".uom = '" + escapeQuotes( data.getUnit() ) + "';" );
		_sb.append( "lineChartTag" + _id + ".backgroundColor='" + data.getBackgroundColorInHEX() + "';" );
		_sb.append( "lineChartTag" + _id + ".tagAxisMap = tagAxisMap" + _id + ";" );
		HtmlPageGenerator.appendVisibilityCondition( _sb, this, "LineChart", "lineChartTag", _id );
		// render runs after tagAxisMap and the visibility condition are set.
		_sb.append( "lineChartTag" + _id + ".render(" + _xform.x + ", " + _xform.y + ", " +  _xform.width + ", " + _xform.height + ");" );
		HtmlPageGenerator.appendLabelText( _sb, this, "lineChartTag", _id );
		
		// Subscribing comes last so the chart exists before updates arrive; an empty tag map
		// subscribes to an empty list.
		_sb.append( "Updater.subscribe(lineChartTag" + _id + "._callBackFunction, [...tagAxisMap" + _id + ".keys()]);" );
	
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
		// The id must stay lowercase "linechartdiv" + id to match the constructor call in
		// writeScript.
		sb.append( " <div id=\"linechartdiv" + id + "\" style='z-index: " + _zOrder + ";'></div>" );
	}
}
