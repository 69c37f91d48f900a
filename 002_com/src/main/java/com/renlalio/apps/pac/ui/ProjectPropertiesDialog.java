/*
 * Builds and runs a modal dialog that edits a project's general, settings and Modbus server
 * properties, then applies the changes as undoable edits. The constructor creates every widget
 * through initComponents and then loads the current values from the project and its Modbus address
 * option. Turning on bit-of-word or structures can open a TagRenameDialog for existing tags whose
 * names contain the token. That dialog is kept in a field until OK is pressed. On OK, applyChanges
 * runs inside one EditManager group: first the pending renames, then a ProjectPropertiesEdit for
 * changed project fields, then a ModbusAddressUndoEdit for changed Modbus options. The embedded
 * MemoryUsageBar compiles the current project on a background thread and paints the usage
 * percentages it gets back.
 */
package com.renlalio.apps.pac.ui;

import com.renlalio.apps.pac.undoedits.ModbusAddressUndoEdit;
import com.renlalio.apps.pac.undoedits.ProjectPropertiesEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import unnamed.CheckBoxEditor;
import unnamed.HelpManager;
import unnamed.ProjectExportFacade;
import unnamed.TagManager2;
import unnamed.ValueButtonGroup;
import unnamed.ValueTextField;

public class ProjectPropertiesDialog extends BaseDialog {

    /**
     * Both labels are shared by all four radio pairs; in every pair the single-register button
     * stands for the value true and the two-register button for false.
     */
    private final String singleRegisterLabel = "Map value to a single 16 bit Modbus register";
    private final String doubleRegisterLabel = "Map value to two consecutive 16 bit Modbus registers";
    private AdcProject project;
    /**
     * Read from the project in the constructor and used there only to seed the Modbus widgets;
     * applyChanges builds a fresh ModbusAddressUndoEdit instead of writing to this object.
     */
    private AdcModbusAddress modbusAddress;
    /**
     * Stays null until a toggle handler finds existing tags containing the token and opens a
     * rename dialog; applyChanges only performs the renames while this is non-null and its button
     * bar is enabled.
     */
    private TagRenameDialog bitOfWordDialog = null;
    private TagRenameDialog structureDialog = null;

    /**
     * Kept as fields, unlike the other labels, because the toggle handlers and applyChanges enable
     * or disable them after construction.
     */
    private JLabel bitOfWordTokenLabel;
    private JLabel structuresTokenLabel;

    // Cancel button
    private JButton cancelButton;
    // Help button
    private JButton helpButton;
    // Okay button
    private JButton okButton;
    // Modbus Settings Panel
    private JPanel modbusPanel;
    // Main Tabbed Panel
    private JTabbedPane tabbedPane;

    // Analog Input Config Panel
    private JRadioButton int32TwoRegisterRadio;
    /**
     * Despite its name, this button and its two-register partner belong to analogInputGroup, the
     * "Analog Input, Integer, 32 Bit" pair.
     */
    private JRadioButton int32SingleRegisterRadio;
    private ValueButtonGroup analogInputGroup;

    /**
     * The "2" radios belong to int32Group, the plain "Integer, 32 Bit" pair, not to the analog
     * output group.
     */
    private JRadioButton int32TwoRegisterRadio2;
    private JRadioButton int32SingleRegisterRadio2;
    private ValueButtonGroup analogOutputGroup;
    private JRadioButton analogOutputSingleRegisterRadio;
    private JRadioButton analogOutputTwoRegisterRadio;

    private ValueButtonGroup int32Group;
    /**
     * Shows the inverse of the project's exception option, so every read or write of it negates
     * the value.
     */
    private CheckBoxEditor exceptionResponseCheckBox;
    private JRadioButton int32ArrayTwoRegisterRadio;

    // Int32 Array Config Panel
    private ValueButtonGroup int32ArrayGroup;
    private JRadioButton int32ArraySingleRegisterRadio;
    private CheckBoxEditor wordSwapCheckBox;
    private ValueTextField authorField;
    private JCheckBox bitOfWordCheckBox;
    private JTextField bitOfWordTokenField;
    private ValueTextField descriptionField;
    private JTextField filePathField;
    private JTextField structuresTokenField;
    private JCheckBox structuresCheckBox;

