/*
 * Models the RMPGEN ramp generator block: three control flags, a soft-start option, and operands
 * for output limits, ramp rate, soft-start time, current output and an overflow bit. Operand
 * getters pass each stored field through resolveOperand, and the status, tunable and
 * labeled-attribute views are all built from those getters rather than from the raw fields. clone
 * builds an instance with the no-argument constructor, which skips init, and relies on copy to
 * deep-copy every field before the base class copies its share.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_RMPGEN extends AdcFunctionBlock
{
	/**
	 * Control inputs set through setters; copy carries them over, but none of the status, tunable
	 * or labeled views includes them.
	 */
	private boolean countUp=false;
	private boolean countDown=false;
	private boolean reset=false;
	private AdcDataOperand minOutputValue=null;
	private AdcDataOperand maxOutputValue=null;
	private boolean rampOption=false;
	/**
	 * countRamp and maxRamp are stored, copied and resolved like the other operands, yet none of
	 * the status, tunable or labeled lists includes them.
	 */
	private AdcDataOperand countRamp=null;
	private AdcDataOperand countRampRate=null;
	private AdcDataOperand countRampSoftTime=null;
	private AdcDataOperand maxRamp=null;
	private AdcDataOperand currentValue=null;
	private AdcDataOperand overflowBit=null;

	public AdcInst_RMPGEN() {}
	
	/**
	 * Only this constructor calls init; the no-argument one leaves every operand null until
	 * setters or copy assign them.
	 */
	public AdcInst_RMPGEN(String name) 
	{ 
		super(name);
		
		init();
	}
	
	public static AdcInst_RMPGEN DefaultInstance()
	{
		return new AdcInst_RMPGEN("Ramp Generator");
	}

	/*************************************************************************************************
	 *  getters																						*
	 *************************************************************************************************/
	@XmlElement public boolean getCountUp() { return this.countUp; }
	@XmlElement public boolean getCountDown() { return this.countDown; }
	@XmlElement public boolean getReset() { return this.reset; }
	@XmlElement public AdcDataOperand getMinOutputValue() { return resolveOperand(this.minOutputValue); }
	@XmlElement public AdcDataOperand getMaxOutputValue() {return resolveOperand(this.maxOutputValue); }
	@XmlElement public boolean getRampOption() { return this.rampOption; }
	/**
	 * Display text for the ramp option: true gives "Soft Start", false gives "No Soft Start".
	 */
	public String getSoftStartOptionText() 
	{
		String str = "No Soft Start";
		
		if ( getRampOption() )
			str = "Soft Start";
		
		return str;
	}
	public AdcDataOperand getCountRamp() { return resolveOperand(this.countRamp); }
	@XmlElement public AdcDataOperand getCountRampRate() { return resolveOperand(this.countRampRate); }
	@XmlElement public AdcDataOperand getCountRampSoftTime() { return resolveOperand(this.countRampSoftTime); }
	public AdcDataOperand getMaxRamp() { return resolveOperand(this.maxRamp); }
	@XmlElement public AdcDataOperand getCurrentValue() { return resolveOperand(this.currentValue); }
	@XmlElement public AdcDataOperand getOverflowBit() { return resolveOperand(this.overflowBit); }
	
	/**
	 * Lists six operands in a fixed order, maximum output first and overflow bit last; each entry
	 * comes from its getter, so it is the resolved operand rather than the raw field.
	 */
	public AdcDataOperand[] getStatusOperands()
	{ return new AdcDataOperand[] {	getMaxOutputValue(), 
									getMinOutputValue(), 
									getCountRampRate(),
									getCountRampSoftTime(),
									getCurrentValue(),
									getOverflowBit() } ;	}
	
	/*************************************************************************************************
	 *  setters																						*
	 *************************************************************************************************/
	public void setCountUp(boolean flag)
	{ this.countUp = flag; }

	public void setCountDown(boolean flag)
	{ this.countDown = flag; }

	public void setReset(boolean flag)
	{ this.reset = flag; }

	public void setMinOutputValue(AdcDataOperand adcDataOperand)
	{ this.minOutputValue = adcDataOperand; }

	public void setMaxOutputValue(AdcDataOperand adcDataOperand)
	{ this.maxOutputValue = adcDataOperand; }

	public void setRampOption(boolean flag)
	{ this.rampOption = flag; }

	public void setCountRamp(AdcDataOperand adcDataOperand)
	{ this.countRamp = adcDataOperand; }

	public void setCountRampRate(AdcDataOperand adcDataOperand)
	{ this.countRampRate = adcDataOperand; }

	public void setCountRampSoftTime(AdcDataOperand adcDataOperand)
	{ this.countRampSoftTime = adcDataOperand; }

	public void setMaxRamp(AdcDataOperand adcDataOperand)
	{ this.maxRamp = adcDataOperand; }

	public void setCurrentValue(AdcDataOperand adcDataOperand)
	{ this.currentValue = adcDataOperand; }

	public void setOverflowBit(AdcDataOperand adcDataOperand)
	{ this.overflowBit = adcDataOperand; }
	
	/**
	 * Passes a fixed count of 3 to the base class rung placement setup.
	 */
	public void initNumRungs()
	{
		initRungPlacements(3);
	}
	
	@Override
	public Object clone()
	{
		return copy(new AdcInst_RMPGEN());
	}
	
	/**
	 * Each non-null operand is cloned so the copy shares no operand object with this block, a null
	 * stays null, and flags are assigned directly; then the base copy runs and its return value is
	 * the result. A target of another type gets only the base copy.
	 */
	public Object copy(Object obj)
	{
		if (obj instanceof AdcInst_RMPGEN)
		{
			AdcInst_RMPGEN toCopy = (AdcInst_RMPGEN)obj;
			
			toCopy.countDown = this.countDown;
			toCopy.countRamp = (AdcDataOperand)((countRamp != null) ? countRamp.clone() : null);
			toCopy.countRampRate = (AdcDataOperand)((countRampRate != null) ? countRampRate.clone() : null);
			toCopy.countRampSoftTime = (AdcDataOperand)((countRampSoftTime != null) ? countRampSoftTime.clone() : null);
			toCopy.countUp = this.countUp;
			toCopy.currentValue = (AdcDataOperand)((currentValue != null) ? currentValue.clone() : null);
			toCopy.maxOutputValue = (AdcDataOperand)((maxOutputValue != null) ? maxOutputValue.clone() : null);
			toCopy.maxRamp = (AdcDataOperand)((maxRamp != null) ? maxRamp.clone() : null);
			toCopy.minOutputValue = (AdcDataOperand)((minOutputValue != null) ? minOutputValue.clone() : null);
			toCopy.overflowBit = (AdcDataOperand)((overflowBit != null) ? overflowBit.clone() : null);
			toCopy.reset = this.reset;
			toCopy.rampOption = this.rampOption;
		}
		
		return super.copy(obj);
	}
	
	public String getInstructionName() { return "RMPGEN"; }

	public String generateCode() { return "RMPGEN"; }
	
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		
		buff.append("\nAdcRllInst_RMPGEN::");
		buff.append(super.toString());
		
		return buff.toString();
	}

    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() 
    {
        // Labels and values are parallel lists: the label at index i names the operand at index i,
        // so adding a tunable means inserting into both at the same position. The soft-start time
        // label carries its unit, unlike the labeled-attributes view, which splits it into a flag
        // and a time.
        List<String> lstLabels = Arrays.asList("Max Output", "Min Output", "Ramp Rate", "Soft Start Time (sec)");
        List<AdcDataOperand> lstValues = Arrays.asList(getMaxOutputValue(), getMinOutputValue(), getCountRampRate(), getCountRampSoftTime());
        
        return toConstOperandEntries(lstLabels, lstValues);   
    }

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
		final String LBL_MAX_OUTPUT="Max Output";
		final String LBL_MIN_OUTPUT="Min Output";
		final String LBL_RAMP_RATE="Ramp Rate";
		final String LBL_SOFT_START="Soft Start";
		final String LBL_TIME="Time (sec)";
		final String LBL_CURR_OUT="Current Output";
		final String LBL_OVERFLOW="Overflow Bit";

		// Starts from the base attributes and appends seven entries in display order; the
		// soft-start entry is the boolean option itself, and the time operand follows it under its
		// own label.
		LabeledAttributes la = super.getLabeledAttributes(options); 
		
		la.add(LBL_MAX_OUTPUT, getMaxOutputValue());
		la.add(LBL_MIN_OUTPUT, getMinOutputValue());
		la.add(LBL_RAMP_RATE, getCountRampRate());
		la.add(LBL_SOFT_START, getRampOption());
		la.add(LBL_TIME, getCountRampSoftTime());
		la.add(LBL_CURR_OUT ,getCurrentValue());
		la.add(LBL_OVERFLOW, getOverflowBit());
		
		return la;
	}

}
