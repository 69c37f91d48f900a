/*
 * Shows a custom serial instruction as a read-only form: serial port, instruction type, status
 * bits, the data mapping, read or send settings, and an options and checksum section. buildLayout
 * creates every control once. applyLayoutMode reads the instruction, stores mode flags in fields,
 * and shows or hides groups so that only those matching the mapping type, the read or send
 * direction and the checksum option are visible. reset then refreshes operand values only in the
 * controls those flags selected, so it relies on applyLayoutMode having set the flags first.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CSI;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class AdcInst_CSI_Widget.
 */
public class AdcInst_CSI_Widget extends InstructionWidget{
	
	// Mapping modes
	boolean			tableMode;
	/**
	 * The three mapping flags are set together in applyLayoutMode from the mapping type, with 0
	 * giving array, 1 table and 2 string, so at most one of them is true.
	 */
	boolean			arrayMode;
	boolean			stringMode;
	// Instruction types
	boolean			readMode;
	// Options
	boolean			fixedLengthRead;
	/**
	 * These flags are derived in applyLayoutMode and read again by reset to pick which fields to
	 * refresh. fixedLengthRead and variableLengthTermRead can be true only in read mode, and
	 * noSendTermination only in send mode.
	 */
	boolean			variableLengthTermRead;
	boolean			noSendTermination;
	boolean			checksumEnabled;
	
	// Common controls
	private LabelledValueField	portField;
	private LabelledValueField	instructionTypeField;
	private TagListPanel		tableEditor;
	private InstructionListPanel	statusBits;
	private TagDetailPanel		arrayNameField;
	private TagDetailPanel		stringNameField;
	
	// Read-related controls
	private TransparentPanel	readPanel;
	private IndexedValuePanel	readLengthMode;
	private LabelledValueField	readTerminationField;
	private TagDetailPanel		readBytesField;
	private TagDetailPanel		numBytesToReadField;
	private TagDetailPanel		maxBytesToReadField;
	private InstructionListPanel	readTermCodes;
	
	// Send-related controls
	private TransparentPanel	sendPanel;
	private LabelledValueField	sendTerminationField;
	private TagDetailPanel		numBytesToSendField;
	private InstructionListPanel	sendTermCodes;
	
	// Options
	private TransparentPanel	optionsPanel;
	private TransparentPanel	checksumPanel;
	private IndexedValuePanel	checksumUsedRadio;
	private IndexedValuePanel	convertNullRadio;
	private LabelledValueField	byteSwapField;
	private LabelledValueField	checksumTypeField;
	private LabelledValueField	firstByteTimeoutField;
	private LabelledValueField	interByteTimeoutField;
	private LabelledValueField	resultOffsetField;
	private LabelledValueField	byteOrderField;
	private IndexedValuePanel	checksumPreloadRadio;
	private LabelledValueField	byteRangeField;
	private LabelledValueField	byteRangesField;
	
	/**
	 * Instantiates a new Custom Serial Instruction widget.
	 */
	public AdcInst_CSI_Widget(){
		super("Custom Serial Instruction");
		buildLayout();
	}
	
	@Override
	protected String[] getLabels(){
		return new String[]{"Enable"};
	}
	
	@Override
	protected boolean[] getLabelStates(){
		return new boolean[]{false, false};
	}
	
	@Override
	protected void applyLayoutMode(boolean details){
		AdcInst_CSI gi = (AdcInst_CSI)instruction;
		// Load mapping modes
		int mappingType = gi.getMappingType();
		// Each flag also drives the visibility of its mapping control below. A mapping type
		// outside 0 to 2 leaves all three false, which hides the table, array and string controls.
		tableMode =		(mappingType == 1);
		arrayMode =		(mappingType == 0);
		stringMode =	(mappingType == 2);
		// Load instruction type
		portField.setValue(		gi.getPortName());
		// Any instruction type other than TYPE_READ is treated as send, which decides both the
		// panel shown and the flags that follow.
		readMode =	gi.getInstructionType() == AdcInst_CSI.TYPE_READ;
		instructionTypeField.setValue(gi.getInstructionTypeTxt());
		// Load status bits
		statusBits.setOperandValues(this, details,
			gi.getBusyBit(),
			gi.getCompleteBit(),
			gi.getSuccessBit(),
			gi.getCSErrorBit(),
			gi.getFirstCharTimeoutTag(),
			gi.getInterCharTimeoutTag(),
			gi.getOverflowBit());
		// Load table mode
		tableEditor.setVisible(tableMode);
		// The table is reloaded only when it is visible, and a hidden editor keeps whatever it
		// held before. The same holds for the array and string fields below.
		if (tableMode) loadFilteredTable(gi, details);
		// Load array mode
		arrayNameField.setVisible(arrayMode);
		if (arrayMode) arrayNameField.setOperand(gi.getArrayTag(), this, details);
		// Load string mode
		stringNameField.setVisible(stringMode);
		if (stringMode) stringNameField.setOperand(gi.getStringTag(), this, details);
		// Get flags
		fixedLengthRead = readMode && (gi.getReadLengthOpt() == 0);
		variableLengthTermRead = readMode && !fixedLengthRead && (gi.getReadTermOpt() == 1);
		noSendTermination = !readMode && (gi.getSendTermOpt() == 0);
		// Load read or send options
		if (readMode) loadReadOptions(gi, details); else loadSendOptions(gi, details);
		// Checksum enabled
		checksumEnabled = gi.getCksumOpt();
		loadAdvancedOptions(gi);
	}
	
