/*
 * Models a number spinner gadget that writes a numeric tag. The constructor registers the editable
 * properties, sizes and tag spec. paint draws a static editor preview from the gadget data.
 * appendDivs and appendScript emit the page markup and a module script that builds the JavaScript
 * Spinner and its TenKey keypad. Element ids and script variables carry the same zindex suffix, so
 * both hooks must get the same zindex for the script to find its divs. paint and appendScript both
 * map the stored orientation and style labels through the nested enums' fromLabel.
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
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;

public class SpinnerGadget extends GadgetBase {
  // BACKEND
  
  private TagDataTypeMap ioSpec;

  protected SpinnerGadget(Point where, GadgetLibrary.GadgetType gadgetType) {
    super(where, gadgetType);

    this.userProperties.add(GadgetProperty.WRITE_TAGS);
    this.userProperties.add(GadgetProperty.VISIBLE);
    this.userProperties.add(GadgetProperty.TOUCHABLE);
    this.userProperties.add(GadgetProperty.WIDTH);
    this.userProperties.add(GadgetProperty.HEIGHT);
    this.userProperties.add(GadgetProperty.X_COORDINATE);
    this.userProperties.add(GadgetProperty.Y_COORDINATE);
    this.userProperties.add(GadgetProperty.SPINNER_ORIENTATION);
    this.userProperties.add(GadgetProperty.SPINNER_STYLE);
    this.userProperties.add(GadgetProperty.ROLLOVER_OPTION);
    this.userProperties.add(GadgetProperty.KEYPAD_ENABLE_OPTION);
    this.userProperties.add(GadgetProperty.INCREMENT_AMOUNT);
    this.userProperties.add(GadgetProperty.DECREMENT_AMOUNT);
    this.userProperties.add(GadgetProperty.NUMERIC_MIN_VALUE);
    this.userProperties.add(GadgetProperty.NUMERIC_MAX_VALUE);
    this.userProperties.add(GadgetProperty.BEHAVIOR);
    this.userProperties.add(GadgetProperty.AUDIBILITY);

    // Defaults
    this.setDefaultSize(GadgetDefaults.SPINNER.defaultSize);
    this.setMinimumSize(GadgetDefaults.SPINNER.minimumSize);
    this.allowRotation = false;


    this.ioSpec = new TagDataTypeMap(DataArrayKind.NUMBER_OUT, false);	
  }
  
  @Override
  public TagDataTypeMap getTagSpec() {
    return ioSpec;
  }

  @Override
  public boolean accepts(int ti) {
    // A tag type is accepted only when the NUMBER_OUT spec contains it.
    return this.getTagSpec().containsType(ti);
  }

  @Override
  public String[] getTagNames() {
    return tagNamesFor(this.getTagSpec());
  }
  
  // ==== Rendering ====

  // Draws a number spinner
  @Override
  public void paint(Graphics2D g, Rectangle r, double scale, boolean forStaticImage) {
    GadgetData gadgetData = this.getGadgetData();
    String styleString = gadgetData.getSpinnerStyle();
    // fromLabel matches with case-sensitive equals and returns null for any other label, and
    // neither result is null-checked below, so the stored labels must equal an enum label exactly.
    SpinnerStyle style = SpinnerStyle.fromLabel(styleString);
    String orientationString = gadgetData.getSpinnerOrientation();
    SpinnerOrientation orientation = SpinnerOrientation.fromLabel(orientationString);

    // Spinner Main Dimensions 
    int spinnerDim = orientation.equals(SpinnerOrientation.HORIZONTAL) ? (int) r.getHeight() : (int) r.getWidth(); // spinnerDim = side length for square buttons
    int screenDPI = Toolkit.getDefaultToolkit().getScreenResolution();
    // Converts the button side from pixels to points (pixels * 72 / dpi). For example, 30 pixels
    // at 96 DPI gives 22.5, and the fonts below are created at (int)(22.5 - 3) = 19.
    double fontSize = (double)( (spinnerDim) * 72) / screenDPI ;

    // The preview shows the configured minimum as placeholder text.
    String text = String.valueOf(gadgetData.getMinimumValue());
    
    g.setStroke(new BasicStroke(1f));
    g.setColor(Color.WHITE);

    // Font for the text
    g.setFont(new Font("Monospaced", Font.BOLD, (int)(fontSize - 3)));
    FontMetrics fm = g.getFontMetrics();
    // The text is later drawn in the plain font, but it is centred with this width, measured in
    // the bold font.
    int textWidth = fm.stringWidth(text);

    // Draw the Rectangle about the draw surface
    g.fillRect((int) r.getX(), (int) r.getY(), (int) r.getWidth(), (int) r.getHeight());
    g.setColor(Color.BLACK);
    g.drawRect((int) r.getX(), (int) r.getY(), (int) r.getWidth(), (int) r.getHeight());
    
    if (orientation.equals(SpinnerOrientation.HORIZONTAL)) {
      g.setColor(Color.GRAY);
      //                                                        xy, base side length
      g.fillRect((int) (r.getX()), (int) r.getY(), spinnerDim, spinnerDim);

      //                                                        xw - spinnerDim moves beyond the base side coordinate
      g.fillRect((int) (r.getX() + r.getWidth() - spinnerDim), (int) r.getY(), spinnerDim, spinnerDim);

      g.setColor(Color.BLACK);
      // Centres the symbol across the button; r.height equals spinnerDim in this branch. For
      // example, height 30 and a symbol 10 wide give x = r.x + 10. The baseline sits fontSize
      // pixels below the top.
      int decOffset = r.x + (r.height - fm.stringWidth(style.decSymbol)) / 2;
      g.drawString(style.decSymbol, decOffset, (int) r.getY() + (int) fontSize);

      // The same centring, shifted to the start of the right-hand button.
      int incOffset = r.x + r.width - spinnerDim + (r.height - fm.stringWidth(style.incSymbol)) / 2;
      g.drawString(style.incSymbol, incOffset, (int) r.getY() + (int) fontSize);

      g.setFont(new Font("Monospaced", Font.PLAIN, (int)(fontSize - 3)));
      // The value is centred across the full width, on the same baseline as the symbols.
      g.drawString(text, (int) r.getX() + (((int) r.getWidth() - textWidth) / 2) , (int) r.getY() + (int)fontSize);
    }

    else {
      
      g.setColor(Color.GRAY);
      // Vertical layout: the top square, with side equal to the width, is the increment button.
      g.fillRect((int) (r.getX()), (int) r.getY(), (int) r.getWidth(), (int) r.getWidth());
  
      // The bottom square starts one width above the bottom edge.
      g.fillRect( (int) (r.getX()), (int) r.getY() + (int) r.getHeight() - (int) r.getWidth(), (int) r.getWidth(),(int)  r.getWidth());

      g.setColor(Color.BLACK);
      // One x offset, computed from the increment symbol's width, is reused for the decrement
      // symbol.
      int incOffset = r.x + (r.width - fm.stringWidth(style.incSymbol)) / 2;
      g.drawString(style.incSymbol, incOffset, (int) r.getY() + (int)fontSize);
      g.drawString(style.decSymbol, incOffset, (int) r.getY() + (int) r.getHeight() - (int) r.getWidth() + (int) fontSize);

      g.setFont(new Font("Monospaced", Font.PLAIN, (int)(fontSize - 3)));
      // fm was taken before the font switch, so this vertical offset uses the bold font's metrics.
      int fontYOffset = (((int) r.getHeight() - fm.getHeight()  +  fm.getAscent()) / 2);
      g.drawString(text, (int) r.getX() + (((int) r.getWidth() - textWidth) / 2) , (int) r.getY() + fontYOffset + ((int)fontSize / 2) );
    }
  }

  // ==== HMI Editor ====
  
  
 
  @Override
  protected void appendScript(StringBuffer buffer, Rectangle2D.Double position, int zindex, Dimension size) {
    GadgetData g = getGadgetData();
    
    // Everything goes into one module script, and each identifier is suffixed with zindex so
    // several spinners can share a page.
    buffer.append("<script type=module>");
    // Import
    buffer.append("import Updater from '../tagcode/common/updater.js';");
    buffer.append("import {Spinner} from'../"+this.getJsObjectResource() + "';");

    // Create tag values map
    buffer.append("let tagValueMap"+zindex+" = new Map ([");
    // HtmlPageGenerator writes the map entries between the opening and closing brackets appended
    // around it.
    HtmlPageGenerator.appendTagValues(buffer,this,false,1);
    buffer.append("]);");

    // Create instance
    buffer.append("let spinner"+zindex+" = new Spinner('spinnerDiv"+zindex+"', " + position.x + ", " + position.y + ", " + position.width + ", " + position.height + ");");

    // Append attributes
    {
      buffer.append("spinner"+zindex+".maxValue = " + g.getMaximumValue() + ";");
      buffer.append("spinner"+zindex+".minValue = " + g.getMinimumValue() + ";");
      buffer.append("spinner"+zindex+".rollover = " + g.getRollover() + ";");
      buffer.append("spinner"+zindex+".enableKeypad = " + g.getEnableKeypad() + ";");
      buffer.append("spinner"+zindex+".incrementBy = " + g.getIncrementAmount() + ";");
      buffer.append("spinner"+zindex+".decrementBy = " + g.getDecrementAmount() + ";");
      // The script gets the numeric enum value (0 or 1), not the label.
      buffer.append("spinner"+zindex+".orientation = " + SpinnerOrientation.fromLabel(g.getSpinnerOrientation()).value + ";");
      SpinnerStyle style = SpinnerStyle.fromLabel(g.getSpinnerStyle());
      // Uses the HTML entity forms of the symbols, wrapped in single quotes.
      buffer.append("spinner"+zindex+".incSymbol = '" + style.incSymbolHTML + "';");
      buffer.append("spinner"+zindex+".decSymbol = '" + style.decSymbolHTML + "';");
      // Names the keypad div that appendDivs creates, which the TenKey below renders into.
      buffer.append("spinner"+zindex+".opensWith = 'keyboardDiv" + zindex + "';");
      buffer.append("spinner"+zindex+".behavior = '" + g.getBehaviorOption() + "';");
      // Press time is stored in whole seconds; JS expects milliseconds.
      buffer.append("spinner"+zindex+".timeout = " + (g.getBehaviorPressTime().intValue())*1000 + ";");
      buffer.append("spinner"+zindex+".tagValueMap = tagValueMap"+zindex+";");
      
      if( hasForwardPage() ) {
        // The hyperlink gets ".html" appended to the formatted URL and the same
        // seconds-to-milliseconds press time as timeout.
        buffer.append("spinner"+zindex+".setHyperlink('" + formatForURL(g.getForwardPageURL()) + ".html', '" + g.getAction() + "', " + (g.getBehaviorPressTime().intValue())*1000 + ");");
      }
    }

    // Append Update logic & update
    {
      HtmlPageGenerator.appendEnableCondition(buffer, this, "Spinner", "spinner", zindex);
      HtmlPageGenerator.appendVisibilityCondition(buffer, this, "Spinner", "spinner", zindex);
	    // render is emitted only after the enable and visibility conditions are set up.
	    buffer.append("spinner"+zindex+".render();");
    }
    
    // Append Label js
    HtmlPageGenerator.appendLabelText(buffer, this , "spinner", zindex);
      
    // Subscribe to the first selected tag
    String[] tagList = getSelectedTagList();
    // Only the first selected tag is bound. With no tags, the spinner gets no spinnerTag,
    // entryField, tagType or subscription.
    if (tagList != null && tagList.length > 0) {
      buffer.append("spinner"+zindex+".spinnerTag ='"+HtmlPageGenerator.encodeTagName(tagList[0])+"';"); 
      buffer.append("Updater.subscribe(spinner"+zindex+".callbackFunc, ['"+HtmlPageGenerator.encodeTagName(tagList[0])+"']);");
      // The tag must be known to TagUtils, because its result is dereferenced here.
      int tagType =  TagUtils.getTagByName(tagList[0]).getDataType();
      {
	buffer.append("spinner" + zindex + ".entryField ='"+HtmlPageGenerator.encodeTagName(tagList[0])+"';\n");
	buffer.append("spinner" + zindex + ".tagType = " + tagType + ";\n");
      }
    }
    
    
    
    // Render TenKey (on the JS side)
    {
      String keyboardClassName = "TenKey";
      String path = tagcodeDirectory + GadgetLibrary.GadgetType.ENTRY_SPINNER.getSupportFileFolder() + "support_js/" + "spinnertenkey.js";
      // Keeps the path from its first "tagcode" onward, so the path must contain that folder name.
      // Backslashes are then turned into forward slashes for use as a URL in the page.
      int startIndex = path.indexOf("tagcode");
      int endIndex = path.length();
      String tenKeyPath = path.substring(startIndex, endIndex).replace("\\", "/");
      
      //  Get the longest number on the list (maximum or minimum)
      String minV =  String.valueOf(Math.abs(g.getMinimumValue().intValue()));
      String maxV =  String.valueOf(Math.abs(g.getMaximumValue().intValue()));
      int maxLengthOfValue = (minV.length() > maxV.length()) ? minV.length() : maxV.length();
      
      buffer.append("import {TenKey} from '../"+tenKeyPath+"';\n");
      // The keypad is created at 0,0 with a 10x10 size in the keyboardDiv, which sits behind the
      // page at z-index -5.
      buffer.append("let keyboard"+zindex+" = new "+ keyboardClassName +"('keyboardDiv"+zindex+"', 0, 0, 10, 10);\n");
      buffer.append("keyboard"+zindex+".passwordMode = false;\n");
      buffer.append("keyboard"+zindex+".numOfDigits = " + maxLengthOfValue + ";\n"); 
      // Zero fractional digits limit keypad entry to whole numbers.
      buffer.append("keyboard"+zindex+".numOfFractionalDigits = " + 0 + ";\n");
      buffer.append("keyboard"+zindex+".justifyMode = 'Center';\n");
      buffer.append("keyboard"+zindex+"._min = " + g.getMinimumValue() + ";\n");
      buffer.append("keyboard"+zindex+"._max = " + g.getMaximumValue() + ";\n");
      // The keypad listens to the same first tag as the spinner.
      if( tagList != null && tagList.length > 0 ) {
	buffer.append("Updater.subscribe(keyboard"+zindex+".callbackFunc, ['"+ HtmlPageGenerator.encodeTagName(tagList[0])+"']);\n");
      }
    
    }
 
    
    
    buffer.append("</script>");
  }
  
  @Override
  protected void appendDivs(StringBuffer buffer, int zindex, int zOrder) {
    // The keypad div gets a fixed z-index of -5, and the spinner div gets the caller's zOrder.
    buffer.append("<div id=\"keyboardDiv"+zindex+"\" style='z-index:-5;'></div>");
    buffer.append("<div id=\"spinnerDiv"+zindex+"\" class=\"number-spinner\" style='z-index: "+ zOrder +";'></div>");
  }
  

  
  // ==== Enumerations ====
  
  public enum SpinnerOrientation {
    /**
     * value is what appendScript writes to the script, while label is what the gadget data stores.
     */
    HORIZONTAL("Horizontal", 0),
    VERTICAL("Vertical", 1);
    
    public final String label;
    public final int value;

    private SpinnerOrientation(String label, int value) {
      this.label = label;
      this.value = value;
    }
    
    /**
     * Labels come back in declaration order.
     */
    public static String[] getLabels() {
      SpinnerOrientation[] values = SpinnerOrientation.values();
      String[] labels = new String[values.length];
      for(int i=0; i < values.length; i++) {
        labels[i] = values[i].label;
      }
      return labels;
    }

    /**
     * A linear search with exact equals; a null or unknown label returns null.
     */
    public static SpinnerOrientation fromLabel(String label) {
      for (SpinnerOrientation e : values()) {
        if (e.label.equals(label)) {
          return e;
        }
      }
      return null;
    }
  };
  
  public enum SpinnerStyle {
    // label, incSymbol, incSymbolHTML, decSymbol, decSymbolHTML
    ARROWS("Arrows", "\u25B2", "&#x25B2", "\u25BC", "&#x25BC"),
    PLUS_MINUS("Plus/Minus", "+", "+", "-", "-");
    
    public final String label;
    public final String incSymbol;
    public final String incSymbolHTML;
    public final String decSymbol;
    public final String decSymbolHTML;

    /**
     * Delegates with the same symbol and HTML form for both buttons.
     */
    private SpinnerStyle(String label, String incDecSymbol, String incDecSymbolHTML) {
      this(label, incDecSymbol, incDecSymbolHTML, incDecSymbol, incDecSymbolHTML);
    }
    
    private SpinnerStyle(String label, String incSymbol, String incSymbolHTML,
        String decSymbol, String decSymbolHTML) {
      this.label = label;
      this.incSymbol = incSymbol;
      this.incSymbolHTML = incSymbolHTML;
      this.decSymbol = decSymbol;
      this.decSymbolHTML = decSymbolHTML;
    }
    
    public static String[] getLabels() {
      SpinnerStyle[] values = SpinnerStyle.values();
      String[] labels = new String[values.length];
      for(int i=0; i < values.length; i++) {
        labels[i] = values[i].label;
      }
      return labels;
    }

    /**
     * Same lookup rule as SpinnerOrientation.fromLabel: exact match or null.
     */
    public static SpinnerStyle fromLabel(String label) {
      for (SpinnerStyle e : values()) {
        if (e.label.equals(label)) {
          return e;
        }
      }
      return null;
    }
  };
}
