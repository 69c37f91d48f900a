/*
 * Holds the advanced settings of a PID instruction as a bean that can be bound to XML and copied.
 * Scalar options (algorithm types, transfer mode, tracking and freeze-bias flags) are stored and
 * returned directly. Operand settings are AdcDataOperand fields that each getter passes through
 * resolveOperand before returning. getTransferMode combines two fields: pvTracking overrides
 * transferMode. setFreezeBiasEnable also rewrites freezeBiasOption. getDataOperands gathers the
 * operands into one ordered list, and clone/copy build a copy in which every operand and the
 * enables vector are cloned.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.Copyable2;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * Fields are declared after the constructor, but Java runs their initializers first, so the
 * constructor's assignments to sampleRate and sampleOffset are what remain.
 */
public class AdcPID_Advanced implements Copyable, Copyable2 {
	/**
	 * Creates a new AdcPID_Advanced object, setting default sample rate and offset
	 */
    public AdcPID_Advanced()
    {
    	// Default sample rate is a constant tag of 500 and default sample offset is a constant tag
    	// of 0. These replace the null initializers of those two fields; every other operand stays
    	// null until its setter is called.
    	AdcConstTag sampleRateDV = new AdcConstTag(500);
    	sampleRate = new AdcDataOperand(sampleRateDV);
    	AdcConstTag sampleOffsetDV = new AdcConstTag(0);
    	sampleOffset = new AdcDataOperand(sampleOffsetDV);
    }
	private int pidAlgo1Type = 0;
	private int pidAlgo2Type = 1;
	
	/**
	 * Stored transfer mode, default 2; getTransferMode may report 0 instead, so read the field
	 * directly only inside this class.
	 */
	private int transferMode = 2; 
	

	private AdcDataOperand integralEnableBit= null;
	private AdcDataOperand derivativeLimit = null;
	private AdcDataOperand directReverseAction = null;
	private AdcDataOperand feedForward = null;
	private AdcDataOperand biasTerm = null;
	private AdcDataOperand feedForwardGain = null;
	private AdcDataOperand freezeBiasEnableBit = null; 
	private AdcDataOperand procOutputPerc = null; 
	private AdcDataOperand freezeBiasOutputMin = null; 
	private AdcDataOperand freezeBiasOutputMax = null;
	private AdcDataOperand transferType = null;
	private AdcDataOperand transferDelay = null;
	private AdcDataOperand transferType2 = null;
	private AdcDataOperand transferType3 = null;
	private AdcDataOperand errorDeadBand = null;
	private AdcDataOperand linearSqRootExtract = null;
	private AdcDataOperand errorSquared = null;
	private AdcDataOperand autoTuneEnableBit = null;
	private AdcDataOperand cascadeModeControl = null;
	/**
	 * Raw Vector created with initial capacity 18 but size 0, so it holds no elements until a
	 * caller adds them or replaces it via setEnables.
	 */
	private java.util.Vector<?> enables = new java.util.Vector( 18 );
	
	private AdcDataOperand sampleRate = null; 
	private AdcDataOperand sampleOffset = null;
	
	/**
	 * Defaults pair freezeBiasEnable=true with freezeBiasOption=1. setFreezeBiasEnable only ever
	 * produces option 2 or 0, so the value 1 exists only as this default or through
	 * setFreezeBiasOption.
	 */
	private boolean sampleOffsetAuto = true; 
	private boolean cascadeModeOption = false;
	private boolean freezeBiasEnable = true; 
	private int freezeBiasOption = 1;
	private boolean pvTracking = false; 
	private boolean baseDerOnPv = true; 	
	
    /**
     * Value and name arrays are parallel: index i of a values array is shown with index i of its
     * names array, e.g. outputModeValues[2]=3 pairs with "Current". trackingModeNames has no
     * values array, so its positions 0..2 serve as the values.
     */
    public final static Integer[] pidModeValues     = new Integer[] { 0, 1 };
    public final static String[]  pidModeNames      = new String[] { "Position", "Velocity" };
    public final static Integer[] directionValues   = new Integer[] { 0, 1 };
    public final static String[]  directionNames    = new String[] { "Reverse", "Forward" };
    public final static Integer[] outputModeValues  = new Integer[] { 1, 2, 3 };
    public final static String[]  outputModeNames   = new String[] { "Output", "Output - K*E", "Current" };
    public final static String[] trackingModeNames = new String[] {"Off","On","Back Calculation"};
    
	
	/**
	 * Returns the live vector, not a copy, so changes made by the caller show up in this object.
	 */
	public java.util.Vector<?> getEnables() {
		return enables;
	}
	

