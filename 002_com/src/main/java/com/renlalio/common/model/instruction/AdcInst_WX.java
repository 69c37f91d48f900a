/*
 * Models the WX instruction, whose default log text is "Network Write", as a bean of Modbus
 * communication settings: the port kind, the slave address and node numbers, status bits and
 * strings, local-to-remote tag mappings, and the polling and skip-execution options. Getters carry
 * JAXB annotations so these settings can be written to and read from XML, with adapters on the tag
 * collections and on the remote-project operands. Port-dependent values such as getPortName and
 * getSlaveNodeNum are computed at each call from the portOpt in effect at that moment. Operand
 * listing, status operands, copying and labeled attributes are delegated to
 * NetworkModbusInstruction default methods, and update rebuilds the remote dictionary through
 * initRemoteDictionary.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.core.xml.CollectionMapAdapter;
import com.renlalio.core.xml.OperandListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import unnamed.TagDictionary;

@SuppressWarnings("serial")
public class AdcInst_WX extends AdcFunctionBlock
        implements NetworkModbusInstruction, SerialEnetCommInstruction {
    private boolean enable = false;
    private String portName = "";
    private String slaveIpAddress = "";
    private boolean slaveNodeOption = false;
    /**
     * Node number used when portOpt is 0; getSlaveNodeNum returns this one in that case, otherwise
     * slaveSerialNodeNum.
     */
    private int slaveEthernetNodeNum = 255;
    private int slaveSerialNodeNum = 1;
    private String serialPortName = "";
    private String ethernetPortName = "";
    private int portOpt = 0; // 0=>Ethernet Port; 1=>Serial Port
    private int sequentialOpt = 1; // 0=>Array; 1=>non-array; 2=>string
    /**
     * Defaults to 502, the standard Modbus TCP port.
     */
    private int modbusTcpPort = 502;
    /**
     * Status operands below are returned by their getters through the inherited resolveOperand
     * rather than as stored.
     */
    private AdcDataOperand timeoutBit = null;
    private AdcDataOperand busyBit = null;
    private AdcDataOperand completeBit = null;
    private AdcDataOperand errorBit = null;
    private AdcDataOperand successBit = null;
    private AdcDataOperand errorString = null;
    private AdcDataOperand exceptionString = null;


    /**
     * The this-project start tag is resolved on read, while the remote-project one is returned as
     * stored and serialized through OperandAdapter.
     */
    private AdcDataOperand startTagThisProject = null;
    private AdcDataOperand startTagRemoteProject = null;
    private boolean instPermissive = false;
    /**
     * Defaults to 75; it is a plain stored value with no range check in this class.
     */
    private int queueFullPercent = 75;

    private String remoteProjectName = null;

    private boolean sequentialMapping;
    private boolean skipExecution = false;
    private boolean autoPolling = false;
    private int thisStartingIndex = 1;
    private int thisEndingIndex = 1;
    private int remoteStartingIndex = 1;
    private AdcDataOperand stringTagThisProject = null;
    private AdcDataOperand stringTagRemoteProject = null;
    private int stringLength = 2;
    /**
     * Both vectors start empty with capacity 15; their setters replace the reference and their
     * getters return the same vector object, so edits made through either side are shared.
     */
    private Vector<AdcDataOperand> localTagnames = new Vector<>(15);
    private Vector<AdcDataOperand> remoteTagnames = new Vector<>(15);

    private List<AdcTag> remoteSourceTags = new ArrayList<>();

    /**
     * Its getter carries no XmlElement annotation, unlike most of the others; it is set through
     * setRemoteDictionary or by update via initRemoteDictionary.
     */
    private TagDictionary remoteDictionary = null;

    private int pollingOpt = 1;

    private int pollingRate = 100;
    private int pollingOffset = 0;

    /**
     * These four hold whatever setArrayStatusOperands last received and are passed unchanged into
     * getArrayStatusOperands; they stay null until that setter runs.
     */
    private AdcDataOperand firstStatusOperand  = null;
    private AdcDataOperand[] firstStatusOperands = null;
    private AdcDataOperand secondStatusOperand = null;
    private AdcDataOperand[] secondStatusOperands = null;

    /**
     * No-argument form, used by clone to create the blank target that copy then fills.
     */
    public AdcInst_WX() {
    }

    public AdcInst_WX(String logText) {
        super(logText);


    }

    /**
     * Factory that gives a new instance the "Network Write" log text.
     */
    public static AdcInst_WX DefaultInstance() {
        return new AdcInst_WX("Network Write");
    }

    @Override
    @XmlElement
    public boolean getEnable() {return enable;}

    @Override
    @XmlElement
    public int getPortOpt() {return portOpt;}

    /**
     * Only portOpt 1 yields "Serial Port"; 0 and any other value yield "Ethernet Port".
     */
    @Override
    public String getPortOptText() {
        String text = "Ethernet Port";
        if (getPortOpt() == 1) {
            text = "Serial Port";
        } // end if
        return text;
    }

    @Override
    @XmlElement
    public int getSequentialOpt() {
        return sequentialOpt;
    }

    /**
     * Maps 0 to "Array" and 2 to "String"; 1 and any other value, for example 5, fall through to
     * "Non-Array".
     */
    @Override
    public String getSequentialOptText() {
        String text = "Non-Array";
        int opt = getSequentialOpt();
        if (opt == 0) {
            text = "Array";
        } //end if
        else if (opt == 2) {
            text = "String";
        } // end else if
        return text;
    }

    /**
     * Computed from portOpt, not read from the portName field: with portOpt 1 it returns
     * serialPortName, and with 0 or any other value it returns ethernetPortName.
     */
    @XmlElement
    @Override
    public String getPortName() {
        String name = "";
        if (getPortOpt() == 1) {
            name = serialPortName;
        } // end if
        else {
            name = ethernetPortName;
        } // end else
        return name;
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

    /**
     * Tests for 0 rather than 1: portOpt 0 returns the Ethernet node number (default 255), any
     * other value returns the serial one (default 1).
     */
    @Override
    public int getSlaveNodeNum() {
        if (getPortOpt() == 0) {
            return getSlaveEthernetNodeNum();
        } // end if
        return getSlaveSerialNodeNum();
    }

    @Override
    @XmlElement
    public int getModbusTcpPort() {
        return modbusTcpPort;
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
    public AdcDataOperand getExceptionString() {
        return resolveOperand(exceptionString);
    }

    @Override
    @XmlElement
    public AdcDataOperand getStartTagThisProject() {
        return resolveOperand(startTagThisProject);
    }

    /**
     * Returned without resolveOperand and serialized through OperandAdapter, so XML holds the
     * stored operand as is.
     */
    @Override
    @XmlElement
    @XmlJavaTypeAdapter(value=OperandListAdapter.OperandAdapter.class)
    public AdcDataOperand getStartTagRemoteProject() {
        return startTagRemoteProject;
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

    @Override
    @XmlElement
    public String getRemoteProjectName() {
        return remoteProjectName;
    }

    @Override
    @XmlElement
    public boolean getSequentialMapping() {
        return sequentialMapping;
    }

    @Override
    @XmlElement
    public int getThisStartingIndex() {
        return thisStartingIndex;
    }

    @Override
    @XmlElement
    public int getThisEndingIndex() { return thisEndingIndex;}

    @Override
    @XmlElement
    public int getRemoteStartingIndex() {
        return remoteStartingIndex;
    }

    @Override
    @XmlElement
    public AdcDataOperand getStringTagThisProject() {
        return resolveOperand(stringTagThisProject);
    }

    @Override
    @XmlElement
    @XmlJavaTypeAdapter(value=OperandListAdapter.OperandAdapter.class)
    public AdcDataOperand getStringTagRemoteProject() {
        return stringTagRemoteProject;
    }

    @Override
    @XmlElement
    public int getStringLength() {
        return stringLength;
    }

    /**
     * Local and remote tag lists use different XML adapters: CollectionMapAdapter here,
     * OperandListAdapter for the remote list.
     */
    @Override
    @XmlElement
    @XmlJavaTypeAdapter(value= CollectionMapAdapter.class)
    public Vector<AdcDataOperand> getLocalTagnames() {
        return localTagnames;
    }

    @Override
    @XmlElement
    @XmlJavaTypeAdapter(value= OperandListAdapter.class)
    public Vector<AdcDataOperand> getRemoteTagnames() {
        return remoteTagnames;
    }

    @Override
    @XmlElement
    @XmlJavaTypeAdapter(value= AdcTagList.TagListAdapter.class)
    public List<AdcTag> getRemoteSourceTags(){
        return remoteSourceTags;
    }

    @Override
    public TagDictionary getRemoteDictionary(){
        return remoteDictionary;
    }

    /**
     * Text follows the autoPolling flag only: true gives "Automatic Polling", false gives "No
     * Automatic Polling".
     */
    @Override
    public String getAutoPollingText() {
        String text = "No Automatic Polling";

        if (getAutoPolling()) {
            text = "Automatic Polling";
        } // end if

        return text;
    }

    @Override
    @XmlElement
    public boolean getSkipExecution() {
        return skipExecution;
    }

    /**
     * Any port choice other than serial (portOpt not 1) is always queuable; for serial the answer
     * comes from PlcSessionManager.isSerialPortName on serialPortName.
     */
    @Override
    public boolean isComPortQueuable() {
        return getPortOpt() == 1 ? PlcSessionManager.isSerialPortName(getSerialPortName()) : true;
    }

    /**
     * Skipping counts only when the flag is set and the port is queuable; for example
     * skipExecution true on a serial port whose name fails isSerialPortName gives false.
     */
    @Override
    public boolean isSkipExecutionUseValid() {
        return getSkipExecution() && isComPortQueuable();
    }

    /**
     * Built from isSkipExecutionUseValid, not from the raw flag, so a set skipExecution on a
     * non-queuable port still reads "Don't Skip Execution".
     */
    @Override
    public String getSkipExecutionText() {
        String text = "Don't Skip Execution";
        if (isSkipExecutionUseValid()){
            text = "Skip Execution if buffer is greater than";
        } // end if

        return text;
    }

    @Override
    @XmlElement
    public boolean getAutoPolling() {
        return autoPolling;
    }

    @Override
    @XmlElement
    public int getPollingOpt(){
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

    /**
     * Expects at least four arguments in the order operand, operand array, operand, operand array;
     * fewer throws ArrayIndexOutOfBoundsException and a wrong type throws ClassCastException.
     */
    @Override
    public void setArrayStatusOperands(Object... params) {
        firstStatusOperand = (AdcDataOperand) params[0];
        firstStatusOperands = (AdcDataOperand[]) params[1];
        secondStatusOperand = (AdcDataOperand) params[2];
        secondStatusOperands = (AdcDataOperand[]) params[3];
    }

    /**
     * Hands the interface default a supplier that calls the AdcFunctionBlock version, together
     * with the control operand and the four values stored by setArrayStatusOperands.
     */
    @Override
    public AdcDataOperand[] getArrayStatusOperands(AdcDataOperand controlOperand) {
        return NetworkModbusInstruction.super.getArrayStatusOperands(() -> super.getArrayStatusOperands(controlOperand),
                controlOperand, firstStatusOperand, firstStatusOperands, secondStatusOperand, secondStatusOperands);
    }


    /**
     * Setters below store their argument as given, with no range or null checks.
     */
    @Override
    public void setEnable(boolean enable) {this.enable = enable;}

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
    public void setSerialPortName(String serialPortName) {
        this.serialPortName = serialPortName;
    }

    @Override
    public void setEthernetPortName(String ethernetPortName) {
        this.ethernetPortName = ethernetPortName;
    }

    @Override
    public void setSlaveIpAddress(String slaveIpAddress) {
        this.slaveIpAddress = slaveIpAddress;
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
    public void setExceptionString(AdcDataOperand exceptionString) {
        this.exceptionString = exceptionString;
    }

    @Override
    public void setStartTagThisProject(AdcDataOperand startTagThisProject) {
        this.startTagThisProject = startTagThisProject;
    }

    @Override
    public void setStartTagRemoteProject(AdcDataOperand startTagRemoteProject) {
        this.startTagRemoteProject = startTagRemoteProject;
    }

    @Override
    public void setInstPermissive(boolean instPermissive) {
        this.instPermissive = instPermissive;
    }

    @Override
    public void setQueueFullPercent(int queueFullPercent) {
        this.queueFullPercent = queueFullPercent;
    }

    @Override
    public void setRemoteProjectName(String remoteProjectName) {
        this.remoteProjectName = remoteProjectName;
    }

    @Override
    public void setSequentialMapping(boolean sequentialMapping) {
        this.sequentialMapping = sequentialMapping;
    }
    @Override
    public void setThisStartingIndex(int thisStartingIndex) {
        this.thisStartingIndex = thisStartingIndex;
    }
    @Override
    public void setThisEndingIndex(int thisEndingIndex) {
        this.thisEndingIndex = thisEndingIndex;
    }

    @Override
    public void setRemoteStartingIndex(int remoteStartingIndex) {
        this.remoteStartingIndex = remoteStartingIndex;
    }

    @Override
    public void setStringTagThisProject(AdcDataOperand stringTagThisProject) {
        this.stringTagThisProject = stringTagThisProject;
    }

    @Override
    public void setStringTagRemoteProject(AdcDataOperand stringTagRemoteProject) {
        this.stringTagRemoteProject = stringTagRemoteProject;
    }

    @Override
    public void setStringLength(int stringLength) {
        this.stringLength = stringLength;
    }

    /**
     * Keeps the caller's vector itself, so later changes to it show through getLocalTagnames.
     */
    @Override
    public void setLocalTagnames(Vector<AdcDataOperand> localTagnames) {
        this.localTagnames = localTagnames;
    }

    @Override
    public void setRemoteTagnames(Vector<AdcDataOperand> remoteTagnames) {
        this.remoteTagnames = remoteTagnames;
    }

    /**
     * Keeps the caller's list reference, as setLocalTagnames does.
     */
    @Override
    public void setRemoteSourceTags(List<AdcTag> remoteSourceTags){
        this.remoteSourceTags = remoteSourceTags;
    }

    @Override
    public void setRemoteDictionary(TagDictionary remoteDictionary){
        this.remoteDictionary = remoteDictionary;
    }

    @Override
    public void setSkipExecution(boolean skipExecution) {
        this.skipExecution = skipExecution;
    }
    @Override
    public void setAutoPolling(boolean autoPolling) {
        this.autoPolling = autoPolling;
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


    /**
     * Routes the call to the NetworkModbusInstruction default instead of any version inherited
     * from AdcFunctionBlock.
     */
    @Override
    public List<AdcDataOperand> getDataOperands() {
        return NetworkModbusInstruction.super.getDataOperands();
    }

    /**
     * Copies into a fresh instance made by the no-argument constructor and returns whatever copy
     * returns.
     */
    @Override
    public Object clone() {
        return this.copy(new AdcInst_WX());
    } //end clone

    /**
     * For an AdcInst_WX target, copies portName and runs the interface copy first; the superclass
     * copy then runs for any target, and its result is returned.
     */
    @Override
    public Object copy(Object copyObj) {
        if(copyObj instanceof AdcInst_WX) {
            ((AdcInst_WX) copyObj).portName = portName;
            NetworkModbusInstruction.super.copy(copyObj);
        } // end if
        return super.copy(copyObj);
    }


    /**
     * The instruction name and the generated code are both the literal "WX".
     */
    @Override
    public String getInstructionName() {
        return "WX";
    }

    @Override
    public String generateCode() {
        return "WX";
    }

    /**
     * Prefixes the superclass text with a newline and the class name.
     */
    @Override
    public String toString() {
        return "\nAdcInst_WX::" + super.toString();
    }

    /**
     * Delegates to the interface default, as getDataOperands does, so status operands come from
     * NetworkModbusInstruction.
     */
    @Override
    public AdcDataOperand[] getStatusOperands() {
        return NetworkModbusInstruction.super.getStatusOperands();
    }

    /**
     * Passes this instance and the given options to the interface default to build the labeled
     * attributes.
     */
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options){
        return NetworkModbusInstruction.super.getLabeledAttributes(this, options);
    }

    /**
     * Update only rebuilds the remote dictionary; no other setting is recomputed here.
     */
    @Override
    public void update() {
        initRemoteDictionary();
    }
}
