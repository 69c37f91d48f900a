/*
 * Models a first-bit detection function block that holds eight bit operands in allBits, plus
 * reset, first-detected and first-number operands, and exposes them to XML binding, status
 * monitoring and labeled display. init() appends eight empty slots, and update() moves entries
 * from the bits list into allBits when allBits was loaded empty, then sets bits to null. The
 * numbered getBitN and setBitN accessors index straight into allBits, so those eight slots must
 * exist before they are called. copy() clones each operand this class holds, so the copy shares
 * none of these operand objects with the source.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.Vector;
import java.util.stream.IntStream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcInst_FIRSTB extends AdcFunctionBlock {
	private boolean enable = false;
	private int firstBitType = 1;	// 1-On / 0-Off
	// Maximum number of bits managed by this instruction is 8.
	private Vector<AdcDataOperand> allBits = new Vector<AdcDataOperand>();
	/**
	 * Reset is serialized and copied, but it is left out of getStatusOperands and
	 * getLabeledAttributes.
	 */
	private AdcDataOperand reset = null;
	
	/**
	 * Both outputs are reported as status operands after the eight bits and are shown in the
	 * labeled attributes.
	 */
	private AdcDataOperand firstDetected = null;
	private AdcDataOperand firstNumber = null;
	
	/**
	 * Read only by update(). init() and update() set it to null, and copy() leaves the copy's list
	 * null.
	 */
	private Vector<AdcDataOperand> bits = new Vector<AdcDataOperand>();

	public AdcInst_FIRSTB() {}
	public AdcInst_FIRSTB(String comment) { super(comment); }
	
	public static AdcInst_FIRSTB DefaultInstance(){
		return new AdcInst_FIRSTB("First Bit On/Off");
	}
	
	/*
	 * XmlElement Getters 
	 */
	@XmlElement
	public boolean getEnable() { return enable; }
	public int getFirstBitType() { return firstBitType; }
	/**
	 * Any value other than 1 reads as "Off", so 0 and also 2 both give "Off".
	 */
	public String getFirstBitTypeText(){
	    String text = "Off";
	    if(getFirstBitType() == 1){
	        text = "On";
	    }
	    return text;
	}
	/**
	 * firstBitType has no XmlElement of its own and travels in XML as this boolean. Here 1 maps to
	 * true and any other value to false, and setFirstBit maps the boolean back to 1 or 0.
	 */
	@XmlElement
	public boolean getFirstBit(){
		return (firstBitType == 1);
	}
	/**
	 * Each getBitN reads a fixed slot, so allBits must already hold at least eight entries, or
	 * Vector.get throws ArrayIndexOutOfBoundsException. The slot's operand goes through
	 * resolveOperand before it is returned.
	 */
	public AdcDataOperand getBit1() { return resolveOperand(this.allBits.get(0)); }
	public AdcDataOperand getBit2() { return resolveOperand(this.allBits.get(1)); }
	public AdcDataOperand getBit3() { return resolveOperand(this.allBits.get(2)); }
	public AdcDataOperand getBit4() { return resolveOperand(this.allBits.get(3)); }
	public AdcDataOperand getBit5() { return resolveOperand(this.allBits.get(4)); }
	public AdcDataOperand getBit6() { return resolveOperand(this.allBits.get(5)); }
	public AdcDataOperand getBit7() { return resolveOperand(this.allBits.get(6)); }
	public AdcDataOperand getBit8() { return resolveOperand(this.allBits.get(7)); }
	
	@Deprecated
	@XmlElement
	public Vector<AdcDataOperand> getBits() { return this.bits; }
	
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getAllBits(){ return this.allBits; }
	
	@XmlElement
	public AdcDataOperand getReset() { return resolveOperand(reset); }
	@XmlElement
	public AdcDataOperand getFirstDetected() { return resolveOperand(firstDetected); }
	@XmlElement
	public AdcDataOperand getFirstNumber() { return resolveOperand(firstNumber); }
    
	/*
	 * Setters
	 */
    public void setEnable(boolean enable) { this.enable = enable; }
    public void setFirstBitType(int firstBitType){ this.firstBitType = firstBitType; }
    public void setFirstBit(boolean firstBit){ this.firstBitType = firstBit ? 1 : 0; }
    /**
     * setBitN replaces an existing slot with Vector.set, which also needs the slot to exist. It
     * never grows the list.
     */
    public void setBit1(AdcDataOperand bit) { this.allBits.set(0, bit);  }
    public void setBit2(AdcDataOperand bit) { this.allBits.set(1, bit); }
    public void setBit3(AdcDataOperand bit) { this.allBits.set(2, bit); }
    public void setBit4(AdcDataOperand bit) { this.allBits.set(3, bit); }
    public void setBit5(AdcDataOperand bit) { this.allBits.set(4, bit); }
    public void setBit6(AdcDataOperand bit) { this.allBits.set(5, bit); }
    public void setBit7(AdcDataOperand bit) { this.allBits.set(6, bit); }
    public void setBit8(AdcDataOperand bit) { this.allBits.set(7, bit); }

    // Not used anymore
    @Deprecated
    public void setBits(Vector<AdcDataOperand> bits) {}
    /**
     * Replaces the list object itself, so the getBitN accessors then index into the given vector,
     * which needs eight entries.
     */
    public void setAllBits(Vector<AdcDataOperand> bits) { this.allBits = bits; }
    public void setReset(AdcDataOperand reset) { this.reset = reset; }
    public void setFirstDetected(AdcDataOperand firstDetected) { this.firstDetected = firstDetected; }
    public void setFirstNumber(AdcDataOperand firstNumber) { this.firstNumber = firstNumber; }
    
    /* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone(){
		return copy(new AdcInst_FIRSTB());
	}
	
	@Override
	public Object copy(Object oref){
		if (oref instanceof AdcInst_FIRSTB){
			AdcInst_FIRSTB obj = (AdcInst_FIRSTB) oref;
			// A fresh vector is built and each operand is cloned, with null slots kept as null, so
			// the copy's slot count matches the source's.
			obj.allBits = new Vector<AdcDataOperand>();
			for(AdcDataOperand operand : this.allBits){
				obj.allBits.add(operand != null ? (AdcDataOperand) operand.clone() : null);
			}
			obj.enable = this.enable;
			obj.firstBitType = this.firstBitType;
			obj.firstDetected = this.firstDetected != null ? (AdcDataOperand) this.firstDetected.clone() : null;
			obj.firstNumber = this.firstNumber != null ? (AdcDataOperand) this.firstNumber.clone() : null;
			obj.reset = this.reset != null ? (AdcDataOperand) this.reset.clone() : null;
			// The bits list is not carried over, and the copy holds its bits only in allBits.
			obj.bits = null;
		}
		// The subclass fields are filled in first, and whatever super.copy returns is passed back
		// as the result.
		return super.copy(oref);
	}
	
	@Override
	public String getInstructionName() {
		return "FIRSTB";
	}
	
	public String generateCode(){
		return "FIRSTB";
	}
	
	@Override
	public String toString(){	
	    StringBuffer buff = new StringBuffer();
	    buff.append("\nAdcInst_FIRSTB::");
	    buff.append(super.toString());
	    return buff.toString();
    }

	@Override
	public AdcDataOperand[] getStatusOperands() {
		// Ten entries in a fixed order: bits 1 to 8 at indexes 0 to 7, firstDetected at 8 and
		// firstNumber at 9. Null operands keep their positions.
		return new AdcDataOperand[]{
				getBit1(),getBit2(),getBit3(),getBit4(),
				getBit5(),getBit6(),getBit7(),getBit8(),
				getFirstDetected(), getFirstNumber()
		};
	}
	
	@Override
	public void init(){
		super.init();
		// bits is cleared before the slots are added, so a later update() finds it null and does
		// nothing.
		this.bits = null;
		// Appends eight null slots to whatever allBits already holds, so the getBitN accessors can
		// reach indexes 0 to 7.
		for(int i=0;i<8;i++) this.allBits.add(null);
	}
	
	@Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options){
      LabeledAttributes attributes = super.getLabeledAttributes(options);
      // All eight slots are passed under the "Bit" label, empty ones included.
      attributes.add(createAttributes("Bit", this.getAllBits(), options));
      attributes.add("First Bit", this.getFirstBitTypeText());  
      attributes.add("First Bit Detected", this.getFirstDetected());
      attributes.add("First Bit Number", this.getFirstNumber());
      return attributes;
    }
    
    /*
	 * Migrates the previous data model (bits) of this object
	 * to the new one (allBits).
	 */
    @Override
    public void update(){
    	// Runs only when legacy bits were loaded, that is when allBits came in empty. It appends
    	// exactly eight entries, truncating or padding with null. For example, three legacy bits
    	// become three operands followed by five nulls.
    	if(this.bits != null){
    		int bitSize = this.bits.size();
    		// If allBits already has entries, the range is empty and nothing is appended, so the
    		// entries in bits are dropped.
    		IntStream.range(0, this.allBits.isEmpty() ? 8 : 0)
    		.forEach(i-> {
    			this.allBits.add(i < bitSize ? this.bits.get(i) : null);
    		});
    		// Clearing bits here turns a second update() call into a no-op.
    		this.bits = null;
    	}
    }
}
