/*
 * Defines a boolean-tag radio button gadget that is drawn in the editor as an outlined circle
 * followed by its label. Radio buttons write nothing per gadget into the HTML page. Instead, the
 * static group builder writes one module script for all groups, with a RadioButton object and div
 * for each button and a RadioGroup object and div for each group. A running index keeps every
 * generated variable name and element id distinct.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlPageGenerator;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

public class RadioButtonGadget extends GadgetBase {
	/**
	 * Data types the gadget's tag may have.
	 */
	private TagDataTypeMap tagSpec;

	
	protected RadioButtonGadget(Point location, GadgetLibrary.GadgetType gadgetKind) {
		super(location, gadgetKind );
		userProperties.add(GadgetProperty.WRITE_TAGS);
		userProperties.add(GadgetProperty.VISIBLE);
		userProperties.add(GadgetProperty.TOUCHABLE);
		userProperties.add(GadgetProperty.WIDTH);
		userProperties.add(GadgetProperty.HEIGHT);
		userProperties.add(GadgetProperty.X_COORDINATE);
		userProperties.add(GadgetProperty.Y_COORDINATE);
		userProperties.add(GadgetProperty.WIDGET_GROUP);
		userProperties.add(GadgetProperty.LABEL_TEXT);
		userProperties.add(GadgetProperty.FONT_SIZE_HANDLING);
		userProperties.add(GadgetProperty.FONT_NAME);
		userProperties.add(GadgetProperty.FONT_COLOR);
		userProperties.add(GadgetProperty.AUDIBILITY);

    setDefaultSize(GadgetDefaults.RADIO_SWITCH.defaultSize);
    setMinimumSize(GadgetDefaults.RADIO_SWITCH.minimumSize);
    allowRotation = false;
    
    getGadgetData().setColorFont(Color.BLACK);
    gadgetData.setLabel("Option Text");   
    // A new button joins the last group in the gadget data's group list when one exists; with no
    // groups, the selection stays as it was.
    if (gadgetData.getRadioButtonGroups().size()>0) gadgetData.setRadioButtonSelection(gadgetData.getRadioButtonGroups().get(gadgetData.getRadioButtonGroups().size()-1));
    // The tag spec takes boolean inputs only.
    tagSpec = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false);
	}
	
	@Override
	public TagDataTypeMap getTagSpec() {
		return tagSpec;
	}

	@Override
	public boolean accepts(int state) {
		// A tag state is accepted only if the boolean-input tag spec contains it.
		return getTagSpec().containsType(state);
	}

	@Override
	public String[] getTagNames() {
		return tagNamesFor(getTagSpec());
	}

	@Override
	public double getFontOffset() {
		return -8.0;
	}

	@Override
	public void paint(Graphics2D g2, Rectangle b, double scale, boolean actual) {
		int radioOffset = 5;
		GadgetData gadgetData = getGadgetData();
    Color stroke = g2.getColor();
    g2.setRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));
    // With auto sizing, the size comes from the scaled font size; otherwise the stored size is
    // multiplied by the zoom scale. Either value is truncated to an int point size.
    double fz = (gadgetData.isAutoFontSize()) ? getScaledFontSize(scale) : gadgetData.getFontSize()*scale;
    Font f = new Font( gadgetData.getFontName(), Font.PLAIN, (int) ((float) fz) );
    g2.setColor( Color.BLACK );
    g2.setStroke( new BasicStroke(2) );    
    // The circle's diameter is the height less twice the 5-pixel offset, so it sits vertically
    // centred. For a height of 30 it is 20 pixels, spanning y+5 to y+25.
    g2.drawOval(b.x, b.y+ radioOffset, b.height- 2*radioOffset, b.height- 2*radioOffset);
    g2.setColor( gadgetData.getColorFont() );
    g2.setFont( f ); 
    int boxHeight    = (int) ( g2.getFontMetrics().getStringBounds(gadgetData.getLabel(),g2).getHeight());
    // The label starts at b.x + height + 2. For a height of 30 that is b.x+32, which is 12 pixels
    // past the circle's right edge at b.x+20. The baseline is moved down half the text height from
    // the middle, then up 5.
    g2.drawString(gadgetData.getLabel(), b.x + b.height-radioOffset+7  , b.y+ b.height/2 + boxHeight /2 -5);
    // Only the caller's color is put back; the stroke, font and rendering hints set above stay on
    // the Graphics2D.
    g2.setColor( stroke);
  }

  @Override
  protected void appendScript(StringBuffer sb, Rectangle2D.Double pagePosition, int pageGadgetIndex, Dimension drawingDimension) {
    
  }

  @Override
  protected void appendDivs(StringBuffer sb, int pageGadgetIndex, int index) {
    
  }
  
  /**
   * The map must hold at least one group, and its first group at least one gadget, because the
   * imports and the group z-index are both taken from that first gadget. s is the starting index
   * for generated names and is advanced locally only.
   */
  public static void appendRadioGroupScripts(HashMap<String, ArrayList<GadgetBase>> radioButtonGroup,ArrayList<GadgetBase> gadgetZOrder, StringBuffer sb, StringBuffer htmlBody, Rectangle drawingRect, int s) {  
    
    Set<String> keys = radioButtonGroup.keySet();
    sb.append("<script type=module>");  
    sb.append("import Updater from '../tagcode/common/updater.js';");
    GadgetBase radio = radioButtonGroup.get(keys.iterator().next()).get(0);
    sb.append("import {RadioButton} from'../"+radio.getJsObjectResource()+ "';");
    sb.append("import {RadioGroup} from'../"+radio.getJsObjectResource()+ "';");
    
    for (String key: keys) {
      ArrayList<GadgetBase> group = radioButtonGroup.get(key);
      String[] radioArray = new String[group.size()];
      int counter = 0;
      for (GadgetBase gadgetRadio: group) {
        radioArray[counter++] = "radioOption"+s;
        // Positions and sizes are given as percentages of the drawing area, rounded to 3 places.
        // For example, x=150 with a drawing area at x=50 and 800 wide gives 12.5.
        double xPercent = HtmlPageGenerator.roundTo((double) (gadgetRadio.getBounds().x - drawingRect.x)/drawingRect.width*100.0,3);
        double yPercent = HtmlPageGenerator.roundTo((double) (gadgetRadio.getBounds().y - drawingRect.y)/drawingRect.height*100.0,3);
        double widthPercent = HtmlPageGenerator.roundTo((double) gadgetRadio.getBounds().width / drawingRect.width*100.0,3);
        double heightPercent = HtmlPageGenerator.roundTo((double) gadgetRadio.getBounds().height / drawingRect.height*100.0,3);
        
        sb.append("let tagValueMap"+s+ " = new Map ([");
        HtmlPageGenerator.appendTagValues(sb, gadgetRadio, false,1);        			   
        sb.append("]);");
        String radioObjectName = "radioOption"+s;    
        GadgetData gadgetData = gadgetRadio.getGadgetData();
  			// Backslashes are escaped before quotes, so the backslash added in front of each quote
  			// is not itself doubled. The first argument matches the div id written below.
  			sb.append("let "+radioObjectName+" = new RadioButton ('"+gadgetData.getRadioButtonSelection()+s+"', "+xPercent+", "+yPercent+", "+widthPercent+", "+heightPercent+", "+gadgetRadio.getFontPercent(drawingRect.height)+", '"+
  			    String.valueOf(gadgetData.getLabel()).replace("\\", "\\\\").replace("'", "\\'")+"', true, '"+gadgetRadio.gadgetData.getFontName() + "', '"+gadgetRadio.gadgetData.getFontColorInHEX()+"');");
  			sb.append(radioObjectName+".tagValueMap = tagValueMap"+s+";");
  			sb.append(radioObjectName+".behavior = '"+gadgetRadio.gadgetData.getBehaviorOption()+"';");
  			sb.append(radioObjectName+".beep = "+gadgetRadio.gadgetData.getAudibiltyOption()+";");
  			    			
        sb.append("let enObject"+radioObjectName+" = {");
  			sb.append("\tenable:RadioButton.ENABLE_OPERATOR."+gadgetData.getEnabled()+", ");
  			sb.append("    negation:"+(gadgetRadio.isEnabledInDesigner() ? "true" : "false")+",  ");
  			sb.append("\ttags:['"+HtmlPageGenerator.encodeTagName(gadgetData.getEnableByTag())+"'], ");
  			sb.append("\ttopValue:"+gadgetData.getEnableUpperLimit()+", ");
  			sb.append("\tbottomValue : "+gadgetData.getEnableLowerLimit()+"};");
  			sb.append(radioObjectName+".setEnableCondition(enObject"+radioObjectName+");");
  			
  			sb.append("let confObject"+radioObjectName+" = {");
  			sb.append("\tvisibility:RadioButton.VISIBILITY_OPERATOR."+gadgetData.getVisibility()+", ");
        sb.append("    negation:"+(gadgetRadio.isShownInDesigner() ? "true" : "false")+",  ");
        sb.append("\ttags:['"+HtmlPageGenerator.encodeTagName(gadgetData.getVisibleByTag())+"'], ");
        sb.append("\tstillAccessible:"+gadgetData.isAccessibleWhileInvisible()+", ");
        sb.append("\ttopValue:"+gadgetData.getVisibilityUpperLimit()+", ");
        sb.append("\tbottomValue : "+gadgetData.getVisibilityLowerLimit()+"};"); 
  			sb.append(radioObjectName+".setVisibilityCondition(confObject"+radioObjectName+");");
  			
  			htmlBody.append("<div id=\""+gadgetData.getRadioButtonSelection()+s+"\"></div>");
  			
  			String[] tags = gadgetRadio.getSelectedTagList();
  			// Only the first write tag is used, both for the update subscription and as the tag
  			// the button writes. With no tags, neither line is emitted.
  			if (tags!= null && tags.length>0) {
  				sb.append("Updater.subscribe("+radioObjectName+"._callbackFunc, ['"+HtmlPageGenerator.encodeTagName(tags[0])+"']);\t");
  				sb.append(radioObjectName+".writeTag = '"+HtmlPageGenerator.encodeTagName(tags[0])+"';");   				
  			} 

  			// s is advanced per button and once more per group. For example, s=3 with two buttons
  			// gives radioOption3 and radioOption4, then radioArray5, name5 and rbgr5, and leaves s
  			// at 6 for the next group.
  			s++;
      }
      // Arrays.toString gives "[radioOption3, radioOption4]", which JavaScript reads as an array
      // of the button variables declared above.
      sb.append("let radioArray"+s+" = "+Arrays.toString(radioArray)+";");
      sb.append("let name"+s+" = new RadioGroup('rbgr"+s+"', 0, 0, 0, 0, radioArray"+s+");");
      // Every group div takes its z-index from the position of the first gadget of the first group
      // in gadgetZOrder.
      htmlBody.append("<div id=\"rbgr"+s+"\" style='z-index: "+gadgetZOrder.indexOf(radio)+";'></div>");
      s++;
    }
    
    
    sb.append("</script>");
  }

  
}
