/*
 * Holds the settings of one PKW instruction block: an enable flag, a pack-type code and five data
 * operands, namely four byte positions and a destination. Every operand getter passes its stored
 * field through resolveOperand, so getStatusOperands, getTunableOperands and getLabeledAttributes
 * see what resolveOperand returns, while copy works on the raw fields. clone builds an empty
 * instance and hands it to copy, which clones each operand before super.copy fills in the
 * inherited state. generateCode emits the same fixed name that getInstructionName returns.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

//-----------------------------------------------------------------------------------------------
public class AdcInst_PKW extends AdcFunctionBlock {


	private boolean enable = false;
	
	/**
	 * Code read by getPackTypeDescription: 0, 1 and 2 have descriptions, and any other value, such
	 * as 3 or -1, reads as "<unknown>".
	 */
	private int packType = 0; // Bytes to DWords as default
	
	/**
	 * Operand fields stay null until set; copy keeps a null as null instead of cloning it.
	 */
	private AdcDataOperand bytePosition1 = null;	
	private AdcDataOperand bytePosition2 = null;	
	private AdcDataOperand bytePosition3 = null;	
	private AdcDataOperand bytePosition4 = null;	

	private AdcDataOperand destination = null;	
	
	
	//---------------------------------------------------------------
	public AdcInst_PKW() {
		super();
	}
		
	//---------------------------------------------------------------
	public AdcInst_PKW(String structureName) {
		super(structureName);
	}
	
	//---------------------------------------------------------------
	@XmlElement
	public boolean getEnable() {
		return enable;
	}
	
	//---------------------------------------------------------------
	@XmlElement
	public AdcDataOperand getBytePosition1() {
		return resolveOperand(bytePosition1);
	}
	
	//---------------------------------------------------------------
	@XmlElement
	public AdcDataOperand getBytePosition2() {
		return resolveOperand(bytePosition2);
	}
	
	//---------------------------------------------------------------
	@XmlElement
	public AdcDataOperand getBytePosition3() {
		return resolveOperand(bytePosition3);
	}
	
	//---------------------------------------------------------------
	@XmlElement
	public AdcDataOperand getBytePosition4() {
		return resolveOperand(bytePosition4);
	}
	
	//---------------------------------------------------------------
	@XmlElement
	public AdcDataOperand getDestination() {
		return resolveOperand(destination);
	}

	//---------------------------------------------------------------
	@XmlElement
	public int getPackType() {
		return packType;
	}
		
	//---------------------------------------------------------------
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	
	//---------------------------------------------------------------
	public void setBytePosition1(AdcDataOperand position) {
		this.bytePosition1 = position;
	}
	
	//---------------------------------------------------------------
	public void setBytePosition2(AdcDataOperand position) {
		this.bytePosition2 = position;
	}
	
	//---------------------------------------------------------------
	public void setBytePosition3(AdcDataOperand position) {
		this.bytePosition3 = position;
	}
	
	//---------------------------------------------------------------
	public void setBytePosition4(AdcDataOperand position) {
		this.bytePosition4 = position;
	}
	
	//---------------------------------------------------------------
	public void setDestination(AdcDataOperand destination) {
		this.destination = destination;
	}

	//---------------------------------------------------------------
	public void setPackType(int packType) {
		this.packType = packType;
	}

	//---------------------------------------------------------------
	public String getPackTypeDescription() {
		
		// Kept when the switch matches no case, so an unlisted code still yields a string, never
		// null.
		String description = "<unknown>";
		
		switch(getPackType()) {
		
			case 0:
				description = "Byte to DWord";
				break;
				
			case 1:
				description = "Byte to Word";
				break;
				
			case 2:
				description = "Word to DWord";
				break;
				
			
		}
		
		return(description);
		
	}
		
	//---------------------------------------------------------------
	public Object clone() {

		// copy fills its own fields only when the target is an AdcInst_PKW, so the fresh instance
		// must be of this class; the result is whatever super.copy returns.
		AdcInst_PKW instruction = new AdcInst_PKW();

		return(this.copy(instruction));
	}

	//---------------------------------------------------------------
	public AdcDataOperand[] getStatusOperands() {
		
		AdcDataOperand operands[] = null;
		LinkedList<AdcDataOperand> list = new LinkedList<AdcDataOperand>();
		
		if ( list != null ){
		
			// Fixed order of byte positions 1 to 4, then destination. Nothing is filtered, so the
			// array always has five slots and holds whatever each getter returns, null included.
			list.add(getBytePosition1());
			list.add(getBytePosition2());
			list.add(getBytePosition3());
			list.add(getBytePosition4());
			list.add(getDestination());

			operands = new AdcDataOperand[list.size()];
			int i = 0;
			for(AdcDataOperand operand : list) {
				operands[i++] = operand;
			}
		}
		
		return(operands);
	}
		
	//---------------------------------------------------------------
	public Object copy(Object obj) {
		
		// A target of another class skips these field copies and gets only the inherited state
		// from super.copy.
		if ( obj instanceof AdcInst_PKW ) {
			AdcInst_PKW instruction = (AdcInst_PKW)obj;
			
			instruction.enable = this.enable;
			instruction.packType = this.packType;
			
			// Each operand is cloned so the copy gets its own operand object rather than this
			// instance's; a null field stays null.
			instruction.bytePosition1 = (this.bytePosition1 != null) ? (AdcDataOperand)this.bytePosition1.clone() : null;
			instruction.bytePosition2 = (this.bytePosition2 != null) ? (AdcDataOperand)this.bytePosition2.clone() : null;
			instruction.bytePosition3 = (this.bytePosition3 != null) ? (AdcDataOperand)this.bytePosition3.clone() : null;
			instruction.bytePosition4 = (this.bytePosition4 != null) ? (AdcDataOperand)this.bytePosition4.clone() : null;
			
			instruction.destination = (this.destination != null) ? (AdcDataOperand)this.destination.clone() : null;
			
		}
		
		return(super.copy(obj));
	}
	
	

	//---------------------------------------------------------------
	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// Only the four byte positions are offered for tuning, and the destination is left out;
		// the label list and the operand list are written in the same order.
		return toConstOperandEntries(Arrays.asList("Position 1", "Position 2", "Position 3", "Position 4"),
				Arrays.asList(getBytePosition1(), getBytePosition2(), getBytePosition3(), getBytePosition4()));
	}

	//---------------------------------------------------------------
	public String getInstructionName() {
		return("PKW");
	}

	//---------------------------------------------------------------
	public String generateCode() {
		return("PKW");
	}
	
	//---------------------------------------------------------------
	public String toString() {
		StringBuffer buf = new StringBuffer();

		buf.append("\nAdcInst_PKW::");
		buf.append(super.toString());

		return(buf.toString());
	}

	//---------------------------------------------------------------
	public LabeledAttributes getLabeledAttributes(AnalogyOptions analogyOptions) {
		// Appends to the inherited attributes the pack type as its raw code, not the
		// getPackTypeDescription text, followed by the five operands.
		LabeledAttributes labeledAttributes = super.getLabeledAttributes(analogyOptions);

		labeledAttributes.add("Pack Type", getPackType());
		labeledAttributes.add("Position 1", getBytePosition1());
		labeledAttributes.add("Position 2", getBytePosition2());
		labeledAttributes.add("Position 3", getBytePosition3());
		labeledAttributes.add("Position 4", getBytePosition4());
		labeledAttributes.add("Destination", getDestination());

		return labeledAttributes;
	}

	//===============================================================
	
}
