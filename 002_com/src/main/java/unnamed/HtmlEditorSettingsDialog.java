/*
 * Builds a modal dialog for the HMI editor's view options, fills it from AppSettings and writes
 * the user's changes back as a single undoable edit. The options are the grid, ruler, snap, page
 * tab placement, selection colour and boundary colour. The constructor runs initComponents to
 * create and lay out the option controls, adds the OK, Apply and Cancel row, then calls
 * loadSettings to copy the stored values into the controls. The two colour buttons only change
 * their swatch backgrounds, which hold the pending colours until they are applied. OK and Apply
 * both go through applyWithUndo, which pairs each stored value with its control's value and hands
 * apply and restore steps to EditManager.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.undo.Toggle;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.jidesoft.swing.JideComboBox;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class HtmlEditorSettingsDialog extends BaseDialog {
    /**
     * Preset choices for the grid point colour combo. findColorOption returns these same instances
     * when a stored colour matches one. Color.equals compares the RGB and alpha value, so a stored
     * new Color(0, 200, 0) selects the Green entry.
     */
    private static final ColorOption[] COLOR_OPTIONS = new ColorOption[]{new ColorOption(Color.BLACK, "Black"), new ColorOption(Color.BLUE, "Blue"), new ColorOption(Color.RED, "Red"), new ColorOption(new Color(0, 200, 0), "Green")};
    /**
     * Opacity presets stored as whole percentages. The int value is what
     * AppSettings.setGridOpacity receives; the label is only shown in the combo.
     */
    private static final ValueOption[] OPACITY_OPTIONS = new ValueOption[]{new ValueOption(10, "10%"), new ValueOption(20, "20%"), new ValueOption(50, "50%"), new ValueOption(100, "100%")};
    private static final ValueOption[] SIZE_OPTIONS = new ValueOption[]{new ValueOption(1, "X-Small"), new ValueOption(2, "Small"), new ValueOption(3, "Medium"), new ValueOption(4, "Large")};
    /**
     * Holds the Editor View panel above the button row, and is the only child the constructor's
     * root layout places on the content pane.
     */
    private JPanel contentPanel = new JPanel();
    private JLabel tagLabel;
    private JLabel widthLabel;
    private JCheckBox bgColorActionCheckBox;
    /**
     * Drives the snap-to-grid setting; initComponents labels it Snap to Grid, and applyWithUndo
     * reads it for snapToGridToggle.
     */
    private JCheckBox hrefActionCheckBox;
    private JCheckBox valueActionCheckBox;
    private JCheckBox showGridCheckBox;
    /**
     * Holds the grid style names as Strings; the selected String is passed to
     * AppSettings.setGridStyle.
     */
    private JideComboBox widthUnitsComboBox;
    private JideComboBox srcActionCheckBox;
    /**
     * Holds the grid sizes as Strings. loadSettings turns the stored int into text, and
     * applyWithUndo parses the selection back with Integer.valueOf, so "32" becomes 32.
     */
    private JideComboBox widthTypeComboBox;
    private JideComboBox classComboBox;
    private JideComboBox idComboBox;
    /**
     * Holds COLOR_OPTIONS and supplies the grid point colour; applyWithUndo casts its selection to
     * ColorOption.
     */
    private JideComboBox mouseActionComboBox;
    private JideComboBox keyActionComboBox;
    private JideComboBox gridOpacityComboBox;
    private JideComboBox eventComboBox;
    private JideComboBox pageTabPlacementComboBox;
    private JCheckBox exportToMapCheckBox;
    private JCheckBox showRulerCheckBox;
    private JCheckBox showBoundaryCheckBox;
    private JButton selectionColorButton;
    private JButton cancelButton;
    private JButton applyButton;
    private JButton okButton;
    private JPanel mainPanel;
    /**
     * Its background is the pending selection colour. It is set from AppSettings once in
     * initComponents, changed by the colour chooser and read by applyWithUndo; loadSettings does
     * not reset it.
     */
    private JPanel selectionColorSwatch;
    private JLabel boundaryColorLabel;
    private JButton boundaryColorButton;
    /**
     * Its background is the pending boundary colour, handled the same way as selectionColorSwatch.
     */
    private JPanel boundaryColorSwatch;

    public HtmlEditorSettingsDialog() {
        super(UiUtils.mainFrame());
        // initComponents must run first because it creates mainPanel, which the content layout
        // below needs. loadSettings runs near the end so that every control it sets already
        // exists.
        initComponents();
        // pack at the end replaces this size with the layouts' preferred size, so only the 100,100
        // location remains until a caller moves the dialog.
        setBounds(100, 100, 315, 503);
        this.okButton = new JButton("OK");
        // OK records and performs the edit, then disposes. dispose runs only after applyWithUndo
        // has recorded the change.
        this.okButton.addActionListener(event -> applyWithUndo(() -> dispose()));
        makeDefaultButton(this.okButton);
        this.cancelButton = new JButton("Cancel");
        // Cancel closes without touching AppSettings, and control changes and pending swatch
        // colours are dropped. OpenSettingsAction builds a new dialog on each open.
        this.cancelButton.addActionListener(event -> dispose());
        bindCloseButton(this.cancelButton);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.applyButton = new JButton("Apply");
        this.applyButton.setVerticalAlignment(SwingConstants.TOP);
        // Apply records the same undoable edit but keeps the dialog open, then reloads the
        // controls from AppSettings so they show the values just stored.
        this.applyButton.addActionListener(event -> applyWithUndo(() -> loadSettings()));
        GroupLayout contentLayout = new GroupLayout(this.contentPanel);
        // -2 and -1 are GroupLayout.PREFERRED_SIZE and DEFAULT_SIZE, so (okButton, -2, 47, -2)
        // fixes OK at 47 pixels wide. The leading container gap, from 75 up to Short.MAX_VALUE,
        // absorbs spare width and pushes the three buttons to the right.
        contentLayout.setHorizontalGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(contentLayout.createSequentialGroup().addContainerGap(75, Short.MAX_VALUE)
                .addComponent(this.okButton, -2, 47, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.applyButton, -2, 59, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.cancelButton, -2, 65, -2).addGap(2)).addComponent(this.mainPanel, GroupLayout.Alignment.LEADING, -1, 260, Short.MAX_VALUE));
        // mainPanel keeps its preferred height, and a stretchable gap of at least 30 pushes the
        // baseline-aligned button row to the bottom.
        contentLayout.setVerticalGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(contentLayout.createSequentialGroup().addComponent(this.mainPanel, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 30, Short.MAX_VALUE)
                .addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.cancelButton).addComponent(this.applyButton).addComponent(this.okButton))));
        this.contentPanel.setLayout(contentLayout);
        GroupLayout rootLayout = new GroupLayout(getContentPane());
        // Both root groups inset contentPanel by a 1-pixel gap at the left and top only, and let
        // it grow to fill the dialog.
        rootLayout.setHorizontalGroup(rootLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(rootLayout.createSequentialGroup().addGap(1).addComponent(this.contentPanel, -1, 270, Short.MAX_VALUE)));
        rootLayout.setVerticalGroup(rootLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(rootLayout.createSequentialGroup().addGap(1).addComponent(this.contentPanel, -1, 325, Short.MAX_VALUE)));
        getContentPane().setLayout(rootLayout);
        loadSettings();
        pack();
    }

    /**
     * Creates the controls and their models and lays out the Editor View panel. Most values set
     * here, such as Show Ruler starting selected, are defaults that the constructor's loadSettings
     * call overwrites. The two swatches and Show Boundary take their AppSettings values only here.
     */
    private void initComponents() {
        this.tagLabel = new JLabel();
        this.bgColorActionCheckBox = new JCheckBox();
        this.valueActionCheckBox = new JCheckBox();
        this.srcActionCheckBox = new JideComboBox();
        this.classComboBox = new JideComboBox();
        this.idComboBox = new JideComboBox();
        this.keyActionComboBox = new JideComboBox();
        this.eventComboBox = new JideComboBox();
        this.exportToMapCheckBox = new JCheckBox();
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        // Because the dialog is modal, setVisible(true) in OpenSettingsAction blocks until the
        // dialog is disposed.
        setModal(true);
        setTitle("HMI Editor Configuration");
        setIconImage(Toolkit.getDefaultToolkit().getImage(HtmlEditorSettingsDialog.class.getResource("/apps/images/htmleditor/settings.png")));
        this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        JLabel gridStyleLabel = new JLabel("Grid Style:");
        JLabel gridPointColorLabel = new JLabel("Grid Point Color:");
        JLabel gridOpacityLabel = new JLabel("Grid Opacity:");
        JLabel pageTabPlacementLabel = new JLabel("Page Tab Placement:");
        this.mainPanel = new JPanel();
        this.mainPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Editor View", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        this.widthLabel = new JLabel("Grid Size:");
        this.showGridCheckBox = new JCheckBox("Show Grid");
        this.widthUnitsComboBox = new JideComboBox();
        // Grid style names are plain Strings, so loadSettings selects the entry equal to whatever
        // AppSettings.getGridStyle returns.
        this.widthUnitsComboBox.setModel(new DefaultComboBoxModel(new String[]{"Dots", "Lines", "Dotted Lines"}));
        this.widthTypeComboBox = new JideComboBox();
        this.widthTypeComboBox.setModel(new DefaultComboBoxModel(new String[]{"8", "16", "32", "64"}));
        this.widthTypeComboBox.setName("");
        this.mouseActionComboBox = new JideComboBox();
        // The model holds the shared COLOR_OPTIONS instances, and the combo displays each entry's
        // toString, which is its label.
        this.mouseActionComboBox.setModel(new DefaultComboBoxModel(HtmlEditorSettingsDialog.COLOR_OPTIONS));
        this.gridOpacityComboBox = new JideComboBox();
        this.gridOpacityComboBox.setModel(new DefaultComboBoxModel(HtmlEditorSettingsDialog.OPACITY_OPTIONS));
        this.hrefActionCheckBox = new JCheckBox("Snap to Grid");
        this.pageTabPlacementComboBox = new JideComboBox();
        this.pageTabPlacementComboBox.setModel(new DefaultComboBoxModel(new String[]{"Left", "Right", "Bottom"}));
        this.showRulerCheckBox = new JCheckBox("Show Ruler");
        this.showRulerCheckBox.setSelected(true);
        this.selectionColorSwatch = new JPanel();
        this.selectionColorSwatch.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        // Read once here. Later changes come only from the chooser below, and applyWithUndo reads
        // this background back as the new selection colour.
        this.selectionColorSwatch.setBackground(AppSettings.getSelectionColor());
        this.selectionColorButton = new JButton();
        this.selectionColorButton.setMargin(new Insets(2, 2, 2, 2));
        this.selectionColorButton.setIconTextGap(0);
        this.selectionColorButton.setHorizontalTextPosition(SwingConstants.LEFT);
        this.selectionColorButton.setForeground(new Color(51, 51, 255));
        this.selectionColorButton.setFocusable(false);
        // The swatch panel is added as a child of the button, so it is drawn inside the button and
        // shows the pending colour.
        this.selectionColorButton.add(this.selectionColorSwatch);
        this.selectionColorButton.addActionListener(event -> {
            // Uses the one JColorChooser kept by HTMLEditorContent rather than a new one, and
            // hands it back after a pick.
            JColorChooser recentColorsPanel = HTMLEditorContent.getRecentColorsPanel();
            // The chooser starts from the swatch's pending selection color.
            recentColorsPanel.setColor(this.selectionColorSwatch.getBackground());
            // createDialog with the modal flag and null listeners just shows the chooser.
            // setVisible(true) returns only after the chooser closes, and its colour is then read
            // directly.
            JColorChooser.createDialog(HtmlEditorSettingsDialog.this, "Choose Color", true, recentColorsPanel, null, null).setVisible(true);
            // A non-null colour only updates the swatch. AppSettings changes later, when OK or
            // Apply builds selectionColorToggle from the swatch background.
            if (recentColorsPanel.getColor() != null) {
                this.selectionColorSwatch.setBackground(recentColorsPanel.getColor());
                HTMLEditorContent.setRecentColorsPanel(recentColorsPanel);
            }
        });
        JLabel selectionColorLabel = new JLabel("Selection Color:");
        this.boundaryColorLabel = new JLabel("Boundary Color:");
        this.boundaryColorSwatch = new JPanel();
        this.boundaryColorSwatch.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        this.boundaryColorSwatch.setBackground(AppSettings.getBoundaryColor());
        this.boundaryColorButton = new JButton();
        this.boundaryColorButton.setMargin(new Insets(2, 2, 2, 2));
        this.boundaryColorButton.setIconTextGap(0);
        this.boundaryColorButton.setHorizontalTextPosition(SwingConstants.LEFT);
        this.boundaryColorButton.setForeground(new Color(51, 51, 255));
        this.boundaryColorButton.setFocusable(false);
        this.boundaryColorButton.add(this.boundaryColorSwatch);
        this.boundaryColorButton.addActionListener(event -> {
            JColorChooser recentColorsPanel = HTMLEditorContent.getRecentColorsPanel();
            // Same flow as the selection colour button, but against the boundary swatch and
            // boundaryColorToggle.
            recentColorsPanel.setColor(this.boundaryColorSwatch.getBackground());
            JColorChooser.createDialog(HtmlEditorSettingsDialog.this, "Choose Color", true, recentColorsPanel, null, null).setVisible(true);
            if (recentColorsPanel.getColor() != null) {
                this.boundaryColorSwatch.setBackground(recentColorsPanel.getColor());
                HTMLEditorContent.setRecentColorsPanel(recentColorsPanel);
            }
        });
        this.showBoundaryCheckBox = new JCheckBox("Show Boundary");
        // Read once here; loadSettings never resets it.
        this.showBoundaryCheckBox.setSelected(AppSettings.getShowBoundary());
        this.showBoundaryCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Updates the boundary colour controls' enabled state right away, so they follow
                // the box before anything is applied.
                updateBoundaryControls();
            }
        });
        GroupLayout mainLayout = new GroupLayout(this.mainPanel);
        // Indents the four grid rows 21 pixels under Show Grid and places the boundary colour row
        // 27 pixels from the panel edge. Three of the four grid labels are fixed at 87 pixels and
        // every combo at 83.
        mainLayout.setHorizontalGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(mainLayout.createSequentialGroup().addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(mainLayout.createSequentialGroup().addContainerGap()
                        .addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.showGridCheckBox).addGroup(mainLayout.createSequentialGroup().addGap(21)
                                .addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(mainLayout.createSequentialGroup().addComponent(gridPointColorLabel, -2, 87, -2).addGap(3).addComponent(this.mouseActionComboBox, -2, 83, -2))
                                        .addGroup(mainLayout.createSequentialGroup().addComponent(this.widthLabel).addGap(45).addComponent(this.widthTypeComboBox, -2, 83, -2))
                                        .addGroup(mainLayout.createSequentialGroup().addComponent(gridStyleLabel, -2, 87, -2).addGap(3).addComponent(this.widthUnitsComboBox, -2, 83, -2))
                                        .addGroup(mainLayout.createSequentialGroup().addComponent(gridOpacityLabel, -2, 87, -2).addGap(3).addComponent(this.gridOpacityComboBox, -2, 83, -2))))
                        .addGroup(mainLayout.createSequentialGroup().addComponent(pageTabPlacementLabel).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.pageTabPlacementComboBox, -2, 83, -2))
                        .addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(this.showRulerCheckBox, GroupLayout.Alignment.LEADING, -1, -1, Short.MAX_VALUE).addComponent(this.hrefActionCheckBox, GroupLayout.Alignment.LEADING,
                                -1, 85, Short.MAX_VALUE))
                        .addGroup(mainLayout.createSequentialGroup().addComponent(selectionColorLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.selectionColorButton, -2, 35, -2))))
                        .addGroup(mainLayout.createSequentialGroup().addGap(27).addComponent(this.boundaryColorLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.boundaryColorButton, -2, 35, -2))
                        .addGroup(mainLayout.createSequentialGroup().addContainerGap().addComponent(this.showBoundaryCheckBox))).addContainerGap(44, 32767)));
        // Rows run top to bottom as Snap to Grid, ruler, grid, grid size, point colour, style,
        // opacity, tab placement, selection colour, Show Boundary and boundary colour, with each
        // label baseline-aligned to its combo.
        mainLayout.setVerticalGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(mainLayout.createSequentialGroup().addComponent(this.hrefActionCheckBox, -2, 20, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.showRulerCheckBox, -2, 20, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.showGridCheckBox, -2, 20, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.widthLabel).addComponent(this.widthTypeComboBox,
                        -2, 18, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(gridPointColorLabel).addComponent(this.mouseActionComboBox, -2, 18, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(gridStyleLabel).addComponent(this.widthUnitsComboBox, -2, 18, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(gridOpacityLabel).addComponent(this.gridOpacityComboBox, -2, 18, -2)).addGap(6).addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(pageTabPlacementLabel).addComponent(this.pageTabPlacementComboBox, -2, 18, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(selectionColorLabel, -1, -1, Short.MAX_VALUE).addComponent(this.selectionColorButton, -1, 20, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.showBoundaryCheckBox, -2, 23, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(this.boundaryColorLabel, -1, -1, Short.MAX_VALUE).addComponent(this.boundaryColorButton, -2, 20, -2)).addGap(13)));
        this.mainPanel.setLayout(mainLayout);
    }

    /**
     * Sets the enabled state of the boundary label, swatch and button from Show Boundary. It
     * changes enablement only, never the swatch colour or the stored setting.
     */
    private void updateBoundaryControls() {
        this.boundaryColorLabel.setEnabled(this.showBoundaryCheckBox.isSelected());
        this.boundaryColorSwatch.setEnabled(this.showBoundaryCheckBox.isSelected());
        this.boundaryColorButton.setEnabled(this.showBoundaryCheckBox.isSelected());
    }

    /**
     * Copies stored values into the controls that applyWithUndo reads, except the two swatches and
     * Show Boundary. It ends with updateBoundaryControls so the enabled state matches the box.
     */
    private void loadSettings() {
        // The size model holds Strings, so the int is turned into text first; a stored 16 selects
        // "16".
        this.widthTypeComboBox.setSelectedItem("" + AppSettings.getGridSize());
        this.widthUnitsComboBox.setSelectedItem(AppSettings.getGridStyle());
        // Opacity and point colour go through the find helpers because those combos hold option
        // objects rather than raw values; a stored 50 selects the shared "50%" entry.
        this.gridOpacityComboBox.setSelectedItem(findValueOption(AppSettings.getGridOpacity(), HtmlEditorSettingsDialog.OPACITY_OPTIONS));
        this.mouseActionComboBox.setSelectedItem(findColorOption(AppSettings.getGridPointColor()));
        this.showGridCheckBox.setSelected(AppSettings.getShowGrid());
        this.showRulerCheckBox.setSelected(AppSettings.getShowRuler());
        this.hrefActionCheckBox.setSelected(AppSettings.getSnapToGrid());
        // The stored int code is mapped back to the combo's text: 2 selects "Left", and any
        // unknown code selects "Bottom".
        this.pageTabPlacementComboBox.setSelectedItem(codeToPageTabPlacement(AppSettings.getEditorPagePlacement()));
        updateBoundaryControls();
    }

    /**
     * Scans the presets in order and returns the first one whose colour equals the argument, which
     * is the same instance the combo model holds. If none matches, it builds a new option labelled
     * with the colour's toString.
     */
    private HtmlEditorSettingsDialog.ColorOption findColorOption(Color color) {
        for (HtmlEditorSettingsDialog.ColorOption colorOption : HtmlEditorSettingsDialog.COLOR_OPTIONS) {
            if (colorOption.color.equals(color)) {
                return colorOption;
            }
        }
        return new HtmlEditorSettingsDialog.ColorOption(color, color.toString());
    }

    /**
     * Returns the first entry in options whose value equals value, or else a new option labelled
     * with the bare number. For example, 50 against OPACITY_OPTIONS gives the "50%" entry, while
     * 30 gives a new option labelled "30".
     */
    private HtmlEditorSettingsDialog.ValueOption findValueOption(int value, HtmlEditorSettingsDialog.ValueOption[] options) {
        for (HtmlEditorSettingsDialog.ValueOption valueOption : options) {
            if (valueOption.value == value) {
                return valueOption;
            }
        }
        return new HtmlEditorSettingsDialog.ValueOption(value, "" + value);
    }

    /**
     * Builds one Toggle per setting, records one edit with EditManager that can apply or restore
     * them all, then runs runnable (dispose for OK, loadSettings for Apply). The old values are
     * read here, before the apply step runs, so they are the pre-edit values that undo puts back.
     */
    private void applyWithUndo(Runnable runnable) {
        final HmiEditorWindow editor = HmiEditorWindow.getInstance();
        // Each setter writes AppSettings. Seven of the eleven also push the value to the editor
        // window; grid style, grid opacity and the two colours are only stored.
        final Toggle snapToGridToggle = new Toggle<>(AppSettings.getSnapToGrid(), this.hrefActionCheckBox.isSelected(), checked -> {
            AppSettings.setSnapToGrid(checked);
            editor.toggleSnapToGrid();
        });
        final Toggle showRulerToggle = new Toggle<>(AppSettings.getShowRuler(), this.showRulerCheckBox.isSelected(), checked -> {
            AppSettings.setShowRuler(checked);
            editor.toggleShowRuler();
        });
        final Toggle showGridToggle = new Toggle<>(AppSettings.getShowGrid(), this.showGridCheckBox.isSelected(), checked -> {
            AppSettings.setShowGrid(checked);
            editor.toggleShowGrid();
        });
        final Toggle gridStyleToggle = new Toggle<>(AppSettings.getGridStyle(), (String) this.widthUnitsComboBox.getSelectedItem(), style -> AppSettings.setGridStyle(style));
        // The size combo's String is parsed here, so "64" becomes 64.
        final Toggle gridSizeToggle = new Toggle<>(AppSettings.getGridSize(), Integer.valueOf((String) this.widthTypeComboBox.getSelectedItem()), size -> {
            AppSettings.setGridSize(size);
            editor.setGridSize(size);
        });
        // The combo holds ColorOption entries, so the selection is cast and its color field
        // becomes the new value.
        final Toggle gridColorToggle = new Toggle<>(AppSettings.getGridPointColor(), ((HtmlEditorSettingsDialog.ColorOption) this.mouseActionComboBox.getSelectedItem()).color, color -> {
            AppSettings.setGridPointColor(color);
            editor.setGridColor(color);
        });
        final Toggle gridOpacityToggle = new Toggle<>(AppSettings.getGridOpacity(), ((HtmlEditorSettingsDialog.ValueOption) this.gridOpacityComboBox.getSelectedItem()).value, opacity -> AppSettings.setGridOpacity(opacity));
        // The two colours come from the swatch backgrounds, which are the pending values set
        // through the chooser buttons.
        final Toggle selectionColorToggle = new Toggle<>(AppSettings.getSelectionColor(), this.selectionColorSwatch.getBackground(), color -> AppSettings.setSelectionColor(color));
        final Toggle boundaryColorToggle = new Toggle<>(AppSettings.getBoundaryColor(), this.boundaryColorSwatch.getBackground(), color -> AppSettings.setBoundaryColor(color));
        final Toggle showBoundaryToggle = new Toggle<>(AppSettings.getShowBoundary(), this.showBoundaryCheckBox.isSelected(), checked -> {
            AppSettings.setShowBoundary(checked);
            editor.toggleShowRuler();
        });
        // Placement is stored as an int code. The combo text goes through pageTabPlacementToCode,
        // and the setter maps the code back to text for the editor.
        final Toggle pageTabPlacementToggle = new Toggle<>(AppSettings.getEditorPagePlacement(), pageTabPlacementToCode((String) this.pageTabPlacementComboBox.getSelectedItem()), placement -> {
            AppSettings.setEditorPagePlacement(placement);
            editor.setPageTabPlacement(codeToPageTabPlacement(placement));
        });
        // First runnable applies the dialog's values, second restores the previous ones on undo.
        EditManager.performAndRecordActions(() -> {
            // The non-short-circuit | makes every toggle run even after one returns true; with ||
            // the later settings would be skipped. The validation event and repaint fire only if
            // at least one call returned true.
            if (snapToGridToggle.applySecond() | showRulerToggle.applySecond() | showGridToggle.applySecond() | gridStyleToggle.applySecond() | gridSizeToggle.applySecond() | gridColorToggle.applySecond() | gridOpacityToggle.applySecond() | selectionColorToggle.applySecond() | boundaryColorToggle.applySecond() | showBoundaryToggle.applySecond() | pageTabPlacementToggle.applySecond()) {
                ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
                HmiEditorWindow.getInstance().repaint();
            }
        }, () -> {
            // Same single | chain in the restore direction, so every setting is put back before a
            // single event and repaint.
            if (snapToGridToggle.applyFirst() | showRulerToggle.applyFirst() | showGridToggle.applyFirst() | gridStyleToggle.applyFirst() | gridSizeToggle.applyFirst() | gridColorToggle.applyFirst() | gridOpacityToggle.applyFirst() | selectionColorToggle.applyFirst() | boundaryColorToggle.applyFirst() | showBoundaryToggle.applyFirst() | pageTabPlacementToggle.applyFirst()) {
                ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
                HmiEditorWindow.getInstance().repaint();
            }
        });
        // Runs only after the edit has been performed and recorded, so OK closes and Apply reloads
        // from the values just written.
        runnable.run();
    }

    /**
     * Maps combo text to the stored code: "Left" gives 2 and "Right" gives 4. "Bottom", null or
     * any other text keeps the starting value 3.
     */
    private int pageTabPlacementToCode(String placement) {
        int code = 3;
        if ("Bottom".equals(placement)) {
            code = 3;
        } else if ("Left".equals(placement)) {
            code = 2;
        } else if ("Right".equals(placement)) {
            code = 4;
        }
        return code;
    }

    /**
     * Inverse of pageTabPlacementToCode, so Left and 2, and Right and 4, round-trip. Code 3 and
     * every unknown code give "Bottom".
     */
    private String codeToPageTabPlacement(int code) {
        String placement = "Bottom";
        if (code == 3) {
            placement = "Bottom";
        } else if (code == 2) {
            placement = "Left";
        } else if (code == 4) {
            placement = "Right";
        }
        return placement;
    }

    /**
     * Pairs a colour with its display label, and toString returns that label for the combo. It
     * keeps Object's identity equals, so matching an entry in the combo depends on findColorOption
     * returning a shared preset instance.
     */
    private static class ColorOption {
        final Color color;
        final String label;

        ColorOption(Color color, String label) {
            this.color = color;
            this.label = label;
        }

        @Override
        public String toString() {
            return this.label;
        }
    }

    /**
     * Pairs an int setting with its display label, shown through toString. Like ColorOption it
     * uses identity equality, so findValueOption returns the preset instance when one matches.
     */
    private static class ValueOption {
        final int value;
        final String label;

        ValueOption(int value, String label) {
            this.value = value;
            this.label = label;
        }

        @Override
        public String toString() {
            return this.label;
        }
    }
}
