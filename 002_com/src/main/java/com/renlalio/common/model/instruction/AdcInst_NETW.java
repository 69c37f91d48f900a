/*
 * Holds the settings of a Modbus network read or write instruction aimed at a device named in
 * deviceName, and exposes them as JAXB getter and setter pairs so the configuration round-trips
 * through XML. The data lives in the flags, the device name, the two mode codes and the operand
 * fields. The port, node, polling-rate, index and remote-dictionary members required by
 * NetworkModbusInstruction hold nothing: their getters return a fixed zero, false or null and
 * their setters discard the argument. copy gives the target its own clone of each operand but only
 * new containers for the tag lists, then passes on to the superclass copy. getLabeledAttributes
 * turns the settings into a labelled listing whose sections depend on autoPolling, skipExecution
 * and sequentialOpt, and the device's remote project name is looked up through the current PLC
 * session.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.plc.AdcModbusPSeriesDevice;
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

/******************************************************************** 
 * AdcInst_NETW: The class representing Modbus master Network Read/Write 
 *               instruction. 
 ********************************************************************/ 

public class AdcInst_NETW extends AdcFunctionBlock implements NetworkModbusInstruction {

    //-----discriminative data members picking up values from the .xml file
    private boolean enable = false;
    /**
     * When true, getLabeledAttributes also lists the polling time and offset operands; when false
     * those operands stay stored but are left out of the listing.
     */
    private boolean autoPolling = false;
    /**
     * When true, the listing adds bufferPercentTag under the skip percentage label.
     */
    private boolean skipExecution = false;
    /**
     * Key passed to getMBusPSeriesDevice on the current PLC session when the remote project name
     * is resolved.
     */
    private String deviceName = "";
    /**
     * getModbusInstructionTypeText treats any value other than 0 as a write, not just 1.
     */
    private int instrType = 0;          // 0-Read, 1-Write
    /**
     * getLabeledAttributes shows rows for 1, the array fields for 0, and the string fields for
     * every other value, so an out-of-range code is listed as the string layout.
     */
    private int sequentialOpt = 1;     // 0-Array, 1-Non-array rows, 2-String
    /**
     * Status operands that the listing shows under their own labels; each may be null, and copy
     * clones only the non-null ones.
     */
    private AdcDataOperand timeoutBit = null;
    private AdcDataOperand busyBit = null;
    private AdcDataOperand completeBit = null;
    private AdcDataOperand successBit = null;
    private AdcDataOperand errorBit = null;
    private AdcDataOperand errorString = null;
    /**
     * Polling time, polling offset and skip percentage operands; they are listed only while
     * autoPolling or skipExecution is set.
     */
    private AdcDataOperand pollingFreqTag = null;
    private AdcDataOperand pollingOffsetTag = null;
    private AdcDataOperand bufferPercentTag = null;
    /**
     * The two start tags are listed in array mode (sequentialOpt 0) and the two string tags in
     * every mode other than 0 and 1; the remote ones go through OperandListAdapter.OperandAdapter
     * instead of the default XML mapping.
     */
    private AdcDataOperand startTagThisProject = null;
    private AdcDataOperand stringTagThisProject = null;
    private AdcDataOperand startTagRemoteProject = null;
    private AdcDataOperand stringTagRemoteProject = null;
    /**
     * These three index operands appear only in the array-mode section of the listing;
     * stringLengthTag below appears only in the string section.
     */
    private AdcDataOperand startingIndexTag = null;
    private AdcDataOperand endingIndexTag = null;
    private AdcDataOperand remoteStartingIndexTag = null;
    private AdcDataOperand stringLengthTag = null;
    //-----
    private Vector<AdcDataOperand> localTagnames = new Vector<>(15);
    private Vector<AdcDataOperand> remoteTagnames = new Vector<>(15);
    /**
     * copy puts these in a new ArrayList but keeps the same AdcTag objects, so a tag edited
     * through a copy changes in the source as well.
     */
    private List<AdcTag> remoteSourceTags = new ArrayList<AdcTag>();
    //-----

    public AdcInst_NETW() { }
    /**
     * The name goes to the superclass; every field keeps its default.
     */
    public AdcInst_NETW(String objName) { super(objName); }

    /**
     * Yields a disabled read instruction (instrType 0) in non-array row mode (sequentialOpt 1),
     * with null operands and empty tag lists, under the display name given here.
     */
    public static AdcInst_NETW DefaultInstance() {
        return (new AdcInst_NETW("Network Read/Write"));
    }

