package com.renlalio.common.model.instruction;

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

/**
 * Network read block. It implements both the Modbus network and serial/Ethernet comm interfaces,
 * and many members pass straight to the NetworkModbusInstruction default methods.
 */
public class AdcInst_RX extends AdcFunctionBlock implements NetworkModbusInstruction, SerialEnetCommInstruction{

	private boolean enable=false;
	private String portName="";
	private String slaveIpAddress = "";
	private boolean slaveNodeOption=false;
	/**
	 * Ethernet and serial node numbers are kept separately, with defaults of 255 and 1, so each
	 * port type keeps its own node number.
	 */
	private int slaveEthernetNodeNum=255;
	private int slaveSerialNodeNum=1;
	private String serialPortName="";
	private String ethernetPortName="";
	private int portOpt=0;//It specifies the port for the instruction
	private int sequentialOpt=1;
	/**
	 * 502 is the well-known Modbus TCP port.
	 */
	private int modbusTcpPort=502;
	private AdcDataOperand timeoutBit=null;
	private AdcDataOperand busyBit=null;
	private AdcDataOperand completeBit=null;
	private AdcDataOperand errorBit=null;
	private AdcDataOperand successBit= null;
	private AdcDataOperand errorString = null;
	private AdcDataOperand exceptionString = null;
	private AdcDataOperand startTagThisProject=null;
	private AdcDataOperand startTagRemoteProject=null;
	private boolean instPermissive=false;
	private int queueFullPercent=75;
	private String remoteProjectName = null;       // Name of remote project
	private boolean sequentialMapping;
	private boolean autoPolling=false; 
	private boolean skipExecution=false;
	private int thisStartingIndex=1;            	 // Starting tag index in this project
	private int thisEndingIndex=1;              	   // Ending tag index in this project
	private int remoteStartingIndex=1;          	// Tag index in remote project
	private AdcDataOperand stringTagThisProject=null;    
	private AdcDataOperand stringTagRemoteProject=null;
	private int stringLength=2;
	/**
	 * The 15 is only the initial capacity, not a limit; the vector grows past it.
	 */
	private Vector<AdcDataOperand> localTagnames = new Vector<AdcDataOperand>(15);   // tag names in this project
	private Vector<AdcDataOperand> remoteTagnames = new Vector<AdcDataOperand>(15);  // tag names in the remote project
	private List<AdcTag> remoteSourceTags = new ArrayList();
	private TagDictionary remoteDictionary=null;
	private int pollingOpt=1;// Polling option
	private int pollingRate=100;
	private int pollingOffset=0; 	
	/**
	 * These four fields are written only by setArrayStatusOperands and read only by
	 * getArrayStatusOperands; they stay null until the setter runs.
	 */
	private AdcDataOperand arrayStatusBits[] = null;
	private AdcDataOperand arrayStatusBit = null;
	private AdcDataOperand arrayStatusOperands[] = null;
	private AdcDataOperand arrayStatusOperand = null;
	
	
	/** Empty Constructor
	 */
	public AdcInst_RX()
	{
		super();
	}

	/** Constructor with name
	 * 
	 * 
	 * @param n name of the instruction
	 */
	public AdcInst_RX(String n)
	{
		super(n);
	}
	
	/**
	 * Factory for a new block with the display name "Network Read".
	 */
	public static AdcInst_RX DefaultInstance () {
		return new AdcInst_RX("Network Read");
	}
	
	
	/**
	 * @return the enable
	 */
	@XmlElement
	public boolean getEnable() {
		return enable;
	}
	/**
	 * @return the portOpt
	 */
	@XmlElement
	public int getPortOpt() {
		return portOpt;
	}
	
	/**
	 * @return the sequentialOpt
	 */
	@XmlElement
	public int getSequentialOpt() {
		return sequentialOpt;
	}

	/**
	 * @return the portName
	 */
	@XmlElement
	public String getPortName() {
		// Returns the NetworkModbusInstruction default result rather than reading the portName
		// field, which only setPortName and copy write here.
		return NetworkModbusInstruction.super.getPortName();
	}
	
	/**
	 * @return the serialPortName
	 */
	@XmlElement
	public String getSerialPortName() {
		return serialPortName;
	}
	
	/**
	 * @return the ethernetPortName
	 */
	@XmlElement
	public String getEthernetPortName() {
		return ethernetPortName;
	}

