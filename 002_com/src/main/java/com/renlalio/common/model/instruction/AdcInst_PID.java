/*
 * Models a PID function-block instruction. Its settings live in two parallel triples of parameter
 * blocks (setup, advanced and alarms): one for the main loop, and one reached through the methods
 * ending in Minor. It also holds eight autotune operands and four float range fields. Almost every
 * accessor forwards to one of the six blocks, so replacing a block through its setter changes what
 * every forwarding accessor sees. Some setters read the old value, write the new one, and then
 * fire a property change and a value change under the same event name. getTunableOperands,
 * getLabeledAttributes, getStatusOperands and getDataOperands each flatten the blocks into a list
 * in a fixed order, update rebinds six autotune operands to named structure elements, and copy
 * clones every block into another instance.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import javax.xml.bind.annotation.XmlElement;

/**
 * From the base class this uses firePropertyChange, fireValueChange, getStructureName,
 * getUsingStructure, toConstOperandEntries and initRungPlacements, and copy hands over to the base
 * class once this class's own state is copied.
 */
public class AdcInst_PID extends AdcFunctionBlock {
	
	// PID Instruction PARAMETER VALUES
	private boolean slaveMode;
	/**
	 * enable and manual are plain booleans that start false and are copied by value in copy; they
	 * live here rather than in any of the parameter blocks.
	 */
	private boolean enable = false;
	private boolean manual = false;
	/**
	 * The four float limits default to -32768 and 32767, and their setters store any value as
	 * given, with no check that a minimum stays at or below its maximum.
	 */
	private float setPointMin = -32768;	// Pid Inst. Set Point Minimum
	private float setPointMax =  32767;	// Pid Inst. Set Point Maximum
	private float outputMin   = -32768;	// Pid Inst. Output Minimum
	private float outputMax   =  32767;	// Pid Inst. Output Maximum
	
	/**
	 * Main loop blocks; every accessor without the Minor suffix reads or writes through these
	 * three references. Passing null to setSetup, setAdvanced or setAlarms makes each accessor
	 * that forwards to that block throw NullPointerException.
	 */
	private AdcPID_Setup setup;
	private AdcPID_Advanced advanced;
	private AdcPID_Alarms alarms;
	
	/**
	 * Second loop blocks, reached through the Minor-suffixed methods and also through
	 * getAutoSetPoint, setAutoSetPoint, getCascadeModeSetPoint and setCascadeModeSetPoint, which
	 * all act on setupMinor.
	 */
	private AdcPID_Setup setupMinor;
	private AdcPID_Advanced advancedMinor;
	private AdcPID_Alarms alarmsMinor;
	
	// Pid Autotune Field 
	private AdcDataOperand autoTuneCntrl = new AdcDataOperand(new AdcConstTag(0));
	/**
	 * Each autotune operand starts as a constant tag, pvInitBump at 5 and the rest at 0; update
	 * later swaps six of them for structure-element operands, and its guard tests whether loopType
	 * still holds a constant tag.
	 */
	private AdcDataOperand autoTuneType = new AdcDataOperand(new AdcConstTag(0));
	private AdcDataOperand loopType = new AdcDataOperand(new AdcConstTag(0));
	private AdcDataOperand pvDeadband = new AdcDataOperand(new AdcConstTag(0));
	private AdcDataOperand pvInitBump = new AdcDataOperand(new AdcConstTag(5));
	private AdcDataOperand minStepSize = new AdcDataOperand(new AdcConstTag(0));
	private AdcDataOperand maxStepSize = new AdcDataOperand(new AdcConstTag(0));
	private AdcDataOperand autoTuneStatus = new AdcDataOperand(new AdcConstTag(0));
	
	// CONSTRUCTORS
	public AdcInst_PID() {
		// The base constructor runs first, then both triples are built, so the instance is
		// complete before any forwarding accessor is called.
		super();
		// Main triple: each block is a fresh instance.
		setup = new AdcPID_Setup();
		advanced = new AdcPID_Advanced();
		alarms = new AdcPID_Alarms();
		
		// The minor triple gets its own instances, so at construction a write to one loop never
		// shows up in the other.
		setupMinor = new AdcPID_Setup();
		advancedMinor = new AdcPID_Advanced();
		alarmsMinor = new AdcPID_Alarms();
	}
	/**
	 * Like the no-argument constructor, this one builds all six parameter blocks.
	 */
	public AdcInst_PID(String name) {
		super(name);
		setup = new AdcPID_Setup();
		advanced = new AdcPID_Advanced();
		alarms = new AdcPID_Alarms();
		
		setupMinor = new AdcPID_Setup();
		advancedMinor = new AdcPID_Advanced();
		alarmsMinor = new AdcPID_Alarms();
	}
	
	/**
	 * Built through the named constructor, so the returned instance starts with fresh parameter
	 * blocks.
	 */
	public static AdcInst_PID DefaultInstance() {
		return new AdcInst_PID("PID Loop");
	}
	
	@Override
	public void initNumRungs() {
		// Passes the fixed count 2 to the base class's rung placement setup.
		super.initRungPlacements(2);
	}
	
	//*** DATA VALUES ***//
	@XmlElement 
	public float getSetPointMin() {
		return setPointMin;
	}

	@XmlElement 
	public float getSetPointMax() {
		return setPointMax;
	}

	@XmlElement 
	public float getOutputMin() {
		return outputMin;
	}
	
	@XmlElement 
	public float getOutputMax() {
		return outputMax;
	}
	
 	/**
 	 * Returns the main setup block's integer reset unit code; getLabeledAttributes subtracts one
 	 * from it to index AdcPID_Setup.resetUnitNames.
 	 */
 	public int getResetUnit() {
		return setup.getResetUnit();
	}

	/**
	 * Same code for the minor loop; getLabeledAttributes applies the same minus-one offset to it.
	 */
	public int getResetUnitMinor() {
		return setupMinor.getResetUnit();
	}
	public int getCycleUnit() {
		return setup.getCycleUnit();
	}

	public int getCycleUnitMinor() {
		return setupMinor.getCycleUnit();
	}
	
	
	public boolean getSlaveMode() {
		return slaveMode;
	}

	@XmlElement 
	public boolean getEnable() {
		return enable;
	}

	@XmlElement 
	public boolean getManual() {
		return manual;
	}

	/**
	 * The loop name is kept in the main setup block, not in a field here; setLoopName writes it
	 * and fires loopNameUpdated.
	 */
	public String getLoopName() {
		return setup.getLoopName();
	}
	
	/**
	 * Reads the loop name held in the minor setup block; setCascadeModeSetPoint writes that same
	 * field and fires no event.
	 */
	public String getCascadeModeSetPoint() {
		return setupMinor.getLoopName();
	}

	@XmlElement 
	public AdcPID_Setup getSetup() {
		return setup;
	}
	
	@XmlElement 
	public AdcPID_Setup getSetupMinor() {
		return setupMinor;
	}

	/**
	 * Setpoint operand of the main setup block; getAutoSetPoint reads the minor block's setpoint
	 * instead.
	 */
	public AdcDataOperand getSetPoint() {
		return setup.getSetpoint();
	}
	/**
	 * Minor setup block's setpoint; getTunableOperands lists it as 'Set Point Minor' and
	 * getLabeledAttributes as 'Auto Mode Set Point'.
	 */
	public AdcDataOperand getAutoSetPoint() {
		return setupMinor.getSetpoint();
	}
	

	/**
	 * Cycle time is listed as 'Output Period' in getTunableOperands, and only when the PID type is
	 * 0.
	 */
	public AdcDataOperand getCycleTime() {
		return setup.getCycleTime();
	}
	
	public AdcDataOperand getCycleTimeMinor() {
		return setupMinor.getCycleTime();
	}

	/**
	 * Process variable of the main setup block; the minor one is shown by getLabeledAttributes but
	 * is not in any tunable list.
	 */
	public AdcDataOperand getProcessVariable() {
		return setup.getProcessVariable();
	}
	public AdcDataOperand getProcessVariableMinor() {
		return setupMinor.getProcessVariable();
	}

