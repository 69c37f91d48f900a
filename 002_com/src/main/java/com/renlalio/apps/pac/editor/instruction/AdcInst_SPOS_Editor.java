/*
 * Swing dialog that edits an SPOS instruction: the user picks a channel by name, sees its module
 * name and channel number read-only, and binds a position input, a numeric status output, two
 * boolean output bits, an init backlash direction and a comment. The constructor builds the grid,
 * types each tag selector, fills the channel combo from the device helper, then hands every widget
 * to applyEntries under its entry key. Picking a different channel runs refreshTagDisplay, which
 * resolves the module from the selected name and calls updateModuleInfo. updateModuleInfo then
 * sets the info label and enables the backlash controls. verify adds one check, for rollover or
 * rotary channels only.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_SPOS;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModule_P3_HSO;
import com.renlalio.common.model.plc.p2.AdcModule_P2_HSO;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JLabel;

import unnamed.Operand;
import unnamed.FeatureMatrix;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.ValueTextField;
import unnamed.TagSelectorPanel;
import unnamed.ModuleNames;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.ValueComboBox;

public class AdcInst_SPOS_Editor extends InstructionEditor
{
    /**
     * Module resolved from the selected channel name. It stays null until refreshTagDisplay runs,
     * for example when no channels exist. updateModuleInfo then sees null, and the instanceof
     * tests leave the backlash controls disabled.
     */
    private AdcModule selectedModule;
    /**
     * Listener registered only on channelCombo in the constructor; it re-resolves the module and
     * resizes the dialog after a new channel is picked.
     */
    ActionListener channelListener;
    private ValueComboBox channelCombo;
    private ValueComboBox initBacklashCombo;
    private InstructionEditorPanel commentField;
    private TagSelectorPanel completeBit;
    private TagSelectorPanel inProgressBit;
    private JLabel initBacklashLabel;
    private TagSelectorPanel moveStatusBit;
    private TagSelectorPanel positionField;
    private NumericField channelNbrField;
    private JLabel channelInfoLabel;
    private JLabel channelLabel;
    private ValueTextField moduleNameField;

    {
        channelListener = new ActionListener()
        {
            public void actionPerformed(final ActionEvent event)
            {
                // The name check must match the "cbChannelName" set in initComponents; if either
                // string changes, channel changes stop refreshing the display.
                if (!(event.getSource() instanceof ValueComboBox) || !"cbChannelName".equals(((ValueComboBox)event.getSource()).getName())) {
                    return;
                }
                AdcInst_SPOS_Editor.this.refreshTagDisplay();
                // Repacks because the info label text and the backlash enablement can change the
                // preferred size.
                AdcInst_SPOS_Editor.this.pack();
            }
        };
    }
    
    public AdcInst_SPOS_Editor(final Frame owner, final AdcInstruction adcInstruction) {
        super(owner, adcInstruction);
        final AdcInst_SPOS adcInst_SPOS = (AdcInst_SPOS)adcInstruction;
        // Must run first: every widget field used below is created inside initComponents.
        this.initComponents();
        this.commentField.bindInstruction(this);
        this.positionField.configure(this.tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        this.positionField.setName("Set Position");
        this.positionField.setLabel("Position");
        this.moveStatusBit.configure(this.tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
        this.moveStatusBit.setName("Move Status");
        this.moveStatusBit.setLabel("Status");
        this.inProgressBit.configure(this.tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
        this.inProgressBit.setName("In Progress");
        this.inProgressBit.setLabel("InProgress");
        this.completeBit.configure(this.tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
        this.completeBit.setName("Complete");
        this.completeBit.setLabel("Complete");
        final List<String> channelNames = ProjectManager.getDeviceHelper().getHsChannelNames();
        // With no channels, a single placeholder label is shown and refreshTagDisplay is skipped,
        // so no module lookup is attempted on the placeholder text.
        if (channelNames.size() == 0) {
            final List<String> vLabels = new ArrayList<String>();
            vLabels.add("No HS Channels Configured");
            this.channelCombo.setLabels(vLabels);
        }
        else {
            this.channelCombo.setLabels(channelNames);
            this.refreshTagDisplay();
        }
        // Added after the labels are set, so filling the combo does not pass through the listener.
        this.channelCombo.addActionListener(this.channelListener);
        final ValueComboBox initBacklashCombo = this.initBacklashCombo;
        final String[] backlashLabels = new String[3];
        Objects.requireNonNull(adcInst_SPOS);
        // Labels and values are paired by index in onValuesChanged: Negative maps to 0, Positive
        // to 1, No Change to 2.
        backlashLabels[0] = "Negative";
        Objects.requireNonNull(adcInst_SPOS);
        backlashLabels[1] = "Positive";
        Objects.requireNonNull(adcInst_SPOS);
        backlashLabels[2] = "No Change";
        final List<String> backlashLabelList = Arrays.asList(backlashLabels);
        final Integer[] backlashValues = new Integer[3];
        Objects.requireNonNull(adcInst_SPOS);
        backlashValues[0] = 0;
        Objects.requireNonNull(adcInst_SPOS);
        backlashValues[1] = 1;
        Objects.requireNonNull(adcInst_SPOS);
        backlashValues[2] = 2;
        initBacklashCombo.onValuesChanged(backlashLabelList, Arrays.asList(backlashValues));
        // Keys and widgets are matched by position, nine of each; for example "ChannelNbr" goes to
        // channelNbrField and "InitBacklashDir" to initBacklashCombo, so both lists must keep the
        // same order.
        this.applyEntries(Arrays.asList("Comment", "ModuleName", "ChannelNbr", "ChannelName", "Position", "MoveStatus", "InitBacklashDir", "InProgressBit", "CompleteBit"), Arrays.asList(this.commentField, this.moduleNameField, this.channelNbrField, this.channelCombo, this.positionField, this.moveStatusBit, this.initBacklashCombo, this.inProgressBit, this.completeBit));
        // Runs after applyEntries and after the backlash combo is filled, so the info label and
        // enablement match the loaded state.
        this.updateModuleInfo();
        this.pack();
    }
    
    /**
     * Every tag selector is an operand; the comment, channel and backlash widgets are not.
     */
    @Override
    public Collection<Operand> getOperands() {
        return Arrays.asList(this.positionField, this.moveStatusBit, this.inProgressBit, this.completeBit);
    }
    
    /**
     * Only the position selector, the single NUMBER_IN operand, goes through the base validation.
     */
    @Override
    protected Collection<Operand> getOperandsForValidation() {
        return Arrays.asList(this.positionField);
    }
    
    /**
     * Label and combo are toggled together so a disabled combo never sits beside an active-looking
     * label.
     */
    private void setInitBacklashEnabled(final boolean enabled) {
        this.initBacklashLabel.setEnabled(enabled);
        this.initBacklashCombo.setEnabled(enabled);
    }
    
    private void updateModuleInfo() {
        // channelNbrField must hold an integer by the time this runs; Integer.valueOf throws
        // NumberFormatException on empty or non-numeric text.
        final int channelNumber = Integer.valueOf(this.channelNbrField.getText());
        final Vector<String> buildUnitLabels = this.buildUnitLabels(this.selectedModule, channelNumber);
        // Only the entry at index 2 of the vector built for the module and channel is shown; the
        // vector needs at least three entries.
        this.channelInfoLabel.setText(buildUnitLabels.get(2));
        // Backlash direction is editable only for the two HSO module classes; any other module, or
        // null, disables it.
        this.setInitBacklashEnabled(this.selectedModule instanceof AdcModule_P3_HSO || this.selectedModule instanceof AdcModule_P2_HSO);
    }
    
    @Override
    protected void refreshTagDisplay() {
        // Base refresh runs first, then the selected name is looked up in the module dictionary
        // and cast to AdcModule.
        super.refreshTagDisplay();
        this.selectedModule = (AdcModule)ModuleNames.getNamedModuleDictionary(this.channelCombo.getSelectedText());
        this.updateModuleInfo();
    }
    
    @Override
    protected boolean verify() {
        boolean valid = true;
        // Channels that are not rollover or rotary skip the check, so verify returns true for
        // them.
        if (ModuleNames.isRolloverOrRotary(this.channelCombo.getSelectedText())) {
            // A position given as a constant must not be negative; the third argument is passed as
            // true.
            valid = this.validateConstantNotNegative((AdcDataOperand)this.positionField.getValue(), this.positionField.getLabel(), true);
        }
        return valid;
    }
    
    @Override
    protected Component getTagComponent() {
        // These three hooks tell the base dialog which widgets show the tag (the channel combo),
        // the position (the channel number) and the units (the module name).
        return this.channelCombo;
    }
    
    @Override
    protected Component getPositionComponent() {
        return this.channelNbrField;
    }
    
    @Override
    protected Component getUnitsComponent() {
        return this.moduleNameField;
    }
    
    /**
     * Six-column grid.
     */
    private void initComponents() {
        // Rows: 0 header across all columns; 1 channel name and In Progress; 2 module name,
        // channel number and Complete; 3 status; 4 position with the info label spanning four
        // columns; 5 backlash; 6 comment stretched horizontally.
        this.getContentPane().setLayout(new GridBagLayout());
        this.getContentPane().add(this.createHeaderPanel(), new GridBagConstraints(0, 0, 6, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
        final JLabel label = new JLabel("Channel Name:");
        // The AMC feature flag changes only the two label texts, not the layout or behavior.
        if (FeatureMatrix.Feature.AMC.isEnabled()) {
            this.channelLabel = new JLabel("Axis/Channel:");
            label.setText("Axis/Channel Name:");
        }
        else {
            this.channelLabel = new JLabel("Channel:");
        }
        this.getContentPane().add(label, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        (this.channelCombo = new ValueComboBox()).setName("cbChannelName");
        this.getContentPane().add(this.channelCombo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        final JLabel label2 = new JLabel("In Progress");
        this.getContentPane().add(label2, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        this.getContentPane().add(this.inProgressBit = new TagSelectorPanel(), new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        final JLabel label3 = new JLabel("Module Name:");
        this.getContentPane().add(label3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        (this.moduleNameField = new ValueTextField()).setColumns(16);
        // Module name and channel number are display-only; the channel number is also kept out of
        // the focus order.
        this.moduleNameField.setEditable(false);
        this.getContentPane().add(this.moduleNameField, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        this.getContentPane().add(this.channelLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        (this.channelNbrField = new NumericField()).setColumns(4);
        this.channelNbrField.setEditable(false);
        this.channelNbrField.setFocusable(false);
        this.getContentPane().add(this.channelNbrField, new GridBagConstraints(3, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        final JLabel label4 = new JLabel("Complete");
        this.getContentPane().add(label4, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        this.getContentPane().add(this.completeBit = new TagSelectorPanel(), new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        final JLabel label5 = new JLabel("Instruction Status");
        // The only column weight in the grid, so this label's column takes spare width; the
        // 20-pixel left inset separates the right-hand group.
        this.getContentPane().add(label5, new GridBagConstraints(4, 3, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        this.getContentPane().add(this.moveStatusBit = new TagSelectorPanel(), new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        final JLabel label6 = new JLabel("Set Position To");
        this.getContentPane().add(label6, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        this.getContentPane().add(this.positionField = new TagSelectorPanel(), new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        this.getContentPane().add(this.channelInfoLabel = new JLabel(), new GridBagConstraints(2, 4, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        // HTML lets the label wrap onto two right-aligned lines.
        this.getContentPane().add(this.initBacklashLabel = new JLabel("<html><p align=\"right\">Init Backlash<br>Direction"), new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        (this.initBacklashCombo = new ValueComboBox()).setName("cbInitBacklashDir");
        this.getContentPane().add(this.initBacklashCombo, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        this.getContentPane().add(this.commentField = new InstructionEditorPanel(), new GridBagConstraints(0, 6, 6, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    }
}
