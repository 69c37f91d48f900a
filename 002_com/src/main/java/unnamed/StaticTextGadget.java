package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Single text label, drawn with Java2D in the editor and written to the page as a StaticRegion
 * script plus an empty div that the script fills.
 */
public class StaticTextGadget extends GadgetBase
{
	/* Definition of Parameters required to show static text label. */
	private JEditorPane editorPane;
	private HTMLEditorKit editorKit;
	private HTMLDocument document;
	private TagDataTypeMap tagSpec;
	
	/**
	 * Constructor for creating a new Static text Label Gadget.
	 *
	 * @param Point the point _p.
	 * @param GadgetType the gadget type _gadgetType.
	 */
	protected StaticTextGadget( Point _p, GadgetLibrary.GadgetType _gadgetType)
	{
		super( _p, _gadgetType );
		userProperties.add( GadgetProperty.LABEL_TEXT );
		userProperties.add( GadgetProperty.GADGET_ROTATION );
		userProperties.add( GadgetProperty.VISIBLE );
		userProperties.add( GadgetProperty.FONT_SIZE_HANDLING );
		userProperties.add( GadgetProperty.FONT_NAME );
		userProperties.add( GadgetProperty.FONT_COLOR );
		userProperties.add( GadgetProperty.HORIZ_FONT_ALIGNMENT );
		userProperties.add( GadgetProperty.VERT_FONT_ALIGNMENT );
		userProperties.add( GadgetProperty.WORD_WRAP );
		userProperties.add( GadgetProperty.BOLD );
		userProperties.add( GadgetProperty.ITALIC );
		userProperties.add( GadgetProperty.BACKGROUND_COLOR );
		userProperties.add( GadgetProperty.BORDER_STYLE );
		userProperties.add( GadgetProperty.BORDER_COLOR );
		userProperties.add( GadgetProperty.BORDER_THICKNESS );
		userProperties.add( GadgetProperty.INCLUDE_SHADOW );
		userProperties.add( GadgetProperty.WIDTH );
		userProperties.add( GadgetProperty.HEIGHT );
		userProperties.add( GadgetProperty.X_COORDINATE );
		userProperties.add( GadgetProperty.Y_COORDINATE );
		
		setDefaultSize( GadgetDefaults.TEXT_STATIC.defaultSize );
		setMinimumSize( GadgetDefaults.TEXT_STATIC.minimumSize );
		
		// Only an empty label is replaced by the placeholder; any label already in the gadget data
		// is kept.
		if( gadgetData.getLabel().contentEquals("") )
		{
			gadgetData.setLabel("Add Label");
		}
		/* Create the editor pane to add and show static text label. */
		editorPane = new JEditorPane( "text/html" , "" );
		editorPane.setEditable( false );
		editorKit = new HTMLEditorKit();
		document = (HTMLDocument)editorKit.createDefaultDocument();
		editorPane.setEditorKit( editorKit );
		editorPane.setDocument( document );
		
		allowRotation = false;
		tagSpec = new TagDataTypeMap( DataArrayKind.ANY, false );
		
		/* Set default values of label.*/
		getGadgetData().setColorFont(Color.WHITE);
		getGadgetData().setColorBackground(Color.BLACK);
		
		getGadgetData().setIncludeShadow(false);
		getGadgetData().setBorderStyle(GadgetBase.noneText);
		getGadgetData().setColorBorder(Color.BLACK);
		
	}
	
	/**
	 * Gets the tag spec.
	 *
	 * @return the tag spec
	 */
	@Override
	public TagDataTypeMap getTagSpec()
	{
		return tagSpec;
	}
	
	/**
	 * Checks if the setting is visible.
	 *
	 * @param int setting _setting.
	 *
	 * @return true if it is visible, false otherwise.
	 */
	@Override
	public boolean accepts( int _setting)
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
	 * Gets the baseline offset.
	 *
	 * @return the baseline offset
	 */
	@Override
	public double getFontOffset()
	{
		return -5.0;
	}
	
	/**
	 * Compute the font size based on the scaling factor.
	 *
	 * @param double factor _factor.
	 *
	 * @return the font size.
	 */
	@Override
	public double getScaledFontSize(double _factor)
	{
		GadgetData data = getGadgetData();
		/* Get the label font style from the gadget data. */
		int style =
		( ( data.getBold()   ?  Font.BOLD   : 0 ) |
		  ( data.getItalic() ?  Font.ITALIC : 0 ) );
	
		// The same 12.0 is passed to wrapText in paint, so the measured size and the painted
		// wrapping use the same horizontal padding.
		if( !data.getWordWrap() )
		{
	
			return fitFontToWidth(data.getLabel(), data.getFontName(), style, _factor );
		}
		else
		{
	
			return fitFontSize(data.getLabel(), data.getFontName(), style, _factor, 12.0 );
		}
	}
	
