/*
 * Builds a Swing settings panel for syntax styling, with two option check boxes on top and a
 * "Fonts" grid below that has one row per typeface group: a font list, a size list, a color swatch
 * button and a live sample label. Group definitions come from the static groups list, and one list
 * index selects the row, the slot in each per-row control array and the preference entry. The
 * constructor builds everything and loads current values from the buffered preferences, and apply
 * later writes back only the values that differ from what is stored.
 */
package com.renlalio.apps.pac.editor.stext;

import com.renlalio.apps.plaf.borg.ColorIcons;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.TextStyle;
import com.renlalio.apps.util.UiUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The panel must be constructed before apply or saveFonts is used, since those read the controls
 * that buildFontPanel places in the arrays.
 */
public class SyntaxStylePanel extends JPanel {

    // Layout constants
    static final Dimension swatchSize = new Dimension(24, 12);
    /**
     * Every group's default TextStyle uses this font, so the defaults differ only in color.
     */
    static final Font baseFont = new Font("Consolas", Font.PLAIN, 12);

    // Typefaces that appear on the font grid
    // - format is list of entries, each of which is: group name, tokens to use, entry pair in BufferedPreferences
    // - order in list is order in grid
    private static final Function<Class<? extends SyntaxStylePanel>, Map.Entry<String, Map.Entry<List<Integer>, Map.Entry<String, TextStyle>>>> commentsGroup =
            f -> Map.entry("Comments", Map.entry(List.of(
                        1,
                        2
                    ), Map.entry("ST_COMMENT_TYPEFACE", new TextStyle(baseFont, new Color(0, 150, 0)))));
    /**
     * Has the same shape as the comments group: a name, a token list, then a preference key paired
     * with a default style. The Function argument is not read, so applying it to any class gives
     * the same entry.
     */
    private static final Function<Class<? extends SyntaxStylePanel>, Map.Entry<String, Map.Entry<List<Integer>, Map.Entry<String, TextStyle>>>> keywordsGroup =
            f -> Map.entry("Keywords", Map.entry(List.of(
                        6,
                        7,
                        23,
                        9
                    ), Map.entry("ST_KEYWORD_TYPEFACE", new TextStyle(baseFont, Color.BLUE))));
    private static final Function<Class<? extends SyntaxStylePanel>, Map.Entry<String, Map.Entry<List<Integer>, Map.Entry<String, TextStyle>>>> constantsGroup =
            f -> Map.entry("Constants", Map.entry(List.of(
                    10,
                    11,
                    13
                ), Map.entry("ST_CONSTANT_TYPEFACE", new TextStyle(baseFont, new Color(150, 50, 50)))));
    private static final Function<Class<? extends SyntaxStylePanel>, Map.Entry<String, Map.Entry<List<Integer>, Map.Entry<String, TextStyle>>>> tagsGroup =
            f -> Map.entry("Tags", Map.entry(List.of(
                        20
                    ), Map.entry("ST_TAG_TYPEFACE", new TextStyle(baseFont, Color.BLACK))));
    private static final Function<Class<? extends SyntaxStylePanel>, Map.Entry<String, Map.Entry<List<Integer>, Map.Entry<String, TextStyle>>>> functionsGroup =
            f -> Map.entry("Functions", Map.entry(List.of(
                    8
                ), Map.entry("ST_FUNCTION_TYPEFACE", new TextStyle(baseFont, new Color(150, 0, 150)))));
    private static final Function<Class<? extends SyntaxStylePanel>, Map.Entry<String, Map.Entry<List<Integer>, Map.Entry<String, TextStyle>>>> othersGroup =
            f -> Map.entry("Others", Map.entry(List.of(
                    22,
                    16
                ), Map.entry("ST_TOKEN_TYPEFACE", new TextStyle(baseFont, Color.BLACK))));
    /**
     * Order here is the row order in the grid and the index used by every per-row array; for
     * example, index 0 applies commentsGroup and yields ("Comments", ([1, 2],
     * ("ST_COMMENT_TYPEFACE", green Consolas 12))).
     */
    static List<Function<Class<? extends SyntaxStylePanel>, Map.Entry<String, Map.Entry<List<Integer>, Map.Entry<String, TextStyle>>>>> groups = List.of(
            commentsGroup,
            keywordsGroup,
            constantsGroup,
            tagsGroup,
            functionsGroup,
            othersGroup
        );

