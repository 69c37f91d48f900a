/*
 * Holds the options for printing logic views and tag tables, backed by the print-scope Preferences
 * node. Every option lives in one EnumMap keyed by SettingKey. The constructor loads that map from
 * preferences, falling back to AppPreferences values, reset() overwrites it with application
 * defaults, and save() writes it back. The DisplaySettings getters read the map through typed
 * helpers that return a fixed fallback when a key is missing, and the setters write through
 * putSetting. Several parallel arrays and lists tie keys to positions, so their orders must stay
 * in step.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.grid.DisplaySettings;
import com.renlalio.apps.ui.ColorUtil;
import com.renlalio.apps.util.AppPreferences;
import com.renlalio.apps.util.AppPreferences.Alignment;
import com.renlalio.apps.util.TextStyle;
import com.renlalio.apps.util.WindowUtil;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * Many DisplaySettings answers are fixed constants for printed output. Only the ones read through
 * the values map can be changed by the setters here.
 */
public class PrintSettings extends DisplaySettings implements Cloneable {

    /**
     * Only getPageNumber and setPageNumber touch this field; no setting logic in this class reads
     * it.
     */
    private int pageNumber;

    /**
     * For every key that save() persists, name() is also the preference key under which the value
     * is stored.
     */
    enum SettingKey {
        CURRENT_TASK, ALL_TASKS, CURRENT_STAGE, ALL_STAGES, TASK_COMMENT, 
        RUNG_COMMENT, INST_COMMENT, HISTOGRAMS, WEB_PAGES, TITLE_PAGE,
        FIT_PAGE, TASKS, HEADER, HAS_FOOTER, FOOTER,
        STAGES, STAGEFLOWS, IO_CONFIG, EIP_ADAPTER,
        DI_TAGS, DO_TAGS, AI_TAGS, AO_TAGS,
        BOOLEAN_TAGS, INTEGER_TAGS, FLOAT_TAGS, STRING_TAGS,
        ARRAY1D_TAGS, ARRAY2D_TAGS, STRUCT_TAGS,
        SYS_TAGS, STATUS_TAGS, TAG_CROSS_REF,
        DATA_VIEWS,
        // Logic view options
        SCALE, RUNG_WRAPPING, END_RUNG_TRIM, BLOCK_DETAIL, BLOCK_FILL,
        TAG_NAME_WRAPPING, TAG_NAME_LINE_CHARS,
        TASK_COMMENT_FONT, TASK_COMMENT_COLOR, TASK_COMMENT_ALIGNMENT,
        RUNG_COMMENT_FONT, RUNG_COMMENT_COLOR, RUNG_COMMENT_ALIGNMENT,
        INST_COMMENT_FONT, INST_COMMENT_COLOR, INST_COMMENT_ALIGNMENT,
        TAG_NAME, TAG_NAME_FONT, TAG_NAME_COLOR, TAG_NAME_ALIGNMENT,
        TAG_SYSTEM_ID, TAG_SYSTEM_ID_FONT, TAG_SYSTEM_ID_COLOR, TAG_SYSTEM_ID_ALIGNMENT,
        TAG_WIRING_LABEL, TAG_WIRING_LABEL_FONT, TAG_WIRING_LABEL_COLOR, TAG_WIRING_LABEL_ALIGNMENT,
        TAG_COMMENT, TAG_COMMENT_FONT, TAG_COMMENT_COLOR, TAG_COMMENT_ALIGNMENT,
        DEFAULT_FONT,
        // Tag table
        TABLE_FONT,
    }
    /**
     * Values are Boolean, Font, Color, Alignment, Integer, Double or String depending on the key.
     * putSetting removes a key rather than storing null, so an absent entry means the typed
     * getter's fallback applies.
     */
    private EnumMap<SettingKey,Object> values = new EnumMap<>(SettingKey.class);
    
    /**
     * This order fixes the position of each flag in the lists used by getDataTypeFlags and
     * setDataTypeFlags; index 0 is DI_TAGS.
     */
    private final static SettingKey[] dataTypeKeys = {
        SettingKey.DI_TAGS, SettingKey.DO_TAGS, SettingKey.AI_TAGS, SettingKey.AO_TAGS,
        SettingKey.STATUS_TAGS, SettingKey.SYS_TAGS, SettingKey.BOOLEAN_TAGS,
        SettingKey.INTEGER_TAGS, SettingKey.FLOAT_TAGS, SettingKey.STRING_TAGS,
        SettingKey.ARRAY1D_TAGS, SettingKey.ARRAY2D_TAGS, SettingKey.STRUCT_TAGS
    };
    