	/**
	 * @return the slaveIpAddress
	 */
	@XmlElement
	public String getSlaveIpAddress() {
		return slaveIpAddress;
	}

	/**
	 * @return the slaveNodeOption
	 */
	@XmlElement
	public boolean getSlaveNodeOption() {
		return slaveNodeOption;
	}

	/**
	 * @return the slaveEthernetNodeNum
	 */
	@XmlElement
	public int getSlaveEthernetNodeNum() {
		return slaveEthernetNodeNum;
	}
	
	/**
	 * @return the slaveSerialNodeNum
	 */
	@XmlElement
	public int getSlaveSerialNodeNum() {
		return slaveSerialNodeNum;
	}

	/**
	 * @return the modbusTcpPort
	 */
	@XmlElement
	public int getModbusTcpPort() {
		return modbusTcpPort;
	}

	/**
	 * @return the timeoutBit
	 */
	@XmlElement
	public AdcDataOperand getTimeoutBit() {
		return resolveOperand(timeoutBit);
	}

	/**
	 * @return the busyBit
	 */
	@XmlElement
	public AdcDataOperand getBusyBit() {
		return resolveOperand(busyBit);
	}

	/**
	 * @return the completeBit
	 */
	@XmlElement
	public AdcDataOperand getCompleteBit() {
		return resolveOperand(completeBit);
	}
	/**
	 * @return the successBit
	 */
	@XmlElement
	public AdcDataOperand getSuccessBit() {
		return resolveOperand(successBit);
	}

	/**
	 * @return the errorBit
	 */
	@XmlElement
	public AdcDataOperand getErrorBit() {
		return resolveOperand(errorBit);
	}
	
	/**
	 * @return the errorString
	 */
	@XmlElement
	public AdcDataOperand getErrorString() {
		return resolveOperand(errorString);
	}
	
	/**
	 * @return the exceptionString
	 */
	@XmlElement
	public AdcDataOperand getExceptionString() {
		return resolveOperand(exceptionString);
	}
  
	/**
	 * @return the startTagThisProject
	 */
	@XmlElement
	public AdcDataOperand getStartTagThisProject() {
		return resolveOperand(startTagThisProject);
	}

	/**
	 * @return the startTagRemoteProject
	 */
	@XmlElement
	@XmlJavaTypeAdapter(OperandListAdapter.OperandAdapter.class)
	public AdcDataOperand getStartTagRemoteProject() {
		// Unlike the local operands, this one is returned as stored and marshalled through
		// OperandListAdapter.OperandAdapter.
		return startTagRemoteProject;
	}
	/**
	 * @return the instPermissive
	 */
	@XmlElement
	public boolean getInstPermissive() {
		return instPermissive;
	}
	/**
	 * @return the queueFullPercent
	 */
	@XmlElement
	public int getQueueFullPercent() {
		return queueFullPercent;
	}
	/**
	 * @return the remoteProjectName
	 */
	@XmlElement
	public String getRemoteProjectName() {
		return remoteProjectName;
	}

	/**
	 * @return the sequentialMapping
	 */
	@XmlElement
	public boolean getSequentialMapping() {
		return sequentialMapping;
	}

	/**
	 * @return the thisStartingIndex
	 */
	@XmlElement
	public int getThisStartingIndex() {
		return thisStartingIndex;
	}
	/**
	 * @return the thisEndingIndex
	 */
	@XmlElement
	public int getThisEndingIndex() {
		return thisEndingIndex;
	}
	/**
	 * @return the remoteStartingIndex
	 */
	@XmlElement
	public int getRemoteStartingIndex() {
		return remoteStartingIndex;
	}

	/**
	 * @return the stringTagThisProject
	 */
	@XmlElement
	public AdcDataOperand getStringTagThisProject() {
		return resolveOperand(stringTagThisProject);
	}
	/**
	 * @return the stringTagRemoteProject
	 */
	@XmlElement
	@XmlJavaTypeAdapter(OperandListAdapter.OperandAdapter.class)
	public AdcDataOperand getStringTagRemoteProject() {
		// Returned as stored, like startTagRemoteProject, and marshalled with the same operand
		// adapter.
		return stringTagRemoteProject;
	}

