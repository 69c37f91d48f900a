/*
 * Models the ROLL block, holding an enable flag and four operands: caliper, core outside diameter,
 * current roll diameter and an output. Getters return each operand through resolveOperand, and the
 * status and tunable views are assembled from those getters. clone passes a fresh empty instance
 * to copy, which deep-copies the operands before the base class copies its own state.
 */
package com.renlalio.common.model.instruction;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class AdcInst_ROLL extends AdcFunctionBlock
{
	private boolean enable = false;        /** enable flag **/
	private AdcDataOperand caliper = null;   
	private AdcDataOperand coreOD = null;
	private AdcDataOperand currentRollDiameter = null;
	private AdcDataOperand output = null;

	/**
	 * The no-argument constructor leaves every operand null; clone uses it and then fills the
	 * fields in copy.
	 */
	public AdcInst_ROLL() {}
	
	public AdcInst_ROLL(String name)
	{
		super(name);
	}
	
	public static AdcInst_ROLL DefaultInstance()
	{
		return new AdcInst_ROLL("Roll Length");
	}
	
	/*************************************************************************************************
	 *  getters																						*
	 *************************************************************************************************/
	/** AdcInst_ROLL enable flag **/
	public boolean getEnable()
	{ return this.enable; }
	
	/** AdcInst_ROLL core outside diameter **/
	public AdcDataOperand getCoreOD()
	{ return resolveOperand(this.coreOD); }
	
	/**AdcInst_ROLL caliper value**/
	public AdcDataOperand getCaliper() 
	{ return resolveOperand(this.caliper); }
	
	/**AdcInst_ROLL current roll diameter**/
	public AdcDataOperand getCurrentRollDiameter()
	{ return resolveOperand(this.currentRollDiameter); }
	
	/**AdcInst_ROLL Output**/
	public AdcDataOperand getOutput() 
	{ return resolveOperand(this.output); }
	
	/**
	 * Unlike the tunable list, this one includes the output operand, giving four entries.
	 */
	public AdcDataOperand[] getStatusOperands()
	{ return new AdcDataOperand[] { getCurrentRollDiameter(),
									 getCaliper(),
									 getCoreOD(),
									 getOutput() };
	}

	/*************************************************************************************************
	 *  setters																						*
	 *************************************************************************************************/
	/** sets enable flag for AdcInst_ROLL. **/
	public void setEnable(boolean flag)
	{ this.enable = flag; }
	
	public void setCoreOD(AdcDataOperand operand)
	{ this.coreOD = operand; }
	
	public void setCaliper(AdcDataOperand operand)
	{ this.caliper = operand; }
	
	public void setCurrentRollDiameter(AdcDataOperand operand)
	{ this.currentRollDiameter = operand; }

	public void setOutput(AdcDataOperand operand)
	{ this.output = operand; }
	
	public Object clone()
	{
		return copy(new AdcInst_ROLL());
	}
	
	/**
	 * Operands are cloned when non-null so the copy shares none with this block, and a null stays
	 * null; the base copy runs for any target type and supplies the return value.
	 */
	public Object copy(Object obj)
	{
		if (obj instanceof AdcInst_ROLL)
		{
			AdcInst_ROLL toCopy = (AdcInst_ROLL)obj;
			
			toCopy.caliper = (AdcDataOperand)((caliper != null) ? caliper.clone() : null);
			toCopy.coreOD = (AdcDataOperand)((coreOD != null) ? coreOD.clone() : null);
			toCopy.currentRollDiameter = (AdcDataOperand)((currentRollDiameter != null) ? currentRollDiameter.clone() : null);
			toCopy.enable = this.enable;
			toCopy.output = (AdcDataOperand)((output != null) ? output.clone() : null);
		}
		
		return super.copy(obj);
	}

    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() 
    {
        // Parallel lists matched by index; the caliper appears to the user as "Material
        // Thickness", and the output operand is not offered here.
        List<String> lstLabels = Arrays.asList("Current Roll Diameter", "Material Thickness", "Core Outside Diameter");
        List<AdcDataOperand> lstValues = Arrays.asList(getCurrentRollDiameter(), getCaliper(), getCoreOD());
        
        return toConstOperandEntries(lstLabels, lstValues);
    }
	
	public String getInstructionName() { return "ROLL"; }

	/**
	 * Generated code is only the mnemonic, with no operand text.
	 */
	public String generateCode() { return "ROLL"; }

	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		
		buff.append("\nAdcInst_ROLL::");
		buff.append(super.toString());
		
		return buff.toString();
	}

}
