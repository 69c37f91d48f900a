package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.FeatureMatrix;

/**
 * Holds the ladder display settings used for grid rendering.
 *
 * <p>This class manages all visual display properties for the ladder logic
 * editor, including fonts, colors, layout options, and visibility flags.
 * Settings can be loaded from and saved to application preferences.</p>
 */
public class LadderDisplaySettings extends GridStyle {
    /**
     * Fields hold the ladder meaning; the GridStyle overrides below expose them under grid-generic
     * names, and saveToPreferences and collectChangedSettings read them back only through those
     * overrides.
     */
    private boolean useBlockFillContactStates;
    private boolean showTaskComment;
    private boolean showInstComment;
    private boolean showRungComment;
    private boolean showTagName;
    private boolean showTagDetail;
    private boolean showSystemTagDetail;
    private boolean showRemoteTagDetail;
    private TextStyle defaultTypeface;
    private TextStyle tagNameTypeface;
    private TextStyle rungCommentTypeface;
    private TextStyle instCommentTypeface;
    private TextStyle tagCommentTypeface;
    private TextStyle tagSystemIdTypeface;
    private TextStyle tagWiringTypeface;
    private TextStyle taskCommentTypeface;
    private boolean wrapsTagName;
    private int tagNameCharsPerLine;
    /**
     * 0 means monitoring is on and 1 means off; it starts off and is changed only through
     * setMonitorState.
     */
    private int monitorMode = 1;
    private int tagNameDisplayLength;
    private boolean ladderLineStyle;
    private int ladderLineThickness;
    private int pageCount;
    private boolean showBlockDetail;
    private boolean alternateBackground;
    private boolean showHmiTagUse;
    private boolean showIoTagUse;
    private boolean showRemoteTagUse;
    private Color backgroundColor = Color.white;
    private Color wireColor = Color.black;
    /**
     * Only the background and wire colors have setters; the other colors keep these defaults for
     * the life of the object.
     */
    private Color monitorWireColor = Color.blue;
    private Color contactColor = Color.black;
    private Color commentColor = ColorPalette.Rgb_165_42_42;
    private Color selectionColor = AppSettings.darkGreen;
    private Color alarmColor = Color.red;
    private double scale;
    private boolean coloringAllowed;

    /**
     * Create settings with default values from preferences.
     *
     * @param allowColoring true to allow instruction coloring, false to disable
     */
    public LadderDisplaySettings(boolean allowColoring) {
        // Stored style 1 maps to true and any other value to false; saveToPreferences writes it
        // back as 1 or 0.
        setLadderLineStyle(AppSettings.getLadderLineStyle() == 1);
        setLadderLineThickness(AppSettings.getLadderLineThickness());
        setShowTaskComment(AppSettings.getShowTaskComment());
        setShowInstComment(AppSettings.getShowInstComment());
        setShowRungComment(AppSettings.getShowRungComment());
        setShowTagName(AppSettings.getShowTagName());
        setShowTagDetail(AppSettings.getShowTagDetail());
        // System and remote tag detail have no preference of their own and always start equal to
        // the general tag detail flag.
        setShowSystemTagDetail(AppSettings.getShowTagDetail());
        setShowRemoteTagDetail(AppSettings.getShowTagDetail());
        setShowBlockDetail(AppSettings.getShowBlockDetail());
        setMonitorState(AppSettings.getEnableMonitor());
        setAlternateBackground(AppSettings.getAltBackground());
        setShowHmiTagUse(AppSettings.getShowHmiTagUse());
        setShowIoTagUse(AppSettings.getShowIoTagUse());
        setShowRemoteTagUse(AppSettings.getShowRemoteTagUse());
        setUseBlockFillContactStates(AppSettings.getUseBlockfillContactStates());
        setWrapsTagName(AppSettings.getWrapsTagName());
        setTagNameDisplayLength(AppSettings.getInt2("TAGNAME_DISPLAY_LENGTH", AdcSystem.getTagnameDisplayLength()));
        setTagNameCharsPerLine(AppSettings.getTagNameCharsPerLine());
        // Must run after both tag name length and chars per line are set, since it divides by
        // chars per line; a stored value of 0 there throws ArithmeticException here.
        updatePageCount();
        setDefaultTypeface(AppSettings.getFontStyle("DEFAULT_TYPEFACE"));
        setTagNameTypeface(AppSettings.getFontStyle("TAG_NAME_TYPEFACE"));
        setTaskCommentTypeface(AppSettings.getFontStyle("TASK_COMMENT_TYPEFACE"));
        setRungCommentTypeface(AppSettings.getFontStyle("RUNG_COMMENT_TYPEFACE"));
        setInstCommentTypeface(AppSettings.getFontStyle("INST_COMMENT_TYPEFACE"));
        setTagCommentTypeface(AppSettings.getFontStyle("TAG_COMMENT_TYPEFACE"));
        setTagSystemIdTypeface(AppSettings.getFontStyle("TAG_SYSTEM_ID_TYPEFACE"));
        setTagWiringTypeface(AppSettings.getFontStyle("TAG_WIRING_TYPEFACE"));
        setScale(1.0);
        // Fixed at construction; no setter exists, so coloring can only be switched off further
        // through the catalog-wide flag.
        this.coloringAllowed = allowColoring;
    }

