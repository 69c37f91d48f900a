/*
 * Shows and edits a simple-move motion instruction: module or channel, status bits, addressing and
 * direction, target and motion rates, optional jerk, stop setup, registration and two preset
 * outputs. The constructor creates every panel through buildLayout. applyLayoutMode casts the
 * inherited instruction to AdcInst_SMOVE and pushes its values into the panels, and reset rereads
 * only the operand-bearing panels. Whether the AMC feature is enabled decides which of the two
 * module panels is laid out and filled. The registration and preset panels receive their settings
 * as positional lists, together with a module name that is switched to the channel name when the
 * current PLC reports an AMC motion output module.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_SMOVE;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.List;

import com.renlalio.apps.pac.util.PlcSessionManager;
import unnamed.FeatureMatrix;
import unnamed.ModuleNames;

/**
 * This class is the GUI implementation of the widget for setting properties of
 * an <code>AdcInst_SMOVE</code> instruction.
 */
@SuppressWarnings("serial")
public class AdcInst_SMOVE_Widget
    extends InstructionWidget
{
    private InstructionListPanel statusPanel;
    private InstructionListPanel motionPanel;
    private TitledValuePanel addressingPanel;
    private LabelledValueField directionField;
    private TagDetailPanel jerkPanel;
    private TitledValuePanel stopSetupPanel;
    private TriggerPanel registrationPanel;
    private PresetOutputPanel presetPanel;
    /**
     * Only one of amcModulePanel and channelPanel is added to the layout, chosen by the AMC
     * feature flag, although both are always created.
     */
    private ModuleNamePanel amcModulePanel;
    private ModuleNamePanel2 channelPanel;

    /**
     * Creates a new instance of the <code>AdcInst_SMOVE_Widget</code> class.
     */
    public AdcInst_SMOVE_Widget()
    {
        super("SIMPLE MOVE");
        buildLayout();
    }

    @Override
    protected String[] getLabels()
    {
        return new String[] { "Enable" };
    }

    @Override
    protected boolean[] getLabelStates()
    {
        return new boolean[] { false, false };
    }

    @Override
    protected void applyLayoutMode(boolean editable)
    {
        AdcInst_SMOVE i = (AdcInst_SMOVE) instruction;
        String module = i.getChannelName();
        // AMC status for the preset panel is judged by looking up the channel name, separately
        // from the module-name lookup done further down.
        boolean isAmcModule = ModuleNames
            .getNamedModuleDictionary(module) instanceof AdcAmcModule;
        statusPanel.setOperandValues(this, editable, i.getInProgressBit(),
            i.getCompleteBit(), i.getMoveStatus());
        String amc = i.getModuleName();
        // This flag test mirrors buildLayout, so only the panel that is on screen receives the
        // module info, using the module name before amc may be replaced below.
        if (FeatureMatrix.Feature.AMC.isEnabled())
        {
            amcModulePanel.setModuleInfo(amc, i.getChannelNbr(),
                i.getChannelName());
        }
        else
        {
            channelPanel.setChannel(amc, i.getChannelNbr(),
                i.getChannelName());
        }
        addressingPanel.selectOption(i.getAddressingOpt());
        directionField.setValueText(i.getDirectionOptText());
        motionPanel.setOperandValues(this, editable, i.getTarget(),
            i.getVelocity(), i.getAcceleration(), i.getDeceleration());
        // Jerk is shown only when the S-curve option is on; otherwise the panel gets null.
        jerkPanel.setOperand(
                i.getSCurveOpt() ? i.getJerkRate() : null,
            this, editable);
        stopSetupPanel.selectOption(i.getStopOpt());
        // These lists carry values by position only, so reordering their entries changes which
        // setting each value reaches in the receiving panel.
        List<Boolean> enableBits = Arrays.asList(new Boolean[]
        {
            i.getEnablePrstOpt(),
            i.getEnablePrst2Opt() });
        List<Integer> prst1Opts = Arrays.asList(new Integer[]
        {
            i.getPrst1PositionOpt(),
            i.getTurnOnPrst1Output(),
            i.getPrst1OutputType() });
        List<Integer> prst2Opts = Arrays.asList(new Integer[]
        {
            i.getPrst2PositionOpt() });
        List<AdcDataOperand> prst1Data = Arrays.asList(new AdcDataOperand[]
        {
            i.getPrst1TagChooser(),
            i.getPrst1OutputPulseTime() });
        List<AdcDataOperand> prst2Data = Arrays.asList(new AdcDataOperand[]
        {
            i.getPrst2TagChooser() });
        // The first registration flag is fixed at false rather than read from the instruction.
        List<Boolean> regBits = Arrays.asList(new Boolean[]
        {
            false,
            i.getEnableRegDelay(),
            i.getDecelToStopOpt(),
            i.getCaptureStoreCurrPosOpt(),
            i.getTurnOnOutputOpt() });
        List<Integer> regBits2 = Arrays.asList(new Integer[]
        {
            i.getRegInput(),
            i.getInputEdge(),
            i.getOutputType(),
            i.getTurnOnOutput() });
        // Slot 1 of this operand list is null, which keeps the remaining operands at positions 2
        // to 5.
        List<AdcDataOperand> regRealOps = Arrays.asList(new AdcDataOperand[]
        {
            i.getEventCount(),
            null,
            i.getDelayRegAction(),
            i.getDecelToStop(),
            i.getCapturePosition(),
            i.getOutputPulseTime() });
        // Example: if the module name resolves to an AdcAmcModule through getMotionOutputModule,
        // the registration and preset panels get the channel name instead; otherwise they get the
        // module name unchanged.
        HsNamedModuleDictionaryIfc mod = PlcSessionManager
            .getCurrentPlc().getMotionOutputModule(amc);
        // AMC modules are addressed by channel name
        if (mod != null && mod instanceof AdcAmcModule)
        {
            amc = i.getChannelName();
        }
        registrationPanel.setValues(
            i.getEnableRegSetupOpt(), amc,
            regBits, regBits2, regRealOps, this, editable);
        // The final flag is isAmcModule from the channel-name lookup at the top, not the
        // motion-module test just above.
        presetPanel.setPresets(amc, enableBits, prst1Opts,
            prst2Opts, prst1Data, prst2Data, i.getPreset2OutputAction(), this,
            editable, isAmcModule);
    }

    @Override
    public void reset()
    {
        // The module, addressing, direction and stop panels are not refreshed here; they change
        // only on the next applyLayoutMode.
        statusPanel.refreshValues();
        motionPanel.refreshValues();
        jerkPanel.refreshValue();
        registrationPanel.refresh();
        presetPanel.refresh();
    }

    private void buildLayout()
    {
        setLayout(new GridBagLayout());
        amcModulePanel = new ModuleNamePanel();
        channelPanel = new ModuleNamePanel2();
        if (FeatureMatrix.Feature.AMC.isEnabled())
        {
            add(amcModulePanel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                    0, 0, 0), 0, 0));
        }
        else
        {
            add(channelPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                    0, 0, 0), 0, 0));
        }
        statusPanel = new InstructionListPanel();
        statusPanel.setLabels(new String[]
            {
                "In Progress", "Complete", "Move Status" });
        // The status list sits in column 1, spanning rows 0 to 7, beside the left column of
        // settings.
        add(statusPanel, new GridBagConstraints(1, 0, 1, 8, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        addressingPanel = new TitledValuePanel();
        addressingPanel.setOptions(new String[]
            {
                "Absolute", "Relative" });
        addressingPanel.setTitle("Move Addressing");
        add(addressingPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
                0, 0), 0, 0));
        directionField = new LabelledValueField();
        directionField.setLabel("Direction");
        add(directionField, new GridBagConstraints(0, 2, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10,
                0, 0), 0, 0));
        motionPanel = new InstructionListPanel();
        motionPanel.setLabels(new String[]
            {
                "Target", "Velocity", "Acceleration", "Deceleration" });
        add(motionPanel, new GridBagConstraints(0, 3, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10,
                0, 0), 0, 0));
        jerkPanel = new TagDetailPanel();
        jerkPanel.setRequired(false);
        jerkPanel.setLabel("Jerk");
        add(jerkPanel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        // An unlabelled IndexedValuePanel with no field reference fills row 5 in both directions,
        // and nothing updates it afterwards.
        add(new IndexedValuePanel(),
            new GridBagConstraints(0, 5, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        stopSetupPanel = new TitledValuePanel();
        stopSetupPanel.setOptions(new String[]
            {
                "Immediate Stop", "Stop at Maximum Decel Rate" });
        stopSetupPanel.setTitle("Stop Setup");
        add(stopSetupPanel, new GridBagConstraints(0, 6, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
                0, 0), 0, 0));
        registrationPanel = new TriggerPanel();
        // Row 7 holds nothing; the registration panel (row 8) and the preset panel (row 9) each
        // span both columns below the status list.
        add(registrationPanel, new GridBagConstraints(0, 8, 2, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
                0, 0), 0, 0));
        presetPanel = new PresetOutputPanel();
        add(presetPanel, new GridBagConstraints(0, 9, 2, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
                0, 0), 0, 0));
    }
}