    /**
     * Parallel to the default lists in the constructor and reset() and to the array built in
     * save(): position k must name the same option in all four. For example, index 4 is
     * TAG_NAME_WRAPPING, defaulted from AppPreferences.isWrapsTagName(). A new key needs an entry
     * at the same index in each.
     */
    private final static SettingKey[] settingKeys = {
        SettingKey.RUNG_WRAPPING, SettingKey.END_RUNG_TRIM, SettingKey.BLOCK_DETAIL, SettingKey.BLOCK_FILL, SettingKey.TAG_NAME_WRAPPING,
        SettingKey.TASK_COMMENT, SettingKey.RUNG_COMMENT, SettingKey.INST_COMMENT, SettingKey.TAG_NAME, SettingKey.TAG_SYSTEM_ID, 
        SettingKey.TAG_WIRING_LABEL, SettingKey.TAG_COMMENT, SettingKey.IO_CONFIG, SettingKey.EIP_ADAPTER,
        SettingKey.DI_TAGS, SettingKey.DO_TAGS, SettingKey.AI_TAGS, SettingKey.AO_TAGS,
        SettingKey.STATUS_TAGS, SettingKey.SYS_TAGS, SettingKey.BOOLEAN_TAGS,
        SettingKey.INTEGER_TAGS, SettingKey.FLOAT_TAGS, SettingKey.STRING_TAGS,
        SettingKey.ARRAY1D_TAGS, SettingKey.ARRAY2D_TAGS, SettingKey.STRUCT_TAGS,
        SettingKey.TAG_CROSS_REF, SettingKey.HAS_FOOTER
    };
    
    /**
     * Index k here selects colorKeys[k], alignmentKeys[k], typefaceNames[k], entry k of the
     * setFontStyles list and styles[k] in save(). DEFAULT_FONT is last.
     */
    private final static SettingKey[] fontKeys = {
        SettingKey.TASK_COMMENT_FONT, SettingKey.RUNG_COMMENT_FONT,
        SettingKey.INST_COMMENT_FONT, SettingKey.TAG_NAME_FONT,
        SettingKey.TAG_SYSTEM_ID_FONT, SettingKey.TAG_WIRING_LABEL_FONT,
        SettingKey.TAG_COMMENT_FONT, SettingKey.DEFAULT_FONT
    };
    
    /**
     * The null in the last slot means the default style keeps only its font; getDefaultStyle
     * always supplies black.
     */
    private final static SettingKey[] colorKeys = {
        SettingKey.TASK_COMMENT_COLOR, SettingKey.RUNG_COMMENT_COLOR,
        SettingKey.INST_COMMENT_COLOR, SettingKey.TAG_NAME_COLOR,
        SettingKey.TAG_SYSTEM_ID_COLOR, SettingKey.TAG_WIRING_LABEL_COLOR,
        SettingKey.TAG_COMMENT_COLOR, null
    };
    
    /**
     * Last slot is null for the same reason; the default style's alignment is always centered.
     */
    private final static SettingKey[] alignmentKeys = {
        SettingKey.TASK_COMMENT_ALIGNMENT, SettingKey.RUNG_COMMENT_ALIGNMENT,
        SettingKey.INST_COMMENT_ALIGNMENT, SettingKey.TAG_NAME_ALIGNMENT,
        SettingKey.TAG_SYSTEM_ID_ALIGNMENT, SettingKey.TAG_WIRING_LABEL_ALIGNMENT,
        SettingKey.TAG_COMMENT_ALIGNMENT, null
    };
    
    /**
     * Names passed to AppPreferences.getTextStyleOrDefault when the print node holds no saved
     * style for the matching font key.
     */
    private final static String[] typefaceNames = {
        "TASK_COMMENT_TYPEFACE", "RUNG_COMMENT_TYPEFACE", "INST_COMMENT_TYPEFACE",
        "TAG_NAME_TYPEFACE", "TAG_SYSTEM_ID_TYPEFACE", "TAG_WIRING_TYPEFACE",
        "TAG_COMMENT_TYPEFACE", "DEFAULT_TYPEFACE"
    };

