/*
 * Models an LCD display instruction as a function block with an enable flag, a destination
 * selector, an optional display name and four operand lines. Each line getter passes the stored
 * field through the inherited resolveOperand before returning it, and the annotated getters are
 * what XML binding reads. clone builds an empty instance and hands it to copy, which fills this
 * class's fields and then defers to the parent copy for inherited state. The four lines appear in
 * the same 1-to-4 order in the tuning, status and labeled-attribute views.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_LCD extends AdcFunctionBlock implements UserInterfaceDisplayInstruction {

	private boolean enable;
	/**
	 * Destination selector: 1 means a named display, and every other value is shown as all
	 * displays.
	 */
	private int destLcdType;
	/**
	 * Only shown in getLabeledAttributes when destLcdType is 1, though it is stored and copied for
	 * every type.
	 */
	private String lcdName; 
	private AdcDataOperand line1;
	private AdcDataOperand line2;
	private AdcDataOperand line3;
	private AdcDataOperand line4;
	
	public AdcInst_LCD() {
		super();
		this.enable = false;
		this.destLcdType = 0;
		this.lcdName = null;
		this.line1 = null;
		this.line2 = null;
		this.line3 = null;
		this.line4 = null;
	}
	
	public AdcInst_LCD(String comment) {
		super(comment);
		this.enable = false;
		this.destLcdType = 0;
		this.lcdName = null;
		this.line1 = null;
		this.line2 = null;
		this.line3 = null;
		this.line4 = null;
	}

	/**
	 * Palette factory; the string goes to the comment constructor.
	 */
	public static AdcInst_LCD DefaultInstance() {
		return new AdcInst_LCD("LCD");
	}

	@XmlElement
	public boolean getEnable() {
		return this.enable;
	}

	@XmlElement
	public int getDestLcdType() {
		return this.destLcdType;
	}
		
	/**
	 * Maps destLcdType to its label: 1 gives "Display Name", and 0, 2, -1 or any other value gives
	 * "All Displays".
	 */
	public String getDestLcdTypeText() {
		String text = "All Displays";
		int type = this.getDestLcdType();
		if(type == 1)
			text = "Display Name";
		return text; 
	}
	
	@Override
	@XmlElement
	public String getLcdName() {
		return lcdName;
	}

	@XmlElement
	public AdcDataOperand getLine1() {
		return resolveOperand(this.line1);
	}
	
	@XmlElement
	public AdcDataOperand getLine2() {
		return resolveOperand(this.line2);
	}
	
	@XmlElement
	public AdcDataOperand getLine3() {
		return resolveOperand(this.line3);
	}

	@XmlElement
	public AdcDataOperand getLine4() {
		return resolveOperand(this.line4);
	}
	
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	
	public void setDestLcdType(int destLcdType) {
		this.destLcdType = destLcdType;
	}
	
	@Override
	public void setLcdName(String lcdName) {
		this.lcdName = lcdName;
	}

	public void setLine1(AdcDataOperand line1) {
		this.line1 = line1;
	}
	
	public void setLine2(AdcDataOperand line2) {
		this.line2 = line2;
	}

	public void setLine3(AdcDataOperand line3) {
		this.line3 = line3;
	}
	
	public void setLine4(AdcDataOperand line4) {
		this.line4 = line4;
	}

	@Override
	public Object clone() {
		return this.copy(new AdcInst_LCD());
	}	
	
	/**
	 * Fills the target's fields only when it is an AdcInst_LCD, and any other object goes straight
	 * to the parent copy. The name is copied into a new String and each non-null line through its
	 * clone(), so null lines stay null.
	 */
	@Override
	public Object copy(Object clone) {
		if(clone instanceof AdcInst_LCD) {
			AdcInst_LCD copy = (AdcInst_LCD)clone;
			
			copy.destLcdType = this.destLcdType;
			copy.enable = this.enable;
			copy.lcdName = (this.lcdName != null ? new String(this.lcdName) : null);
			copy.line1 = (AdcDataOperand) (this.line1 != null ? line1.clone() : null); 
			copy.line2 = (AdcDataOperand) (this.line2 != null ? line2.clone() : null); 
			copy.line3 = (AdcDataOperand) (this.line3 != null ? line3.clone() : null); 
			copy.line4 = (AdcDataOperand) (this.line4 != null ? line4.clone() : null);
			
		}
		
		// The parent copy runs last and supplies the return value, so inherited state is copied
		// for every target type.
		return super.copy(clone);
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// Names and operands are matched by position, so both lists must keep the same length and
		// order.
		List<String> names = Arrays.asList(new String[] {"Line 1", "Line 2", "Line 3", "Line 4"});
		List<AdcDataOperand> oprnds = Arrays.asList(new AdcDataOperand[] {this.getLine1(), this.getLine2(), this.getLine3(), this.getLine4()});
		return toConstOperandEntries(names, oprnds); 
	}
	
	@Override
	public String getInstructionName() {
		return "LCD";
	}

	public String generateCode() {
		return "LCD";
	}
	
	@Override
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("\nAdcInst_LCD:");
		str.append(super.toString());
		return str.toString();
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] {this.getLine1(), this.getLine2(), this.getLine3(), this.getLine4()};
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes lblAttr = super.getLabeledAttributes(options);
		
		lblAttr.add("Type", this.getDestLcdTypeText());
		// The name row appears only for type 1, which matches getDestLcdTypeText. For all other
		// types the display name is left out even when it is set.
		if(destLcdType == 1)
			lblAttr.add("Display Name", this.getLcdName());
		lblAttr.add("Line 1", this.getLine1());
		lblAttr.add("Line 2", this.getLine2());
		lblAttr.add("Line 3", this.getLine3());
		lblAttr.add("Line 4", this.getLine4());
		
		return lblAttr;
	}


}
