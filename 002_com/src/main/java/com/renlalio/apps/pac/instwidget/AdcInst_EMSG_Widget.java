/*
 * Shows an EtherNet/IP explicit message instruction as a read-only grid of fields. buildLayout
 * creates the panels once. applyLayoutMode reads the current instruction, decides from its
 * connection name whether the message is unconnected, and fills the panels, passing null for any
 * operand that the instruction's options switch off. reset then re-reads only the operand panels.
 * The unconnected flag controls the three extra status rows, and the Use Attribute ID option
 * controls the attribute ID tag, the attribute enable selector and the attribute enable tag.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_EMSG;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_EMSG_Widget extends InstructionWidget {
   /**
    * Set on each applyLayoutMode call, and true only when the connection name equals "Unconnected
    * MSG".
    */
   private boolean unconnected;
   private TitledValuePanel useAttributeIdField;
   private TitledValuePanel useAttributeEnableField;
   private InstructionListPanel serviceClassPanel;
   private TagDetailPanel instanceIdField;
   private TagDetailPanel attributeIdField;
   private TagDetailPanel attributeEnableField;
   private InstructionListPanel statusPanel;
   private LabelledValueField deviceNameField;
   private LabelledValueField connectionField;
   private LabelledValueField serviceField;
   private TagDetailPanel inputElementsField;
   private TagDetailPanel outputElementsField;
   private TagDetailPanel inputDataField;
   private TagDetailPanel outputDataField;

   public AdcInst_EMSG_Widget() {
      super("ETHERNET/IP EXPLICIT MESSAGE");
      this.buildLayout();
   }

   @Override
   protected String[] getLabels() {
      return new String[]{"Enable"};
   }

   @Override
   protected boolean[] getLabelStates() {
      // The state of the single Enable label comes from the instruction's unconnected selection,
      // not from a fixed value.
      return new boolean[]{((AdcInst_EMSG)this.instruction).isUnConnectedSelected()};
   }

   @Override
   protected void applyLayoutMode(boolean layoutMode) {
      AdcInst_EMSG instruction = (AdcInst_EMSG)this.instruction;
      this.unconnected = instruction.getConnectionName().equals("Unconnected MSG");
      // General status, extended status and status description are passed only for an unconnected
      // message and are null for any other connection; they fill the last three of the nine status
      // labels.
      this.statusPanel.setOperandValues(this, layoutMode, instruction.getBusyBit(), instruction.getCompleteBit(), instruction.getSuccessBit(), instruction.getErrorBit(), instruction.getTimeoutBit(), instruction.getErrorString(), this.unconnected ? instruction.getGeneralStatus() : null, this.unconnected ? instruction.getExtendedStatus() : null, this.unconnected ? instruction.getStatusDescription() : null);
      this.deviceNameField.setValue(instruction.getDeviceName());
      this.connectionField.setValue(instruction.getConnectionName());
      this.serviceField.setValue(instruction.getServiceName());
      boolean useAttributeId = instruction.getUseAttributeId();
      // The stored flag maps to an option index, 0 for No and 1 for Yes, in the order set in
      // buildLayout.
      this.useAttributeIdField.selectOption(useAttributeId ? 1 : 0);
      this.serviceClassPanel.setOperandValues(this, layoutMode, instruction.getServiceIdTag(), instruction.getClassIdTag());
      // When Use Attribute ID is off, the attribute ID panel gets null instead of the tag.
      this.attributeIdField.setOperand(useAttributeId ? instruction.getAttributeIdTag() : null, this, layoutMode);
      this.instanceIdField.setOperand(instruction.getInstanceIdTag(), this, layoutMode);
      // The attribute enable tag is shown only when both options are on; e.g. Use Attribute ID
      // false with the enable flag true still yields null.
      boolean useAttributeEnable = useAttributeId && instruction.getUseAttrEnableTag();
      // The selector still reflects the stored enable flag but is hidden whenever Use Attribute ID
      // is off, so a stored Yes stays out of view.
      this.useAttributeEnableField.selectOption(instruction.getUseAttrEnableTag() ? 1 : 0);
      this.useAttributeEnableField.setVisible(useAttributeId);
      this.attributeEnableField.setOperand(useAttributeEnable ? instruction.getAttributeEnableTag() : null, this, layoutMode);
      // Element counts are shown only when their direction is enabled, while the input and output
      // data arrays are always passed.
      this.inputElementsField.setOperand(instruction.getInputEnable() ? instruction.getNumTOElems() : null, this, layoutMode);
      this.inputDataField.setOperand(instruction.getInputDataArray(), this, layoutMode);
      this.outputElementsField.setOperand(instruction.getOutputEnable() ? instruction.getNumOTElems() : null, this, layoutMode);
      this.outputDataField.setOperand(instruction.getOutputDataArray(), this, layoutMode);
   }

   @Override
   public void reset() {
      // Every operand panel is re-read here; the device, connection and service fields and the two
      // Yes/No selectors hold plain values and are left alone.
      this.statusPanel.refreshValues();
      this.serviceClassPanel.refreshValues();
      this.instanceIdField.refreshValue();
      this.attributeIdField.refreshValue();
      this.attributeEnableField.refreshValue();
      this.inputElementsField.refreshValue();
      this.inputDataField.refreshValue();
      this.outputElementsField.refreshValue();
      this.outputDataField.refreshValue();
   }

   private void buildLayout() {
      this.setLayout(new GridBagLayout());
      // row is the next free grid row in column 0, and each add that uses row++ claims one row.
      int row = 0;
      this.deviceNameField = new LabelledValueField();
      this.deviceNameField.setLabel("Device Name");
      // Device Name is added at row 0 without advancing row, because the status panel added next
      // shares that row in column 1 and does the advancing.
      this.add(this.deviceNameField, new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.statusPanel = new InstructionListPanel();
      this.statusPanel.setLabels(new String[]{"In Progress", "Complete", "Success", "Error", "Timeout", "Exc Rsp", "Gen Status", "Ext Status", "Status Desc"});
      this.statusPanel.setEditable(false);
      // The status panel spans 12 rows of column 1, covering rows 0 to 11 beside the fields from
      // Device Name down to Attribute Enable.
      this.add(this.statusPanel, new GridBagConstraints(1, row++, 1, 12, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      this.connectionField = new LabelledValueField();
      this.connectionField.setLabel("Connection");
      this.add(this.connectionField, new GridBagConstraints(0, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.serviceField = new LabelledValueField();
      this.serviceField.setLabel("Service");
      this.add(this.serviceField, new GridBagConstraints(0, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.serviceClassPanel = new InstructionListPanel();
      this.serviceClassPanel.setLabels(new String[]{"Service ID", "Class ID"});
      // The service and class panel takes four grid rows, so row is advanced by 4 by hand rather
      // than with row++, which puts Instance ID at row 7.
      this.add(this.serviceClassPanel, new GridBagConstraints(0, row, 1, 4, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      row += 4;
      this.instanceIdField = new TagDetailPanel();
      this.instanceIdField.setLabel("Instance ID");
      this.instanceIdField.setEditable(false);
      this.add(this.instanceIdField, new GridBagConstraints(0, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.useAttributeIdField = new TitledValuePanel();
      this.useAttributeIdField.setOptions(new String[]{"No", "Yes"});
      this.useAttributeIdField.setTitle("Use Attribute ID");
      this.add(this.useAttributeIdField, new GridBagConstraints(0, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      this.attributeIdField = new TagDetailPanel();
      this.attributeIdField.setLabel("Attribute ID");
      this.attributeIdField.setEditable(false);
      // A left inset of 5 indents the attribute ID tag under its Use Attribute ID selector; the
      // attribute enable tag uses the same indent.
      this.add(this.attributeIdField, new GridBagConstraints(0, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
      this.useAttributeEnableField = new TitledValuePanel();
      this.useAttributeEnableField.setOptions(new String[]{"No", "Yes"});
      this.useAttributeEnableField.setTitle("Use Attribute Enable");
      this.add(this.useAttributeEnableField, new GridBagConstraints(0, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.attributeEnableField = new TagDetailPanel();
      this.attributeEnableField.setLabel("Attribute Enable");
      this.attributeEnableField.setEditable(false);
      this.add(this.attributeEnableField, new GridBagConstraints(0, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
      this.inputElementsField = new TagDetailPanel();
      this.inputElementsField.setEditable(false);
      this.inputElementsField.setLabel("Input Elements");
      // A top inset of 5 opens a gap before each group, here before the input and the output
      // element rows.
      this.add(this.inputElementsField, new GridBagConstraints(0, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      this.inputDataField = new TagDetailPanel();
      this.inputDataField.setEditable(false);
      this.inputDataField.setLabel("Input Data Array");
      this.add(this.inputDataField, new GridBagConstraints(0, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.outputElementsField = new TagDetailPanel();
      this.outputElementsField.setEditable(false);
      this.outputElementsField.setLabel("Output Elements");
      this.add(this.outputElementsField, new GridBagConstraints(0, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      this.outputDataField = new TagDetailPanel();
      this.outputDataField.setEditable(false);
      this.outputDataField.setLabel("Output Data Array");
      this.add(this.outputDataField, new GridBagConstraints(0, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   }
}