	/**
	 * Reads the setup block's integral gain; the derivative pair below likewise reads the
	 * derivative gain.
	 */
	public AdcDataOperand getIntegralReset() {
		return setup.getIntegralGain();
	}
	public AdcDataOperand getIntegralResetMinor() {
		return setupMinor.getIntegralGain();
	}


	public AdcDataOperand getProportionalGain() {	
		return setup.getProportionalGain();
	}
	public AdcDataOperand getProportionalGainMinor() {	
		return setupMinor.getProportionalGain();
	}
	

	/**
	 * Derivative gain of the setup block, shown as 'Derivative (Rate) Time' by
	 * getLabeledAttributes.
	 */
	public AdcDataOperand getDerivativeReset() {
		return setup.getDerivativeGain();
	}
	public AdcDataOperand getDerivativeResetMinor() {
		return setupMinor.getDerivativeGain();
	}
	

	/**
	 * Input range min and max map to the setup block's PV bounds. Only the main loop's pair
	 * appears in getTunableOperands.
	 */
	public AdcDataOperand getPidInputMinRange() {
		return setup.getPVMin();
	}

	public AdcDataOperand getPidInputMinRangeMinor() {
		return setupMinor.getPVMin();
	}
	

	public AdcDataOperand getPidInputMaxRange() {
		return setup.getPVMax();
	}
	public AdcDataOperand getPidInputMaxRangeMinor() {
		return setupMinor.getPVMax();
	}
	

	/**
	 * getTunableOperands treats 0 as analog output and any other value as time proportional.
	 */
	public int getPidType() {
		return setup.getPidType();
	}
	public int getPidTypeMinor() {
		return setupMinor.getPidType();
	}
	
	/**
	 * Starts from the analog text and switches only when the type is exactly 1; for example, type
	 * 0 or 2 gives 'Analog Out'.
	 */
	public String getPidTypeText() {
		String pidTypeText = "Analog Out";
		if (getPidType() == 1) {
			pidTypeText = "Time Proportional Advanced";
		}
		return pidTypeText;
	}
	

	/**
	 * Process output operand of the main setup block; setProcessOutput fires outputUpdated when it
	 * is replaced.
	 */
	public AdcDataOperand getProcessOutput() {
		return setup.getOutput();
	}
	public AdcDataOperand getProcessOutputMinor() {
		return setupMinor.getOutput();
	}
	

	public AdcDataOperand getPidOutputMinRange() {
		return setup.getOutputMin();

	}
	public AdcDataOperand getPidOutputMinRangeMinor() {
		return setupMinor.getOutputMin();

	}
	

	public AdcDataOperand getPidOutputMaxRange() {
		return setup.getOutputMax();
	}
	public AdcDataOperand getPidOutputMaxRangeMinor() {
		return setupMinor.getOutputMax();
	}
	

	/**
	 * The upper and lower limits are separate from the output range max and min, and both pairs
	 * appear in the tunable and labeled lists.
	 */
	public AdcDataOperand getUpperLimit() {
		return setup.getUpperLimit();
	}
	public AdcDataOperand getUpperLimitMinor() {
		return setupMinor.getUpperLimit();
	}
	
	
	public AdcDataOperand getLowerLimit() {
		return setup.getLowerLimit();
	}
	public AdcDataOperand getLowerLimitMinor() {
		return setupMinor.getLowerLimit();
	}
	

	@XmlElement 
	public AdcPID_Advanced getAdvanced() {
		return advanced;
	}

	@XmlElement 
	public AdcPID_Advanced getAdvancedMinor() {
		return advancedMinor;
	}
	

	/**
	 * Sample rate of the advanced block, always included in the tunable list for each loop that is
	 * listed.
	 */
	public AdcDataOperand getSampleRate() {
		return advanced.getSampleRate();
	}
	public AdcDataOperand getSampleRateMinor() {
		return advancedMinor.getSampleRate();
	}
	

	/**
	 * Loop offset maps to the advanced block's sample offset, and its auto flag to
	 * getSampleOffsetAuto; when that flag is true the offset is left out of both the tunable and
	 * the labeled lists.
	 */
	public AdcDataOperand getLoopOffset() {
		return advanced.getSampleOffset();
	}
	public AdcDataOperand getLoopOffsetMinor() {
		return advancedMinor.getSampleOffset();
	}
	
	/**
	 * getLabeledAttributes shows this as 'Cascade Enable' only while getCascadeMode is true.
	 */
	public AdcDataOperand getCascadeModeControl() {
		return advanced.getCascadeModeControl();
	}
	
	public boolean getLoopOffsetAuto() {
		return advanced.getSampleOffsetAuto();
	}

	public boolean getLoopOffsetAutoMinor() {
		return advancedMinor.getSampleOffsetAuto();
	}
	
	/**
	 * Derivative limit of the main advanced block, listed in both tunable passes and in the
	 * labeled output.
	 */
	public AdcDataOperand getDerivativeLimit() {
		return advanced.getDerivativeLimit();
	}
	public AdcDataOperand getDerivativeLimitMinor() {
		return advancedMinor.getDerivativeLimit();
	}

	public AdcDataOperand getBiasTerm() {
		return advanced.getBiasTerm();
	}
	public AdcDataOperand getBiasTermMinor() {
		return advancedMinor.getBiasTerm();
	}
	
	public boolean getFreezeBiasEnable() {
		return advanced.getFreezeBiasEnable();
	}
	public boolean getFreezeBiasEnableMinor() {
		return advancedMinor.getFreezeBiasEnable() ;
	}
	
	/**
	 * getLabeledAttributes uses this value unshifted as an index into
	 * AdcPID_Advanced.trackingModeNames, so 0 selects that table's first name.
	 */
	public int getFreezeBiasOption() {
		return advanced.getFreezeBiasOption();
	}
	public int getFreezeBiasOptionMinor() {
		return advancedMinor.getFreezeBiasOption();
	}

	/**
	 * Process output percentage, shown by getLabeledAttributes but absent from the tunable list.
	 */
	public AdcDataOperand getProcOutputPerc() {
		return advanced.getProcOutputPerc();
	}
	public AdcDataOperand getProcOutputPercMinor() {
		return advancedMinor.getProcOutputPerc();
	}
	
	public boolean getPvTracking() {
		return advanced.getPvTracking();
	}
	public boolean getPvTrackingMinor() {
		return advancedMinor.getPvTracking();
	}
	
	public boolean getBaseDerOnPv() {
		return advanced.getBaseDerOnPv();
	}
	public boolean getBaseDerOnPvMinor() {
		return advancedMinor.getBaseDerOnPv();
	}
	
	/**
	 * Feed forward is the operand that both lists label 'SP Acceleration Gain'.
	 */
	public AdcDataOperand getFeedForward() {
		return advanced.getFeedForward();
	}
	public AdcDataOperand getFeedForwardMinor() {
		return advancedMinor.getFeedForward();
	}
	
	public AdcDataOperand getErrorDeadband() {
		return advanced.getErrorDeadBand();
	}
	public AdcDataOperand getErrorDeadbandMinor() {
		return advancedMinor.getErrorDeadBand();
	}
	
	public AdcDataOperand getErrorSquared() {
		return advanced.getErrorSquared();
	}
	
	public AdcDataOperand getErrorSquaredMinor() {
		return advancedMinor.getErrorSquared();
	}
	
	public AdcDataOperand getLinearSqRootExtract() {
		return advanced.getLinearSqRootExtract();
	}	
	
	public AdcDataOperand getLinearSqRootExtractMinor() {
		return advancedMinor.getLinearSqRootExtract();
	}	
	
	/**
	 * Algo 1 type is forwarded and stored but not read by the list builders here; algo 2 is the
	 * one getLabeledAttributes shows.
	 */
	public int getPidAlgo1Type() {
		return advanced.getPidAlgo1Type();
	}
	
	public int getPidAlgo1TypeMinor() {
		return advancedMinor.getPidAlgo1Type();
	}
	
	/**
	 * getLabeledAttributes uses this value directly as an index into
	 * AdcPID_Advanced.directionNames, so it must stay within that array's bounds.
	 */
	public int getPidAlgo2Type() {
		return advanced.getPidAlgo2Type();
	}
	