    /**
     * Applies each group function to this class to produce the entries; a new list is built on
     * every call, so each caller gets freshly created default TextStyle objects.
     */
    public static List<Map.Entry<String, Map.Entry<List<Integer>, Map.Entry<String, TextStyle>>>> buildTypefaceGroups() {
        return groups.stream().map(groupFunc -> groupFunc.apply(SyntaxStylePanel.class)).toList();
    }

    /**
     * Field initialisers run in order, so this count is set before the four arrays below are sized
     * with it; with six groups, each array has six slots.
     */
    private int groupCount = getGroupCount();

    /**
     * Slots stay null until buildFontPanel creates that row's controls.
     */
    private JComboBox<?>[] fontCombos = new JComboBox[groupCount];

    private JComboBox<?>[] sizeCombos = new JComboBox[groupCount];

    private JButton[] colorButtons = new JButton[groupCount];

    private JLabel[] sampleLabels = new JLabel[groupCount];

    private JCheckBox taskCommentCheck = new JCheckBox("Task Comment");

    private JCheckBox alternatingShadeCheck = new JCheckBox("Alternating Line Shade");

    private JPanel optionsPanel = new JPanel();

    private JPanel fontsPanel = new JPanel(new GridBagLayout());

    /**
     * The font grid goes in the NORTH slot, so it keeps its preferred height instead of stretching
     * with the container.
     */
    public SyntaxStylePanel() {
        this.setLayout(new BorderLayout());
        add(buildFontPanel(), BorderLayout.NORTH);
    }

