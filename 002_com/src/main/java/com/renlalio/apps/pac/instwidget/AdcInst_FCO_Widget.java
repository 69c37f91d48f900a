/*
 * Shows a flying cutoff motion instruction as a read-only grid that pairs a master axis with a
 * tool axis between a start trigger and a stop trigger. buildLayout creates the panels once.
 * applyLayoutMode reads the current instruction and looks up its module on the current PLC to turn
 * axis IDs into axis names. It shows only the trigger fields that the chosen start and stop modes
 * use, and it caches those two modes in fields. reset then refreshes the status and tool operands,
 * plus only the trigger operands the cached modes show, so applyLayoutMode must run before reset.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.instruction.AdcInst_FCO;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_FCO_Widget extends InstructionWidget {
   /**
    * Start trigger mode cached by applyLayoutMode for reset: 0 shows the input and edge selectors,
    * 1 shows the position tag. It stays 0 until applyLayoutMode runs.
    */
   int startTriggerSelect;
   /**
    * Stop trigger mode cached the same way: 0 shows input and edge, 1 shows position, 2 shows
    * tracking time.
    */
   int stopTriggerSelect;
   private LabelledValueField masterAxisField;
   private LabelledValueField toolAxisField;
   private TitledValuePanel encoderPrimaryField;
   private TitledValuePanel startInputField;
   private TitledValuePanel startEdgeField;
   private TitledValuePanel stopInputField;
   private TitledValuePanel stopEdgeField;
   private TitledValuePanel syncOutputField;
   private TitledValuePanel masterDirectionField;
   private LabelledValueField moduleNameField;
   private InstructionListPanel statusPanel;
   private InstructionListPanel toolPanel;
   private TagDetailPanel ratioField;
   private TagDetailPanel startPositionField;
   private TagDetailPanel stopPositionField;
   private TagDetailPanel trackingTimeField;

   public AdcInst_FCO_Widget() {
      super("Flying Cutoff");
      this.buildLayout();
   }

   @Override
   protected String[] getLabels() {
      return new String[]{"Enable", "Tracking Enable"};
   }

   @Override
   protected boolean[] getLabelStates() {
      return new boolean[]{false, false};
   }

   @Override
   protected void applyLayoutMode(boolean layoutMode) {
      AdcInst_FCO instruction = (AdcInst_FCO)this.instruction;
      String moduleName = instruction.getModuleName();
      // The four operands follow the order of the status labels: In Progress, Complete,
      // Instruction Status, Cycle Count.
      this.statusPanel.setOperandValues(this, layoutMode, instruction.getInProgressBit(), instruction.getCompleteBit(), instruction.getInstructionStatus(), instruction.getCycleCount());
      this.moduleNameField.setValue(moduleName);
      // The stored direction value is used directly as an index into AdcInst_FCO.directionNames.
      this.masterDirectionField.selectOption(instruction.getMasterDirection());
      this.encoderPrimaryField.selectOption(instruction.getEncoderAsPrimaryMasterOpt() ? 1 : 0);
      // The module is looked up by name on the PLC held by PlcSessionManager and is null when no
      // module of that name exists there.
      AdcAmcModule amcModule = PlcSessionManager.getCurrentPlc().getAmcModule(moduleName);
      // Axis names are resolved from IDs through the module's axis setups, and a missing module or
      // setup gives an empty name; e.g. a module name not found on the current PLC blanks both
      // Master Axis and Tool Axis.
      AdcAmcAxisSetup masterSetup = amcModule != null ? amcModule.getAxisSetup(instruction.getMasterAxisId()) : null;
      this.masterAxisField.setValue(masterSetup != null ? masterSetup.getAxisName() : "");
      AdcAmcAxisSetup slaveSetup = amcModule != null ? amcModule.getAxisSetup(instruction.getSlaveAxisId()) : null;
      this.toolAxisField.setValue(slaveSetup != null ? slaveSetup.getAxisName() : "");
      this.ratioField.setOperand(instruction.getSlaveRatio(), this, layoutMode);
      this.startTriggerSelect = instruction.getStartTriggerSelect();
      // The input and edge selectors are filled whatever the mode, but they are shown only when
      // the module exists and the start mode is 0. With mode 1 only the position panel shows, and
      // any other mode, or no module, hides every start field.
      this.startInputField.selectOption(instruction.getStartInputId());
      this.startInputField.setContentVisible(amcModule != null && this.startTriggerSelect == 0);
      this.startEdgeField.selectOption(instruction.getStartInputEdge());
      this.startEdgeField.setContentVisible(amcModule != null && this.startTriggerSelect == 0);
      this.startPositionField.setOperand(instruction.getStartPosition(), this, layoutMode);
      this.startPositionField.setVisible(amcModule != null && this.startTriggerSelect == 1);
      // The stop side works the same way but adds a third mode, where 2 shows only the tracking
      // time; e.g. mode 2 hides input, edge and position.
      this.stopTriggerSelect = instruction.getStopTriggerSelect();
      this.stopInputField.selectOption(instruction.getStopInputId());
      this.stopInputField.setContentVisible(amcModule != null && this.stopTriggerSelect == 0);
      this.stopEdgeField.selectOption(instruction.getStopInputEdge());
      this.stopEdgeField.setContentVisible(amcModule != null && this.stopTriggerSelect == 0);
      this.stopPositionField.setOperand(instruction.getStopPosition(), this, layoutMode);
      this.stopPositionField.setVisible(amcModule != null && this.stopTriggerSelect == 1);
      this.trackingTimeField.setOperand(instruction.getTrackingTime(), this, layoutMode);
      this.trackingTimeField.setVisible(amcModule != null && this.stopTriggerSelect == 2);
      // The sync output ID indexes the options set in buildLayout, so 0 shows <Not Selected>.
      this.syncOutputField.selectOption(instruction.getSyncOutputId());
      // The tool operands follow the Slew Rate, Tool Start Position, Tool Return Velocity and Tool
      // Return Ramps labels in order.
      this.toolPanel.setOperandValues(this, layoutMode, instruction.getSlaveSlewRate(), instruction.getHomePosition(), instruction.getReturnVelocity(), instruction.getReturnRamps());
   }

   @Override
   public void reset() {
      this.statusPanel.refreshValues();
      this.ratioField.refreshValue();
      this.toolPanel.refreshValues();
      // Only the trigger operands that the cached modes make visible are refreshed; the input and
      // edge selectors hold option indexes, not operands.
      if (this.startTriggerSelect == 1) {
         this.startPositionField.refreshValue();
      }

      if (this.stopTriggerSelect == 1) {
         this.stopPositionField.refreshValue();
      } else if (this.stopTriggerSelect == 2) {
         this.trackingTimeField.refreshValue();
      }

   }

   private void buildLayout() {
      this.setLayout(new GridBagLayout());
      // row counts grid rows in columns 0 and 1, while the status panel in column 2 is placed with
      // fixed coordinates.
      int row = 0;
      this.moduleNameField = new LabelledValueField();
      this.moduleNameField.setEditable(false);
      this.moduleNameField.setLabel("Module Name:");
      this.add(this.moduleNameField, new GridBagConstraints(0, row++, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      this.masterDirectionField = new TitledValuePanel();
      this.masterDirectionField.setOptions(AdcInst_FCO.directionNames);
      this.masterDirectionField.setTitle("Direction of Master");
      this.add(this.masterDirectionField, new GridBagConstraints(0, row++, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      this.syncOutputField = new TitledValuePanel();
      this.syncOutputField.setOptions(new String[]{"<Not Selected>", "Out1-GP", "Out2-En", "Out3-ATR"});
      this.syncOutputField.setTitle("Synchronized Tool Output");
      this.add(this.syncOutputField, new GridBagConstraints(0, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      // TitleLabel headings group the rows beneath them, and those rows use a left inset of 10 to
      // indent under the heading.
      this.add(new TitleLabel("Drivetrain"), new GridBagConstraints(0, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      this.encoderPrimaryField = new TitledValuePanel();
      this.encoderPrimaryField.setOptions(new String[]{"No", "Yes"});
      this.encoderPrimaryField.setTitle("Encoder as Primary Master Axis");
      this.add(this.encoderPrimaryField, new GridBagConstraints(0, row++, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      this.masterAxisField = new LabelledValueField();
      this.masterAxisField.setLabel("Master Axis");
      this.add(this.masterAxisField, new GridBagConstraints(0, row++, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      this.toolAxisField = new LabelledValueField();
      this.toolAxisField.setLabel("Tool Axis");
      this.add(this.toolAxisField, new GridBagConstraints(0, row++, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      this.ratioField = new TagDetailPanel();
      this.ratioField.setLabel("Synchronize Ratio");
      this.add(this.ratioField, new GridBagConstraints(0, row++, 2, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      this.statusPanel = new InstructionListPanel();
      this.statusPanel.setLabels(new String[]{"In Progress", "Complete", "Instruction Status", "Cycle Count"});
      // Placed at column 2, row 0 with a height of 6, so it sits beside rows 0 to 5 however far
      // row has advanced when it is added.
      this.add(this.statusPanel, new GridBagConstraints(2, 0, 1, 6, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
      this.add(new TitleLabel("Tracking Start"), new GridBagConstraints(0, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      this.startInputField = new TitledValuePanel();
      this.startInputField.setOptions(new String[]{"<Not Selected>", "In2-Cap", "In6-GPIn", "Enc-Index"});
      this.startInputField.setTitle("Input");
      // Input and edge share one row: the input is added at row without advancing it, and the edge
      // in column 1 then advances it.
      this.add(this.startInputField, new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      this.startEdgeField = new TitledValuePanel();
      this.startEdgeField.setOptions(new String[]{"Rising", "Falling"});
      this.startEdgeField.setTitle("Edge");
      this.add(this.startEdgeField, new GridBagConstraints(1, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
      this.startPositionField = new TagDetailPanel();
      this.startPositionField.setLabel("Position");
      this.add(this.startPositionField, new GridBagConstraints(0, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      this.add(new TitleLabel("Tracking Stop"), new GridBagConstraints(0, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      this.stopInputField = new TitledValuePanel();
      this.stopInputField.setOptions(new String[]{"<Not Selected>", "In2-Cap", "In6-GPIn", "Enc-Index"});
      this.stopInputField.setTitle("Input");
      this.add(this.stopInputField, new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      this.stopEdgeField = new TitledValuePanel();
      this.stopEdgeField.setOptions(new String[]{"Rising", "Falling"});
      this.stopEdgeField.setTitle("Edge");
      this.add(this.stopEdgeField, new GridBagConstraints(1, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
      this.stopPositionField = new TagDetailPanel();
      this.stopPositionField.setLabel("Position");
      this.add(this.stopPositionField, new GridBagConstraints(0, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      // Stop position and tracking time take separate rows, though applyLayoutMode shows at most
      // one of them for any stop mode.
      this.trackingTimeField = new TagDetailPanel();
      this.trackingTimeField.setLabel("Time");
      this.add(this.trackingTimeField, new GridBagConstraints(0, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      this.toolPanel = new InstructionListPanel();
      this.toolPanel.setLabels(new String[]{"Slew Rate", "Tool Start Position", "Tool Return Velocity", "Tool Return Ramps"});
      // The tool panel takes the last row, 15, below the stop fields.
      this.add(this.toolPanel, new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
   }
}
