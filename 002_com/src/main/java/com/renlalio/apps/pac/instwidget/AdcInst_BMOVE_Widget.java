/*
 * Lays out a blended move instruction: the motion module and channel, addressing text, a
 * per-segment table, status operands, stop setup and registration setup. applyLayoutMode does the
 * main work. It feeds the status operands and module info to their panels and packs the
 * registration settings into three positional lists for the trigger panel. It then walks the
 * instruction's step table to build one list per table column, resolving output point names
 * against the current PLC session's motion output module. Output-related columns are hidden when
 * no listed segment drives an output.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_BMOVE;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.apps.pac.util.PlcSessionManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.ModuleNames;

/**
 * Widget implementation for AdcInst_BMOVE.
 */
public class AdcInst_BMOVE_Widget extends InstructionWidget
   {
   private ModuleNamePanel moduleSelector;
   private TriggerPanel regSetupPanel;
   private InstructionListPanel statusFields;
   private TagListPanel segmentTable;
   private LabelledValueField addressingField;
   private TitledValuePanel stopSetupPanel;

   /**
    * Class constructor.
    */
   public AdcInst_BMOVE_Widget()
      {
      super("BLENDED MOVE");
      initComponents();
      }//end AdcInst_BMOVE_Widget


   protected String[] getLabels()
      {
      return new String[]{"Enable"};
      }//end getLabels

   protected boolean[] getLabelStates()
      {
      return new boolean[]{false, false};
      }//end getLabelStates


   protected void applyLayoutMode(boolean editable)
      {
      AdcInst_BMOVE instrct = (AdcInst_BMOVE)instruction;

      // The five status operands follow the label order set in initComponents.
      statusFields.setOperandValues(this, editable,
                                    instrct.getInProgressBit(), instrct.getCompleteBit(),
                                    instrct.getMoveStatus(), instrct.getCurrentSegment(),
                                    instrct.getFaultedSegments());

      String modName = instrct.getModuleName();
      moduleSelector.setModuleInfo(modName, instrct.getChannelNbr(), instrct.getChannelName());

      // Arrays.asList returns fixed-size lists backed by these arrays. The trigger panel receives
      // the entries in exactly this order, including the constant false at index 0 and the null
      // operand at index 1, so moving one entry shifts every later one.
      List delayFlags = Arrays.asList(new Boolean[]
                                      {false, instrct.getEnableRegDelay(), instrct.getDecelToStopOpt(),
                                       instrct.getCaptureStoreCurrPosOpt(), instrct.getTurnOnOutputOpt()});
      List delayInts = Arrays.asList(new Integer[]
                                     {instrct.getRegInput(), instrct.getInputEdge(),
                                      instrct.getOutputType(), instrct.getTurnOnOutput()});
      List delayOperands = Arrays.asList(new AdcDataOperand[]
                                         {instrct.getEventCount(), null, instrct.getDelayRegAction(),
                                          instrct.getDecelToStop(), instrct.getCapturePosition(),
                                          instrct.getOutputPulseTime()});
      regSetupPanel.setValues(instrct.getEnableRegSetupOpt(), instrct.getChannelName(),
                              delayFlags, delayInts, delayOperands, this, editable);

      addressingField.setCaption(instrct.getAddressingOptText());
      // Looks up the instruction's module in the current PLC. When it is an AdcAmcModule, output
      // points below are described by channel name instead of module name; a null lookup leaves
      // modName as the module name.
      HsNamedModuleDictionaryIfc modObject = PlcSessionManager.getCurrentPlc().getMotionOutputModule(modName);
      if ((modObject != null) && (modObject instanceof AdcAmcModule)) modName = instrct.getChannelName();
      List<AdcDataOperand> targetList = new ArrayList();
      List<AdcDataOperand> dwellList = new ArrayList();
      List<AdcDataOperand> velocityList = new ArrayList();
      List<AdcDataOperand> rampList = new ArrayList();
      List<Integer> stepList = new ArrayList();
      List<String> dirList = new ArrayList();
      List<String> outList = new ArrayList();
      List<String> actList = new ArrayList();

      // Cleared first so each call rebuilds the rows from an empty table.
      segmentTable.clear();
      Vector steps = instrct.getStepTable();
      // The loop is bounded by getNumberSegments, not by the size of the step table, so the table
      // must hold at least that many steps or Vector.get throws ArrayIndexOutOfBoundsException.
      int nSteps = instrct.getNumberSegments();
      for (int i = 0; i < nSteps; i++)
         {
         // Each step is a Vector read by position: 0 segment number, 1 direction code, 2 target, 3
         // dwell, 4 velocity, 5 output point (0 treated as unconnected), 6 output action, 7 ramp.
         // The casts throw ClassCastException if a slot holds another type.
         Vector step = (Vector)steps.get(i);
         AdcDataOperand target = (AdcDataOperand)step.get(2);
         AdcDataOperand dwell = (AdcDataOperand)step.get(3);
         // Steps without a target are skipped, except the last one, which is always listed. For
         // example, with three steps where only the one at position 1 has a null target, rows are
         // built from positions 0 and 2.
         if ((target != null) || (i == nSteps - 1))
            {
            stepList.add((Integer)step.get(0));
            dirList.add(instrct.getDirectionOptText(((Integer)step.get(1)).intValue()));
            targetList.add(target);
            dwellList.add(dwell);
            velocityList.add((AdcDataOperand)step.get(4));
            rampList.add((AdcDataOperand)step.get(7));
            boolean outputConnected = (((Integer)step.get(5)).intValue() != 0);
            // Unconnected outputs get a single space rather than an empty string; the visibility
            // check below treats both as no output.
            String outputName = " ";
            if (outputConnected)
               outputName = ModuleNames.describeOutputPoint(modName,
                                                            ((Integer)step.get(5)).intValue(), true);
            outList.add(outputName);
            // Action code 7 is used whenever no output is connected, so slot 6 of the step is read
            // only for connected outputs.
            int action = 7;
            if (outputConnected) action = ((Integer)step.get(6)).intValue();
            actList.add(instrct.getOutputActionText(action));
            }
         }//end for nSteps
      // Every list holds one entry per listed step, so all columns get the same row count.
      // setOperands takes a pair of column indices for each operand list.
      segmentTable.setValues(0, stepList);
      segmentTable.setValues(1, dirList);
      segmentTable.setOperands(2, 3, targetList,
                               this, editable);
      segmentTable.setOperands(4, 5, dwellList,
                               this, editable);
      segmentTable.setOperands(6, 7, velocityList,
                               this, editable);
      segmentTable.setValues(8, outList);
      segmentTable.setValues(9, actList);
      segmentTable.setOperands(10, 11, rampList,
                               this, editable);
      // the output columns are shown only when some segment drives an output
      boolean showColumn = false;
      // Example: if every listed step has output point 0, outList holds only single spaces and
      // columns 8 to 11 are all hidden, including columns 10 and 11 that carry rampList.
      for (String out : outList)
         {
         if (!out.isEmpty() && !out.equals(" "))
            {
            showColumn = true;
            break;
            }
         }
      segmentTable.setItemVisible(8, showColumn);
      segmentTable.setItemVisible(9, showColumn);
      segmentTable.setItemVisible(10, showColumn);
      segmentTable.setItemVisible(11, showColumn);

      stopSetupPanel.selectOption(instrct.getStopOpt());
      }//end applyLayoutMode

   /**
    * Refreshes the status panel, trigger panel and segment table only. The module, addressing and
    * stop setup panels change only through applyLayoutMode.
    */
   @Override
   public void reset()
      {
      statusFields.refreshValues();
      regSetupPanel.refresh();
      segmentTable.refresh();
      }//end reset


   private void initComponents()
      {

      setLayout(new GridBagLayout());

      moduleSelector = new ModuleNamePanel(true);
      // Layout grid: the module selector covers columns 0 to 1 over rows 0 to 1, the status panel
      // holds column 2 over rows 0 to 2, and the segment table spans all three columns on row 3.
      // Rows 4, 5 and 7 hold nothing, so GridBagLayout gives them no height.
      add(moduleSelector, new GridBagConstraints(0, 0, 2, 2, 0.0, 0.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(0, 0, 0, 0), 0, 0));

      addressingField = new LabelledValueField();
      addressingField.setLabel("Addressing");
      add(addressingField, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 0, 0, 0), 0, 0));

      segmentTable = new TagListPanel();
      // The twelve titles give the column indices 0 to 11 used in applyLayoutMode; indices there
      // must stay in step with this array.
      segmentTable.setTitles(new String[]
                             {"Segment", "Dir", "Target", "Value", "Velocity", "Value",
                                "Ramp", "Value", "Output", "Action", "Pulse Time", "Value"});
      add(segmentTable, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 0, 0, 0), 0, 0));

      statusFields = new InstructionListPanel();
      statusFields.setLabels(new String[]
                             {"In Progress", "Complete", "Move Status",
                                "Current Segment", "Faulted Segment"});
      add(statusFields, new GridBagConstraints(2, 0, 1, 3, 0.0, 0.0,
                                               GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 10, 0, 0), 0, 0));

      stopSetupPanel = new TitledValuePanel();
      stopSetupPanel.setOptions(new String[]
                                {"Immediate Stop", "Stop at Maximum Decel Rate"});
      stopSetupPanel.setTitle("Stop Setup");
      add(stopSetupPanel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 0, 0, 0), 0, 0));

      regSetupPanel = new TriggerPanel();
      // The 10 pixel top inset separates the trigger panel from the stop setup above it.
      add(regSetupPanel, new GridBagConstraints(0, 8, 2, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(10, 0, 0, 0), 0, 0));

      }//end initComponents
   }//end AdcInst_BMOVE_Widget
