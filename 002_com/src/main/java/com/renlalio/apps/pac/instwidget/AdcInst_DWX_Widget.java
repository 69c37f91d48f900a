/*
 * Shows a database request instruction as a read-only grid of panels. The constructor builds every
 * sub-panel once through buildLayout. applyLayoutMode then copies the current instruction's
 * connection, procedure, polling, status and export settings into those panels, and it rebuilds
 * the DB map and DB where tag tables. reset re-reads only the panels that hold operand values and
 * leaves the plain text fields as applyLayoutMode last set them.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_DWX;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AdcInst_DWX_Widget extends InstructionWidget {
   /**
    * Tag table for the DB map rows, hidden when the instruction has no mapping rows; whereTable
    * works the same way for the where rows.
    */
   private TagListPanel mappingTable;
   private TagListPanel whereTable;
   private LabelledValueField exportFileField;
   private IndexedValuePanel pollingPanel;
   private InstructionListPanel statusPanel;
   private RepeatedFieldPanel ethernetPanel;
   private RepeatedFieldPanel ipPanel;
   private RepeatedFieldPanel procedurePanel;

   public AdcInst_DWX_Widget() {
      super("DATAWORX REQUEST");
      // Every sub-panel field is created here, so applyLayoutMode and reset, which use the fields
      // without null checks, can run on any constructed widget.
      this.buildLayout();
   }

   @Override
   protected String[] getLabels() {
      return new String[]{"Enable"};
   }

   @Override
   protected boolean[] getLabelStates() {
      return new boolean[]{false, false};
   }

   @Override
   protected void applyLayoutMode(boolean layoutMode) {
      AdcInst_DWX instruction = (AdcInst_DWX)this.instruction;
      // The seven operands are passed in the same order as the seven status labels, so the error
      // string lands on Exception and the confirmation lands on Confirmation.
      this.statusPanel.setOperandValues(this, layoutMode, instruction.getBusyBit(), instruction.getCompleteBit(), instruction.getSuccessBit(), instruction.getErrorBit(), instruction.getTimeoutBit(), instruction.getErrorString(), instruction.getConfirmation());
      this.ethernetPanel.setValues(instruction.getEthernetPortName(), instruction.getServerName());
      // The port is held as an int and shown as text, e.g. 1234 becomes "1234".
      this.ipPanel.setValues(instruction.getSlaveIpAddress(), String.valueOf(instruction.getModbusTcpPort()));
      // The procedure type name is not stored as text; it is looked up from the procedure ID.
      this.procedurePanel.setValues(instruction.getProcedureName(), instruction.getProcedureIDLabel(), instruction.getProcedureTypeName(instruction.getProcedureID()));
      this.exportFileField.setValue(instruction.getServerConfigPath());
      this.pollingPanel.setSelectionByFlag(instruction.getAutoPolling(), instruction.getPollingRate(), "/", instruction.getPollingOffset());
      // One loop handles both tables, with tables[i] feeding panels[i], so the two arrays must
      // stay in the same order.
      Vector[] tables = new Vector[]{instruction.getMappingTable(), instruction.getWhereTable()};
      TagListPanel[] panels = new TagListPanel[]{this.mappingTable, this.whereTable};

      for(int index = 0; index < tables.length; ++index) {
         Vector table = tables[index];
         TagListPanel panel = panels[index];
         // Clearing first drops any entries left from a previously shown instruction.
         panel.clear();
         boolean empty = table.isEmpty();
         // An empty table hides its panel, while a table whose rows all lack a tag stays visible
         // with no entries.
         panel.setVisible(!empty);
         if (!empty) {
            List fieldNames = new ArrayList();
            List operands = new ArrayList();
            Iterator rows = table.iterator();

            // only rows whose operand names a tag are shown
            while(rows.hasNext()) {
               Vector row = (Vector)rows.next();
               // Each row is a Vector with the database field name at index 0 and its operand at
               // index 1; e.g. three rows where one operand has an empty tag name yield two field
               // names and two operands.
               AdcDataOperand operand = (AdcDataOperand)row.get(1);
               if (operand != null && !operand.getTagNameData().isEmpty()) {
                  fieldNames.add((String)row.get(0));
                  operands.add(operand);
               }
            }

            // Field names fill column 0 and the operands fill columns 1 and 2, matching the Field,
            // Tag and Value titles set in buildLayout.
            panel.setValues(0, fieldNames);
            panel.setOperands(1, 2, operands, this, layoutMode);
         }
      }

   }

   @Override
   public void reset() {
      // Only the status panel and the two tag tables carry operand values, so the connection,
      // procedure, polling and export fields are not touched here.
      this.statusPanel.refreshValues();
      this.mappingTable.refresh();
      this.whereTable.refresh();
   }

   private void buildLayout() {
      this.setLayout(new GridBagLayout());
      this.ethernetPanel = new RepeatedFieldPanel();
      this.ethernetPanel.setLabels(new String[]{"Ethernet Port", "DataWorx Server"});
      // Column 0 stacks the configuration panels at rows 0 to 5, while the status panel sits in
      // column 1 and spans rows 0 to 6.
      this.add(this.ethernetPanel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.statusPanel = new InstructionListPanel();
      // Sub-labels line up with the labels by index, so Response String appears under Exception
      // and the other rows get no sub-label.
      this.statusPanel.setSubLabels(new String[]{"", "", "", "", "", "Response String"});
      this.statusPanel.setLabels(new String[]{"In Progress", "Complete", "Success", "Error", "Timeout", "Exception", "Confirmation"});
      this.add(this.statusPanel, new GridBagConstraints(1, 0, 1, 7, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      this.ipPanel = new RepeatedFieldPanel();
      this.ipPanel.setLabels(new String[]{"IP Address", "Port"});
      this.add(this.ipPanel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      this.procedurePanel = new RepeatedFieldPanel();
      this.procedurePanel.setLabels(new String[]{"Procedure Name", "Procedure ID", "Procedure Type"});
      this.add(this.procedurePanel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.pollingPanel = new IndexedValuePanel();
      this.pollingPanel.setCounts(new int[]{3, 0});
      this.pollingPanel.setLabels(new String[]{"Automatic Polling", "No Automatic Polling"});
      this.add(this.pollingPanel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.mappingTable = new TagListPanel();
      this.mappingTable.setTitles(new String[]{"DB Map Field", "Map Tag", "Value"});
      this.add(this.mappingTable, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.whereTable = new TagListPanel();
      this.whereTable.setTitles(new String[]{"DB Where Field", "Where Tag", "Value"});
      this.add(this.whereTable, new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.exportFileField = new LabelledValueField();
      this.exportFileField.setLabel("DataWorx Export File");
      // Row 7 lies below the status panel's span, and a width of 2 lets the export path run under
      // both columns.
      this.add(this.exportFileField, new GridBagConstraints(0, 7, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   }
}
