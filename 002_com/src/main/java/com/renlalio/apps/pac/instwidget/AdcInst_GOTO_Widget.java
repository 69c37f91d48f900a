/*
 * Displays a find-home instruction: module and channel, mode, initial direction, two switch inputs
 * with edges, first and second speeds, accel and decel rates, an optional set-position operand and
 * three status operands. The instruction's mode type decides which parts are needed. The second
 * speed and decel rate get a null operand when the mode does not require them, and the second
 * switch's flags come from the mode. The AMC feature flag is checked in both buildLayout and
 * applyLayoutMode to choose between two module selector panels, so the panel that receives values
 * is the one that was added to the layout. Switch inputs are labelled with the module name, or
 * with the channel name when the motion output module is an AMC module.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_GOTO;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import unnamed.FeatureMatrix;

public class AdcInst_GOTO_Widget extends InstructionWidget
{
    private InstructionListPanel statusPanel;
    private LabelledValueField modeField;
    private LabelledValueField initDirectionField;
    private TagDetailPanel decelRateField;
    private TagDetailPanel accelRateField;
    private TagDetailPanel returnSpeedField;
    private TagDetailPanel firstSpeedField;
    /**
     * This field and amcModuleSelector are both always constructed, but only one of them is added
     * to the layout, depending on the AMC feature flag.
     */
    private ModuleNamePanel2 moduleSelector;
    private ModuleNamePanel amcModuleSelector;
    private InputEdgePanel switch1Field;
    private InputEdgePanel switch2Field;
    private OperandValuePanel setPositionChoice;

    public AdcInst_GOTO_Widget()
    {
        super("FIND HOME"); //$NON-NLS-1$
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
        AdcInst_GOTO inst = (AdcInst_GOTO) instruction;

        // This flag stays false unless the motion output module found below is an AMC module; it
        // is passed to both switch panels.
        boolean pulsesModule = false;

        int modeType = inst.getModeType();
        // Both checks take the mode type, so changing the mode can show or drop the second speed
        // and the decel rate. For example, a mode for which isSecondSpeedRequired is false sends
        // null to returnSpeedField.
        boolean showReturnSpeed = inst.isSecondSpeedRequired(modeType);
        boolean showDecelRate = inst.isDecelRequired(modeType);
        boolean showSetPosition = false;

        firstSpeedField.setOperand(inst.getFirstHomeSpeed(), this, above);

        // When the mode does not need a second speed, a null operand is passed instead of skipping
        // the call.
        returnSpeedField.setOperand(
                (showReturnSpeed ? inst.getReturnHomeSpeed() : null),
                this,
                above);

        accelRateField.setOperand(inst.getAccelRate(), this, above);

        decelRateField.setOperand((showDecelRate ? inst.getDecelRate() : null),
                                  this,
                                  above);

        // showSetPosition ends up equal to getSetToPosOpt, so the set-position operand is only
        // taken when that option is on.
        if (inst.getSetToPosOpt() == true)
        {
            showSetPosition = true;
        }
        else
        {
            showSetPosition = false;
        }

        AdcDataOperand setPosition = showSetPosition ? inst.getSetPositionTo() : null;
        // The option flag itself is passed next to the possibly null operand, and the panel has
        // the two labels "Set Position To" and "Don't Set Position".
        setPositionChoice.showOperandFlag(setPosition, this,
                                          above,
                                          inst.getSetToPosOpt());

        statusPanel.setOperandValues(this,
                              above,
                              inst.getInProgressBit(),
                              inst.getCompleteBit(),
                              inst.getMoveStatus()
                              );

        String strModName = inst.getModuleName();
        // This flag choice matches the one in buildLayout, so values go to the selector that is
        // actually in the layout.
        if (FeatureMatrix.Feature.AMC.isEnabled() )
        {
            amcModuleSelector.setModuleInfo(strModName,
                                            inst.getChannelNbr(),
                                            inst.getChannelName());
        }
        else
        {
            moduleSelector.setChannel(strModName,
                                      inst.getChannelNbr(),
                                      inst.getChannelName());
        }
        modeField.setValue(inst.getModeText());
        // Only 0 is shown as "Positive"; every other value, such as 1 or -1, is shown as
        // "Negative".
        initDirectionField.setValue((inst.getInitialDirection() == 0) ? "Positive" : "Negative");

        // The module selectors above have already received the original module name; strModName
        // may be replaced below and only affects the switch fields.
        HsNamedModuleDictionaryIfc motionModule = PlcSessionManager.getCurrentPlc().getMotionOutputModule(strModName);
        if (motionModule != null && motionModule instanceof AdcAmcModule )
        {
            // AMC modules: switch inputs are shown by channel name
            strModName = inst.getChannelName();
            pulsesModule = true;
        }

        // For switch 1, the two flags that switch 2 derives from isSecondInputRequired and
        // isEdge2Required are fixed to true. The last argument says whether the chosen input is a
        // limit-switch input.
        switch1Field.setInputState(strModName, inst.getSwitch1Input(),
                                   inst.getEdge1Trans(), this, above, true, true,
                                   true, pulsesModule,
                                   inst.isLimitSwitchInput(inst.getSwitch1Input()));

        // Switch 2 takes its requirement flags from the mode type, so a single-input mode can
        // leave the second input and edge unused.
        switch2Field.setInputState(strModName, inst.getSwitch2Input(),
                                   inst.getEdge2Trans(), this, above, true,
                                   inst.isSecondInputRequired(modeType),
                                   inst.isEdge2Required(modeType), pulsesModule,
                                   inst.isLimitSwitchInput(inst.getSwitch2Input()));
                                   
    }

    @Override
    public void reset()
    {
        // reset refreshes or clears only the operand-bearing panels; the mode, direction and
        // module selector keep their values until the next applyLayoutMode.
        statusPanel.refreshValues();
        switch1Field.clearOperands();
        switch2Field.clearOperands();
        firstSpeedField.refreshValue();
        returnSpeedField.refreshValue();
        accelRateField.refreshValue();
        decelRateField.refreshValue();
        setPositionChoice.refreshValue();
    }

    private void buildLayout()
    {
        setLayout(new GridBagLayout());

        // Both selectors are created before the feature check, so both fields are non-null
        // whichever one is laid out.
        moduleSelector = new ModuleNamePanel2();

        amcModuleSelector = new ModuleNamePanel();
        if (FeatureMatrix.Feature.AMC.isEnabled() )
        {
            add(amcModuleSelector, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                          GridBagConstraints.WEST,
                                                          GridBagConstraints.NONE,
                                                          new Insets(0, 0, 0, 0),
                                                          0, 0));
        }
        else
        {
            add(moduleSelector, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                       GridBagConstraints.WEST,
                                                       GridBagConstraints.NONE,
                                                       new Insets(0, 0, 0, 0), 0,
                                                       0));
        }

        statusPanel = new InstructionListPanel();
        statusPanel.setLabels(new String[] { "In Progress", "Complete", "Move Status" });
        // The status panel is in grid column 1 and spans 11 rows, running alongside the left
        // column, which uses rows 0 to 9.
        add(statusPanel, new GridBagConstraints(1, 0, 1, 11, 0.0d, 0.0d,
                                                GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 10, 0, 0), 0, 0));

        modeField = new LabelledValueField();
        modeField.setLabel("Mode:");
        add(modeField, new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0), 0, 0));

        initDirectionField = new LabelledValueField();
        initDirectionField.setLabel("Init Direction:");
        add(initDirectionField, new GridBagConstraints(0, 2, 1, 1, 0.0d, 0.0d,
                                                       GridBagConstraints.WEST,
                                                       GridBagConstraints.NONE,
                                                       new Insets(0, 0, 0, 0),
                                                       0, 0));

        switch1Field = new InputEdgePanel(true);
        switch1Field.setLabels(new String[] { "Switch 1 Input:" });
        add(switch1Field, new GridBagConstraints(0, 3, 1, 1, 0.0d, 0.0d,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(0, 0, 0, 0), 0, 0));

        switch2Field = new InputEdgePanel(true);
        switch2Field.setLabels(new String[] { "Switch 2 Input:" });
        add(switch2Field, new GridBagConstraints(0, 4, 1, 1, 0.0d, 0.0d,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(0, 0, 0, 0), 0, 0));

        firstSpeedField = new TagDetailPanel();
        firstSpeedField.setLabel("First Speed");
        add(firstSpeedField, new GridBagConstraints(0, 5, 1, 1, 0.0d, 0.0d,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 0, 0, 0), 0,
                                                    0));

        returnSpeedField = new TagDetailPanel();
        // Second speed and decel rate are marked non-optional; these are the two fields that
        // applyLayoutMode may set to null depending on the mode.
        returnSpeedField.setOptionalField(false);
        returnSpeedField.setLabel("Second Speed");
        add(returnSpeedField, new GridBagConstraints(0, 6, 1, 1, 0.0d, 0.0d,
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE,
                                                     new Insets(0, 0, 0, 0), 0,
                                                     0));

        accelRateField = new TagDetailPanel();
        accelRateField.setLabel("Accel Rate");
        add(accelRateField, new GridBagConstraints(0, 7, 1, 1, 0.0d, 0.0d,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE,
                                                   new Insets(0, 0, 0, 0), 0,
                                                   0));

        decelRateField = new TagDetailPanel();
        decelRateField.setOptionalField(false);
        decelRateField.setLabel("Decel Rate");
        add(decelRateField, new GridBagConstraints(0, 8, 1, 1, 0.0d, 0.0d,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE,
                                                   new Insets(0, 0, 0, 0), 0,
                                                   0));

        setPositionChoice = new OperandValuePanel();
        setPositionChoice.setSortedIndices(new int[] { 0 });
        // The counts line up by position with the two labels below: one operand for "Set Position
        // To" and none for "Don't Set Position".
        setPositionChoice.setCounts(new int[] { 1, 0 });
        setPositionChoice.setLabels(new String[] { "Set Position To",
                                    "Don't Set Position" });
        add(setPositionChoice, new GridBagConstraints(0, 9, 1, 1, 0.0d, 0.0d,
                                                      GridBagConstraints.WEST,
                                                      GridBagConstraints.NONE,
                                                      new Insets(0, 0, 0, 0), 0,
                                                      0));
    }
}
