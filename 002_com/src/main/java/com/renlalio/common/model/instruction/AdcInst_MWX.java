/*
 * Holds the configuration of a Modbus write instruction as a function block: port and slave
 * addressing, one of four write function codes, optional status operands, the tag-to-address
 * mapping, and string and polling settings. The getters marked @XmlElement are the persisted
 * properties, and the setters fill the same fields. Several behaviours that span many fields are
 * delegated to BasicModbusInstruction defaults: the port name, the data and status operand lists,
 * the labeled attributes and the array status operands. Copying runs through copy, which fills
 * this class's private fields first, then calls the interface default, then the superclass. Until
 * setArrayStatusOperands runs, getArrayStatusOperands passes null for both stored operands.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcInst_MWX extends AdcFunctionBlock
implements BasicModbusInstruction, SerialEnetCommInstruction
{
	/**
	 * Parallel to functionCodeTexts: entry i of each array describes the same code, and
	 * getModbusFunctionCodeText relies on both arrays having the same length and order.
	 */
	public static final Integer[] functionCodes = new Integer[] {5, 6, 15, 16};
	public static final String[] functionCodeTexts = new String[] {"5: Write Coil", "6: Write Single Register", 
		"15: Force Multiple Coils", "16: Write Multiple Registers"};
	
	/**
	 * Shared by all instances, filled from the two arrays on each getModbusFunctionCodeText call,
	 * and never persisted.
	 */
	private static final HashMap<Integer, String> functionCodeTextMap = new HashMap<Integer, String>();
	
	private boolean enable = false;
	private String portName = "";
	
	private int sequentialOpt = 1;			// Indicates if Modbus Address Mapping should be 
											//	automatically generated in sequential order.
    
    private int portOpt = 0;				// Indicates if Port Numbers or Port Names are used
    
    private String serialPortName = "";		// Serial Port name
    private String ethernetPortName = "";	// Ethernet Port name
	private String slaveIpAddress = "";		// IP Address of Slave Device
	private boolean slaveNodeOption = false;// Slave Node Selection Option
	
	private int slaveEthernetNodeNum = 255;	// 	Slave node number for Ethernet communication
	private int slaveSerialNodeNum = 1;		// 	Slave node number for serial communication
	/**
	 * 502 is the standard Modbus TCP port.
	 */
	private int modbusTcpPort = 502;
	/**
	 * The default 5 is the first entry of functionCodes.
	 */
	private int modbusFunctionCode = 5;		//	6, 16, 15, 5 values are supported
	
	private AdcDataOperand startTag = null;		// Optional Start Tag
	private AdcDataOperand timeoutBit = null;	// Optional timeout indication
	private AdcDataOperand busyBit = null;		// Optional busy indication
	private AdcDataOperand completeBit = null;	// Optional: used for completion indication
	private AdcDataOperand successBit = null;	// Optional success indication
	private AdcDataOperand errorBit = null;		// Optional error indication
	private AdcDataOperand errorString = null;	// Optional error text
	private int modbusAddressing = 1;			// Modbus addressing style
	
	private boolean instPermissive = false;		// Defaulted to false
	
	private int queueFullPercent = 75;
	
	private AdcDataOperand queueExceededBit = null;
	
	private boolean wordSwap = true;			// Word Swap or No Word Swap
	
	// Auto Polling option
	private boolean autoPolling = false;
	// Skip execution option
	private boolean skipExecution = false;
	// Map 32-bit tags to 16-bit 
	private boolean map32To16Bit = false;
	
	/**
	 * Unlike sequentialOpt, which is an int defaulting to 1, this field has no initializer and so
	 * starts false.
	 */
	private boolean sequentialMapping;			// Determines if Modbus addresses should be incremented
	private int endIndex = 1;
	private int startingIndex = 1;
	
	/**
	 * The initial capacity of 15 matches the numberOfTags default, but the vector starts empty
	 * because capacity is not size; setModbusTagnames replaces this reference rather than copying
	 * elements.
	 */
	Vector<AdcDataOperand> modbusTagnames = new Vector<AdcDataOperand>(15);
	private int numberOfTags = 15;				// Number of tags
	/**
	 * Has no initializer, so it is 0 until setModbusAddress runs.
	 */
	private int modbusAddress;
	Vector<Integer> modbusAddresses = new Vector<Integer>();
	
	private AdcDataOperand stringTag = null;	// String Tag name
	private int stringLength = 2;				// Length of the String
	private boolean byteSwap = false;			// Byte Swap or No Byte Swap
	
	private int pollingOpt = 1;
	private int pollingRate = 100;				// Default 100 ms
	private int pollingOffset = 0;				// Default 0 ms
	
	/**
	 * Both stay null until setArrayStatusOperands stores them, and getArrayStatusOperands hands
	 * them to the interface default as they are.
	 */
	private AdcDataOperand[] arrayStatusOperands = null;
	private AdcDataOperand arrayStatusOperand = null;
	
	public AdcInst_MWX() {}
	public AdcInst_MWX(String label) { super(label); }
	
	/**
	 * Creates a block labeled "Modbus Write" whose other settings keep the field defaults above,
	 * for example function code 5 and TCP port 502.
	 */
	public static AdcInst_MWX DefaultInstance()
	{ return new AdcInst_MWX("Modbus Write"); }
	
	/* 
	 * XML Persistence methods
	 */
	@XmlElement
	@Override
	public boolean getEnable() { return enable; }
	@XmlElement
	@Override
	public int getPortOpt() { return portOpt; }	
	@XmlElement
	@Override
	public int getSequentialOpt() { return sequentialOpt; }
	/**
	 * Returns the result of the BasicModbusInstruction default; the portName field written by
	 * setPortName is not read here.
	 */
	@XmlElement
	@Override
	public String getPortName() { return BasicModbusInstruction.super.getPortName(); }
	@XmlElement
	@Override
	public int getNumberOfTags() { return numberOfTags; }						
	@XmlElement
	@Override
	public String getSerialPortName() { return serialPortName; }			
	@XmlElement
	@Override
	public String getEthernetPortName() { return ethernetPortName; }		
	@XmlElement
	@Override
	public String getSlaveIpAddress() { return slaveIpAddress; }				
	@XmlElement
	@Override
	public boolean getSlaveNodeOption() { return slaveNodeOption; }
	@XmlElement
	@Override
	public int getSlaveEthernetNodeNum() { return slaveEthernetNodeNum; }	
	@XmlElement
	@Override
	public int getSlaveSerialNodeNum() { return slaveSerialNodeNum; }
	@XmlElement
	@Override
	public int getModbusTcpPort() { return modbusTcpPort; }					
	@XmlElement
	@Override
	public int getModbusFunctionCode() { return modbusFunctionCode; }			
	
	/**
	 * Refills the shared map from the parallel arrays on every call, where re-putting the same
	 * pairs changes nothing, then looks up the current code. For example, code 16 gives "16: Write
	 * Multiple Registers", and a code other than 5, 6, 15 or 16 gives null.
	 */
	@Override
	public String getModbusFunctionCodeText() {
		for ( int i = 0; i < functionCodes.length; i++ )
			functionCodeTextMap.put(functionCodes[i], functionCodeTexts[i]);
		return functionCodeTextMap.get(getModbusFunctionCode());
	}
	
	/**
	 * The operand getters pass the stored field, which is null when never set, through
	 * resolveOperand rather than returning it directly.
	 */
	@XmlElement
	@Override
	public AdcDataOperand getStartTag() { return resolveOperand(startTag); }
	@XmlElement
	@Override
	public AdcDataOperand getTimeoutBit() { return resolveOperand(timeoutBit); }
	@XmlElement
	@Override
	public AdcDataOperand getBusyBit() { return resolveOperand(busyBit); }
	@XmlElement
	@Override
	public AdcDataOperand getCompleteBit() { return resolveOperand(completeBit); }
	@XmlElement
	@Override
	public AdcDataOperand getSuccessBit() { return resolveOperand(successBit); }
	@XmlElement
	@Override
	public AdcDataOperand getErrorBit() { return resolveOperand(errorBit); }
	@XmlElement
	@Override
	public AdcDataOperand getErrorString() { return resolveOperand(errorString); }
	@XmlElement
	@Override
	public boolean getInstPermissive() { return instPermissive; }
	@XmlElement
	@Override
	public int getQueueFullPercent() { return queueFullPercent; }
	
	@XmlElement
	public AdcDataOperand getQueueExceededBit() { return resolveOperand(queueExceededBit); }
	
	@XmlElement
	@Override
	public boolean getAutoPolling() { return autoPolling; }
	@XmlElement
	@Override
	public boolean getSkipExecution() { return skipExecution; }
	@XmlElement
	@Override
	public boolean getMap32To16Bit() { return map32To16Bit; }
	@XmlElement
	@Override
	public boolean getWordSwap() { return wordSwap; }
	@XmlElement
	@Override
	public int getModbusAddressing() { return modbusAddressing; }
	@XmlElement
	@Override
	public boolean getSequentialMapping() { return sequentialMapping; }
	@XmlElement
	@Override
	public int getEndIndex() { return endIndex; }
	@XmlElement
	@Override
	public int getStartingIndex() { return startingIndex; }
	@XmlElement
	@Override
	public AdcDataOperand getStringTag() { return resolveOperand(stringTag); }
	@XmlElement
	@Override
	public int getStringLength() { return stringLength; }
	@XmlElement
	@Override
	public boolean getByteSwap() { return byteSwap; }
	
	/**
	 * CollectionMapAdapter converts the vector for XML; the Vector returned is the field itself,
	 * so changes made by the caller affect this instruction.
	 */
	@XmlElement @XmlJavaTypeAdapter(CollectionMapAdapter.class)
	@Override
	public Vector<AdcDataOperand> getModbusTagnames() { return modbusTagnames; }
	
	@XmlElement
	@Override
	public int getModbusAddress() { return modbusAddress; }
	@XmlElement
	@Override
	public Vector<Integer> getModbusAddresses() { return modbusAddresses; }
	
	@XmlElement
	@Override
	public int getPollingOpt() { return pollingOpt; }
	@XmlElement
	@Override
	public int getPollingRate() { return pollingRate; }
	@XmlElement
	@Override
	public int getPollingOffset() { return pollingOffset; }
	
	/**
	 * Expects two positional arguments: the single status operand, then the array of status
	 * operands. Fewer than two arguments throws ArrayIndexOutOfBoundsException, other types throw
	 * ClassCastException, and null elements are stored as null.
	 */
	@Override
	public void setArrayStatusOperands(Object... operands)
	{
		arrayStatusOperand = (AdcDataOperand)operands[0];
		arrayStatusOperands = (AdcDataOperand[])operands[1];
	}
	
	@Override
	public AdcDataOperand[] getArrayStatusOperands(AdcDataOperand arrayTag) {
		// The lambda reaches AdcFunctionBlock's implementation through super, which the interface
		// default cannot call on its own; the lambda runs only if the default invokes it.
		return BasicModbusInstruction.super.getArrayStatusOperands(
			() -> { return super.getArrayStatusOperands(arrayTag); }, arrayTag, 
			arrayStatusOperand, arrayStatusOperands);
	}
	
	/*
	 * Methods not a part of XML persistence
	 */
	@Override
	public void setEnable( boolean enable ) { this.enable = enable; }
	@Override
	public void setNumberOfTags( int numberOfTags ) { this.numberOfTags = numberOfTags; }
	@Override
	public void setPortName( String portName ) { this.portName = portName; }
	@Override
	public void setPortOpt( int portOpt ) { this.portOpt = portOpt; }
	@Override
	public void setSequentialOpt( int sequentialOpt ) { this.sequentialOpt = sequentialOpt; }
	@Override
	public void setSerialPortName( String serialPortName ) { this.serialPortName = serialPortName; }
	@Override
	public void setEthernetPortName( String ethernetPortName ) { this.ethernetPortName = ethernetPortName; }
	@Override
	public void setSlaveIpAddress( String slaveIpAddress ) { this.slaveIpAddress = slaveIpAddress; }
	@Override
	public void setSlaveNodeOption( boolean slaveNodeOption ) { this.slaveNodeOption = slaveNodeOption; }	
	@Override
	public void setSlaveEthernetNodeNum( int slaveEthernetNodeNum ) { this.slaveEthernetNodeNum = slaveEthernetNodeNum; }	
	@Override
	public void setSlaveSerialNodeNum( int slaveSerialNodeNum ) { this.slaveSerialNodeNum = slaveSerialNodeNum; }	
	@Override
	public void setModbusTcpPort( int modbusTcpPort ) { this.modbusTcpPort = modbusTcpPort; }
	@Override
	public void setModbusFunctionCode( int modbusFunctionCode ) { this.modbusFunctionCode = modbusFunctionCode; }
	@Override
	public void setStartTag( AdcDataOperand startTag ) { this.startTag = startTag; }
	@Override
	public void setTimeoutBit( AdcDataOperand timeoutBit ) { this.timeoutBit = timeoutBit; }
	@Override
	public void setBusyBit( AdcDataOperand busyBit ) { this.busyBit = busyBit; }
	@Override
	public void setCompleteBit( AdcDataOperand completeBit ) { this.completeBit = completeBit; }
	@Override
	public void setSuccessBit( AdcDataOperand successBit ) { this.successBit = successBit; }
	@Override
	public void setErrorBit( AdcDataOperand errorBit ) { this.errorBit = errorBit; }
	@Override
	public void setErrorString( AdcDataOperand errorString ) { this.errorString = errorString; }
	@Override
	public void setInstPermissive( boolean instPermissive ) { this.instPermissive = instPermissive; }
	@Override
	public void setQueueFullPercent( int queueFullPercent ) { this.queueFullPercent = queueFullPercent; }
	
	public void setQueueExceededBit(AdcDataOperand queueExceededBit) { this.queueExceededBit = queueExceededBit; }
	
	@Override
	public void setAutoPolling( boolean autoPolling ) { this.autoPolling = autoPolling; }
	@Override
	public void setSkipExecution(boolean skipExecution) { this.skipExecution = skipExecution; }
	@Override
	public void setMap32To16Bit(boolean map32To16Bit) { this.map32To16Bit = map32To16Bit; }
	@Override
	public void setWordSwap( boolean wordSwap ) { this.wordSwap = wordSwap; }
	@Override
	public void setModbusAddress( int modbusAddress ) { this.modbusAddress = modbusAddress; }
	@Override
	public void setModbusAddressing(int modbusAddressing) { this.modbusAddressing = modbusAddressing; }
	@Override
	public void setSequentialMapping( boolean sequentialMapping ) { this.sequentialMapping = sequentialMapping; }
	@Override
	public void setEndIndex( int endIndex ) { this.endIndex = endIndex; }
	@Override
	public void setStartingIndex( int startingIndex ) { this.startingIndex = startingIndex; }
	@Override
	public void setStringTag( AdcDataOperand stringTag ) { this.stringTag = stringTag; }
	@Override
	public void setStringLength( int stringLength ) { this.stringLength = stringLength; }
	@Override
	public void setByteSwap( boolean byteSwap ) { this.byteSwap = byteSwap; }
	@Override
	public void setModbusTagnames( Vector<AdcDataOperand> modbusTagnames ) { this.modbusTagnames = modbusTagnames; }
	@Override
	public void setModbusAddresses( Vector<Integer> modbusAddresses ) { this.modbusAddresses = modbusAddresses; }
	@Override
	public void setPollingOpt( int pollingOpt ) { this.pollingOpt = pollingOpt; }
	@Override
	public void setPollingRate( int pollingRate ) { this.pollingRate = pollingRate; }
	@Override
	public void setPollingOffset( int pollingOffset ) { this.pollingOffset = pollingOffset; }
		
	/**
	 * Builds an empty instance with the no-arg constructor and lets copy fill in its fields.
	 */
	@Override
	public Object clone() 
	{
		return copy(new AdcInst_MWX()); 
	}
	
	@Override
	public Object copy( Object newInstance )
	{
		// Only an AdcInst_MWX target receives the Modbus settings; any other object gets only the
		// superclass copy below.
		if(newInstance instanceof AdcInst_MWX) {
			AdcInst_MWX mw 			= (AdcInst_MWX)newInstance;
			// portName and queueExceededBit are private to this class, so the interface default
			// copy cannot reach them and they must be copied here.
			mw.portName = this.portName;
			// The clone is made only when the bit is set, so a null bit stays null instead of
			// throwing.
			mw.queueExceededBit = (this.queueExceededBit != null) ? (AdcDataOperand)this.queueExceededBit.clone() : null;
			// The interface default copy runs after the private fields and before the superclass
			// copy, and the caller gets the result of super.copy.
			BasicModbusInstruction.super.copy(newInstance);
		}
		return super.copy(newInstance);
	}
	
	/**
	 * Both the instruction name and the generated code are the fixed text "MWX".
	 */
	@Override
	public String getInstructionName() { return "MWX"; }
	
	@Override
	public String generateCode() { return "MWX"; }
	
	 /**
	  * Prefixes the superclass text with a newline and the class tag.
	  */
	 @Override
	 public String toString()
	 { return "\nAdcInst_MWX::" + super.toString(); }
	 
	 /**
	  * These three overrides select the BasicModbusInstruction defaults; getLabeledAttributes also
	  * passes this instance along with the options.
	  */
	 @Override
	public List<AdcDataOperand> getDataOperands()
	 { return BasicModbusInstruction.super.getDataOperands(); }
	 
	 @Override
	public AdcDataOperand[] getStatusOperands()
	 { return BasicModbusInstruction.super.getStatusOperands(); }
	 
	 @Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	 { return BasicModbusInstruction.super.getLabeledAttributes(this, options); }
}
