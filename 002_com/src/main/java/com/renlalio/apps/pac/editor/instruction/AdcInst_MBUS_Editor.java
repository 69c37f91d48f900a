/*
 * Builds and drives a Swing dialog that edits one Modbus read or write instruction: the device,
 * the request type, the function code, the addressing, the polling and skip options, the
 * result-bit tags, and how transferred data maps onto tags (a table of single tags, an array range
 * or a string). The constructor lays out every control, configures the tag selectors, loads the
 * choice values and binds the controls to named instruction fields. It then runs initialize, which
 * does the first refresh and attaches listeners. After that, a change to the instruction type or
 * to a watched control flows through reloadFunctionCodes, refreshOperands, refreshDataTypeOperands
 * and refreshMapping, which re-enable controls, switch the mapping card and recompute the
 * per-request tag limit from computeTagLimit.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcInst_MBUS;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.BasicModbusInstruction;
import com.renlalio.common.model.plc.AdcModbusDevice;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import unnamed.TagDataTypeMap;
import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.NumberSpinner;
import unnamed.Operand;
import unnamed.TagSelectorPanel;
import unnamed.TagUtils;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValuesChangeListener;

/**
 * Subclass of ModbusInstructionDialog whose overrides supply the controls, enable rules and packet
 * limits that the base dialog calls back into; every control field below is created in
 * buildLayout, so nothing may touch them before the constructor has called it.
 */
public class AdcInst_MBUS_Editor extends ModbusInstructionDialog {
   /**
    * The edited instruction, cast once in the constructor; loadOperandOptions and
    * reloadFunctionCodes ask it for function-code choices.
    */
   private AdcInst_MBUS mbusInstruction;
   /**
    * In the constructor's option lists, this group gets value 1 for the decimal radio and 2 for
    * the zero-based radio.
    */
   private ValueButtonGroup addressingGroup2;
   /**
    * Groups the three mapping radios; the constructor gives the array radio value 0, non-array 1
    * and string 2.
    */
   private ValueButtonGroup tagMappingGroup;
   /**
    * Switches mappingPanel between the cards named "Non-Array", "Array" and "String";
    * showMappingCard must use the same names that buildLayout registers.
    */
   private CardLayout mappingCardLayout;
   private JPanel mappingPanel;
   private ValueComboBox deviceCombo;
   private ValueComboBox instructionTypeCombo;
   private ValueComboBox functionCodeCombo;
   private CheckBoxEditor autoPollingCheckbox;
   private CheckBoxEditor skipExecutionCheckbox;
   private CheckBoxEditor wordSwapCheckbox;
   private CheckBoxEditor map32To16Checkbox;
   private CheckBoxEditor byteSwapCheckbox;
   private JRadioButton decimalAddressingRadio;
   private JRadioButton zeroBasedAddressingRadio;
   private JRadioButton nonArrayRadio;
   private JRadioButton arrayRadio;
   private JRadioButton stringRadio;
   /**
    * Non-array mapping table: column 0 is a read-only index and column 1 holds the tags that
    * getOperands and validation collect through getColumnTags(1).
    */
   private EditableTable tagTable;
   /**
    * Count of rows used in the non-array mapping; refreshMapping updates it, and its changes reach
    * the shared ModbusListener attached in initialize.
    */
   private NumberSpinner numberOfTagsSpinner;
   /**
    * Result and status tags, all handed together to setupResultTags in configureTags.
    */
   private TagSelectorPanel inProgressTag;
   private TagSelectorPanel completeTag;
   private TagSelectorPanel successTag;
   private TagSelectorPanel errorTag;
   private TagSelectorPanel timeoutTag;
   private TagSelectorPanel exceptionResponseTag;
   /**
    * Numeric input selectors; configureTags gives each of them the NUMBER_IN type map.
    */
   private TagSelectorPanel pollingFreqTag;
   private TagSelectorPanel pollingOffsetTag;
   private TagSelectorPanel skipPercentTag;
   private TagSelectorPanel startingAddressTag;
   private TagSelectorPanel arrayNameTag;
   private TagSelectorPanel startingIndexTag;
   private TagSelectorPanel endingIndexTag;
   private TagSelectorPanel stringNameTag;
   private TagSelectorPanel numCharsTag;
   private JLabel pollingFreqLabel;
   private JLabel pollingFreqUnitLabel;
   private JLabel pollingOffsetLabel;
   private JLabel pollingOffsetUnitLabel;
   private JLabel skipPercentLabel;
   /**
    * Shows the Modbus address range for the current function code; refreshOperands rewrites it.
    */
   private JLabel addressPrefixLabel;
   private JLabel numberOfTagsLabel;
   private JLabel arrayNameLabel;
   private JLabel arrayStartingIndexLabel;
   private JLabel arrayEndingIndexLabel;
   private JLabel stringNameLabel;
   private JLabel numCharsLabel;
   private JLabel evenNumberOnlyLabel;
   /**
    * Comment panel, bound to this dialog both in buildLayout and in initialize.
    */
   private InstructionEditorPanel commentTag;