    /**
     * Fallback that getFont returns for any missing font setting; also the initial TABLE_FONT.
     */
    private final static Font defaultFont;
    static {
        // Prefers a 9-point serif face. If WindowUtil returns null, it derives a 9-point font from
        // the base font, so the final field is assigned on both paths.
        Font font = WindowUtil.getFont( "serif", 9 );
        if ( null != font ) {
            defaultFont = font;
        } else {
            defaultFont = WindowUtil.getBaseFont().deriveFont( 9.0f );
        }
    }
    
    /**
     * Reads each option from the print-scope node and falls back per key to application
     * preferences, so an empty node gives the application defaults.
     */
    public PrintSettings() {
        
        Preferences prefs = AppPreferences.getPreferences( AppPreferences.PrefScope.print );
        
        // Entries follow settingKeys order: five rung options, seven logic-view flags, then
        // seventeen I/O and tag-table flags, 29 in all.
        List<Boolean> defaults = Arrays.asList(
                false, false, true, false, AppPreferences.isWrapsTagName(), // rung options
                AppPreferences.isShowTaskComment(), AppPreferences.isShowRungComment(), 
                AppPreferences.isShowInstComment(), AppPreferences.isShowTagName(),
                AppPreferences.isShowTagDetail(), AppPreferences.isShowTagDetail(),
                AppPreferences.isShowTagDetail(),   // logic view options
                false, false, false, false, false,
                false, false, false, false, false,
                false, false, false, false, false,
                false, false // I/O options
        );
        
        // boolean keys
        for( int k = 0; k < settingKeys.length; k++ ) {
            SettingKey key = settingKeys[k];
            // Preferences.getBoolean returns the supplied default when the key is absent or its
            // text is not a boolean.
            boolean e = prefs.getBoolean( key.name(), defaults.get( k ) );
            putSetting( key, e );
        }
        
        // style keys 
        int k = 0;
        for( SettingKey key : fontKeys ) {
            // Reads the string that save() wrote under key.name(); toString() gives the same text
            // because the enum does not override it.
            String s = prefs.get( key.toString(), null );
            TextStyle style;
            if ( null != s ) {
                style = new TextStyle( s );
            } else {
                // typefaceNames[k] pairs with fontKeys[k]; for example, k = 0 reads
                // TASK_COMMENT_TYPEFACE.
                style = AppPreferences.getTextStyleOrDefault( typefaceNames[ k ] );
            }
            putSetting( key, style.font );
            // Skipped for DEFAULT_FONT, whose alignment and color slots are null.
            if ( null != alignmentKeys[ k ] ) {
                putSetting( alignmentKeys[ k ], style.alignment );
            }
            if ( null != colorKeys[ k ] ) {
                putSetting( colorKeys[ k ], style.color );
            }
            k += 1;
        }
        
        // special case
        int ilc = prefs.getInt( SettingKey.TAG_NAME_LINE_CHARS.name(), AppPreferences.getTagNameCharsPerLine() );
        // Always stored as an Integer; getTagNameLineChars unboxes it and relies on the entry
        // being present.
        putSetting( SettingKey.TAG_NAME_LINE_CHARS, ilc );
        
        // scale
        int p = prefs.getInt( SettingKey.SCALE.name(), 100 );
        // The scale is persisted as a whole percent: a stored 125 becomes 1.25, and a missing key
        // gives 1.0.
        double d = p / 100.0;
        putSetting( SettingKey.SCALE, d );
        
        // Table font
        String s = prefs.get( SettingKey.TABLE_FONT.name(), null );
        // Without a saved string the table font falls back to the shared 9-point default, not to
        // an AppPreferences typeface.
        Font font = ( s != null ) ? new TextStyle( s ).font : getDefaultFont(); 
        putSetting( SettingKey.TABLE_FONT, font );
        
        // Footer
        String f = prefs.get( SettingKey.FOOTER.name(), "" );
        // Never null, because the default passed to get is ""; save() later calls toString on this
        // entry.
        putSetting( SettingKey.FOOTER, f );
        
    }