	public int getPidAlgo2TypeMinor() {
		return advancedMinor.getPidAlgo2Type();
	}
	
	/**
	 * Transfer mode is shown as the raw int under 'Initialization Bias', without being mapped to a
	 * name.
	 */
	public int getTransferMode() {
		return advanced.getTransferMode();
	}

	
	public int getTransferModeMinor() {
		return advancedMinor.getTransferMode();
	}
		
	
	@XmlElement 
	public AdcPID_Alarms getAlarms() {
		return alarms;
	}
	

	@XmlElement 
	public AdcPID_Alarms getAlarmsMinor() {
		return alarmsMinor;
	}
	
	
	/**
	 * Alarm limit values and their alarm bits are separate operands in the alarms block; the
	 * values are tunable, while the bits appear only in getLabeledAttributes.
	 */
	public AdcDataOperand getHighHighValue() {
		return alarms.getHighHighLimitValue();
	}
	public AdcDataOperand getHighHighValueMinor() {
		return alarmsMinor.getHighHighLimitValue();
	}
	
	
	public AdcDataOperand getHighValue() {
		return alarms.getHighLimitValue();
	}
	public AdcDataOperand getHighValueMinor() {
		return alarmsMinor.getHighLimitValue();
	}	
	
	public AdcDataOperand getLowLowValue() {
		return alarms.getLowLowLimitValue();
	}
	
	
	public AdcDataOperand getLowLowValueMinor() {
		return alarmsMinor.getLowLowLimitValue();
	}
	
	
	public AdcDataOperand getLowValue() {
		return alarms.getLowLimitValue();
	}
	public AdcDataOperand getLowValueMinor() {
		return alarmsMinor.getLowLimitValue();
	}
	
	
	/**
	 * Bit operands for each alarm; getLabeledAttributes adds them after all the limit values.
	 */
	public AdcDataOperand getHighHighBit() {
		return alarms.getHighHighLimitAlarmBit();
	}
	public AdcDataOperand getHighHighBitMinor() {
		return alarmsMinor.getHighHighLimitAlarmBit();
	}
	
	
	public AdcDataOperand getHighBit() {
		return alarms.getHighLimitAlarmBit();
	}
	
	public AdcDataOperand getHighBitMinor() {
		return alarmsMinor.getHighLimitAlarmBit();
	}
	

	public AdcDataOperand getLowLowBit() {
		return alarms.getLowLowLimitAlarmBit();
	}
	
	public AdcDataOperand getLowLowBitMinor() {
		return alarmsMinor.getLowLowLimitAlarmBit();
	}
	

	public AdcDataOperand getLowBit() {
		return alarms.getLowLimitAlarmBit();
	}
	public AdcDataOperand getLowBitMinor() {
		return alarmsMinor.getLowLimitAlarmBit();
	}
	

	/**
	 * Deviation alarm value and bit are forwarded, but none of the list builders here reads them.
	 */
	public AdcDataOperand getDeviationAlarmValue() {
		return alarms.getDeviationValue();
	}
	
	public AdcDataOperand getDeviationAlarmValueMinor() {
		return alarmsMinor.getDeviationValue();
	}
	
	public AdcDataOperand getDeviationAlarmBit() {
		return alarms.getDeviationAlarmBit();
	}
	
	public AdcDataOperand getDeviationAlarmBitMinor() {
		return alarmsMinor.getDeviationAlarmBit();
	}
	
	/**
	 * Hysteresis is the last alarm entry in each tunable pass.
	 */
	public AdcDataOperand getAlarmHysteresis() {
		return alarms.getAlarmHysteresis();
	}
	public AdcDataOperand getAlarmHysteresisMinor() {
		return alarmsMinor.getAlarmHysteresis();
	}

	
	/**
	 * Yellow and orange deviation limits each have a value operand and a bit operand in the alarms
	 * block.
	 */
	public AdcDataOperand getDevLimitYellow() {
		return alarms.getDevLimitYellow();
	}
	public AdcDataOperand getDevLimitYellowMinor() {
		return alarmsMinor.getDevLimitYellow();
	}
	

	public AdcDataOperand getDevLimitYellowBit() {
		return alarms.getDevLimitYellowBit();
	}
	public AdcDataOperand getDevLimitYellowBitMinor() {
		return alarmsMinor.getDevLimitYellowBit();
	}
	

	public AdcDataOperand getDevLimitOrange() {
		return alarms.getDevLimitOrange();
	}
	
	public AdcDataOperand getDevLimitOrangeMinor() {
		return alarmsMinor.getDevLimitOrange();
	}
	

	
	public AdcDataOperand getDevLimitOrangeBit() {
		return alarms.getDevLimitOrangeBit();
	}

	public AdcDataOperand getDevLimitOrangeBitMinor() {
		return alarmsMinor.getDevLimitOrangeBit();
	}

	/**
	 * Rate of change limit; its bit is reached through getRateOfChangeBit.
	 */
	public AdcDataOperand getRateOfChange() {
		return alarms.getRateOfChange();
	}

	public AdcDataOperand getRateOfChangeMinor() {
		return alarmsMinor.getRateOfChange();
	}
	
	
	public AdcDataOperand getRateOfChangeBit() {
		return alarms.getRateOfChangeBit();
	}

	public AdcDataOperand getRateOfChangeBitMinor() {
		return alarmsMinor.getRateOfChangeBit();
	}
	
	/**
	 * The autotune getters return the fields held here directly; after update runs, six of them
	 * return structure-element operands.
	 */
	@XmlElement 
	public AdcDataOperand getAutoTuneCntrl() {
		return autoTuneCntrl;
	}
	
	/**
	 * Read only from the main advanced block. It decides whether getTunableOperands appends the
	 * minor entries and whether getLabeledAttributes shows 'Cascade Enable'.
	 */
	public boolean getCascadeMode() {
		return advanced.getCascadeModeOption();
	}

	
	@XmlElement 
	public AdcDataOperand getAutoTuneType() {
		return autoTuneType;
	}

	
	@XmlElement 
	public AdcDataOperand getLoopType() {
		return loopType;
	}

	
	@XmlElement 
	public AdcDataOperand getPvDeadband() {
		return pvDeadband;
	}

	
	@XmlElement 
	public AdcDataOperand getPvInitBump() {
		return pvInitBump;
	}

	
	@XmlElement 
	public AdcDataOperand getMinStepSize() {
		return minStepSize;
	}

	
	@XmlElement 
	public AdcDataOperand getMaxStepSize() {
		return maxStepSize;
	}

	
	@XmlElement 
	public AdcDataOperand getAutoTuneStatus() {
		return autoTuneStatus;
	}
	
	
	//*** DATA SETTERS ***//
	public void setSetPointMin(float setPointMin) {
		// The four float range setters store the value as given, with no events and no range
		// check.
		this.setPointMin = setPointMin;
	}

	public void setSetPointMax(float setPointMax) {
		this.setPointMax = setPointMax;
	}

	public void setOutputMin(float outputMin) {
		this.outputMin = outputMin;
	}

	public void setOutputMax(float outputMax) {
		this.outputMax = outputMax;
	}

	/**
	 * slaveMode is only read and written through this pair and copy.
	 */
	public void setSlaveMode(boolean slaveMode) {
		this.slaveMode = slaveMode;
	}

	/**
	 * enable and manual are set without firing any change event.
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setManual(boolean manual) {
		this.manual = manual;
	}

	/**
	 * Replaces the whole main setup block by reference and fires no event; values written through
	 * forwarding setters go to whichever block is installed at the time.
	 */
	public void setSetup(AdcPID_Setup setup) {
		this.setup = setup;
	}
	

	/**
	 * Writes into whichever advanced block is installed when called, so after setAdvanced the old
	 * block no longer receives changes.
	 */
	public void setLoopOffset(AdcDataOperand operand) {
		this.advanced.setSampleOffset(operand);
	}
	

	public void setLoopOffsetMinor(AdcDataOperand operand) {
		this.advancedMinor.setSampleOffset(operand);
	}
	
	public void setLoopOffsetAuto(boolean value) {
		this.advanced.setSampleOffsetAuto(value);
	}