	@Override
	public void reset(){
		// Refresh common fields
		statusBits.refreshValues();
		// Only one mapping control is refreshed. The final branch covers every case that is
		// neither table nor array.
		if (tableMode)		tableEditor.refresh();
		else if (arrayMode)	arrayNameField.refreshValue();
		else				stringNameField.refreshValue();
		// Refresh read/send panels
		if (readMode){
			readBytesField.refreshValue();
			// Mirrors loadReadOptions: a fixed-length read refreshes only the byte count, while a
			// variable-length read refreshes the maximum and the term codes.
			if (fixedLengthRead)	numBytesToReadField.refreshValue();
			else{
				maxBytesToReadField.refreshValue();
				readTermCodes.refreshValues();
			}
		}
		else{
			numBytesToSendField.refreshValue();
			// Term codes are refreshed only when send termination is on, matching the visibility
			// set in loadSendOptions.
			if (!noSendTermination) sendTermCodes.refreshValues();
		}
	}
	
	@SuppressWarnings("unchecked")
	private void loadFilteredTable(AdcInst_CSI gi, boolean details){
		// The filtered data must hold at least three lists: offsets for column 0, lengths for
		// column 1, and data operands for columns 2 and 3. Fewer elements throw
		// IndexOutOfBoundsException, and a non-ArrayList result fails the cast.
		ArrayList table = (ArrayList)gi.getFilteredTableData();
		tableEditor.clear();
		tableEditor.setValuesLimited(0, (List)table.get(0), true);
		tableEditor.setValuesLimited(1, (List)table.get(1), true);
		tableEditor.setOperandsLimited(2, 3, (List)table.get(2), this, details, true);
	}
	
	private void loadReadOptions(AdcInst_CSI gi, boolean details){
		readPanel.setVisible(true);
		sendPanel.setVisible(false);
		// Load read options
		readBytesField.setOperand(gi.getReadBytes(), this, details);
		// Index 0 is the Fixed Length label and 1 is Variable Length, following the label order in
		// buildLayout.
		readLengthMode.setSelection(fixedLengthRead ? 0 : 1, null);
		// The fixed and variable groups occupy separate rows in readPanel. Each branch hides the
		// other group, so only one set of read fields shows at a time.
		if (fixedLengthRead){
			// Load fixed-length fields
			readTerminationField.setVisible(false);
			maxBytesToReadField.setVisible(false);
			readTermCodes.setVisible(false);
			numBytesToReadField.setVisible(true);
			numBytesToReadField.setOperand(gi.getReadNumFixed(), this, details);
		}
		else{
			// Load variable-length fields
			numBytesToReadField.setVisible(false);
			readTerminationField.setVisible(true);
			maxBytesToReadField.setVisible(true);
			readTermCodes.setVisible(true);
			readTerminationField.setValue(gi.getReadTerminationTxt());
			maxBytesToReadField.setOperand(gi.getReadVarMax(), this, details);
			// The second term code is passed only when the read termination option is 2. Otherwise
			// null goes in the second slot.
			AdcDataOperand tc2 = (gi.getReadTermOpt() == 2) ? gi.getReadTermCode2() : null;
			readTermCodes.setOperandValues(this, details, gi.getReadTermCode1(), tc2);
		}
	}
	
