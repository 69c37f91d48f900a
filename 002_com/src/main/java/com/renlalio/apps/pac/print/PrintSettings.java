/*
 * Holds the print-report options in one EnumMap keyed by PrintSettingKey and answers the GridStyle
 * queries from them, so a grid can be laid out for a printed page. The constructor loads each
 * value from the print-scope Preferences node and falls back to AppSettings defaults. reset
 * restores those defaults without reading Preferences, and saveToPreferences writes the values
 * back under each key's enum name. The static key arrays are parallel: booleanSettings lines up
 * with both default-flag lists and the saved Boolean array, while fontSettings, colorSettings,
 * alignmentSettings and typefaceKeys share one index per text style. Reads go through typed
 * getters that substitute false, the 9-point default font, black or centered when a key is absent
 * or holds another type, and setSetting removes a key when given null.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.AppSettings.Alignment;
import com.renlalio.apps.util.AppSettings.PrefScope;
import com.renlalio.apps.util.UiUtils;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.prefs.Preferences;

public class PrintSettings
  extends GridStyle
  implements Cloneable
{
  // Backing field for the ordered per-tag-type flags used by setTagTypeFlags()/getTagTypeFlags().
  private static final PrintSettingKey[] tagTypeSettings = {
		  PrintSettingKey.DI_TAGS,
		  PrintSettingKey.DO_TAGS,
		  PrintSettingKey.AI_TAGS,
		  PrintSettingKey.AO_TAGS,
		  PrintSettingKey.STATUS_TAGS,
		  PrintSettingKey.SYS_TAGS,
		  PrintSettingKey.BOOLEAN_TAGS,
		  PrintSettingKey.INTEGER_TAGS,
		  PrintSettingKey.FLOAT_TAGS,
		  PrintSettingKey.STRING_TAGS,
		  PrintSettingKey.ARRAY1D_TAGS,
		  PrintSettingKey.ARRAY2D_TAGS,
		  PrintSettingKey.STRUCT_TAGS
  };
  // Backing field for the Boolean-valued settings (visibility flags, tag selection toggles,
  // and the report-output toggles such as HAS_FOOTER).
  private static final PrintSettingKey[] booleanSettings = {
		  PrintSettingKey.RUNG_WRAPPING,
		  PrintSettingKey.END_RUNG_TRIM,
		  PrintSettingKey.BLOCK_DETAIL,
		  PrintSettingKey.BLOCK_FILL,
		  PrintSettingKey.TAG_NAME_WRAPPING,
		  PrintSettingKey.TASK_COMMENT,
		  PrintSettingKey.RUNG_COMMENT,
		  PrintSettingKey.INST_COMMENT,
		  PrintSettingKey.TAG_NAME,
		  PrintSettingKey.TAG_SYSTEM_ID,
		  PrintSettingKey.TAG_WIRING_LABEL,
		  PrintSettingKey.TAG_COMMENT,
		  PrintSettingKey.IO_CONFIG,
		  PrintSettingKey.EIP_ADAPTER,
		  PrintSettingKey.DI_TAGS,
		  PrintSettingKey.DO_TAGS,
		  PrintSettingKey.AI_TAGS,
		  PrintSettingKey.AO_TAGS,
		  PrintSettingKey.STATUS_TAGS,
		  PrintSettingKey.SYS_TAGS,
		  PrintSettingKey.BOOLEAN_TAGS,
		  PrintSettingKey.INTEGER_TAGS,
		  PrintSettingKey.FLOAT_TAGS,
		  PrintSettingKey.STRING_TAGS,
		  PrintSettingKey.ARRAY1D_TAGS,
		  PrintSettingKey.ARRAY2D_TAGS,
		  PrintSettingKey.STRUCT_TAGS,
		  PrintSettingKey.TAG_CROSS_REF,
		  PrintSettingKey.HAS_FOOTER
  };
  // Backing field for the font setting keys, one per TextStyle element.
  private static final PrintSettingKey[] fontSettings = {
		  PrintSettingKey.TASK_COMMENT_FONT,
		  PrintSettingKey.RUNG_COMMENT_FONT,
		  PrintSettingKey.INST_COMMENT_FONT,
		  PrintSettingKey.TAG_NAME_FONT,
		  PrintSettingKey.TAG_SYSTEM_ID_FONT,
		  PrintSettingKey.TAG_WIRING_LABEL_FONT,
		  PrintSettingKey.TAG_COMMENT_FONT,
		  PrintSettingKey.DEFAULT_FONT
  };
  // Backing field for the color setting keys, one entry per TextStyle element (null when the
  // style element has no color to apply).
  private static final PrintSettingKey[] colorSettings = {
		  PrintSettingKey.TASK_COMMENT_COLOR,
		  PrintSettingKey.RUNG_COMMENT_COLOR,
		  PrintSettingKey.INST_COMMENT_COLOR,
		  PrintSettingKey.TAG_NAME_COLOR,
		  PrintSettingKey.TAG_SYSTEM_ID_COLOR,
		  PrintSettingKey.TAG_WIRING_LABEL_COLOR,
		  PrintSettingKey.TAG_COMMENT_COLOR,
		  null
  };
  // Backing field for the alignment setting keys, one entry per TextStyle element (null when
  // the style element has no alignment to apply).
  private static final PrintSettingKey[] alignmentSettings = {
		  PrintSettingKey.TASK_COMMENT_ALIGNMENT,
		  PrintSettingKey.RUNG_COMMENT_ALIGNMENT,
		  PrintSettingKey.INST_COMMENT_ALIGNMENT,
		  PrintSettingKey.TAG_NAME_ALIGNMENT,
		  PrintSettingKey.TAG_SYSTEM_ID_ALIGNMENT,
		  PrintSettingKey.TAG_WIRING_LABEL_ALIGNMENT,
		  PrintSettingKey.TAG_COMMENT_ALIGNMENT,
		  null
  };
  // Typeface keys used to look up the default text styles when no stored value exists.
  private static final String[] typefaceKeys = {
		  "TASK_COMMENT_TYPEFACE",
		  "RUNG_COMMENT_TYPEFACE",
		  "INST_COMMENT_TYPEFACE",
		  "TAG_NAME_TYPEFACE",
		  "TAG_SYSTEM_ID_TYPEFACE",
		  "TAG_WIRING_TYPEFACE",
		  "TAG_COMMENT_TYPEFACE",
		  "DEFAULT_TYPEFACE"
  };
  /**
   * Shared 9-point fallback font, set once by the static initializer; getFontSetting also returns
   * it for any absent font key.
   */
  private static final Font defaultFont;
  
  /**
   * Every setting value lives here. This class stores Boolean, Font, Color, Alignment, Integer
   * (TAG_NAME_LINE_CHARS), Double (SCALE) and String (FOOTER) values, and an absent key means the
   * typed getter's fallback applies.
   */
  private EnumMap<PrintSettingKey, Object> settingValues;
  /**
   * Page total recorded by callers through setPageCount; it is neither saved to Preferences nor
   * cleared by reset.
   */
  private int pageCount;
  
  static {
	  // Prefers a 9-point serif face; when resolveFont yields null, derives a 9-point size from
	  // the UI default font instead.
	  Font serif = UiUtils.resolveFont("serif", 9);
	  defaultFont = (serif != null) ? serif : UiUtils.defaultFont().deriveFont((float)9);
  }
  
  public PrintSettings()
  {
    // Starts empty and is filled below; any step that yields null leaves its key absent, so the
    // getter fallback applies.
    this.settingValues = new EnumMap(PrintSettingKey.class);
    
    // Stored values are read from the print-scope node under each key's enum name, which is the
    // name saveToPreferences writes.
    Preferences p = AppSettings.getPreferences(PrefScope.print);
    
    // Default on/off values for each Boolean setting, parallel to booleanSettings. Most fall
    // back to the corresponding general AppSettings default.
    List<Boolean> defaultFlags = Arrays.asList(
    		false,	// rung wrapping - no
    		false,	// end-rung trim - no
    		true,	// block detail - yes
    		false,	// block fill - no
    		AppSettings.getWrapsTagName(),
    		AppSettings.getShowTaskComment(),
    		AppSettings.getShowRungComment(),
    		AppSettings.getShowInstComment(),
    		AppSettings.getShowTagName(),
    		AppSettings.getShowTagDetail(),
    		AppSettings.getShowTagDetail(),
    		AppSettings.getShowTagDetail(),
    		false,	// IO config
    		false,	// EIP adapters
    		false,	// DI
    		false,	// DO
    		false,	// AI
    		false,	// AO
    		false,	// Status tags
    		false,	// System tags
    		false,	// Boolean
    		false,	// Integer
    		false,	// Float
    		false,	// String
    		false,	// Array1D
    		false,	// Array2D
    		false,	// Struct
    		false,	// Xref
    		false	// Footer
    );
    // defaultFlags.get(i) is the default for booleanSettings[i], so both lists must keep the same
    // 29 entries in the same order; a stored Boolean overrides the default.
    for (int i = 0; i < booleanSettings.length; i++) {
    	PrintSettingKey key = booleanSettings[i];
    	setSetting(key, 
    			p.getBoolean(key.name(), defaultFlags.get(i)));
    }
    
    // One pass per text style, where index i ties fontSettings, alignmentSettings, colorSettings
    // and typefaceKeys together. A stored string is parsed back into a TextStyle; otherwise the
    // AppSettings style named by typefaceKeys[i] is used. The last index (DEFAULT_FONT) has null
    // color and alignment keys, so only its font is kept.
    for (int i = 0; i < typefaceKeys.length; i++) {
    	PrintSettingKey fontKey = fontSettings[i];
    	String typeface = p.get(fontKey.toString(),
		  null);
    	// use defaults if no settings
    	TextStyle textStyle = typeface != null
    			? new TextStyle(typeface)
    			: AppSettings.getFontStyle(typefaceKeys[i]);
    	this.setSetting(fontKey, textStyle.font);
    	if (alignmentSettings[i] != null)
    		this.setSetting(alignmentSettings[i], textStyle.alignment);
    	if (colorSettings[i] != null)
    		this.setSetting(colorSettings[i], textStyle.color);
    }
    
    // only integer properties are tag name chars per line and scale
    this.setSetting(PrintSettingKey.TAG_NAME_LINE_CHARS,
    		p.getInt(PrintSettingKey.TAG_NAME_LINE_CHARS.name(), 
    				AppSettings.getTagNameCharsPerLine())
    		);
    // SCALE is stored as a whole percentage and held as a Double factor: a stored 125 becomes
    // 1.25, and the default 100 becomes 1.0.
    this.setSetting(PrintSettingKey.SCALE,
    		p.getInt(PrintSettingKey.SCALE.name(), 
    				100) / 100.0);
    
    // Font
    String table = p.get(PrintSettingKey.TABLE_FONT.name(), null);
    // Without a stored string, the table font is the shared 9-point default.
    this.setSetting(PrintSettingKey.TABLE_FONT,
    		table != null ? new TextStyle(table).font : getDefaultFont()
    );
    
    // Footer text (optional user-entered report footer, paired with HAS_FOOTER)
    this.setSetting(PrintSettingKey.FOOTER,
    		p.get(PrintSettingKey.FOOTER.name(), "")
    );
  }
  
  /**
   * The GridStyle flag queries are answered from print Boolean keys. This one reads RUNG_WRAPPING,
   * which setLayoutFlags fills from its isWireRouted argument; the default is false.
   */
  @Override
  public boolean isWireRouted()
  {
    return getBooleanSetting(PrintSettingKey.RUNG_WRAPPING);
  }
  
  /**
   * Reads END_RUNG_TRIM, which setLayoutFlags writes from its isDisabledRowShaded argument.
   */
  @Override
  public boolean isDisabledRowShaded()
  {
    return getBooleanSetting(PrintSettingKey.END_RUNG_TRIM);
  }
  
  /**
   * Reads TAG_NAME_WRAPPING, which setLayoutFlags fills from its isFocusable argument; isFocusable
   * itself reads BLOCK_DETAIL, so the two can differ.
   */
  @Override
  public boolean isPopupEnabled()
  {
    return getBooleanSetting(PrintSettingKey.TAG_NAME_WRAPPING);
  }
  
  /**
   * This getter and the next six read the seven keys setRowStates writes; this one reads index 0
   * (TASK_COMMENT).
   */
  @Override
  public boolean hasCommentRow()
  {
    return getBooleanSetting(PrintSettingKey.TASK_COMMENT);
  }
  
  /**
   * Reads INST_COMMENT, index 2 of setRowStates.
   */
  @Override
  public boolean isWireVisible()
  {
    return getBooleanSetting(PrintSettingKey.INST_COMMENT);
  }
  
  /**
   * Reads RUNG_COMMENT, index 1 of setRowStates.
   */
  @Override
  public boolean isLabelEditable()
  {
    return getBooleanSetting(PrintSettingKey.RUNG_COMMENT);
  }
  
  /**
   * Reads TAG_NAME, index 3 of setRowStates.
   */
  @Override
  public boolean isDragEnabled()
  {
    return getBooleanSetting(PrintSettingKey.TAG_NAME);
  }
  
  /**
   * Reads TAG_SYSTEM_ID, index 4 of setRowStates.
   */
  @Override
  public boolean isReadOnly()
  {
    return getBooleanSetting(PrintSettingKey.TAG_SYSTEM_ID);
  }
  
  /**
   * Reads TAG_WIRING_LABEL, index 5 of setRowStates.
   */
  @Override
  public boolean isZoomable()
  {
    return getBooleanSetting(PrintSettingKey.TAG_WIRING_LABEL);
  }
  
  /**
   * Reads TAG_COMMENT, index 6 of setRowStates.
   */
  @Override
  public boolean isCollapsible()
  {
    return getBooleanSetting(PrintSettingKey.TAG_COMMENT);
  }
  
  /**
   * Builds a new TextStyle on every call from the TASK_COMMENT font, color and alignment keys, and
   * each part falls back on its own. This is index 0 in setColumnStyles and in the array
   * saveToPreferences writes.
   */
  @Override
  public GridStyle.TextStyle getCommentStyle()
  {
    return new GridStyle.TextStyle(
    		 getFontSetting(PrintSettingKey.TASK_COMMENT_FONT), 
    		 getColorSetting(PrintSettingKey.TASK_COMMENT_COLOR),
    		 getAlignmentSetting(PrintSettingKey.TASK_COMMENT_ALIGNMENT));
  }
  
  /**
   * Style index 1, built from the RUNG_COMMENT keys.
   */
  @Override
  public GridStyle.TextStyle getHeaderStyle()
  {
	  return new GridStyle.TextStyle(
	    		 getFontSetting(PrintSettingKey.RUNG_COMMENT_FONT), 
	    		 getColorSetting(PrintSettingKey.RUNG_COMMENT_COLOR),
	    		 getAlignmentSetting(PrintSettingKey.RUNG_COMMENT_ALIGNMENT));
  }
  
  /**
   * Style index 2, built from the INST_COMMENT keys.
   */
  @Override
  public GridStyle.TextStyle getLabelStyle()
  {
	  return new GridStyle.TextStyle(
	    		 getFontSetting(PrintSettingKey.INST_COMMENT_FONT), 
	    		 getColorSetting(PrintSettingKey.INST_COMMENT_COLOR),
	    		 getAlignmentSetting(PrintSettingKey.INST_COMMENT_ALIGNMENT));
  }
  
  /**
   * Returns the tag-name characters per line held under TAG_NAME_LINE_CHARS; the cast expects the
   * Integer that the constructor, reset and setLayoutFlags store.
   */
  @Override
  public int getMarginX()
  {
    return ((Integer)getSetting(PrintSettingKey.TAG_NAME_LINE_CHARS)).intValue();
  }
  
  /**
   * Shared 9-point font, also used as the table font when none is stored.
   */
  public Font getDefaultFont()
  {
    return defaultFont;
  }
  
  /**
   * Style index 7. Only DEFAULT_FONT is configurable; color and alignment are always black and
   * centered, and saveToPreferences writes exactly that.
   */
  @Override
  public GridStyle.TextStyle getDefaultStyle()
  {
	  return new GridStyle.TextStyle(
			  getFontSetting(PrintSettingKey.DEFAULT_FONT),
			  Color.black,
			  Alignment.centered
			  );
  }
  
  /**
   * The vertical margin is fixed at zero and has no backing key.
   */
  @Override
  public int getMarginY()
  {
    return 0;
  }
  
  /**
   * Style index 3, built from the TAG_NAME keys.
   */
  @Override
  public GridStyle.TextStyle getBaseStyle()
  {
	  return new GridStyle.TextStyle(
			  getFontSetting(PrintSettingKey.TAG_NAME_FONT), 
			  getColorSetting(PrintSettingKey.TAG_NAME_COLOR),
			  getAlignmentSetting(PrintSettingKey.TAG_NAME_ALIGNMENT));
  }
  
  /**
   * Style index 4, built from the TAG_SYSTEM_ID keys.
   */
  @Override
  public GridStyle.TextStyle getWireStyle()
  {
	  return new GridStyle.TextStyle(
			  getFontSetting(PrintSettingKey.TAG_SYSTEM_ID_FONT),
			  getColorSetting(PrintSettingKey.TAG_SYSTEM_ID_COLOR),
			  getAlignmentSetting(PrintSettingKey.TAG_SYSTEM_ID_ALIGNMENT));
  }
  
  /**
   * Style index 5, built from the TAG_WIRING_LABEL keys.
   */
  @Override
  public GridStyle.TextStyle getTextStyle()
  {
	  return new GridStyle.TextStyle(
	    		 getFontSetting(PrintSettingKey.TAG_WIRING_LABEL_FONT), 
	    		 getColorSetting(PrintSettingKey.TAG_WIRING_LABEL_COLOR),
	    		 getAlignmentSetting(PrintSettingKey.TAG_WIRING_LABEL_ALIGNMENT));
  }
  
  /**
   * Style index 6, built from the TAG_COMMENT keys.
   */
  @Override
  public GridStyle.TextStyle getCellStyle()
  {
	  return new GridStyle.TextStyle(
	    		 getFontSetting(PrintSettingKey.TAG_COMMENT_FONT), 
	    		 getColorSetting(PrintSettingKey.TAG_COMMENT_COLOR),
	    		 getAlignmentSetting(PrintSettingKey.TAG_COMMENT_ALIGNMENT));
  }
  
  /**
   * Reads TABLE_FONT, which the constructor and reset both fill; if the key is absent, it falls
   * back to the shared default font.
   */
  public Font getTableFont () {
	  return getFontSetting(PrintSettingKey.TABLE_FONT);
  }
  
  /**
   * Centering, snapping and row spacing are constants with no backing key, so no setter or saved
   * preference changes them.
   */
  @Override
  public boolean isCentered()
  {
    return false;
  }
  
  @Override
  public boolean isSnapEnabled()
  {
    return false;
  }
  
  @Override
  public int getRowSpacing()
  {
    return 1;
  }
  
  /**
   * Reads BLOCK_DETAIL, which setEditFlags writes from detailVisible; it is the one Boolean whose
   * default is true.
   */
  @Override
  public boolean isFocusable()
  {
    return getBooleanSetting(PrintSettingKey.BLOCK_DETAIL);
  }
  
  /**
   * Reads BLOCK_FILL, which setEditFlags writes from fillEnabled.
   */
  @Override
  public boolean isGridVisible()
  {
    return getBooleanSetting(PrintSettingKey.BLOCK_FILL);
  }
  
  /**
   * The colors returned from here through getDisabledColor are constants with no backing key and
   * are not saved.
   */
  @Override
  public Color getHighlightColor()
  {
    return Color.blue;
  }
  
  @Override
  public Color getErrorColor()
  {
    return Color.black;
  }
  
  @Override
  public Color getSelectionColor()
  {
    return ColorPalette.Rgb_165_42_42;
  }
  
  @Override
  public Color getLabelColor()
  {
    return Color.green.darker();
  }
  
  @Override
  public Color getDisabledColor()
  {
    return Color.red;
  }
  
  /**
   * Falls back to 1.0 when SCALE is absent or not a Double, so a value stored as another number
   * type is ignored.
   */
  @Override
  public double getScale()
  {
    Object scale = getSetting(PrintSettingKey.SCALE);
    return (scale instanceof Double) ? ((Double) scale).doubleValue() : 1.0;
  }

	public String getFooterText() {
		Boolean hasFooter = (Boolean) settingValues.get(PrintSettingKey.HAS_FOOTER);
		String footer = (String) settingValues.get(PrintSettingKey.FOOTER);
		if (hasFooter == null || !hasFooter)
			return null;
		if (footer == null || footer.isEmpty())
			return null;

		String trimmed = footer.trim();
		return trimmed.isEmpty() ? null : trimmed;
	}
  
  /**
   * Ignores the call; no print setting records monitor state.
   */
  @Override
  public void setMonitorState(boolean enableMonitor) {}
  
  /**
   * Raw map read with no fallback: returns null for an absent key.
   */
  protected Object getSetting(PrintSettingKey key) {
	  return this.settingValues.get(key);
  }
  
  /**
   * Null removes the key instead of storing it, so later typed reads return their fallback even
   * though EnumMap itself accepts null values.
   */
  protected void setSetting(PrintSettingKey key, Object value) {
	  if (value != null)
		  this.settingValues.put(key, value);
	  else
		  this.settingValues.remove(key);
  }
  
  /**
   * These typed readers return false, the shared default font, black or centered when the key is
   * absent or holds another type, rather than throwing.
   */
  boolean getBooleanSetting(PrintSettingKey key) {
	  Object value = this.settingValues.get(key);
	  return (value instanceof Boolean) ? ((Boolean) value).booleanValue() : false;
  }
  Font getFontSetting(PrintSettingKey key) {
	  Object value = this.settingValues.get(key);
	  return (value instanceof Font) ? (Font) value : defaultFont;
  }
  Color getColorSetting(PrintSettingKey key) {
	  Object value = this.settingValues.get(key);
	  return (value instanceof Color) ? (Color) value : Color.black;
  }
  Alignment getAlignmentSetting(PrintSettingKey key) {
	  Object value = this.settingValues.get(key);
	  return (value instanceof Alignment) ? (Alignment) value : Alignment.centered;
  }
  
  /**
   * Builds a fresh 13-entry list in tagTypeSettings order; changing the returned list does not
   * change the settings.
   */
  public List<Boolean> getTagTypeFlags () {
	  List<Boolean> tagTypeFlags = new ArrayList<Boolean>();
	  for (PrintSettingKey key : tagTypeSettings)
		  tagTypeFlags.add(getBooleanSetting(key));
	  return tagTypeFlags;
  }
  
  public int getPageCount() {
	  return pageCount;
  }
  
  /**
   * Stores the count only; nothing in this class derives or checks it.
   */
  public void setPageCount(int pageCount) {
	  this.pageCount = pageCount;
  }

  /**
   * Expects at least 13 entries in tagTypeSettings order (DI, DO, AI, AO, status, system, Boolean
   * through struct). A shorter list throws IndexOutOfBoundsException after the earlier keys are
   * already set, and a null entry removes its key so it reads false.
   */
  public void setTagTypeFlags(List<Boolean> tagTypeFlags) {
	  for (int i = 0; i < tagTypeSettings.length; i++) {
		  setSetting(tagTypeSettings[i], tagTypeFlags.get(i));
	  }
  }

  /**
   * Writes three Boolean keys and the chars-per-line Integer; the third argument lands in
   * TAG_NAME_WRAPPING, which isPopupEnabled reads back.
   */
  @Override
  public void setLayoutFlags (boolean isWireRouted,
			  boolean isDisabledRowShaded,
			  boolean isFocusable,
			  int marginX) {
	  this.setSetting(PrintSettingKey.RUNG_WRAPPING, isWireRouted);
	  this.setSetting(PrintSettingKey.END_RUNG_TRIM, isDisabledRowShaded);
	  this.setSetting(PrintSettingKey.TAG_NAME_WRAPPING, isFocusable);
	  this.setSetting(PrintSettingKey.TAG_NAME_LINE_CHARS, Integer.valueOf(marginX));
  }
  
  /** List of states for all rows. */
  @Override
  public void setRowStates(List<Boolean> rowDisplayStates) {
	  // Index i of the list sets rowVisibilityKeys[i]; the list needs at least seven entries, and
	  // any extra entries are ignored.
	  PrintSettingKey[] rowVisibilityKeys = {
	    		 PrintSettingKey.TASK_COMMENT, 
	  			 PrintSettingKey.RUNG_COMMENT,
	  			 PrintSettingKey.INST_COMMENT,
	  			 PrintSettingKey.TAG_NAME,
	  			 PrintSettingKey.TAG_SYSTEM_ID,
	  			 PrintSettingKey.TAG_WIRING_LABEL,
	  			 PrintSettingKey.TAG_COMMENT
		  };
	  for (int i = 0; i < rowVisibilityKeys.length; i++) {
		  this.setSetting(rowVisibilityKeys[i], rowDisplayStates.get(i));
	  }
  }
  
  /**
   * detailVisible goes to BLOCK_DETAIL, which isFocusable reads, and fillEnabled goes to
   * BLOCK_FILL, which isGridVisible reads.
   */
  @Override
  public void setEditFlags(boolean detailVisible, boolean fillEnabled) {
	  this.setSetting(PrintSettingKey.BLOCK_DETAIL, detailVisible);
	  this.setSetting(PrintSettingKey.BLOCK_FILL, fillEnabled);
  }
  
  /**
   * Takes styles in the same eight-entry order the style getters and saveToPreferences use. Index
   * 7 sets only DEFAULT_FONT because its color and alignment keys are null, and a null font, color
   * or alignment removes its key so it reads back as the fallback.
   */
  @Override
  public void setColumnStyles(List<TextStyle> styles) {
	  
	  for (int i = 0; i < fontSettings.length; i++) {
		  TextStyle style = styles.get(i);
		  this.setSetting(fontSettings[i], style.font);
		  if (alignmentSettings[i] != null)
			  this.setSetting(alignmentSettings[i], style.alignment);
		  if (colorSettings[i] != null)
			  this.setSetting(colorSettings[i], style.color);
	  }
	      
  }
  
  /**
   * Stores the factor as a Double, the type getScale requires; saveToPreferences later writes it
   * as a rounded percentage.
   */
  @Override
  public void setScale(double scale) {
	  this.setSetting(PrintSettingKey.SCALE, scale);
  }

  /**
   * Restores the same defaults the constructor uses but ignores the Preferences node and saves
   * nothing; call saveToPreferences to keep the reset. This defaultFlags list must stay parallel
   * to booleanSettings, as in the constructor.
   */
  public void reset()
  {
	  
	// default on/off values for used Boolean settings
	 List<Boolean> defaultFlags = Arrays.asList(
	    	false,	// rung wrapping - no
			false,	// end-rung trim - no
			true,	// block detail - yes
			false,	// block fill - no
			AppSettings.getWrapsTagName(),
			AppSettings.getShowTaskComment(), 
			AppSettings.getShowRungComment(),
			AppSettings.getShowInstComment(),
			AppSettings.getShowTagName(),
			AppSettings.getShowTagDetail(),
			AppSettings.getShowTagDetail(),
			AppSettings.getShowTagDetail(),
			false,	// IO config
			false,	// EIP adapters
			false,	// DI
			false,	// DO
			false,	// AI
			false,	// AO
			false,	// Status tags
			false,	// System tags
			false,	// Boolean
			false,	// Integer
			false,	// Float
			false,	// String
			false,	// Array1D
			false,	// Array2D
			false,	// Struct
			false,	// Xref
			false	// Footer
		);
	  for (int i = 0; i < booleanSettings.length; i++)
		  this.setSetting(
				  booleanSettings[i], 
				  defaultFlags.get(i));
	  
	  // Styles always come from AppSettings here, never from stored strings.
	  for (int i = 0; i < typefaceKeys.length; i++) {
		  	PrintSettingKey fontKey = fontSettings[i];
		  	TextStyle tempStyle = AppSettings.getFontStyle(typefaceKeys[i]);
		    this.setSetting(fontKey, tempStyle.font);
		    if (alignmentSettings[i] != null)
		    	this.setSetting(alignmentSettings[i], tempStyle.alignment);
		    if (colorSettings[i] != null)
		    	this.setSetting(colorSettings[i], tempStyle.color);
	  }
	  
	  this.setSetting(PrintSettingKey.TAG_NAME_LINE_CHARS, 
			  AppSettings.getTagNameCharsPerLine());

	  // 1.0 matches the constructor's default of 100 percent.
	  this.setSetting(PrintSettingKey.SCALE, 1.0);
	  
	  // Settings with object values.
	  
	  this.setSetting(PrintSettingKey.TASKS, null);
	  // Passing null here and for TASKS removes both keys, so getSetting returns null for them
	  // afterwards.
	  this.setSetting(PrintSettingKey.DATA_VIEWS, null);
	  
	  // fonts
	  this.setSetting(PrintSettingKey.TABLE_FONT, getDefaultFont());
	  
	  // Footer (optional report footer text, paired with the HAS_FOOTER Boolean)
	  this.setSetting(PrintSettingKey.FOOTER, "");
  }
  
  /**
   * Persists the current settings to the preferences store for the {@code print} scope.
   * Fields are written explicitly; keys match the names used on read.
   */
  public void saveToPreferences() {
	  // Writes to the same print-scope node the constructor reads. Values go through the getters,
	  // so absent keys are saved as their fallbacks; for example, an absent BLOCK_FILL is written
	  // as false.
	  Preferences p = AppSettings.getPreferences(PrefScope.print);

	  // Boolean fields: key = enum name, values in the order of booleanSettings.
	  Boolean[] boolValues = {
			  isWireRouted(), isDisabledRowShaded(), isFocusable(), isGridVisible(),
			  isPopupEnabled(), hasCommentRow(), isLabelEditable(), isWireVisible(),
			  isDragEnabled(), isReadOnly(), isZoomable(), isCollapsible(),
			  getBooleanSetting(PrintSettingKey.IO_CONFIG), getBooleanSetting(PrintSettingKey.EIP_ADAPTER),
			  getBooleanSetting(PrintSettingKey.DI_TAGS), getBooleanSetting(PrintSettingKey.DO_TAGS),
			  getBooleanSetting(PrintSettingKey.AI_TAGS), getBooleanSetting(PrintSettingKey.AO_TAGS),
			  getBooleanSetting(PrintSettingKey.STATUS_TAGS), getBooleanSetting(PrintSettingKey.SYS_TAGS),
			  getBooleanSetting(PrintSettingKey.BOOLEAN_TAGS), getBooleanSetting(PrintSettingKey.INTEGER_TAGS),
			  getBooleanSetting(PrintSettingKey.FLOAT_TAGS), getBooleanSetting(PrintSettingKey.STRING_TAGS),
			  getBooleanSetting(PrintSettingKey.ARRAY1D_TAGS), getBooleanSetting(PrintSettingKey.ARRAY2D_TAGS),
			  getBooleanSetting(PrintSettingKey.STRUCT_TAGS), getBooleanSetting(PrintSettingKey.TAG_CROSS_REF),
			  getBooleanSetting(PrintSettingKey.HAS_FOOTER)
	  };
	  // boolValues[i] is the value for booleanSettings[i], and the getter calls are listed in that
	  // order, so adding a Boolean key means adding it to both arrays and to both default-flag
	  // lists.
	  for (int i = 0; i < booleanSettings.length; i++)
		  p.putBoolean(booleanSettings[i].name(), boolValues[i]);

	  // Font fields: key = the font setting name (e.g. "TASK_COMMENT_FONT"), read with new TextStyle(string).
	  TextStyle[] styles = {
			  getCommentStyle(), getHeaderStyle(), getLabelStyle(), getBaseStyle(),
			  getWireStyle(), getTextStyle(), getCellStyle(), getDefaultStyle()
	  };
	  // styles[i] pairs with fontSettings[i], and the constructor parses each string back with new
	  // TextStyle(string).
	  for (int i = 0; i < fontSettings.length; i++)
		  p.put(fontSettings[i].name(), styles[i].toString());

	  // Integer field: tag name characters per line.
	  p.putInt(PrintSettingKey.TAG_NAME_LINE_CHARS.name(), getMarginX());

	  // Integer field (scaled by 100): scale, read back by the constructor.
	  p.putInt(PrintSettingKey.SCALE.name(), (int) Math.round(getScale() * 100));

	  // Font: the table font serialized as a TextStyle.
	  p.put(PrintSettingKey.TABLE_FONT.name(), new TextStyle(getTableFont()).toString());

	  // Footer: the optional report footer text.
	  p.put(PrintSettingKey.FOOTER.name(), getSetting(PrintSettingKey.FOOTER).toString());
  }
  
  /** Identifies each printer setting stored on this object. */
  enum PrintSettingKey {
	  /**
	   * Each constant's name() is also its Preferences key, so after renaming a constant, a value
	   * stored under the old name is no longer read.
	   */
	  CURRENT_TASK, ALL_TASKS, CURRENT_STAGE, ALL_STAGES,
	  TASK_COMMENT, RUNG_COMMENT, INST_COMMENT,
	  HISTOGRAMS, WEB_PAGES, TITLE_PAGE, FIT_PAGE,
	  TASKS, HEADER, HAS_FOOTER, FOOTER, STAGES, STAGEFLOWS,
	  IO_CONFIG, EIP_ADAPTER, DI_TAGS, DO_TAGS, AI_TAGS, AO_TAGS,
	  BOOLEAN_TAGS, INTEGER_TAGS, FLOAT_TAGS, STRING_TAGS,
	  ARRAY1D_TAGS, ARRAY2D_TAGS, STRUCT_TAGS, SYS_TAGS, STATUS_TAGS, TAG_CROSS_REF, DATA_VIEWS,
	  SCALE, RUNG_WRAPPING, END_RUNG_TRIM, BLOCK_DETAIL, BLOCK_FILL,
	  TAG_NAME_WRAPPING, TAG_NAME_LINE_CHARS,
	  TASK_COMMENT_FONT, TASK_COMMENT_COLOR, TASK_COMMENT_ALIGNMENT,
	  RUNG_COMMENT_FONT, RUNG_COMMENT_COLOR, RUNG_COMMENT_ALIGNMENT,
	  INST_COMMENT_FONT, INST_COMMENT_COLOR, INST_COMMENT_ALIGNMENT,
	  TAG_NAME, TAG_NAME_FONT, TAG_NAME_COLOR, TAG_NAME_ALIGNMENT,
	  TAG_SYSTEM_ID, TAG_SYSTEM_ID_FONT, TAG_SYSTEM_ID_COLOR, TAG_SYSTEM_ID_ALIGNMENT,
	  TAG_WIRING_LABEL, TAG_WIRING_LABEL_FONT, TAG_WIRING_LABEL_COLOR, TAG_WIRING_LABEL_ALIGNMENT,
	  TAG_COMMENT, TAG_COMMENT_FONT, TAG_COMMENT_COLOR, TAG_COMMENT_ALIGNMENT,
	  DEFAULT_FONT, TABLE_FONT
  }

}