	public void setLoopOffsetAutoMinor(boolean value) {
		this.advancedMinor.setSampleOffsetAuto(value);
	}
	
	
	/**
	 * Replaces the minor setup block by reference, leaving the main block untouched.
	 */
	public void setSetupMinor(AdcPID_Setup setupMinor) {
		this.setupMinor = setupMinor;
	}

	/**
	 * The old name is read before the write so that both events carry the previous and the new
	 * value; reading it afterwards would report the new name twice.
	 */
	public void setLoopName(String name) {
		String old = getLoopName();
		this.setup.setLoopName(name);
		firePropertyChange("loopNameUpdated", old, name);
		fireValueChange("loopNameUpdated", old, name);		
	}
	
	/**
	 * Writes the minor block's loop name with no events, unlike setLoopName.
	 */
	public void setCascadeModeSetPoint(String name) {
		this.setupMinor.setLoopName(name);
	}
	
	/**
	 * Both events use the key setPointUpdated and carry the old and new operand.
	 */
	public void setSetPoint(AdcDataOperand operand) {
		AdcDataOperand old = getSetPoint();
		this.setup.setSetpoint(operand);
		firePropertyChange("setPointUpdated", old, operand);
		fireValueChange("setPointUpdated", old, operand);
	}
	/**
	 * Fires the same setPointUpdated name as setSetPoint, so a listener keyed only on the name
	 * cannot tell which loop's setpoint changed.
	 */
	public void setAutoSetPoint(AdcDataOperand operand) {
		AdcDataOperand old = getAutoSetPoint();
		this.setupMinor.setSetpoint(operand);
		firePropertyChange("setPointUpdated", old, operand);
		fireValueChange("setPointUpdated", old, operand);
	}
	
	/**
	 * Cycle time, and the range and limit setters below, fire no events; only the setters that
	 * capture an old value notify listeners.
	 */
	public void setCycleTime(AdcDataOperand operand) {
		this.setup.setCycleTime(operand);
	}
	
	public void setCycleTimeMinor(AdcDataOperand operand) {
		this.setupMinor.setCycleTime(operand);
	}
	
	/**
	 * Fires iGainUpdated after the main setup block's integral gain is replaced.
	 */
	public void setIntegralReset(AdcDataOperand operand) {
		AdcDataOperand old = getIntegralReset();
		this.setup.setIntegralGain(operand);
		firePropertyChange("iGainUpdated", old, operand);
		fireValueChange("iGainUpdated", old, operand);
	}
	
	/**
	 * Uses the same iGainUpdated key as the main setter, and so do the other minor setters that
	 * fire events.
	 */
	public void setIntegralResetMinor(AdcDataOperand operand) {
		AdcDataOperand old = getIntegralResetMinor();
		this.setupMinor.setIntegralGain(operand);
		firePropertyChange("iGainUpdated", old, operand);
		fireValueChange("iGainUpdated", old, operand);
	}
	
	/**
	 * Fires procValueUpdated, with old and new operand, for the main process variable.
	 */
	public void setProcessVariable(AdcDataOperand operand) {
		AdcDataOperand old = getProcessVariable();
		this.setup.setProcessVariable(operand);
		firePropertyChange("procValueUpdated", old, operand);
		fireValueChange("procValueUpdated", old, operand);
	}
	public void setProcessVariableMinor(AdcDataOperand operand) {
		AdcDataOperand old = getProcessVariableMinor();
		this.setupMinor.setProcessVariable(operand);
		firePropertyChange("procValueUpdated", old, operand);
		fireValueChange("procValueUpdated", old, operand);
	}
	
	/**
	 * Fires pGainUpdated after the proportional gain is replaced.
	 */
	public void setProportionalGain(AdcDataOperand operand) {
		AdcDataOperand old = getProportionalGain();
		this.setup.setProportionalGain(operand);
		firePropertyChange("pGainUpdated", old, operand);
		fireValueChange("pGainUpdated", old, operand);
	}
	
	public void setProportionalGainMinor(AdcDataOperand operand) {
		AdcDataOperand old = getProportionalGainMinor();
		this.setupMinor.setProportionalGain(operand);
		firePropertyChange("pGainUpdated", old, operand);
		fireValueChange("pGainUpdated", old, operand);
	}
	
	public void setDerivativeReset(AdcDataOperand operand) {
		AdcDataOperand old = getDerivativeReset();
		this.setup.setDerivativeGain(operand);
		firePropertyChange("derivativeUpdated", old, operand);
		fireValueChange("derivativeUpdated", old, operand);
	}
	
	public void setDerivativeResetMinor(AdcDataOperand operand) {
		AdcDataOperand old = getDerivativeResetMinor();
		this.setupMinor.setDerivativeGain(operand);
		firePropertyChange("derivativeUpdated", old, operand);
		fireValueChange("derivativeUpdated", old, operand);
	}
	
	/**
	 * PV range setters fire no events.
	 */
	public void setPidInputMinRange(AdcDataOperand operand) {
		this.setup.setPVMin(operand);
	}
	
	public void setPidInputMinRangeMinor(AdcDataOperand operand) {
		this.setupMinor.setPVMin(operand);
	}
	
	public void setPidInputMaxRange(AdcDataOperand operand) {
		this.setup.setPVMax(operand);
	}

	public void setPidInputMaxRangeMinor(AdcDataOperand operand) {
		this.setupMinor.setPVMax(operand);
	}
	
	/**
	 * Changing the PID type reshapes the next getTunableOperands result: type 0 adds the 'Output
	 * Period' entries, and any other type renames the two output range entries.
	 */
	public void setPidType(int type) {
		this.setup.setPidType(type);
	}
	
	public void setPidTypeMinor(int type) {
		this.setupMinor.setPidType(type);
	}
	
	/**
	 * Reset and cycle unit codes are stored in the setup block as plain ints.
	 */
	public void setResetUnit(int type) {
		this.setup.setResetUnit(type);
	}

	public void setResetUnitMinor(int type) {
		this.setupMinor.setResetUnit(type);
	}
	public void setCycleUnit(int type) {
		this.setup.setCycleUnit(type);
	}

	public void setCycleUnitMinor(int type) {
		this.setupMinor.setCycleUnit(type);
	}
	
	/**
	 * Fires outputUpdated with the old and new process output operand.
	 */
	public void setProcessOutput(AdcDataOperand operand) {
		AdcDataOperand old = getProcessOutput();
		this.setup.setOutput(operand);
		firePropertyChange("outputUpdated", old, operand);
		fireValueChange("outputUpdated", old, operand);
	}
	
	public void setProcessOutputMinor(AdcDataOperand operand) {
		AdcDataOperand old = getProcessOutputMinor();
		this.setupMinor.setOutput(operand);
		firePropertyChange("outputUpdated", old, operand);
		fireValueChange("outputUpdated", old, operand);
	}
	
	/**
	 * Output range setters write into the current setup block and fire no events.
	 */
	public void setPidOutputMinRange(AdcDataOperand operand) {
		this.setup.setOutputMin(operand);
	}
	
	public void setPidOutputMinRangeMinor(AdcDataOperand operand) {
		this.setupMinor.setOutputMin(operand);
	}
	
	public void setPidOutputMaxRange(AdcDataOperand operand) {
		this.setup.setOutputMax(operand);
	}
	
	public void setPidOutputMaxRangeMinor(AdcDataOperand operand) {
		this.setupMinor.setOutputMax(operand);
	}
	
	public void setUpperLimit(AdcDataOperand operand) {
		this.setup.setUpperLimit(operand);
	}
	
	public void setUpperLimitMinor(AdcDataOperand operand) {
		this.setupMinor.setUpperLimit(operand);
	}
	
	public void setLowerLimit(AdcDataOperand operand) {
		this.setup.setLowerLimit(operand);
	}
	
	public void setLowerLimitMinor(AdcDataOperand operand) {
		this.setupMinor.setLowerLimit(operand);
	}
	
	/**
	 * Replaces the main advanced block by reference; the cascade flag read by getCascadeMode then
	 * comes from the new block.
	 */
	public void setAdvanced(AdcPID_Advanced advanced) {
		this.advanced = advanced;
	}
	