   /**
    * The order of calls matters: controls exist only after buildLayout, the tag selectors are
    * configured before the options and entries are loaded, and the instruction-type listener is
    * added only after initialize, so the setup refreshes do not pass through it.
    */
   public AdcInst_MBUS_Editor(Frame frame, AdcInstruction instruction) {
      // The three kinds given to the base dialog are the boolean, number and string output kinds.
      super(frame, instruction, DataArrayKind.BOOLEAN_OUT, DataArrayKind.NUMBER_OUT, DataArrayKind.STRING_OUT);
      this.mbusInstruction = (AdcInst_MBUS)instruction;
      this.buildLayout();
      this.configureTags();
      // Each control gets a label list and a parallel value list: "Modbus Read" is 0 and "Modbus
      // Write" is 1, which is why refreshOperands and computeTagLimit test the type against 0.
      this.loadOperandOptions(new ValuesChangeListener[]{this.instructionTypeCombo, this.addressingGroup2, this.tagMappingGroup}, new Object[][]{new Object[]{"Modbus Read", "Modbus Write"}, new Object[]{this.decimalAddressingRadio, this.zeroBasedAddressingRadio}, new Object[]{this.arrayRadio, this.nonArrayRadio, this.stringRadio}}, new Object[][]{new Object[]{0, 1}, new Object[]{1, 2}, new Object[]{0, 1, 2}});
      this.configureTable();
      // The two lists each hold 28 items in matching order, e.g. "BusyBit" beside inProgressTag
      // and "SequentialOpt" beside tagMappingGroup; inserting an item in one list without the
      // other shifts every later pair.
      this.applyEntries(Arrays.asList("Comment", "BusyBit", "CompleteBit", "SuccessBit", "ErrorBit", "TimeoutBit", "ErrorString", "DeviceName", "InstrType", "AutoPolling", "SkipExecution", "PollingFreqTag", "PollingOffsetTag", "BufferPercentTag", "WordSwap", "Map32To16Bit", "StartingAddressTag", "ModbusAddressing", "ModbusFunctionCode", "SequentialOpt", "NumberOfTags", "InputTable", "StartTag", "StartingIndexTag", "EndingIndexTag", "StringTag", "StringLengthTag", "ByteSwap"), Arrays.asList(this.commentTag, this.inProgressTag, this.completeTag, this.successTag, this.errorTag, this.timeoutTag, this.exceptionResponseTag, this.deviceCombo, this.instructionTypeCombo, this.autoPollingCheckbox, this.skipExecutionCheckbox, this.pollingFreqTag, this.pollingOffsetTag, this.skipPercentTag, this.wordSwapCheckbox, this.map32To16Checkbox, this.startingAddressTag, this.addressingGroup2, this.functionCodeCombo, this.tagMappingGroup, this.numberOfTagsSpinner, this.tagTable, this.arrayNameTag, this.startingIndexTag, this.endingIndexTag, this.stringNameTag, this.numCharsTag, this.byteSwapCheckbox));
      // These selectables and the count spinner are the controls that get the shared
      // ModbusListener in initialize.
      this.initialize(this.commentTag, Arrays.asList(this.autoPollingCheckbox, this.skipExecutionCheckbox, this.arrayRadio, this.nonArrayRadio, this.stringRadio, this.functionCodeCombo, this.map32To16Checkbox), this.numberOfTagsSpinner);
      // Switching between read and write first replaces the function-code choices, so
      // refreshOperands then sees a code from the new type's list.
      this.instructionTypeCombo.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent event) {
            AdcInst_MBUS_Editor.this.reloadFunctionCodes(false);
            AdcInst_MBUS_Editor.this.refreshOperands();
         }
      });
      // Sizes the dialog to the preferred size of the finished layout.
      this.pack();
   }

   /**
    * Gives each numeric selector the tag source and a NUMBER_IN type map, plus a display name and
    * a short label; all seven share one map instance, and all run after buildLayout has created
    * the selectors.
    */
   void configureTags() {
      super.setupResultTags(this.inProgressTag, this.completeTag, this.successTag, this.errorTag, this.timeoutTag, this.exceptionResponseTag);
      TagDataTypeMap numberInModel = new TagDataTypeMap(DataArrayKind.NUMBER_IN);
      this.pollingFreqTag.configure(this.tagSource, numberInModel);
      this.pollingFreqTag.setName("Polling Freq");
      this.pollingFreqTag.setLabel("PollFreq");
      this.pollingOffsetTag.configure(this.tagSource, numberInModel);
      this.pollingOffsetTag.setName("Polling Offset");
      this.pollingOffsetTag.setLabel("PollOffset");
      this.skipPercentTag.configure(this.tagSource, numberInModel);
      this.skipPercentTag.setName("Skip Percentage");
      this.skipPercentTag.setLabel("SkipPercent");
      this.startingAddressTag.configure(this.tagSource, numberInModel);
      this.startingAddressTag.setName("Starting Address");
      this.startingAddressTag.setLabel("StartAddr");
      this.startingIndexTag.configure(this.tagSource, numberInModel);
      this.startingIndexTag.setName("Starting Index");
      this.startingIndexTag.setLabel("StartIdx");
      this.endingIndexTag.configure(this.tagSource, numberInModel);
      this.endingIndexTag.setName("Ending Index");
      this.endingIndexTag.setLabel("EndIdx");
      this.numCharsTag.configure(this.tagSource, numberInModel);
      this.numCharsTag.setName("Number Characters");
      this.numCharsTag.setLabel("NumChars");
      // The array and string name selectors only get names here; this method sets no type map for
      // them.
      this.arrayNameTag.setName("Array Name");
      this.stringNameTag.setName("String Name");
   }

   /**
    * Extends the base option loading with the device list and a first set of function codes for
    * type 0, read.
    */
   @Override
   void loadOperandOptions(ValuesChangeListener[] controls, Object[][] labels, Object[][] values) {
      super.loadOperandOptions(controls, labels, values);
      List deviceNames = ProjectManager.getModbusDeviceNames(true, false);
      // With no configured devices a placeholder entry is added to the returned list itself, so
      // the combo never shows an empty list.
      if (deviceNames.isEmpty()) {
         deviceNames.add("No Modbus Devices Configured");
      }

      this.deviceCombo.setLabels(deviceNames);
      // The entry's key and value lists are passed as the combo's two lists; reloadFunctionCodes
      // later replaces them for the selected type.
      Map.Entry functionCodeEntries = this.mbusInstruction.getFunctionCodeEntries(0, true);
      this.functionCodeCombo.onValuesChanged((List)functionCodeEntries.getKey(), (List)functionCodeEntries.getValue());
   }

   /**
    * Collects only the operands made active by the current choices, so hidden mapping selectors
    * are not validated. Example: auto polling on, skip off and array mapping give pollingFreqTag,
    * pollingOffsetTag, arrayNameTag, startingIndexTag and endingIndexTag. The result tags and
    * starting address are not in this list.
    */
   @Override
   protected Collection<? extends Operand> getOperandsForValidation() {
      ArrayList list = new ArrayList();
      if (this.autoPollingCheckbox.isSelected()) {
         list.add(this.pollingFreqTag);
         list.add(this.pollingOffsetTag);
      }

      if (this.skipExecutionCheckbox.isSelected()) {
         list.add(this.skipPercentTag);
      }

      if (this.nonArrayRadio.isSelected()) {
         list.addAll(this.tagTable.getColumnTags(1));
      } else if (this.arrayRadio.isSelected()) {
         list.add(this.arrayNameTag);
         list.add(this.startingIndexTag);
         list.add(this.endingIndexTag);
      } else {
         list.add(this.stringNameTag);
         list.add(this.numCharsTag);
      }

      return list;
   }

   /**
    * Unlike the validation list, returns every operand whatever options are selected, including
    * all column-1 table tags and both the array and string name selectors.
    */
   @Override
   public Collection<Operand> getOperands() {
      ArrayList list = new ArrayList();
      list.add(this.inProgressTag);
      list.add(this.completeTag);
      list.add(this.successTag);
      list.add(this.errorTag);
      list.add(this.timeoutTag);
      list.add(this.exceptionResponseTag);
      list.addAll(this.tagTable.getColumnTags(1));
      list.add(this.arrayNameTag);
      list.add(this.stringNameTag);
      list.add(this.pollingFreqTag);
      list.add(this.pollingOffsetTag);
      list.add(this.skipPercentTag);
      list.add(this.startingAddressTag);
      list.add(this.startingIndexTag);
      list.add(this.endingIndexTag);
      list.add(this.numCharsTag);
      return list;
   }

   /**
    * Fetches the code choices for the current instruction type, refills the combo, then refreshes
    * the count spinner and the operands.
    */
   private void reloadFunctionCodes(boolean initial) {
      int instructionType = (Integer)this.instructionTypeCombo.getValue();
      Map.Entry functionCodeEntries = this.mbusInstruction.getFunctionCodeEntries(instructionType, false);
      // The selection is saved before the list is replaced and restored afterwards, so a code
      // present for both types stays chosen.
      Object selectedItem = this.functionCodeCombo.getSelectedItem();
      this.functionCodeCombo.onValuesChanged((List)functionCodeEntries.getKey(), (List)functionCodeEntries.getValue());
      this.functionCodeCombo.setSelectedItem(selectedItem);
      this.refreshMapping();
      this.updateOperands(((BasicModbusInstruction)this.instruction).getModbusFunctionCode());
   }

   @Override
   void refreshOperands() {
      // A table edit in progress is committed first, so a tag being typed is not lost when enabled
      // states and operands change.
      if (this.tagTable.isEditing()) {
         this.tagTable.getCellEditor().stopCellEditing();
      }

      int functionCode = (Integer)this.functionCodeCombo.getValue();
      boolean bitFunction = isBitFunctionCode(functionCode);
      // Set only for codes 1, 3, 5 and 6; only the write branch below reads it, to keep the string
      // radio disabled.
      boolean singleValue = false;
      // Show the Modbus address range offset of the function code
      switch(functionCode) {
      // Cases 1 and 5 fall through to 15, and 3 and 6 fall through to 16, so each pair sets
      // singleValue and then shares the prefix text; codes not listed leave the label as it was.
      case 1:
      case 5:
         singleValue = true;
      case 15:
         this.addressPrefixLabel.setText("+ 000000");
         break;
      case 2:
         this.addressPrefixLabel.setText("+ 100000");
         break;
      case 3:
      case 6:
         singleValue = true;
      case 16:
         this.addressPrefixLabel.setText("+ 400000");
         break;
      case 4:
         this.addressPrefixLabel.setText("+ 300000");
      }

      // Type 0 is read: word swap, 32/16 mapping and the array radio stay enabled, and string is
      // allowed unless the code is a bit function.
      if ((Integer)this.instructionTypeCombo.getValue() == 0) {
         this.wordSwapCheckbox.setEnabled(true);
         this.map32To16Checkbox.setEnabled(true);
         this.arrayRadio.setEnabled(true);
         this.stringRadio.setEnabled(!bitFunction);
      } else {
         // For writes with code 6, word swap is forced off and 32/16 mapping on, and both are
         // locked. Example: a write with code 16 leaves both enabled, and if the code is not a bit
         // function, both array and string are enabled.
         boolean writeSingleRegister = (Integer)this.functionCodeCombo.getValue() == 6;
         if (writeSingleRegister) {
            this.wordSwapCheckbox.setSelected(false);
            this.map32To16Checkbox.setSelected(true);
         }

         this.wordSwapCheckbox.setEnabled(!writeSingleRegister);
         this.map32To16Checkbox.setEnabled(!writeSingleRegister);
         this.arrayRadio.setEnabled(!bitFunction);
         this.stringRadio.setEnabled(!singleValue && !bitFunction);
      }

      // Called after all enable changes, so it sees the final enabled state of the three mapping
      // radios.
      this.selectLastEnabledButton(this.nonArrayRadio, this.arrayRadio, this.stringRadio);
      this.updateOperands(functionCode);
   }

   /**
    * Performs the first refresh in a fixed order, then attaches one ModbusListener to every given
    * selectable and to the spinner, so later changes run the same refresh logic.
    */
   @Override
   void initialize(InstructionEditorPanel commentPanel, List<? extends ItemSelectable> selectables, NumberSpinner spinner) {
      this.refreshOperands();
      super.refreshAll();
      this.refreshMapping();
      this.reloadFunctionCodes(true);
      // One listener instance, built around the count spinner, serves all the selectables.
      ModbusListener listener = new ModbusListener(spinner);
      Iterator iterator = selectables.iterator();

      while(iterator.hasNext()) {
         ItemSelectable selectable = (ItemSelectable)iterator.next();
         selectable.addItemListener(listener);
      }

      spinner.addChangeListener(listener);
      commentPanel.bindInstruction(this);
   }

   /**
    * Fixes the two column widths after the base setup: 280 × 15 / 100 = 42 px for the index column
    * and 280 − 42 = 238 px for the tag column, which fit inside the 300 px scroll pane.
    */
   @Override
   void configureTable() {
      super.configureTable();
      TableColumnModel columnModel = this.tagTable.getColumnModel();
      int tableWidth = 280;
      int indexColumnWidth = tableWidth * 15 / 100;
      columnModel.getColumn(0).setPreferredWidth(indexColumnWidth);
      columnModel.getColumn(1).setPreferredWidth(tableWidth - indexColumnWidth);
      JTableHeader tableHeader = this.tagTable.getTableHeader();
      // Reordering and resizing are off, so column 1 stays the tag column that getColumnTags(1)
      // reads.
      tableHeader.setReorderingAllowed(false);
      tableHeader.setResizingAllowed(false);
   }

   /**
    * Passes the combo's current instruction type, so the limit follows read/write changes.
    */
   @Override
   int getMaxPacketSize(int dataType) {
      return this.computeTagLimit(dataType, (Integer)this.instructionTypeCombo.getValue());
   }

   // Largest number of values one request may carry for the function code and data type
   private int computeTagLimit(int dataType, int instructionType) {
      // Starts at 2000 for read and 1968 for write; codes that are neither register transfers nor
      // 5 or 6 keep these values.
      int limit = 2000;
      int functionCode = (Integer)this.functionCodeCombo.getValue();
      boolean isRead = instructionType == 0;
      if (!isRead) {
         limit = 1968;
      }

      // Register transfers are reads with code 3 or 4 and writes with code 16; code 6 falls into
      // the other branch and gets limit 1 there.
      boolean registerTransfer = isRead && (functionCode == 3 || functionCode == 4) || !isRead && functionCode == 16;
      if (!registerTransfer) {
         // Codes 5 and 6 carry a single value, so the limit is 1.
         if (functionCode == 5 || functionCode == 6) {
            limit = 1;
         }
      } else {
         int unusedLimit = 0;
         // String data allows 250 per read and 240 per write.
         if (TagUtils.isStringType(dataType)) {
            limit = isRead ? 250 : 240;
         } else {
            boolean numeric;
            // Byte and word types, or numeric types with 32/16 mapping checked, allow 125 per read
            // and 120 per write; other numeric types allow half of that, 62 (125 / 2 rounded down)
            // or 60. Example: a read with code 3 of a numeric type that is neither byte nor word,
            // with mapping unchecked, gives 62.
            if (!TagUtils.isByteType(dataType) && !TagUtils.isWordType(dataType) && (!(numeric = TagUtils.isNumericType(dataType)) || !this.map32To16Checkbox.isSelected())) {
               if (numeric) {
                  limit = isRead ? 62 : 60;
               }
            } else {
               limit = isRead ? 125 : 120;
            }
         }
      }

      return limit;
   }

   @Override
   void refreshMapping() {
      // Recomputes the count spinner; initialize and reloadFunctionCodes both call this.
      this.updateCountSpinner(this.numberOfTagsSpinner, false);
   }

   @Override
   boolean isSetupValid() {
      return false;
   }

   @Override
   TagSelectorPanel getCountOperand() {
      return this.arrayNameTag;
   }

   @Override
   TagSelectorPanel getFlagOperand() {
      return this.stringNameTag;
   }

   /**
    * These two hooks report to the base class which mapping radio is selected.
    */
   @Override
   boolean usesBoolTag() {
      return this.nonArrayRadio.isSelected();
   }

   @Override
   boolean usesArrayTag() {
      return this.arrayRadio.isSelected();
   }

   @Override
   EditableTable getTable() {
      return this.tagTable;
   }

   @Override
   void refreshPortOperands() {
   }

   /**
    * Enables or disables each mapping radio's group of controls to follow its selection, then
    * refreshes the operands and shows the matching card.
    */
   @Override
   void refreshDataTypeOperands() {
      this.setEnabledForSelection(new AbstractButton[]{this.nonArrayRadio, this.arrayRadio, this.stringRadio}, new JComponent[][]{{this.numberOfTagsSpinner, this.numberOfTagsLabel, this.tagTable}, {this.arrayNameTag, this.arrayNameLabel, this.arrayStartingIndexLabel, this.arrayEndingIndexLabel}, {this.stringNameTag, this.stringNameLabel, this.numCharsLabel, this.evenNumberOnlyLabel, this.byteSwapCheckbox}}, null);
      this.updateOperands((Integer)this.functionCodeCombo.getValue());
      this.showMappingCard();
   }

   /**
    * The card names must match those registered in buildLayout; when no radio is selected the
    * String card is shown.
    */
   private void showMappingCard() {
      if (this.nonArrayRadio.isSelected()) {
         this.mappingCardLayout.show(this.mappingPanel, "Non-Array");
      } else if (this.arrayRadio.isSelected()) {
         this.mappingCardLayout.show(this.mappingPanel, "Array");
      } else {
         this.mappingCardLayout.show(this.mappingPanel, "String");
      }

   }

   @Override
   void updatePollingEnabled() {
      // Ties the polling labels and unit labels to the auto-polling checkbox.
      this.setEnabledForSelection(new AbstractButton[]{this.autoPollingCheckbox}, new JComponent[][]{{this.pollingFreqLabel, this.pollingFreqUnitLabel, this.pollingOffsetLabel, this.pollingOffsetUnitLabel}}, null);
   }

   /**
    * Allows the skip option only for a device known to the current PLC that either has port
    * selection 0 or, with selection 1, has a serial port name that PlcSessionManager recognizes;
    * the "% full" label is enabled only when skip is both allowed and checked.
    */
   @Override
   void updatePercentFullEnabled() {
      String deviceName = (String)this.deviceCombo.getSelectedItem();
      AdcModbusDevice device = PlcSessionManager.getCurrentPlc().getMBusDevice(deviceName);
      boolean skipAllowed = false;
      if (device != null) {
         String portName = null;
         if (device.getPortSelection() == 1) {
            portName = device.getSerialPortName();
         }

         // A missing port name is replaced with a single space before the lookup, so
         // isSerialPortName always gets a non-null string; port selection 0 allows skip either
         // way.
         if (portName == null) {
            portName = " ";
         }

         skipAllowed = PlcSessionManager.isSerialPortName(portName) || device.getPortSelection() == 0;
      }

      this.skipExecutionCheckbox.setEnabled(skipAllowed);
      boolean labelEnabled = skipAllowed && this.skipExecutionCheckbox.isSelected();
      this.skipPercentLabel.setEnabled(labelEnabled);
   }

   @Override
   protected Integer getTcpPort() {
      return null;
   }

   @Override
   protected Integer getSlaveNode() {
      return null;
   }

   @Override
   protected Integer getAutoPollRate() {
      return null;
   }

   @Override
   protected Integer getAutoPollOffset() {
      return null;
   }

   @Override
   protected Integer getSkipPercentage() {
      return null;
   }

   @Override
   public void setUsingStructure(boolean enabled) {
      this.refreshDataTypeOperands();
   }

   /**
    * Creates every control and places it in the dialog's GridBagLayout. The rows are header 0,
    * device 1, instruction type 2, polling panel 3–8 (with the result panel at columns 4–5 from
    * row 1 for six rows), addressing 9–12, mapping radios 13, mapping cards 14–19 and comment 20.
    */
   private void buildLayout() {
      this.setLayout(new GridBagLayout());
      this.addressingGroup2 = new ValueButtonGroup();
      this.tagMappingGroup = new ValueButtonGroup();
      int headerRow = 0;
      int startColumn = 0;
      // The post-increment leaves headerRow at 1, where both the device row and the result panel
      // start.
      this.add(this.createHeaderPanel(), new GridBagConstraints(0, headerRow++, 6, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
      int row = headerRow;
      this.add(new JLabel("Modbus Device"), new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      this.deviceCombo = new ValueComboBox();
      this.add(this.deviceCombo, new GridBagConstraints(1, row++, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
      this.add(new JLabel("Instruction Type"), new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
      this.instructionTypeCombo = new ValueComboBox();
      this.instructionTypeCombo.setName("cbInstructionType");
      this.add(this.instructionTypeCombo, new GridBagConstraints(1, row++, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
      JPanel resultPanel = new JPanel(new GridBagLayout());
      resultPanel.add(new JLabel("In Progress"), new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      this.inProgressTag = new TagSelectorPanel();
      resultPanel.add(this.inProgressTag, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
      resultPanel.add(new JLabel("Complete"), new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      this.completeTag = new TagSelectorPanel();
      resultPanel.add(this.completeTag, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
      resultPanel.add(new JLabel("Success"), new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      this.successTag = new TagSelectorPanel();
      resultPanel.add(this.successTag, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
      resultPanel.add(new JLabel("Error"), new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      this.errorTag = new TagSelectorPanel();
      resultPanel.add(this.errorTag, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
      resultPanel.add(new JLabel("Timeout"), new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      this.timeoutTag = new TagSelectorPanel();
      resultPanel.add(this.timeoutTag, new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
      // The HTML label splits the long caption over two right-aligned lines.
      resultPanel.add(new JLabel("<html><p align=\"right\">Exception<br>Response String</p></html>"), new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
      this.exceptionResponseTag = new TagSelectorPanel();
      resultPanel.add(this.exceptionResponseTag, new GridBagConstraints(1, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      // Spans six rows from row 1 in columns 4 and 5, so it sits beside the device, type and
      // polling rows.
      this.add(resultPanel, new GridBagConstraints(4, headerRow, 2, 6, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
      int pollingRow = 0;
      JPanel pollingPanel = new JPanel(new GridBagLayout());
      pollingPanel.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Polling Options", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
      this.autoPollingCheckbox = new CheckBoxEditor("Automatic Polling");
      this.autoPollingCheckbox.setName("autoPollingChkbx");
      pollingPanel.add(this.autoPollingCheckbox, new GridBagConstraints(0, pollingRow++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
      this.pollingFreqLabel = new JLabel("Polling Frequency");
      pollingPanel.add(this.pollingFreqLabel, new GridBagConstraints(0, pollingRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      this.pollingFreqTag = new TagSelectorPanel();
      pollingPanel.add(this.pollingFreqTag, new GridBagConstraints(1, pollingRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      this.pollingFreqUnitLabel = new JLabel("msec");
      pollingPanel.add(this.pollingFreqUnitLabel, new GridBagConstraints(2, pollingRow++, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
      this.pollingOffsetLabel = new JLabel("Polling Offset");
      pollingPanel.add(this.pollingOffsetLabel, new GridBagConstraints(0, pollingRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      this.pollingOffsetTag = new TagSelectorPanel();
      pollingPanel.add(this.pollingOffsetTag, new GridBagConstraints(1, pollingRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      this.pollingOffsetUnitLabel = new JLabel("msec");
      pollingPanel.add(this.pollingOffsetUnitLabel, new GridBagConstraints(2, pollingRow++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
      pollingPanel.add(new JSeparator(), new GridBagConstraints(0, pollingRow++, 4, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
      this.skipExecutionCheckbox = new CheckBoxEditor("Skip execution if buffer is greater than");
      this.skipExecutionCheckbox.setName("skipExecPercChkbx");
      pollingPanel.add(this.skipExecutionCheckbox, new GridBagConstraints(0, pollingRow++, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.skipPercentTag = new TagSelectorPanel();
      pollingPanel.add(this.skipPercentTag, new GridBagConstraints(1, pollingRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
      this.skipPercentLabel = new JLabel("% full");
      pollingPanel.add(this.skipPercentLabel, new GridBagConstraints(2, pollingRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
      // Spans four columns and six rows, leaving columns 4–5 to the result panel.
      this.add(pollingPanel, new GridBagConstraints(0, row, 4, 6, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 5, 5, 0), 0, 0));
      row += 6;
      JPanel addressingPanel = new JPanel(new GridBagLayout());
      addressingPanel.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Addressing", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(0, 5, 0, 5)));
      int addressingRow = 0;
      this.wordSwapCheckbox = new CheckBoxEditor("Word Swap");
      // In the addressing panel, rows 0–1 hold the checkboxes on the left and the starting address
      // and radios on the right; the function code sits at row 3, below the zero-based radio at
      // row 2.
      addressingPanel.add(this.wordSwapCheckbox, new GridBagConstraints(0, 0, 3, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
      this.map32To16Checkbox = new CheckBoxEditor("Map 16 bit data to 32 bit");
      addressingPanel.add(this.map32To16Checkbox, new GridBagConstraints(0, 1, 3, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
      addressingPanel.add(new JLabel("Modbus Function Code"), new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      this.functionCodeCombo = new ValueComboBox();
      this.functionCodeCombo.setName("modbusFunctionCode");
      addressingPanel.add(this.functionCodeCombo, new GridBagConstraints(1, 3, 3, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
      addressingPanel.add(new JLabel("Slave Starting Address"), new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      this.startingAddressTag = new TagSelectorPanel();
      addressingPanel.add(this.startingAddressTag, new GridBagConstraints(4, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      // Initial text only; refreshOperands sets it from the chosen function code.
      this.addressPrefixLabel = new JLabel("+ 400000");
      addressingPanel.add(this.addressPrefixLabel, new GridBagConstraints(5, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      this.decimalAddressingRadio = new JRadioButton("Modbus Decimal Addressing");
      addressingPanel.add(this.decimalAddressingRadio, new GridBagConstraints(4, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.zeroBasedAddressingRadio = new JRadioButton("Zero Based Modbus Addressing");
      addressingPanel.add(this.zeroBasedAddressingRadio, new GridBagConstraints(4, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.add(addressingPanel, new GridBagConstraints(0, row, 6, 4, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
      row += 4;
      this.nonArrayRadio = new JRadioButton("Non-Array");
      this.nonArrayRadio.setName("nonSeqOpt");
      // All three radios join tagMappingGroup, the group whose values the constructor assigns.
      this.tagMappingGroup.add(this.nonArrayRadio);
      this.arrayRadio = new JRadioButton("Array");
      this.arrayRadio.setName("seqOpt");
      this.tagMappingGroup.add(this.arrayRadio);
      this.stringRadio = new JRadioButton("String");
      this.stringRadio.setName("stringOpt");
      this.tagMappingGroup.add(this.stringRadio);
      this.add(new JLabel("Tag Mapping: "), new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
      this.add(this.nonArrayRadio, new GridBagConstraints(1, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
      this.add(this.arrayRadio, new GridBagConstraints(2, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
      this.add(this.stringRadio, new GridBagConstraints(3, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
      this.mappingCardLayout = new CardLayout();
      this.mappingPanel = new JPanel(this.mappingCardLayout);
      // mappingRow is not reset between cards, so the string card uses rows 2 and 3; GridBagLayout
      // gives empty rows no height, so this places it the same as rows 0 and 1.
      int mappingRow = 0;
      new JPanel(new GridBagLayout());
      JPanel nonArrayPanel = new JPanel(new GridBagLayout());
      nonArrayPanel.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Non-Array Mapping", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(0, 5, 0, 5)));
      this.numberOfTagsLabel = new JLabel("Number of Tags");
      nonArrayPanel.add(this.numberOfTagsLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 5, 5), 0, 0));
      // Constructed with 1 and 2000; 2000 is also the read limit that computeTagLimit keeps for
      // bit codes.
      this.numberOfTagsSpinner = new NumberSpinner(1, 2000);
      ((JSpinner.DefaultEditor)this.numberOfTagsSpinner.getEditor()).getTextField().setColumns(5);
      nonArrayPanel.add(this.numberOfTagsSpinner, new GridBagConstraints(1, 1, 1, 1, 0.0D, 1.0D, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
      this.tagTable = new EditableTable();
      // Starts with 15 empty rows; column 0 is not editable and column 1, "Tag", is.
      this.tagTable.setModel(new DefaultTableModel(new Object[][]{{null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}, {null, null}}, new String[]{"", "Tag"}) {
         boolean[] columnEditables = {false, true};

         @Override
         public boolean isCellEditable(int row, int column) {
            return this.columnEditables[column];
         }
      });
      JScrollPane scrollPane = new JScrollPane();
      scrollPane.setPreferredSize(new Dimension(300, 110));
      // The fixed column widths fit the 300 px viewport.
      scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setViewportView(this.tagTable);
      // The scroll pane spans rows 0–1 in column 2, beside the count label and spinner on row 1.
      nonArrayPanel.add(scrollPane, new GridBagConstraints(2, 0, 1, 2, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
      this.mappingPanel.add(nonArrayPanel, "Non-Array");
      JPanel arrayPanel = new JPanel(new GridBagLayout());
      arrayPanel.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Array Mapping", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(0, 5, 0, 5)));
      this.arrayNameLabel = new JLabel("Array Name");
      arrayPanel.add(this.arrayNameLabel, new GridBagConstraints(1, mappingRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
      this.arrayNameTag = new TagSelectorPanel();
      arrayPanel.add(this.arrayNameTag, new GridBagConstraints(2, mappingRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
      this.arrayStartingIndexLabel = new JLabel("Starting Index");
      arrayPanel.add(this.arrayStartingIndexLabel, new GridBagConstraints(3, mappingRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 15, 5, 5), 0, 0));
      this.startingIndexTag = new TagSelectorPanel();
      arrayPanel.add(this.startingIndexTag, new GridBagConstraints(4, mappingRow++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
      this.arrayEndingIndexLabel = new JLabel("Ending Index");
      arrayPanel.add(this.arrayEndingIndexLabel, new GridBagConstraints(3, mappingRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 15, 10, 5), 0, 0));
      this.endingIndexTag = new TagSelectorPanel();
      arrayPanel.add(this.endingIndexTag, new GridBagConstraints(4, mappingRow++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 10, 5), 0, 0));
      this.mappingPanel.add(arrayPanel, "Array");
      JPanel stringPanel = new JPanel(new GridBagLayout());
      stringPanel.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "String Mapping", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(0, 5, 0, 5)));
      this.stringNameLabel = new JLabel("String Name");
      stringPanel.add(this.stringNameLabel, new GridBagConstraints(0, mappingRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
      this.stringNameTag = new TagSelectorPanel();
      stringPanel.add(this.stringNameTag, new GridBagConstraints(1, mappingRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
      this.numCharsLabel = new JLabel("Number of Characters");
      stringPanel.add(this.numCharsLabel, new GridBagConstraints(2, mappingRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 15, 0, 5), 0, 0));
      this.numCharsTag = new TagSelectorPanel();
      stringPanel.add(this.numCharsTag, new GridBagConstraints(3, mappingRow++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
      this.byteSwapCheckbox = new CheckBoxEditor("Byte Swap");
      stringPanel.add(this.byteSwapCheckbox, new GridBagConstraints(0, mappingRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      this.evenNumberOnlyLabel = new JLabel("(Even Number Only)");
      stringPanel.add(this.evenNumberOnlyLabel, new GridBagConstraints(3, mappingRow, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      this.mappingPanel.add(stringPanel, "String");
      // All three cards share one slot spanning six rows, and CardLayout shows one at a time.
      this.add(this.mappingPanel, new GridBagConstraints(0, row, 6, 6, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
      row += 6;
      this.commentTag = new InstructionEditorPanel();
      this.commentTag.bindInstruction(this);
      // Weights of 1.0 in both directions let the comment panel take any extra space in the
      // dialog.
      this.add(this.commentTag, new GridBagConstraints(0, row, 6, 1, 1.0D, 1.0D, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
   }
}
