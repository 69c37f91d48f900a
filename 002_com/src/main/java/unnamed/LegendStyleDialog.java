/*
 * Modal editor for one chart legend's line and point style. The constructor builds the controls,
 * lays them out, then loads them from the legend through refreshFromLegend. Edits stay in the
 * controls until OK or Apply calls applyWithUndo. That method snapshots the old and new value of
 * each property, pushes the changes through TagChartPane and records a matching undo with
 * EditManager. Cancel and closing the window dispose of the dialog without touching the legend.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.common.chartfactory.charts.TagLegend;
import com.renlalio.apps.pac.desktop.common.chartfactory.charts.TagLegend.LineStyle;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.undo.Toggle;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.data.IpAddressUtils;
import com.jidesoft.chart.PointShape;
import com.jidesoft.swing.JideComboBox;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class LegendStyleDialog extends BaseDialog {

    /**
     * Thickness choices offered in lineThicknessBox, stored as Integer objects because
     * applyWithUndo casts the selected item straight to Integer.
     */
    private static final Integer[] lineThicknessValues = new Integer[] { 1, 2, 3 };
    /**
     * Point size choices, including 0; like the thickness values they must stay Integers for the
     * cast in applyWithUndo.
     */
    private static final Integer[] pointSizeValues = new Integer[] { 0, 1, 3, 5 };

    /**
     * Holds both sections and the buttons; the constructor gives it a GroupLayout and then places
     * it in the content pane with a one-pixel gap.
     */
    private JPanel mainPanel = new JPanel();

    // Caller object containing values to edit
    private TagLegend legend;

    // UI component values
    private JLabel lineStyleLabel;
    private JideComboBox lineThicknessBox;
    /**
     * Holds TagLegend.LineStyle constants directly; applyWithUndo casts the selection back to
     * LineStyle.
     */
    private JideComboBox lineStyleBox;
    private JideComboBox pointSizeBox;
    /**
     * Shows title-case names derived from PointShape constants rather than the constants
     * themselves, so reading it back needs pointShapeFromName.
     */
    private JideComboBox pointStyleBox;
    private JCheckBox fillLineCheckBox;
    private JButton lineColorButton;
    private JButton cancelButton;
    private JButton applyButton;
    private JButton okButton;

    private JPanel linePanel;
    /**
     * Its background is the only place the edited line color is kept: the color button sets it,
     * refreshFromLegend loads it and applyWithUndo reads it.
     */
    private JPanel colorSwatch;
    private JLabel lineFillLabel;

    /**
     * Order matters here: initComponents must create linePanel and the combo boxes before the
     * layouts below reference them, and refreshFromLegend runs only after every control exists.
     */
    public LegendStyleDialog(TagLegend legend) {
        super(UiUtils.mainFrame());
        this.legend = legend;

        initComponents();

        // pack at the end resizes the dialog to its preferred layout size, so only the 100,100
        // position from these bounds remains in effect.
        setBounds(100, 100, 308, 223);

        // ----- OK button -----

        okButton = new JButton("OK");
        // OK applies and records the edits first, then closes; dispose runs only after the legend
        // has been updated and the undo recorded.
        okButton.addActionListener(event -> {
            applyWithUndo(() -> {
                dispose();
            });
        });
        makeDefaultButton(okButton);

        // ----- Cancel button -----

        cancelButton = new JButton("Cancel");
        // Cancel discards edits simply by closing, since the legend is changed only inside
        // applyWithUndo.
        cancelButton.addActionListener(event -> {
            dispose();
        });
        bindCloseButton(cancelButton);

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // ----- Apply button -----

        applyButton = new JButton("Apply");
        applyButton.setVerticalAlignment(SwingConstants.TOP);
        // Apply keeps the dialog open, then reloads every control from the legend so they show the
        // values the legend holds after the change.
        applyButton.addActionListener(event -> {
            applyWithUndo(() -> {
                refreshFromLegend();
            });
        });

        // ----- Point properties panel -----

        JPanel panel = new JPanel();
        // Point section: size and style rows, each a label followed by a combo box with a fixed
        // preferred width.
        panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                "Point Properties", TitledBorder.LEADING, TitledBorder.TOP, null,
                new Color(0, 0, 0)));
        JLabel pointSizeLabel = new JLabel("Point Size:");
        JLabel pointStyleLabel = new JLabel("Point Style:");
        GroupLayout gl_panel_2 = new GroupLayout(panel);
        gl_panel_2.setHorizontalGroup(gl_panel_2.createParallelGroup(Alignment.LEADING).addGroup(
                gl_panel_2.createSequentialGroup().addContainerGap()
                        .addGroup(gl_panel_2.createParallelGroup(Alignment.LEADING)
                                .addGroup(gl_panel_2.createSequentialGroup()
                                        .addComponent(pointSizeLabel, GroupLayout.PREFERRED_SIZE,
                                                72, GroupLayout.PREFERRED_SIZE)
                                        .addGap(18).addComponent(pointSizeBox,
                                                GroupLayout.PREFERRED_SIZE, 58,
                                                GroupLayout.PREFERRED_SIZE))
                                .addGroup(gl_panel_2.createSequentialGroup()
                                        .addComponent(pointStyleLabel, GroupLayout.PREFERRED_SIZE,
                                                87, GroupLayout.PREFERRED_SIZE)
                                        .addGap(4).addComponent(pointStyleBox,
                                                GroupLayout.PREFERRED_SIZE, 112,
                                                GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(25, Short.MAX_VALUE)));
        // Rows are pushed to the bottom of the panel by a stretchable top gap, and each combo box
        // is 18 pixels high.
        gl_panel_2.setVerticalGroup(gl_panel_2.createParallelGroup(Alignment.LEADING).addGroup(
                Alignment.TRAILING,
                gl_panel_2.createSequentialGroup().addContainerGap(-1, Short.MAX_VALUE)
                        .addGroup(gl_panel_2.createParallelGroup(Alignment.LEADING)
                                .addGroup(gl_panel_2.createSequentialGroup().addGap(2)
                                        .addComponent(pointSizeLabel))
                                .addComponent(pointSizeBox, GroupLayout.PREFERRED_SIZE, 18,
                                        GroupLayout.PREFERRED_SIZE))
                        .addGap(6)
                        .addGroup(gl_panel_2.createParallelGroup(Alignment.LEADING)
                                .addComponent(pointStyleLabel)
                                .addComponent(pointStyleBox, GroupLayout.PREFERRED_SIZE, 18,
                                        GroupLayout.PREFERRED_SIZE))
                        .addContainerGap()));
        panel.setLayout(gl_panel_2);

        // ----- Layout manager -----

        GroupLayout gl_contentPane = new GroupLayout(mainPanel);
        // Horizontally the line and point sections fill the width, and the OK, Apply and Cancel
        // buttons sit right-aligned after a stretchable gap.
        gl_contentPane.setHorizontalGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
                .addComponent(linePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE)
                .addGroup(gl_contentPane.createSequentialGroup()
                        .addComponent(panel, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                        .addContainerGap())
                .addGroup(Alignment.TRAILING,
                        gl_contentPane.createSequentialGroup().addContainerGap(67, Short.MAX_VALUE)
                                .addComponent(okButton, GroupLayout.PREFERRED_SIZE,
                                        47, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(applyButton, GroupLayout.PREFERRED_SIZE, 59,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 65,
                                        GroupLayout.PREFERRED_SIZE)
                                .addContainerGap()));
        // Vertically the line section has a fixed 142-pixel height and the point section its
        // preferred height. The button row shares a baseline below a stretchable gap.
        gl_contentPane.setVerticalGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_contentPane.createSequentialGroup()
                        .addComponent(linePanel, GroupLayout.PREFERRED_SIZE, 142,
                                GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(panel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, 17, Short.MAX_VALUE)
                        .addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
                                .addComponent(cancelButton).addComponent(applyButton)
                                .addComponent(okButton))));
        mainPanel.setLayout(gl_contentPane);

        // Wraps mainPanel in the content pane with a one-pixel leading gap on both axes, letting
        // it grow from its 270 by 195 preferred size.
        GroupLayout gl_contentPane2 = new GroupLayout(getContentPane());
        gl_contentPane2.setHorizontalGroup(gl_contentPane2.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_contentPane2.createSequentialGroup()
                        .addGap(1)
                        .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)));
        gl_contentPane2.setVerticalGroup(gl_contentPane2.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_contentPane2.createSequentialGroup()
                        .addGap(1)
                        .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, 195, Short.MAX_VALUE)));
        getContentPane().setLayout(gl_contentPane2);

        // Loads the legend's current values into the controls before the dialog is sized by pack.
        refreshFromLegend();
        pack();
    }

    /**
     * Sets the window properties and builds the line section; the point section and the buttons
     * are built later in the constructor.
     */
    private void initComponents() {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Fixed size, matching the fixed pixel widths used throughout the layouts.
        setResizable(false);
        // Modal, so a caller that makes the dialog visible waits until it is closed.
        setModal(true);
        setTitle("Legend Style");
        setIconImage(Toolkit.getDefaultToolkit().getImage(
                LegendStyleDialog.class.getResource("/apps/images/dataview/dataview_props.png")));

        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        // ----- Line properties panel -----

        linePanel = new JPanel();
        linePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                "Line Properties", TitledBorder.LEADING, TitledBorder.TOP, null,
                new Color(0, 0, 0)));

        lineStyleLabel = new JLabel("Line Style:");
        lineStyleBox = new JideComboBox();
        // The items are the LineStyle constants themselves, so refreshFromLegend can select the
        // legend's stroke pattern directly and applyWithUndo can cast the selection back.
        lineStyleBox.setModel(new DefaultComboBoxModel(TagLegend.LineStyle.values()));

        lineStyleBox.setName("");
        // Display names for every available point shape
        final PointShape[] pointShapes = PointShape.values();
        final String[] pointShapeNames = new String[pointShapes.length];
        for (int i = 0; i < pointShapes.length; i++) {
            pointShapeNames[i] = IpAddressUtils.snakeToTitle(pointShapes[i].name());
        }

        pointSizeBox = new JideComboBox();
        pointSizeBox.setModel(new DefaultComboBoxModel(pointSizeValues));

        pointStyleBox = new JideComboBox();
        pointStyleBox.setModel(new DefaultComboBoxModel(pointShapeNames));

        // The swatch sits inside the color button, so the button's face shows the currently chosen
        // color.
        colorSwatch = new JPanel();
        colorSwatch.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        lineColorButton = new JButton();
        lineColorButton.setMargin(new Insets(2, 2, 2, 2));
        lineColorButton.setIconTextGap(0);
        lineColorButton.setHorizontalTextPosition(SwingConstants.LEFT);
        lineColorButton.setForeground(new Color(51, 51, 255));
        lineColorButton.setFocusable(false);
        lineColorButton.add(colorSwatch);
        // The chooser opens on the swatch's current color. Cancelling returns null and leaves the
        // swatch unchanged, and a chosen color only lives on the swatch until OK or Apply.
        lineColorButton.addActionListener(event -> {
            Color chosen = JColorChooser.showDialog(this, "Choose Legend Line Color",
                    colorSwatch.getBackground());
            if (chosen != null) {
                colorSwatch.setBackground(chosen);
            }
        });

        JLabel lineColorLabel = new JLabel("Line Color:");
        JLabel lineThicknessLabel = new JLabel("Line Thickness:");

        lineThicknessBox = new JideComboBox();
        lineThicknessBox.setModel(new DefaultComboBoxModel(lineThicknessValues));

        lineFillLabel = new JLabel("Line Fill:");

        // The check box has no text; the separate lineFillLabel supplies its caption in the
        // layout.
        fillLineCheckBox = new JCheckBox("");

        // Line section layout: color, thickness, style and fill rows stacked, with the thickness,
        // style and fill controls sharing one column after the labels.
        GroupLayout gl_panel = new GroupLayout(linePanel);
        gl_panel.setHorizontalGroup(gl_panel.createParallelGroup(Alignment.LEADING).addGroup(
                gl_panel.createSequentialGroup().addContainerGap()
                        .addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
                                .addGroup(gl_panel.createSequentialGroup()
                                        .addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
                                                .addGroup(gl_panel.createSequentialGroup()
                                                        .addComponent(lineColorLabel)
                                                        .addGap(40)
                                                        .addComponent(lineColorButton,
                                                                GroupLayout.PREFERRED_SIZE, 35,
                                                                GroupLayout.PREFERRED_SIZE))
                                                .addGroup(gl_panel.createSequentialGroup()
                                                        .addComponent(lineThicknessLabel).addGap(19)
                                                        .addGroup(gl_panel
                                                                .createParallelGroup(Alignment.LEADING)
                                                                .addComponent(lineStyleBox,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        112, Short.MAX_VALUE)
                                                                .addGroup(gl_panel
                                                                        .createSequentialGroup()
                                                                        .addComponent(lineThicknessBox,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                58,
                                                                                GroupLayout.PREFERRED_SIZE)
                                                                        .addPreferredGap(
                                                                                ComponentPlacement.RELATED,
                                                                                54,
                                                                                Short.MAX_VALUE))
                                                                .addComponent(fillLineCheckBox))))
                                        .addGap(35))
                                .addGroup(gl_panel.createSequentialGroup().addComponent(lineStyleLabel)
                                        .addContainerGap(188, Short.MAX_VALUE))
                                .addComponent(lineFillLabel, GroupLayout.PREFERRED_SIZE, 50,
                                        GroupLayout.PREFERRED_SIZE))));
        // Rows are stacked from the top, with the thickness and style rows aligned on their text
        // baselines.
        gl_panel.setVerticalGroup(gl_panel.createParallelGroup(Alignment.LEADING).addGroup(
                gl_panel.createSequentialGroup().addGap(11)
                        .addGroup(gl_panel.createParallelGroup(Alignment.TRAILING)
                                .addComponent(lineColorButton, GroupLayout.PREFERRED_SIZE, 20,
                                        GroupLayout.PREFERRED_SIZE)
                                .addComponent(lineColorLabel))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
                                .addComponent(lineThicknessLabel).addComponent(lineThicknessBox,
                                        GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
                                .addComponent(lineStyleLabel)
                                .addComponent(lineStyleBox, GroupLayout.PREFERRED_SIZE, 18,
                                        GroupLayout.PREFERRED_SIZE))
                        .addGap(6)
                        .addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
                                .addComponent(lineFillLabel).addComponent(fillLineCheckBox))
                        .addContainerGap()));

        linePanel.setLayout(gl_panel);
    }

    /**
     * Copies the legend's current values into every control; it is used at construction and after
     * Apply. A legend without a point shape name is shown as CIRCLE.
     */
    private void refreshFromLegend() {
        // ----- Initialize all components -----

        final String pointShapeName = legend.getPointShapeName();
        final String pointShape = pointShapeName == null ? PointShape.CIRCLE.name() : pointShapeName;
        lineThicknessBox.setSelectedItem(legend.getStrokeThickness());
        lineStyleBox.setSelectedItem(legend.getStrokePattern());
        pointSizeBox.setSelectedItem(legend.getPointSize());
        // Converted to the same title form that the point style box lists, so the selection
        // matches one of its entries.
        pointStyleBox.setSelectedItem(IpAddressUtils.snakeToTitle(pointShape));
        colorSwatch.setBackground(legend.getColor());
        fillLineCheckBox.setSelected(legend.isFillLine());
    }

    /**
     * Reverses the point style box's title formatting to get a PointShape; PointShape.valueOf
     * throws IllegalArgumentException if the converted name matches no constant.
     */
    private PointShape pointShapeFromName(String name) {
        return PointShape.valueOf(IpAddressUtils.toConstantName(name));
    }

    /**
     * Each Toggle captures the legend's value before the change, the value now in the control, and
     * a callback that pushes a value to the chart through TagChartPane. All of them are built
     * before anything is applied, so the first values are the pre-change state used by undo. The
     * caller's action runs only after the change is recorded.
     */
    private void applyWithUndo(Runnable dialogAction) {
        /*
         * Attempt to apply any changes, and process the change for undo before performing the
         * action. Pre-change values are stored and reset if an undo is requested.
         */
        Toggle<Integer> pointSizeToggle = new Toggle<>(legend.getPointSize(), (Integer) pointSizeBox.getSelectedItem(),
                newPointSize -> {
                    TagChartPane.getInstance().applyPointSize(legend, newPointSize);
                });
        Toggle<Integer> strokeThicknessToggle = new Toggle<>(legend.getStrokeThickness(),
                (Integer) lineThicknessBox.getSelectedItem(), newStrokeThickness -> {
                    TagChartPane.getInstance().applyStrokeThickness(legend, newStrokeThickness);
                });
        // Compared as strings: the legend's pattern name against the selected LineStyle's
        // toString.
        Toggle<String> strokePatternToggle = new Toggle<>(legend.getStrokePatternName(),
                ((LineStyle) lineStyleBox.getSelectedItem()).toString(), newStrokePattern -> {
                    TagChartPane.getInstance().applyStrokePattern(legend, newStrokePattern);
                });
        // The selected title is turned back into the constant name so it compares with
        // getPointShapeName. A legend with no shape name records null as its old value, even
        // though the box showed CIRCLE.
        Toggle<String> pointShapeToggle = new Toggle<>(legend.getPointShapeName(),
                pointShapeFromName((String) pointStyleBox.getSelectedItem()).name(), newPointStyle -> {
                    TagChartPane.getInstance().applyPointShape(legend, newPointStyle);
                });
        // The color comes from the swatch background, not from a separate field.
        Toggle<Color> colorToggle = new Toggle<>(legend.getColor(), colorSwatch.getBackground(), newLineColor -> {
            TagChartPane.getInstance().applyColor(legend, newLineColor);
        });
        Toggle<Boolean> fillLineToggle = new Toggle<>(legend.isFillLine(), fillLineCheckBox.isSelected(), newFillLine -> {
            TagChartPane.getInstance().applyFillLine(legend, newFillLine);
        });

        // perform the action and record it for undo
        EditManager.performAndRecordActions(() -> {
            // The non-short-circuit | calls applySecond on all six toggles even after one returns
            // true; with || the later properties would not be applied. The legend style is then
            // refreshed once if any toggle returned true.
            if (pointSizeToggle.applySecond() | strokeThicknessToggle.applySecond() | strokePatternToggle.applySecond()
                    | pointShapeToggle.applySecond() | colorToggle.applySecond() | fillLineToggle.applySecond()) {
                TagChartPane.getInstance().applyLegendStyle(legend);
            }
        }, () -> {
            // Undo mirrors the redo branch: it restores each recorded pre-change value with
            // applyFirst and refreshes the legend style once.
            if (pointSizeToggle.applyFirst() | strokeThicknessToggle.applyFirst() | strokePatternToggle.applyFirst()
                    | pointShapeToggle.applyFirst() | colorToggle.applyFirst() | fillLineToggle.applyFirst()) {
                TagChartPane.getInstance().applyLegendStyle(legend);
            }
        });

        // perform the original action
        dialogAction.run();
    }
}