    /**
     * initComponents must run first, because every following line uses widgets it creates.
     */
    public ProjectPropertiesDialog(Window dialogOwner, AdcProject project) {
        super(dialogOwner, "Project Properties", true);
        setResizable(false);
        this.project = project;

        initComponents();

        // Display state 2 is treated as debug mode: OK is disabled, so only Cancel or Help can
        // close the dialog.
        boolean debugMode = PlcSessionManager.getDisplayState() == 2;
        okButton.setEnabled(!debugMode);
        okButton.setToolTipText(debugMode ? "Disabled in debug mode" : null);

        // Make Okay button the default.
        makeDefaultButton(okButton);

        // Bind the close action to the cancel button.
        bindCloseButton(cancelButton);

        // Add help dialog.
        HelpManager.bindHelpButton(getRootPane(), helpButton, "PROJECT_PROPS");

        // Get initial values.
        modbusAddress = this.project.getModbusAddrOption();

        // For a project that is not savable the path field stays empty.
        if (this.project.isSavable()) {
            filePathField.setText(this.project.getPathName());
        }

        descriptionField.setValue2(this.project.getProjectName());
        authorField.setValue2(this.project.getAuthor());

        // The "no exception response" checkbox is the opposite of the exception option.
        exceptionResponseCheckBox.setValue2(Boolean.valueOf(!modbusAddress.getExceptionOption()));
        wordSwapCheckBox.setValue2(Boolean.valueOf(modbusAddress.getWordSwap()));

        // Analog mapping
        // Analog Input Buttons
        analogInputGroup.onValuesChanged(Arrays.asList(int32SingleRegisterRadio, int32TwoRegisterRadio), Arrays.asList(true, false));
        analogInputGroup.setValue2(modbusAddress.getAnalogInputMapSingleOption());

        // Analog Output Buttons
        analogOutputGroup.onValuesChanged(Arrays.asList(analogOutputSingleRegisterRadio, analogOutputTwoRegisterRadio), Arrays.asList(true, false));
        analogOutputGroup.setValue2(modbusAddress.getAnalogOutputMapSingleOption());

        // int32 Buttons
        int32Group.onValuesChanged(Arrays.asList(int32SingleRegisterRadio2, int32TwoRegisterRadio2), Arrays.asList(true, false));
        int32Group.setValue2(modbusAddress.getInt32MapSingleOption());

        // int32 Array Buttons
        int32ArrayGroup.onValuesChanged(Arrays.asList(int32ArraySingleRegisterRadio, int32ArrayTwoRegisterRadio), Arrays.asList(true, false));
        int32ArrayGroup.setValue2(modbusAddress.getInt32ArrayMapSingleOption());

        // Re-applies the project's structures flag, which initComponents also used when it created
        // the checkbox.
        structuresCheckBox.setSelected(this.project.isStructuresEnabled());

        // Size to fit
        pack();
    }

