/*
 * Holds the configuration of one PID loop: a loop name, an integer type code, unit codes for cycle
 * and reset time, and 13 data operands. The operands cover setpoint, process variable, output, the
 * maxima and minima of the process variable and output, the three gains, the cycle time, and upper
 * and lower limits. The public static tables list each unit code beside a display name. Operand
 * getters pass the stored field through resolveOperand, and getDataOperands collects their results
 * in a fixed positional order. clone and copy give the duplicate its own clone of every non-null
 * operand, while the name and int codes are copied by value.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.Copyable2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class AdcPID_Setup implements Copyable, Copyable2
{
	/**
	 * Null until set; copy shares the same String reference with the target.
	 */
	private 	String loopName = null;
	/**
	 * Type code stored and copied as a plain int; nothing in this class checks its range.
	 */
	private 	int pidType = 0;
	
	private		AdcDataOperand 		cycleTime = null;
	/**
	 * Default 2 is index 0 of cycleUnitValues, beside "Sec"; setCycleUnit stores any int without
	 * checking it against that table.
	 */
	private		int 				cycleUnit = 2;
	
	/**
	 * Operand fields start null. The public getters return resolveOperand applied to them, whereas
	 * copy and the setters work on the raw fields.
	 */
	private		AdcDataOperand 	setpoint = null;
	private		AdcDataOperand 	processVariable = null;
	private		AdcDataOperand 	output = null;
	private		AdcDataOperand 	pvMax = null;
	private		AdcDataOperand 	pvMin = null;
	private		AdcDataOperand 	outputMax = null;
	private		AdcDataOperand 	outputMin = null;
	private		AdcDataOperand 	upperLimit= null;
	private		AdcDataOperand 	lowerLimit = null;
	private		AdcDataOperand 	proportionalGain = null;
	private		AdcDataOperand 	integralGain= null;
	private		AdcDataOperand	derivativeGain = null;
	/**
	 * Default 2 is index 1 of resetUnitValues, also beside "Sec"; setResetUnit does no range check
	 * either.
	 */
	private		int				resetUnit = 2;
	
	/**
	 * cycleUnitValues and cycleUnitNames have equal length and matching order, so a code is named
	 * by its index: cycleUnit 3 is at index 1, beside "Min". Code 1 is absent here though it
	 * appears in resetUnitValues.
	 */
	public final static Integer[] cycleUnitValues = 
		new Integer[] {2, 3};
	public final static String[]  cycleUnitNames = new String[] {"Sec", "Min"};
	/**
	 * Three reset codes listed in matching order with resetUnitNames: 1 beside "mSec", 2 beside
	 * "Sec", 3 beside "Min".
	 */
	public final static Integer[] resetUnitValues = 
		new Integer[] {1, 2, 3};
	public final static String[]  resetUnitNames =  new String[] {"mSec", "Sec", "Min"};
	
	@XmlElement
	public String getLoopName(){return loopName;}
	@XmlElement
	public int getPidType(){return pidType;}
	
	@XmlElement
	public int getResetUnit(){return resetUnit;}
	@XmlElement
	public int getCycleUnit(){return cycleUnit;}
	
	//////////////////////////////////////////////////////////////////////////
	// Data Operand Components
	//////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////
	// Operand used to define the setpoint 		elem 0
	////////////////////////////////////////////////////
	@XmlElement
	public AdcDataOperand getSetpoint(){return resolveOperand(setpoint);}
	
	////////////////////////////////////////////////////
	// Operand used to store the process variable 	elem 1
	////////////////////////////////////////////////////
	@XmlElement
	public AdcDataOperand getProcessVariable(){return resolveOperand(processVariable);}
	
	////////////////////////////////////////////////////
	// Operand used to store the output variable    elem 2
	////////////////////////////////////////////////////
	@XmlElement
	public AdcDataOperand getOutput(){return resolveOperand(output);}
	
	////////////////////////////////////////////////////
	// Operand used to store the output maximum     elem 3
	////////////////////////////////////////////////////
	@XmlElement
	public AdcDataOperand getOutputMax(){return resolveOperand(outputMax);}
	
	////////////////////////////////////////////////////
	// Operand used to store the output min         elem 4
	////////////////////////////////////////////////////
	@XmlElement
	public AdcDataOperand getOutputMin(){return resolveOperand(outputMin);}
	
	////////////////////////////////////////////////////
	// Operand used to store the PV maximum         elem 5
	////////////////////////////////////////////////////
	@XmlElement
	public AdcDataOperand getPVMax(){return resolveOperand(pvMax);}
	
	////////////////////////////////////////////////////
	// Operand used to store the PV minimum         elem 6
	////////////////////////////////////////////////////
	@XmlElement
	public AdcDataOperand getPVMin(){return resolveOperand(pvMin);}
	
	////////////////////////////////////////////////////
	// Operand used to store the proportional gain 	elem 7
	////////////////////////////////////////////////////
	@XmlElement
	public AdcDataOperand getProportionalGain(){return resolveOperand(proportionalGain);}
	
	////////////////////////////////////////////////////
	// Operand used to store the integral gain 		elem 8
	////////////////////////////////////////////////////
	@XmlElement
	public AdcDataOperand getIntegralGain(){return resolveOperand(integralGain);}
	
	////////////////////////////////////////////////////
	// Operand used to store the derivative gain 	elem 9
	////////////////////////////////////////////////////
	@XmlElement
	public AdcDataOperand getDerivativeGain(){return resolveOperand(derivativeGain);}

	////////////////////////////////////////////////////
	// Operand used to specify the cycle time		elem 10
	////////////////////////////////////////////////////
	@XmlElement
	public AdcDataOperand getCycleTime(){return resolveOperand(cycleTime);}
	
	////////////////////////////////////////////////////
	// Operand used to specify the Output Upper limit      elem 11
	////////////////////////////////////////////////////
	@XmlElement
	public AdcDataOperand getUpperLimit(){return resolveOperand(upperLimit);}
	
	////////////////////////////////////////////////////
	// Operand used to specify the Output lower limit      elem 12
	////////////////////////////////////////////////////
	@XmlElement
	public AdcDataOperand getLowerLimit(){return resolveOperand(lowerLimit);}
	
	/**
	 * Setters store exactly what they are given, with no range checks on the ints and no cloning
	 * of operands, so the caller's operand object becomes shared with this setup.
	 */
	public void setLoopName(String s) {this.loopName = s;}
	public void setPidType(int i){pidType = i;}
	public void setResetUnit(int i){resetUnit = i;}
	public void setCycleUnit(int i){cycleUnit = i;}
	
	public void setSetpoint(AdcDataOperand o){setpoint = o;}
	public void setProcessVariable(AdcDataOperand o){processVariable = o;}
	public void setOutput(AdcDataOperand o){output = o;}
	public void setOutputMax(AdcDataOperand o){outputMax = o;}
	public void setOutputMin(AdcDataOperand o){outputMin = o;}
	public void setPVMax(AdcDataOperand o){pvMax = o;}
	public void setPVMin(AdcDataOperand o){pvMin = o;}
	public void setIntegralGain(AdcDataOperand o){integralGain = o;}
	public void setProportionalGain(AdcDataOperand o){proportionalGain = o;}
	public void setDerivativeGain(AdcDataOperand o){derivativeGain = o;}
	public void setCycleTime(AdcDataOperand o){cycleTime = o;}
	public void setUpperLimit(AdcDataOperand o){upperLimit = o;}
	public void setLowerLimit(AdcDataOperand o){lowerLimit = o;}
	
	
	
	/**
	 * Builds a new list of exactly 13 entries, one per operand getter, in the elem order given
	 * above: setpoint at index 0, process variable at 1, output at 2, and so on to lower limit at
	 * 12. Unset operands are not skipped, so callers indexing by position always find the same
	 * slots.
	 */
	public List<AdcDataOperand> getDataOperands() 
	{
		// Raw ArrayList, returned as List<AdcDataOperand> through an unchecked conversion.
		ArrayList operands = new ArrayList();
		operands.add(getSetpoint());
		operands.add(getProcessVariable());
		operands.add(getOutput());
		operands.add(getOutputMax());
		operands.add(getOutputMin());
		operands.add(getPVMax());
		operands.add(getPVMin());
		operands.add(getProportionalGain());
		operands.add(getIntegralGain());
		operands.add(getDerivativeGain());
		operands.add(getCycleTime());
		operands.add(getUpperLimit());
		operands.add(getLowerLimit());
		
		return operands;
	}
	
	/**
	 * Copies into a fresh instance, whose defaults are all overwritten by copy.
	 */
	public Object clone()
	{
		return copy(new AdcPID_Setup());
	}

	/**
	 * When o is an AdcPID_Setup, overwrites all 17 of its fields from this one. Otherwise,
	 * including for null, o comes back untouched. The return value is always the argument, never a
	 * new object.
	 */
	public Object copy(Object o)
	{
		if(o instanceof AdcPID_Setup)
		{
			AdcPID_Setup a = (AdcPID_Setup)o;
			
			a.loopName = this.loopName;
			
			a.resetUnit = this.resetUnit;
			a.cycleUnit = this.cycleUnit;
			
			// Each operand is cloned from its raw field, bypassing resolveOperand, and a null
			// field stays null in the target. The order of these assignments does not matter,
			// since each writes a different field.
			a.pvMin = (this.pvMin != null)? (AdcDataOperand) this.pvMin.clone() : null;
			a.pvMax = (this.pvMax != null)? (AdcDataOperand) this.pvMax.clone() : null;
			a.outputMin = (this.outputMin != null)? (AdcDataOperand) this.outputMin.clone() : null;
			a.outputMax = (this.outputMax != null)? (AdcDataOperand) this.outputMax.clone() : null;
			a.proportionalGain = (this.proportionalGain != null)? (AdcDataOperand) this.proportionalGain.clone() : null;
			a.output = (this.output != null)? (AdcDataOperand) this.output.clone() : null;
			
			a.pidType = this.pidType;
			
			a.processVariable = (this.processVariable != null)? (AdcDataOperand) this.processVariable.clone() : null;
			a.integralGain = (this.integralGain != null)? (AdcDataOperand) this.integralGain.clone() : null;
			a.derivativeGain = (this.derivativeGain != null)? (AdcDataOperand) this.derivativeGain.clone() : null;
			a.setpoint = (this.setpoint != null)? (AdcDataOperand) this.setpoint.clone() : null;
			
			a.cycleTime = (this.cycleTime != null)? (AdcDataOperand) this.cycleTime.clone() : null;
			a.upperLimit = (this.upperLimit != null)? (AdcDataOperand) this.upperLimit.clone() : null;
			a.lowerLimit = (this.lowerLimit != null)? (AdcDataOperand) this.lowerLimit.clone() : null;
		}
		return o;
	}

}
