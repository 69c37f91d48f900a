/*
 * Models a Modbus read function block. It stores serial or Ethernet port selection, the slave's IP
 * address and node numbers, the function code, status and error operands, tag-to-address mapping,
 * string handling and polling settings. Most of the class holds state behind getters and setters.
 * The BasicModbusInstruction defaults supply the port name, the input table, array status lookup,
 * the data and status operand lists, the labelled attributes and most of copy; several overrides
 * simply forward to them with interface super calls. getArrayStatusOperands also hands the
 * interface default a deferred call to the AdcFunctionBlock version.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcInst_MRX
    extends AdcFunctionBlock
    implements BasicModbusInstruction,
               SerialEnetCommInstruction {

    // DECLARATIONS --------------------------
    public static final Integer[] modbusFunctionCodes = new Integer[] { 1,2,3,4 };
    /**
     * This table runs parallel to modbusFunctionCodes: the text for code n sits at index n-1. For
     * example, code 3 maps to index 2, "3: Read Holding Registers".
     */
    public static final String[] modbusFunctionCodeTexts = new String[] {
        "1: Read Coils",
        "2: Read Input Bits",
        "3: Read Holding Registers",
        "4: Read Input Registers"
    };

    private boolean enable = false;
    private String portName = "";
    private int sequentialOpt = 1;
    private int portOpt = 0;
    private String serialPortName = "";
    private String ethernetPortName = "";
    private String slaveIpAddress = "";
    private boolean slaveNodeOption = false;
    /**
     * The default node numbers differ by link: 0xFF (255) for Ethernet and 0x01 for serial.
     */
    private int slaveEthernetNodeNum = 0xFF;
    private int slaveSerialNodeNum = 0x01;
    /**
     * 502 is the registered Modbus TCP port.
     */
    private int modbusTcpPort = 502;
    /**
     * The default of 1 matches the first entry of both code tables.
     */
    private int modbusFunctionCode = 1;
    private AdcDataOperand startTag = null;
    private AdcDataOperand timeoutBit = null;
    private AdcDataOperand busyBit = null;
    private AdcDataOperand completeBit = null;
    private AdcDataOperand successBit = null;
    private AdcDataOperand errorBit = null;
    private AdcDataOperand errorString = null;
    private int modbusAddressing = 1;

    private boolean instPermissive = false;
    private int queueFullPercent = 75; // [0-100]
    private AdcDataOperand queueExceededBit = null;
    private boolean mapSingleAddr = false;
    private boolean wordSwap = true;
    private boolean autoPolling = false;
    private boolean skipExecution = false;
    private boolean map32To16Bit = false;
    /**
     * The default of 15 matches the initial capacity given to modbusTagnames.
     */
    private int numberOfTags = 15;
    /**
     * This field is left at Java's default of false; modbusAddress below likewise starts at 0.
     */
    private boolean sequentialMapping;
    private int endIndex = 1;
    private int startingIndex = 1;
    /**
     * The capacity of 15 only sizes the backing array, so the vector starts empty. The field is
     * package-private and is returned by reference from its getter, so a caller that mutates the
     * returned Vector changes this instance's tag list directly.
     */
    Vector<AdcDataOperand> modbusTagnames = new Vector<AdcDataOperand>(15);
    Vector<Integer> modbusAddresses = new Vector<Integer>();
    private int modbusAddress;

    private AdcDataOperand stringTag = null;
    private int stringLength = 2;
    private boolean byteSwap = false;
    private int pollingOpt = 1;
    private int pollingRate = 100;
    private int pollingOffset = 0;
    /**
     * This pair is written only by setArrayStatusOperands and read by getArrayStatusOperands; both
     * start null.
     */
    private AdcDataOperand[] arrayOperands = null;
    private AdcDataOperand arrayStatusOperand = null;

    // CONSTRUCTORS --------------------------
    public AdcInst_MRX() {
        super();
    }

    public AdcInst_MRX(String label) {
        super(label);
    }

    public static AdcInst_MRX DefaultInstance() {
        return new AdcInst_MRX("Modbus Read");
    }

    // GETTERS -------------------------------
    @Override
    @XmlElement
    public boolean getEnable() {
        return enable;
    }

    @Override
    @XmlElement
    public int getPortOpt() {
        return portOpt;
    }

    @Override
    @XmlElement
    public int getSequentialOpt() {
        return sequentialOpt;
    }

    @Override
    @XmlElement
    public String getPortName() {
        // The value comes from the interface default. The portName field written by setPortName
        // and copy isn't read here.
        return BasicModbusInstruction.super.getPortName();
    }

    @Override
    @XmlElement
    public int getNumberOfTags() {
        return numberOfTags;
    }

    @Override
    @XmlElement
    public String getSerialPortName() {
        return serialPortName;
    }

    @Override
    @XmlElement
    public String getEthernetPortName() {
        return ethernetPortName;
    }

    @Override
    @XmlElement
    public String getSlaveIpAddress() {
        return slaveIpAddress;
    }

    @Override
    @XmlElement
    public boolean getSlaveNodeOption() {
        return slaveNodeOption;
    }

    @Override
    @XmlElement
    public int getSlaveEthernetNodeNum() {
        return slaveEthernetNodeNum;
    }

    @Override
    @XmlElement
    public int getSlaveSerialNodeNum() {
        return slaveSerialNodeNum;
    }

    @Override
    @XmlElement
    public int getModbusTcpPort() {
        return modbusTcpPort;
    }

    @Override
    @XmlElement
    public int getModbusFunctionCode() {
        return modbusFunctionCode;
    }

    @Override
    public String getModbusFunctionCodeText() {
        // The text table is indexed with the code minus one. Code 4 gives index 3, "4: Read Input
        // Registers", while any code outside 1 to 4 throws ArrayIndexOutOfBoundsException.
        return modbusFunctionCodeTexts[getModbusFunctionCode()-1];
    }

    @Override
    @XmlElement
    public AdcDataOperand getStartTag() {
        // The status and tag operand getters pass through resolveOperand, except queueExceededBit,
        // whose getter returns the stored field as is.
        return resolveOperand(startTag);
    }

    @Override
    @XmlElement
    public AdcDataOperand getTimeoutBit() {
        return resolveOperand(timeoutBit);
    }

    @Override
    @XmlElement
    public AdcDataOperand getBusyBit() {
        return resolveOperand(busyBit);
    }

    @Override
    @XmlElement
    public AdcDataOperand getCompleteBit() {
        return resolveOperand(completeBit);
    }

    @Override
    @XmlElement
    public AdcDataOperand getSuccessBit() {
        return resolveOperand(successBit);
    }

    @Override
    @XmlElement
    public AdcDataOperand getErrorBit() {
        return resolveOperand(errorBit);
    }

    @Override
    @XmlElement
    public AdcDataOperand getErrorString() {
        return resolveOperand(errorString);
    }

    @Override
    @XmlElement
    public boolean getInstPermissive() {
        return instPermissive;
    }

    @Override
    @XmlElement
    public int getQueueFullPercent() {
        return queueFullPercent;
    }

    @XmlElement
    public AdcDataOperand getQueueExceededBit() {
        // This getter carries no @Override and returns the field without resolveOperand.
        return queueExceededBit;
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
    public boolean getMap32To16Bit() {
        return map32To16Bit;
    }

    @XmlElement
    public boolean getMapSingleAddr() {
        return mapSingleAddr;
    }

    @Override
    @XmlElement
    public boolean getWordSwap() {
        return wordSwap;
    }

    @Override
    @XmlElement
    public int getModbusAddressing() {
        return modbusAddressing;
    }

    @Override
    @XmlElement
    public boolean getSequentialMapping() {
        return sequentialMapping;
    }

    @Override
    @XmlElement
    public int getEndIndex() {
        return endIndex;
    }

    @Override
    @XmlElement
    public int getStartingIndex() {
        return startingIndex;
    }

    @Override
    @XmlElement
    public AdcDataOperand getStringTag() {
        return resolveOperand(stringTag);
    }

    @Override
    @XmlElement
    public int getStringLength() {
        return stringLength;
    }

    @Override
    @XmlElement
    public boolean getByteSwap() {
        return byteSwap;
    }

    @Override
    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public Vector<AdcDataOperand> getModbusTagnames() {
        // The live Vector is returned, and CollectionMapAdapter gives it its XML form.
        return modbusTagnames;
    }

    @Override
    @XmlElement
    public int getModbusAddress() {
        return modbusAddress;
    }

    @Override
    @XmlElement
    public Vector<Integer> getModbusAddresses() {
        return modbusAddresses;
    }

    @Override
    @XmlElement
    public int getPollingOpt() {
        return pollingOpt;
    }

    @Override
    @XmlElement
    public int getPollingRate() {
        return pollingRate;
    }

    @Override
    @XmlElement
    public int getPollingOffset() {
        return pollingOffset;
    }

    @Override
    public Vector<Vector<?>> getInputTable() {
        return BasicModbusInstruction.super.getInputTable();
    }

    @Override
    public void setArrayStatusOperands(Object... caller_arrayStatusOperands) {
        // At least two arguments are expected: index 0 must be an AdcDataOperand for the array
        // status and index 1 an AdcDataOperand[]. Fewer arguments throw
        // ArrayIndexOutOfBoundsException, and other types throw ClassCastException.
        arrayStatusOperand = ((AdcDataOperand)caller_arrayStatusOperands[0]);
        arrayOperands = ((AdcDataOperand[])caller_arrayStatusOperands[1]);
    }

    @Override
    public AdcDataOperand[] getArrayStatusOperands(AdcDataOperand arrayName) {
        // The lambda wraps AdcFunctionBlock's own lookup without running it, so that lookup
        // executes only if the interface default calls it. The pair stored by
        // setArrayStatusOperands is passed alongside it.
        return BasicModbusInstruction.super.getArrayStatusOperands(
            () -> AdcInst_MRX.super.getArrayStatusOperands(arrayName),
            arrayName,
            arrayStatusOperand,
            arrayOperands);
    }

    // SETTERS -------------------------------

    @Override
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public void setNumberOfTags(int numberOfTags) {
        // The count is stored independently of modbusTagnames, and neither setter resizes the
        // other.
        this.numberOfTags = numberOfTags;
    }

    @Override
    public void setPortName(String portName) {
        this.portName = portName;
    }

    @Override
    public void setPortOpt(int portOpt) {
        this.portOpt = portOpt;
    }

    @Override
    public void setSequentialOpt(int sequentialOpt) {
        this.sequentialOpt = sequentialOpt;
    }

    @Override
    public void setModbusAddress(int modbusAddress) {
        this.modbusAddress = modbusAddress;
    }

    @Override
    public void setSerialPortName(String name) {
        this.serialPortName = name;
    }

    @Override
    public void setEthernetPortName(String name) {
        this.ethernetPortName = name;
    }

    @Override
    public void setSlaveIpAddress(String ipAddress) {
        this.slaveIpAddress = ipAddress;
    }

    @Override
    public void setSlaveNodeOption(boolean slaveNodeOption) {
        this.slaveNodeOption = slaveNodeOption;
    }

    @Override
    public void setSlaveEthernetNodeNum(int slaveEthernetNodeNum) {
        this.slaveEthernetNodeNum = slaveEthernetNodeNum;
    }

    @Override
    public void setSlaveSerialNodeNum(int slaveSerialNodeNum) {
        this.slaveSerialNodeNum = slaveSerialNodeNum;
    }

    @Override
    public void setModbusTcpPort(int modbusTcpPort) {
        this.modbusTcpPort = modbusTcpPort;
    }

    @Override
    public void setModbusFunctionCode(int modbusFunctionCode) {
        // There is no range check here, so a value outside 1 to 4 makes getModbusFunctionCodeText
        // throw.
        this.modbusFunctionCode = modbusFunctionCode;
    }

    @Override
    public void setStartTag(AdcDataOperand startTag) {
        this.startTag = startTag;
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

    @Override
    public void setInstPermissive(boolean instPermissive) {
        this.instPermissive = instPermissive;
    }

    @Override
    public void setQueueFullPercent(int queueFullPercent) {
        // The value is stored without clamping, so keeping it within 0 to 100 is up to the caller.
        this.queueFullPercent = queueFullPercent;
    }

    public void setQueueExceededBit(AdcDataOperand queueExceededBit) {
        this.queueExceededBit = queueExceededBit;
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
    public void setMap32To16Bit(boolean map32To16Bit) {
        this.map32To16Bit = map32To16Bit;
    }

    public void setMapSingleAddr(boolean mapSingleAddr) {
        this.mapSingleAddr = mapSingleAddr;
    }

    @Override
    public void setWordSwap(boolean wordSwap) {
        this.wordSwap = wordSwap;
    }

    @Override
    public void setModbusAddressing(int modbusAddressing) {
        this.modbusAddressing = modbusAddressing;
    }

    @Override
    public void setSequentialMapping(boolean sequentialMapping) {
        this.sequentialMapping = sequentialMapping;
    }

    @Override
    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    @Override
    public void setStartingIndex(int startingIndex) {
        this.startingIndex = startingIndex;
    }

    @Override
    public void setStringTag(AdcDataOperand stringTag) {
        this.stringTag = stringTag;
    }

    @Override
    public void setStringLength(int stringLength) {
        this.stringLength = stringLength;
    }

    @Override
    public void setByteSwap(boolean byteSwap) {
        this.byteSwap = byteSwap;
    }

    @Override
    public void setModbusTagnames(Vector<AdcDataOperand> modbusTagnames) {
        // The caller's Vector itself is kept, so later changes to that Vector show through this
        // instance.
        this.modbusTagnames = modbusTagnames;
    }

    @Override
    public void setModbusAddresses(Vector<Integer> value) {
        this.modbusAddresses = value;
    }

    @Override
    public void setPollingOpt(int pollingOpt) {
        this.pollingOpt = pollingOpt;
    }

    @Override
    public void setPollingRate(int pollingRate) {
        this.pollingRate = pollingRate;
    }

    @Override
    public void setPollingOffset(int pollingOffset) {
        this.pollingOffset = pollingOffset;
    }

    // METHODS -------------------------------
    @Override
    public Object clone() {
        // A fresh no-argument instance is filled through copy instead of through Object.clone.
        return copy(new AdcInst_MRX());
    }

    /**
     * Only an AdcInst_MRX target is filled here. portName, mapSingleAddr and a clone of
     * queueExceededBit are set directly, and everything else goes through the
     * BasicModbusInstruction default, whose return value is not used. super.copy then runs for
     * every target and its result is returned.
     */
    @Override
    public Object copy(Object target) {

        if (target instanceof AdcInst_MRX) {

            AdcInst_MRX cloned = (AdcInst_MRX)target;

            cloned.portName = this.portName;
            cloned.mapSingleAddr = this.mapSingleAddr;
            cloned.queueExceededBit = (this.queueExceededBit != null) ? (AdcDataOperand)this.queueExceededBit.clone() : null;

            BasicModbusInstruction.super.copy(target);
        }

        return super.copy(target);
    }

    @Override
    public String getInstructionName() {
        // The instruction name and the generated code are both the fixed text "MRX".
        return "MRX";
    }

    @Override
    public String generateCode() {
        return "MRX";
    }

    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();
        // A newline and the class tag are placed before the superclass text.
        b.append("\nAdcInst_MRX::");
        b.append(super.toString());
        return b.toString();
    }

    @Override
    public List<AdcDataOperand> getDataOperands() {
        // The data and status operand lists both come from the interface defaults rather than
        // being assembled in this class.
        return BasicModbusInstruction.super.getDataOperands();
    }

    @Override
    public AdcDataOperand[] getStatusOperands() {
        return BasicModbusInstruction.super.getStatusOperands();
    }

    /**
     * Returns the attributes for this analogy.
     *
     * @param options Common options for each metapackage
     *
     * @return A list that contains the descriptions and values of all the attributes of the instruction.
     */
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
        // The interface default receives this instance and the options and builds the whole list.
        // AdcFunctionBlock's getLabeledAttributes isn't called here.
        return BasicModbusInstruction.super.getLabeledAttributes(this, options);
    }

}