	public void setAdvancedMinor(AdcPID_Advanced advancedMinor) {
		this.advancedMinor = advancedMinor;
	}
	
	/**
	 * Sample rate setters forward to the advanced blocks without events.
	 */
	public void setSampleRate(AdcDataOperand operand) {
		this.advanced.setSampleRate(operand);
	}
	
	public void setSampleRateMinor(AdcDataOperand operand) {
		this.advancedMinor.setSampleRate(operand);
	}
	
	/**
	 * Writes the main advanced block's cascade control operand; the minor variant below writes the
	 * minor block's.
	 */
	public void setCascadeModeControl(AdcDataOperand operand) {
		this.advanced.setCascadeModeControl(operand);
	}
	
	public void setCascadeModeControlMinor(AdcDataOperand operand) {
		this.advancedMinor.setCascadeModeControl(operand);
	}
	
	public void setDerivativeLimit(AdcDataOperand operand) {
		this.advanced.setDerivativeLimit(operand);
	}
	
	public void setDerivativeLimitMinor(AdcDataOperand operand) {
		this.advancedMinor.setDerivativeLimit(operand);
	}
	
	
	/**
	 * Fires biasTermUpdated. The main bias term is shown by getLabeledAttributes but is not in the
	 * main tunable pass, although the minor bias term is in the minor pass.
	 */
	public void setBiasTerm(AdcDataOperand operand) {
		AdcDataOperand old = getBiasTerm();
		this.advanced.setBiasTerm(operand);
		firePropertyChange("biasTermUpdated", old, operand);
		fireValueChange("biasTermUpdated", old, operand);
	}
	
	public void setBiasTermMinor(AdcDataOperand operand) {
		AdcDataOperand old = getBiasTermMinor();
		this.advancedMinor.setBiasTerm(operand);
		firePropertyChange("biasTermUpdated", old, operand);
		fireValueChange("biasTermUpdated", old, operand);
	}
	
	/**
	 * Freeze bias flag and option are stored in the advanced block with no events.
	 */
	public void setFreezeBiasEnable(boolean value) {
		this.advanced.setFreezeBiasEnable(value);
	}
	
	public void setFreezeBiasEnableMinor(boolean value) {
		this.advancedMinor.setFreezeBiasEnable(value);
	}
	
	
	public void setFreezeBiasOption(int value) {
		this.advanced.setFreezeBiasOption(value);
	}
	public void setFreezeBiasOptionMinor(int value) {
		this.advancedMinor.setFreezeBiasOption(value);
	}

	public void setProcOutputPerc(AdcDataOperand operand) {
		this.advanced.setProcOutputPerc(operand);
	}
	public void setProcOutputPercMinor(AdcDataOperand operand) {
		this.advancedMinor.setProcOutputPerc(operand);
	}
	
	public void setPvTracking(boolean value) {
		this.advanced.setPvTracking(value);
	}
	public void setPvTrackingMinor(boolean value) {
		this.advancedMinor.setPvTracking(value);
	}
	
	public void setBaseDerOnPv(boolean value) {
		this.advanced.setBaseDerOnPv(value);
	}
	public void setBaseDerOnPvMinor(boolean value) {
		this.advancedMinor.setBaseDerOnPv(value);
	}
	
	/**
	 * Feed forward setters replace the 'SP Acceleration Gain' operand.
	 */
	public void setFeedForward(AdcDataOperand operand) {
		this.advanced.setFeedForward(operand);
	}
	
	public void setFeedForwardMinor(AdcDataOperand operand) {
		this.advancedMinor.setFeedForward(operand);
	}
	
	public void setErrorDeadband(AdcDataOperand operand) {
		this.advanced.setErrorDeadBand(operand);
	}
	
	public void setErrorDeadbandMinor(AdcDataOperand operand) {
		this.advancedMinor.setErrorDeadBand(operand);
	}
	
	public void setErrorSquared(AdcDataOperand operand) {
		this.advanced.setErrorSquared(operand);
	}
		
	public void setErrorSquaredMinor(AdcDataOperand operand) {
		this.advancedMinor.setErrorSquared(operand);
	}
	
	public void setLinearSqRootExtract(AdcDataOperand operand) {
		this.advanced.setLinearSqRootExtract(operand);
	}	
	
	public void setLinearSqRootExtractMinor(AdcDataOperand operand) {
		this.advancedMinor.setLinearSqRootExtract(operand);
	}	
	
	public void setPidAlgo2Type(int type) {
		this.advanced.setPidAlgo2Type(type);
	}
	public void setPidAlgo2TypeMinor(int type) {
		this.advancedMinor.setPidAlgo2Type(type);
	}
	public void setTransferMode(int mode) {
		this.advanced.setTransferMode(mode);
	}
	public void setTransferModeMinor(int mode) {
		this.advancedMinor.setTransferMode(mode);
	}
	public void setPidAlgo1Type(int type) {
		this.advanced.setPidAlgo1Type(type);
	}
	public void setPidAlgo1TypeMinor(int type) {
		this.advancedMinor.setPidAlgo1Type(type);
	}
	
	/**
	 * Alarm value and bit setters write into the alarms blocks installed at call time, without
	 * events.
	 */
	public void setHighHighValue(AdcDataOperand operand) {
		this.alarms.setHighHighLimitValue(operand);
	}
	public void setHighHighValueMinor(AdcDataOperand operand) {
		this.alarmsMinor.setHighHighLimitValue(operand);
	}
	

	public void setHighValue(AdcDataOperand operand) {
		this.alarms.setHighLimitValue(operand);
	}
	public void setHighValueMinor(AdcDataOperand operand) {
		this.alarmsMinor.setHighLimitValue(operand);
	}
	

	public void setLowLowValue(AdcDataOperand operand) {
		this.alarms.setLowLowLimitValue(operand);
	}
	public void setLowLowValueMinor(AdcDataOperand operand) {
		this.alarmsMinor.setLowLowLimitValue(operand);
	}
	

	public void setLowValue(AdcDataOperand operand) {
		this.alarms.setLowLimitValue(operand);
	}
	public void setLowValueMinor(AdcDataOperand operand) {
		this.alarmsMinor.setLowLimitValue(operand);
	}
	

	public void setHighHighBit(AdcDataOperand operand) {
		this.alarms.setHighHighLimitAlarmBit(operand);
	}
	public void setHighHighBitMinor(AdcDataOperand operand) {
		this.alarmsMinor.setHighHighLimitAlarmBit(operand);
	}
	

	public void setHighBit(AdcDataOperand operand) {
		this.alarms.setHighLimitAlarmBit(operand);
	}
	public void setHighBitMinor(AdcDataOperand operand) {
		this.alarmsMinor.setHighLimitAlarmBit(operand);
	}
	

	public void setLowLowBit(AdcDataOperand operand) {
		this.alarms.setLowLowLimitAlarmBit(operand);
	}
	public void setLowLowBitMinor(AdcDataOperand operand) {
		this.alarmsMinor.setLowLowLimitAlarmBit(operand);
	}
	

	public void setLowBit(AdcDataOperand operand) {
		this.alarms.setLowLimitAlarmBit(operand);
	}
	public void setLowBitMinor(AdcDataOperand operand) {
		this.alarmsMinor.setLowLimitAlarmBit(operand);
	}
	

	public void setDeviationAlarmValue(AdcDataOperand operand) {
		this.alarms.setDeviationValue(operand);
	}
	public void setDeviationAlarmValueMinor(AdcDataOperand operand) {
		this.alarmsMinor.setDeviationValue(operand);
	}

	public void setDeviationAlarmBit(AdcDataOperand operand) {
		this.alarms.setDeviationAlarmBit(operand);
	}

	public void setDeviationAlarmBitMinor(AdcDataOperand operand) {
		this.alarmsMinor.setDeviationAlarmBit(operand);
	}

	public void setAlarmHysteresis(AdcDataOperand operand) {
		this.alarms.setAlarmHysteresis(operand);
	}

	public void setAlarmHysteresisMinor(AdcDataOperand operand) {
		this.alarmsMinor.setAlarmHysteresis(operand);
	}

	public void setDevLimitYellow(AdcDataOperand operand) {
		this.alarms.setDevLimitYellow(operand);
	}