    /**
     * The flag getters return false when the key is absent or holds something other than a
     * Boolean.
     */
    @Override
    public boolean isRungWrapping() {
        // Logic View Options
        return getFlag( SettingKey.RUNG_WRAPPING );
    }

    @Override
    public boolean isEndRungTrim() {
        return getFlag( SettingKey.END_RUNG_TRIM );
    }

    @Override
    public boolean isTagNameWrapping() {
        return getFlag( SettingKey.TAG_NAME_WRAPPING );
    }

    @Override
    public boolean isTaskComment() {

        // Logic View Options
        return getFlag( SettingKey.TASK_COMMENT );
    }

    @Override
    public boolean isInstComment() {
        
        // Logic View Options
        return getFlag( SettingKey.INST_COMMENT );
    }

    @Override
    public boolean isRungComment() {
        
        // Logic View Options
        return getFlag( SettingKey.RUNG_COMMENT );
    }

    @Override
    public boolean isTagName() {

        // Logic View Options
        return getFlag( SettingKey.TAG_NAME );
    }

    @Override
    public boolean isTagSystemId() {

        // Logic View Options
        return getFlag( SettingKey.TAG_SYSTEM_ID );
    }

    @Override
    public boolean isTagWiringLabel() {
        
        // Logic View Options
        return getFlag( SettingKey.TAG_WIRING_LABEL );
    }

    @Override
    public boolean isTagComment() {

        // Logic View Options
        return getFlag( SettingKey.TAG_COMMENT );
    }

    /**
     * Each style getter builds a new TextStyle on every call from the three stored parts. A
     * missing part is replaced by defaultFont, black or centered.
     */
    @Override
    public TextStyle getTaskCommentStyle() {

        // Logic View Options
        TextStyle style = new TextStyle( getFont( SettingKey.TASK_COMMENT_FONT ),
                getColor( SettingKey.TASK_COMMENT_COLOR ),
                getAlignment( SettingKey.TASK_COMMENT_ALIGNMENT ) );
        return style;
    }

    @Override
    public TextStyle getRungCommentStyle() {

        // Logic View Options
        TextStyle style = new TextStyle( getFont( SettingKey.RUNG_COMMENT_FONT ),
                getColor( SettingKey.RUNG_COMMENT_COLOR ),
                getAlignment( SettingKey.RUNG_COMMENT_ALIGNMENT ) );
        return style;
    }

    @Override
    public TextStyle getInstCommentStyle() {
        
        // Logic View Options
        TextStyle style = new TextStyle( getFont( SettingKey.INST_COMMENT_FONT ),
                getColor( SettingKey.INST_COMMENT_COLOR ),
                getAlignment( SettingKey.INST_COMMENT_ALIGNMENT ) );
        return style;
    }

    /**
     * The cast unboxes the stored Integer. The constructor, reset and setRungOptions always store
     * a non-null int, so the entry is present after any of them.
     */
    @Override
    public int getTagNameLineChars() {

        // Logic View Options
        return (int) getSetting( SettingKey.TAG_NAME_LINE_CHARS );
    }

    /**
     * A shared static font, not a per-instance setting.
     */
    public Font getDefaultFont() {
        return defaultFont;
    }


    /**
     * Only the font can be configured. Color and alignment are fixed, which is why their slots in
     * colorKeys and alignmentKeys are null.
     */
    @Override
    public TextStyle getDefaultStyle() {

        // Logic View Options
        TextStyle style = new TextStyle( getFont( SettingKey.DEFAULT_FONT ),Color.black,
                Alignment.centered );
        return style;
    }

    /**
     * Fixed at zero; no stored key affects it.
     */
    @Override
    public int getSpacing() {
        return 0;
    }

    @Override
    public TextStyle getTagNameStyle() {
        
        // Logic View Options
        TextStyle style = new TextStyle( getFont( SettingKey.TAG_NAME_FONT ),
                getColor( SettingKey.TAG_NAME_COLOR ),
                getAlignment( SettingKey.TAG_NAME_ALIGNMENT ) );
        return style;
    }

    @Override
    public TextStyle getTagSystemIdStyle() {

        // Logic View Options
        TextStyle style = new TextStyle( getFont( SettingKey.TAG_SYSTEM_ID_FONT ),
                getColor( SettingKey.TAG_SYSTEM_ID_COLOR ),
                getAlignment( SettingKey.TAG_SYSTEM_ID_ALIGNMENT ) );
        return style;
    }