	/**
	 * Paint the Label.
	 *
	 * Also paint the background, border and shadow.
	 *
	 * @param Graphics2D  g        - graphics component
	 * @param Rectangle   rect     - clip rectangle for rendering
	 * @param double      factor   - scaling factor
	 * @param boolean     inDesign - indicates if rendering occurs in design mode
	 */
	@Override
	public void paint( Graphics2D _g2D, Rectangle _rect, double _factor, boolean _inDesignMode )
	{
		GadgetData data = getGadgetData();
		double degrees = flagged ? (double)previewRotation : data.getGadgetRotation().intValue();
		// An automatic size is recomputed from the label on every paint; otherwise the stored size
		// is scaled by the zoom factor. The Font constructor below truncates it to whole points.
		double fontSize = data.isAutoFontSize() ? getScaledFontSize( _factor ) : data.getFontSize() * _factor;
		int style =
		( ( data.getBold()   ?  Font.BOLD   : 0 ) |
		  ( data.getItalic() ?  Font.ITALIC : 0 ) );
		Font font = new Font( data.getFontName(), style, (int)fontSize );
		_g2D.setFont( font );
		FontMetrics fontMetrics = _g2D.getFontMetrics();
		
		String lines[];
		// Wrapping is measured against the clip rectangle width, less the 12.0 padding also used
		// by computeFontSize.
		if(data.getWordWrap())
			lines = wrapText(data.getLabel(), fontMetrics, _rect.width, 12.0);
		else
		{
			lines = new String[ 1 ];
			lines[ 0 ] = data.getLabel();
		}
		
		_g2D.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		
		// Unless in design mode, rotate the Graphics2D object around the center
		if ( !_inDesignMode )
			_g2D.rotate( Math.toRadians(degrees), _rect.x + (_rect.width/2), _rect.y + (_rect.height/2) );
		
		// Background, border and shadow are painted before the text so the text lands on top.
		paintShadow( _g2D, _rect, _factor );
		paintBackground( _g2D, _rect );
		paintBorder( _g2D, _rect );
		
		/* Add text into the rectangle. */
		if ( data.getColorFont() != null )
		{
			// update text attributes
			_g2D.setColor( data.getColorFont() );
			
			int offsetX = 6;
			int offsetY = 0;
			int lineWidth = 0;
			int lineHeight = fontMetrics.getHeight();
			
			// Matched exactly; "Top" or any other value leaves offsetY at 0. Example: height 60,
			// lineHeight 15, two lines gives Middle 30-15=15 and Bottom 60-30=30.
			if (data.getVertFontAlignment().equals( "Middle" ) )
				offsetY = (_rect.height/2) - ((lineHeight*lines.length)/2);
			else if (data.getVertFontAlignment().equals( "Bottom" ) )
				offsetY = (_rect.height) - (lineHeight*lines.length);
			
			for ( int i=0; i < lines.length; i++ )
			{
				String line = lines[i];
				
				// Left alignment keeps offsetX at 6, so the text starts 12 px in. Example: width
				// 100, line width 40 gives Center offsetX 88/2-20=24, drawn from 30 to 70; Right
				// gives 48, drawn ending at 94.
				if ( data.getHorizFontAlignment().equals("Center" ) )
				{
					lineWidth = fontMetrics.stringWidth( line );
					offsetX = (_rect.width-12)/2-(lineWidth/2);
				}
				else if (data.getHorizFontAlignment().equals("Right" ) )
				{
					lineWidth = fontMetrics.stringWidth( line );
					offsetX = (_rect.width-12) - lineWidth;
				}
				
				// Each line's baseline sits one descent above the bottom of its slot, so line i
				// occupies offsetY+i*lineHeight to offsetY+(i+1)*lineHeight.
				_g2D.drawString( line, _rect.x + offsetX + 6, (_rect.y + offsetY) + (i+1)*lineHeight - fontMetrics.getDescent() );
			}
		}
		
		if ( !_inDesignMode )
			_g2D.rotate( -Math.toRadians(degrees), _rect.x + (_rect.width/2), _rect.y + (_rect.height/2) );
	}

