/*
 * Holds the settings of a Modbus read/write instruction block: the device name, whether it reads
 * or writes, the function code, the addressing mode, swap options, and the operands that receive
 * status bits, polling values and the data being moved. Getters carry @XmlElement so JAXB writes
 * them out, and setters store values as given with no checks. Port, node, polling-rate, address
 * and index members required by BasicModbusInstruction return fixed values (null, 0 or false), and
 * their setters drop the argument, so those settings are carried only through the operand tag
 * fields. copy clones each operand into the target, and getLabeledAttributes builds the labeled
 * description, using autoPolling, skipExecution and sequentialOpt to decide which rows appear.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcInst_MBUS extends AdcFunctionBlock implements BasicModbusInstruction{
	/**
	 * Backs getEnable and setEnable and is carried over by copy.
	 */
	private boolean enabled12 = false;
	private boolean autoPolling = false;
	private boolean skipExecution = false;
	private boolean wordSwap = false;
	private boolean map32To16Bit = false;
	private boolean byteSwap = false;
	private String deviceName = "";

	/**
	 * getModbusInstructionTypeText treats 0 as read and every other value as write, so a stray
	 * value such as 2 is shown as "Modbus Write".
	 */
	private int instrType = 0;	// 0 = READ    (1 = WRITE)
	/**
	 * getLabeledAttributes prints "Modbus Decimal Addressing" only for exactly 1, and any other
	 * value is labeled zero based.
	 */
	private int modbusAddressing = 1; // 0 = Zero Based     (1 = Modbus Decimal)

	/**
	 * The default of 1 matches the first read code. Codes not in the two tables below produce an
	 * empty string from getModbusFunctionCodeText.
	 */
	private int modbusFunctionCode = 1;
	/**
	 * getLabeledAttributes uses this to pick the data rows: 1 lists modbusTagnames, 0 shows the
	 * array name and index range, and 2 shows the string tag. Any other value adds no data rows.
	 */
	private int sequentialOpt = 1;		// 0 = Array      (1 = Non-Array)   (2 = String)
	/**
	 * Nothing in this class ties this count to the size of modbusTagnames, and
	 * getLabeledAttributes reports the two separately.
	 */
	private int numberOfTags = 15;		// Default of 15 tags for number of tags options.
	private AdcDataOperand timeoutBit = null;
	private AdcDataOperand busyBit = null;
	private AdcDataOperand completeBit = null;
	private AdcDataOperand successBit = null;
	private AdcDataOperand errorBit = null;
	private AdcDataOperand errorString = null;
	private AdcDataOperand pollingFreqTag = null;
	private AdcDataOperand pollingOffsetTag = null;
	private AdcDataOperand bufferPercentTag = null;
	private AdcDataOperand startingAddressTag = null;
	private AdcDataOperand startTag = null;
	private AdcDataOperand stringTag = null;
	private AdcDataOperand startingIndexTag = null;
	private AdcDataOperand endingIndexTag = null;
	private AdcDataOperand stringLengthTag = null;
	
	/**
	 * The 15 is only initial capacity, so the vector starts with size 0 and get(i) fails until
	 * elements are added.
	 */
	private Vector<AdcDataOperand> modbusTagnames = new Vector<AdcDataOperand>(15);
	
	/**
	 * Modbus write function codes 
	 */
	public static final Integer[] writeFunctionCodes = new Integer[] {
		5, // Write Coil Output
		6,
		15, 
		16
	};

	/**
	 * getModbusFunctionCodeText picks these labels by fixed position, so reordering or inserting
	 * entries would attach the wrong text to a code.
	 */
	public static final String[] writeFunctionLabels = new String[] {
		"5: Write Coil",
		"6: Write Single Register",
		"15: Force Multiple Coils",
		"16: Write Multiple Registers"
	};

	/**
	 * Modbus read function codes 
	 */
	public static final Integer[] readFunctionCodes = new Integer[] {
		1, // Read Coil Status
		2, // Read Input Status aka Read Discrete Inputs
		3,
		4 // Read Input Registers
	};

	/**
	 * Position n here must describe readFunctionCodes[n], because both getFunctionCodeEntries and
	 * getModbusFunctionCodeText pair them by index.
	 */
	public static final String[] readFunctionLabels = new String[] {
		"1: Read Coils",
		"2: Read Input Bits",
		"3: Read Holding Registers",
		"4: Read Input Registers"
	};
	
	/**
	 * Default Constructor
	 */
	public AdcInst_MBUS(){
	}

	/**
	 * Parameterized Constructor.
	 * 
	 * @param name
	 *            Instruction name
	 */
	public AdcInst_MBUS(String name) {
		super(name);
	}

	/** 
	 * Quick factory default method.
	 * 
	 * @return MBUS Initial state
	 */
	public static AdcInst_MBUS DefaultInstance(){
		// Builds an instance whose only non-default value is the name passed to the superclass, so
		// every other field keeps its declared initial value.
		return new AdcInst_MBUS("Modbus Read/Write");
	}
	
	@Override
	@XmlElement
	public boolean getEnable() {
		return enabled12;
	}
	
	@Override
	@XmlElement
	public boolean getAutoPolling() {
		return autoPolling;
	}
	
	@Override
	@XmlElement
	public boolean getSkipExecution() {
		return skipExecution;
	}
	
	@Override
	@XmlElement
	public boolean getWordSwap() {
		return wordSwap;
	}
	
	@Override
	@XmlElement
	public boolean getMap32To16Bit() {
		return map32To16Bit;
	}
	
	@Override
	@XmlElement
	public boolean getByteSwap() {
		return byteSwap;
	}
	
	@XmlElement
	public String getDeviceName() {
		return deviceName;
	}
	
	@XmlElement
	public int getInstrType() {
		return instrType;
	}

	
	@Override
	@XmlElement
	public int getModbusAddressing() {
		return modbusAddressing;
	}
	
	@Override
	@XmlElement
	public int getModbusFunctionCode() {
		return modbusFunctionCode;
	}
	
	@Override
	@XmlElement
	public int getSequentialOpt() {
		return sequentialOpt;
	}
	
	@Override
	@XmlElement
	public int getNumberOfTags() {
		return numberOfTags;
	}
	
	@Override
	@XmlElement
	public AdcDataOperand getTimeoutBit() {
		return timeoutBit;
	}
	
	@Override
	@XmlElement
	public AdcDataOperand getBusyBit() {
		return busyBit;
	}
	
	@Override
	@XmlElement
	public AdcDataOperand getCompleteBit() {
		return completeBit;
	}
	
	@Override
	@XmlElement
	public AdcDataOperand getSuccessBit() {
		return successBit;
	}
	
	@Override
	@XmlElement
	public AdcDataOperand getErrorBit() {
		return errorBit;
	}
	
	@Override
	@XmlElement
	public AdcDataOperand getErrorString() {
		return errorString;
	}

	@XmlElement
	public AdcDataOperand getPollingFreqTag() {
		return pollingFreqTag;
	}
	
	@XmlElement
	public AdcDataOperand getPollingOffsetTag() {
		return pollingOffsetTag;
	}
	
	@XmlElement
	public AdcDataOperand getBufferPercentTag() {
		return bufferPercentTag;
	}
	
	@XmlElement
	public AdcDataOperand getStartingAddressTag() {
		return startingAddressTag;
	}
	
	@Override
	@XmlElement
	public AdcDataOperand getStartTag() {
		return startTag;
	}
	
	@Override
	@XmlElement
	public AdcDataOperand getStringTag() {
		return stringTag;
	}

	@XmlElement
	public AdcDataOperand getStartingIndexTag() {
		return startingIndexTag;
	}
	
	@XmlElement
	public AdcDataOperand getEndingIndexTag() {
		return endingIndexTag;
	}
	
	@XmlElement
	public AdcDataOperand getStringLengthTag() {
		return stringLengthTag;
	}
	
	/**
	 * Returns the stored vector itself, not a copy, so a caller that edits it changes this
	 * instruction.
	 */
	@Override
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getModbusTagnames() {
		return modbusTagnames;
	}

	/**
	 * From here through getStringLength, each getter returns a fixed value and ignores the
	 * instruction's state.
	 */
	@Override
	public String getSerialPortName() {
		return null; // Not Currently Supported
	}
	
	@Override
	public String getEthernetPortName() {
		return null; // Not Currently Supported
	}

	@Override
	public String getSlaveIpAddress() {
		return null; // Not Currently Supported
	}
	
	@Override
	public int getSlaveEthernetNodeNum() {
		return 0; // Not Currently Supported
	}

	@Override
	public int getSlaveSerialNodeNum() {
		return 0; // Not Currently Supported
	}

	@Override
	public int getModbusTcpPort() {
		return 0; // Not Currently Supported
	}

	@Override
	public int getPortOpt() {
		return 0; // Not Currently Supported
	}

	@Override
	public boolean getSlaveNodeOption() {
		return false; // Not Currently Supported
	}

	@Override
	public boolean getInstPermissive() {
		return false; // Not Currently Supported
	}

	@Override
	public boolean getSequentialMapping() {
		return false; // Not Currently Supported
	}

	@Override
	public int getPollingOpt() {
		return 0;  // Not Currently Supported
	}

	@Override
	public Vector<Integer> getModbusAddresses() {
		return null;  // Not Currently Supported
	}

	@Override
	public int getQueueFullPercent() {
		return 0; // Not Currently Supported
	}

	@Override
	public int getPollingRate() {
		return 0; // Not Currently Supported
	}

	@Override
	public int getPollingOffset() {
		return 0; // Not Currently Supported
	}

	@Override
	public int getModbusAddress() {
		return 0; // Not Currently Supported
	}

	@Override
	public int getStartingIndex() {
		return 0; // Not Currently Supported
	}

	@Override
	public int getEndIndex() {
		return 0; // Not Currently Supported
	}

	@Override
	public int getStringLength() {
		return 0; // Not Currently Supported
	}

	@Override
	public void setEnable(boolean enable){ 
		// This setter and the ones after it assign the argument as given, with no range or null
		// check.
		this.enabled12 = enable;
	}
	
	@Override
	public void setAutoPolling(boolean autoPolling) {
		this.autoPolling = autoPolling;
	}
	
	@Override
	public void setSkipExecution(boolean skipExecution) {
		this.skipExecution = skipExecution;
	}

	@Override
	public void setWordSwap(boolean wordSwap) {
		this.wordSwap = wordSwap;
	}
	
	@Override
	public void setMap32To16Bit(boolean map32To16Bit) {
		this.map32To16Bit = map32To16Bit;
	}
	
	@Override
	public void setByteSwap(boolean byteSwap) {
		this.byteSwap = byteSwap;
	}
	
	public void setDeviceName(String name){ 
		this.deviceName = name;
	}
	
	public void setInstrType(int instrType){ 
		this.instrType = instrType;
	}
	
	@Override
	public void setModbusAddressing(int modbusAddressing) {
		this.modbusAddressing = modbusAddressing;
	}

	@Override
	public void setModbusFunctionCode(int modbusFunctionCode) {
		this.modbusFunctionCode = modbusFunctionCode;
	}

	@Override
	public void setSequentialOpt(int sequentialOpt) {
		this.sequentialOpt = sequentialOpt;
	}
	
	@Override
	public void setNumberOfTags(int numberOfTags) {
		this.numberOfTags = numberOfTags;
	}
	
	@Override
	public void setTimeoutBit(AdcDataOperand timeoutBit) {
		this.timeoutBit = timeoutBit;
	}
	
	@Override
	public void setBusyBit(AdcDataOperand busyBit) {
		this.busyBit = busyBit;
	}
	
	@Override
	public void setCompleteBit(AdcDataOperand completeBit) {
		this.completeBit = completeBit;
	}
	
	@Override
	public void setSuccessBit(AdcDataOperand successBit) {
		this.successBit = successBit;
	}
	
	@Override
	public void setErrorBit(AdcDataOperand errorBit) {
		this.errorBit = errorBit;
	}
	
	@Override
	public void setErrorString(AdcDataOperand errorString) {
		this.errorString = errorString;
	}
	
	public void setPollingFreqTag(AdcDataOperand pollingFreqTag) {
		this.pollingFreqTag = pollingFreqTag;
	}
	
	public void setPollingOffsetTag(AdcDataOperand pollingOffsetTag) {
		this.pollingOffsetTag = pollingOffsetTag;
	}
	
	public void setBufferPercentTag(AdcDataOperand bufferPercentTag) {
		this.bufferPercentTag = bufferPercentTag;
	}
	
	public void setStartingAddressTag(AdcDataOperand startingAddressTag) {
		this.startingAddressTag = startingAddressTag;
	}
	
	@Override
	public void setStringTag(AdcDataOperand stringTag) {
		this.stringTag = stringTag;
	}
	
	@Override
	public void setStartTag(AdcDataOperand startTag) {
		this.startTag = startTag;
	}
	
	public void setStartingIndexTag(AdcDataOperand startingIndexTag) {
		this.startingIndexTag = startingIndexTag;
	}
	
	public void setEndingIndexTag(AdcDataOperand endingIndexTag) {
		this.endingIndexTag = endingIndexTag;
	}
	
	public void setStringLengthTag(AdcDataOperand stringLengthTag) {
		this.stringLengthTag = stringLengthTag;
	}

	@Override
	public void setModbusTagnames(Vector<AdcDataOperand> modbusTagnames) {
		// Stores the caller's vector by reference, so later edits to it show through
		// getModbusTagnames. Passing null leaves the field null, and getLabeledAttributes then
		// fails on size() when sequentialOpt is 1.
		this.modbusTagnames = modbusTagnames;
	}

	/**
	 * From here through setStringLength, each setter discards its argument, and the paired getter
	 * keeps returning its fixed value.
	 */
	@Override
	public void setSerialPortName(String checkString) {
		// Not Currently Supported
	}

	@Override
	public void setEthernetPortName(String checkString) {
		// Not Currently Supported
	}

	@Override
	public void setSlaveIpAddress(String slaveIpAddress) {
		// Not Currently Supported
	}

	@Override
	public void setSlaveEthernetNodeNum(int slaveEthernetNodeNum) {
		// Not Currently Supported
	}

	@Override
	public void setSlaveSerialNodeNum(int slaveSerialNodeNum) {
		// Not Currently Supported
	}

	@Override
	public void setModbusTcpPort(int tcpPort) {
		// Not Currently Supported
	}

	@Override
	public void setPortOpt(int selection) {
		// Not Currently Supported
	}

	@Override
	public void setPortName(String deviceName) {
		// Not Currently Supported
	}

	@Override
	public void setSlaveNodeOption(boolean slaveNodeOption) {
		// Not Currently Supported
	}

	@Override
	public void setInstPermissive(boolean instPermissive) {
		// Not Currently Supported
	}

	@Override
	public void setSequentialMapping(boolean sequentialMapping) {
		// Not Currently Supported
	}

	@Override
	public void setPollingOpt(int selection) {
		// Not Currently Supported
	}

	@Override
	public void setModbusAddresses(Vector<Integer> modbusAddresses) {
		// Not Currently Supported
	}

	@Override
	public void setQueueFullPercent(int queueFullPercent) {
		// Not Currently Supported
	}

	@Override
	public void setPollingRate(int pollingRate) {
		// Not Currently Supported
	}

	@Override
	public void setPollingOffset(int pollingOffset) {
		// Not Currently Supported
	}

	@Override
	public void setModbusAddress(int modbusAddress) {
		// Not Currently Supported
	}

	@Override
	public void setStartingIndex(int startingIndex) {
		// Not Currently Supported
	}

	@Override
	public void setEndIndex(int endIndex) {
		// Not Currently Supported
	}

	@Override
	public void setStringLength(int stringLength) {
		// Not Currently Supported
	}

	@Override
	public String generateCode() {
		// Returns the same text whatever the settings are.
		return "MBUS";
	}
	
	@Override 
	public Vector<Vector<?>> getInputTable() {
		// Calls the BasicModbusInstruction default explicitly. Without this override, an inherited
		// class method with the same signature would take precedence over the interface default.
		return BasicModbusInstruction.super.getInputTable();
	}

	public Object clone() {
		// Starts from a bare instance made by the default constructor, then lets copy fill both
		// this class's fields and the superclass state.
		return copy(new AdcInst_MBUS());
	}

	@Override
	public Object copy(Object copy) {
		// When the target is not an AdcInst_MBUS, the Modbus fields are skipped and only
		// super.copy runs on it.
		if (copy instanceof AdcInst_MBUS) {
			AdcInst_MBUS out = (AdcInst_MBUS) copy;
			out.enabled12 = this.enabled12;
			out.autoPolling = this.autoPolling;
			out.skipExecution = this.skipExecution;
			out.wordSwap = this.wordSwap;
			out.map32To16Bit = this.map32To16Bit;
			out.byteSwap = this.byteSwap;
			out.deviceName = this.deviceName;
			out.instrType = this.instrType;
			out.modbusAddressing = this.modbusAddressing;
			out.modbusFunctionCode = this.modbusFunctionCode;
			out.sequentialOpt = this.sequentialOpt;
			out.numberOfTags = this.numberOfTags;
			// Each operand is cloned so the copy and the original do not share operand objects,
			// and a null operand stays null.
			out.timeoutBit = this.timeoutBit != null ? (AdcDataOperand) this.timeoutBit.clone() : null;
			out.busyBit = this.busyBit != null ? (AdcDataOperand) this.busyBit.clone() : null;
			out.completeBit = this.completeBit != null ? (AdcDataOperand) this.completeBit.clone() : null;
			out.successBit = this.successBit != null ? (AdcDataOperand) this.successBit.clone() : null;
			out.errorBit = this.errorBit != null ? (AdcDataOperand) this.errorBit.clone() : null;
			out.errorString = this.errorString != null ? (AdcDataOperand) this.errorString.clone() : null;
			out.pollingFreqTag = this.pollingFreqTag != null ? (AdcDataOperand) this.pollingFreqTag.clone() : null;
			out.pollingOffsetTag = this.pollingOffsetTag != null ? (AdcDataOperand) this.pollingOffsetTag.clone() : null;
			out.bufferPercentTag = this.bufferPercentTag != null ? (AdcDataOperand) this.bufferPercentTag.clone() : null;
			out.startingAddressTag = this.startingAddressTag != null ? (AdcDataOperand) this.startingAddressTag.clone() : null;
			out.startTag = this.startTag != null ? (AdcDataOperand) this.startTag.clone() : null;
			out.stringTag = this.stringTag != null ? (AdcDataOperand) this.stringTag.clone() : null;
			out.startingIndexTag = this.startingIndexTag != null ? (AdcDataOperand) this.startingIndexTag.clone() : null;
			out.endingIndexTag = this.endingIndexTag != null ? (AdcDataOperand) this.endingIndexTag.clone() : null;
			out.stringLengthTag = this.stringLengthTag != null ? (AdcDataOperand) this.stringLengthTag.clone() : null;
			// Vector.clone is shallow: the new vector is separate, but it holds the same operand
			// objects as this one, unlike the single operands above.
			out.modbusTagnames = this.modbusTagnames != null ? (Vector<AdcDataOperand>) this.modbusTagnames.clone() : null;
		}
		// Passes the same target on so the superclass state is copied as well, and returns
		// whatever the superclass copy returns.
		return super.copy(copy);
	}

	
	@SuppressWarnings("unchecked")
	public Map.Entry<List<String>, List<Integer>> getFunctionCodeEntries(int instrTypeModeIdx, boolean verbose) {
		List<String> labels = new ArrayList<>();
		List<Integer> codes = new ArrayList<>();
		// The read block is added before the write block, so in verbose mode the read codes always
		// occupy positions 0 to 3.
		if (verbose || instrTypeModeIdx == 0) {
			labels.addAll(Arrays.asList(readFunctionLabels));
			codes.addAll(Arrays.asList(readFunctionCodes));
		}
		if (verbose || instrTypeModeIdx == 1) {
			labels.addAll(Arrays.asList(writeFunctionLabels));
			codes.addAll(Arrays.asList(writeFunctionCodes));
		}
		return Map.entry(labels, codes);
	}
	
	@Override
	public void setArrayStatusOperands(Object... args) {
	}
	
	@Override
	public AdcDataOperand[] getArrayStatusOperands(AdcDataOperand arrayOperand) {
		return null;
	}

	public String getModbusInstructionTypeText() {
		// Only 0 counts as read, matching the convention on instrType.
		if (instrType == 0) {
			return "Modbus Read";
		} else {
			return "Modbus Write";
		}
	}
	
	@Override
	public String getModbusFunctionCodeText() {
		return getModbusFunctionCodeText(getModbusFunctionCode());
	}

	/**
	 * Maps a code to its label by position in the tables. For example, 15 gives
	 * writeFunctionLabels[2], "15: Force Multiple Coils", while an unlisted code such as 7 falls
	 * to default and returns the empty string.
	 */
	public String getModbusFunctionCodeText(int funcCode) {
		String modbusFunctionCodeText = "";
		switch (funcCode) {
			case 1 :
				modbusFunctionCodeText = readFunctionLabels[0];
			break;
			
			case 2 :
				modbusFunctionCodeText = readFunctionLabels[1];
			break;
			
			case 3 :
				modbusFunctionCodeText = readFunctionLabels[2];
			break;
			
			case 4 :
				modbusFunctionCodeText = readFunctionLabels[3];
			break;
			case 5 :
				modbusFunctionCodeText = writeFunctionLabels[0];
			break;
			
			case 6 :
				modbusFunctionCodeText = writeFunctionLabels[1];
			break;
			
			case 15 :
				modbusFunctionCodeText = writeFunctionLabels[2];
			break;
			
			case 16 :
				modbusFunctionCodeText = writeFunctionLabels[3];
			break;

			default :
			break;
		}
		return modbusFunctionCodeText;
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		// Starts from the superclass attributes and appends the Modbus rows in a fixed order, so
		// the rows appear in the order they are added.
		LabeledAttributes rtn = super.getLabeledAttributes(options);
		rtn.add("Modbus Device", getDeviceName());
		rtn.add("Instruction Type", getModbusInstructionTypeText());
		rtn.add("In Progress", getBusyBit());
		rtn.add("Complete", getCompleteBit());
		rtn.add("Success", getSuccessBit());
		rtn.add("Error", getErrorBit());
		rtn.add("Timeout", getTimeoutBit());
		rtn.add("Exception Response String", getErrorString());
		rtn.add("Automatic Polling", getAutoPolling() ? "Enabled" : "Disabled");
		// Polling time and offset rows are added only while auto polling is on, so their operands
		// are not shown when it is off.
		if (getAutoPolling()) {
			rtn.add("Polling Time", getPollingFreqTag());
			rtn.add("Polling Offset", getPollingOffsetTag());
		}
		rtn.add("Skip Execution Option", getSkipExecution() ? "Enabled" : "Disabled");
		// The percentage operand is shown only when skip execution is enabled.
		if (getSkipExecution()) {
			rtn.add("Skip Execution Percentage", getBufferPercentTag());
		}
		rtn.add("Word Swap", getWordSwapText());
		rtn.add("Map 32Bit to 16Bit", getMap32To16Bit() ? "Yes" : "No");
		rtn.add("Modbus Function Code", getModbusFunctionCodeText());
		rtn.add("Slave Starting Address", getStartingAddressTag());
		// Uses the same rule as the field: only 1 is decimal, and any other value is labeled zero
		// based.
		rtn.add("Addressing", (getModbusAddressing() == 1) ? "Modbus Decimal Addressing" : "Zero Based Modbus Addressing");
		switch (getSequentialOpt()) {
			case 1 :
				rtn.add("Number of Tags", getNumberOfTags());
				// Trailing empty tag slots are left out of the rows
				int lastIdx = getModbusTagnames().size() - 1;
				// The loop stops at index 1, so slot 0 is always kept even when it is null. For
				// example, size 5 with slots 3 and 4 null gives lastIdx 2, and an empty vector
				// gives -1 and no rows.
				for (int i = lastIdx; i > 0 && getModbusTagnames().get(i) == null; i--) lastIdx--;
				
				Vector<Vector<?>> rows = new Vector<>();
				List<?> hdrs = null;
				// Each row is a one-element vector holding one operand. Null slots before lastIdx
				// are kept, so row positions match tag positions.
				for (int i = 0; i <= lastIdx; i++) {
					Vector<AdcDataOperand> value = new Vector<>();
					value.add(getModbusTagnames().get(i));
					rows.add(value);
				}
				
				// The collected rows are passed to createRowAttributes under one heading rather
				// than being added one by one.
				rtn.add(createRowAttributes("Non-Array Data Row", rows, options));
			break;
			
			// Array mode describes the data by array name plus start and end index operands
			// instead of a tag list.
			case 0:
				rtn.add("Array Name", getStartTag());
				rtn.add("Starting Index", getStartingIndexTag());
				rtn.add("End Index", getEndingIndexTag());
			break;
			// String mode shows the string operand, its length operand and whether byte order is
			// swapped.
			case 2:
				rtn.add("String Name", getStringTag());
				rtn.add("Number of Chars", getStringLengthTag());
				rtn.add("Byte Order Swapped", getByteSwap() ? "Enabled" : "Disabled");
			break;
			default :
			break;
		}
		return rtn;
	}
	
}