    @Override
    public TextStyle getTagWiringLabelStyle() {

        // Logic View Options
        TextStyle style = new TextStyle( getFont( SettingKey.TAG_WIRING_LABEL_FONT ),
                getColor( SettingKey.TAG_WIRING_LABEL_COLOR ),
                getAlignment( SettingKey.TAG_WIRING_LABEL_ALIGNMENT ) );
        return style;
    }

    @Override
    public TextStyle getTagCommentStyle() {

        // Logic View Options
        TextStyle style = new TextStyle( getFont( SettingKey.TAG_COMMENT_FONT ),
                getColor( SettingKey.TAG_COMMENT_COLOR ),
                getAlignment( SettingKey.TAG_COMMENT_ALIGNMENT ) );
        return style;
    }

    public Font getTableFont() {
        return getFont( SettingKey.TABLE_FONT );
    }

    /**
     * Headers and page numbering are always off here; no key in the values map changes these
     * answers.
     */
    @Override
    public boolean isHeaderVisible() {
        return false;
    }

    @Override
    public boolean isPageNumbered() {
        return false;
    }

    /**
     * Printed blocks are always laid out in a single column.
     */
    @Override
    public int getBlockColumns() {
        return 1;
    }

    /**
     * Backed by settingKeys index 2, which defaults to true in both the constructor and reset.
     */
    @Override
    public boolean isBlockDetail() {
        return getFlag( SettingKey.BLOCK_DETAIL );
    }

    @Override
    public boolean isBlockFill() {
        return getFlag( SettingKey.BLOCK_FILL );
    }

    /**
     * These colors are constants and are not kept in the values map, so no setter or preference
     * changes them.
     */
    @Override
    public Color getBlockDetailColor() {
        return Color.blue;
    }

    @Override
    public Color getTextColor() {
        return Color.black;
    }

    @Override
    public Color getBackgroundColor() {
        return ColorUtil.backgroundColor;
    }

    @Override
    public Color getHighlightColor() {
        return Color.green.darker();
    }

    @Override
    public Color getErrorColor() {
        return Color.red;
    }

    /**
     * Returns 1 when SCALE is absent or not a Double; the constructor, reset and setScale always
     * store a Double.
     */
    @Override
    public double getScale() {
        Object o = getSetting( SettingKey.SCALE );
        return ( o instanceof Double ) ? ( (Double) o ).doubleValue() : 1;
    }
    
    public String getFooterText() {
        Boolean tf = (Boolean) values.get( SettingKey.HAS_FOOTER );
        String f = (String) values.get( SettingKey.FOOTER );
        if ( tf != null && tf ) {
            if ( f != null && !f.isEmpty() ) {
                f = f.trim();
                return f.isEmpty() ? null : f;
            }
        }
        return null;
    }

    /**
     * Discards the request; no border option is stored.
     */
    @Override
    public void setDrawBorder( boolean b ) {
        // Ignore
    }

    protected Object getSetting( SettingKey key ) {
        return values.get( key );
    }
    
    /**
     * A null value removes the key, so later reads take the getter's fallback instead of returning
     * null.
     */
    protected void putSetting( SettingKey key, Object value ) {
        if ( null != value ) {
            values.put( key, value );
        } else {
            values.remove( key );
        }
    }

    /**
     * Treats an absent or non-Boolean value as false.
     */
    boolean getFlag( SettingKey key ) {
        
        Object o = values.get( key );
        return ( o instanceof Boolean) ? ((Boolean) o).booleanValue() : false ;
    }
    
    /**
     * Returns the shared defaultFont when no Font is stored.
     */
    Font getFont( SettingKey key ) {
        Object o = values.get( key );
        return ( o instanceof Font) ? (Font) o : defaultFont ;
    }

    /**
     * Returns black when no Color is stored.
     */
    Color getColor( SettingKey key ) {
        Object o = values.get( key );
        return ( o instanceof Color) ? (Color) o : Color.black ;
    }

    /**
     * Returns centered when no Alignment is stored.
     */
    Alignment getAlignment( SettingKey key ) {
        Object o = values.get( key );
        return ( o instanceof Alignment) ? (Alignment) o : Alignment.centered ;
    }