    /**
     * Each call adds another set of options and rows to the same optionsPanel and fontsPanel
     * fields and refills the control arrays, so it runs once, from the constructor.
     */
    JPanel buildFontPanel() {
        JPanel fontPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.WEST;

        // Top of the panel has general options
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
        fontPanel.add(optionsPanel, gbc);
        addOptionCheckBoxes(optionsPanel);

        // Put the Fonts grouping into its own panel
        fontsPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("Fonts"),
                BorderFactory.createEmptyBorder(0, 5, 0, 5)));
        // The inner grid uses its own constraints, giving every cell a 5-pixel left and bottom
        // inset; gridx and gridy are advanced by hand for each cell.
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.anchor = GridBagConstraints.WEST;
        gbc2.insets.left = 5;
        gbc2.insets.bottom = 5;

        // Each row has a group name
        // with (font, size, color) editable, and a sample rendered with the settings
        gbc2.gridy = 0;
        gbc2.gridx = 0;

        // Initialize combo boxes with current configuration
        AppSettings.BufferedPreferences prfs = getPreferences();
        var groups = getGroups();
        int groupCount = getGroupCount();

        // For row i the columns are 0 label, 1 font list, 2 size list, 3 color button and 4
        // sample.
        for (int i = 0; i < groupCount; i++) {
            var group = groups.get(i);
            final int groupIndex = i;
            final String groupName = group.getKey();

            fontsPanel.add(new JLabel(groupName), gbc2);
            gbc2.gridx++;
            // The font list takes 0.6 of the spare width and the sample 0.4, so widening the panel
            // grows only those two columns.
            gbc2.weightx = 0.6;
            gbc2.fill = GridBagConstraints.HORIZONTAL;
            fontsPanel.add(fontCombos[i] = new JComboBox<>(UiUtils.getFontNames().toArray(new String[0])), gbc2);
            fontCombos[i].setName(groupName + " Font");
            // The listeners capture groupIndex, a final copy of i, so each row refreshes only its
            // own sample.
            fontCombos[i].addItemListener(e -> updateSample(groupIndex));
            gbc2.gridx++;
            gbc2.weightx = 0;
            gbc2.fill = GridBagConstraints.NONE;
            fontsPanel.add(sizeCombos[i] = new JComboBox<>(UiUtils.getFontSizes().toArray(new Integer[0])), gbc2);
            sizeCombos[i].setName(groupName + " Size");
            sizeCombos[i].addItemListener(e -> updateSample(groupIndex));
            gbc2.gridx++;
            // The button starts with a black swatch. The stored color is later set into this same
            // icon object, and chooseColor and saveFonts read the color back from it.
            fontsPanel.add(colorButtons[i] = new JButton(new ColorIcons.SwatchIcon(Color.black, swatchSize)), gbc2);
            colorButtons[i].setName(groupName + " Color");
            colorButtons[i].addActionListener(e -> chooseColor(colorButtons[groupIndex], () -> updateSample(groupIndex)));
            colorButtons[i].setFocusable(false);
            colorButtons[i].setMargin(new Insets(2, 2, 2, 2));
            gbc2.gridx++;
            gbc2.weightx = 0.4;
            gbc2.fill = GridBagConstraints.BOTH;
            gbc2.ipadx = 30;
            fontsPanel.add(sampleLabels[i] = new JLabel("Sample"), gbc2);
            sampleLabels[i].setName(groupName + " Sample");
            // Weight, fill and padding are reset after the sample cell so the next row's label
            // starts with plain constraints.
            gbc2.ipadx = 0;
            gbc2.weightx = 0;
            gbc2.fill = GridBagConstraints.NONE;
            sampleLabels[i].setHorizontalAlignment(SwingConstants.CENTER);
            sampleLabels[i].setOpaque(true);
            sampleLabels[i].setBackground(Color.WHITE);

            gbc2.gridx = 0;
            gbc2.gridy++;

            var combine = group.getValue().getValue();
            var combinePrfEntry = combine.getKey();
            // Reads the stored style under the group's preference key, passing the group's default
            // TextStyle along with it.
            var style = prfs.getTextStyle(combinePrfEntry, combine.getValue());
            // Selecting a different item fires the item listeners, which call updateSample. Swing
            // ignores a value that is absent from a non-editable list, so the first entry then
            // stays selected.
            fontCombos[i].setSelectedItem(style.font.getFontName());
            sizeCombos[i].setSelectedItem(style.font.getSize());
            ((ColorIcons.SwatchIcon) colorButtons[i].getIcon()).setColor(style.color);
            // Needed because no item event fires when the stored value equals the entry already
            // selected, and the color change above fires no listener at all.
            updateSample(i);
        }

        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        fontPanel.add(fontsPanel, gbc);
        return fontPanel;
    }

    /**
     * Shows the color chooser seeded with the swatch's current color. JColorChooser returns null
     * on cancel, and then neither the swatch nor the sample changes.
     */
    void chooseColor(JButton b, Runnable onChangeAction) {
        ColorIcons.SwatchIcon icon = (ColorIcons.SwatchIcon) b.getIcon();
        Color c = JColorChooser.showDialog(this, "Chooser Color", icon.getColor());
        if (c != null) {
            icon.setColor(c);
            if (onChangeAction != null) {
                onChangeAction.run();
            }
        }
    }

    //
    // Group for cells
    // - group name and tokens to use
    //
    int getGroupCount() {
        // Counts the static group definitions; it is called during field initialisation, before
        // the constructor body runs.
        return groups.size();
    }

    /**
     * Rebuilds the entries on each call, so buildFontPanel and saveFonts each work on their own
     * copies, always in the order of groups.
     */
    List<Map.Entry<String, Map.Entry<List<Integer>, Map.Entry<String, TextStyle>>>> getGroups() {
        return buildTypefaceGroups();
    }

    public JPanel getOptionsPanel() {
        return this.optionsPanel;
    }

    public JPanel getFontsPanel() {
        return this.fontsPanel;
    }

    //
    // Implementation
    //
    void addOptionCheckBoxes(JPanel panel) {
        // Sets each box from its stored boolean, or unchecked when the key has no value; these
        // keys match the ones saveFonts passes to saveCheckBoxes.
        AppSettings.BufferedPreferences prfs = getPreferences();
        panel.add(this.taskCommentCheck);
        this.taskCommentCheck.setSelected(prfs.getBoolean("ST_TASK_COMMENT", false));
        panel.add(this.alternatingShadeCheck);
        this.alternatingShadeCheck.setSelected(prfs.getBoolean("ST_ALT_LINE_SHADE", false));
    }

    /**
     * All reads and writes in this panel go through the print-scope preferences, cast to the
     * buffered type so getTextStyle is available.
     */
    AppSettings.BufferedPreferences getPreferences() {
        return (AppSettings.BufferedPreferences) AppSettings.getPreferences(AppSettings.PrefScope.print);
    }

    private void updateSample(int groupIndex) {
        String fontName = (String) this.fontCombos[groupIndex].getSelectedItem();
        // Unboxes the selected item, which comes from the Integer array built from
        // WindowUtil.getFontSizes.
        int fontSize = (int) this.sizeCombos[groupIndex].getSelectedItem();
        this.sampleLabels[groupIndex].setFont(new Font(fontName, Font.PLAIN, fontSize));
        JButton b = this.colorButtons[groupIndex];
        // Falls back to black when the row's button slot is still null.
        Color fontColor = b != null ? ((ColorIcons.SwatchIcon) b.getIcon()).getColor() : Color.black;
        this.sampleLabels[groupIndex].setForeground(fontColor);
    }

    /**
     * Returns true if any check box or any group style differs from what is stored, and writes
     * only the changed entries.
     */
    boolean saveFonts() {
        // Check boxes
        boolean dirty = saveCheckBoxes(Map.of("ST_ALT_LINE_SHADE", this.alternatingShadeCheck,
                "ST_TASK_COMMENT", this.taskCommentCheck),
            false);
        // Fonts and colors
        AppSettings.BufferedPreferences prfs = getPreferences();
        var groups = getGroups();
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            // Builds the style the row's controls currently show, from the selected font name, the
            // selected size and the swatch color.
            TextStyle ts = new TextStyle((String) this.fontCombos[i].getSelectedItem(),
                    (int) this.sizeCombos[i].getSelectedItem(),
                    ((ColorIcons.SwatchIcon) this.colorButtons[i].getIcon()).getColor());
            var entryForCombine = groups.get(i).getValue().getValue();
            String prefEntry = entryForCombine.getKey();
            TextStyle existing = prfs.getTextStyle(prefEntry, entryForCombine.getValue());
            // Writes only when the stored style and the shown style are not equal, saving the
            // style's string form under the group's key; dirty then records that at least one
            // entry changed.
            if (!existing.equals(ts)) {
                prfs.put(prefEntry, ts.toString());
                dirty = true;
            }
        }
        return dirty;
    }

    /**
     * The dirty result of saveFonts is discarded here.
     */
    public void apply() {
        saveFonts();
    }

    //
    // Stores changed check box states; returns true if any changed
    //
    boolean saveCheckBoxes(Map<String, JCheckBox> boxes, boolean accessdefault) {
        // For each key, compares the box state with the stored boolean and writes only mismatches,
        // using accessdefault when the key has no value; with accessdefault false, a checked box
        // that has no stored value is written as true and makes the result true.
        boolean dirty = false;
        Preferences prfs = getPreferences();
        for (var k : boxes.entrySet()) {
            String key = k.getKey();
            boolean state = k.getValue().isSelected();
            if (state != prfs.getBoolean(key, accessdefault)) {
                prfs.putBoolean(key, state);
                dirty = true;
            }
        }
        return dirty;
    }

}