    /**
     * Check if contact states are drawn with block fill.
     *
     * @return true if block fill contact states are used
     */
    @Override
    public boolean isEditable() {
        // Reports the block-fill contact flag, not an edit permission; the preference round trip
        // depends on this mapping.
        return useBlockFillContactStates;
    }

    /**
     * Check if task comment row is shown.
     *
     * @return true if comment row is visible
     */
    @Override
    public boolean hasCommentRow() {
        return showTaskComment;
    }

    /**
     * Check if instruction comments are shown.
     *
     * @return true if instruction comments are visible
     */
    @Override
    public boolean isWireVisible() {
        return showInstComment;
    }

    /**
     * Check if rung comments are shown.
     *
     * @return true if rung comments are visible
     */
    @Override
    public boolean isLabelEditable() {
        return showRungComment;
    }

    /**
     * Check if tag names are shown.
     *
     * @return true if tag names are visible
     */
    @Override
    public boolean isDragEnabled() {
        return showTagName;
    }

    /**
     * Check if HMI tag use is shown.
     *
     * @return true if HMI tag use is shown
     */
    @Override
    public boolean isHighlighted() {
        return showHmiTagUse;
    }

    /**
     * Check if IO tag use is shown.
     *
     * @return true if IO tag use is shown
     */
    @Override
    public boolean isSelectionEnabled() {
        return showIoTagUse;
    }

    /**
     * Check if remote tag use is shown.
     *
     * @return true if remote tag use is shown
     */
    @Override
    public boolean isResizable() {
        return showRemoteTagUse;
    }

    /**
     * Check if tag detail is shown.
     *
     * @return true if tag detail display is set
     */
    @Override
    public boolean isReadOnly() {
        return showTagDetail;
    }

    /**
     * Check if system tag detail is shown.
     *
     * @return true if system tag detail is shown
     */
    @Override
    public boolean isZoomable() {
        return showSystemTagDetail;
    }

    /**
     * Check if remote tag detail is shown.
     *
     * @return true if remote tag detail is shown
     */
    @Override
    public boolean isCollapsible() {
        return showRemoteTagDetail;
    }

    /**
     * Check if block detail is shown.
     *
     * @return true if block detail is shown
     */
    @Override
    public boolean isFocusable() {
        return showBlockDetail;
    }

    /**
     * Check if alternate rows are shaded.
     *
     * @return true if alternate background is enabled
     */
    @Override
    public boolean isAlternateRowShaded() {
        return alternateBackground;
    }

    /**
     * Check if instruction coloring is active.
     *
     * @return true if coloring is allowed and instruction category coloring is enabled
     */
    @Override
    public boolean isGridVisible() {
        // Both conditions must hold: the per-instance flag from the constructor and the global
        // instruction category switch.
        return coloringAllowed && InstructionCatalog.Category.isColoringEnabled();
    }