    /**
     * Returns a new list in dataTypeKeys order, so changing the list does not change the settings.
     */
    public List<Boolean> getDataTypeFlags() {
        List<Boolean> flags = new ArrayList<>();
        for( SettingKey key : dataTypeKeys ) {
            flags.add( getFlag( key ) );
        }
        return flags;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber( int pageNumber ) {
        this.pageNumber = pageNumber;
    }

    /**
     * Expects at least dataTypeKeys.length entries in the same order getDataTypeFlags produces; a
     * shorter list makes list.get throw IndexOutOfBoundsException. A null entry removes that key,
     * which then reads as false.
     */
    public void setDataTypeFlags( List<Boolean> list ) {
        
        for( int k = 0; k < dataTypeKeys.length; k++ ) {
            SettingKey key = dataTypeKeys[ k ];
            Boolean f = list.get( k );
            putSetting( key, f );
        }
        
    }

    /**
     * The int is autoboxed and stored, so TAG_NAME_LINE_CHARS is never removed by this call.
     */
    @Override
    public void setRungOptions( boolean bRungWrapping, boolean bEndRungTrim,
            boolean bTagNameWrapping, int nTagNameLineChars ) {

        putSetting( SettingKey.RUNG_WRAPPING, bRungWrapping );
        putSetting( SettingKey.END_RUNG_TRIM, bEndRungTrim );
        putSetting( SettingKey.TAG_NAME_WRAPPING, bTagNameWrapping );
        putSetting( SettingKey.TAG_NAME_LINE_CHARS, nTagNameLineChars );
    }

    @Override
    public void setCommentFlags( List<Boolean> list ) {

        // Seven entries are expected in this order, the same order as settingKeys indices 5 to 11.
        SettingKey[] keys = { SettingKey.TASK_COMMENT, SettingKey.RUNG_COMMENT,
            SettingKey.INST_COMMENT, SettingKey.TAG_NAME, SettingKey.TAG_SYSTEM_ID,
            SettingKey.TAG_WIRING_LABEL, SettingKey.TAG_COMMENT };
        
        for( int n = 0; n < keys.length; n++ ) {
            SettingKey key = keys[ n ];
            Boolean f = list.get( n );
            putSetting( key, f );
        }

    }

    @Override
    public void setBlockOptions( boolean blockDetail, boolean blockFill ) {

        putSetting( SettingKey.BLOCK_DETAIL, blockDetail );
        putSetting( SettingKey.BLOCK_FILL, blockFill );
    }

    /**
     * Expects eight styles in fontKeys order. Only the font of the last (default) style is kept,
     * because its color and alignment slots are null.
     */
    @Override
    public void setFontStyles( List<TextStyle> list ) {

        int k = 0;
        for( SettingKey key : fontKeys ) {
            TextStyle style = list.get( k );
            putSetting( key, style.font );
            if ( null != alignmentKeys[ k ] ) {
                putSetting( alignmentKeys[ k ], style.alignment );
            }
            if ( null != colorKeys[ k ] ) {
                putSetting( colorKeys[ k ], style.color );
            }
            k += 1;
        }

    }

    /**
     * Stored as a Double; save() converts it to a whole percent.
     */
    @Override
    public void setScale( double scale ) {
        putSetting( SettingKey.SCALE, scale );
    }
    
    /**
     * Restores application defaults without reading or writing the print preferences; nothing
     * persists until save() is called.
     */
    public void reset() {
        // restore default values
        
        List<Boolean> defaults = Arrays.asList(
                false, false, true, false, AppPreferences.isWrapsTagName(), // rung options
                AppPreferences.isShowTaskComment(), AppPreferences.isShowRungComment(), 
                AppPreferences.isShowInstComment(), AppPreferences.isShowTagName(),
                AppPreferences.isShowTagDetail(), AppPreferences.isShowTagDetail(),
                AppPreferences.isShowTagDetail(),   // logic view options
                false, false, false, false, false,
                false, false, false, false, false,
                false, false, false, false, false,
                false, false // I/O options
        );
        
        // boolean keys
        for( int k = 0; k < settingKeys.length; k++ ) {
            SettingKey key = settingKeys[ k ];
            putSetting( key, defaults.get( k ) );
        }
        
        // style keys
        int k = 0;
        for( SettingKey key : fontKeys ) {
            String s = typefaceNames[ k ];
            // Always takes the application style and ignores any style saved in the print node.
            TextStyle style = AppPreferences.getTextStyleOrDefault( s );
            putSetting( key, style.font );
            if ( null != alignmentKeys[ k ] ) {
                putSetting( alignmentKeys[ k ], style.alignment );
            }
            if ( null != colorKeys[ k ] ) {
                putSetting( colorKeys[ k ], style.color );
            }
            k += 1;
        }
        
        // special case
        int ilc = AppPreferences.getTagNameCharsPerLine();
        putSetting( SettingKey.TAG_NAME_LINE_CHARS, ilc );
        
        // scale
        double d = 1.0;
        putSetting( SettingKey.SCALE, d );
        // Removing TASKS and DATA_VIEWS leaves them absent until set again; neither key is
        // persisted by save().
        putSetting( SettingKey.TASKS, null );
        // Data views
        putSetting( SettingKey.DATA_VIEWS, null );
        
        // table font
        putSetting( SettingKey.TABLE_FONT, getDefaultFont() );
        
        // Footer
        putSetting( SettingKey.FOOTER, "" );
    }
    
    /**
     * Reads through the getters, so any key that is missing is saved as its fallback value. For
     * example, an absent color is written as black.
     */
    public void save() {
        // update preferences from values
        Preferences prefs = AppPreferences.getPreferences( AppPreferences.PrefScope.print );
        
        // Must list the flags in settingKeys order, because element k is saved under
        // settingKeys[k].
        Boolean[] b = new Boolean[] {
            isRungWrapping(), isEndRungTrim(), isBlockDetail(), isBlockFill(), 
            isTagNameWrapping(), isTaskComment(), isRungComment(), isInstComment(),
            isTagName(), isTagSystemId(), isTagWiringLabel(),
            isTagComment(), getFlag( SettingKey.IO_CONFIG), getFlag( SettingKey.EIP_ADAPTER),
            getFlag( SettingKey.DI_TAGS), getFlag( SettingKey.DO_TAGS), getFlag( SettingKey.AI_TAGS), 
            getFlag( SettingKey.AO_TAGS), getFlag( SettingKey.STATUS_TAGS), getFlag( SettingKey.SYS_TAGS),
            getFlag( SettingKey.BOOLEAN_TAGS), getFlag( SettingKey.INTEGER_TAGS), getFlag( SettingKey.FLOAT_TAGS),
            getFlag( SettingKey.STRING_TAGS), getFlag( SettingKey.ARRAY1D_TAGS), getFlag( SettingKey.ARRAY2D_TAGS), 
            getFlag( SettingKey.STRUCT_TAGS),
            getFlag( SettingKey.TAG_CROSS_REF ), getFlag( SettingKey.HAS_FOOTER )
        };
        
        // boolean keys
        for ( int k = 0; k < settingKeys.length; k++ ) {
            SettingKey key = settingKeys[ k];
            prefs.putBoolean( key.name(), b[ k ] );
        }
        
        // style keys
        TextStyle[] styles = new TextStyle[] {
            getTaskCommentStyle(), getRungCommentStyle(), getInstCommentStyle(), 
            getTagNameStyle(), getTagSystemIdStyle(), getTagWiringLabelStyle(),
            getTagCommentStyle(), getDefaultStyle()
        };
        
        // styles[k] is saved under fontKeys[k]. The whole TextStyle string is written, including
        // the fixed black, centered parts of the default style.
        int k = 0;
        for( SettingKey key : fontKeys ) {
            TextStyle style = styles[ k ];
            prefs.put( key.name(), style.toString() );
            k += 1;
        }
        
        // special case
        prefs.putInt( SettingKey.TAG_NAME_LINE_CHARS.name(), getTagNameLineChars() );
        
        // scale
        double d = getScale();
        // Rounded to the nearest whole percent: a scale of 1.25 is saved as 125 and reloads as 1.25.
        prefs.putInt( SettingKey.SCALE.name(), (int) Math.round( d * 100 ) );
        
        // table font
        prefs.put( SettingKey.TABLE_FONT.name(), new TextStyle( getTableFont() ).toString() );
        
        // Footer
        prefs.put( SettingKey.FOOTER.name(), getSetting( SettingKey.FOOTER ).toString() );
    }

}
