/*
 * Models one protocol instruction: a device name, a message type, a message format, a byte order,
 * six single operands (busy, complete, array, string, bytes-to-send, bytes-received), and an
 * output table stored as three parallel vectors of offset, length and operand per row. The
 * @XmlElement getters are what gets persisted, with the vectors passed through
 * CollectionMapAdapter. An editor can read the table through getOutputData and write it back
 * through setOutputData. messageFormat decides which operands are reported by getStatusOperands
 * and getLabeledAttributes: 1 for the table, 0 for the array tag, 2 for the string tag.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcInst_CPE extends AdcFunctionBlock implements CustomNameInstruction.CustomProtocolNameInstruction {
	/**
	 * Caps the number of rows that getOutputData and getFilteredOutputValues build and that
	 * setOutputData copies; it is also the initial capacity of the three row vectors.
	 */
	public static int maxRows = 1460;
	public static int defaultRowLimit = 1460;
	
	private String deviceName = null;
	/**
	 * These three vectors are parallel: index i in each describes row i+1 of the output table, and
	 * the vectors may differ in length.
	 */
	private Vector<Integer> outputLengthValues = new Vector<Integer>(maxRows);
	private Vector<Integer> outputOffsetValues = new Vector<Integer>(maxRows);
	private Vector<AdcDataOperand> outputDataValues = new Vector<AdcDataOperand>(maxRows);
	/**
	 * 0 means receive; getMessageTypeText treats any other value as send.
	 */
	private int messageType = 0;
	/**
	 * 1 selects the output table, 0 the array tag and 2 the string tag; other values add no
	 * format-specific operands.
	 */
	private int messageFormat = 1;
	/**
	 * Sets how many rows setOutputData copies and how many rows getLabeledAttributes shows; it can
	 * be smaller than the stored vectors.
	 */
	private int numberRows = 10;
	private AdcDataOperand busyBit = null;
	private AdcDataOperand completeBit = null;;
	private AdcDataOperand stringTag = null;;
	private AdcDataOperand arrayTag = null;

	private AdcDataOperand bytesToSendTag = null;;
	private AdcDataOperand receivedBytesTag = null;
	
	private boolean byteSwapOption = false;

	/**
	 * 0 reads as big endian in getByteOrderText and any other value as little endian.
	 */
	private int byteOrder = 0;

	public AdcInst_CPE() {
	}

	public AdcInst_CPE(String name) {
		super(name);
	}
	public static AdcInst_CPE DefaultInstance() {
		return new AdcInst_CPE("Custom Protocol Ethernet");
	}
	
	public boolean getByteSwapOption() {
		return byteSwapOption;
	}
	
	@XmlElement
	public int getByteOrder() {
		return byteOrder;
	}

	// Persisted alias for the device name.
	@XmlElement
	public String getPortName() {
		return getDeviceName();
	}
	
	@Override
	public String getDeviceName() {
		return this.deviceName;
	}
	
	@XmlElement
	public int getMessageType() {
		return this.messageType;
	}
	@XmlElement
	public int getMessageFormat() {
		return  this.messageFormat;
	}
	@XmlElement
	public int getNumberRows() {
		return  this.numberRows;
	}

	@XmlElement
	@XmlJavaTypeAdapter(value=CollectionMapAdapter.class)
	public Vector<Integer> getOutputLengthValues() {
		return outputLengthValues;
	}
	@XmlElement
	@XmlJavaTypeAdapter(value=CollectionMapAdapter.class)
	public Vector<Integer> getOutputOffsetValues() {
		return outputOffsetValues;
	}
	@XmlElement
	@XmlJavaTypeAdapter(value=CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getOutputDataValues() {
		return outputDataValues;
	}

	/**
	 * Always returns exactly maxRows entries, with each stored operand passed through
	 * resolveOperand; rows beyond the stored vector are padded with null, so callers can index any
	 * row up to maxRows.
	 */
	public Vector<AdcDataOperand> getFilteredOutputValues(){
		Vector<AdcDataOperand> operandList = new Vector<AdcDataOperand>();
		for(int i = 0; i < AdcInst_CPE.maxRows; i++) {
			if(outputDataValues.size() > i) {
				operandList.add(resolveOperand(getOutputDataValues().get(i)));                  
			} else {         
				operandList.add(null);                                
			}        
		}  
		return operandList;
	}

	/**
	 * Each row is [1-based row number, offset, length, operand]. Offsets are recomputed from the
	 * lengths, starting at 1, and the stored offset values are ignored. For example, lengths 4 and
	 * 2 give offsets 1 and 5, and every padded row after them shows offset 7 with length 0.
	 */
	public Vector<Vector<Object>> getOutputData() {
		Vector<Vector<Object>> adcVec = new Vector<Vector<Object>>();
		try {
			// Offsets start at 1 and accumulate the preceding lengths
			int offset = 1;
			for(int i = 0; i < AdcInst_CPE.maxRows; i++) {
				Vector<Object> insideVec =  new Vector<Object>();                              
				insideVec.add(Integer.valueOf(i+1));
				// Only the size of the offset vector decides whether the offset advances, yet the
				// length is read from the length vector; if that vector is shorter, get throws and
				// the catch below ends the loop.
				if(outputOffsetValues.size() > i) {                              
					insideVec.add(offset);
					offset += getOutputLengthValues().get(i);                                        
				} else {                              
					insideVec.add(offset);                                                 
				}        
				if(outputLengthValues.size() > i) {                              
					insideVec.add( getOutputLengthValues().get(i));
				} else {                              
					insideVec.add(0);                                
				}                 
				if(outputDataValues.size() > i) {                              
					insideVec.add(resolveOperand(getOutputDataValues().get(i)));                  
				} else {                              
					insideVec.add(null);                                
				}                
				adcVec.add(insideVec);
			}	
		} catch(Exception ex) {
			System.out.println(ex.toString());
		}
		return adcVec;                                   
	}
	@XmlElement
	public AdcDataOperand getBusyBit() {
		// These getters return the resolved form of the stored operand, so persisted and reported
		// values pass through resolveOperand, while the setters store whatever they are given.
		return resolveOperand(this.busyBit);
	}
	@XmlElement
	public AdcDataOperand getCompleteBit() {
		 return resolveOperand(this.completeBit);
	}
	@XmlElement
	public AdcDataOperand getArrayTag() {
		return resolveOperand(this.arrayTag);
	}
	@XmlElement
	public AdcDataOperand getStringTag() {
		return resolveOperand(this.stringTag);
	}
	@XmlElement
	public AdcDataOperand getBytesToSendTag() {
		return resolveOperand(this.bytesToSendTag);
	}
	
	@XmlElement
	public AdcDataOperand getReceivedBytesTag() {
		return resolveOperand(this.receivedBytesTag);
	}
	
	// Setting the byte swap option also selects the byte order.
	public void setByteSwapOption(boolean byteSwapOption) {
		this.byteSwapOption = byteSwapOption;
		this.byteOrder = byteSwapOption ? 1 : 0;
	}
	
	/**
	 * This does not update byteSwapOption, so the two fields can disagree after this call.
	 */
	public void setByteOrder(int byteOrder) {
		this.byteOrder = byteOrder;
	}
	
	public void setPortName(String portName) {
		setDeviceName(portName);
	}
	@Override
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}
	public void setMessageFormat(int messageFormat) {
		this.messageFormat = messageFormat;
	}
	public void setNumberRows(int numberRows) {
		this.numberRows = numberRows;
	}
	public void setOutputLengthValues(Vector<Integer> outputLengthValues) {
		this.outputLengthValues = outputLengthValues;
	}
	public void setOutputOffsetValues(Vector<Integer> outputOffsetValues) {
		this.outputOffsetValues = outputOffsetValues;
	}
	public void setOutputDataValues(Vector<AdcDataOperand> outputDataValues) {
		this.outputDataValues = outputDataValues;
	}
	/**
	 * Reads columns 1 to 3 of each row and ignores the row number in column 0. Copies min(maxRows,
	 * numberRows) rows, so setNumberRows must run first, and newOutputData must hold at least that
	 * many rows or get throws. The vectors are replaced rather than cleared, so vectors handed out
	 * earlier by the getters no longer back this instance.
	 */
	public void setOutputData(Vector<Vector<?>> newOutputData) {
		 this.outputOffsetValues = new Vector<Integer>();
		 this.outputLengthValues = new Vector<Integer>();
		 this.outputDataValues = new Vector<AdcDataOperand>();
		 for(int i = 0; i < AdcInst_CPE.maxRows && i < numberRows; i++) {
			 Vector<?> newOutputDataRow = (Vector<?>) newOutputData.get(i);
			 this.outputOffsetValues.add(i, (Integer) newOutputDataRow.get(1) );
			 this.outputLengthValues.add(i, (Integer) newOutputDataRow.get(2));
			 this.outputDataValues.add(i, (AdcDataOperand) newOutputDataRow.get(3));
		 }
	}
	public void setBusyBit(AdcDataOperand binaryBit) {
		this.busyBit = binaryBit;
	}
	public void setCompleteBit(AdcDataOperand binaryBit) {
		this.completeBit = binaryBit;
	}
	public void setArrayTag(AdcDataOperand arrayTag) {
		this.arrayTag = arrayTag;
	}
	public void setStringTag(AdcDataOperand stringTag) {
		this.stringTag = stringTag;
	}
	public void setBytesToSendTag(AdcDataOperand bytesToSend) {
		this.bytesToSendTag = bytesToSend;
	}
	public void setReceivedBytesTag(AdcDataOperand receivedBytes) {
		this.receivedBytesTag = receivedBytes;
	}

	
	public String getMessageTypeText() {
		return (this.getMessageType() == 0 ? "Receive Incoming Messages" : "Send Outgoing Messages"); 
	}
	
	public String getByteOrderText() {
		// Format 2 yields a single space, since the string format has no byte order.
		return (this.getMessageFormat() == 2 ? " " : (this.getByteOrder() == 0 ? "Big Endian" : "Little Endian"));
	}
	
	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> dataOperands = new ArrayList<AdcDataOperand>();
		
		dataOperands.add(getStructureName());
		dataOperands.add(getBusyBit());
		dataOperands.add(getCompleteBit());
		dataOperands.add(getArrayTag());
		dataOperands.add(getStringTag());
		dataOperands.add(getBytesToSendTag());
		dataOperands.add(getReceivedBytesTag());

		if (outputDataValues != null) {
			for (AdcDataOperand operand : outputDataValues) {
				if (operand != null) {
					dataOperands.add(operand);
				}
			}
		}
		
		return dataOperands;
	}	
	
	@Override
	public Object clone() {
		// Builds a blank instance and fills it through copy, which also runs the parent's copy.
		return copy(new AdcInst_CPE());
	}
	
	@Override
	public Object copy(Object obj) {
		// Fields are copied only when obj is an AdcInst_CPE; super.copy runs in either case.
		// Vector.clone is shallow, so the copy shares the table's operand objects, while the six
		// single operands are cloned one by one.
		if (obj instanceof AdcInst_CPE) {
			AdcInst_CPE inst = (AdcInst_CPE)obj;
			inst.deviceName = this.deviceName;
			inst.messageType = this.messageType;
			inst.messageFormat = this.messageFormat;
			inst.numberRows = this.numberRows;
			inst.byteSwapOption = this.byteSwapOption;
			inst.byteOrder = this.byteOrder;
			inst.outputOffsetValues = this.outputOffsetValues == null ? null : (Vector<Integer>)this.outputOffsetValues.clone();
			inst.outputLengthValues = this.outputLengthValues == null ? null : (Vector<Integer>)this.outputLengthValues.clone();
			inst.outputDataValues = this.outputDataValues == null ? null : (Vector<AdcDataOperand>)this.outputDataValues.clone();
			inst.busyBit = this.busyBit == null ? null : (AdcDataOperand)this.busyBit.clone();
			inst.completeBit = this.completeBit == null ? null : (AdcDataOperand)this.completeBit.clone();
			inst.arrayTag = this.arrayTag == null ? null : (AdcDataOperand)this.arrayTag.clone();
			inst.stringTag = this.stringTag == null ? null : (AdcDataOperand)this.stringTag.clone();
			inst.bytesToSendTag = this.bytesToSendTag == null ? null : (AdcDataOperand)this.bytesToSendTag.clone();
			inst.receivedBytesTag = this.receivedBytesTag == null ? null : (AdcDataOperand)this.receivedBytesTag.clone();
		}
		return super.copy(obj);
	}	
	
	@Override
	public String getInstructionName() {
		return "CPE";
	}

	public String generateCode() {
		return "CPE";
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("\nAdcInst_CPE::");
		buff.append(super.toString());
		return buff.toString();
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		AdcDataOperand[] instructionStatus = null;
	
		LinkedList<AdcDataOperand> statusList = new LinkedList<AdcDataOperand>();	
		if(statusList != null) { 
			statusList.add(this.getBusyBit());
			statusList.add(this.getCompleteBit());
			statusList.add(this.getBytesToSendTag());
			statusList.add(this.getReceivedBytesTag());
			if(this.messageFormat == 1) {
				AdcDataOperand dop = null;
				Vector<AdcDataOperand> aVec = this.getOutputDataValues();
				int size = aVec.size();
				// Only the first 16 table rows are scanned for status, even when more rows are
				// stored.
				for(int i = 0; i < size && i < 16; i++) {
					dop = aVec.get(i);
					// If the data operand is null go to the next entry in the table
					if(dop == null || dop.getTag() == null)
						continue;
					// if the tag for a cell is deleted move to the next cell
					if(dop.getTag().isDeleted())
						continue;
					statusList.add(dop);
				}
			}
			else if(this.messageFormat == 0) {
				// Format 0 adds whatever getArrayStatusOperands derives from the resolved array
				// tag.
				AdcDataOperand[] faops = getArrayStatusOperands(this.getArrayTag());
				statusList.addAll(Arrays.asList(faops));
			} else if(this.messageFormat == 2) {
				statusList.add(this.getStringTag());
			}
			// Copies the list into an array, keeping insertion order.
			int size = statusList.size(); 
			instructionStatus = new AdcDataOperand[size];
			int i = 0;
			for(Iterator<AdcDataOperand> iterator = statusList.iterator(); iterator.hasNext();) {
				instructionStatus[i++] = iterator.next();
			}
		}
		return instructionStatus;

	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes la = super.getLabeledAttributes(options);
		
		if(this.messageFormat == 1) {  // message format -- 1 == Output Data (0 == Output Array, 2 == Output String)
			// Shows only the first numberRows rows of the table. With numberRows 10 this is rows 1
			// to 10; if numberRows exceeds the rows getOutputData returned, v.get throws.
			Vector<Vector<Object>> v = this.getOutputData();
			int row = this.getNumberRows();
			Vector<Vector<Object>> data = new Vector<Vector<Object>>();
			for(int i = 0; i < row; i++) {
				data.add(v.get(i));
			}
			la.add(this.createRowAttributes("Output Data Row", data, options));
		}
		else if(this.messageFormat == 0) {
			la.add("Array Name", this.getArrayTag());
		} else if(this.messageFormat == 2) {
			la.add("String Name", this.getStringTag());
		}

		// Message type, format and byte order are added as raw numbers, not as their text forms.
		la.add("Message Type", this.getMessageType());
		la.add("Message Format", this.getMessageFormat());
		la.add("Byte Order", this.getByteOrder());
		la.add("In Progress", this.getBusyBit());
		la.add("Complete", this.getCompleteBit());
		la.add("Bytes Received", this.getReceivedBytesTag());
		la.add("Bytes To Send", this.getBytesToSendTag());
		return la;		
	}

}