	/**
	 * @return the stringLength
	 */
	@XmlElement
	public int getStringLength() {
		return stringLength;
	}
	/**
	 * @return the localTagnames
	 */
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getLocalTagnames() {
		// The live vector is returned, so changes made by callers alter this instruction.
		return localTagnames;
	}
	/**
	 * @return the remoteTagnames
	 */
	@XmlElement
	@XmlJavaTypeAdapter(OperandListAdapter.class)
	public Vector<AdcDataOperand> getRemoteTagnames() {
		// The live vector is returned; it uses OperandListAdapter, while the local list uses
		// CollectionMapAdapter.
		return remoteTagnames;
	}
	/**
	 * @return the remoteSourceTags
	 */
	@XmlElement
	@XmlJavaTypeAdapter(AdcTagList.TagListAdapter.class)
	public List<AdcTag> getRemoteSourceTags() {
		// The live list is returned, so callers edit this instruction's list directly.
		return remoteSourceTags;
	}

	/**
	 * @return the remoteDictionary
	 */
	@Override
	public TagDictionary getRemoteDictionary() {
		return remoteDictionary;
	}
	/**
	 * @return the skipExecution
	 */
	@XmlElement
	public boolean getSkipExecution() {
		return skipExecution;
	}
	/**
	 * @return the autoPolling
	 */
	@XmlElement
	public boolean getAutoPolling() {
		return autoPolling;
	}

	/**
	 * @return the pollingOpt
	 */
	@XmlElement
	public int getPollingOpt() {
		return pollingOpt;
	}
	/**
	 * @return the pollingRate
	 */
	@XmlElement
	public int getPollingRate() {
		return pollingRate;
	}
	/**
	 * @return the pollingOffset
	 */
	@XmlElement
	public int getPollingOffset() {
		return pollingOffset;
	}
	
 	/**
 	 * The arguments are positional: single status bit, bit array, single status operand, operand
 	 * array. Fewer than four arguments throws ArrayIndexOutOfBoundsException, and a wrong type
 	 * throws ClassCastException. Null elements are stored as null.
 	 */
 	@Override
	public void setArrayStatusOperands(Object... op) {
 		this.arrayStatusBit = (AdcDataOperand) op[0];
		this.arrayStatusBits = (AdcDataOperand[]) op[1];
		this.arrayStatusOperand = (AdcDataOperand) op[2];
		this.arrayStatusOperands = (AdcDataOperand[]) op[3];
	}

	/**
	 * The superclass lookup is wrapped in a lambda, so it runs only if the interface default calls
	 * it. The four stored array status values are passed as given, null when never set.
	 */
	@Override
	public AdcDataOperand[] getArrayStatusOperands(AdcDataOperand b) {
		return NetworkModbusInstruction.super.getArrayStatusOperands(()-> super.getArrayStatusOperands(b), 
				b,
				this.arrayStatusBit,
				this.arrayStatusBits,
				this.arrayStatusOperand,
				this.arrayStatusOperands);
	}
	
	
	//----------------Setters-----------------

	/**
	 * @param enable the enable to set
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	/**
	 * @param portName the portName to set
	 */
	public void setPortName(String portName) {
		// Stores the field that copy() carries over by hand.
		this.portName = portName;
	}
	/**
	 * @param portOpt the portOpt to set
	 */
	public void setPortOpt(int portOpt) {
		this.portOpt = portOpt;
	}

	/**
	 * @param sequentialOpt the sequentialOpt to set
	 */
	public void setSequentialOpt(int sequentialOpt) {
		this.sequentialOpt = sequentialOpt;
	}
	
	/**
	 * @param serialPortName the serialPortName to set
	 */
	public void setSerialPortName(String serialPortName) {
		this.serialPortName = serialPortName;
	}
	
	/**
	 * @param ethernetPortName the ethernetPortName to set
	 */
	public void setEthernetPortName(String ethernetPortName) {
		this.ethernetPortName = ethernetPortName;
	}
	/**
	 * @param slaveIpAddress the slaveIpAddress to set
	 */
	public void setSlaveIpAddress(String slaveIpAddress) {
		this.slaveIpAddress = slaveIpAddress;
	}
	
