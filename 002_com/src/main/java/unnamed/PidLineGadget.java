/*
 * Defines the PID line gadget: a non-rotatable, image-painted gadget whose user properties cover
 * alarm and auto tags, a PID selection event, appearance and placement, and which accepts only tag
 * types in an integer-input filter. appendDivs writes a div whose id is pidlinediv plus the index,
 * and appendScript writes a module script that builds a PidLine object on that same id, so both
 * must receive the same index. Tags are bound only when the gadget data names a PID tag; its
 * Output, SetPoint and ProcessVar elements are then mapped, and the script subscribes to the
 * setpoint and process-variable keys.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import unnamed.GadgetLibrary.GadgetType;

/**
 * Represents a PID Line gadget.
 */
public class PidLineGadget extends GadgetBase {
      /**
       * Integer-input filter built with the flag true; accepts and getTagNames both read it.
       */
      private TagDataTypeMap tagFilter;

      protected PidLineGadget( Point location, GadgetType type )
      {
         super( location, type );

         userProperties.add( GadgetProperty.ALARM_TAG );
         userProperties.add( GadgetProperty.AUTO_TAG );
         userProperties.add( GadgetProperty.PID_SELECTION_EVENT );
         userProperties.add( GadgetProperty.VISIBLE );
         userProperties.add( GadgetProperty.TOUCHABLE );
         userProperties.add( GadgetProperty.TITLE );
         userProperties.add( GadgetProperty.VALUE_INTERVAL );
         userProperties.add( GadgetProperty.BACKGROUND_COLOR );
         userProperties.add( GadgetProperty.WIDTH );
         userProperties.add( GadgetProperty.HEIGHT );
         userProperties.add( GadgetProperty.X_COORDINATE );
         userProperties.add( GadgetProperty.Y_COORDINATE );
         userProperties.add( GadgetProperty.AUDIBILITY );

         this.setDefaultSize(GadgetDefaults.PID_LINE.defaultSize);
         this.setMinimumSize(GadgetDefaults.PID_LINE.minimumSize);

         tagFilter = new TagDataTypeMap( DataArrayKind.INTEGER_IN, true );
         allowRotation = false;
      }

      @Override
      public boolean isSpecial()
      {
        return true;
      }

      @Override
      public TagDataTypeMap getTagSpec()
      {
         return tagFilter;
      }

      @Override
      public boolean accepts( int tagType )
      {
         return getTagSpec().containsType( tagType );
      }

      @Override
      public String[] getTagNames()
      {
         return tagNamesFor( getTagSpec() );
      }

      @Override
      public void paint( Graphics2D g,
                              Rectangle renderingBounds,
                              double imageFactor,
                              boolean forInspector) {

          paintImage(g, renderingBounds, imageFactor, forInspector);
      }

      ///////////////////////////////////////////////////////////////////////////
      // Protected member functions.
      ///////////////////////////////////////////////////////////////////////////