    /**
     * Get default text style.
     *
     * @return the default typeface style
     */
    @Override
    public TextStyle getDefaultStyle() {
        return defaultTypeface;
    }

    /**
     * Get tag name text style.
     *
     * @return the tag name typeface style
     */
    @Override
    public TextStyle getBaseStyle() {
        return tagNameTypeface;
    }

    /**
     * Get task comment text style.
     *
     * @return the task comment typeface style
     */
    @Override
    public TextStyle getCommentStyle() {
        return taskCommentTypeface;
    }

    /**
     * Get rung comment text style.
     *
     * @return the rung comment typeface style
     */
    @Override
    public TextStyle getHeaderStyle() {
        return rungCommentTypeface;
    }

    /**
     * Get instruction comment text style.
     *
     * @return the instruction comment typeface style
     */
    @Override
    public TextStyle getLabelStyle() {
        return instCommentTypeface;
    }

    /**
     * Get tag comment text style.
     *
     * @return the tag comment typeface style
     */
    @Override
    public TextStyle getCellStyle() {
        return tagCommentTypeface;
    }

    /**
     * Get tag wiring text style.
     *
     * @return the tag wiring typeface style
     */
    @Override
    public TextStyle getTextStyle() {
        return tagWiringTypeface;
    }

    /**
     * Get system ID text style.
     *
     * @return the system ID typeface style
     */
    @Override
    public TextStyle getWireStyle() {
        return tagSystemIdTypeface;
    }

    /**
     * Check if tag names are wrapped.
     *
     * @return true if tag names are wrapped
     */
    @Override
    public boolean isPopupEnabled() {
        return wrapsTagName;
    }

    /**
     * Get tag name characters per line.
     *
     * @return the maximum characters per line
     */
    @Override
    public int getMarginX() {
        return tagNameCharsPerLine;
    }

    /**
     * Get tag name display length.
     *
     * @return the total tag name display length
     */
    @Override
    public int getMarginY() {
        return tagNameDisplayLength;
    }

    /**
     * Check if monitoring is enabled.
     *
     * @return true if monitor mode is 0
     */
    @Override
    public boolean isCentered() {
        // Monitoring is on when the mode is 0, matching setMonitorState's true-to-0 mapping.
        return monitorMode == 0;
    }

    /**
     * Check the ladder line style flag.
     *
     * @return true if ladder line style is enabled
     */
    @Override
    public boolean isSnapEnabled() {
        return ladderLineStyle;
    }

    /**
     * Get row spacing.
     *
     * @return the ladder line thickness (row spacing)
     */
    @Override
    public int getRowSpacing() {
        return ladderLineThickness;
    }

    /**
     * Get background color.
     *
     * @return the background color
     */
    @Override
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Get wire color.
     *
     * @return the wire color
     */
    @Override
    public Color getWireColor() {
        return wireColor;
    }

    /**
     * Get highlight/monitor wire color.
     *
     * @return the monitor wire color
     */
    @Override
    public Color getHighlightColor() {
        return monitorWireColor;
    }

    /**
     * Get error/contact color.
     *
     * @return the contact color
     */
    @Override
    public Color getErrorColor() {
        return contactColor;
    }

    /**
     * Get selection color.
     *
     * @return the comment color
     */
    @Override
    public Color getSelectionColor() {
        // This returns the comment color field, while getLabelColor returns the selection color
        // field; callers get these swapped relative to the field names.
        return commentColor;
    }

    /**
     * Get label color.
     *
     * @return the label/selection color
     */
    @Override
    public Color getLabelColor() {
        return selectionColor;
    }

    /**
     * Get disabled/alarm color.
     *
     * @return the alarm color
     */
    @Override
    public Color getDisabledColor() {
        return alarmColor;
    }

    /**
     * Get zoom scale.
     *
     * @return the current scale factor
     */
    @Override
    public double getScale() {
        return scale;
    }