	public void setDevLimitYellowMinor(AdcDataOperand operand) {
		this.alarmsMinor.setDevLimitYellow(operand);
	}

	public void setDevLimitYellowBit(AdcDataOperand operand) {
		this.alarms.setDevLimitYellowBit(operand);
	}

	public void setDevLimitYellowBitMinor(AdcDataOperand operand) {
		this.alarmsMinor.setDevLimitYellowBit(operand);
	}
	
	public void setDevLimitOrange(AdcDataOperand operand) {
		this.alarms.setDevLimitOrange(operand);
	}

	public void setDevLimitOrangeMinor(AdcDataOperand operand) {
		this.alarmsMinor.setDevLimitOrange(operand);
	}
	
	public void setDevLimitOrangeBit(AdcDataOperand operand) {
		this.alarms.setDevLimitOrangeBit(operand);
	}

	public void setDevLimitOrangeBitMinor(AdcDataOperand operand) {
		this.alarmsMinor.setDevLimitOrangeBit(operand);
	}

	public void setRateOfChange(AdcDataOperand operand) {
		this.alarms.setRateOfChange(operand);
	}
	public void setRateOfChangeMinor(AdcDataOperand operand) {
		this.alarmsMinor.setRateOfChange(operand);
	}
	
	public void setRateOfChangeBit(AdcDataOperand operand) {
		this.alarms.setRateOfChangeBit(operand);
	}
	public void setRateOfChangeBitMinor(AdcDataOperand operand) {
		this.alarmsMinor.setRateOfChangeBit(operand);
	}
	
	/**
	 * old is captured first, so switching cascade on sends false then true; turning it on also
	 * adds the minor entries to the next getTunableOperands result.
	 */
	public void setCascadeMode(boolean value) {
		boolean old = getCascadeMode();
		this.advanced.setCascadeModeOption(value);
		firePropertyChange("cascadeUpdated", old, value);
		fireValueChange("cascadeUpdated", old, value);
	}
	
	/**
	 * Replaces the main alarms block by reference; every main alarm accessor then reads the new
	 * block.
	 */
	public void setAlarms(AdcPID_Alarms alarms) {
		this.alarms = alarms;
	}
	

	public void setAlarmsMinor(AdcPID_Alarms alarmsMinor) {
		this.alarmsMinor = alarmsMinor;
	}
	
	
	/**
	 * The autotune setters assign the field directly; a later update call may overwrite six of
	 * them.
	 */
	public void setAutoTuneCntrl(AdcDataOperand autoTuneCntrl) {
		this.autoTuneCntrl = autoTuneCntrl;
	}

	
	public void setAutoTuneType(AdcDataOperand autoTuneType) {
		this.autoTuneType = autoTuneType;
	}

	
	public void setLoopType(AdcDataOperand loopType) {
		this.loopType = loopType;
	}

	
	public void setPvDeadband(AdcDataOperand pvDeadband) {
		this.pvDeadband = pvDeadband;
	}

	
	public void setPvInitBump(AdcDataOperand pvInitBump) {
		this.pvInitBump = pvInitBump;
	}

	
	public void setMinStepSize(AdcDataOperand minStepSize) {
		this.minStepSize = minStepSize;
	}

	
	public void setMaxStepSize(AdcDataOperand maxStepSize) {
		this.maxStepSize = maxStepSize;
	}

	
	public void setAutoTuneStatus(AdcDataOperand autoTuneStatus) {
		this.autoTuneStatus = autoTuneStatus;
	}

	@Override
	public AdcDataOperand[] getStatusOperands(){
		// Eleven main-loop operands in a fixed order, starting with setpoint and process variable;
		// no minor or alarm operand is included, whatever the cascade mode.
		AdcDataOperand[] statusVals = {getSetPoint(),getProcessVariable(),getProportionalGain(),getIntegralReset(),getDerivativeReset(),
				getPidInputMinRange(),getPidInputMaxRange(),getProcessOutput(),getCycleTime(),getPidOutputMinRange(),getPidOutputMaxRange()};
		return statusVals;
	}
	
	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		
		// Declared without a value; each pass assigns it right before testing, so the label pass
		// and the operand pass read the same flags in the same order.
		boolean autoEn;
		int pidType = this.getPidType();
		// Only type 0 counts as analog output here; every other value takes the time-proportional
		// labels.
		boolean analogOut = (pidType == 0);
		String minorSP = " Minor";
		// This section generates a list of labels and sets up the labels
		ArrayList<String> labels = new ArrayList<String>();				
		// Labels and operands are built in two separate passes that must stay in the same order
		// and length so that the i-th label names the i-th operand; a new entry has to be added to
		// both passes at the same position.
		if (analogOut){
			labels.add("Output Period");
		}
		labels.add("Input Range Max");
		labels.add("Input Range Min");
		if(analogOut) {
			// Both branches add two labels, matching the two output range operands that the
			// operand pass adds in either case; only the wording differs.
			labels.add("Output Range Max");
			labels.add("Output Range Min");
		}
		else { // time proportional so set different labels
			labels.add("Output Time Per Cycle Max");
			labels.add("Output Time Per Cycle Min");
		}
		labels.add("Output Upper Limit");
		labels.add("Output Lower Limit");
		labels.add("Sample Rate");
		// Holds the main block's automatic offset flag here; it is reassigned from the minor block
		// inside the cascade branch.
		autoEn = getLoopOffsetAuto();
		// Loop Offset appears only when automatic offset is off, as in
		// getLabeledAttributes.
		if (!autoEn) {
			labels.add("Loop Offset");
		}
		labels.add("Derivative Limit");
		// This label pairs with getFeedForward in the operand pass.
		labels.add("SP Acceleration Gain");
		labels.add("Error Deadband");
		labels.add("Error Squared");
		labels.add("High High Limit Value");
		labels.add("High Limit Value");
		labels.add("Low Limit Value");
		labels.add("Low Low Limit Value");
		labels.add("Deviation Limit Yellow");
		labels.add("Deviation Limit Orange");
		labels.add("Rate of Change");
		labels.add("Alarm Hysteresis");
		
		// With cascade on, type 0 and both automatic offsets on, each pass yields 20 main and 20
		// minor entries, 40 in all; each automatic offset that is off adds one more.
		if (getCascadeMode()) {  // Cascade Mode is enabled so show minor instruction
			labels.add("Set Point" + minorSP);
			if(analogOut) {
				labels.add("Output Period" + minorSP);
				labels.add("Output Range Max" + minorSP);
				labels.add("Output Range Min" + minorSP);
			}
			else { // time proportional so set different labels
				labels.add("Output Time Per Cycle Max" + minorSP);
				labels.add("Output Time Per Cycle Min" + minorSP);
			}
			labels.add("Output Upper Limit" + minorSP);
			labels.add("Output Lower Limit" + minorSP);
			labels.add("Sample Rate" + minorSP);
			autoEn = getLoopOffsetAutoMinor();
			if (!autoEn) {
				labels.add("Loop Offset" + minorSP);
			}
			labels.add("Derivative Limit" + minorSP);
			// The minor list includes a bias term entry, which the main list above does not.
			labels.add("Bias Term" + minorSP);
			labels.add("SP Acceleration Gain" + minorSP);
			labels.add("Error Deadband" + minorSP);
			labels.add("Error Squared" + minorSP);
			labels.add("High High Limit Value" + minorSP);
			labels.add("High Limit Value" + minorSP);
			labels.add("Low Limit Value" + minorSP);
			labels.add("Low Low Limit Value" + minorSP);
			labels.add("Deviation Limit Yellow" + minorSP);
			labels.add("Deviation Limit Orange" + minorSP);
			labels.add("Rate of Change" + minorSP);
			labels.add("Alarm Hysteresis" + minorSP);			
		}
		// This section generates the operands to match the labels
		ArrayList<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
		// This pass mirrors the label pass; getPidOutputMaxRange and getPidOutputMinRange fill the
		// analog and the time-proportional label slots alike.
		if (analogOut) {
			operands.add(getCycleTime());
		}
		operands.add(getPidInputMaxRange());
		operands.add(getPidInputMinRange());
		// Added without a type check, so for non-zero types these operands land under the 'Output
		// Time Per Cycle' labels.
		operands.add(getPidOutputMaxRange());
		operands.add(getPidOutputMinRange());
		operands.add(getUpperLimit());
		operands.add(getLowerLimit());
		operands.add(getSampleRate());
		// Reread here so that the operand pass tests the same main flag the label pass tested.
		autoEn = getLoopOffsetAuto();
		if (!autoEn) {
			operands.add(getLoopOffset());
		}
		operands.add(getDerivativeLimit());
		operands.add(getFeedForward());
		operands.add(getErrorDeadband());
		operands.add(getErrorSquared());
		operands.add(getHighHighValue());
		operands.add(getHighValue());
		operands.add(getLowValue());
		operands.add(getLowLowValue());
		operands.add(getDevLimitYellow());
		operands.add(getDevLimitOrange());
		operands.add(getRateOfChange());
		operands.add(getAlarmHysteresis());
		