	private void loadSendOptions(AdcInst_CSI gi, boolean details){
		sendPanel.setVisible(true);
		readPanel.setVisible(false);
		// Load send options
		numBytesToSendField.setOperand(gi.getSendNumBytes(), this, details);
		sendTerminationField.setValue(gi.getSendTerminationTxt());
		sendTermCodes.setVisible(!noSendTermination);
		if (!noSendTermination){
			// The same rule applies here: the second send term code is passed only for send
			// termination option 2.
			AdcDataOperand tc2 = (gi.getSendTermOpt() == 2) ? gi.getSendTermCode2() : null;
			sendTermCodes.setOperandValues(this, details, gi.getSendTermCode1(), tc2);
		}
	}
	
	private void loadAdvancedOptions(AdcInst_CSI gi){
		// The convert-null value is shown as lowercase hex with a 0x prefix, so 255 becomes 0xff,
		// and it is handed to setSelection as the single string beside the chosen index.
		Integer nullValue = gi.getConvertNullValue();
		// Byte swap
		byteSwapField.setValue(gi.getByteSwapTxt());
		// Checksum
		checksumUsedRadio.setSelection(checksumEnabled ? 1 : 0, null);
		// Convert NULL
		convertNullRadio.setSelection(
			gi.getConvertNullOpt() ? 1 : 0,
			new String[]{"0x"+Integer.toHexString(nullValue)});
		// Timeouts
		Integer firstCharTimeout = gi.getFirstCharTimeout();
		// A null or zero timeout displays as Disabled, so 0 is never shown as a number, while 5
		// shows as 5. The labels give seconds for the first byte and milliseconds between bytes.
		String timeout = (firstCharTimeout == null || firstCharTimeout == 0) ? "Disabled" : firstCharTimeout.toString();
		firstByteTimeoutField.setValue(timeout);
		Integer interCharTimeout = gi.getInterCharTimeout();
		timeout = (interCharTimeout == null || interCharTimeout == 0) ? "Disabled" : interCharTimeout.toString();
		interByteTimeoutField.setValue(timeout);
		// Checksum
		checksumPanel.setVisible(checksumEnabled);
		if (checksumEnabled){
			checksumTypeField.setValue(gi.getCksumTypeTxt());
			resultOffsetField.setIntValue(gi.getCksumResultOffset());
			byteOrderField.setValue(gi.getByteOrderTxt());
			checksumPreloadRadio.setSelection(gi.getCksumPreloadOpt() ? 1 : 0, null);
			byteRangeField.setValue(gi.getByteRangeTxt());
			// Any nonzero range option reveals the byte range list, and its text is set only in
			// that case.
			boolean byteRangeEnabled = gi.getCksumRangeOpt() != 0;
			byteRangesField.setVisible(byteRangeEnabled);
			if (byteRangeEnabled) byteRangesField.setValue(gi.getCksumByteRange());
		}
	}
	