    @XmlElement
    public AdcDataOperand getSampleRate(){
    	// Every operand getter returns resolveOperand(field) rather than the raw field; the
    	// boolean and int getters return their fields unchanged.
    	return resolveOperand(sampleRate);
    }
    @XmlElement
    public AdcDataOperand getSampleOffset(){
    	return resolveOperand(sampleOffset);
    }
    @XmlElement
    public boolean getSampleOffsetAuto(){
    	return sampleOffsetAuto;
    }
    @XmlElement
    public boolean getCascadeModeOption(){
    	return cascadeModeOption;
    }
    @XmlElement
    public boolean getFreezeBiasEnable(){
    	return freezeBiasEnable;
    }
    @XmlElement
    public int getFreezeBiasOption(){
    	return freezeBiasOption;
    }
    @XmlElement
    public boolean getPvTracking(){
    	return pvTracking;
    }
    @XmlElement
    public AdcDataOperand getProcOutputPerc(){
    	return resolveOperand(procOutputPerc);
    }   
    @XmlElement
    public boolean getBaseDerOnPv(){
    	return baseDerOnPv;
    }
    @XmlElement
    public AdcDataOperand getCascadeModeControl(){
    	return resolveOperand(cascadeModeControl);
    }
    @XmlElement
	public AdcDataOperand getDerivativeLimit(){
		return resolveOperand(derivativeLimit);
	}
	public AdcDataOperand getDerivativeLimitFactor(){
		return resolveOperand(derivativeLimit);
	}
    @XmlElement
	public AdcDataOperand getDirectReverseAction(){
		return resolveOperand(directReverseAction);
	}
    @XmlElement
	public AdcDataOperand getFeedForward(){
		return resolveOperand(feedForward);
	}
    @XmlElement
	public AdcDataOperand getBiasTerm(){
		return resolveOperand(biasTerm);
	}
    @XmlElement
	public AdcDataOperand getFeedForwardGain(){
		return resolveOperand(feedForwardGain);
	}
    @XmlElement
    public AdcDataOperand getFreezeBiasEnableBit(){
    	return resolveOperand(freezeBiasEnableBit);
    }

    @XmlElement
	public AdcDataOperand getFreezeBiasOutputMin(){
		return resolveOperand(freezeBiasOutputMin);
	}	
    @XmlElement
	public AdcDataOperand getFreezeBiasOutputMax(){
		return resolveOperand(freezeBiasOutputMax);
	}
    @XmlElement
	public int getPidAlgo1Type(){
		return pidAlgo1Type;
	}
    @XmlElement
	public int getPidAlgo2Type(){
		return pidAlgo2Type;
	}
    @XmlElement
	public int getTransferMode(){
    	// When pvTracking is true the result is 0 whatever transferMode holds. The stored value is
    	// kept, so with transferMode=2, turning tracking off makes this return 2 again.
    	int ret_val = transferMode;
		if(getPvTracking())
			ret_val = 0;
		return ret_val;
	}
	public AdcDataOperand getTransferType(){
		return resolveOperand(transferType);
	}
	public AdcDataOperand getTransferDelay(){
		return resolveOperand(transferDelay);
	}	
	public AdcDataOperand getTransferType2(){
		return resolveOperand(transferType2);
	}
	public AdcDataOperand getTransferType3(){
		return resolveOperand(transferType3);
	}

	
    @XmlElement
	public AdcDataOperand getErrorDeadBand(){
		return resolveOperand(errorDeadBand);
	}
    @XmlElement
	public AdcDataOperand getLinearSqRootExtract(){
		return resolveOperand(linearSqRootExtract);
	}
    @XmlElement
	public AdcDataOperand getErrorSquared(){
		return resolveOperand(errorSquared);
	}
    @XmlElement
	public AdcDataOperand getAutoTuneEnableBit(){
		return resolveOperand(autoTuneEnableBit);
	}