		if (getCascadeMode()) {  // Cascade Mode is enabled so show minor instruction
			// The minor set point comes through getAutoSetPoint, which is the minor setup block's
			// setpoint, and lines up with the 'Set Point Minor' label.
			operands.add(getAutoSetPoint());
			if (analogOut) {
				operands.add(getCycleTimeMinor());
			}
			operands.add(getPidOutputMaxRangeMinor());
			operands.add(getPidOutputMinRangeMinor());
			operands.add(getUpperLimitMinor());
			operands.add(getLowerLimitMinor());
			operands.add(getSampleRateMinor());
			autoEn = getLoopOffsetAutoMinor();
			if (!autoEn) {
				operands.add(getLoopOffsetMinor());
			}
			operands.add(getDerivativeLimitMinor());
			// Bias term and then feed forward, in the same order as the 'Bias Term Minor' and 'SP
			// Acceleration Gain Minor' labels.
			operands.add(getBiasTermMinor());
			operands.add(getFeedForwardMinor());
			operands.add(getErrorDeadbandMinor());
			operands.add(getErrorSquaredMinor());
			operands.add(getHighHighValueMinor());
			operands.add(getHighValueMinor());
			operands.add(getLowValueMinor());
			operands.add(getLowLowValueMinor());
			operands.add(getDevLimitYellowMinor());
			operands.add(getDevLimitOrangeMinor());
			operands.add(getRateOfChangeMinor());
			operands.add(getAlarmHysteresisMinor());
		}
		