	/**
	 * @param slaveEthernetNodeNum the slaveEthernetNodeNum to set
	 */
	public void setSlaveEthernetNodeNum(int slaveEthernetNodeNum) {
		this.slaveEthernetNodeNum = slaveEthernetNodeNum;
	}
	
	
	/**
	 * @param slaveSerialNodeNum the slaveSerialNodeNum to set
	 */
	public void setSlaveSerialNodeNum(int slaveSerialNodeNum) {
		this.slaveSerialNodeNum = slaveSerialNodeNum;
	}
	/**
	 * @param slaveNodeOption the slaveNodeOption to set
	 */
	public void setSlaveNodeOption(boolean slaveNodeOption) {
		this.slaveNodeOption = slaveNodeOption;
	}


	/**
	 * @param modbusTcpPort the modbusTcpPort to set
	 */
	public void setModbusTcpPort(int modbusTcpPort) {
		this.modbusTcpPort = modbusTcpPort;
	}

	/**
	 * @param timeoutBit the timeoutBit to set
	 */
	public void setTimeoutBit(AdcDataOperand timeoutBit) {
		this.timeoutBit = timeoutBit;
	}
	/**
	 * @param busyBit the busyBit to set
	 */
	public void setBusyBit(AdcDataOperand busyBit) {
		this.busyBit = busyBit;
	}

	/**
	 * @param completeBit the completeBit to set
	 */
	public void setCompleteBit(AdcDataOperand completeBit) {
		this.completeBit = completeBit;
	}
	
	/**
	 * @param successBit the successBit to set
	 */
	public void setSuccessBit(AdcDataOperand successBit) {
		this.successBit = successBit;
	}

	/**
	 * @param errorBit the errorBit to set
	 */
	public void setErrorBit(AdcDataOperand errorBit) {
		this.errorBit = errorBit;
	}
	
	/**
	 * @param errorString the errorString to set
	 */
	public void setErrorString(AdcDataOperand errorString) {
		this.errorString = errorString;
	}
  
	/**
	 * @param exceptionString the exceptionString to set
	 */
	public void setExceptionString(AdcDataOperand exceptionString) {
		this.exceptionString = exceptionString;
	}
	/**
	 * @param startTagThisProject the startTagThisProject to set
	 */
	public void setStartTagThisProject(AdcDataOperand startTagThisProject) {
		this.startTagThisProject = startTagThisProject;
	}

	/**
	 * @param startTagRemoteProject the startTagRemoteProject to set
	 */
	public void setStartTagRemoteProject(AdcDataOperand startTagRemoteProject) {
		this.startTagRemoteProject = startTagRemoteProject;
	}
	/**
	 * @param instPermissive the instPermissive to set
	 */
	public void setInstPermissive(boolean instPermissive) {
		this.instPermissive = instPermissive;
	}
	/**
	 * @param queueFullPercent the queueFullPercent to set
	 */
	public void setQueueFullPercent(int queueFullPercent) {
		this.queueFullPercent = queueFullPercent;
	}
	/**
	 * @param remoteProjectName the remoteProjectName to set
	 */
	public void setRemoteProjectName(String remoteProjectName) {
		this.remoteProjectName = remoteProjectName;
	}
	
	/**
	 * @param sequentialMapping the sequentialMapping to set
	 */
	public void setSequentialMapping(boolean sequentialMapping) {
		this.sequentialMapping = sequentialMapping;
	}
	/**
	 * @param thisStartingIndex the thisStartingIndex to set
	 */
	public void setThisStartingIndex(int thisStartingIndex) {
		this.thisStartingIndex = thisStartingIndex;
	}
	/**
	 * @param thisEndingIndex the thisEndingIndex to set
	 */
	public void setThisEndingIndex(int thisEndingIndex) {
		this.thisEndingIndex = thisEndingIndex;
	}
	/**
	 * @param remoteStartingIndex the remoteStartingIndex to set
	 */
	public void setRemoteStartingIndex(int remoteStartingIndex) {
		this.remoteStartingIndex = remoteStartingIndex;
	}
	/**
	 * @param stringTagThisProject the stringTagThisProject to set
	 */
	public void setStringTagThisProject(AdcDataOperand stringTagThisProject) {
		this.stringTagThisProject = stringTagThisProject;
	}
	/**
	 * @param stringTagRemoteProject the stringTagRemoteProject to set
	 */
	public void setStringTagRemoteProject(AdcDataOperand stringTagRemoteProject) {
		this.stringTagRemoteProject = stringTagRemoteProject;
	}
	/**
	 * @param stringLength the stringLength to set
	 */
	public void setStringLength(int stringLength) {
		this.stringLength = stringLength;
	}
	/**
	 * @param localTagnames the localTagnames to set
	 */
	public void setLocalTagnames(Vector<AdcDataOperand> localTagnames) {
		this.localTagnames = localTagnames;
	}
	/**
	 * @param remoteTagnames the remoteTagnames to set
	 */
	public void setRemoteTagnames(Vector<AdcDataOperand> remoteTagnames) {
		this.remoteTagnames = remoteTagnames;
	}
	/**
	 * @param remoteSourceTags the remoteSourceTags to set
	 */
	public void setRemoteSourceTags(List<AdcTag> remoteSourceTags) {
		this.remoteSourceTags = remoteSourceTags;
	}
	
