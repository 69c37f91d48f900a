/*
 * Holds the setup for one motion-control axis and turns it into display text, table rows,
 * dictionary keys and a fixed 72-byte configuration block. Setters and the copy constructor fill
 * plain fields. Later readers all work from those fields: the unit helpers, the point-description
 * builders and the byte encoder in the inner AxisConfigData. Point counts and descriptions come
 * from the shared AdcAmcModule.AMC_INFO object, so the status-tag vectors and tables are sized by
 * it. Polarity values can also be read and written by string key, which keeps the seven polarity
 * fields in step with the key list.
 */
package com.renlalio.common.model.plc.amc;

import com.renlalio.apps.pac.plc.module.ScaleCalculator;
import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.Copyable2;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcHsAxisKey;
import com.renlalio.common.model.plc.HighSpeedScalingUnits;
import com.renlalio.common.model.plc.HsNamedChannelDictionaryIfc;
import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import com.renlalio.data.ByteUtils;

public class AdcAmcAxisSetup implements Copyable2, HsNamedChannelDictionaryIfc,
	AmcNamingIfc, AdcHsFunctionDefine.AmcIdentifiable, Serializable
{
	/**
	 * Name returned by getName; createDictionaryKey builds no key while it is null or empty.
	 */
	private String axisName;
	/**
	 * Stays -1 until a constructor or setAxisId gives it a value; isCompatible compares it and
	 * getDefaultName appends it.
	 */
	private int axisId = -1;
	
	/**
	 * Index i holds the operand for input point i. Entries may be null, and the vector can be
	 * replaced whole by setInputStatusTags or setInputStatusTableData.
	 */
	private Vector<AdcDataOperand> inputStatusTags = null;
	private Vector<AdcDataOperand> outputStatusTags = null;
	

    // SETUP PARAMETERS 
	private int posUnitType = HighSpeedScalingUnits.PosUnitType.Pulse.ordinal();
	/**
	 * Holds an ordinal of StandardPosUnit, as posUnitType above holds a PosUnitType ordinal;
	 * getPosUnitName uses it as an array index, so a value outside the constant range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int standardPosUnit = HighSpeedScalingUnits.StandardPosUnit.inch.ordinal();
	/**
	 * Read only when posUnitType is the Standard ordinal; Pulse units always count as 1 pulse per
	 * unit.
	 */
	private float pulsesPerStandardUnit = 1;
	private String customPosUnitName;
	private float pulsesPerCustomUnit = 1.0f;
	private AdcDataOperand currPosFeedback = null;
	private AdcDataOperand currVelFeedback = null;
	private AdcDataOperand currEncFeedback = null;
	private AdcDataOperand axisStatusFeedback = null;
	private AdcDataOperand positionDeviation = null;
	/**
	 * The Custom ordinal selects secsPerCustomUnit and customTimeUnitName; any other value indexes
	 * StandardTimeUnit with standardTimeUnit.
	 */
	private int timeUnitType = HighSpeedScalingUnits.TimeUnitType.Standard.ordinal();
	private int standardTimeUnit = HighSpeedScalingUnits.StandardTimeUnit.second.ordinal();
	private String customTimeUnitName;
	private float secsPerCustomUnit = 1.0f;
	private int estimatorMode;
	private int estimatorTimebase = 1000;
	private int axisEnableRequired = 0;
	private int axisUsesAtRest = 0;
	private int axisUsesDriveReady = 0;
	private int stopmodeEnableOpt = 0;
	/**
	 * Starts at 1, but setIOPolaritySettings with a map lacking the motor-direction key resets it
	 * to 0, not back to 1.
	 */
	private int rotationConvention = 1;
	private int driveReadyPolarity = 0;
	private int encoderIndexPolarity = 0;
	private int homeCapIndexPolarity = 0;
	private int positiveLimitPolarity = 0;
	private int negativeLimitPolarity = 0;
	private int gpInputPolarity = 0;
	private boolean rotaryMode = false;
	private double rotaryCycle = 0.0;
	private int positionRangeType = 0;
	private int positionScaleRes = 1;
	private boolean useInhibit = false;
	private boolean useZInputReset = false;
	private AdcDataOperand zInputResetPosition = null;
	private int zInputId = 0;
	private int zInputEdge = 0;
	private int stepFreqRange = 0;
	private int maxPulseOnError = 1;
	private int maxAccelOnError = 1;
	private int maxDecelOnError = 1;
	private double startPulseRate = 0.0;
	private double maxPulseRate = 0.0;
	private double maxAccelRate = 0.0;
	private double maxDecelRate = 0.0;
	
	private boolean enableEncoderOpt = false;
	private boolean monitorDeviationOpt = false; // only if Enable Encoder options set
    /**
     * Kept as a float; the config block writes its raw float bits only while deviation monitoring
     * is active.
     */
    private float maxAllowDeviation = 65535.0f;
    private int deviationAction = 0;
    
    
	private int enableBacklashOpt;
	private int backlashDistance;
	private int backlashVelocity;
	private int encScaleCountsPerStep = 1;
	private int encScaleNumSteps = 1;
	
	/**
	 * Stored, serialized and copied here, but getBytes does not read it.
	 */
	private double encoderPositionScaler = 1.0;

	private String defaultAxisName = "";
	
	/**
	 * The vectors get an initial capacity but size 0. Until tags are set, the description builders
	 * fall back to the fixed descriptions and table rows carry null operands.
	 */
	public AdcAmcAxisSetup()
	{
		inputStatusTags = new Vector<>(AdcAmcModule.AMC_INFO.GetMaxInputGPPointsPerAxis());
		outputStatusTags = new Vector<>(AdcAmcModule.AMC_INFO.GetMaxOutputGPPointsPerAxis());
	}
	
	public AdcAmcAxisSetup( int axisId )
	{
		this();
		this.axisId = axisId;
	}
	
	/**
	 * Does not chain to this(), and setInputStatusTags and setOutputStatusTags store the source's
	 * vectors by reference, so both axes share the same tag vectors. Operand fields are taken
	 * through getters that pass through resolveOperand, not from the raw fields.
	 */
	public AdcAmcAxisSetup( AdcAmcAxisSetup axis )
	{
		this.defaultAxisName = axis.getDefaultAxisName();
		this.axisName = axis.getAxisName();
		this.axisId = axis.getAxisId();
		setInputStatusTags(axis.getInputStatusTags());
		setOutputStatusTags(axis.getOutputStatusTags());
		
		this.posUnitType = axis.getPosUnitType();
		this.standardPosUnit = axis.getStandardPosUnit();
		this.pulsesPerStandardUnit = axis.getPulsesPerStandardUnit();
		this.customPosUnitName = axis.getCustomPosUnitName();
		this.pulsesPerCustomUnit = axis.getPulsesPerCustomUnit();
	
		this.timeUnitType = axis.getTimeUnitType();
		this.standardTimeUnit = axis.getStandardTimeUnit();
		this.customTimeUnitName = axis.getCustomTimeUnitName();
		this.secsPerCustomUnit = axis.getSecsPerCustomUnit();
		this.rotaryMode = axis.getRotaryMode();
		this.rotaryCycle = axis.getRotaryCycle();
		this.currPosFeedback = axis.getCurrPosFeedback();
		this.currVelFeedback = axis.getCurrVelFeedback();
		this.currEncFeedback = axis.getCurrEncFeedback();
		this.axisStatusFeedback = axis.getAxisStatusFeedback();
		this.positionDeviation = axis.getPositionDeviation();
		this.axisEnableRequired = axis.getAxisEnableRequired();
		this.stopmodeEnableOpt = axis.getStopmodeEnableOpt();
		this.axisUsesAtRest = axis.getAxisUsesAtRest();
		this.axisUsesDriveReady = axis.getAxisUsesDriveReady();
		this.positionRangeType = axis.getPositionRangeType();
		this.positionScaleRes = axis.getPositionScaleRes();
		this.estimatorMode = axis.getEstimatorMode();
		this.estimatorTimebase = axis.getEstimatorTimebase();
		this.useInhibit = axis.getUseInhibit();
		this.useZInputReset = axis.getUseZInputReset();
		this.zInputId = axis.getZInputId();
		this.zInputEdge = axis.getZInputEdge();
		this.zInputResetPosition = axis.getZInputResetPosition();

		this.startPulseRate = axis.getStartPulseRate();
		this.maxPulseRate = axis.getMaxPulseRate();
		this.maxAccelRate = axis.getMaxAccelRate();
		this.maxDecelRate = axis.getMaxDecelRate();
		this.maxPulseOnError = axis.getMaxPulseOnError();
		this.maxAccelOnError = axis.getMaxAccelOnError();
		this.maxDecelOnError = axis.getMaxDecelOnError();
		
		this.enableEncoderOpt = axis.getEnableEncoderOpt();
		this.monitorDeviationOpt = axis.getMonitorDeviationOpt();
	    this.maxAllowDeviation = axis.getMaxAllowDeviation();
	    this.deviationAction = axis.getDeviationAction();
		this.enableBacklashOpt = axis.getEnableBacklashOpt();
		this.backlashDistance = axis.getBacklashDistance();
		this.backlashVelocity = axis.getBacklashVelocity();
		this.encScaleCountsPerStep = axis.getEncScaleCountsPerStep();
		this.encScaleNumSteps = axis.getEncScaleNumSteps();
		this.stepFreqRange = axis.getStepFreqRange();
		this.encoderPositionScaler = axis.getEncoderPositionScaler();

	    // Copies the seven polarity values through the key map, so rotationConvention and
	    // gpInputPolarity come across with the others.
	    this.setIOPolaritySettings(axis.getIOPolaritySettings());
	}

	@Override
	@XmlElement
	public String getAxisName() {	return axisName;	}
	
	@Override
	@XmlElement
	public int getAxisId() {	return axisId;	}
	
	@XmlElement @XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getInputStatusTags() {
		return inputStatusTags;
	}

	@XmlElement @XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getOutputStatusTags() {
		return outputStatusTags;
	}

	@XmlElement
	public int getPosUnitType() {	return posUnitType;	}
	
	@XmlElement
	public int getStandardPosUnit() { return standardPosUnit; }

	@XmlElement
	public float getPulsesPerStandardUnit() { return pulsesPerStandardUnit; }
	
	@XmlElement
	public String getCustomPosUnitName() { return customPosUnitName; }

	@XmlElement
	public float getPulsesPerCustomUnit() { return pulsesPerCustomUnit; }
	
	@XmlElement
	public int getTimeUnitType() {	return timeUnitType;	}
	
	@XmlElement
	public int getStandardTimeUnit() { return standardTimeUnit; }

	@XmlElement
	public String getCustomTimeUnitName() { return customTimeUnitName; }

	@XmlElement
	public float getSecsPerCustomUnit() { return secsPerCustomUnit; }
	
	@XmlElement
	public int getRotationConvention() { return rotationConvention; }
	
	@XmlElement
	public boolean getRotaryMode() { return rotaryMode; }
	
	@XmlElement
	public double getRotaryCycle() { return rotaryCycle; }

	/**
	 * Each operand getter returns resolveOperand of the field, while getTags and the config block
	 * read the raw fields.
	 */
	@XmlElement
	public AdcDataOperand getCurrPosFeedback() { return resolveOperand(currPosFeedback); }
	
	@XmlElement
	public AdcDataOperand getCurrVelFeedback() { return resolveOperand(currVelFeedback); }
	
	@XmlElement
	public AdcDataOperand getAxisStatusFeedback() { return resolveOperand(axisStatusFeedback); }
	
	@XmlElement
	public AdcDataOperand getCurrEncFeedback() { return resolveOperand(currEncFeedback); }
	
	@XmlElement
	public AdcDataOperand getPositionDeviation() { return resolveOperand(positionDeviation); }

	@XmlElement
	public int getPositionRangeType() { return positionRangeType; }
	
	@XmlElement
	public int getPositionScaleRes() { return positionScaleRes; }
	
	/**
	 * Returns the stop-mode enable option value.
	 */
	public int getStepOutputPolarity() {
		return getStopmodeEnableOpt();
	}
	
	@XmlElement
	public int getStopmodeEnableOpt() {
		return stopmodeEnableOpt;
	}
	
	@XmlElement
	public int getAxisEnableRequired() {
		return axisEnableRequired;
	}
	
	@XmlElement
	public int getAxisUsesAtRest() {
		return axisUsesAtRest;
	}

	@XmlElement
	public int getAxisUsesDriveReady() {
		return axisUsesDriveReady;
	}
	
	/**
	 * Returns the drive-ready polarity value.
	 */
	public int getEncoderSignalConvention() {
		return getDriveReadyPolarity();
	}
	
	@XmlElement
	public int getDriveReadyPolarity() {
		return driveReadyPolarity;
	}

	@XmlElement
	public int getEncoderIndexPolarity() {
		return encoderIndexPolarity;
	}

	@XmlElement
	public int getHomeCapIndexPolarity() {
		return homeCapIndexPolarity;
	}

	@XmlElement
	public int getPositiveLimitPolarity() {
		return positiveLimitPolarity;
	}

	@XmlElement
	public int getNegativeLimitPolarity() {
		return negativeLimitPolarity;
	}
	
	@XmlElement
	public int getGPInputPolarity() {
		return gpInputPolarity;
	}

	
	@XmlElement
	public int getEstimatorMode() {	return estimatorMode;	}
	
	@XmlElement
	public int getEstimatorTimebase() {	return estimatorTimebase;	}

	@XmlElement
	public boolean getUseInhibit() { return useInhibit; }
	
	@XmlElement
	public boolean getUseZInputReset() { return useZInputReset; }
	
	@XmlElement
	public int getZInputId() { return zInputId; }

	@XmlElement
	public int getZInputEdge() { return zInputEdge; }

	@XmlElement
	public AdcDataOperand getZInputResetPosition() { return resolveOperand(zInputResetPosition); }

	@XmlElement
	public double getStartPulseRate() { return startPulseRate; }

	@XmlElement
	public double getMaxPulseRate() {	return maxPulseRate;	}
	
	@XmlElement
	public double getMaxAccelRate() {	return maxAccelRate;	}
	
	@XmlElement
	public double getMaxDecelRate() {	return maxDecelRate;	}

	@XmlElement
	public int getMaxPulseOnError() {	return maxPulseOnError;	}
	
	@XmlElement
	public int getMaxAccelOnError() {	return maxAccelOnError;	}
	
	@XmlElement
	public int getMaxDecelOnError() {	return maxDecelOnError;	}
	
	@XmlElement
    public boolean getEnableEncoderOpt() {
    	return enableEncoderOpt;
    }

    @XmlElement
    public boolean getMonitorDeviationOpt() {
    	return monitorDeviationOpt;
    }

    @XmlElement
    public float getMaxAllowDeviation() {
    	return maxAllowDeviation;
    }
    
    @XmlElement
    public int getDeviationAction() {
    	return deviationAction;
    }
    
	@XmlElement
    public int getEnableBacklashOpt() {
    	return enableBacklashOpt;
    }
    
	@XmlElement
    public int getBacklashDistance() {
    	return backlashDistance;
    }
    
	@XmlElement
    public int getBacklashVelocity() {
    	return backlashVelocity;
    }

    @XmlElement
    public int getEncScaleCountsPerStep() {
    	return encScaleCountsPerStep;
    }
    
    @XmlElement
    public int getEncScaleNumSteps() {
    	return encScaleNumSteps;
    }
    
	@XmlElement
    public int getStepFreqRange() {
    	return stepFreqRange;
    }
    
	@XmlElement
    public double getEncoderPositionScaler() {
    	return encoderPositionScaler;
	}

	/**
	 * Builds a new map on every call, so changing the map does not change the axis; use
	 * setIOPolaritySetting or setIOPolaritySettings to write values back.
	 */
	public HashMap<String, Integer> getIOPolaritySettings()
	{
		HashMap<String, Integer> retval = new HashMap<>();
		retval.put("AMC_POLARITY_MOTOR_DIR", this.rotationConvention);
		retval.put("AMC_POLARITY_DRIVE_READY", this.driveReadyPolarity);
		retval.put("AMC_POLARITY_ENCODER_INDEX", this.encoderIndexPolarity);
		retval.put("AMC_POLARITY_HOMECAP", this.homeCapIndexPolarity);
		retval.put("AMC_POLARITY_POS_LIMIT", this.positiveLimitPolarity);
		retval.put("AMC_POLARITY_NEG_LIMIT", this.negativeLimitPolarity);
		retval.put("AMC_POLARITY_GP_INPUT", this.gpInputPolarity);
		return retval;
	}
	
	/**
	 * The same seven keys as getIOPolaritySettings, in a fixed order that callers can iterate.
	 */
	public List<String> getIOPolarityKeyList()
	{
		return Arrays.asList("AMC_POLARITY_MOTOR_DIR", "AMC_POLARITY_DRIVE_READY", "AMC_POLARITY_ENCODER_INDEX", "AMC_POLARITY_HOMECAP", "AMC_POLARITY_POS_LIMIT", "AMC_POLARITY_NEG_LIMIT", "AMC_POLARITY_GP_INPUT");
	}
	
	/**
	 * An unknown key makes the map return null, and unboxing it to int throws
	 * NullPointerException.
	 */
	public int getIOPolaritySetting(String key)
	{
		return getIOPolaritySettings().get(key);
	}
	
	/**
	 * Picks the pulses per unit the same way getPulsesPerUnit does. Pulse units keep 1.0, Standard
	 * uses pulsesPerStandardUnit and Custom uses pulsesPerCustomUnit. The scale factor is then
	 * computed from the range type and resolution.
	 */
	public float getPositionScaler()
	{
		float pulseScale = 1.0f;
		if ( getPosUnitType() == HighSpeedScalingUnits.PosUnitType.Standard.ordinal() )
			pulseScale = pulsesPerStandardUnit;
		if ( getPosUnitType() == HighSpeedScalingUnits.PosUnitType.Custom.ordinal() )
			pulseScale = pulsesPerCustomUnit;
		
		// ScaleCalculator returns a double, and it is narrowed to float here; getBytes multiplies
		// it into the rotary cycle.
		double scaler = ScaleCalculator.getScaleFactor(positionRangeType, positionScaleRes, pulseScale);
		return (float)scaler;
	}

	@Override
	public void setAxisName(String axisName) {
		this.axisName = axisName;
	}
	
	public void setAxisId(int axisId) {
		this.axisId = axisId;
	}
	
	public void setInputStatusTags(Vector<AdcDataOperand> inputStatusTags) {
		this.inputStatusTags = inputStatusTags;
	}

	public void setOutputStatusTags(Vector<AdcDataOperand> outputStatusTags) {
		this.outputStatusTags = outputStatusTags;
	}

	public void setPosUnitType(int posUnitType) {
		this.posUnitType = posUnitType;
	}

	public void setStandardPosUnit(int standardPosUnit) {
		this.standardPosUnit = standardPosUnit;
	}

	public void setPulsesPerStandardUnit(float pulsesPerStandardUnit) {
		this.pulsesPerStandardUnit = pulsesPerStandardUnit;
	}
	
	public void setCustomPosUnitName(String customPosUnitName) {
		this.customPosUnitName = customPosUnitName;
	}

	public void setPulsesPerCustomUnit(float pulsesPerCustomUnit) {
		this.pulsesPerCustomUnit = pulsesPerCustomUnit;
	}

	public void setTimeUnitType(int timeUnitType) {
		this.timeUnitType = timeUnitType;
	}

	public void setStandardTimeUnit(int standardTimeUnit) {
		this.standardTimeUnit = standardTimeUnit;
	}

	public void setCustomTimeUnitName(String customTimeUnitName) {
		this.customTimeUnitName = customTimeUnitName;
	}
	
	public void setSecsPerCustomUnit(float secsPerCustomUnit) {
		this.secsPerCustomUnit = secsPerCustomUnit;
	}

	public void setRotationConvention(int rotationConvention) {
		this.rotationConvention = rotationConvention;
	}

	public void setRotaryMode(boolean rotaryMode) {
		this.rotaryMode = rotaryMode;
	}

	public void setRotaryCycle(double rotaryCycle) {
		this.rotaryCycle = rotaryCycle;
	}

	public void setCurrPosFeedback(AdcDataOperand currPosFeedback) {
		this.currPosFeedback = currPosFeedback;
	}

	public void setCurrVelFeedback(AdcDataOperand currVelFeedback) {
		this.currVelFeedback = currVelFeedback;
	}
	
	public void setCurrEncFeedback(AdcDataOperand currEncFeedback) {
		this.currEncFeedback = currEncFeedback;
	}
	
	public void setAxisStatusFeedback(AdcDataOperand axisStatusFeedback) {
		this.axisStatusFeedback = axisStatusFeedback;
	}
	
	public void setPositionDeviation(AdcDataOperand positionDeviation) {
		this.positionDeviation = positionDeviation;
	}

	public void setPositionRangeType(int positionRangeType) {
		this.positionRangeType = positionRangeType;
	}

	public void setPositionScaleRes(int positionScaleRes) {
		this.positionScaleRes = positionScaleRes;
	}

	public void setStepOutputPolarity(int polarity) { }
	
	public void setStopmodeEnableOpt(int polarity) {
		this.stopmodeEnableOpt = polarity;
	}
	
	public void setEncoderSignalConvention(int convention) { }
	
	public void setDriveReadyPolarity(int driveReadyPolarity) {
		this.driveReadyPolarity = driveReadyPolarity;
	}
	
	public void setAxisEnableRequired(int mode) {
		this.axisEnableRequired = mode;
	}
	public void setAxisUsesAtRest(int mode) {
		this.axisUsesAtRest = mode;
	}
	public void setAxisUsesDriveReady(int mode) {
		this.axisUsesDriveReady = mode;
	}

	public void setEncoderIndexPolarity(int encoderIndexPolarity) {
		this.encoderIndexPolarity = encoderIndexPolarity;
	}

	public void setHomeCapIndexPolarity(int homeCapIndexPolarity) {
		this.homeCapIndexPolarity = homeCapIndexPolarity;
	}

	public void setPositiveLimitPolarity(int positiveLimitPolarity) {
		this.positiveLimitPolarity = positiveLimitPolarity;
	}

	public void setNegativeLimitPolarity(int negativeLimitPolarity) {
		this.negativeLimitPolarity = negativeLimitPolarity;
	}
	
	public void setGPInputPolarity(int polarity) {
		this.gpInputPolarity = polarity;
	}

	public void setEstimatorMode(int estimatorMode) {
		this.estimatorMode = estimatorMode;
	}
	
	public void setEstimatorTimebase(int estimatorTimebase) {
		this.estimatorTimebase = estimatorTimebase;
	}

	public void setUseInhibit(boolean useInhibit) {
		this.useInhibit = useInhibit;
	}
	public void setUseZInputReset(boolean useZInputReset) {
		this.useZInputReset = useZInputReset;
	}
	public void setZInputId(int id) {
		this.zInputId = id;
	}
	public void setZInputEdge(int edge) {
		this.zInputEdge = edge;
	}
	
	public void setEnableEncoderOpt(boolean enableEncoderOpt) {
		this.enableEncoderOpt = enableEncoderOpt;
    }

	public void setMonitorDeviationOpt(boolean monitorDeviationOpt) {
		this.monitorDeviationOpt = monitorDeviationOpt;
    }
	
	public void setMaxAllowDeviation(float maxAllowDeviation) {
		this.maxAllowDeviation = maxAllowDeviation;
    }
	
	public void setDeviationAction(int deviationAction) {
		this.deviationAction  = deviationAction;
    }
	
	public void setZInputResetPosition(AdcDataOperand pos) {
		this.zInputResetPosition = pos;
	}
	
	public void setStartPulseRate(double rate) {
		this.startPulseRate = rate;
	}
	
	public void setMaxPulseRate(double pulse) {
		this.maxPulseRate = pulse;
	}

	public void setMaxAccelRate(double accel) {
		this.maxAccelRate = accel;
	}
	
	public void setMaxDecelRate(double decel) {
		this.maxDecelRate = decel;
	}

	public void setMaxPulseOnError(int pulse) {
		this.maxPulseOnError = pulse;
	}
	
	public void setMaxAccelOnError(int accel) {
		this.maxAccelOnError = accel;
	}

	public void setMaxDecelOnError(int decel) {
		this.maxDecelOnError = decel;
	}
	
	public void setEnableBacklashOpt(int enableBacklashOpt) {
		this.enableBacklashOpt = enableBacklashOpt;
	}

	public void setBacklashDistance(int backlashDistance) {
		this.backlashDistance = backlashDistance;
	}

	public void setBacklashVelocity(int backlashVelocity) {
		this.backlashVelocity = backlashVelocity;
	}
	
	public  void setEncScaleCountsPerStep(int encScaleCountsPerStep) {
		this.encScaleCountsPerStep = encScaleCountsPerStep;
	}
	

	public void setEncScaleNumSteps(int encScaleNumSteps) {
		this.encScaleNumSteps = encScaleNumSteps;
	}
	
	public void setStepFreqRange(int stepFreqRange) {
		this.stepFreqRange = stepFreqRange;
	}

    public void setEncoderPositionScaler(double encoderPositionScaler) {
		this.encoderPositionScaler = encoderPositionScaler;
	}

	/**
	 * Each key that is absent falls back to 0, so a partial map clears the polarities it leaves
	 * out. A null map throws NullPointerException.
	 */
	public void setIOPolaritySettings(HashMap<String, Integer> setting)
	{
		this.rotationConvention = setting.getOrDefault("AMC_POLARITY_MOTOR_DIR", 0);
		this.driveReadyPolarity = setting.getOrDefault("AMC_POLARITY_DRIVE_READY", 0);
		this.encoderIndexPolarity = setting.getOrDefault("AMC_POLARITY_ENCODER_INDEX", 0);
		this.homeCapIndexPolarity = setting.getOrDefault("AMC_POLARITY_HOMECAP", 0);
		this.positiveLimitPolarity = setting.getOrDefault("AMC_POLARITY_POS_LIMIT", 0);
		this.negativeLimitPolarity = setting.getOrDefault("AMC_POLARITY_NEG_LIMIT", 0);
		this.gpInputPolarity = setting.getOrDefault("AMC_POLARITY_GP_INPUT", 0);
	}
	
	/**
	 * Maps true to 1 and false to 0, then stores it through the int overload.
	 */
	public void setIOPolaritySetting(String key, boolean setting)
	{
		this.setIOPolaritySetting(key, setting ? 1: 0);
	}
	
	public void setIOPolaritySetting(String key, int setting)
	{
		// A key that matches no case changes nothing, and a null key throws NullPointerException
		// from the string switch.
		switch ( key )
		{
		case "AMC_POLARITY_MOTOR_DIR":
			this.rotationConvention = setting;
			break;
		case "AMC_POLARITY_DRIVE_READY":
			this.driveReadyPolarity = setting;
			break;
		case "AMC_POLARITY_ENCODER_INDEX":
			this.encoderIndexPolarity = setting;
			break;
		case "AMC_POLARITY_HOMECAP":
			this.homeCapIndexPolarity = setting;
			break;
		case "AMC_POLARITY_POS_LIMIT":
			this.positiveLimitPolarity = setting;
			break;
		case "AMC_POLARITY_NEG_LIMIT":
			this.negativeLimitPolarity = setting;
			break;
		case "AMC_POLARITY_GP_INPUT":
			this.gpInputPolarity = setting;
			break;
		}
	}

	@Override
	public String getName() 
	{
		return getAxisName();
	}

	@Override
	public void setName(String name) 
	{
		setAxisName(name);
	}
	
	/**
	 * The && short-circuits, so the cast to AdcAmcAxisSetup runs only after the interface check
	 * passes; compatible parts must also share the same axis id.
	 */
	@Override
	public boolean isCompatible( IdentifiablePart part )
	{
		return 
				AdcHsFunctionDefine.AmcIdentifiable.super.isCompatible(part) && this.getAxisId() == ((AdcAmcAxisSetup)part).getAxisId();
	}
	
	@Override
	public boolean isAxis() {
		return true;
	}
	
	/**
	 * Pulse gives the Pulse constant's name and Custom gives customPosUnitName, which may be null.
	 * Any other type gives the name of the StandardPosUnit at index standardPosUnit.
	 */
	public String getPosUnitName() {
		if(posUnitType == HighSpeedScalingUnits.PosUnitType.Pulse.ordinal()){
			return HighSpeedScalingUnits.PosUnitType.Pulse.getName();
		}else if(posUnitType == HighSpeedScalingUnits.PosUnitType.Custom.ordinal()){
			return this.customPosUnitName;
		}else{
			// EnumSet.allOf iterates in declaration order, so array index n is the constant whose
			// ordinal is n.
			return EnumSet.allOf(HighSpeedScalingUnits.StandardPosUnit.class).toArray(new HighSpeedScalingUnits.StandardPosUnit[0])[standardPosUnit].getName();
		}
	}
	
	/**
	 * For example, with the Custom type and pulsesPerCustomUnit = 200 the result is 200. With
	 * Pulse it is 1 whatever the stored factors are, and any other type uses
	 * pulsesPerStandardUnit.
	 */
	public float getPulsesPerUnit() { 
		return posUnitType == HighSpeedScalingUnits.PosUnitType.Pulse.ordinal() ? 1.0f : posUnitType == HighSpeedScalingUnits.PosUnitType.Custom.ordinal() ? pulsesPerCustomUnit : pulsesPerStandardUnit;
	}
	
	public String getTimeUnitName() {
		if(timeUnitType == HighSpeedScalingUnits.TimeUnitType.Custom.ordinal()){
			return this.customTimeUnitName;
		}else{
			return EnumSet.allOf(HighSpeedScalingUnits.StandardTimeUnit.class).toArray(new HighSpeedScalingUnits.StandardTimeUnit[0])[standardTimeUnit].getName();
		}
	}
	
	/**
	 * Custom returns secsPerCustomUnit directly. Otherwise it returns the seconds of the
	 * StandardTimeUnit at index standardTimeUnit; the second constant's value is the default.
	 */
	public float getSecondsPerUnit() {
		return timeUnitType == HighSpeedScalingUnits.TimeUnitType.Custom.ordinal() ? secsPerCustomUnit : EnumSet.allOf(HighSpeedScalingUnits.StandardTimeUnit.class).toArray(new HighSpeedScalingUnits.StandardTimeUnit[0])[standardTimeUnit].getSeconds();
	}
	
	
	public List<String> getInputPointDescriptions()
	{
		return getInputPointDescriptions(false);
	}
	
	public List<String> getInputPointDescriptions(boolean hideUnused)
	{
		return getInputPointDescriptions(hideUnused, false);	
	}
	
	public List<String> getInputPointDescriptions(boolean hideUnused, boolean showAllUsedTags)
	{
		return getInputPointDescriptions(hideUnused, showAllUsedTags, false);
	}
	
	/**
	 * Walks every fixed input description. For each one it adds the tag name, or "In" + the
	 * 1-based point number + ": " + tag name, when a non-empty tag exists. Otherwise it adds the
	 * description itself, so the list never has empty gaps.
	 */
	public List<String> getInputPointDescriptions(boolean hideUnused, boolean showAllUsedTags, boolean showOnlyTagWhenAvailable)
	{
		List<String> retval = new ArrayList<>();
		Vector<String> descs = AdcAmcModule.AMC_INFO.GetInputPointDescriptions();
		List<AdcDataOperand> tags = getInputStatusTags();
		// With hideUnused set, indexes 0 and 2 are always skipped, and 3 and 4 are skipped unless
		// showAllUsedTags is set. For example, with six descriptions, hideUnused true and
		// showAllUsedTags false, only indexes 1 and 5 appear, labelled In2 and In6 when tagged.
		for ( int i=0; i<descs.size(); i++ )
		{
			// Skip over "unused" settings
			if ( !hideUnused || (i != 0 &&
				i != 2 &&
				(showAllUsedTags || (i != 3 &&
				  i != 4))) )
			{
				String tagName = "";
				// The tag vector can be shorter than the description list, and a missing or null
				// tag counts as an empty name.
				if ( i < tags.size() )
				{
					AdcDataOperand tag = tags.get(i);
					tagName = tag != null ? tag.getTagNameData() : "";
				}
				if ( !tagName.isEmpty() )
				{
					if ( showOnlyTagWhenAvailable )
						retval.add(tagName);
					else
						retval.add("In" + (i+1) + ": " + tagName);
				}
				else
				{
					retval.add(descs.get(i));
				}
			}
		}
		return retval;
	}
	
	/**
	 * This default hides unused points, whereas getInputPointDescriptions() defaults to showing
	 * all.
	 */
	public List<String> getOutputPointDescriptions()
	{
		return getOutputPointDescriptions(true, false);	
	}
	
	public List<String> getOutputPointDescriptions(boolean hideUnused)
	{
		return getOutputPointDescriptions(hideUnused, false);	
	}
	
	/**
	 * Values follow the key iteration order of the HashMap built by getOutputPointDescriptionsMap.
	 */
	public List<String> getOutputPointDescriptions(boolean hideUnused, boolean showOnlyTagWhenAvailable)
	{
		List<String> retval = new ArrayList<>();
		Map<Integer, String> map = getOutputPointDescriptionsMap(hideUnused, showOnlyTagWhenAvailable);
		for ( int i : map.keySet() )
		{
			retval.add(map.get(i));
		}
		return retval;
	}
	
	public Map<Integer, String> getOutputPointDescriptionsMap()
	{
		return getOutputPointDescriptionsMap(true, false);	
	}
	
	public Map<Integer, String> getOutputPointDescriptionsMap(boolean hideUnused)
	{
		return getOutputPointDescriptionsMap(hideUnused, false);	
	}
	
	/**
	 * Keys are 1-based point numbers. With hideUnused set, point 2 is left out when
	 * axisEnableRequired is 1 and point 3 when axisUsesAtRest is 1. For example, with both set to
	 * 1 and four points, keys 1 and 4 remain.
	 */
	public Map<Integer, String> getOutputPointDescriptionsMap(boolean hideUnused, boolean showOnlyTagWhenAvailable)
	{
		Map<Integer, String> retval = new HashMap<>();
		Vector<String> descs = AdcAmcModule.AMC_INFO.GetOutputPointDescriptions();
		List<AdcDataOperand> tags = getOutputStatusTags();
		// The loop is bounded by the maximum point count, not the description list, so the
		// description list must have that many entries for any point with no tag.
		int numPoints = AdcAmcModule.AMC_INFO.GetMaxOutputGPPointsPerAxis();
		for ( int i=0; i<numPoints; i++ )
		{
			if ( !hideUnused || 
				(!(i == 1 && axisEnableRequired == 1) &&
				 !(i == 2 && axisUsesAtRest == 1)) )
			{
				String tagName = "";
				if ( i < tags.size() )
				{
					AdcDataOperand tag = tags.get(i);
					tagName = tag != null ? tag.getTagNameData() : "";
				}
				if ( !tagName.isEmpty() )
				{
					if ( showOnlyTagWhenAvailable )
						retval.put((i+1), tagName);
					else
						retval.put((i+1), "Out" + (i+1) + ": " + tagName);
				}
				else
				{
					retval.put((i+1), descs.get(i));
				}
			}
		}
		return retval;
	}
	
	@XmlElement
	public String getDefaultAxisName() {
		return defaultAxisName;
	}

	public void setDefaultAxisName(String defaultAxisName) {
		this.defaultAxisName = defaultAxisName;
	}

	/**
	 * Only an AdcAmcAxisSetup part gets the prefix "AMC-" + first channel value + "-AXIS-"; any
	 * other part gets an empty string. rawHwChannel needs at least one element in the axis case.
	 */
	public String getDefaultNamePrefix(IdentifiablePart part, int[] rawHwChannel)
	{
		String retval = "";
		if ( part instanceof AdcAmcAxisSetup )
			retval = "AMC-" + rawHwChannel[0] + "-AXIS-";
		return retval;
	}

	public boolean isNameInDefaultFormat()
	{
		return false;
	}
	
	public List<AdcDataOperand> getFeedbackDataOperands() {
		return getTags();
	}

	/**
	 * Lists the six single operands in fixed order: position, velocity, encoder, status, Z reset
	 * position and deviation. Then it adds all input tags and then all output tags. Null operands
	 * stay in the list as null entries, and a null tag vector throws NullPointerException.
	 */
	public List<AdcDataOperand> getTags() 
	{
		List<AdcDataOperand> operands = new ArrayList();
		
		operands.add(this.currPosFeedback);
		operands.add(this.currVelFeedback);
		operands.add(this.currEncFeedback);
		operands.add(this.axisStatusFeedback);
		operands.add(this.zInputResetPosition);
		operands.add(this.positionDeviation);
		
		operands.addAll(getInputStatusTags());
		operands.addAll(getOutputStatusTags());
		
		return operands;
	}
	
	/**
	 * The result is the parent's prefix for this axis, then "-", then the axis id; for example,
	 * prefix "P" and axisId 2 give "P-2".
	 */
	@Override
	public String getDefaultName( CustomNameHolder parent, int[] rawHwChannel )
	{
		return parent.getDefaultNamePrefix(this, rawHwChannel) + "-" + this.axisId;
	}
	
	/**
	 * Returns null when the axis has no name. Otherwise the parent must be an AdcAmcModule,
	 * because it is cast to one, and the module supplies the display number for the key.
	 */
	@Override
	public Object createDictionaryKey(CustomNameHolder parent, int[] rawHwChannel)
	{
		Object retval = null;
		String axisName = getName();
		AdcAmcModule module = ((AdcAmcModule)parent);
		if ( axisName != null && !axisName.isEmpty() )
		{
			int displayNum = module.getChannelDisplayNumber(axisName);
			retval = new AdcHsAxisKey(module, this, displayNum);
		}
		return retval;
	}
	
	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("channelName=");
		buf.append(axisName);
		return buf.toString();
	}
	
	/**
	 * Each row has three columns: the point description, the structure element name for this axis
	 * and point, and the resolved operand.
	 */
	public Vector<Vector<Object>>getInputStatusTableData()
	{
		Vector<Vector<Object>> rows = new Vector();
		Vector<String> inputPointDescs = AdcAmcModule.AMC_INFO.GetInputPointDescriptions();
		Vector<AdcDataOperand> inputStatusTags = getInputStatusTags();
		int axisId = getAxisId();
		int maxPoints = AdcAmcModule.AMC_INFO.GetMaxInputGPPointsPerAxis();
		// Always yields exactly the maximum point count of rows. Missing descriptions become two
		// empty strings, and missing tags become null.
		for ( int idx=0; idx<maxPoints; idx++)
		{
			Vector<Object> row = new Vector();
			if ( inputPointDescs.size() > idx )
			{
				row.add(inputPointDescs.get(idx));
				row.add(AdcAmcModule.AMC_INFO.GetInputPointStructureElementName(axisId, idx));
			}
			else
			{
				row.add("");
				row.add("");
			}
			if ( inputStatusTags.size() > idx )
				row.add(resolveOperand(inputStatusTags.get(idx)));
			else
				row.add(null);
			rows.add(row);
		}
		return rows;
	}	
	public Vector<Vector<Object>>getOutputStatusTableData()
	{
		Vector<Vector<Object>> rows = new Vector();
		Vector<String> outputPointDescs = AdcAmcModule.AMC_INFO.GetOutputPointDescriptions();
		Vector<AdcDataOperand> outputStatusTags = getOutputStatusTags();
		int maxPoints = AdcAmcModule.AMC_INFO.GetMaxOutputGPPointsPerAxis();
		for ( int idx=0; idx<maxPoints; idx++)
		{
			Vector<Object> row = new Vector();
			if ( outputPointDescs.size() > idx )
			{
				row.add(outputPointDescs.get(idx));
				row.add(AdcAmcModule.AMC_INFO.GetOutputPointStructureElementName(axisId, idx));
			}
			else
			{
				row.add("");
				row.add("");
			}
			if ( outputStatusTags.size() > idx )
				row.add(resolveOperand(outputStatusTags.get(idx)));
			else
				row.add(null);
			rows.add(row);
		}
		return rows;
	}	
	/**
	 * Replaces the input vector with one entry per input point, taking the operand from each row's
	 * element at index 1. tagData needs at least that many rows, and each row needs two elements,
	 * or get throws.
	 */
	public void setInputStatusTableData(Vector<Vector<Object>> tagData)
	{
		this.inputStatusTags = new Vector<>();
		int maxPoints = AdcAmcModule.AMC_INFO.GetMaxInputGPPointsPerAxis();
		for ( int idx=0; idx<maxPoints; idx++)
		{
			Vector<Object> row = tagData.get(idx);
			this.inputStatusTags.add(idx, (AdcDataOperand)row.get(1));
		}
	}	
	public void setOutputStatusTableData(Vector<Vector<Object>> tagData)
	{
		this.outputStatusTags = new Vector<>();
		int maxPoints = AdcAmcModule.AMC_INFO.GetMaxOutputGPPointsPerAxis();
		for ( int idx=0; idx<maxPoints; idx++)
		{
			Vector<Object> row = tagData.get(idx);
			this.outputStatusTags.add(idx, (AdcDataOperand)row.get(1));
		}
	}	

	/**
	 * Each call returns a new inner object that reads the outer fields when getBytes runs, so
	 * later setter calls are reflected in later byte blocks.
	 */
	public ConfigData getConfigData() {
		return new AxisConfigData();
	}
	
	/**
	 * Packs the axis setup into a fixed layout. Offsets 0-15 hold flags and polarities, 16-31 the
	 * converted rate floats and 32-39 the error limits and rotary flag. Offsets 40-43 hold the
	 * rotary cycle, 44-55 the stop mode, encoder, deviation and scale options, and 56-71 the
	 * backlash, deviation limit and frequency range.
	 */
	private class AxisConfigData extends ConfigData{

		@Override
		public int getSize() {
			// Must match the last written offset: the final short at offset 70 ends at byte 71.
			return 72;
		}

		@Override
		public byte[] getBytes() {
			// New Java arrays start zeroed, and every offset from 0 to 71 is then written
			// explicitly.
			byte[] bytes = new byte[getSize()];
			
			// zinput id
			if (getUseZInputReset()) {
				// The byte cast keeps only the low 8 bits of the input id.
				ByteUtils.writeByte((byte) getZInputId(), bytes, 0);
			} else {
				ByteUtils.writeByte(0, bytes, 0);
			}
			
			// zinput mode
			ByteUtils.writeByte((byte) getZInputEdge(), bytes, 1);
			
			// gs_axisenablerequired
			boolean gs_axisenablerequired = getAxisEnableRequired() != 0;
			// The nonzero test is kept for offset 44, which depends on whether an enable input is
			// required.
			ByteUtils.writeShort(getAxisEnableRequired(), bytes, 2);
			
			// gs_axisatrestbits
			ByteUtils.writeShort(getAxisUsesAtRest(), bytes, 4);
			
			// gs_axisdriverdre
			ByteUtils.writeShort(getAxisUsesDriveReady(), bytes, 6);
			
			// always set
			ByteUtils.writeByte(1, bytes, 8);
			
			// m_rotationconvention
			ByteUtils.writeByte((byte) getRotationConvention(), bytes, 9);
			
			// gs_AmcDriveReadyPolarity
			ByteUtils.writeByte((byte) getDriveReadyPolarity(), bytes, 10);
			
			// gs_AmcEncoderIndexPolarity
			ByteUtils.writeByte((byte) getEncoderIndexPolarity(), bytes, 11);
			
			// gs_AmcHomeCapIndexPolarity
			ByteUtils.writeByte((byte) getHomeCapIndexPolarity(), bytes, 12);	
			
			// gs_AmcPositiveLimitPolarity
			ByteUtils.writeByte((byte) getPositiveLimitPolarity(), bytes, 13);	
			
			// gs_AmcNegativeLimitPolarity
			ByteUtils.writeByte((byte) getNegativeLimitPolarity(), bytes, 14);
	
			// GP input polarity
			ByteUtils.writeByte((byte) getGPInputPolarity(), bytes, 15);
	
			// seconds * pulses / unit ^2 = pulses/second^2
			float seconds = getSecondsPerUnit();
			float pulses = getPulsesPerUnit();
			// Converts rates from user units per time unit into pulses per second. For example,
			// pulsesPerUnit 1000 and a custom unit of 60 seconds give 16.67. A max rate of 30 then
			// becomes 500 pulses/s, and an accel of 30 becomes 30 × 16.67 / 60 = 8.33 pulses/s². A
			// zero seconds value yields infinity or NaN here.
			float units = pulses / seconds;
			
			// gs_HardwareMaxPulse
			ByteUtils.writeInt( Float.floatToRawIntBits((float)getMaxPulseRate() * units), bytes, 16);
	
			// gs_HardwareMaxAccel
			ByteUtils.writeInt( Float.floatToRawIntBits((float)getMaxAccelRate() * (units / seconds)), bytes, 20);
			
			// gs_HardwareMaxDecel
			ByteUtils.writeInt( Float.floatToRawIntBits((float)getMaxDecelRate() * (units / seconds)), bytes, 24);
	
			// gs_HardwareStartPulse
			ByteUtils.writeInt( Float.floatToRawIntBits((float)getStartPulseRate()  * units), bytes, 28);
			
			// gs_HardwareMaxPulseOnError
			ByteUtils.writeShort(getMaxPulseOnError(), bytes, 32);
			
			// gs_AmcHardwareMaxAccelOnError
			ByteUtils.writeShort(getMaxAccelOnError(), bytes, 34);
			
			// gs_AmcHardwareMaxDecelOnError
			ByteUtils.writeShort(getMaxDecelOnError(), bytes, 36);
			
			// rotaryMode
			ByteUtils.writeShort(getRotaryMode() ? 1 : 0, bytes, 38);
			
			// rotaryCycle, times the position scalar, times the pulses per unit
			float positionScaler = getPositionScaler();
			// For example, a rotaryCycle of 360 with Pulse units (pulses 1) and a scaler of 1
			// writes 360. The product is rounded to the nearest int before it is stored.
			ByteUtils.writeInt( Math.round( (float)getRotaryCycle() * positionScaler * pulses), bytes, 40);
			

			// Cannot enable the deviation monitor for axes that dont have encoders
            byte enc_opt_byte = (byte) (getEnableEncoderOpt() ? 1 : 0);
            boolean deviation_check_opt_bool = getMonitorDeviationOpt() &&
                enc_opt_byte != 0;

            // Zero out the data the enable input on the amc is missing
            int val = gs_axisenablerequired ? getStopmodeEnableOpt() : 0;
            
			// For example, if axisEnableRequired is 0, a 0 is written here even when
			// stopmodeEnableOpt is 2.
			ByteUtils.writeShort(val, bytes, 44);
			ByteUtils.writeByte(enc_opt_byte, bytes, 46 );
			// The same flag controls offset 64. When it is off, the conditional promotes 0xFFFF to
			// the float 65535.0f, so the stored limit is that value rather than maxAllowDeviation.
			ByteUtils.writeByte((byte) (deviation_check_opt_bool ? 1 : 0), bytes, 47);
			ByteUtils.writeShort(getDeviationAction(), bytes, 48);
	
			// gs_EnableBacklashOpt
			ByteUtils.writeShort(getEnableBacklashOpt(), bytes, 50);
	
			// Both encoder scale values are written as shorts even though they are ints, so only
			// values that fit in 16 bits come through intact.
			ByteUtils.writeShort(getEncScaleCountsPerStep(), bytes, 52);
			ByteUtils.writeShort(getEncScaleNumSteps(), bytes, 54);
	
			// GS_BacklashDistance
			ByteUtils.writeInt(getBacklashDistance(), bytes, 56);
			
			// gs_BacklashVelocity
			ByteUtils.writeInt(getBacklashVelocity(), bytes, 60);
			
			// gs_AmcMaxAllowedDeviation
	        // disable comparison for devation input by not comparing
	        ByteUtils.writeInt(Float.floatToRawIntBits(deviation_check_opt_bool ?
	            getMaxAllowDeviation() : 0xFFFF), bytes, 64);
			
            // ft_stepingfreqrange
            ByteUtils.writeShort(getStepFreqRange(), bytes, 68);
            // gs_stepingreserved
            ByteUtils.writeShort(0, bytes, 70);
            
			// The array is new on each call, so callers may keep or change it without affecting
			// later calls.
			return bytes;
		}
		
	}

}
