/*
 * Models an automatic registration instruction tied to a named motion module. It holds three axis
 * IDs (master, correction, feeder), two input selectors, two option flags, three status operands
 * and eight parameter operands. getNames maps the axis IDs to names through the axis setup of the
 * module found in the current PLC session, and uses "<?>" where a lookup fails.
 * getLabeledAttributes lists the settings and shows the feeder axis and ratio only when the feeder
 * option is on. copy() clones every operand and copies the primitives before the base copy runs.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_AREG extends AdcFunctionBlock 
								implements HsModelIfc, HsModelIfc.AmcModuleNameInstruction {
	/**
	 * The module name is the key used to find the module in the current PLC.
	 */
	private String moduleName = "";
	private AdcDataOperand moveStatus = null;
	private AdcDataOperand inProgressBit = null;
	private AdcDataOperand completeBit = null;
	private boolean encoderAsPrimaryMasterOpt = false;
	private boolean useFeederAxisOpt = false;
	
	/**
	 * These IDs are used as keys into the module's axis setup map. Each starts at 0.
	 */
	private int masterAxisId = 0;
	private int correctionAxisId = 0;
	private int feederAxisId = 0;
	
	/**
	 * The selectors are shown as text through AMC_INFO.GetInputDescription, not as raw numbers.
	 */
	private int primaryInput = 0;
	private int secondaryInput = 0;

	private AdcDataOperand correctionAxisRatio = null;
	private AdcDataOperand feederAxisRatio = null;
	private AdcDataOperand targetOffset = null;
	private AdcDataOperand correctionDistance = null;
	private AdcDataOperand correctionMaxVelocity = null;
	private AdcDataOperand correctionRampRate= null;
	private AdcDataOperand masterCycle = null;
	private AdcDataOperand lastCorrection = null;

	public AdcInst_AREG() {	}
	
	public AdcInst_AREG(String instructionText) { super(instructionText); }

	public static AdcInst_AREG DefaultInstance() {
		return new AdcInst_AREG("Automatic Registration");
	}
	
	/********************************************************************************************************
	 ** Getters
	 *******************************************************************************************************/
	
	@Override
	@XmlElement
	public String getModuleName() { return moduleName; }
	
	/**
	 * Gets the names of the axis for this instruction. 
	 * 
	 * @return the names of the axis (in order of master, correction, feeder)
	 */
	public Vector<String> getNames() { 
		// The result always holds exactly three names: master at index 0, correction at 1 and
		// feeder at 2.
		Vector<String> names = new Vector<String>(3);
		String placeholder = "<?>";
		
		// The module is looked up on whichever PLC the session manager reports as current, so the
		// names depend on that shared session state as well as on this instance.
		AdcAmcModule amcModule = PlcSessionManager.getCurrentPlc().getAmcModule(getModuleName());
		
		if(amcModule != null) {
			// find the master axis name
			HashMap axesSetup = amcModule.getAxesSetup();

			// The int ID is boxed to an Integer for the lookup, so it matches only an equal
			// Integer key. A missing axis gives "<?>".
			AdcAmcAxisSetup adcAxis = (AdcAmcAxisSetup) axesSetup.get(getMasterAxisId());
			if(adcAxis != null) {
				names.add(0, adcAxis.getAxisName());
			} else {
				names.add(0, placeholder);
			}

			// find the correction axis name
			adcAxis = (AdcAmcAxisSetup) axesSetup.get(getCorrectionAxisId());

			if(adcAxis != null) {
				names.add(1, adcAxis.getAxisName());
			} else {
				names.add(1, placeholder);
			}

			// find the feeder axis name
			adcAxis = (AdcAmcAxisSetup) axesSetup.get(getFeederAxisId());

			if(adcAxis != null) {
				names.add(2, adcAxis.getAxisName());
			} else {
				names.add(2, placeholder);
			}
		} else {
			// add defaults
			names.add(0, placeholder);
			// When no module matches the name, all three entries are the placeholder.
			names.add(1, placeholder);
			names.add(2, placeholder);
		}
		return names;
	}
	
	/**
	 * The three status getters pass their operand through resolveOperand. The parameter getters
	 * further down return the raw fields.
	 */
	@XmlElement
	public AdcDataOperand getMoveStatus() {	return resolveOperand(moveStatus); }

	@XmlElement
	public AdcDataOperand getInProgressBit() {	return resolveOperand(inProgressBit); }

	@XmlElement
	public AdcDataOperand getCompleteBit() { return resolveOperand(completeBit); }
	
	@XmlElement
	public boolean getEncoderAsPrimaryMasterOpt() { return encoderAsPrimaryMasterOpt; }
	
	@XmlElement
	public boolean getUseFeederAxisOpt() { return useFeederAxisOpt; }
	
	@XmlElement
	public int getMasterAxisId() { return masterAxisId; }
	
	@XmlElement
	public int getCorrectionAxisId() { return correctionAxisId; }
	
	@XmlElement
	public int getFeederAxisId() {	return feederAxisId; }
	
	@XmlElement
	public int getPrimaryInput() { return primaryInput; }
	
	@XmlElement
	public int getSecondaryInput() { return secondaryInput; }

	/**
	 * This getter, like the rest of the parameter getters, returns the stored field with no
	 * resolveOperand step.
	 */
	@XmlElement
	public AdcDataOperand getCorrectionAxisRatio() { return correctionAxisRatio; }
	
	@XmlElement
	public AdcDataOperand getFeederAxisRatio() { return feederAxisRatio; }
	
	@XmlElement
	public AdcDataOperand getTargetOffset() { return targetOffset; }
	
	@XmlElement
	public AdcDataOperand getCorrectionDistance() {	return correctionDistance; }
	
	@XmlElement
	public AdcDataOperand getCorrectionMaxVelocity() { return correctionMaxVelocity; }
	
	@XmlElement
	public AdcDataOperand getCorrectionRampRate() { return correctionRampRate; }
	
	@XmlElement
	public AdcDataOperand getMasterCycle() { return masterCycle; }
	
	@XmlElement
	public AdcDataOperand getLastCorrection() { return lastCorrection; }

	/********************************************************************************************************
	 ** Setters
	 *******************************************************************************************************/
	
	@Override
	public void setModuleName(String moduleName) { this.moduleName = moduleName; }
	
	public void setMoveStatus(AdcDataOperand moveStatus) { this.moveStatus = moveStatus; }
	
	public void setInProgressBit(AdcDataOperand inProgressBit) { this.inProgressBit = inProgressBit; }
	
	public void setCompleteBit(AdcDataOperand completeBit) {	this.completeBit = completeBit; }
	
	public void setEncoderAsPrimaryMasterOpt(boolean encoderAsPrimaryMasterOpt) { 
		this.encoderAsPrimaryMasterOpt = encoderAsPrimaryMasterOpt; 
	}
	
	public void setUseFeederAxisOpt(boolean useFeederAxisOpt) { this.useFeederAxisOpt = useFeederAxisOpt; }
	
	public void setMasterAxisId(int masterAxisId) {	this.masterAxisId = masterAxisId; }
	
	public void setCorrectionAxisId(int correctionAxisId) {	this.correctionAxisId = correctionAxisId; }
	
	public void setFeederAxisId(int feederAxisId) { this.feederAxisId = feederAxisId; }
	
	public void setPrimaryInput(int primaryInput) { this.primaryInput = primaryInput; }
	
	public void setSecondaryInput(int secondaryInput) { this.secondaryInput = secondaryInput; }
	
	public void setCorrectionAxisRatio(AdcDataOperand correctionAxisRatio) { this.correctionAxisRatio = correctionAxisRatio; }
	
	public void setFeederAxisRatio(AdcDataOperand feederAxisRatio) { this.feederAxisRatio = feederAxisRatio; }
	
	public void setTargetOffset(AdcDataOperand targetOffset) { this.targetOffset = targetOffset; }
	
	public void setCorrectionDistance(AdcDataOperand correctionDistance) { this.correctionDistance = correctionDistance; }
	
	public void setCorrectionMaxVelocity(AdcDataOperand correctionMaxVelocity) { this.correctionMaxVelocity = correctionMaxVelocity; }
	
	public void setCorrectionRampRate(AdcDataOperand correctionRampRate) { this.correctionRampRate = correctionRampRate; }
	
	public void setMasterCycle(AdcDataOperand masterCycle) { this.masterCycle = masterCycle; }
	
	public void setLastCorrection(AdcDataOperand lastCorrection) { this.lastCorrection = lastCorrection; }
	
	/********************************************************************************************************
	 ** Common Methods for Code Generation
	 *******************************************************************************************************/
	
	@Override
	public Object clone() { return copy(new AdcInst_AREG()); }

	@Override
	public Object copy(Object rhs) {
		if (rhs instanceof AdcInst_AREG) {
			AdcInst_AREG newInst = (AdcInst_AREG) rhs;
			
			// The module name string is shared, which is harmless because strings are immutable.
			newInst.moduleName = moduleName;
			// Each operand is cloned separately, and a null operand stays null.
			newInst.inProgressBit = this.inProgressBit != null ? (AdcDataOperand) inProgressBit.clone() : null;
			newInst.completeBit = this.completeBit != null ? (AdcDataOperand) completeBit.clone() : null;
			newInst.moveStatus = this.moveStatus != null ? (AdcDataOperand) moveStatus.clone() : null;
			
			// The axis IDs, input selectors and option flags are primitives and are copied by
			// value.
			newInst.masterAxisId = this.masterAxisId;
			newInst.correctionAxisId = this.correctionAxisId;
			newInst.feederAxisId = this.feederAxisId;
			
			newInst.primaryInput = this.primaryInput;
			newInst.secondaryInput = this.secondaryInput;
			
			newInst.encoderAsPrimaryMasterOpt = encoderAsPrimaryMasterOpt;
			newInst.useFeederAxisOpt = useFeederAxisOpt;
			
			newInst.correctionAxisRatio = this.correctionAxisRatio != null ? (AdcDataOperand) correctionAxisRatio.clone() : null;
			newInst.feederAxisRatio = this.feederAxisRatio != null ? (AdcDataOperand) feederAxisRatio.clone() : null;
			newInst.targetOffset = this.targetOffset != null ? (AdcDataOperand) targetOffset.clone() : null;
			newInst.correctionDistance = this.correctionDistance != null ? (AdcDataOperand) correctionDistance.clone() : null;
			newInst.correctionMaxVelocity = this.correctionMaxVelocity != null ? (AdcDataOperand) correctionMaxVelocity.clone() : null;
			newInst.correctionRampRate = this.correctionRampRate != null ? (AdcDataOperand) correctionRampRate.clone() : null;
			newInst.masterCycle = this.masterCycle != null ? (AdcDataOperand) masterCycle.clone() : null;
			newInst.lastCorrection = this.lastCorrection != null ? (AdcDataOperand) lastCorrection.clone() : null;

		}

		// The base copy runs after this class's fields are set and supplies the return value.
		return super.copy(rhs);
	}

	/********************************************************************************************************
	 ** Code Generation
	 *******************************************************************************************************/
	
	@Override
	public String getInstructionName() {
		return "AREG";
	}	
	
	public String generateCode() {
		return "AREG";
	}

	/********************************************************************************************************
	 ** Debugging
	 *******************************************************************************************************/
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("\nAdcInst_AREG::");
		buffer.append(super.toString());
		
		return buffer.toString();
	}
	
	/********************************************************************************************************
	 ** Monitoring and Display Functions
	 *******************************************************************************************************/
	
	@Override
	public AdcDataOperand[] getStatusOperands() {
		// The list always holds eleven operands in a fixed order, the three status operands first
		// and then the eight parameters. Null entries are kept, so the array length is always 11.
		LinkedList<AdcDataOperand> list = new LinkedList<AdcDataOperand>();
		list.add(getMoveStatus());
		list.add(getInProgressBit());
		list.add(getCompleteBit());
		list.add(getCorrectionAxisRatio());
		list.add(getFeederAxisRatio());
		list.add(getTargetOffset());
		list.add(getCorrectionDistance());
		list.add(getCorrectionMaxVelocity());
		list.add(getCorrectionRampRate());
		list.add(getMasterCycle());
		list.add(getLastCorrection());

		AdcDataOperand[] operands = new AdcDataOperand[list.size()];

		int i = 0;
		for (AdcDataOperand operand : list) {
			operands[i++] = operand;
		}
		return operands;
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attrib = super.getLabeledAttributes(options);
		attrib.add("Module Name:", getModuleName()); 
		attrib.add("In Progress", getInProgressBit()); 
		attrib.add("Complete", getCompleteBit()); 
		attrib.add("Move Status", getMoveStatus()); 
		attrib.add("Last Correction", getLastCorrection()); 
		// Boolean options are shown as the strings "True" and "False".
		attrib.add("Use Encoder as Primary Master Axis", getEncoderAsPrimaryMasterOpt() ? "True" : "False"); 
		attrib.add("Master Axis", getMasterAxisId()); 
		attrib.add("Correction Axis", getCorrectionAxisId()); 
		attrib.add("Correction Ratio", getCorrectionAxisRatio()); 
		// When the feeder option is off, the feeder axis and ratio are left out of the list, even
		// though they are still stored and copied.
		boolean hasFeederAxis = getUseFeederAxisOpt();
		attrib.add("Use Accumulation Axis", hasFeederAxis ? "True" : "False");
		if (hasFeederAxis) {
			attrib.add("Feeder Axis", getFeederAxisId()); 
			attrib.add("Feeder Ratio", getFeederAxisRatio()); 
		}
		attrib.add("Primary Input", AdcAmcModule.AMC_INFO.GetInputDescription(getPrimaryInput())); 
		attrib.add("Secondary Input", AdcAmcModule.AMC_INFO.GetInputDescription(getSecondaryInput())); 
		// The master cycle operand is shown under the label "Cycle Length".
		attrib.add("Cycle Length", getMasterCycle()); 
		attrib.add("Target Offset", getTargetOffset()); 
		attrib.add("Correction Distance", getCorrectionDistance()); 
		attrib.add("Max Correction Velocity", getCorrectionMaxVelocity()); 
		attrib.add("Correction Ramp Rate", getCorrectionRampRate()); 

		return attrib;
	}
	
}