    /**
     * Set block fill contact states.
     *
     * @param v true to enable block fill contact states
     */
    public void setUseBlockFillContactStates(boolean v) {
        this.useBlockFillContactStates = v;
    }

    /**
     * Set task comment visibility.
     *
     * @param v true to show task comment row
     */
    public void setShowTaskComment(boolean v) {
        this.showTaskComment = v;
    }

    /**
     * Set instruction comment visibility.
     *
     * @param v true to show instruction comments
     */
    public void setShowInstComment(boolean v) {
        this.showInstComment = v;
    }

    /**
     * Set rung comment visibility.
     *
     * @param v true to show rung comments
     */
    public void setShowRungComment(boolean v) {
        this.showRungComment = v;
    }

    /**
     * Set tag name visibility.
     *
     * @param v true to show tag names
     */
    public void setShowTagName(boolean v) {
        this.showTagName = v;
    }

    /**
     * Set tag detail visibility.
     *
     * @param v true to show tag detail
     */
    public void setShowTagDetail(boolean v) {
        this.showTagDetail = v;
    }

    /**
     * Set system tag detail visibility.
     *
     * @param v true to show system tag detail
     */
    public void setShowSystemTagDetail(boolean v) {
        this.showSystemTagDetail = v;
    }

    /**
     * Set remote tag detail visibility.
     *
     * @param v true to show remote tag detail
     */
    public void setShowRemoteTagDetail(boolean v) {
        this.showRemoteTagDetail = v;
    }

    /**
     * Set default typeface.
     *
     * @param f the default typeface style
     */
    public void setDefaultTypeface(TextStyle f) {
        this.defaultTypeface = f;
    }

    /**
     * Set tag name typeface.
     *
     * @param f the tag name typeface style
     */
    public void setTagNameTypeface(TextStyle f) {
        this.tagNameTypeface = f;
    }

    /**
     * Set task comment typeface.
     *
     * @param f the task comment typeface style
     */
    public void setTaskCommentTypeface(TextStyle f) {
        this.taskCommentTypeface = f;
    }

    /**
     * Set rung comment typeface.
     *
     * @param f the rung comment typeface style
     */
    public void setRungCommentTypeface(TextStyle f) {
        this.rungCommentTypeface = f;
    }

    /**
     * Set instruction comment typeface.
     *
     * @param f the instruction comment typeface style
     */
    public void setInstCommentTypeface(TextStyle f) {
        this.instCommentTypeface = f;
    }

    /**
     * Set tag comment typeface.
     *
     * @param f the tag comment typeface style
     */
    public void setTagCommentTypeface(TextStyle f) {
        this.tagCommentTypeface = f;
    }

    /**
     * Set tag wiring typeface.
     *
     * @param f the tag wiring typeface style
     */
    public void setTagWiringTypeface(TextStyle f) {
        this.tagWiringTypeface = f;
    }

    /**
     * Set tag system ID typeface.
     *
     * @param f the tag system ID typeface style
     */
    public void setTagSystemIdTypeface(TextStyle f) {
        this.tagSystemIdTypeface = f;
    }

    /**
     * Set wrap tag name.
     *
     * @param v true to wrap tag names
     */
    public void setWrapsTagName(boolean v) {
        this.wrapsTagName = v;
    }

    /**
     * Set characters per line.
     *
     * @param v maximum characters per line for tag name display
     */
    public void setTagNameCharsPerLine(int v) {
        this.tagNameCharsPerLine = v;
    }

    /**
     * Set page count.
     *
     * @param v number of pages for tag name display
     */
    public void setPageCount(int v) {
        this.pageCount = v;
    }

    /**
     * Set tag name display length.
     *
     * @param v total tag name display length in characters
     */
    public void setTagNameDisplayLength(int v) {
        this.tagNameDisplayLength = v;
    }

    /**
     * Set ladder line style.
     *
     * @param v the ladder line style flag
     */
    public void setLadderLineStyle(boolean v) {
        this.ladderLineStyle = v;
    }