    //----- .xml serialization routines
    @Override @XmlElement public boolean getEnable() { return enable; }
    @Override @XmlElement public boolean getAutoPolling() { return autoPolling; }
    @Override @XmlElement public boolean getSkipExecution() { return skipExecution; }
    @XmlElement public String getDeviceName() { return deviceName; }
    @XmlElement public int getInstrType() { return instrType; }
    @Override @XmlElement public int getSequentialOpt() { return sequentialOpt; }
    @Override @XmlElement public AdcDataOperand getTimeoutBit() { return timeoutBit; }
    @Override @XmlElement public AdcDataOperand getBusyBit() { return busyBit; }
    @Override @XmlElement public AdcDataOperand getCompleteBit() { return completeBit; }
    @Override @XmlElement public AdcDataOperand getSuccessBit() { return successBit; }
    @Override @XmlElement public AdcDataOperand getErrorBit() { return errorBit; }
    @Override @XmlElement public AdcDataOperand getErrorString() { return errorString; }
    @XmlElement public AdcDataOperand getPollingFreqTag() { return pollingFreqTag; }
    @XmlElement public AdcDataOperand getPollingOffsetTag() { return pollingOffsetTag; }
    @XmlElement public AdcDataOperand getBufferPercentTag() { return bufferPercentTag; }
    /**
     * Each of the two tag vectors and the source-tag list has its own adapter, and that adapter
     * decides its XML form.
     */
    @Override @XmlElement @XmlJavaTypeAdapter(CollectionMapAdapter.class) 
    public Vector<AdcDataOperand> getLocalTagnames() { return localTagnames; }
    @Override @XmlElement @XmlJavaTypeAdapter(OperandListAdapter.class) 
    public Vector<AdcDataOperand> getRemoteTagnames(){ return remoteTagnames; }
    @Override @XmlElement @XmlJavaTypeAdapter(AdcTagList.TagListAdapter.class) 
    public List<AdcTag> getRemoteSourceTags() { return remoteSourceTags; }
    @Override @XmlElement public AdcDataOperand getStartTagThisProject() { return startTagThisProject; }
    @Override @XmlElement @XmlJavaTypeAdapter(OperandListAdapter.OperandAdapter.class)
    public AdcDataOperand getStartTagRemoteProject() { return startTagRemoteProject; }
    @Override @XmlElement public AdcDataOperand getStringTagThisProject() { return stringTagThisProject; }
    @Override @XmlElement @XmlJavaTypeAdapter(OperandListAdapter.OperandAdapter.class)
    public AdcDataOperand getStringTagRemoteProject(){ return stringTagRemoteProject; }
    @XmlElement public AdcDataOperand getStartingIndexTag(){ return startingIndexTag; }
    @XmlElement public AdcDataOperand getEndingIndexTag() { return endingIndexTag; }
    @XmlElement public AdcDataOperand getRemoteStartingIndexTag() { return remoteStartingIndexTag; }
    @XmlElement public AdcDataOperand getStringLengthTag() { return stringLengthTag; }
    //-----interface methods that carry no data in this instruction
    @Override public int getPortOpt() { return 0; }
    @Override public String getSerialPortName() { return null; }
    @Override public String getEthernetPortName() { return null; }
    @Override public String getSlaveIpAddress() { return null; }
    @Override public boolean getSlaveNodeOption() { return false; }
    @Override public int getSlaveEthernetNodeNum() { return 0; }
    @Override public int getSlaveSerialNodeNum() { return 0; }
    @Override public int getModbusTcpPort() { return 0; }
    @Override public boolean getInstPermissive() { return false; }
    @Override public boolean getSequentialMapping() { return false; }
    @Override public int getPollingOpt() { return 0; }
    @Override public AdcDataOperand getExceptionString() { return null; }
    @Override public String getRemoteProjectName() { return null; }
    @Override public TagDictionary getRemoteDictionary() { return null; }
    @Override public int getQueueFullPercent() { return 0; }
    @Override public int getPollingRate() { return 0; }
    @Override public int getPollingOffset() { return 0; }
    @Override public int getThisStartingIndex() { return 0; }
    @Override public int getThisEndingIndex() { return 0; }
    @Override public int getRemoteStartingIndex() { return 0; }
    @Override public int getStringLength() { return 0; }

