/*
 * Displays a Modbus read/write instruction as a grid-bag form of labelled fields, toggles, operand
 * lists and a status list. The constructor builds every child component once. applyLayoutMode then
 * casts the inherited instruction to AdcInst_MBUS, copies its settings into those components and
 * records in the mode flags which optional sections it filled. reset later re-reads the operand
 * values of the status panel, the starting address and only those sections the flags mark, so
 * applyLayoutMode has to run first for a given instruction. The sequential option picks which one
 * of the array, tag-list and string sections is shown.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_MBUS;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

public class AdcInst_MBUS_Widget extends InstructionWidget {

	/**
	 * Mode flags written only by applyLayoutMode and read by reset. All start false, so a reset
	 * before the first applyLayoutMode refreshes just the status panel and the starting address.
	 */
	boolean autoPolling = false;
	boolean skipExecution = false;
	boolean tagListMode = false;
	boolean arrayMode = false;
	boolean stringMode = false;
	
	// STATUS PANEL
	private InstructionListPanel statusPanel;
	
	// ENABLE/DEVICE/FORMAT PANEL
	private LabelledValueField deviceNameField;
	private LabelledValueField instructionTypeField;
	private IndexedValuePanel autoPollingToggle;
	private InstructionListPanel pollingPanel;
	private IndexedValuePanel skipExecutionToggle;
	private InstructionListPanel bufferPercentPanel;
	private IndexedValuePanel wordSwapToggle;
	private IndexedValuePanel map32To16Toggle;
	
	// ADDRESS/DATA PANEL
	private TagDetailPanel startingAddressField;
	private IndexedValuePanel addressingToggle;
	private LabelledValueField functionCodeField;
	private TransparentPanel tagListPanel;
	private TagListPanel tagTable;
	private TransparentPanel arrayPanel;
	private TagDetailPanel arrayNameField;
	private InstructionListPanel arrayIndexPanel;
	private TransparentPanel stringPanel;
	private TagDetailPanel stringNameField;
	private TagDetailPanel stringLengthField;
	private IndexedValuePanel byteSwapToggle;
	
	/**
	 * Every child component is created here, so all panel fields are non-null before
	 * applyLayoutMode or reset use them.
	 */
	public AdcInst_MBUS_Widget() {
		super("MODBUS READ/WRITE");
		buildLayout();
	}

	@Override
	protected String[] getLabels() {
		return new String[] { "Enable" };
	}

	@Override
	protected boolean[] getLabelStates() {
		return new boolean[] { false, false };
	}
	
	@Override
	protected void applyLayoutMode(boolean editing) {
		// The cast assumes the inherited instruction holds an AdcInst_MBUS; any other type throws
		// ClassCastException before any component is changed.
		AdcInst_MBUS inst = (AdcInst_MBUS) instruction;
		
		// Device Name field
		deviceNameField.setValue(inst.getDeviceName());
		
		// Instruction Type field
		instructionTypeField.setValue(inst.getModbusInstructionTypeText());
				
		// Auto Polling
		autoPolling = inst.getAutoPolling();
		autoPollingToggle.setSelectionByFlag(autoPolling, null);
		// With auto polling off, both operands are passed as null, and reset then skips this panel
		// because autoPolling is false.
		pollingPanel.setOperandValues(this, editing, (autoPolling) ? inst.getPollingFreqTag() : null,
												(autoPolling) ? inst.getPollingOffsetTag() : null);
		
		// Skip Execution
		skipExecution = inst.getSkipExecution();
		skipExecutionToggle.setSelectionByFlag(skipExecution, null);
		// Same pattern as polling: the buffer percent operand is supplied only when skip execution
		// is on.
		bufferPercentPanel.setOperandValues(this, editing, (skipExecution) ? inst.getBufferPercentTag() : null);
		
		// Word Swap Toggle
		wordSwapToggle.setSelectionByFlag(inst.getWordSwap(), null);
		
		// Map 32 to 16 bit toggle
		map32To16Toggle.setSelectionByFlag(inst.getMap32To16Bit(), null);
		
		// Starting Address Field
		startingAddressField.setOperand(inst.getStartingAddressTag(), this, editing);
		
		// Modbus Addressing
		boolean zeroBased = (inst.getModbusAddressing() == 1);
		// Only an addressing value of exactly 1 gives true; 0, 2 or any other value gives false.
		addressingToggle.setSelectionByFlag(zeroBased, null);
		
		// Function Code Field
		functionCodeField.setValue(inst.getModbusFunctionCodeText());
		
		// Sequential Option Selection
		int seqOpt = inst.getSequentialOpt();
		// Sequential option 1 shows the tag list, 0 the array section and 2 the string section. A
		// value such as 3 sets all three mode flags false and hides every data section.
		tagListMode = (seqOpt == 1);
		// Cleared before the mode check, so rows from a previously shown instruction never remain,
		// even when the list is hidden.
		tagTable.clear();
		tagListPanel.setVisible(tagListMode);
		if (tagListMode) {
			
			// Gather tags
			List<AdcDataOperand> list = new ArrayList<AdcDataOperand>();
			for (AdcDataOperand operand : inst.getModbusTagnames()) {
				// Operands that fail hasDisplayName are dropped, so the table can hold fewer rows
				// than getModbusTagnames returns; an empty result leaves the table empty.
				if (hasDisplayName(operand))
					list.add(operand);
			}

			// Column pair 0 and 1 matches the Tag and Value titles set in buildLayout.
			tagTable.setOperands(0, 1, list, this, editing);
		}
		
		arrayMode = (seqOpt == 0);
		arrayPanel.setVisible(arrayMode);
		if (arrayMode) {
			arrayNameField.setOperand(inst.getStartTag(), this, editing);
			arrayIndexPanel.setOperandValues(this, editing, inst.getStartingIndexTag(),
														inst.getEndingIndexTag());
		}
		
		stringMode = (seqOpt == 2);
		stringPanel.setVisible(stringMode);
		if (stringMode) {
			stringNameField.setOperand(inst.getStringTag(), this, editing);
			stringLengthField.setOperand(inst.getStringLengthTag(), this, editing);
			// The byte swap toggle is set only in string mode; otherwise it keeps its previous
			// selection inside the hidden string panel.
			byteSwapToggle.setSelectionByFlag(inst.getByteSwap(), null);
		}
		
		// Status Panel
		statusPanel.setOperandValues(this, editing, inst.getBusyBit(), inst.getCompleteBit(),
																 inst.getSuccessBit(), inst.getErrorBit(), 
																 inst.getTimeoutBit(), inst.getErrorString());
	}
	
	/**
	 * Refreshes the live operand values without re-reading the instruction. Sections that
	 * applyLayoutMode left unfilled are skipped by checking the same mode flags.
	 */
	@Override 
	public void reset() {
		
		// Status Panel
		statusPanel.refreshValues();
		
		// Starting Address
		startingAddressField.refreshValue();
		
		// Auto Polling
		if (autoPolling)
			pollingPanel.refreshValues();
		
		// Skip Execution
		if (skipExecution)
			bufferPercentPanel.refreshValues();
		
		// Sequential Option
		if (tagListMode)
			tagTable.refresh();
		if (arrayMode) {
			arrayNameField.refreshValue();
			arrayIndexPanel.refreshValues();
		}
		if (stringMode) {
			stringNameField.refreshValue();
			stringLengthField.refreshValue();
		}
	}
	
	/**
	 * Rows are numbered by the counter y, the left-hand form spans columns 0 and 1, and the status
	 * panel sits in column 2. The order of the add calls here is the top-to-bottom order on
	 * screen.
	 */
	private void buildLayout() {
		setLayout(new GridBagLayout());
		
		int y = 0;
		
		deviceNameField = new LabelledValueField();
		deviceNameField.setLabel("Modbus Device");
		// y is not advanced here, so the status panel added next also starts in row 0.
		add(deviceNameField, new GridBagConstraints(0, y, 2, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
								new Insets(0, 0, 0, 0), 0, 0));
		
		// Status Panel
		statusPanel = new InstructionListPanel();
		// Six labels, one for each status operand passed in applyLayoutMode; the sixth sub-label
		// puts Response String beside the error string operand.
		statusPanel.setLabels(new String[] { "In Progress", "Complete", "Success", "Error", "Timeout", "Exception" });
		statusPanel.setSubLabels(new String[] { "", "", "", "", "", 
																"Response String" });
		// Starting at row 0 and spanning 12 rows, the status panel covers rows 0 to 11, ending at
		// the tag-list row; the array and string rows, 12 and 13, lie below it.
		add(statusPanel, new GridBagConstraints(2, y++, 1, 12, 0.0, 0.0,
								GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 
								new Insets(0, 10, 0, 0), 0, 0));
		
		
		// ENABLE/DEVICE/FORMAT SECTION
		
		instructionTypeField = new LabelledValueField();
		instructionTypeField.setLabel("Instruction Type");
		add(instructionTypeField, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, 
						new Insets(0, 0, 0, 0), 0, 0));		
		
		autoPollingToggle = new IndexedValuePanel();
		autoPollingToggle.setLabels(new String[] { "Automatic Polling", "No Automatic Polling" });
		autoPollingToggle.setCounts(new int[] { 1, 0 });
		add(autoPollingToggle, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(5, 0, 0, 0), 0, 0));
		
		pollingPanel = new InstructionListPanel();
		pollingPanel.setLabels(new String[] { "Freq", "Offset" });
		pollingPanel.setHeaderVisible(false);
		// Grid width 1 instead of 2, plus a 5-pixel left inset, sets the freq and offset list
		// slightly indented under its toggle.
		add(pollingPanel, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(0, 5, 0, 0), 0, 0));
		
		skipExecutionToggle = new IndexedValuePanel();
		skipExecutionToggle.setLabels(new String[] { "Skip Exection For Buffer %", "Don't Skip Execution" });
		skipExecutionToggle.setCounts(new int[] { 1, 0 });
		add(skipExecutionToggle, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(0, 0, 0, 0), 0, 0));
		
		bufferPercentPanel = new InstructionListPanel();
		bufferPercentPanel.setLabels(new String[] { "Percent" });
		bufferPercentPanel.setHeaderVisible(false);
		add(bufferPercentPanel, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(0, 5, 0, 0), 0, 0));
		
		wordSwapToggle = new IndexedValuePanel();
		wordSwapToggle.setLabels(new String[] { "Word Swap", "No Word Swap" });
		wordSwapToggle.setCounts(new int[] { 1, 0 });
		add(wordSwapToggle, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(0, 0, 0, 0), 0, 0));
		
		map32To16Toggle = new IndexedValuePanel();
		map32To16Toggle.setLabels(new String[] { "Map 32 Bit Data to 16 Bit", 
																						 "Don't Map 32 Bit Data to 16 Bit" });
		map32To16Toggle.setCounts(new int[] { 1, 0 });
		add(map32To16Toggle, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(0, 0, 0, 0), 0, 0));
		
		// ADDRESS/DATA SECTION
		
		startingAddressField = new TagDetailPanel();
		startingAddressField.setLabel("Starting Address");
		add(startingAddressField, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(5, 0, 0, 0), 0, 0));
		
		addressingToggle = new IndexedValuePanel();
		addressingToggle.setLabels(new String[] { "Modbus Decimal Addressing", "Zero Based Modbus Addressing" });
		addressingToggle.setCounts(new int[] { 1, 0 });
		add(addressingToggle, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(0, 0, 0, 0), 0, 0));
		
		functionCodeField = new LabelledValueField();
		functionCodeField.setLabel("Modbus Function Code");
		add(functionCodeField, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(0, 0, 0, 0), 0, 0));
		
		// The tag-list, array and string panels take rows 11, 12 and 13. GridBagLayout ignores
		// invisible components, so the two hidden sections take no space.
		tagListPanel = new TransparentPanel(new GridBagLayout());
		TitleLabel nonArrayLabel = new TitleLabel("Non-Array");
		nonArrayLabel.setAlignmentY(JLabel.TOP_ALIGNMENT);
		tagListPanel.add(nonArrayLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
																		GridBagConstraints.NORTHWEST, 
																		GridBagConstraints.NONE, 
																		new Insets(0, 0, 0, 5), 0, 0));
		tagTable = new TagListPanel();
		tagTable.setTitles(new String[] { "Tag", "Value" });
		tagListPanel.add(tagTable, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTH, GridBagConstraints.NONE, 
								new Insets(0, 0, 0, 0), 0, 0));
		
		add(tagListPanel, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(0, 0, 0, 0), 0, 0));
		
		arrayPanel = new TransparentPanel(new GridBagLayout());
		TitleLabel arrayLabel = new TitleLabel("Array");
		// The title label sits in column 0, row 0. The name field beside it spans columns 1 and 2,
		// and the index list goes below the label at column 0, row 1.
		arrayPanel.add(arrayLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
								new Insets(0, 0, 0, 5), 0, 0));
		arrayNameField = new TagDetailPanel();
		arrayNameField.setLabel("Array Name");
		arrayPanel.add(arrayNameField, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(0, 0 ,0, 0), 0, 0));
		arrayIndexPanel = new InstructionListPanel();
		arrayIndexPanel.setLabels(new String[] { "Starting Index", "Ending Index" });
		arrayPanel.add(arrayIndexPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(0, 5, 0, 0), 0, 0));		
		add(arrayPanel, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(0, 0, 0, 0), 0, 0));
		
		stringPanel = new TransparentPanel(new GridBagLayout());
		TitleLabel stringLabel = new TitleLabel("String");
		stringPanel.add(stringLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
								new Insets(0, 0, 0, 5), 0, 0));
		stringNameField = new TagDetailPanel();
		stringNameField.setLabel("String Name");
		stringPanel.add(stringNameField, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(0, 0 ,0, 0), 0, 0));
		stringLengthField = new TagDetailPanel();
		stringLengthField.setLabel("Number of Chars");
		// Name, length and byte-swap toggle stack in rows 0 to 2 of column 1, to the right of the
		// String title.
		stringPanel.add(stringLengthField, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(0, 0 ,0, 0), 0, 0));
		byteSwapToggle = new IndexedValuePanel();
		byteSwapToggle.setLabels(new String[] { "Byte Order Swapped", "No Byte Order Swap" });
		byteSwapToggle.setCounts(new int[] { 1 , 0 });
		stringPanel.add(byteSwapToggle, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(0, 0 ,0, 0), 0, 0));
		add(stringPanel, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, 
								new Insets(0, 0, 0, 0), 0, 0));
	}
}