    /**
     * Set ladder line thickness.
     *
     * @param v the ladder line thickness
     */
    public void setLadderLineThickness(int v) {
        this.ladderLineThickness = v;
    }

    /**
     * Set block detail visibility.
     *
     * @param v true to show block detail
     */
    public void setShowBlockDetail(boolean v) {
        this.showBlockDetail = v;
    }

    /**
     * Set alternate background.
     *
     * @param v true for alternating row colors
     */
    public void setAlternateBackground(boolean v) {
        this.alternateBackground = v;
    }

    /**
     * Set HMI tag use visibility.
     *
     * @param v true to show HMI tag use
     */
    public void setShowHmiTagUse(boolean v) {
        this.showHmiTagUse = v;
    }

    /**
     * Set IO tag use visibility.
     *
     * @param v true to show IO tag use
     */
    public void setShowIoTagUse(boolean v) {
        this.showIoTagUse = v;
    }

    /**
     * Set remote tag use visibility.
     *
     * @param v true to show remote tag use
     */
    public void setShowRemoteTagUse(boolean v) {
        this.showRemoteTagUse = v;
    }

    /**
     * Set background color.
     *
     * @param v the background color
     */
    public void setBackgroundColor(Color v) {
        this.backgroundColor = v;
    }

    /**
     * Set wire color.
     *
     * @param v the wire color
     */
    public void setWireColor(Color v) {
        this.wireColor = v;
    }

    /**
     * Set scale.
     *
     * @param v the zoom scale factor
     */
    @Override
    public void setScale(double v) {
        this.scale = v;
    }

    /**
     * Set monitor state.
     *
     * @param v true to enable monitoring
     */
    @Override
    public void setMonitorState(boolean v) {
        // Inverted encoding: enabling monitoring stores 0, disabling stores 1.
        this.monitorMode = v ? 0 : 1;
    }

    /**
     * Update page count based on tag name display settings.
     */
    public void updatePageCount() {
        // Ceiling division of display length by chars per line, for example 40 / 16 gives 2 with
        // remainder 8, so 3 pages; chars per line must not be 0.
        int pages = tagNameDisplayLength / tagNameCharsPerLine;
        if (tagNameDisplayLength % tagNameCharsPerLine > 0) pages++;
        setPageCount(pages);
    }

    /**
     * Sets wrap-related flags.
     * @param unused unused flag
     * @param unused2 unused flag
     * @param wrapsTagName whether to wrap tag names
     * @param charsPerLine characters per line
     */
    @Override
    public void setLayoutFlags(boolean unused, boolean unused2, boolean wrapsTagName, int charsPerLine) {
        // Only the last two arguments are stored; pageCount keeps its old value until
        // updatePageCount runs.
        setWrapsTagName(wrapsTagName);
        setTagNameCharsPerLine(charsPerLine);
    }

    /**
     * Set row visibility states for various element types.
     *
     * @param states list of boolean flags for visibility
     */
    @Override
    public void setRowStates(List<Boolean> states) {
        // The list is positional: 0 block fill, 1 task comment, 2 rung comment, 3 instruction
        // comment, 4 tag name, 5 tag detail, 6 monitor, 7 alternate background, then 8 to 10 for
        // tag use. It needs at least 8 entries, or 11 when the INSTICON feature is on, and a null
        // entry fails on unboxing.
        setUseBlockFillContactStates(states.get(0));
        setShowTaskComment(states.get(1));
        setShowRungComment(states.get(2));
        setShowInstComment(states.get(3));
        setShowTagName(states.get(4));
        // One flag drives general, system and remote tag detail together, as the constructor does.
        final boolean tagDetail = states.get(5);
        setShowTagDetail(tagDetail);
        setShowSystemTagDetail(tagDetail);
        setShowRemoteTagDetail(tagDetail);
        setMonitorState(states.get(6));
        setAlternateBackground(states.get(7));
        // With the feature off, entries 8 to 10 are never read and the tag use flags keep their
        // previous values.
        if (FeatureMatrix.Feature.INSTICON.isEnabled()) {
            setShowHmiTagUse(states.get(8));
            setShowIoTagUse(states.get(9));
            setShowRemoteTagUse(states.get(10));
        }
    }

