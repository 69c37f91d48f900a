/*
 * Defines the pie chart gadget: a non-rotatable, image-painted gadget whose user properties cover
 * status read tags, title, legend, 2D/3D style and placement. Its all-numeric filter drives
 * accepts and the analog-input options, while getTagNames lists integer-input names instead.
 * appendDivs writes a chart div and a legend div per index, and appendScript builds a PieChart
 * object on those two ids, fills its tag map from the selected status read tags, renders it and
 * subscribes it to the map keys.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import unnamed.GadgetLibrary.GadgetType;

/**
 * Represents a Pie Chart gadget.
 */
public class PieChartGadget extends GadgetBase {
      /**
       * All-numeric filter with the flag false, shared by accepts and getAnalogInputOptions.
       */
      private TagDataTypeMap tagFilter;

      protected PieChartGadget(Point location, GadgetType type) {
          super(location, type);

          userProperties.add(GadgetProperty.STATUS_READ_TAGS);
          userProperties.add(GadgetProperty.VISIBLE);
          userProperties.add(GadgetProperty.TITLE);
          userProperties.add(GadgetProperty.INCLUDE_LEGEND);
          userProperties.add(GadgetProperty.STYLE_2D_3D);
          userProperties.add(GadgetProperty.WIDTH);
          userProperties.add(GadgetProperty.HEIGHT);
          userProperties.add(GadgetProperty.X_COORDINATE);
          userProperties.add( GadgetProperty.Y_COORDINATE );

          this.setDefaultSize(GadgetDefaults.PIE_CHART.defaultSize);
          this.setMinimumSize(GadgetDefaults.PIE_CHART.minimumSize);

          this.tagFilter = new TagDataTypeMap( DataArrayKind.NUMBER_ALL, false);
          this.allowRotation = false;
      }

      @Override
      public boolean isSpecial() {

          return true;
      }

      @Override
      public TagDataTypeMap getTagSpec() {

          return tagFilter;
      }

      @Override
      public boolean accepts(int tagType)
      {
          return this.getTagSpec().containsType( tagType );
      }

      @Override
      public String[] getAnalogInputOptions()
      {
         return tagNamesFor( getTagSpec() );
      }

      @Override
      public String[] getTagNames()
      {
          // Builds a separate integer-input filter on each call instead of using tagFilter.
          return tagNamesFor( new TagDataTypeMap( DataArrayKind.INTEGER_IN, false ) );
      }

      @Override
      public void paint(Graphics2D g,
                             Rectangle renderingBounds,
                             double imageFactor,
                             boolean forInspector) {

          paintImage(g, renderingBounds, imageFactor, forInspector);
      }

      ///////////////////////////////////////////////////////////////////////////
      // Protected member functions.
      ///////////////////////////////////////////////////////////////////////////

      @Override
      protected void appendScript(StringBuffer sb, Rectangle2D.Double location, int index, Dimension imageDimensions) {
          GadgetData gadgetData = this.getGadgetData();

          sb.append("<script type=module>");
          sb.append("import Updater from '../tagcode/common/updater.js';");
          sb.append("import {PieChart} from'../" + this.getJsObjectResource() + "';");
          sb.append("let pieChart"+index+" = new PieChart('pieChartDiv"+index+"', 'pieChartDivLegend"+index+"');");

          if( this.hasForwardPage() )
          {
              // The press time is multiplied by 1000 for the script, so a value of 2 is written as
              // 2000.
              sb.append( "pieChart"+index+".setHyperlink('" + formatForURL(gadgetData.getForwardPageURL()) + ".html', '" + gadgetData.getAction() + "', " + gadgetData.getBehaviorPressTime().intValue() * 1000 + ");" );
          }

          // The title sits in single quotes, so escapeForScript escapes apostrophes as well:
          // Tank's level becomes Tank\'s level.
          sb.append( "pieChart"+index+".title ='" + escapeForScript(gadgetData.getTitle()) + "';" );
          sb.append( "pieChart"+index+".threeD =" + gadgetData.isThreeDStyling() + ";" );
          sb.append( "pieChart"+index+".includeLegend = " + gadgetData.getIncludeLegend() + ";" );

          // The selected status read tags become the entries of a JavaScript Map, and its keys are
          // the tags the chart subscribes to at the end.
          sb.append("let tagAxisMap"+index+" = new Map ([");
          HtmlPageGenerator.appendKeyValuePairs(sb, this.getSelectedStatusReadTagList());
          sb.append("]);");
          sb.append( "pieChart"+index+".tagAxisMap = tagAxisMap"+index+";" );

          HtmlPageGenerator.appendVisibilityCondition(sb, this, "PieChart", "pieChart", index);

          // Position and size go to render rather than to the constructor, with blue as a fixed
          // colour argument.
          sb.append( "pieChart"+index+".render(" + location.x + ", " + location.y + ", " + location.width + ", " + location.height + ", 'blue');" );
          HtmlPageGenerator.appendLabelText(sb, this, "pieChart", index);

          sb.append("Updater.subscribe(pieChart" + index + "._callBackFunction, [...tagAxisMap" + index + ".keys()]);");
          sb.append("</script>");
      }

      private static String escapeForScript(String value) {
          String text = String.valueOf(value);
          StringBuilder out = new StringBuilder(text.length());
          for (int i = 0; i < text.length(); i++) {
              char c = text.charAt(i);
              switch (c) {
                  case '\\': out.append("\\\\"); break;
                  case '"': out.append("\\\""); break;
                  case '\'': out.append("\\'"); break;
                  case '\n': out.append("\\n"); break;
                  case '\r': out.append("\\r"); break;
                  case '\t': out.append("\\t"); break;
                  default:
                      if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029')
                          out.append(String.format("\\u%04x", (int) c));
                      else
                          out.append(c);
              }
          }
          return out.toString();
      }

      @Override
      protected void appendDivs(StringBuffer sb, int index, int zIndex) {
          // These ids must match the two passed to the PieChart constructor; only the legend div
          // receives the zIndex.
          sb.append(" <div id=\"pieChartDiv"+index+"\"></div>");
          sb.append(" <div id=\"pieChartDivLegend"+index+"\" style='z-index: " + zIndex +  ";'></div>");
      }
}