	/**
	 * @param remoteDictionary the remoteDictionary to set
	 */
	public void setRemoteDictionary(TagDictionary remoteDictionary) {
		this.remoteDictionary = remoteDictionary;
	}
	/**
	 * @param skipExecution the skipExecution to set
	 */
	public void setSkipExecution(boolean skipExecution) {
		this.skipExecution = skipExecution;
	}
	/**
	 * @param autoPolling the autoPolling to set
	 */
	public void setAutoPolling(boolean autoPolling) {
		this.autoPolling = autoPolling;
	}
	/**
	 * @param pollingOpt the pollingOpt to set
	 */
	public void setPollingOpt(int pollingOpt) {
		this.pollingOpt = pollingOpt;
	}
	/**
	 * @param pollingRate the pollingRate to set
	 */
	public void setPollingRate(int pollingRate) {
		this.pollingRate = pollingRate;
	}
	/**
	 * @param pollingOffset the pollingOffset to set
	 */
	public void setPollingOffset(int pollingOffset) {
		this.pollingOffset = pollingOffset;
	}
	/** Returns the data operands used by the instruction
	 * 
	 * 
	 * @return the list of dataoperands
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		
		// The operand list comes entirely from the NetworkModbusInstruction default.
		return NetworkModbusInstruction.super.getDataOperands();
	}

	
	//=========================================================
	
	/** Create a clone of this Instruction
	 * 
	 * 
	 * @return the clone
	 */
	
	@Override
	public Object clone() {
		// Builds a blank instance and lets copy() fill it.
		return copy(new AdcInst_RX());
	}
	
	//-------------------------------------------------
	// Copy the AdcInst_RX so that it is a clone of this instruction
	//
	@Override
	public Object copy(Object o){
		// portName is copied here directly. The remaining state goes to the interface default
		// copy, and only when the target is an AdcInst_RX.
		if(o instanceof AdcInst_RX) {
			((AdcInst_RX)o).portName = this.portName;
			NetworkModbusInstruction.super.copy(o);
		}
		// The base-class copy runs for any target type, and its result is what callers get back.
		return super.copy(o);
	}
	
	//===========================
	//   Diagram related methods
	//===========================

	/**
	 * Return the name of the object for blocks
	 * 
	 * 
	 * @return the name of the block
	 */
	public String getInstructionName() {
		return "RX";
	}
	
	/** Generate the code string for the instruction so that it
	 * can be download to the PLC
	 * @return the String representation of the instruction
	 */
	//-----------------------------
	// The code generated for the instruction
	//
	public String generateCode() {
		// Only the mnemonic is emitted; no operands are added.
		StringBuffer s = new StringBuffer();
		s.append("RX");
		return s.toString();
	}

	/** Produce a verbose string of the instruction
	 * 
	 * @return the created string
	 */
	
	//------------------------------------------
	// String representation of object
	//
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("\n");
		s.append("AdcInst_RX");
		s.append("::");
		
		// The result is a newline, the class name and "::", followed by the base-class text.
		s.append(super.toString());
		return s.toString();
	}
	
	@Override
	public AdcDataOperand[] getStatusOperands() {
		return NetworkModbusInstruction.super.getStatusOperands();
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
		// The interface default gets this instance explicitly, together with the options.
		return NetworkModbusInstruction.super.getLabeledAttributes(this, options);
	}
	
	@Override
	public void update() {
		// update() only calls initRemoteDictionary.
		this.initRemoteDictionary();
	}

}
