/*
 * Holds the alarm settings of a PID instruction: low, low-low, high and high-high limits, two
 * deviation levels, a deviation value, rate of change and hysteresis, each a value or alarm-bit
 * operand. Each getter passes its field through resolveOperand. getDataOperands lists the operands
 * in a fixed order, and clone/copy produce a copy in which every operand is cloned. There are no
 * scalar options; every setting is an operand or the enables vector.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.Copyable2;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public 	class AdcPID_Alarms implements Copyable, Copyable2 {
	
	/**
	 * Every operand starts as null and stays null until its setter is called; no constructor
	 * assigns defaults.
	 */
	private AdcDataOperand lowLimitValue = null;
	private AdcDataOperand lowLowLimitValue = null;
	private AdcDataOperand highLimitValue = null;
	private AdcDataOperand highHighLimitValue = null;
	private AdcDataOperand alarmHysteresis = null;
	private AdcDataOperand lowLimitAlarmBit = null;
	private AdcDataOperand lowLowLimitAlarmBit = null;
	private AdcDataOperand devLimitYellow = null;	
	private AdcDataOperand devLimitYellowBit = null;	
	private AdcDataOperand devLimitOrange = null;
	private AdcDataOperand devLimitOrangeBit = null;
	private AdcDataOperand highLimitAlarmBit = null;
	private AdcDataOperand highHighLimitAlarmBit = null;
	private AdcDataOperand deviationValue = null;
	private AdcDataOperand deviationAlarmBit = null;
	private AdcDataOperand rateOfChange = null;
	private AdcDataOperand rateOfChangeBit = null;
	/**
	 * Raw Vector with initial capacity 11 and size 0, empty until elements are added or it is
	 * replaced.
	 */
	private java.util.Vector<?> enables = new java.util.Vector(11);
	
	/**
	 * Unlike the advanced settings class, this getter is annotated for XML binding. It returns the
	 * live vector, so caller edits affect this object.
	 */
	@XmlElement	
	public java.util.Vector<?> getEnables() {
		return enables;
	}
	
    @XmlElement
	public AdcDataOperand getLowLimitValue(){
		// Operand getters return resolveOperand(field), not the raw field, so the list and XML
		// both see the resolved operand.
		return resolveOperand(lowLimitValue);
	}
    @XmlElement
	public AdcDataOperand getLowLowLimitValue(){
		return resolveOperand(lowLowLimitValue);
	}
    @XmlElement
	public AdcDataOperand getHighLimitValue(){
		return resolveOperand(highLimitValue);
	}
    @XmlElement
	public AdcDataOperand getHighHighLimitValue(){
		return resolveOperand(highHighLimitValue);
	}
    @XmlElement
	public AdcDataOperand getDevLimitYellow(){
		return resolveOperand(devLimitYellow);
	}
	
    @XmlElement
	public AdcDataOperand getDevLimitYellowBit(){
		return resolveOperand(devLimitYellowBit);
	}
    @XmlElement 
	public AdcDataOperand getDevLimitOrange(){
		return resolveOperand(devLimitOrange);
	}
    @XmlElement
	public AdcDataOperand getDevLimitOrangeBit(){
		return resolveOperand(devLimitOrangeBit);
	}
    @XmlElement
	public AdcDataOperand getAlarmHysteresis(){
		return resolveOperand(alarmHysteresis);
	}
    @XmlElement
	public AdcDataOperand getLowLimitAlarmBit(){
		return resolveOperand(lowLimitAlarmBit);
	}
    @XmlElement
	public AdcDataOperand getLowLowLimitAlarmBit(){
		return resolveOperand(lowLowLimitAlarmBit);
	}
    @XmlElement
	public AdcDataOperand getHighLimitAlarmBit(){
		return resolveOperand(highLimitAlarmBit);
	}
    @XmlElement
	public AdcDataOperand getHighHighLimitAlarmBit(){
		return resolveOperand(highHighLimitAlarmBit);
	}
    @XmlElement
	public AdcDataOperand getDeviationValue(){
		return resolveOperand(deviationValue);
	}
    @XmlElement
	public AdcDataOperand getDeviationAlarmBit(){
		return resolveOperand(deviationAlarmBit);
	}
    @XmlElement
	public AdcDataOperand getRateOfChange(){
		return resolveOperand(rateOfChange);
	}
    @XmlElement
	public AdcDataOperand getRateOfChangeBit(){
		return resolveOperand(rateOfChangeBit);
	}
	
	/**
	 * Keeps the caller's reference, so later changes to that vector are visible here; null is
	 * stored as is.
	 */
	public void setEnables (java.util.Vector<?> v) {
		enables = v;
	}	
	public void setLowLimitValue(AdcDataOperand lv){
		lowLimitValue = lv;
	}
	public void setLowLowLimitValue(AdcDataOperand llv){
		lowLowLimitValue = llv;
	}
	public void setHighLimitValue(AdcDataOperand hv){
		highLimitValue = hv;
	}
	public void setHighHighLimitValue(AdcDataOperand hhv){
		highHighLimitValue = hhv;
	}
	public void setAlarmHysteresis(AdcDataOperand ah){
		alarmHysteresis = ah;
	}
	public void setDevLimitYellow(AdcDataOperand dly){
		devLimitYellow = dly;
	}
	public void setDevLimitYellowBit(AdcDataOperand ddly_bit){
		devLimitYellowBit = ddly_bit;
	}
	public void setDevLimitOrange(AdcDataOperand devorg){
		devLimitOrange = devorg;
	}
	public void setDevLimitOrangeBit(AdcDataOperand devorg_b){
		devLimitOrangeBit = devorg_b;
	}
	public void setLowLimitAlarmBit(AdcDataOperand llab){
		lowLimitAlarmBit = llab;
	}
	public void setLowLowLimitAlarmBit(AdcDataOperand llab){
		lowLowLimitAlarmBit = llab;
	}
	public void setHighLimitAlarmBit(AdcDataOperand hab){
		highLimitAlarmBit = hab;
	}
	
	public void setHighHighLimitAlarmBit(AdcDataOperand hhab){
		highHighLimitAlarmBit = hhab;
	}
	public void setDeviationValue(AdcDataOperand dv){
		deviationValue = dv;
	}
	public void setDeviationAlarmBit(AdcDataOperand dab){
		deviationAlarmBit = dab;
	}
	public void setRateOfChange(AdcDataOperand roc){
		rateOfChange = roc;
	}
	public void setRateOfChangeBit(AdcDataOperand rocb){
		rateOfChangeBit = rocb;
	}	
	
	/*********************************************************************************/
	/*---------------------------- DataOperands -------------------------------------*/
	public List<AdcDataOperand> getDataOperands(){
		// Builds a new list on each call with 18 entries. Callers that read entries by position
		// depend on this exact order, in which alarmHysteresis comes after the orange deviation
		// pair rather than next to the limits.
		List<AdcDataOperand> dataOperandList = new java.util.ArrayList<AdcDataOperand>();
		
		dataOperandList.add(getLowLimitValue());
		dataOperandList.add(getLowLowLimitValue());
		dataOperandList.add(getHighLimitValue());
		dataOperandList.add(getHighHighLimitValue());
		dataOperandList.add(getDevLimitYellow());
		dataOperandList.add(getDevLimitYellowBit());
		dataOperandList.add(getDevLimitYellowBit());
		dataOperandList.add(getDevLimitOrange());
		dataOperandList.add(getDevLimitOrangeBit());
		dataOperandList.add(getAlarmHysteresis());
		dataOperandList.add(getLowLimitAlarmBit());
		dataOperandList.add(getLowLowLimitAlarmBit());
		dataOperandList.add(getHighLimitAlarmBit());
		dataOperandList.add(getHighHighLimitAlarmBit());
		dataOperandList.add(getDeviationValue());
		dataOperandList.add(getDeviationAlarmBit());
		dataOperandList.add(getRateOfChange());
		dataOperandList.add(getRateOfChangeBit());

		return dataOperandList;
	}
	
	/*-------------------------- Copyable ---------------------------*/
	@Override
	public Object clone() {
		// Copies into a fresh instance; since the constructor sets nothing, every field of the
		// result comes from copy.
		return copy( new AdcPID_Alarms() );
	}
	
	/**
	 * Writes into the given target only when it is an AdcPID_Alarms. Any other object, or null, is
	 * returned unchanged with nothing copied.
	 */
	public Object copy(Object c) {
		if( c instanceof AdcPID_Alarms ) {
			AdcPID_Alarms c2 = (AdcPID_Alarms)c;

			// Each operand is cloned when non-null and left null otherwise, so the copy shares no
			// operand objects with this instance.
			c2.alarmHysteresis    = (AdcDataOperand)( this.alarmHysteresis != null ? this.alarmHysteresis.clone() : null);
			c2.deviationAlarmBit  = (AdcDataOperand)( this.deviationAlarmBit != null ? this.deviationAlarmBit.clone() : null);
			c2.deviationValue  	  = (AdcDataOperand)( this.deviationValue != null ? this.deviationValue.clone() : null);
			// Shallow clone: the target gets a separate vector holding the same element objects.
			c2.enables  		  = (java.util.Vector)( this.enables != null ? this.enables.clone() : null);
			c2.highHighLimitAlarmBit     = (AdcDataOperand)( this.highHighLimitAlarmBit != null ? this.highHighLimitAlarmBit.clone() : null);
			c2.highHighLimitValue= (AdcDataOperand)( this.highHighLimitValue != null ? this.highHighLimitValue.clone() : null);
			c2.highLimitAlarmBit	  = (AdcDataOperand)( this.highLimitAlarmBit != null ? this.highLimitAlarmBit.clone() : null);
			c2.highLimitValue 	  = (AdcDataOperand)( this.highLimitValue != null ? this.highLimitValue.clone() : null);
			c2.lowLimitAlarmBit 	  = (AdcDataOperand)( this.lowLimitAlarmBit != null ? this.lowLimitAlarmBit.clone() : null);
			c2.lowLimitValue	  = (AdcDataOperand)( this.lowLimitValue != null ? this.lowLimitValue.clone() : null);
			c2.lowLowLimitAlarmBit	  = (AdcDataOperand)( this.lowLowLimitAlarmBit != null ? this.lowLowLimitAlarmBit.clone() : null);
			c2.lowLowLimitValue= (AdcDataOperand)( this.lowLowLimitValue != null ? this.lowLowLimitValue.clone() : null);
			c2.devLimitYellow  	  = (AdcDataOperand)( this.devLimitYellow != null ? this.devLimitYellow.clone() : null);
			c2.devLimitYellowBit  = (AdcDataOperand)( this.devLimitYellowBit != null ? this.devLimitYellowBit.clone() : null);
			c2.devLimitOrange  	  = (AdcDataOperand)( this.devLimitOrange != null ? this.devLimitOrange.clone() : null);
			c2.devLimitOrangeBit  = (AdcDataOperand)( this.devLimitOrangeBit != null ? this.devLimitOrangeBit.clone() : null);
			c2.rateOfChange	   	  = (AdcDataOperand)( this.rateOfChange != null ? this.rateOfChange.clone() : null);
			c2.rateOfChangeBit	   = (AdcDataOperand)( this.rateOfChangeBit != null ? this.rateOfChangeBit.clone() : null);
			
			return c2;
		}
		return c;
	}	

}