	/**
	 * Stores the given reference as is; null is accepted, and copy then gives the target a null
	 * vector too.
	 */
	public void setEnables (java.util.Vector<?> v) {
		enables = v;
	} 
	public void setSampleRate(AdcDataOperand rate){
		sampleRate = rate;
	}
	public void setSampleOffset(AdcDataOperand offset){
		sampleOffset = offset;
	}
	public void setCascadeModeControl(AdcDataOperand ccma){
		cascadeModeControl = ccma;
	}
	public void setSampleOffsetAuto(boolean sampleOffsetAuto){
		this.sampleOffsetAuto = sampleOffsetAuto;
	}
	public void setCascadeModeOption(boolean cascadeOption){
		this.cascadeModeOption = cascadeOption;
	}
	/**
	 * Enabling sets freezeBiasOption to 2 and disabling sets it to 0. Call order matters: a
	 * setFreezeBiasOption call made before this one is overwritten, and one made after it wins.
	 */
	public void setFreezeBiasEnable(boolean freezeOption){
		this.freezeBiasEnable = freezeOption;
		if(freezeBiasEnable)
			freezeBiasOption = 2; 
		else 
			freezeBiasOption = 0;
		
	}
	public void setFreezeBiasOption(int freezeOption){
		this.freezeBiasOption = freezeOption; 
	}
	/**
	 * Changing this flag also changes what getTransferMode returns.
	 */
	public void setPvTracking(boolean trackingOption){
		this.pvTracking = trackingOption; 
	}	
    public void setProcOutputPerc(AdcDataOperand procOutPerc ){
    	procOutputPerc = procOutPerc;
    }
	public void setIntegralEnableBit(AdcDataOperand ieb){
		integralEnableBit = ieb;
	}
	public void setDirectReverseAction(AdcDataOperand dra){
		directReverseAction = dra;
	}
	public void setFeedForward(AdcDataOperand ff){
		feedForward = ff;
	}
	public void setBiasTerm(AdcDataOperand bt){
		biasTerm = bt;
	}
	public void setPidAlgo1Type(int pidType){
		pidAlgo1Type = pidType;
	}
	public void setPidAlgo2Type(int pidType){
		pidAlgo2Type = pidType;
	}
	
	public void setTransferMode(int tmOption)
	{
		this.transferMode = tmOption;
	}
	
	public void setBaseDerOnPv( boolean base ) {
		this.baseDerOnPv = base;
	}
	/**
	 * Writer method for the derivative factor of the PID block
	 */
	public void setDerivativeLimit(AdcDataOperand dlf){
		derivativeLimit = dlf;
	}
	
	public void setFeedForwardGain(AdcDataOperand ffg){
		feedForwardGain = ffg;
	}
	public void setFreezeBiasEnableBit(AdcDataOperand freeze){
		freezeBiasEnableBit = freeze;
	}
	public void setFreezeBiasOutputMin(AdcDataOperand fbom){
		freezeBiasOutputMin = fbom;
	}
	public void setFreezeBiasOutputMax(AdcDataOperand fbom){
		freezeBiasOutputMax = fbom;
	}
	public void setTransferType(AdcDataOperand tt){
		transferType = tt;
	}
	public void setTransferDelay(AdcDataOperand tt){
		transferDelay = tt;
	}
	public void setTransferType2(AdcDataOperand tt){
		transferType2 = tt;
	}
	public void setTransferType3(AdcDataOperand tt){
		transferType3 = tt;
	}
	public void setErrorDeadBand(AdcDataOperand edb){
		errorDeadBand = edb;
	}
	public void setLinearSqRootExtract(AdcDataOperand lsqre){
		linearSqRootExtract = lsqre;
	}
	public void setErrorSquared(AdcDataOperand es){
		errorSquared = es;
	}
	public void setAutoTuneEnableBit(AdcDataOperand ate){
		autoTuneEnableBit = ate;
	}	
	
	/*********************************************************************************/
	/*---------------------------- DataOperands -------------------------------------*/
	public List<AdcDataOperand> getDataOperands(){
		// Builds a new list on each call with 21 entries in a fixed order, reading each operand
		// through its getter. derivativeLimit appears at both the fourth and fifth positions
		// because getDerivativeLimit and getDerivativeLimitFactor read the same field.
		List<AdcDataOperand> dataOperandList = new java.util.ArrayList<AdcDataOperand>();

		dataOperandList.add(getSampleRate());
		dataOperandList.add(getSampleOffset());
		dataOperandList.add(getCascadeModeControl());
		dataOperandList.add(getDerivativeLimit());
		dataOperandList.add(getDerivativeLimitFactor());
		dataOperandList.add(getDirectReverseAction());
		dataOperandList.add(getFeedForward());
		dataOperandList.add(getBiasTerm());
		dataOperandList.add(getFeedForwardGain());
		dataOperandList.add(getFreezeBiasEnableBit());
		dataOperandList.add(getFreezeBiasOutputMin());
		dataOperandList.add(getFreezeBiasOutputMax());
		dataOperandList.add(getTransferType());
		dataOperandList.add(getTransferDelay());
		dataOperandList.add(getTransferType2());
		dataOperandList.add(getTransferType3());
		dataOperandList.add(getErrorDeadBand());
		dataOperandList.add(getLinearSqRootExtract());
		dataOperandList.add(getErrorSquared());
		dataOperandList.add(getAutoTuneEnableBit());
		dataOperandList.add(getProcOutputPerc());
		return dataOperandList;
	}
	
