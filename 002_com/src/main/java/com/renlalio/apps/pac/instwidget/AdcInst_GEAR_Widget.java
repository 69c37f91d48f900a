/*
 * Displays a gear drivetrain instruction: module name, segment count, the encoder-as-primary
 * choice, three status operands and a table of primary and secondary axis names with ratios and
 * disables. applyLayoutMode turns the axis keys stored in the instruction into names through the
 * axes setup map of the current PLC's AMC module, and falls back to one blank row when that module
 * is not found. buildLayout puts the fields in a left column spanning two grid columns and the
 * status panel to their right.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.instruction.AdcInst_GEAR;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Vector;

public class AdcInst_GEAR_Widget extends InstructionWidget
{
    private PrimarySecondaryPanel drivetrainPanel;
    private LabelledValueField segmentsField;
    private TitledValuePanel encoderPrimaryChoice;
    private LabelledValueField moduleNameField;
    private InstructionListPanel statusPanel;

    public AdcInst_GEAR_Widget()
    {
        super("Gear Drivetrain"); //$NON-NLS-1$
        buildLayout();
    }

    @Override
    protected String[] getLabels()
    {
        return new String[] { "Enable" }; //$NON-NLS-1$
    }

    @Override
    protected boolean[] getLabelStates()
    {
        return new boolean[] { false, false };
    }

    @Override
    protected void applyLayoutMode(boolean above)
    {
        AdcInst_GEAR inst = (AdcInst_GEAR) instruction;
        
        String modName = inst.getModuleName();
        // The segment count limits how many primary/secondary pairs are resolved, and it is also
        // passed to the drivetrain panel.
        int numSegments = inst.getNumDriveSegments();

        // The module is looked up by name on the current PLC; when no module matches, map stays
        // null and the blank-row branch runs.
        AdcAmcModule module = PlcSessionManager.getCurrentPlc().getAmcModule(modName);
        
        HashMap map = null;
        if ( module != null ) map = module.getAxesSetup();

        Vector master = inst.getMasterAxes();
        Vector master_name = new Vector();
        Vector slave_name = new Vector();
        Vector slave = inst.getSlaveAxes();
        Vector ratios = inst.getRatios();
        Vector slaveDisables = inst.getSlaveDisables();

        if (map != null )
        {
            // The loop stops at the smaller of the master list size and the segment count, so 3
            // masters with 2 segments give 2 names. Slaves are read at the same index, so the
            // slave list needs at least as many entries.
            for (int i=0; i < master.size() && i < numSegments; i++)
            {
                // The lookup result is used without a null check, so every master and slave key in
                // range is expected to have an entry in the axes setup map.
                AdcAmcAxisSetup amcMaster = (AdcAmcAxisSetup) map.get(master.get(i));
                AdcAmcAxisSetup amcSlave = (AdcAmcAxisSetup) map.get(slave.get(i));
                String m = amcMaster.getAxisName();
                String s = amcSlave.getAxisName();
                master_name.add(m);
                slave_name.add(s);
            }
        }
        else
        {
            // no axis setup available: show a single empty row
            master_name.add("");
            slave_name.add("");

            // A null ratio and a null disable entry are appended so these lists carry an entry for
            // the single blank row.
            ratios.add(null);
            slaveDisables.add(null);
        }

        statusPanel.setOperandValues(this,
                              above,
                              inst.getInProgressBit(),
                              inst.getCompleteBit(),
                              inst.getMoveStatus()
                              );
        
        moduleNameField.setValue(modName);

        // The boolean option maps to an option index: false gives 0 ("No") and true gives 1
        // ("Yes"), following the order passed to setOptions in buildLayout.
        int primaryMaster = 0;
        if ( inst.getEncoderAsPrimaryMasterOpt() == true )
            primaryMaster = 1;
        encoderPrimaryChoice.selectOption(primaryMaster);
        
        segmentsField.setIntValue(numSegments);

        // The name lists can be shorter than numSegments when fewer master axes exist, because the
        // loop above stops at the master list size.
        drivetrainPanel.setChannelValues(this,
                                         above,
                                         numSegments,
                                         master_name,
                                         slave_name,
                                         ratios,
                                         slaveDisables);
    }

    @Override
    public void reset()
    {
        // Only the drivetrain operands and the status values are reset; the module name, segment
        // count and encoder choice keep their values until the next applyLayoutMode.
        drivetrainPanel.clearOperands();
        statusPanel.refreshValues();
    }

    private void buildLayout()
    {
        setLayout(new GridBagLayout());
        
        moduleNameField = new LabelledValueField();
        moduleNameField.setLabel("Module Name:");
        this.add(moduleNameField, new GridBagConstraints(0, 0, 2, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        statusPanel = new InstructionListPanel();
        statusPanel.setLabels(new String[] { "In Progress", "Complete", "Instruction Status" });
        // The status panel is in grid column 2 and spans rows 0 to 3, so it sits beside the four
        // left-hand rows, which span columns 0 and 1.
        this.add(statusPanel, new GridBagConstraints(2, 0, 1, 4, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        segmentsField = new LabelledValueField();
        segmentsField.setLabel("Drivetrain Segments");
        this.add(segmentsField, new GridBagConstraints(0, 1, 2, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        encoderPrimaryChoice = new TitledValuePanel();
        // The option order fixes the indices that applyLayoutMode passes to selectOption.
        encoderPrimaryChoice.setOptions(new String[] {"No", "Yes"});
        encoderPrimaryChoice.setTitle("Encoder as Primary Master Axis");
        this.add(encoderPrimaryChoice, new GridBagConstraints(0, 2, 2, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));

        drivetrainPanel = new PrimarySecondaryPanel();
        this.add(drivetrainPanel, new GridBagConstraints(0, 3, 2, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
}
