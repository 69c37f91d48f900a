/*
 * Holds the settings of a PRTXT instruction: a serial port name, busy, complete and string
 * operands, termination codes, byte swap and null conversion options, and a list of embedded text
 * options. The operand getters pass each stored field through resolveOperand, while
 * getDataOperands reads the raw fields. copy writes every setting into another instance and then
 * hands that instance to the superclass copy. getLabeledAttributes turns the settings into display
 * pairs, and it shows the termination and null codes only when the related options call for them.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_PRTXT extends AdcFunctionBlock implements SerialCommInstruction {
	private boolean enable = false;
	private int byteSwapOption = 0;		// byte swap option 0, 1, or 2 for No Swap, All Chars, No Nulls
	private int termCodeType = 0; 	// number of termination characters in use
	private int termCode1 = 0;		// first termination character
	private int termCode2 = 0;		// second termination character
	private int nullCode = 0x20;	// kept as an absolute character code - 0x20 is the Space character
	private boolean convertNullOption = false;	// option to convert nulls to the null code
	private String portName = null;
	private AdcDataOperand portBusyBit = null;
	private AdcDataOperand completeBit = null;
	private AdcDataOperand stringTag = null;
	/**
	 * Both constructors start this as an empty vector, but setEmbeddedOptions can store null, so
	 * every method that walks or changes the list checks for null first.
	 */
	private Vector<AdcEmbeddedTxtOption> embeddedOptions = null;

	private String text = null;

	public AdcInst_PRTXT() {
		this.embeddedOptions = new Vector<>();
	}

	
	public AdcInst_PRTXT(String name) {
		super(name);
		this.embeddedOptions = new Vector<>();
	}
	
	
	public static AdcInst_PRTXT DefaultInstance() {
		return new AdcInst_PRTXT("Print Text");
	}
	
	
	//
	// Accessor member functions
	//
	
	@XmlElement()
	public boolean getEnable() {
		return enable;
	}
	
	
	@XmlElement()
	public int getByteSwapOption() {
		return this.byteSwapOption;
	}

	
	@XmlElement()
	public boolean getConvertNullOption() {
		return this.convertNullOption;
	}

	
	/**
	 * Any swap value other than 1 or 2, such as 0 or an out-of-range 5, falls back to the no-swap
	 * text.
	 */
	public String getByteSwapOptionText() {
		String rtnVal = "No Byte Swap";
		int swapOption = getByteSwapOption();
		if (swapOption == 1) {
			rtnVal = "All Characters";
		}
		else
		if (swapOption == 2) {
			rtnVal = "All But NULL Characters";
		}
		return rtnVal;
	}
	
	
	@XmlElement()
	@Override
	public String getPortName() {
		return this.portName;
	}
	
	
	@XmlElement()
	public AdcDataOperand getPortBusyBit() {
		return resolveOperand(portBusyBit);
	}
	
	
	@XmlElement()
	public AdcDataOperand getCompleteBit() {
		return resolveOperand(completeBit);
	}
	
	
	@XmlElement()
	public AdcDataOperand getStringTag() {
		return this.resolveOperand(stringTag);
	}
	
	
	@XmlElement()
	public int getTermCodeType() {
		return this.termCodeType;
	}
	

	@XmlElement()
	public int getTermCode1() {
		return this.termCode1;
	}
	

	@XmlElement()
	public int getTermCode2() {
		return this.termCode2;
	}
	

	@XmlElement()
	public int getNullCode() {
		return this.nullCode;
	}
	

	public Vector<AdcEmbeddedTxtOption> getEmbeddedOptions() {
		return embeddedOptions;
	}
	
	
	@XmlElement()
	public String getText() {
		return text;
	}
	
	
	//
	// Mutator member functions
	//
	
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	
	
	public void setByteSwapOption(int swapCode) {
		this.byteSwapOption = swapCode;
	}

	
	public void setConvertNullOption(boolean convertOption) {
		this.convertNullOption = convertOption;
	}

	
	public void setTermCodeType(int termType) {
		this.termCodeType = termType;
	}
	

	public void setTermCode1(int termCode) {
		this.termCode1 = termCode;
	}
	

	public void setTermCode2(int termCode) {
		this.termCode2 = termCode;
	}
	

	public void setNullCode(int nullCode) {
		this.nullCode = nullCode;
	}
	

	@Override
	public void setPortName(String portName) {
		this.portName = portName;
	}
	

	public void setPortBusyBit(AdcDataOperand portBusyBit) {
		this.portBusyBit = portBusyBit;
	}
	

	public void setCompleteBit(AdcDataOperand completeBit) {
		this.completeBit = completeBit;
	}
	

	public void setStringTag(AdcDataOperand stringTag) {
		this.stringTag = stringTag;
	}

	
	public void setEmbeddedOptions(Vector<AdcEmbeddedTxtOption> embeddedOptions) {
		this.embeddedOptions = embeddedOptions;
	}

	
	public void setText(String text) {
		this.text = text;
	}
	
	
	/**
	 * Collects operands in a fixed order: the structure name, busy bit, complete bit and string
	 * tag, then one tag per embedded option. The first four are added even when null, and they
	 * come from the raw fields rather than from resolveOperand. Embedded options without a data
	 * tag are skipped, so an instance with two options, only one of them tagged, yields five
	 * entries.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		ArrayList<AdcDataOperand> tags = new ArrayList<>();
		tags.add(getStructureName());
		tags.add(portBusyBit);
		tags.add(completeBit);
		tags.add(stringTag);
		if (embeddedOptions != null) {
			for (AdcEmbeddedTxtOption option : embeddedOptions) {
				AdcDataOperand tag = option.getDataTagName();
				if (tag != null)
					tags.add(tag);
			}
		}
		return tags;
	}

	
	@Override
	public Object clone() {
		// The fresh instance from the no-argument constructor gets every setting through copy, so
		// clone and copy cannot drift apart.
		AdcInst_PRTXT cloned = new AdcInst_PRTXT();
		return copy(cloned);
	}

	
	/**
	 * Fills dest field by field only when it is an AdcInst_PRTXT; any other type gets only what
	 * the superclass copy handles. Operands are cloned one by one. Vector.clone makes a new list,
	 * but that list still shares the same embedded option objects with this instance.
	 */
	@Override
	public Object copy(Object dest) {
		if (dest instanceof AdcInst_PRTXT) {
			AdcInst_PRTXT prtxt = (AdcInst_PRTXT)dest;
			prtxt.byteSwapOption = this.byteSwapOption;
			prtxt.termCodeType = this.termCodeType;
			prtxt.termCode1 = this.termCode1;
			prtxt.termCode2 = this.termCode2;
			prtxt.nullCode = this.nullCode;
			prtxt.convertNullOption = this.convertNullOption;
			
			prtxt.completeBit = (AdcDataOperand)(this.completeBit != null ? this.completeBit.clone() : null);
			prtxt.stringTag = (AdcDataOperand)(this.stringTag != null ? this.stringTag.clone() : null);
			prtxt.embeddedOptions = (Vector<AdcEmbeddedTxtOption>)(this.embeddedOptions != null ? this.embeddedOptions.clone() : null);

			prtxt.enable = this.enable;
			prtxt.portBusyBit = (AdcDataOperand)(this.portBusyBit != null ? this.portBusyBit.clone() : null);
			// new String gives the copy its own string objects, and a null source stays null.
			prtxt.portName = this.portName != null ? new String(this.portName) : null;
			prtxt.text = this.text != null ? new String(this.text) : null;
		}
		return super.copy(dest);
	}
	
	
	/**
	 * Recreates the list on demand because setEmbeddedOptions may have left it null.
	 */
	public void addEmbeddedOption(AdcEmbeddedTxtOption option) {
		if (this.embeddedOptions == null) {
			this.embeddedOptions = new Vector<>();
		}
		this.embeddedOptions.add(option);
	}
	
	
	/**
	 * Vector.remove drops only the first element equal to option and reports whether one was
	 * found. With a null list this returns false and does not create a list.
	 */
	public boolean remoteEmbeddedOption(AdcEmbeddedTxtOption option) {
		boolean rtnVal = false;
		if (this.embeddedOptions != null) {
			rtnVal = this.embeddedOptions.remove(option);
		}
		return rtnVal;
	}	

	
	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// Exposes the resolved string operand as the single tunable entry, labelled String.
		List<String> fieldNames = Arrays.asList(new String[] { "String" });
		List<AdcDataOperand> operands = Arrays.asList(new AdcDataOperand[] { this.getStringTag() });
		return this.toConstOperandEntries(fieldNames, operands);
	}
	
	
	@Override
	public String getInstructionName() {
		return "PRTXT";
	}
	
		
	public String generateCode() {
		return "PRTXT";
	}
	
	
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nAdcInst_PRTXT:");
		sb.append(super.toString());
		return sb.toString();
	}

	
	/**
	 * Lists the resolved operands in the order string, busy, complete, which differs from the
	 * order getDataOperands uses.
	 */
	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] {
			this.getStringTag(),
			this.getPortBusyBit(),
			this.getCompleteBit()
		};
	}


	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions analogyOptions) {
		final LabeledAttributes labeledAttributes = super.getLabeledAttributes(analogyOptions);

		labeledAttributes.add("Serial Port", getPortName());
		labeledAttributes.add("In Progress", getPortBusyBit());
		labeledAttributes.add("Complete", getCompleteBit());
		labeledAttributes.add("String", getStringTag());
		labeledAttributes.add("Number Termination Characters", getTermCodeType());
		labeledAttributes.add("Byte Swap Option", getByteSwapOption());
		labeledAttributes.add("Convert Null Option", getConvertNullOption());

		// A count of 1 adds the first code and 2 adds both. A count of 0, or any other count, adds
		// none, so a termCodeType of 3 shows no codes even when termCode1 and termCode2 are set.
		switch (getTermCodeType()) {
			case 1:
				labeledAttributes.add("Termination Code 1", getTermCode1());
				break;
			case 2:
				labeledAttributes.add("Termination Code 1", getTermCode1());
				labeledAttributes.add("Termination Code 2", getTermCode2());
				break;
		}
		// The null code is listed only when null conversion is on, so with the default settings it
		// stays hidden even though it holds 0x20.
		if (getConvertNullOption()) {
			labeledAttributes.add("NULL Termination Code", getNullCode());
		}

		return labeledAttributes;
	}
}
