/*
 * Shows one AdcInst_MAP instruction in a tall form. Module and drivetrain settings, table sizes
 * and data tags, the engage trigger, the profile request and the phase shift fill columns 0 to 1,
 * and a status operand group spans column 2. applyLayoutMode reads every setting from the bound
 * instruction. It also looks up the instruction's module in the current Plc from PlcSessionManager
 * to turn the master and slave axis ids into axis names. reset reloads only the four operand
 * groups; the option panels and labels change only when applyLayoutMode runs again.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.instruction.AdcInst_MAP;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_MAP_Widget extends InstructionWidget {
    // GUI widgets
    private LabelledValueField masterAxisLabel;
    private LabelledValueField slaveAxisLabel;
    private TitledValuePanel primaryMasterChoice;
    private TitledValuePanel engageInputChoice;
    private TitledValuePanel engageInputSelector;
    private TitledValuePanel engageEdgeChoice;
    private TitledValuePanel phaseStartChoice;
    private LabelledValueField moduleNameLabel;
    private InstructionListPanel statusGroup;
    private InstructionListPanel phaseShiftGroup;
    private InstructionListPanel masterSlaveDataGroup;
    private InstructionListPanel profileRequestGroup;
    private LabelledValueField slaveProfileCountLabel;
    private LabelledValueField entriesPerProfileLabel;

    // Construction
    public AdcInst_MAP_Widget() {
        super("Mapped Profile");
        this.buildLayout();
    }

    // Access
    @Override
    protected String[] getLabels() {
        return new String[] { "Enable", "Engage", "Set Profile" };
    }

    @Override
    protected boolean[] getLabelStates() {
        // Pairs by position with getLabels; only the third label, "Set Profile", starts with a
        // true state.
        return new boolean[] { false, false, true };
    }

    @Override
    protected void applyLayoutMode(boolean layoutMode) {
        AdcInst_MAP inst = (AdcInst_MAP) instruction;

        // Drivetrain settings
        String moduleName = inst.getModuleName();
        // The five status operands are passed in the order of the labels set in buildLayout: In
        // Progress, Complete, Phase Shift Applied, Current Profile, Instruction Status.
        this.statusGroup.setOperandValues(this, layoutMode, inst.getInProgressBit(), inst.getCompleteBit(), inst.getPhaseApplied(), inst.getCurrentProfile(), inst.getInstructionStatus());
        this.moduleNameLabel.setValueText(moduleName);
        // The boolean becomes an index into the options {No, Yes}: false selects 0 (No) and true
        // selects 1 (Yes). The engage and phase choices below use the same mapping.
        this.primaryMasterChoice.selectOption(inst.getEncoderAsPrimaryMasterOpt() ? 1 : 0);
        // The module name read above keys this lookup, and the one module then resolves both the
        // master and the slave axis id.
        AdcAmcModule amcModule = PlcSessionManager.getCurrentPlc().getAmcModule(moduleName);
        AdcAmcAxisSetup masterAxisSetup = amcModule.getAxisSetup(inst.getMasterAxisId());
        // An id with no axis setup in the module is shown as an empty string, which also clears
        // any name left from an earlier call.
        this.masterAxisLabel.setValueText(masterAxisSetup != null ? masterAxisSetup.getAxisName() : "");
        AdcAmcAxisSetup slaveAxisSetup = amcModule.getAxisSetup(inst.getSlaveAxisId());
        this.slaveAxisLabel.setValueText(slaveAxisSetup != null ? slaveAxisSetup.getAxisName() : "");

        // Table settings
        this.slaveProfileCountLabel.setValue(inst.getNumProfiles());
        this.entriesPerProfileLabel.setValue(inst.getEntriesPerProfile());
        this.masterSlaveDataGroup.setOperandValues(this, layoutMode, inst.getMasterData(), inst.getSlaveData());

        // Engaging
        boolean engageTriggerOpt = inst.getEngageTriggerOpt();
        this.engageInputChoice.selectOption(engageTriggerOpt ? 1 : 0);
        // With the trigger option off, null goes to both the input and the edge selector. With it
        // on, the instruction's input id and edge are passed unchanged.
        this.engageInputSelector.selectOption(engageTriggerOpt ? inst.getEngageInputId() : null);
        this.engageEdgeChoice.selectOption(engageTriggerOpt ? inst.getEngageInputEdge() : null);

        // Profile request
        this.profileRequestGroup.setOperandValues(this, layoutMode, inst.getProfileIdReqTag(), inst.getPositionOffset());

        // Phase shifting
        this.phaseStartChoice.selectOption(inst.getApplyPhaseStartOpt() ? 1 : 0);
        // Phase shift and phase ramps fill the group in label order.
        this.phaseShiftGroup.setOperandValues(this, layoutMode, inst.getPhaseShift(), inst.getPhaseRamps());
    }

    @Override
    public void reset() {
        // Only the InstructionListPanel groups are refreshed; the axis, module and count fields
        // and the option panels keep the values applyLayoutMode set.
        this.masterSlaveDataGroup.refreshValues();
        this.statusGroup.refreshValues();
        this.profileRequestGroup.refreshValues();
        this.phaseShiftGroup.refreshValues();
    }

    // Implementation
    private void buildLayout() {
        this.setLayout(new GridBagLayout());
        
        this.moduleNameLabel = new LabelledValueField();
        this.moduleNameLabel.setReadOnly(true);
        this.moduleNameLabel.setLabel("Module Name:");
        // Width 2 spans columns 0 and 1, leaving column 2 to the status group.
        this.add(this.moduleNameLabel, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

        // Drivetrain
        this.add(new TitleLabel("Drivetrain"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

        this.primaryMasterChoice = new TitledValuePanel();
        this.primaryMasterChoice.setOptions(new String[] { "No", "Yes" });
        this.primaryMasterChoice.setTitle("Encoder as Primary Master Axis");
        this.add(this.primaryMasterChoice, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        this.masterAxisLabel = new LabelledValueField();
        this.masterAxisLabel.setReadOnly(true);
        this.masterAxisLabel.setLabel("Master Axis");
        this.add(this.masterAxisLabel, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        this.slaveAxisLabel = new LabelledValueField();
        this.slaveAxisLabel.setReadOnly(true);
        this.slaveAxisLabel.setLabel("Slave Axis");
        this.add(this.slaveAxisLabel, new GridBagConstraints(0, 4, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));

        this.statusGroup = new InstructionListPanel();
        this.statusGroup.setLabels(new String[] { "In Progress", "Complete", "Phase Shift Applied", "Current Profile", "Instruction Status" });
        // Column 2, rows 0 to 14 (height 15), so the status group runs beside the left-hand form
        // down to just above the engage row at 15; NORTHWEST pins it to the top of that span.
        this.add(this.statusGroup, new GridBagConstraints(2, 0, 1, 15, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));

        // Table group
        this.slaveProfileCountLabel = new LabelledValueField();
        this.slaveProfileCountLabel.setReadOnly(false);
        this.slaveProfileCountLabel.setLabel("Number of Slave Profiles");
        // No component starts in rows 5 to 10; the table settings begin at row 11, below the slave
        // axis at row 4.
        this.add(this.slaveProfileCountLabel, new GridBagConstraints(0, 11, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        this.entriesPerProfileLabel = new LabelledValueField();
        this.entriesPerProfileLabel.setReadOnly(false);
        this.entriesPerProfileLabel.setLabel("Table Entries / Profile");
        this.add(this.entriesPerProfileLabel, new GridBagConstraints(0, 12, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        this.masterSlaveDataGroup = new InstructionListPanel();
        this.masterSlaveDataGroup.setLabels(new String[] { "Master Data", "Slave Data" });
        // Height 2 covers rows 13 and 14, ending where the status group's span ends.
        this.add(this.masterSlaveDataGroup, new GridBagConstraints(0, 13, 1, 2, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        // Engaging
        this.engageInputChoice = new TitledValuePanel();
        this.engageInputChoice.setOptions(new String[] { "No", "Yes" });
        this.engageInputChoice.setTitle("Use Input To Engage");
        this.add(this.engageInputChoice, new GridBagConstraints(0, 15, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

        // The input and edge selectors share one panel, so together they take a single grid cell
        // in row 16, indented 10 pixels under the engage choice.
        TransparentPanel inputPanel = new TransparentPanel();
        this.engageInputSelector = new TitledValuePanel();
        this.engageInputSelector.setOptions(new String[] { "<Not Selected>", "In2-Cap", "In6-GPIn", "Enc-Index" });
        this.engageInputSelector.setTitle("Input");
        inputPanel.add(this.engageInputSelector);
        this.engageEdgeChoice = new TitledValuePanel();
        this.engageEdgeChoice.setOptions(new String[] { "Rising", "Falling" });
        this.engageEdgeChoice.setTitle("Edge");
        inputPanel.add(this.engageEdgeChoice);
        this.add(inputPanel, new GridBagConstraints(0, 16, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        // Profile request
        this.profileRequestGroup = new InstructionListPanel();
        this.profileRequestGroup.setLabels(new String[] { "Profile Request", "Position Offset" });
        // Height 2 covers rows 17 and 18; the phase choice follows at row 19.
        this.add(this.profileRequestGroup, new GridBagConstraints(0, 17, 1, 2, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        
        // Phase shifting
        this.phaseStartChoice = new TitledValuePanel();
        this.phaseStartChoice.setOptions(new String[] { "No", "Yes" });
        this.phaseStartChoice.setTitle("Apply Initial Phase Shift At Start");
        this.add(this.phaseStartChoice, new GridBagConstraints(0, 19, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

        this.phaseShiftGroup = new InstructionListPanel();
        this.phaseShiftGroup.setLabels(new String[] { "Phase Shift", "Phase Ramps" });
        this.add(this.phaseShiftGroup, new GridBagConstraints(0, 20, 1, 2, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
}