    /**
     * The four button groups are created before any radio button, because each radio is added to
     * its group as soon as it is built.
     */
    private void initComponents() {
        analogInputGroup = new ValueButtonGroup();
        analogOutputGroup = new ValueButtonGroup();
        int32Group = new ValueButtonGroup();
        int32ArrayGroup = new ValueButtonGroup();
        tabbedPane = new JTabbedPane();
        JPanel panelGeneral = new JPanel(new GridBagLayout());
        panelGeneral.setBorder(new EmptyBorder(10, 10, 10, 10));
        JPanel panelSettings = new JPanel(new GridBagLayout());
        panelSettings.setBorder(new EmptyBorder(10, 10, 10, 10));
        modbusPanel = new JPanel();
        modbusPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        JPanel serverSettingsPanel = new JPanel();
        serverSettingsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        exceptionResponseCheckBox = new CheckBoxEditor("No exception response for non-existing Modbus address requests");
        wordSwapCheckBox = new CheckBoxEditor("Word swap 32 bit tags");

        // Both flags are read once. With bit-of-word on, its checkbox and token widgets are
        // locked. With structures on, only the structures token widgets are disabled, and its
        // checkbox stays clickable so it can be unchecked.
        boolean bitOfWordOn = project.isBitOfWordEnabled();
        boolean structureOn = project.isStructuresEnabled();

        //======== tabbedPane ========
        {
            tabbedPane.addTab("General", panelGeneral);
            
            // Locked once bit-of-word is on, because there is no path that turns the option off
            // again.
            bitOfWordCheckBox = new JCheckBox("<html>Enable Bit of Word Tags<br>(Cannot be disabled once<br>enabled)</html>");
            bitOfWordCheckBox.setSelected(bitOfWordOn);
            bitOfWordCheckBox.setEnabled(!bitOfWordOn);
            bitOfWordCheckBox.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					onBitOfWordToggled(e);
				}
			});
            if (bitOfWordOn) {
                // Darkens the text of the locked checkbox further, relative to the dialog
                // background.
                bitOfWordCheckBox.setForeground(getBackground().darker());
            }

            // project memory usage
            JPanel panelMemory = new JPanel(new GridBagLayout());
            // Blank until Calculate finishes, because its percentages start out null.
            MemoryUsageBar memoryBar = new MemoryUsageBar();
            panelMemory.add(memoryBar, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            JButton btnCalc = new JButton("Calculate");
            panelMemory.add(btnCalc, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
            btnCalc.setMargin(new Insets(2, 4, 2, 4));
            // The clicked button is passed in so any compile-error message box is centred on it.
            btnCalc.addActionListener((e) -> {
                memoryBar.calculateMemory((Component) e.getSource());
            });

            //---- label_filename ------
            panelGeneral.add(new JLabel("Project File Location (if project has been saved)"),
                    new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

            //---- filePathField ----
            filePathField = new JTextField();
            filePathField.setColumns(45);
            // Display only; the path comes from the project and is never written back.
            filePathField.setEditable(false);
            panelGeneral.add(filePathField,
                    new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));

            panelGeneral.add(new JLabel("Memory Usage (Click Calculate to get usage)"),
                    new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
            panelGeneral.add(panelMemory, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 0), 0, 0));

            //---- toggle token checkboxes ----
            panelGeneral.add(bitOfWordCheckBox,
            		new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
            				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            bitOfWordTokenLabel = new JLabel("Bit of Word Token");
            bitOfWordTokenLabel.setEnabled(!bitOfWordOn);
            bitOfWordTokenLabel.setHorizontalAlignment(SwingConstants.CENTER);
            // The label's weightx of 1 takes up the spare width in rows 4 and 5, pushing the token
            // fields to the right edge.
            panelGeneral.add(bitOfWordTokenLabel, new GridBagConstraints(1, 4, 1, 1, 1, 0,
            		GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            structuresCheckBox = new JCheckBox("<html>Enable Structures<br></html>");
            structuresCheckBox.setSelected(structureOn);
            structuresCheckBox.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					onStructuresToggled(e);
				}
			});
            // Shows the project's current bit-of-word token, read-only; applyChanges copies this
            // text into the edit when the enable flag changes.
            bitOfWordTokenField = new JTextField(project.getBitOfWordToken());
            bitOfWordTokenField.setEnabled(!bitOfWordOn);
            bitOfWordTokenField.setColumns(1);
            bitOfWordTokenField.setEditable(false);
            bitOfWordTokenField.setHorizontalAlignment(JTextField.LEADING);
            panelGeneral.add(bitOfWordTokenField,
            		new GridBagConstraints(2, 4, 1, 1, 0, 0,
            				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

            panelGeneral.add(structuresCheckBox, new GridBagConstraints(0, 5, 1, 1, 0, 0,
            		GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            structuresTokenLabel = new JLabel("Structures Token");
            structuresTokenLabel.setEnabled(!structureOn);
            structuresTokenLabel.setHorizontalAlignment(SwingConstants.CENTER);
            panelGeneral.add(structuresTokenLabel, new GridBagConstraints(1, 5, 1, 1, 1, 0,
            		GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            // Shows a fixed "." and is read-only; applyChanges never reads it.
            structuresTokenField = new JTextField(".");
            structuresTokenField.setEnabled(!structureOn);
            structuresTokenField.setColumns(1);
            structuresTokenField.setEditable(false);
            structuresTokenField.setHorizontalAlignment(JTextField.LEADING);
            panelGeneral.add(structuresTokenField,
            		new GridBagConstraints(2, 5, 1, 1, 0, 0,
            				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
            
            // Glue with weighty 1 in the last row takes the spare height, so the rows above stay
            // at the top of the tab.
            panelGeneral.add(Box.createVerticalGlue(), new GridBagConstraints(0, 6, 1, 1, 0, 1,
            		GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));


            //======== Settings ========
            tabbedPane.addTab("Settings", panelSettings);

            //---- label4 ----
            panelSettings.add(new JLabel("Project Author"),
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

            //---- authorField ----
            authorField = new ValueTextField(true);
            // Created with true, like descriptionField; applyChanges only writes it back when
            // isModified reports a change.
            authorField.setColumns(14);
            panelSettings.add(authorField,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));

            //---- label5 ----
            panelSettings.add(new JLabel("Project Description"),
                    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

            //---- descriptionField ----
            descriptionField = new ValueTextField(true);
            descriptionField.setColumns(34);
            panelSettings.add(descriptionField,
                    new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));

            //======== Modbus Settings ========
            {
                serverSettingsPanel.setBorder(BorderFactory.createEtchedBorder());
                serverSettingsPanel.setLayout(new BorderLayout());
                // The exception checkbox sits at the top and the word-swap checkbox at the bottom
                // of the etched server panel.
                serverSettingsPanel.add(exceptionResponseCheckBox, BorderLayout.NORTH);
                serverSettingsPanel.add(wordSwapCheckBox, BorderLayout.SOUTH);
                tabbedPane.addTab("Modbus Server Settings", modbusPanel);

                // A vertical BoxLayout stacks the server panel, the mapping panel and the note;
                // their LEFT_ALIGNMENT keeps them flush left.
                modbusPanel.setLayout(new BoxLayout(modbusPanel, BoxLayout.Y_AXIS));

                modbusPanel.add(serverSettingsPanel);

                modbusPanel.add(Box.createVerticalStrut(5));

                // Analog mapping panel
                {
                    JPanel analogOptionsPanel = new JPanel(new GridBagLayout());
                    analogOptionsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
                    analogOptionsPanel.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(0, 5, 5, 5)));
                    analogOptionsPanel.add(new JLabel("Analog Input, Integer, 32 Bit"),
                            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

                    // Each pair goes into its own group, so only one button per data type can be
                    // selected.
                    int32SingleRegisterRadio = new JRadioButton(singleRegisterLabel);
                    analogInputGroup.add(int32SingleRegisterRadio);
                    analogOptionsPanel.add(int32SingleRegisterRadio,
                            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    int32TwoRegisterRadio = new JRadioButton(doubleRegisterLabel);
                    analogInputGroup.add(int32TwoRegisterRadio);
                    analogOptionsPanel.add(int32TwoRegisterRadio,
                            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    // Horizontal fill lets the separator stretch across the panel width between
                    // the type sections.
                    analogOptionsPanel.add(new JSeparator(),
                            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

                    analogOptionsPanel.add(new JLabel("Analog Output, Integer, 32 Bit"),
                            new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

                    analogOutputSingleRegisterRadio = new JRadioButton(singleRegisterLabel);
                    analogOutputGroup.add(analogOutputSingleRegisterRadio);
                    analogOptionsPanel.add(analogOutputSingleRegisterRadio,
                            new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    analogOutputTwoRegisterRadio = new JRadioButton(doubleRegisterLabel);
                    analogOutputGroup.add(analogOutputTwoRegisterRadio);
                    analogOptionsPanel.add(analogOutputTwoRegisterRadio,
                            new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    analogOptionsPanel.add(new JSeparator(),
                            new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

                    analogOptionsPanel.add(new JLabel("Integer, 32 Bit"),
                            new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

                    // Added to int32Group, not analogOutputGroup, despite the "2" suffix.
                    int32SingleRegisterRadio2 = new JRadioButton(singleRegisterLabel);
                    int32Group.add(int32SingleRegisterRadio2);
                    analogOptionsPanel.add(int32SingleRegisterRadio2,
                            new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    int32TwoRegisterRadio2 = new JRadioButton(doubleRegisterLabel);
                    int32Group.add(int32TwoRegisterRadio2);
                    analogOptionsPanel.add(int32TwoRegisterRadio2,
                            new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    analogOptionsPanel.add(new JSeparator(),
                            new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

                    analogOptionsPanel.add(new JLabel("Integer, 32 Bit, 1D/2D Array"),
                            new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

                    // The fourth pair sets the mapping used for 1D and 2D arrays of 32-bit
                    // integers.
                    int32ArraySingleRegisterRadio = new JRadioButton(singleRegisterLabel);
                    int32ArrayGroup.add(int32ArraySingleRegisterRadio);
                    analogOptionsPanel.add(int32ArraySingleRegisterRadio,
                            new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    int32ArrayTwoRegisterRadio = new JRadioButton(doubleRegisterLabel);
                    int32ArrayGroup.add(int32ArrayTwoRegisterRadio);
                    analogOptionsPanel.add(int32ArrayTwoRegisterRadio,
                            new GridBagConstraints(0, 14, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    modbusPanel.add(analogOptionsPanel);
                }

                modbusPanel.add(Box.createVerticalStrut(5));
                // The note only warns the user; nothing in this dialog touches addresses that were
                // already assigned.
                modbusPanel.add(new JLabel("<html>* Changes to Modbus address mapping options will not apply to existing<br>&nbsp;&nbsp;&nbsp;Modbus address assignment."));
            }
        }

        //======== buttonBar ========
        JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        // GridLayout with one row and any number of columns gives OK, Cancel and Help equal widths
        // with 5 px gaps. The outer FlowLayout right-aligns that row.
        JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 0));
        buttonBar.add(buttonPanel);

        //---- okButton ----
        okButton = new JButton("OK");
        buttonPanel.add(okButton);

        //---- cancelButton ----
        cancelButton = new JButton("Cancel");
        buttonPanel.add(cancelButton);

        //---- helpButton ----
        helpButton = new JButton("Help");
        buttonPanel.add(helpButton);

        // Cancel only closes the dialog; nothing prepared by the toggle handlers is applied.
        cancelButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				onCancel(e);				
			}
		});

        okButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// OK routes to applyChanges, which can return early and leave the dialog open when
				// a rename clashes.
				applyChanges(e);				
			}
		});
        
        // The 10 px vertical gap separates the tabs in the centre from the button bar at the
        // bottom.
        getContentPane().setLayout(new BorderLayout(0, 10));
        getContentPane().add(buttonBar, BorderLayout.SOUTH);
        getContentPane().add(tabbedPane);
    }

	/**
	 * When checked, it collects user tags whose names contain the structure token and, if any
	 * exist, opens a rename dialog for them. For example, with the token "." a user tag
	 * "Pump.Speed" is listed. When unchecked, it refuses to disable structures while UDS
	 * definitions or structure tags remain.
	 */
	private void onStructuresToggled(ActionEvent e) {
		if (structuresCheckBox.isSelected())
        {
            List<AdcTag> tagList = new ArrayList<>();
            String token = project.getStructureToken();
            for (AdcTag tag : project.getTags()) {
                // Only user tags count here; the bit-of-word handler has no such filter.
                if (tag.getTagName().contains(token) && tag.isUserTag())
                {
                    tagList.add(tag);
                }
            }
            // With no matching tags no new dialog is created, and the checkbox simply stays
            // checked.
            if (!tagList.isEmpty()) {
            	structureDialog = new TagRenameDialog(this, project, tagList, token);
            }
            if (structureDialog != null) {
            	structureDialog.setVisible(true);
            }

            // The code reads a disabled button bar in the rename dialog as a refusal and reverts
            // the checkbox; an enabled bar leaves the renames pending for applyChanges.
            if (structureDialog != null && !structureDialog.isButtonBarEnabled())
            {
                // Uncheck the checkbox.
                structuresCheckBox.setSelected(false);
            }
        }
        else
        { // this means the check box was unchecked
            // Either an existing UDS definition or a structure tag blocks disabling. The checkbox
            // is reselected before the error is shown, so the project value is unchanged on OK.
            if (!UDSDefinitions.getInstance().getDefinitions().isEmpty() || TagManager2.getInstance().countStructure() > 0)
            {
            	structuresCheckBox.setSelected(true); // reset the check box
                JOptionPane.showMessageDialog(this, "UDS definitions and structure tags must be removed before structure support can be disabled.", "Error", JOptionPane.ERROR_MESSAGE);
            }
            
        } 		
	}

	/**
	 * Closes without applying anything. The pending bit-of-word rename dialog is dropped so it is
	 * not reused.
	 */
	private void onCancel(ActionEvent e) {
		dispose();
		bitOfWordDialog = null;
	}

	/**
	 * It mirrors onStructuresToggled but matches tags of every kind whose names contain the
	 * bit-of-word token. There is no unchecked branch, because the checkbox is disabled once
	 * bit-of-word is on.
	 */
	private void onBitOfWordToggled(ActionEvent e) {
		if (bitOfWordCheckBox.isSelected())
        {
            List<AdcTag> tagList = new ArrayList<>();
            String token = project.getBitOfWordToken();
            for (AdcTag tag : project.getTags()) {
                if (tag.getTagName().contains(token)) {
                    tagList.add(tag);
                }
            }
            if (!tagList.isEmpty()) {
            	bitOfWordDialog = new TagRenameDialog(this, project, tagList, token);
            }
            if (bitOfWordDialog != null) {
            	bitOfWordDialog.setVisible(true);
            }

            // The else branch also runs when no tag matched. In both cases the checkbox and token
            // widgets are locked, because bit-of-word cannot be turned off.
            if (bitOfWordDialog != null && !bitOfWordDialog.isButtonBarEnabled())
            {
                // Uncheck the checkbox.
                bitOfWordCheckBox.setSelected(false);
            } else {
            	// disable the selection since this can't be undone
            	bitOfWordCheckBox.setEnabled(false);
            	bitOfWordTokenLabel.setEnabled(false);
            	bitOfWordTokenField.setEnabled(false);
            }
        }		
	}
	
    /**
     * Everything OK does is wrapped in one EditManager group. Each early return closes the group
     * first, so the group is always ended. The order is bit-of-word renames, structure renames,
     * project property deltas, then Modbus options.
     */
    private void applyChanges(ActionEvent e) {
        EditManager.beginGroup();
        // A single TagBase collects the results of both rename passes; its marks and flags decide
        // whether a rename hit an existing tag name.
        TagBase tagElements = new TagBase();
        // check if the bit of word token is set
        if (bitOfWordDialog != null && bitOfWordDialog.isButtonBarEnabled())
        {
        	bitOfWordDialog.renameTags(tagElements);
            tagElements.markElement();
            // On a name clash the bit-of-word controls are unlocked and unchecked, the clashing
            // name is reported, and the method returns before any property or Modbus change is
            // made. The dialog stays open because dispose is not reached.
            if (tagElements.isElement() && !tagElements.isEnabled()) {
            	// enable the selection since one of the renamed tags already exists -- bit of word
            	bitOfWordCheckBox.setEnabled(true);
            	bitOfWordTokenLabel.setEnabled(true);
            	bitOfWordTokenField.setEnabled(true);
            	bitOfWordCheckBox.setSelected(false);
            	JOptionPane.showMessageDialog(this, "Tag name \"" + tagElements.getTagName() + "\" already exists.  Change the token or delete the tag.", "Error", JOptionPane.ERROR_MESSAGE);
            	EditManager.endGroup();
            	return;
            }
            // reset bit of word tag
            bitOfWordDialog = null;
        }

        // check if structures token is set
        if (structureDialog != null && structureDialog.isButtonBarEnabled())
        {
            structureDialog.renameTags(tagElements);
            tagElements.markStructure();
            // Same clash handling as bit-of-word, but it unlocks and unchecks the structures
            // controls instead.
            if (tagElements.isStructure() && !tagElements.isEnabled()) {
            	// enable the selection since one of the renamed tags already exists -- structures
            	structuresCheckBox.setEnabled(true);
            	structuresTokenLabel.setEnabled(true);
            	structuresTokenField.setEnabled(true);
            	structuresCheckBox.setSelected(false);
            	JOptionPane.showMessageDialog(this, "Tag name \"" + tagElements.getTagName() + "\" already exists.  Change the token or delete the tag.", "Error", JOptionPane.ERROR_MESSAGE);
            	EditManager.endGroup();
            	return;
            }
            // reset structures tag
            structureDialog = null;
        }
        
        // Keys are the ProjectPropertiesEdit constants, and each maps to its new value; only
        // changed properties are added, so an empty map means no project edit.
        HashMap<Integer, Object> projectDeltas = new HashMap<>();
        
        boolean bitOfWordPropertyValue = bitOfWordCheckBox.isSelected();
        // A change is found by comparing the checkbox with the project, not with the starting
        // checkbox state. The token is stored alongside the flag only when the flag changes.
        boolean enableBitOfWordChanged = bitOfWordPropertyValue != project.isBitOfWordEnabled();
        if (enableBitOfWordChanged) {
        	projectDeltas.put(ProjectPropertiesEdit.BIT_OF_WORD_ENABLED_KEY, bitOfWordPropertyValue);
        	projectDeltas.put(ProjectPropertiesEdit.BIT_OF_WORD_TOKEN_KEY, bitOfWordTokenField.getText());
        }
        
        boolean structuresPropertyValue = structuresCheckBox.isSelected();
        boolean enableStructuresChanged = structuresPropertyValue != project.isStructuresEnabled();
        if (enableStructuresChanged) {
        	projectDeltas.put(ProjectPropertiesEdit.STRUCTURES_ENABLED_KEY, structuresPropertyValue);
        }

        // Check for changes in settings
        if (authorField.isModified())
        {
        	projectDeltas.put(ProjectPropertiesEdit.AUTHOR_KEY, authorField.getValue());
        }
        if (descriptionField.isModified())
        {
        	projectDeltas.put(ProjectPropertiesEdit.PROJECT_NAME_KEY, descriptionField.getValue());
        }
        // The edit is recorded for undo only when performEdit reports success.
        if (!projectDeltas.isEmpty()) {
        	ProjectPropertiesEdit edit = new ProjectPropertiesEdit(project, projectDeltas);
            if (edit.performEdit()) {
                EditManager.recordEdit(edit);
            }
        }

        // Check for changes in Modbus settings
        ModbusAddressUndoEdit edit = new ModbusAddressUndoEdit();

        if (exceptionResponseCheckBox.isModified())
        {
            // Negated back, because the checkbox means "no exception response": a checked box
            // stores an exception option of false.
            edit.setExceptionOption(!(Boolean) exceptionResponseCheckBox.getValue());
        }
        if (wordSwapCheckBox.isModified())
        {
            edit.setWordSwap((Boolean) wordSwapCheckBox.getValue());
        }

        if (analogInputGroup.isModified())
        {
            // Each group value is true for the single-register radio and false for the
            // two-register radio, as registered in the constructor.
            edit.setAnalogInputMapSingleOption((Boolean) analogInputGroup.getValue());
        }

        if (analogOutputGroup.isModified())
        {
            edit.setAnalogOutputMapSingleOption((Boolean) analogOutputGroup.getValue());
        }

        if (int32Group.isModified())
        {
            edit.setInt32MapSingleOption((Boolean) int32Group.getValue());
        }

        if (int32ArrayGroup.isModified())
        {
            edit.setInt32ArrayMapSingleOption((Boolean) int32ArrayGroup.getValue());
        }

        if (edit.isSignificant() && edit.performEdit())
        {
            EditManager.recordEdit(edit);
        }
        
        // Closes the group opened at the top, so the successful edits form one group.
        EditManager.endGroup();

        // Destroy the dialog and return to previous.
        bitOfWordDialog = null;
        dispose();
    }

    // Draws memory percentage after it has been calculated
    private class MemoryUsageBar extends JLabel 
    {
        /**
         * Index 0 draws the plain "%" bar and index 1 the "% RTE" bar. paintComponent looks up
         * both lists by bar index, so each result entry needs a colour and a label here.
         */
        private List<Color> barColors = Arrays.asList(new Color(50, 180, 255), new Color(255, 180, 50));
        private List<String> barLabels = Arrays.asList("%", "% RTE");
        private Font barFont = UiUtils.resolveFont("Calibri", 11);
        /**
         * Null means no result yet or a calculation in progress; paintComponent then draws
         * nothing.
         */
        private int[] usagePercentages;

        private MemoryUsageBar()
        {
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0), 
            		BorderFactory.createLineBorder(Color.LIGHT_GRAY)));
            // 28 px high. After the 2 px top and bottom padding and the 1 px line border, 22 px
            // remain, giving two 11 px bars.
            setPreferredSize(new Dimension(100, 28));
        }

        /**
         * It clears the old bars and shows a wait cursor, then compiles on a new thread so the
         * dialog keeps responding. The result is handed back to the event thread.
         */
        void calculateMemory(Component focusComponent)
        {
            usagePercentages = null;
            repaint();

            ProjectPropertiesDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            new Thread() {
                public void run()
                {
                    // Compiles whatever ProjectManager reports as the current project, not the
                    // dialog's project field.
                    AdcProject project = ProjectManager.getCurrentProject();
                    AdcProjectLink link = ProjectManager.getCurrentProject().getCommLink();

                    CompilationResult result = new ProjectExportFacade().compileForLink(project, link);

                    // Cursor, message box and repaint must run on the Swing event thread, so the
                    // background thread hands the result over with invokeLater.
                    SwingUtilities.invokeLater(() -> {
                        ProjectPropertiesDialog.this.setCursor(Cursor.getDefaultCursor());

                        // A return code of 1 is reported as a compilation error, but the
                        // percentages from the result are still stored and painted afterwards.
                        if (result.getReturnCode() == 1)
                        {
                            JOptionPane.showMessageDialog(focusComponent, "Cannot calculate memory usage due to compilation error", "Error", JOptionPane.ERROR_MESSAGE);
                        }

                        usagePercentages = result.getProgress();
                        repaint();
                    });
                }
            }.start();
        }

        /**
         * Draws one horizontal bar per percentage, stacked from the top. Each bar is half the
         * inner height, whatever the number of bars. Its width is pct * innerWidth / 100 in
         * integer math: with a 198 px inner width, 45 gives 8910 / 100 = 89 px.
         */
        public void paintComponent(Graphics g)
        {
            if (usagePercentages == null) return;

            Insets insets = getInsets();

            Rectangle r = getBounds();
            int width = r.width - insets.left - insets.right;
            int barHeight = (r.height - insets.top - insets.bottom) / 2;

            Graphics2D g2d = (Graphics2D) g;
            // Uses the label's own text antialiasing client property so the bar text matches the
            // rest of the UI.
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, getClientProperty(RenderingHints.KEY_TEXT_ANTIALIASING));
            g.setFont(barFont);
            FontMetrics fm = g.getFontMetrics();

            int textHeight = fm.getHeight();
            int textAscent = fm.getAscent();

            int bars = usagePercentages.length;
            for(int i=0; i < bars; i++) {

                int pct = usagePercentages[i];
                Rectangle rBar = new Rectangle(
                        r.x + insets.left,
                        r.y + insets.top + i * barHeight,
                        pct * width / 100,
                        barHeight);

                g.setColor(barColors.get(i));
                g.fillRect(rBar.x, rBar.y, rBar.width, rBar.height);

                // The caption starts at the horizontal centre and the number is drawn
                // right-aligned to end there, so together they read like "45% RTE". For an 11 px
                // bar with a text height of 14 and an ascent of 11, y = top + (11 - 14) / 2 + 11 +
                // 2 = top + 12, because -3 / 2 truncates to -1.
                int x = rBar.x + width / 2;
                int y = rBar.y + (rBar.height - textHeight) / 2 + textAscent + 2;
                g.setColor(Color.BLACK);
                g.drawString(barLabels.get(i), x, y);
                String pctLabel = String.valueOf(pct);
                g.drawString(pctLabel, x - fm.stringWidth(pctLabel), y);
            }
        }
    }
}