	private void buildLayout(){
		setLayout(new GridBagLayout());
		// Common controls
		// Serial port
		portField = new LabelledValueField();
		portField.setLabel("Serial Port");
		add(portField, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Status bits
		statusBits = new InstructionListPanel();
		statusBits.setLabels(new String[]{
			"In Progress",
			"Complete",
			"Success",
			"Checksum Error",
			"First Character Timeout",
			"Inter Character Timeout",
			"Overflow"});
		// Status bits take column 1 across rows 0 to 5 with a 10-pixel left gap, so they sit
		// beside everything from the port field down to the read or send panel.
		add(statusBits, new GridBagConstraints(1, 0, 1, 6, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		// Table
		tableEditor = new TagListPanel();
		tableEditor.setTitles(new String[]{"Offset", "Length", "Data", "Value"});
		// Only the table has nonzero weights, so any spare space in the grid goes to its cell.
		add(tableEditor, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		// Array
		arrayNameField = new TagDetailPanel();
		arrayNameField.setLabel("Array Name");
		add(arrayNameField, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		// String
		stringNameField = new TagDetailPanel();
		stringNameField.setLabel("String Name");
		add(stringNameField, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		// Instruction type
		instructionTypeField = new LabelledValueField();
		instructionTypeField.setLabel("Instruction Type");
		add(instructionTypeField, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		
		// Read Panel
		readPanel = new TransparentPanel(new GridBagLayout());
		// Num bytes received
		readBytesField = new TagDetailPanel();
		readBytesField.setLabel("Num Bytes Recvd");
		readPanel.add(readBytesField, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Read length mode
		readLengthMode = new IndexedValuePanel();
		readLengthMode.setLabels(new String[]{"Fixed Length", "Variable Length"});
		readLengthMode.setCounts(new int[]{0, 1});
		readPanel.add(readLengthMode, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		// Fixed-length read
			// Num bytes to read (fixed length)
			numBytesToReadField = new TagDetailPanel();
			numBytesToReadField.setLabel("Num Bytes To Read");
			// The fixed-length count has its own row 2, separate from the variable-length rows 3
			// to 5, and loadReadOptions toggles their visibility.
			readPanel.add(numBytesToReadField, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		// Variable-length read
			// Num bytes to read (variable length)
			maxBytesToReadField = new TagDetailPanel();
			maxBytesToReadField.setLabel("Max Bytes To Read");
			readPanel.add(maxBytesToReadField, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			// Read termination mode
			readTerminationField = new LabelledValueField();
			readTerminationField.setLabel("Read Termination");
			readPanel.add(readTerminationField, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			// Read termination codes
			readTermCodes = new InstructionListPanel();
			readTermCodes.setLabels(new String[]{"Term Code 1", "Term Code 2"});
			readPanel.add(readTermCodes, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		// readPanel sits at (0,5), the same cell sendPanel uses below, so visibility alone decides
		// which one is seen.
		add(readPanel, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		
		// Send Panel
		sendPanel = new TransparentPanel(new GridBagLayout());
		// Bytes to send
		numBytesToSendField = new TagDetailPanel();
		numBytesToSendField.setLabel("Num Bytes To Send");
		sendPanel.add(numBytesToSendField, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Send termination mode
		sendTerminationField = new LabelledValueField();
		sendTerminationField.setLabel("Send Termination");
		sendPanel.add(sendTerminationField, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Send termination codes
		sendTermCodes = new InstructionListPanel();
		sendTermCodes.setLabels(new String[]{"Term Code 1", "Term Code 2"});
		sendPanel.add(sendTermCodes, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// This is the same cell as readPanel, and the load methods keep just one of the two
		// visible.
		add(sendPanel, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		
		// Options label
		add(new OperandLabel("Options", Color.blue),
			new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		// Options Panel
		optionsPanel = new TransparentPanel(new GridBagLayout());
		// Byte swap option
		byteSwapField = new LabelledValueField();
		byteSwapField.setLabel("Byte Swap Opt");
		optionsPanel.add(byteSwapField, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Convert NULL bytes panel
		convertNullRadio = new IndexedValuePanel();
		convertNullRadio.setLabels(new String[]{"Dont Convert Bytes To NULL", "Convert These Bytes To NULL"});
		convertNullRadio.setCounts(new int[]{0, 1});
		optionsPanel.add(convertNullRadio, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		// First character timeout
		firstByteTimeoutField = new LabelledValueField();
		firstByteTimeoutField.setLabel("First Byte Timeout (sec)");
		optionsPanel.add(firstByteTimeoutField, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Inter character timeout
		interByteTimeoutField = new LabelledValueField();
		interByteTimeoutField.setLabel("Inter Byte Timeout (msec)");
		optionsPanel.add(interByteTimeoutField, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Uses checksum option
		checksumUsedRadio = new IndexedValuePanel();
		checksumUsedRadio.setLabels(new String[]{"No Checksum Used", "Uses Checksum"});
		checksumUsedRadio.setCounts(new int[]{0, 1});
		optionsPanel.add(checksumUsedRadio, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		// Options panel
		add(optionsPanel, new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		// Checksum Panel
		checksumPanel = new TransparentPanel(new GridBagLayout());
		// Checksum type
		checksumTypeField = new LabelledValueField();
		checksumTypeField.setLabel("Type");
		checksumPanel.add(checksumTypeField, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		// Result offset
		resultOffsetField = new LabelledValueField();
		resultOffsetField.setLabel("Result Offset");
		checksumPanel.add(resultOffsetField, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		// Byte order
		byteOrderField = new LabelledValueField();
		byteOrderField.setLabel("Byte Order");
		checksumPanel.add(byteOrderField, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		// Preload option
		checksumPreloadRadio = new IndexedValuePanel();
		checksumPreloadRadio.setLabels(new String[]{"No Checksum Preload Used", "Uses Checksum Preload to 0xFF"});
		checksumPreloadRadio.setCounts(new int[]{0, 1});
		checksumPanel.add(checksumPreloadRadio, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		// Byte range option
		byteRangeField = new LabelledValueField();
		byteRangeField.setLabel("Checksum Byte Range");
		checksumPanel.add(byteRangeField, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		// Byte ranges
		byteRangesField = new LabelledValueField();
		byteRangesField.setLabel("Byte Ranges");
		// The extra 20-pixel left inset indents the byte ranges under the checksum byte range
		// field, which this row depends on.
		checksumPanel.add(byteRangesField, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
		// Checksum panel
		add(checksumPanel, new GridBagConstraints(0, 8, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
	}
}