    //-----
    @Override public void setEnable(boolean enable) { this.enable = enable; }
    @Override public void setAutoPolling(boolean autoPolling) { this.autoPolling = autoPolling; }
    @Override public void setSkipExecution(boolean skip) { this.skipExecution = skip; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setInstrType(int instrType) { this.instrType = instrType; }
    @Override public void setSequentialOpt(int sequentialOpt) { this.sequentialOpt = sequentialOpt; }
    @Override public void setTimeoutBit(AdcDataOperand timeoutBit) { this.timeoutBit = timeoutBit; }
    @Override public void setBusyBit(AdcDataOperand busyBit) { this.busyBit = busyBit; }
    @Override public void setCompleteBit(AdcDataOperand completeBit) { this.completeBit = completeBit; }
    @Override public void setSuccessBit(AdcDataOperand successBit) { this.successBit = successBit; }
    @Override public void setErrorBit(AdcDataOperand errorBit) { this.errorBit = errorBit; }
    @Override public void setErrorString(AdcDataOperand errorString) { this.errorString = errorString; }
    public void setPollingFreqTag(AdcDataOperand pollingFreqTag) { this.pollingFreqTag = pollingFreqTag; }
    public void setPollingOffsetTag(AdcDataOperand pollingOffsetTag) { this.pollingOffsetTag = pollingOffsetTag; }
    public void setBufferPercentTag(AdcDataOperand bufferPercentTag) { this.bufferPercentTag = bufferPercentTag; }
    /**
     * Replacing the vector swaps the whole container, and later changes the caller makes to the
     * passed vector show up in this instruction.
     */
    @Override public void setLocalTagnames(Vector<AdcDataOperand> localTagnames) { this.localTagnames = localTagnames; }
    @Override public void setRemoteTagnames(Vector<AdcDataOperand> remoteTagnames) { this.remoteTagnames = remoteTagnames; }
    @Override public void setRemoteSourceTags(List<AdcTag> remoteSourceTags) { this.remoteSourceTags = remoteSourceTags; }
    @Override public void setStartTagThisProject(AdcDataOperand startTagThisProject) { this.startTagThisProject = startTagThisProject; }
    @Override public void setStartTagRemoteProject(AdcDataOperand startTagRemoteProject) { this.startTagRemoteProject = startTagRemoteProject; }
    @Override public void setStringTagThisProject(AdcDataOperand stringTagThisProject) { this.stringTagThisProject = stringTagThisProject; }
    @Override public void setStringTagRemoteProject(AdcDataOperand stringTagRemoteProject) { this.stringTagRemoteProject = stringTagRemoteProject; }
    public void setStartingIndexTag(AdcDataOperand startingIndexTag) { this.startingIndexTag = startingIndexTag;  }
    public void setEndingIndexTag(AdcDataOperand endingIndexTag) { this.endingIndexTag = endingIndexTag; }
    public void setRemoteStartingIndexTag(AdcDataOperand remoteStartingIndexTag ) { this.remoteStartingIndexTag = remoteStartingIndexTag; }
    public void setStringLengthTag(AdcDataOperand stringLengthTag) { this.stringLengthTag = stringLengthTag; }
    //-----
    @Override public void setPortName(String portName) {  }
    @Override public void setPortOpt(int portOpt) { }
    @Override public void setSerialPortName(String serialPortName) { }
    @Override public void setEthernetPortName(String ethernetPortName) { }
    @Override public void setSlaveIpAddress(String ipAddr) { }
    @Override public void setSlaveEthernetNodeNum(int ethernetNodeNum) { }
    @Override public void setSlaveSerialNodeNum(int serialNodeNum) { }
    @Override public void setSlaveNodeOption(boolean slaveNodeOption) { }
    @Override public void setModbusTcpPort(int modbusTcpPort) { }
    @Override public void setInstPermissive(boolean instPermissive) { }
    @Override public void setSequentialMapping(boolean sequentialMapping) { }
    @Override public void setPollingOpt(int pollingOpt) { }
    /**
     * Ignores any number of operands, including none.
     */
    @Override public void setArrayStatusOperands(Object... operand) { }
    @Override public void setExceptionString(AdcDataOperand exceptionString) { }
    @Override public void setRemoteProjectName(String remoteProjectName) { }
    @Override public void setRemoteDictionary(TagDictionary remoteDictionary) { }
    @Override public void setPollingRate(int pollingRate) { }
    @Override public void setPollingOffset(int pollingOffset) { }
    @Override public void setQueueFullPercent(int queueFullPercent) { }
    @Override public void setThisStartingIndex(int thisStartingIndex) { }
    @Override public void setThisEndingIndex(int thisEndingIndex) { }
    @Override public void setRemoteStartingIndex(int remoteStartingIndex) { }
    @Override public void setStringLength(int stringLength) { }

    /**
     * Looks the device up by name in the current PLC session and returns its remote project name;
     * a missing device, a null name and an empty name all give "<unknown>", so the result is never
     * null or empty.
     */
    public String getProjectNameFromDevice(String name) {
        String projectName = null;
        AdcModbusPSeriesDevice mostSimilarDevice = PlcSessionManager.getCurrentPlc().getMBusPSeriesDevice(name);
        if (mostSimilarDevice != null)
            projectName = mostSimilarDevice.getRemoteProjectName();
        // The null test comes first so isEmpty is never called on a missing name.
        if (projectName == null || projectName.isEmpty())
            projectName = "<unknown>";
        return projectName;
    }

    /**
     * Same lookup, using this instruction's own deviceName.
     */
    public String getProjectNameFromDevice() {
        return getProjectNameFromDevice(getDeviceName());
    }

    //---
    @Override
    public Object clone() { return copy(new AdcInst_NETW()); }

    /**
     * Fills obj only when it is an AdcInst_NETW; for any other object these fields are skipped,
     * and super.copy runs and supplies the result in both cases. Operands are cloned so the copy
     * can be edited on its own, but Vector.clone and the ArrayList copy constructor are shallow,
     * so an operand inside localTagnames is shared with the source.
     */
    @Override
    public Object copy(Object obj) {
        if (obj instanceof AdcInst_NETW) {
            AdcInst_NETW dest = (AdcInst_NETW) obj;
            dest.enable = this.enable;
            dest.autoPolling = this.autoPolling;
            dest.skipExecution = this.skipExecution;
            // Strings are immutable, so sharing the reference is enough.
            dest.deviceName = this.deviceName;
            dest.instrType = this.instrType;
            dest.sequentialOpt = this.sequentialOpt;
            dest.timeoutBit = (this.timeoutBit != null) ? (AdcDataOperand) this.timeoutBit.clone() : null;
            dest.busyBit = (this.busyBit != null) ? (AdcDataOperand) this.busyBit.clone() : null;
            dest.completeBit = (this.completeBit != null) ? (AdcDataOperand) this.completeBit.clone() : null;
            dest.successBit = (this.successBit != null) ? (AdcDataOperand) this.successBit.clone() : null;
            dest.errorBit = (this.errorBit != null) ? (AdcDataOperand) this.errorBit.clone() : null;
            dest.errorString = (this.errorString != null) ? (AdcDataOperand) this.errorString.clone() : null;
            dest.pollingFreqTag = (this.pollingFreqTag != null) ? (AdcDataOperand) this.pollingFreqTag.clone() : null;
            dest.pollingOffsetTag = (this.pollingOffsetTag != null) ? (AdcDataOperand) this.pollingOffsetTag.clone() : null;
            dest.bufferPercentTag = (this.bufferPercentTag != null) ? (AdcDataOperand) this.bufferPercentTag.clone() : null;
            dest.startTagThisProject = (this.startTagThisProject != null) ? (AdcDataOperand) this.startTagThisProject.clone() : null;
            dest.stringTagThisProject = (this.stringTagThisProject != null) ? (AdcDataOperand) this.stringTagThisProject.clone() : null;
            dest.startTagRemoteProject = (this.startTagRemoteProject != null) ? (AdcDataOperand) this.startTagRemoteProject.clone() : null;
            dest.stringTagRemoteProject = (this.stringTagRemoteProject != null) ? (AdcDataOperand) this.stringTagRemoteProject.clone() : null;
            dest.startingIndexTag = (this.startingIndexTag != null) ? (AdcDataOperand) this.startingIndexTag.clone() : null;
            dest.endingIndexTag = (this.endingIndexTag != null) ? (AdcDataOperand) this.endingIndexTag.clone() : null;
            dest.remoteStartingIndexTag = (this.remoteStartingIndexTag != null) ? (AdcDataOperand) this.remoteStartingIndexTag.clone() : null;
            dest.stringLengthTag = (this.stringLengthTag != null) ? (AdcDataOperand) this.stringLengthTag.clone() : null;
            // The cast is unchecked because Vector.clone returns Object.
            dest.localTagnames = (this.localTagnames != null) ? (Vector<AdcDataOperand>) this.localTagnames.clone() : null;
            dest.remoteTagnames = (this.remoteTagnames != null) ? (Vector<AdcDataOperand>) this.remoteTagnames.clone() : null;
            dest.remoteSourceTags = (this.remoteSourceTags != null) ? new ArrayList<AdcTag>(this.remoteSourceTags) : null;
        }
        return super.copy(obj);
    }

    //-----non-xml
    @Override
    public String generateCode() { return "NETW"; }

    //-----non-xml
    public String getModbusInstructionTypeText() {
        // Example: instrType 1 gives "Network Write", and so do 2 and -1, since only 0 reads as
        // "Network Read".
        return (instrType == 0) ? "Network Read" : "Network Write";
    }

    /**
     * Starts from the superclass list and appends this instruction's entries in a fixed order:
     * device, type, status bits, timeout and exception string, polling, skip option, and then one
     * data section chosen by sequentialOpt.
     */
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions analogyOpt) {
        LabeledAttributes labelList = super.getLabeledAttributes(analogyOpt);

        labelList.add("Modbus Device", getDeviceName());
        labelList.add("Instruction Type", getModbusInstructionTypeText());
        labelList.add("In Progress", getBusyBit());
        labelList.add("Complete", getCompleteBit());
        labelList.add("Success", getSuccessBit());
        labelList.add("Error", getErrorBit());

        labelList.add("Timeout", getTimeoutBit());
        labelList.add("Exception Response String", getErrorString());

        labelList.add("Automatic Polling", getAutoPolling() ? "Enabled" : "Disabled");
        // Polling time and offset follow only when polling is on, so the length of the listing
        // changes with the flag.
        if (getAutoPolling()) {
            labelList.add("Polling Time", getPollingFreqTag());
            labelList.add("Polling Offset", getPollingOffsetTag());
        }
        labelList.add("Skip Execution Option", getSkipExecution() ? "Enabled" : "Disabled");
        if (getSkipExecution())
            labelList.add("Skip Execution Percentage", getBufferPercentTag());

        // Non-array rows come from getInputTable(), not from localTagnames or remoteTagnames.
        if (sequentialOpt == 1) {
            int sEntries = 0;
            // skip trailing empty rows of the input table
            int index = getInputTable().size() - 1;
            while ((index > 0) && (getInputTable().get(index) == null))
                index--;
            // sEntries is the index of the last row kept, inclusive, which is why the loop below
            // runs while i <= sEntries.
            sEntries = index;
            Vector<Vector<AdcDataOperand>> itable = new Vector<Vector<AdcDataOperand>>();
            Vector<AdcDataOperand> thisRow = null;
            // Each kept row must be a vector with at least two elements; only its first two
            // operands are copied, and any further columns are left out of the listing.
            for (int i = 0; i <= sEntries; i++) {
                thisRow = new Vector<AdcDataOperand>();
                thisRow.add((AdcDataOperand) ((Vector<?>) getInputTable().get(i)).get(0));
                thisRow.add((AdcDataOperand) ((Vector<?>) getInputTable().get(i)).get(1));
                itable.add(thisRow);
            }
            // The rebuilt table goes to createRowAttributes under one label and is added to the
            // list as one element.
            labelList.add(createRowAttributes("Non-Array Data Row", itable, analogyOpt));
        } else if (sequentialOpt == 0) {
            labelList.add("Array Tag of This Project", getStartTagThisProject());
            labelList.add("Array Tag of Remote Project", getStartTagRemoteProject());
            labelList.add("Starting Index", getStartingIndexTag());
            labelList.add("End Index", getEndingIndexTag());
            labelList.add("Remote Starting Index", getRemoteStartingIndexTag());
        } else {	//==STRING
            // Reached for sequentialOpt 2 and for any other value besides 0 and 1.
            labelList.add("String Tag of This Project", getStringTagThisProject());
            labelList.add("String Tag of Remote Project", getStringTagRemoteProject());
            labelList.add("Number of Chars", getStringLengthTag());
        }

        return labelList;
    }

    @Override
    public void update() {
        initRemoteDictionary();
    }

}