      @Override
      protected void appendScript( StringBuffer sb, Rectangle2D.Double location, int index, Dimension imageDimensions )
      {
         GadgetData gadgetData = this.getGadgetData();

         // Imports are resolved one directory above the generated page.
         sb.append("<script type=module>");
         sb.append("import Updater from '../tagcode/common/updater.js';");
         sb.append("import {PidLine} from'../" + this.getJsObjectResource() + "';");
         sb.append("let pidLine"+index+" = new PidLine('pidlinediv" + index + "',"+location.x+", "+location.y+", "+location.width+", "+location.height+");");

         // The forward page URL is formatted and given an .html suffix; the press event name and
         // press time come from this gadget.
         if( this.hasForwardPage() )
         {
            sb.append( "pidLine"+index+".setHyperlink('" + formatForURL(gadgetData.getForwardPageURL()) + ".html', '" + this.getPressEventName() + "', " + gadgetData.getPageForwardEventPressTime() + ");" );
         }

         // The title goes inside double quotes, so escapeForScript must escape that quote; a null
         // title is written as the text null.
         sb.append( "pidLine" + index + ".title = \"" + escapeForScript(gadgetData.getTitle()) + "\";" );
         sb.append( "pidLine" + index + ".backgroundColor = \"" + gadgetData.getBackgroundColorInHEX() + "\";" );

         HtmlPageGenerator.appendEnableCondition(sb, this, "PidLine", "pidLine", index);

         AdcTag pidTag = gadgetData.getPIDByName();

         // Without a PID tag only the title, colour, enable condition, render call and label are
         // emitted, and no tags are subscribed.
         if( pidTag != null )
         {
            sb.append( "pidLine" + index + ".minValue = " + gadgetData.getMinimumValue() + ";" );
            sb.append( "pidLine" + index + ".maxValue = " + gadgetData.getMaximumValue() + ";" );
            // Sample and reporting intervals are both fixed at 500 rather than taken from the
            // gadget data.
            sb.append( "pidLine" + index + ".sampleInterval = " + 500 + ";" );
            sb.append( "pidLine" + index + ".reportingInterval = " + 500 + ";" );
            sb.append( "pidLine" + index + ".beep = " + gadgetData.getAudibiltyOption() + ";" );

            sb.append("pidLine" + index + ".autoTag = ");
            HtmlPageGenerator.appendFirstTagMap(sb, gadgetData.getAutoTag(), "\"0\"");

            sb.append("pidLine" + index + ".alarmTag = ");
            HtmlPageGenerator.appendFirstTagMap(sb, gadgetData.getAlarmTag(), "\"0\"");

            // Output, SetPoint and ProcessVar are looked up as named elements of the PID tag, and
            // each result is dereferenced at once.
            AdcTag percentTag = pidTag.getElementByName( "Output" );

            sb.append("pidLine" + index + ".outputPercentageTagMap = ");
            HtmlPageGenerator.appendMap(sb, percentTag.getTagName(), "\"0\"");

            AdcTag spTag = pidTag.getElementByName( "SetPoint" );
            sb.append("let setpointTagMap"+index+" = ");
            HtmlPageGenerator.appendMap(sb, spTag.getTagName(), "\"black\", \"SP\"");
            sb.append( "pidLine" + index + ".setpointTagMap = setpointTagMap"+index+";" );

            AdcTag pvTag = pidTag.getElementByName( "ProcessVar" );
            sb.append("let pvTagMap"+index+" = ");
            HtmlPageGenerator.appendMap(sb, pvTag.getTagName(), "\"blue\", \"PV\"");
            sb.append( "pidLine" + index + ".pvTagMap = pvTagMap"+index+";" );

            HtmlPageGenerator.appendVisibilityCondition(sb, this, "PidLine", "pidLine", index);

            // The callback is subscribed to the union of the process-variable and setpoint map
            // keys; the output, auto and alarm maps are assigned but are not in this list.
            sb.append("Updater.subscribe(pidLine"+index+"._callBackFunction, [...pvTagMap"+index+".keys()].concat([...setpointTagMap"+index+".keys()]));");
         }

         // render runs after every property, including the visibility condition, has been set.
         sb.append( "pidLine" + index + ".render();" );

         HtmlPageGenerator.appendLabelText(sb, this, "pidLine", index);
         sb.append("</script>");
      }

      private static String escapeForScript( String value )
      {
         String text = String.valueOf( value );
         StringBuilder out = new StringBuilder( text.length() );
         for( int i = 0; i < text.length(); i++ )
         {
            char c = text.charAt( i );
            switch( c )
            {
               case '\\': out.append( "\\\\" ); break;
               case '"': out.append( "\\\"" ); break;
               case '\'': out.append( "\\'" ); break;
               case '\n': out.append( "\\n" ); break;
               case '\r': out.append( "\\r" ); break;
               case '\t': out.append( "\\t" ); break;
               default:
                  if( c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029' )
                     out.append( String.format( "\\u%04x", (int) c ) );
                  else
                     out.append( c );
            }
         }
         return out.toString();
      }

      @Override
      protected void appendDivs( StringBuffer sb, int index, int zIndex )
      {
         // The id pidlinediv plus index is the element the PidLine constructor in appendScript
         // looks up; zIndex sets its stacking order.
         sb.append(" <div id=\"pidlinediv"+index+"\"class=\"pidLine\" style='z-index: " + zIndex + ";'></div>" );
      }
}