		/**
		 * Makes text fit inside a single-quoted JavaScript string in an inline script. Angle
		 * brackets become \x3C and \x3E so a label holding "</script>" cannot end the script
		 * element. Line breaks and U+2028/U+2029 are escaped so the literal stays on one line.
		 * Null is returned unchanged, and string concatenation then writes it as null.
		 */
		private String escapeQuotes(String text )
		{
			if(text == null) 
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
		 * Write script into the buffer.
		 *
		 * @param StringBuffer sb  - string buffer that we are writing too
		 * @param Double xform     - position and size of the region
		 * @param int    id        - object id
		 * @param Dimension ratio  - dimension used for scaling
		 */
		@Override
		protected void appendScript( StringBuffer sb, Rectangle2D.Double xform, int id, Dimension ratio )
		{
			GadgetData data = getGadgetData();
	        sb.append( "<script type=module>" );
			/* Import the jS scripts. */
			sb.append ( "import Updater from '../tagcode/common/updater.js';");
			sb.append ( "import {"+ "StaticRegion" +"} from'../"+getJsObjectResource()+"';" );
			/* Pergorm the default jS scripts. */
			sb.append( "let staticText" + id +" = new StaticRegion('staticTextDiv" + id + "', " + xform.x + ", " + xform.y + ", " + xform.width + ", " + xform.height + ");" );
			// The label is the only value here that passes user text through escapeQuotes before
			// it is quoted.
			sb.append( "staticText" + id +".regionText = '" +escapeQuotes(data.getLabel()) + "';" );
			if ( hasForwardPage() )
				sb.append( "staticText" + id + ".setHyperlink('" + formatForURL(data.getForwardPageURL() ) + ".html', '" + data.getAction() + "', " + ( data.getBehaviorPressTime().intValue()*1000 ) + ");" );
			HtmlPageGenerator.appendVisibilityCondition( sb, this, "StaticRegion", "staticText", id );
			sb.append( "staticText" + id +".wordWrap=" + data.getWordWrap() + ";" );
			sb.append( "staticText" + id +".italic=" + data.getItalic() + ";" );
			sb.append( "staticText" + id +".bold=" + data.getBold() + ";" );
			sb.append( "staticText" + id +".fontSize = " + getFontPercent(ratio.height) + ";" );
			sb.append( "staticText" + id +".fontName='" + escapeQuotes(data.getFontName()) + "';" );
			sb.append( "staticText" + id +".fontColor=" + wrapWith(data.getFontColorInHEX(),"'") + ";" );
			sb.append( "staticText" + id +".horizontalAlign='" + data.getHorizFontAlignment() + "';" );
			sb.append( "staticText" + id +".verticalAlign='" + data.getVertFontAlignment() + "';" );
			
			// Shadow offsets shrink as the ratio grows; a ratio of 100 x 50 gives 3.0 and 6.0. A
			// zero ratio dimension writes Infinity.
			sb.append( "staticText" + id +".setShadow(" + data.getIncludeShadow() + ", " + (300.0/ratio.width) + ", " + (300.0/ratio.height) + ");" );
			// No border properties are written when the style is none or there is no border
			// colour.
			if ( !data.getBorderStyle().equals(GadgetBase.noneText) && data.getColorBorder() != null )
			{
				sb.append( "staticText" + id +".borderStyle='" + data.getBorderStyle() + "';" );
				sb.append( "staticText" + id +".borderColor='" + data.getBorderColorInHEX() + "';" );
				sb.append( "staticText" + id +".borderThickness=" + data.getBorderThickness() + ";" );
			}
			if ( data.getBackground() != null )
			{
				sb.append( "staticText" + id +".backgroundColor=" + wrapWith(data.getBackgroundColorInHEX(),"'") + ";" );
			}
			// render runs only after every property is set, and rotate only after render.
			sb.append( "staticText" + id +".render();" );
			sb.append( "staticText" +id+".rotate("+getGadgetData().getGadgetRotation()+");" );
			
			sb.append( "</script>" );
			
		}
	
		/**
		 * Write the DIV to the buffer.
		 *
		 * @param StringBuffer sb -- string buffer that we are writing too
		 * @param int id -- object id
		 * @param int z -- z order
		 */
		@Override
		protected void appendDivs( StringBuffer sb, int id, int _zOrder )
		{
			// insert a div as the container for the static text
			sb.append( "<div id='staticTextDiv" + id + "' tabindex='-1' style='z-index: " + _zOrder + ";'></div>");
		}
	}