		// Hands the matched lists to the base class helper, which builds the returned vector of
		// label and operand entries.
		return toConstOperandEntries(labels,operands);
		
	}
	

	@Override 
	public List<AdcDataOperand> getDataOperands() {
		// Order is fixed: the structure name operand first, then main setup, advanced and alarms,
		// then the same three for the minor loop, then the autotune operands. The minor blocks are
		// included even when cascade mode is off.
		List<AdcDataOperand> dataOps = new ArrayList<>();
		dataOps.add(this.getStructureName());
		dataOps.addAll(setup.getDataOperands());
		dataOps.addAll(advanced.getDataOperands());
		dataOps.addAll(alarms.getDataOperands());
		dataOps.addAll(setupMinor.getDataOperands());
		dataOps.addAll(advancedMinor.getDataOperands());
		dataOps.addAll(alarmsMinor.getDataOperands());
		// Autotune operands go last, in field order, including minStepSize and maxStepSize, which
		// update does not rebind.
		dataOps.addAll(Arrays.asList(autoTuneCntrl,autoTuneType,loopType,pvDeadband,pvInitBump,minStepSize,maxStepSize,autoTuneStatus));
		return dataOps;
	}

	@Override
	public void update() {
		// Runs only when the base class reports a structure in use and loopType still holds a
		// constant tag, as it does from construction. The cast below requires the structure name
		// operand to hold an AdcTag.
		if (getUsingStructure() && (loopType != null) && (loopType.getTag() instanceof AdcConstTag)) {
			ArrayList<AdcTag> structureElements = ((AdcTag)getStructureName().getTag()).getStructureElements();
			// names and functions are paired by index: 'LoopType' goes to loopType, 'TuningType'
			// to autoTuneType, 'Control' to autoTuneCntrl, 'Status' to autoTuneStatus, and so on.
			List<String> names = Arrays.asList("LoopType","TuningType","PVDeadband","InitPVBump","Control","Status");
			List<Consumer<AdcDataOperand>> functions = Arrays.asList(
				(AdcDataOperand op) -> loopType = op,
				(AdcDataOperand op) -> autoTuneType = op,
				(AdcDataOperand op) -> pvDeadband = op,
				(AdcDataOperand op) -> pvInitBump = op,
				(AdcDataOperand op) -> autoTuneCntrl = op,
				(AdcDataOperand op) -> autoTuneStatus = op);
			// For each name, the first structure element whose element name equals it is wrapped
			// in a new operand. If none matches, Optional.get throws NoSuchElementException, and
			// fields set earlier in the sequential loop keep their new values.
			IntStream.range(0,names.size()).forEach(idx -> {
				functions.get(idx).accept(new AdcDataOperand(structureElements.stream().filter(tag -> tag.getStructElementName().equals(names.get(idx))).findFirst().get()));
			});
		}
	}
	
	//*** OBJECT OVERRIDES ***//
	@Override
	public Object clone() {
		// Starts from a fresh no-argument instance, whose blocks copy then replaces with clones of
		// this one's.
		return copy(new AdcInst_PID());
	}
	
	@Override
	public Object copy(Object other) {
		// When other is not an AdcInst_PID only the base class copy runs, so none of this class's
		// own state is transferred.
		if (other instanceof AdcInst_PID) {
			AdcInst_PID inst = (AdcInst_PID) other;
			// Each block and autotune operand is replaced by the result of its own clone call, not
			// by a shared reference to this instance's object.
			inst.alarms = (AdcPID_Alarms) this.alarms.clone();
			inst.advanced = (AdcPID_Advanced) this.advanced.clone();
			inst.setup = (AdcPID_Setup) this.setup.clone();
			inst.alarmsMinor = (AdcPID_Alarms) this.alarmsMinor.clone();
			inst.advancedMinor = (AdcPID_Advanced) this.advancedMinor.clone();
			inst.setupMinor = (AdcPID_Setup) this.setupMinor.clone();
			// Primitive flags and float limits are copied by value.
			inst.slaveMode = this.slaveMode;
			inst.enable = this.enable;
			inst.manual = this.manual;
			inst.autoTuneCntrl = (AdcDataOperand) this.autoTuneCntrl.clone();
			inst.autoTuneType = (AdcDataOperand) this.autoTuneType.clone();
			inst.loopType = (AdcDataOperand) this.loopType.clone();
			inst.pvDeadband = (AdcDataOperand) this.pvDeadband.clone();
			inst.pvInitBump = (AdcDataOperand) this.pvInitBump.clone();
			inst.minStepSize = (AdcDataOperand) this.minStepSize.clone();
			inst.maxStepSize = (AdcDataOperand) this.maxStepSize.clone();
			inst.autoTuneStatus = (AdcDataOperand) this.autoTuneStatus.clone();
			inst.setPointMin = this.setPointMin;
			inst.setPointMax = this.setPointMax;
			inst.outputMin = this.outputMin;
			inst.outputMax = this.outputMax;
		}
		// Base class state is copied last, and its return value is what this method returns.
		return super.copy(other);
	}
	
	@Override
	public String getInstructionName() {
		// Fixed instruction name; generateCode returns the same text.
		return "PID";
	}
	
	public String generateCode() {
		// Returns the constant 'PID', regardless of any loop or block setting.
		return ("PID");
	}
	
	//*** STRING REP ***//
	@Override
	public String toString() {
		// Prefixes the class marker on a new line ahead of the base class text.
		final StringBuffer buf = new StringBuffer();
		buf.append("\nAdcInst_PID::");
		buf.append(super.toString());
		return buf.toString();
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		// Starts from the base class attributes and appends entries in display order. Unlike
		// getTunableOperands, the minor entries from 'Auto Mode Set Point' onward are appended
		// whether or not cascade mode is on.
		LabeledAttributes labeled = super.getLabeledAttributes(options);
		labeled.add("Loop Name",this.getLoopName());
		labeled.add("Set Point",this.getSetPoint());
		labeled.add("Process Variable",this.getProcessVariable());
		labeled.add("Input Range Max",this.getPidInputMaxRange());
		labeled.add("Input Range Min",this.getPidInputMinRange());
		labeled.add("Proportional (Gain)", this.getProportionalGain());
		labeled.add("Integral (Reset) Time", this.getIntegralReset());
		// Reset units start at 1 (mSec) in the name table.
		int intIdx = this.getResetUnit()-1;
		// A reset unit of 1 selects index 0; a unit of 0, or one above the table length, throws
		// ArrayIndexOutOfBoundsException.
		labeled.add("Integral Time Unit", AdcPID_Setup.resetUnitNames[intIdx]);
		labeled.add("Derivative (Rate) Time", this.getDerivativeReset());
		labeled.add("Process Output", this.getProcessOutput());
		labeled.add("Output Range Max", this.getPidOutputMaxRange());
		labeled.add("Output Range Min", this.getPidOutputMinRange());
		labeled.add("Output Upper Limit", this.getUpperLimit());
		labeled.add("Output Lower Limit", this.getLowerLimit());
		labeled.add("Sample Rate", this.getSampleRate());
		boolean loopOffsetAuto = getLoopOffsetAuto();
		labeled.add("Loop Offset Auto", loopOffsetAuto);
		if (!loopOffsetAuto) {
			labeled.add("Loop Offset", this.getLoopOffset());
		}
		labeled.add("Derivative Limit", this.getDerivativeLimit());
		labeled.add("Bias Term", this.getBiasTerm());
		labeled.add("SP Acceleration Gain", this.getFeedForward());
		labeled.add("Error Deadband", this.getErrorDeadband());
		// direction is used unshifted, so 0 selects the first entry of directionNames.
		int direction = this.getPidAlgo2Type();
		labeled.add("Process Action", AdcPID_Advanced.directionNames[direction]);
		labeled.add("Error Squared", this.getErrorSquared());
		labeled.add("Process Output Percentage", this.getProcOutputPerc());
		// bias indexes trackingModeNames directly; the freeze bias enable flag itself is not
		// shown.
		int bias = this.getFreezeBiasOption();
		labeled.add("Freeze Bias", AdcPID_Advanced.trackingModeNames[bias]);
		labeled.add("Base Derivative On Process Variable", this.getBaseDerOnPv());
		labeled.add("PV Tracking", this.getPvTracking());
		// The raw transfer mode int is shown, not a name.
		labeled.add("Initialization Bias", this.getTransferMode());
		boolean cascade = this.getCascadeMode();
		labeled.add("Cascade Mode", cascade);
		// 'Cascade Enable' follows 'Cascade Mode' only when the flag is true; the minor section
		// further down does not depend on it.
		if (cascade) {
			labeled.add("Cascade Enable", getCascadeModeControl());
		}
		labeled.add("High High Limit Value", this.getHighHighValue());
		labeled.add("High Limit Value", this.getHighValue());
		labeled.add("Low Limit Value", this.getLowValue());
		labeled.add("Low Low Limit Value", this.getLowLowValue());
		labeled.add("Deviation Limit Yellow", this.getDevLimitYellow());
		labeled.add("Deviation Limit Orange", this.getDevLimitOrange());
		labeled.add("Rate of Change", this.getRateOfChange());
		labeled.add("Alarm Hysteresis", this.getAlarmHysteresis());
		
		// Alarm bits come after all the limit values, in the same high-to-low order.
		labeled.add("High High Limit Bit", this.getHighHighBit());
		labeled.add("High Limit Bit", this.getHighBit());
		labeled.add("Low Limit Bit", this.getLowBit());
		labeled.add("Low Low Limit Bit", this.getLowLowBit());
		labeled.add("Deviation Limit Yellow Bit", this.getDevLimitYellowBit());
		labeled.add("Deviation Limit Orange Bit", this.getDevLimitOrangeBit());
		labeled.add("Rate of Change Bit", this.getRateOfChangeBit());
		
		// The minor section begins here with the minor setup block's setpoint and runs in the same
		// order as the main section.
		labeled.add("Auto Mode Set Point",this.getAutoSetPoint());
		labeled.add("Minor Process Variable",this.getProcessVariableMinor());
		labeled.add("Minor Proportional (Gain)", this.getProportionalGainMinor());
		labeled.add("Minor Integral (Reset) Time", this.getIntegralResetMinor());
		// Same minus-one offset as the main reset unit, with the same bounds on the minor value.
		intIdx = this.getResetUnitMinor()-1;
		labeled.add("Minor Integral Time Unit", AdcPID_Setup.resetUnitNames[intIdx]);
		labeled.add("Minor Derivative (Rate) Time", this.getDerivativeResetMinor());
		labeled.add("Minor Process Output", this.getProcessOutputMinor());
		labeled.add("Minor Output Range Max", this.getPidOutputMaxRangeMinor());
		labeled.add("Minor Output Range Min", this.getPidOutputMinRangeMinor());
		labeled.add("Minor Output Upper Limit", this.getUpperLimitMinor());
		labeled.add("Minor Output Lower Limit", this.getLowerLimitMinor());
		labeled.add("Minor Sample Rate", this.getSampleRateMinor());
		// The minor loop offset is shown only when the minor block's automatic offset flag is
		// false.
		boolean minLoopOffsetAuto = getLoopOffsetAutoMinor();
		labeled.add("Minor Loop Offset Auto", minLoopOffsetAuto);
		if (!minLoopOffsetAuto) {
			labeled.add("Minor Loop Offset", this.getLoopOffsetMinor());
		}
		labeled.add("Minor Derivative Limit", this.getDerivativeLimitMinor());
		labeled.add("Minor Bias Term", this.getBiasTermMinor());
		labeled.add("Minor SP Acceleration Gain", this.getFeedForwardMinor());
		labeled.add("Minor Error Deadband", this.getErrorDeadbandMinor());
		// The minor direction indexes the same directionNames table, unshifted.
		direction = this.getPidAlgo2TypeMinor();
		labeled.add("Minor Process Action", AdcPID_Advanced.directionNames[direction]);
		labeled.add("Minor Error Squared", this.getErrorSquaredMinor());
		labeled.add("Minor Process Output Percentage", this.getProcOutputPercMinor());
		bias = this.getFreezeBiasOptionMinor();
		labeled.add("Minor Freeze Bias", AdcPID_Advanced.trackingModeNames[bias]);
		labeled.add("Minor Base Derivative On Process Variable", this.getBaseDerOnPvMinor());
		labeled.add("Minor PV Tracking", this.getPvTrackingMinor());
		labeled.add("Minor Initialization Bias", this.getTransferModeMinor());
		labeled.add("Minor High High Limit Value", this.getHighHighValueMinor());
		labeled.add("Minor High Limit Value", this.getHighValueMinor());
		labeled.add("Minor Low Limit Value", this.getLowValueMinor());
		labeled.add("Minor Low Low Limit Value", this.getLowLowValueMinor());
		labeled.add("Minor Deviation Limit Yellow", this.getDevLimitYellowMinor());
		labeled.add("Minor Deviation Limit Orange", this.getDevLimitOrangeMinor());
		labeled.add("Minor Rate of Change", this.getRateOfChangeMinor());
		labeled.add("Minor Alarm Hysteresis", this.getAlarmHysteresisMinor());
		
		labeled.add("Minor High High Limit Bit", this.getHighHighBitMinor());
		labeled.add("Minor High Limit Bit", this.getHighBitMinor());
		labeled.add("Minor Low Limit Bit", this.getLowBitMinor());
		labeled.add("Minor Low Low Limit Bit", this.getLowLowBitMinor());
		labeled.add("Minor Deviation Limit Yellow Bit", this.getDevLimitYellowBitMinor());
		labeled.add("Minor Deviation Limit Orange Bit", this.getDevLimitOrangeBitMinor());
		labeled.add("Minor Rate of Change Bit", this.getRateOfChangeBitMinor());
		
		return labeled;
	}
}