	/*-------------------------- Copyable ---------------------------*/
	@Override
	public Object clone() {
		// Starts from a fresh instance, so constructor defaults exist briefly before copy
		// overwrites every field. A source with a null sampleRate therefore yields a clone with a
		// null sampleRate, not the default of 500.
		return copy( new AdcPID_Advanced() );
	}
	
	/**
	 * Fills the given target and returns it. For a target that is not an AdcPID_Advanced,
	 * including null (instanceof is false), nothing is written and c comes back untouched.
	 */
	public Object copy(Object c) {
		if( c instanceof AdcPID_Advanced ) {
			AdcPID_Advanced c2 = (AdcPID_Advanced)c;
			
			// Primitive options are copied by value; freezeBiasOption is assigned directly, so the
			// copy keeps it even if it disagrees with freezeBiasEnable.
			c2.pidAlgo1Type = this.pidAlgo1Type;
			c2.pidAlgo2Type = this.pidAlgo2Type;
			c2.transferMode = this.transferMode;
			c2.sampleOffsetAuto = this.sampleOffsetAuto;
			c2.cascadeModeOption = this.cascadeModeOption;
			c2.freezeBiasEnable = this.freezeBiasEnable;
			c2.freezeBiasOption = this.freezeBiasOption;
			c2.pvTracking = this.pvTracking;
			c2.baseDerOnPv = this.baseDerOnPv;

			// Each operand is cloned so that edits to the copy's operands do not reach this
			// object; a null field stays null in the target.
			c2.cascadeModeControl = (AdcDataOperand)( this.cascadeModeControl != null ? this.cascadeModeControl.clone() : null);
			c2.sampleRate  		  = (AdcDataOperand)( this.sampleRate != null ? this.sampleRate.clone() : null);
			c2.sampleOffset  	  = (AdcDataOperand)( this.sampleOffset != null ? this.sampleOffset.clone() : null);
			c2.autoTuneEnableBit  = (AdcDataOperand)( this.autoTuneEnableBit != null ? this.autoTuneEnableBit.clone() : null);
			c2.biasTerm  		  = (AdcDataOperand)( this.biasTerm != null ? this.biasTerm.clone() : null);
			c2.derivativeLimit    = (AdcDataOperand)( this.derivativeLimit != null ? this.derivativeLimit.clone() : null);
			c2.directReverseAction= (AdcDataOperand)( this.directReverseAction != null ? this.directReverseAction.clone() : null);
			// Vector.clone is shallow: the target gets its own vector, but the elements are the
			// same objects as in this one.
			c2.enables  		  = (java.util.Vector)( this.enables != null ? this.enables.clone() : null);
			c2.errorDeadBand      = (AdcDataOperand)( this.errorDeadBand != null ? this.errorDeadBand.clone() : null);
			c2.errorSquared 	  = (AdcDataOperand)( this.errorSquared != null ? this.errorSquared.clone() : null);
			c2.feedForward 		  = (AdcDataOperand)( this.feedForward != null ? this.feedForward.clone() : null);
			c2.feedForwardGain 	  = (AdcDataOperand)( this.feedForwardGain != null ? this.feedForwardGain.clone() : null);
			c2.freezeBiasEnableBit= (AdcDataOperand)( this.freezeBiasEnableBit != null ? this.freezeBiasEnableBit.clone() : null);
			c2.procOutputPerc= (AdcDataOperand)( this.procOutputPerc != null ? this.procOutputPerc.clone() : null);
			c2.freezeBiasOutputMin= (AdcDataOperand)( this.freezeBiasOutputMin != null ? this.freezeBiasOutputMin.clone() : null);
			c2.freezeBiasOutputMax= (AdcDataOperand)( this.freezeBiasOutputMax != null ? this.freezeBiasOutputMax.clone() : null);
			c2.integralEnableBit  = (AdcDataOperand)( this.integralEnableBit != null ? this.integralEnableBit.clone() : null);
			c2.linearSqRootExtract= (AdcDataOperand)( this.linearSqRootExtract != null ? this.linearSqRootExtract.clone() : null);
			c2.transferType 	  = (AdcDataOperand)( this.transferType != null ? this.transferType.clone() : null);
			c2.transferDelay 	  = (AdcDataOperand)( this.transferDelay != null ? this.transferDelay.clone() : null);
			c2.transferType2 	  = (AdcDataOperand)( this.transferType2 != null ? this.transferType2.clone() : null);
			c2.transferType3 	  = (AdcDataOperand)( this.transferType3 != null ? this.transferType3.clone() : null);
			
			return c2;
		}
		return c;
	}	

}