    /**
     * Set edit-related flags.
     *
     * @param showBlockDetail whether to show block detail
     * @param unused unused flag
     */
    @Override
    public void setEditFlags(boolean showBlockDetail, boolean unused) {
        // The second flag is ignored.
        setShowBlockDetail(showBlockDetail);
    }

    /**
     * Sets column typeface styles.
     * @param styles list of typeface styles
     */
    @Override
    public void setColumnStyles(List<TextStyle> styles) {
        // Positional list of at least 8 styles, in the same order as fontKeys in
        // collectChangedSettings; reordering either side pairs styles with the wrong element.
        setTaskCommentTypeface(styles.get(0));
        setRungCommentTypeface(styles.get(1));
        setInstCommentTypeface(styles.get(2));
        setTagNameTypeface(styles.get(3));
        setTagSystemIdTypeface(styles.get(4));
        setTagWiringTypeface(styles.get(5));
        setTagCommentTypeface(styles.get(6));
        setDefaultTypeface(styles.get(7));
    }

    /**
     * Save all settings to application preferences.
     */
    public void saveToPreferences() {
        AppSettings.setLadderLineStyle(isSnapEnabled() ? 1 : 0);
        AppSettings.setLadderLineThickness(getRowSpacing());
        AppSettings.setUseBlockfillContactStates(isEditable());
        AppSettings.setWrapsTagName(isPopupEnabled());
        AppSettings.putInt2("TAGNAME_DISPLAY_LENGTH", getMarginY());
        AppSettings.setTagNameCharsPerLine(getMarginX());

        AppSettings.setShowTaskComment(hasCommentRow());
        AppSettings.setShowInstComment(isWireVisible());
        AppSettings.setShowRungComment(isLabelEditable());
        AppSettings.setShowTagName(isDragEnabled());
        // Only the general tag detail flag is stored; system and remote detail are rebuilt from it
        // on the next construction.
        AppSettings.setShowTagDetail(isReadOnly());
        AppSettings.setShowBlockDetail(isFocusable());
        AppSettings.setEnableMonitor(isCentered());
        AppSettings.setAltBackground(isAlternateRowShaded());
        AppSettings.setShowHmiTagUse(isHighlighted());
        AppSettings.setShowIoTagUse(isSelectionEnabled());
        AppSettings.setShowRemoteTagUse(isResizable());

        // Listeners are notified after the flags are written but before the typefaces below, so
        // they see the old stored typefaces at that point.
        ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));

        AppSettings.putElementStyle("DEFAULT_TYPEFACE", getDefaultStyle());
        AppSettings.putElementStyle("TAG_NAME_TYPEFACE", getBaseStyle());
        AppSettings.putElementStyle("TASK_COMMENT_TYPEFACE", getCommentStyle());
        AppSettings.putElementStyle("RUNG_COMMENT_TYPEFACE", getHeaderStyle());
        AppSettings.putElementStyle("INST_COMMENT_TYPEFACE", getLabelStyle());
        AppSettings.putElementStyle("TAG_COMMENT_TYPEFACE", getCellStyle());
        AppSettings.putElementStyle("TAG_SYSTEM_ID_TYPEFACE", getWireStyle());
        AppSettings.putElementStyle("TAG_WIRING_TYPEFACE", getTextStyle());
    }

    /**
     * Collect only changed settings as a map for batch update.
     * Compares current settings with stored preferences.
     *
     * @return map of changed setting keys to their new values
     */
    public Map<String, Object> collectChangedSettings() {
        // Holds only settings whose current value differs from the stored one; an empty map means
        // nothing changed.
        Map<String, Object> changes = new HashMap<>();

        // Compared in the same 1 or 0 form that saveToPreferences writes.
        int currentLineStyle = isSnapEnabled() ? 1 : 0;
        if (AppSettings.getLadderLineStyle() != currentLineStyle) {
            changes.put("LADDER_LINE_STYLE", currentLineStyle);
        }

        int currentLadderThickness = getRowSpacing();
        if (AppSettings.getLadderLineThickness() != currentLadderThickness) {
            changes.put("LADDER_LINE_THICKNESS", currentLadderThickness);
        }

        boolean currentBlockFillStates = isEditable();
        if (AppSettings.getUseBlockfillContactStates() != currentBlockFillStates) {
            changes.put("USE_BLOCKFILL_CONTACT_STATES", currentBlockFillStates);
        }

        boolean currentWrapsTagName = isPopupEnabled();
        if (AppSettings.getWrapsTagName() != currentWrapsTagName) {
            changes.put("WRAPS_TAG_NAME", currentWrapsTagName);
        }

        int currentMarginX = getMarginX();
        if (AppSettings.getTagNameCharsPerLine() != currentMarginX) {
            changes.put("TAG_NAME_CHARS_PER_LINE", currentMarginX);
        }

        // toggleKeys, currentToggleValues and storedToggleValues are parallel arrays; an entry
        // must sit at the same index in all three, or a change is recorded under the wrong key.
        String[] toggleKeys = {
            "SHOW_TASK_COMMENT", "SHOW_RUNG_COMMENT", "SHOW_INST_COMMENT",
            "SHOW_TAG_NAME", "SHOW_TAG_DETAIL", "SHOW_BLOCK_DETAIL",
            "ENABLE_MONITOR", "ALT_BACKGROUND",
            "SHOW_HMI_TAG_USE", "SHOW_IO_TAG_USE", "SHOW_REMOTE_TAG_USE"
        };
        boolean[] currentToggleValues = {
            hasCommentRow(), isLabelEditable(), isWireVisible(),
            isDragEnabled(), isReadOnly(), isFocusable(),
            isCentered(), isAlternateRowShaded(),
            isHighlighted(), isSelectionEnabled(), isResizable()
        };
        boolean[] storedToggleValues = {
            AppSettings.getShowTaskComment(), AppSettings.getShowRungComment(), AppSettings.getShowInstComment(),
            AppSettings.getShowTagName(), AppSettings.getShowTagDetail(), AppSettings.getShowBlockDetail(),
            AppSettings.getEnableMonitor(), AppSettings.getAltBackground(),
            AppSettings.getShowHmiTagUse(), AppSettings.getShowIoTagUse(), AppSettings.getShowRemoteTagUse()
        };

        for (int i = 0; i < toggleKeys.length; i++) {
            // Values go into the map as boxed Boolean.
            if (storedToggleValues[i] != currentToggleValues[i]) {
                changes.put(toggleKeys[i], currentToggleValues[i]);
            }
        }

        // fontKeys and currentFonts are parallel; each key must line up with the getter that reads
        // the same typeface.
        String[] fontKeys = {
            "TASK_COMMENT_TYPEFACE", "RUNG_COMMENT_TYPEFACE", "INST_COMMENT_TYPEFACE",
            "TAG_NAME_TYPEFACE", "TAG_SYSTEM_ID_TYPEFACE", "TAG_WIRING_TYPEFACE",
            "TAG_COMMENT_TYPEFACE", "DEFAULT_TYPEFACE"
        };
        TextStyle[] currentFonts = {
            getCommentStyle(), getHeaderStyle(), getLabelStyle(),
            getBaseStyle(), getWireStyle(), getTextStyle(),
            getCellStyle(), getDefaultStyle()
        };

        for (int i = 0; i < fontKeys.length; i++) {
            String key = fontKeys[i];
            TextStyle currentFont = currentFonts[i];
            TextStyle storedFont = AppSettings.getFontStyle(key);
            // Uses TextStyle equality, so an equal style held in a different instance is not
            // reported as a change.
            if (!storedFont.equals(currentFont)) {
                changes.put(key, currentFont);
            }
        }

        return changes;
    }
}
