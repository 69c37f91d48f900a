/*
 * Shows a velocity-move instruction: channel identity, status bits, move direction, velocity and
 * ramp rate, an optional jerk operand, the stop option, and a register setup section. The AMC
 * feature flag decides which of two channel panels buildLayout adds, and applyLayoutMode checks
 * the same flag to fill the matching panel. Register setup values are packed into three positional
 * lists of flags, numbers and operands. These lists go to TriggerPanel together with a module
 * name, which is swapped for the channel name when the output module is an AMC module.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_VMOVE;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.List;

import unnamed.FeatureMatrix;

public class AdcInst_VMOVE_Widget extends InstructionWidget
{
   /**
    * This panel is created in every case but added to the layout only when the AMC feature is
    * enabled; hsChannelPanel takes its place otherwise.
    */
   private ModuleNamePanel amcChannelPanel;
   private InstructionListPanel statusPanel;
   private LabelledValueField directionLabel;
   private InstructionListPanel velocityPanel;
   private TagDetailPanel jerkPanel;
   private TitledValuePanel stopSetupPanel;
   private TriggerPanel registerSetupPanel;
   private ModuleNamePanel2 hsChannelPanel;

   public AdcInst_VMOVE_Widget()
   {
      super("VELOCITY MOVE");
      buildLayout();
   }

   @Override
   protected String[] getLabels()
   {
      return new String[] {"Enable"};
   }

   @Override
   protected boolean[] getLabelStates()
   {
      return new boolean[] {false, false};
   }

   @Override
   protected void applyLayoutMode(boolean editable)
   {
      // The held instruction must be an AdcInst_VMOVE, or this cast throws ClassCastException.
      AdcInst_VMOVE instr = (AdcInst_VMOVE) instruction;
      statusPanel.setOperandValues(this, editable, instr.getInProgressBit(), instr.getCompleteBit(), instr.getMoveStatus());
      String modName = instr.getModuleName();
      // This must test the same flag as buildLayout. Filling the panel that was never added would
      // leave the visible channel panel empty.
      if (FeatureMatrix.Feature.AMC.isEnabled())
      {
         amcChannelPanel.setModuleInfo(modName, instr.getChannelNbr(), instr.getChannelName());
      }
      else
      {
         hsChannelPanel.setChannel(modName, instr.getChannelNbr(), instr.getChannelName());
      }
      directionLabel.setValueText(instr.getDirectionOptText());
      velocityPanel.setOperandValues(this, editable, instr.getVelocity(), instr.getRampRate());
      // The jerk operand is shown only when the S-curve option is on; otherwise the panel receives
      // null.
      jerkPanel.setOperand(instr.getSCurveOpt() ? instr.getJerkRate() : null, this, editable);
      stopSetupPanel.selectOption(instr.getStopOpt());
      // The first flag is a fixed false. The remaining flags follow in order: register delay,
      // decel to stop, capture current position, turn on output. Entries carry meaning by
      // position, so inserting or reordering one shifts every later slot.
      List flags = Arrays.asList(new Boolean[] {false, instr.getEnableRegDelay(), instr.getDecelToStopOpt(), instr.getCaptureStoreCurrPosOpt(), instr.getTurnOnOutputOpt()});
      List nbrs = Arrays.asList(new Integer[] {instr.getRegInput(), instr.getInputEdge(), instr.getOutputType(), instr.getTurnOnOutput()});
      // This list has six entries with null in the second slot, against five flags and four
      // numbers.
      List ops = Arrays.asList(new AdcDataOperand[] {instr.getEventCount(), null, instr.getDelayRegAction(), instr.getDecelToStop(), instr.getCapturePosition(), instr.getOutputPulseTime()});
      // The lookup uses the module name exactly as stored in the instruction, before the
      // substitution below. If getCurrentPlc returns null, this line throws NullPointerException.
      HsNamedModuleDictionaryIfc mod = PlcSessionManager.getCurrentPlc().getMotionOutputModule(modName);
      // For an AMC output module, the channel name replaces the module name passed to the register
      // panel. For any other module, or when no module is found, the module name is passed
      // unchanged.
      if (mod != null && mod instanceof AdcAmcModule)
      {
         modName = instr.getChannelName();
      }
      registerSetupPanel.setValues(instr.getEnableRegSetupOpt(), modName, flags, nbrs, ops, this, editable);
   }

   @Override
   public void reset()
   {
      // The direction label, channel panels and stop selection are not cleared here and keep their
      // last values.
      statusPanel.resetOperands();
      velocityPanel.resetOperands();
      jerkPanel.resetOperand();
      registerSetupPanel.refresh();
   }

   private void buildLayout()
   {
      setLayout(new GridBagLayout());
      hsChannelPanel = new ModuleNamePanel2();
      amcChannelPanel = new ModuleNamePanel();
      // Only one of the two channel panels ever joins the layout, always at cell (0,0).
      if (FeatureMatrix.Feature.AMC.isEnabled())
      {
         add(amcChannelPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      }
      else
      {
         add(hsChannelPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      }
      statusPanel = new InstructionListPanel();
      statusPanel.setLabels(new String[] {"In Progress", "Complete", "Move Status"});
      // The status list sits in column 1 and spans six rows (0 to 5), running beside the channel,
      // direction, velocity, jerk and stop setup rows.
      add(statusPanel, new GridBagConstraints(1, 0, 1, 6, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      directionLabel = new LabelledValueField();
      directionLabel.setLabelText("Move Direction");
      add(directionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      velocityPanel = new InstructionListPanel();
      velocityPanel.setLabels(new String[] {"Velocity", "Ramp Rate"});
      add(velocityPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      jerkPanel = new TagDetailPanel();
      jerkPanel.setLabelVisible(false);
      jerkPanel.setCaption("Jerk");
      add(jerkPanel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      stopSetupPanel = new TitledValuePanel();
      stopSetupPanel.setOptions(new String[] {"Immediate Stop", "Stop at Maximum Decel Rate"});
      stopSetupPanel.setTitle("Stop Setup");
      add(stopSetupPanel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      registerSetupPanel = new TriggerPanel();
      // Register setup goes on row 6 across both columns, below the status list's span. Row 5 has
      // no component in column 0.
      add(registerSetupPanel, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   }

}
