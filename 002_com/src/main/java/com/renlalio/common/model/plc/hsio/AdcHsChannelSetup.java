/*
 * Describes the configuration of one high-speed channel: its name, how raw pulses are scaled into
 * position units, which time unit velocities use, the feedback data operands, and the rollover and
 * position-range settings. Unit choices are stored as ordinals of HighSpeedScalingUnits enums. The
 * derived getters pick pulses per unit, unit names and seconds per unit by branching on the stored
 * type and indexing the enum's values by ordinal. Naming links to the copy and dictionary
 * interfaces through getDefaultName, createDictionaryKey and setLocation, and createDictionaryKey
 * requires the name holder to be an AdcHsModule. Concrete subclasses supply getConfigData and may
 * override the status getters that return null here, while duplicate copies every field from
 * another instance.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.apps.pac.plc.module.ScaleCalculator;
import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.Copyable2;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcHsChannelKey;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.HighSpeedScalingUnits;
import com.renlalio.common.model.plc.HsNamedChannelDictionaryIfc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * posUnitType, standardPosUnit, timeUnitType and standardTimeUnit hold enum ordinals, so
 * reordering the HighSpeedScalingUnits constants changes what already stored values mean.
 */
public abstract class AdcHsChannelSetup implements Copyable, Copyable2, HsNamedChannelDictionaryIfc {

    // channel name
    private String channelName;
    // position unit type, could be pulse, standard or custom, see
    // HighSpeedScalingUnits.PosUnitType.
    // this parameter, together with the position unit names and pulses per unit,
    // determines position scaling
    private int posUnitType = HighSpeedScalingUnits.PosUnitType.Pulse.ordinal();
    // current standard position unit, see
    // HighSpeedScalingUnits.StandardPosUnit
    private int standardPosUnit = HighSpeedScalingUnits.StandardPosUnit.inch.ordinal();
    // pulses per standard position unit
    private float pulsesPerStandardUnit = 1;
    // current custom position unit name
    private String customPosUnitName;
    // pulses per custom position unit
    private float pulsesPerCustomUnit = 1;

    // current position feedback data operand
    private AdcDataOperand currPosFeedback = null;
    // current velocity feedback data operand
    private AdcDataOperand currVelFeedback = null;
    // channel status feedback data operand
    private AdcDataOperand channelStatusFeedback = null;
    // channel modulo data operand
    private AdcDataOperand channelModulo = null;

    // time unit type, could be standard or custom. see
    // HighSpeedScalingUnits.TimeUnitType.
    private int timeUnitType = HighSpeedScalingUnits.TimeUnitType.Standard
            .ordinal();
    // current standard time unit, one of enum values from
    // HighSpeedScalingUnits.StandardTimeUnit
    private int standardTimeUnit = HighSpeedScalingUnits.StandardTimeUnit.second
            .ordinal();
    // current custom time unit name
    private String customTimeUnitName;
    // seconds per custom time unit
    private float secsPerCustomUnit = 1;

    // pulse train configuration
    private int pulseTrainConfig = 0;
    // rotation convention
    private int rotationConvention = 0;
    // rollover option
    private boolean rolloverOption = false;
    // rollover position
    private double rolloverPosition = 0;
    // position range type
    private int positionRangeType = 0;
    // position scale resolution
    private int positionScaleRes = 1;

    // channel default name
    private String defaultChannelName = "";

    /**
     * Leaves defaultChannelName as an empty string, so calling setLocation(1, 2, 0) on such an
     * instance sets the name to -1.2.0.
     */
    public AdcHsChannelSetup() {

    }

    /**
     * Only the default name is set; channelName stays null until setChannelName, setName or
     * setLocation runs.
     */
    public AdcHsChannelSetup(String defaultChannelName) {
        super();
        this.defaultChannelName = defaultChannelName;
    }

    @Override
    @XmlElement
    public String getChannelName() {
        return channelName;
    }

    /**
     * @return the posUnitType
     */
    @XmlElement
    public int getPosUnitType() {
        return posUnitType;
    }

    /**
     * @return the standardPosUnit
     */
    @XmlElement
    public int getStandardPosUnit() {
        return standardPosUnit;
    }

    /**
     * @return the pulsesPerStandardUnit
     */
    @XmlElement
    public float getPulsesPerStandardUnit() {
        return pulsesPerStandardUnit;
    }

    /**
     * @return the customPosUnitName
     */
    @XmlElement
    public String getCustomPosUnitName() {
        return customPosUnitName;
    }

    /**
     * @return the pulsesPerCustomUnit
     */
    @XmlElement
    public float getPulsesPerCustomUnit() {
        return pulsesPerCustomUnit;
    }

    /**
     * @return the timeUnitType
     */
    @XmlElement
    public int getTimeUnitType() {
        return timeUnitType;
    }

    /**
     * @return the standardTimeUnit
     */
    @XmlElement
    public int getStandardTimeUnit() {
        return standardTimeUnit;
    }

    /**
     * @return the customTimeUnitName
     */
    @XmlElement
    public String getCustomTimeUnitName() {
        return customTimeUnitName;
    }

    /**
     * @return the secsPerCustomUnit
     */
    @XmlElement
    public float getSecsPerCustomUnit() {
        return secsPerCustomUnit;
    }

    /**
     * @return the pulseTrainConfig
     */
    @XmlElement
    public int getPulseTrainConfig() {
        return pulseTrainConfig;
    }

    /**
     * @return the rotationConvention
     */
    @XmlElement
    public int getRotationConvention() {
        return rotationConvention;
    }

    /**
     * @return the rolloverOption
     */
    @XmlElement
    public boolean getRolloverOption() {
        return rolloverOption;
    }

    /**
     * @return the rolloverPosition
     */
    @XmlElement
    public double getRolloverPosition() {
        return rolloverPosition;
    }

    /**
     * @return the currPosFeedback
     */
    @XmlElement
    public AdcDataOperand getCurrPosFeedback() {
        // The four operand getters pass the stored field through resolveOperand, so what they
        // return may differ from the raw field; getFeedbackDataOperands, getTags and duplicate
        // read the raw fields directly.
        return resolveOperand(currPosFeedback);
    }

    /**
     * @return the currVelFeedback
     */
    @XmlElement
    public AdcDataOperand getCurrVelFeedback() {
        return resolveOperand(currVelFeedback);
    }

    /**
     * @return the channelStatusFeedback
     */
    @XmlElement
    public AdcDataOperand getChannelStatusFeedback() {
        return resolveOperand(channelStatusFeedback);
    }

    /**
     * @return the channelModulo
     */
    @XmlElement
    public AdcDataOperand getChannelModulo() {
        return resolveOperand(channelModulo);
    }

    /**
     * @return the positionRangeType
     */
    @XmlElement
    public int getPositionRangeType() {
        return positionRangeType;
    }

    /**
     * @return the positionScaleRes
     */
    @XmlElement
    public int getPositionScaleRes() {
        return positionScaleRes;
    }

    /**
     * Chooses pulses per position unit from the unit type and passes it, with the range type and
     * scale resolution, to ScaleCalculator. A Pulse type, or any ordinal that is neither Standard
     * nor Custom, keeps the value 1. For example, Custom with pulsesPerCustomUnit 200 passes 200.
     */
    public float getPositionScaler() {
        float pulsesPerPositionUnit = 1;

        // position scaling as per module configuration
        if (this.getPosUnitType() == HighSpeedScalingUnits.PosUnitType.Standard
                .ordinal())
            pulsesPerPositionUnit = pulsesPerStandardUnit;
        // The two checks are independent rather than an else-if chain, but the type can equal only
        // one ordinal, so at most one assignment runs.
        if (this.getPosUnitType() == HighSpeedScalingUnits.PosUnitType.Custom
                .ordinal())
            pulsesPerPositionUnit = pulsesPerCustomUnit;
        double scaleVal = ScaleCalculator.getScaleFactor(positionRangeType,
                positionScaleRes, pulsesPerPositionUnit);
        // The calculator's double result is narrowed to float, which can lose precision for large
        // or finely divided scale factors.
        return (float) scaleVal;
    }

    /**
     * This getter and the six after it return null in this base class. They are not final, so a
     * subclass can override them, but callers of the base versions get null.
     */
    public AdcDataOperand getCapturedReg() {
        return null;
    }

    public AdcDataOperand getCurrSegment() {
        return null;
    }

    public AdcDataOperand getCurrMoveStatus() {
        return null;
    }

    public AdcDataOperand getPositiveLimitStatus() {
        return null;
    }

    public AdcDataOperand getNegativeLimitStatus() {
        return null;
    }

    public AdcDataOperand getPositiveHomeStatus() {
        return null;
    }

    public AdcDataOperand getNegativeHomeStatus() {
        return null;
    }

    /**
     * Each concrete channel type supplies its own configuration data; this base class has none.
     */
    public abstract ConfigData getConfigData();

    /**
     * Apart from duplicate, this is the only writer of channelName; setName and setLocation both
     * route through it.
     */
    @Override
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * @param posUnitType
     *            the posUnitType to set
     */
    public void setPosUnitType(int posUnitType) {
        this.posUnitType = posUnitType;
    }

    /**
     * @param standardPosUnit
     *            the standardPosUnit to set
     */
    public void setStandardPosUnit(int standardPosUnit) {
        this.standardPosUnit = standardPosUnit;
    }

    /**
     * @param pulsesPerStandardUnit
     *            the pulsesPerStandardUnit to set
     */
    public void setPulsesPerStandardUnit(float pulsesPerStandardUnit) {
        this.pulsesPerStandardUnit = pulsesPerStandardUnit;
    }

    /**
     * @param customPosUnitName
     *            the customPosUnitName to set
     */
    public void setCustomPosUnitName(String customPosUnitName) {
        this.customPosUnitName = customPosUnitName;
    }

    /**
     * @param pulsesPerCustomUnit
     *            the pulsesPerCustomUnit to set
     */
    public void setPulsesPerCustomUnit(float pulsesPerCustomUnit) {
        this.pulsesPerCustomUnit = pulsesPerCustomUnit;
    }

    /**
     * @param timeUnitType
     *            the timeUnitType to set
     */
    public void setTimeUnitType(int timeUnitType) {
        this.timeUnitType = timeUnitType;
    }

    /**
     * @param standardTimeUnit
     *            the standardTimeUnit to set
     */
    public void setStandardTimeUnit(int standardTimeUnit) {
        this.standardTimeUnit = standardTimeUnit;
    }

    /**
     * @param customTimeUnitName
     *            the customTimeUnitName to set
     */
    public void setCustomTimeUnitName(String customTimeUnitName) {
        this.customTimeUnitName = customTimeUnitName;
    }

    /**
     * @param secsPerCustomUnit
     *            the secsPerCustomUnit to set
     */
    public void setSecsPerCustomUnit(float secsPerCustomUnit) {
        this.secsPerCustomUnit = secsPerCustomUnit;
    }

    /**
     * @param pulseTrainConfig
     *            the pulseTrainConfig to set
     */
    public void setPulseTrainConfig(int pulseTrainConfig) {
        this.pulseTrainConfig = pulseTrainConfig;
    }

    /**
     * @param rotationConvention
     *            the rotationConvention to set
     */
    public void setRotationConvention(int rotationConvention) {
        this.rotationConvention = rotationConvention;
    }

    /**
     * @param rolloverOption
     *            the rolloverOption to set
     */
    public void setRolloverOption(boolean rolloverOption) {
        this.rolloverOption = rolloverOption;
    }

    /**
     * @param rolloverPosition
     *            the rolloverPosition to set
     */
    public void setRolloverPosition(double rolloverPosition) {
        this.rolloverPosition = rolloverPosition;
    }

    /**
     * @param currPosFeedback
     *            the currPosFeedback to set
     */
    public void setCurrPosFeedback(AdcDataOperand currPosFeedback) {
        this.currPosFeedback = currPosFeedback;
    }

    /**
     * @param currVelFeedback
     *            the currVelFeedback to set
     */
    public void setCurrVelFeedback(AdcDataOperand currVelFeedback) {
        this.currVelFeedback = currVelFeedback;
    }

    /**
     * @param channelStatusFeedback
     *            the channelStatusFeedback to set
     */
    public void setChannelStatusFeedback(AdcDataOperand channelStatusFeedback) {
        this.channelStatusFeedback = channelStatusFeedback;
    }

    /**
     * @param channelModulo
     *            the channelModulo to set
     */
    public void setChannelModulo(AdcDataOperand channelModulo) {
        this.channelModulo = channelModulo;
    }

    /**
     * @param positionRangeType
     *            the positionRangeType to set
     */
    public void setPositionRangeType(int positionRangeType) {
        this.positionRangeType = positionRangeType;
    }

    /**
     * @param positionScaleRes
     *            the positionScaleRes to set
     */
    public void setPositionScaleRes(int positionScaleRes) {
        this.positionScaleRes = positionScaleRes;
    }

    /**
     * getName and setName map the interface's generic name onto channelName, which
     * createDictionaryKey reads through getName.
     */
    @Override
    public String getName() {
        return getChannelName();
    }

    @Override
    public void setName(String name) {
        setChannelName(name);
    }

    /**
     * Pulse gives the Pulse constant's own name, and Custom gives customPosUnitName, which may be
     * null if it was never set. Every other type value falls through to the standard unit table.
     * An ordinal in standardPosUnit outside that table throws ArrayIndexOutOfBoundsException.
     */
    public String getPosUnitName() {
        String posUnitName;

        if (posUnitType == HighSpeedScalingUnits.PosUnitType.Pulse.ordinal())
            posUnitName = HighSpeedScalingUnits.PosUnitType.Pulse.getName();
        else if (posUnitType == HighSpeedScalingUnits.PosUnitType.Custom
                .ordinal())
            posUnitName = customPosUnitName;
        else {
            // EnumSet.allOf iterates in declaration order, so each constant's array index equals
            // its ordinal, which is what standardPosUnit holds.
            HighSpeedScalingUnits.StandardPosUnit[] units = EnumSet
                    .allOf(HighSpeedScalingUnits.StandardPosUnit.class)
                    .toArray(
                            new HighSpeedScalingUnits.StandardPosUnit[] {});
            posUnitName = units[standardPosUnit].getName();
        }

        return posUnitName;
    }

    /**
     * Unlike getPositionScaler, this treats any type that is neither Pulse nor Custom as Standard.
     * For example, Standard with pulsesPerStandardUnit 1000 returns 1000, and Pulse returns 1
     * whatever the stored per-unit values are.
     */
    public float getPulsesPerUnit() {
        float PulsesPerUnit;

        if (posUnitType == HighSpeedScalingUnits.PosUnitType.Pulse.ordinal())
            PulsesPerUnit = 1;
        else if (posUnitType == HighSpeedScalingUnits.PosUnitType.Custom
                .ordinal())
            PulsesPerUnit = pulsesPerCustomUnit;
        else
            PulsesPerUnit = pulsesPerStandardUnit;

        return PulsesPerUnit;
    }

    /**
     * Any timeUnitType other than Custom, including values outside the enum, reads the standard
     * table at index standardTimeUnit; that table is built in ordinal order like the position
     * table.
     */
    public String getTimeUnitName() {
        String timeUnitName;
        if (timeUnitType == HighSpeedScalingUnits.TimeUnitType.Custom.ordinal())
            timeUnitName = customTimeUnitName;
        else {
            HighSpeedScalingUnits.StandardTimeUnit[] units = EnumSet
                    .allOf(HighSpeedScalingUnits.StandardTimeUnit.class)
                    .toArray(new HighSpeedScalingUnits.StandardTimeUnit[] {});
            timeUnitName = units[standardTimeUnit].getName();
        }
        return timeUnitName;
    }

    /**
     * Custom returns secsPerCustomUnit directly, so a custom unit stored as 60 yields 60.
     * Otherwise the standard unit's own seconds value is returned, and an out-of-range
     * standardTimeUnit throws.
     */
    public float getSecondsPerUnit() {
        float secsPerUnit;
        if (timeUnitType == HighSpeedScalingUnits.TimeUnitType.Custom.ordinal())
            secsPerUnit = secsPerCustomUnit;
        else {
            HighSpeedScalingUnits.StandardTimeUnit[] units = EnumSet
                    .allOf(HighSpeedScalingUnits.StandardTimeUnit.class)
                    .toArray(new HighSpeedScalingUnits.StandardTimeUnit[] {});
            secsPerUnit = units[standardTimeUnit].getSeconds();
        }
        return secsPerUnit;
    }

    /**
     * @return the defaultChannelName
     */
    @XmlElement
    public String getDefaultChannelName() {
        return defaultChannelName;
    }

    /**
     * @param defaultChannelName
     *            the defaultChannelName to set
     */
    public void setDefaultChannelName(String defaultChannelName) {
        this.defaultChannelName = defaultChannelName;
    }

    /*
     * This method provides the position, velocity and status feedback data
     * operands
     */
    public List<AdcDataOperand> getFeedbackDataOperands() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries, and
        // unset operands appear as null. Unlike getTags, this list leaves out channelModulo.
        return Arrays.asList(currPosFeedback, currVelFeedback,
                channelStatusFeedback);
    }

    /**
     * Builds a new, growable list of the four raw operand fields in the order position, velocity,
     * status, modulo. Nulls are kept, so the list always has four entries.
     */
    public List<AdcDataOperand> getTags() {
        List<AdcDataOperand> tags = new ArrayList<AdcDataOperand>();
        tags.add(currPosFeedback);
        tags.add(currVelFeedback);
        tags.add(channelStatusFeedback);
        tags.add(channelModulo);
        return tags;
    }

    @Override
    public String getDefaultName(Copyable.CustomNameHolder holder, int[] idx) {
        // Requires idx to have at least three elements. With a prefix of P from the holder and idx
        // {1, 2, 0}, the result is P-1.2.0.
        return holder.getDefaultNamePrefix(this, idx) + "-" + idx[0]
                + "." + idx[1] + "." + idx[2];
    }

    /**
     * Returns null when the channel name is null or empty, so unnamed channels get no dictionary
     * key; idx is not used.
     */
    @Override
    public Object createDictionaryKey(Copyable.CustomNameHolder holder, int[] idx) {
        Object key = null;
        String channelName = this.getName();
        // The cast runs before the name check, so a holder that is not an AdcHsModule throws
        // ClassCastException even for an unnamed channel.
        AdcHsModule hsModule = (AdcHsModule) holder;
        if (channelName != null && !channelName.isEmpty()) {
            key = new AdcHsChannelKey((AdcModule) hsModule, this, hsModule
                    .getChannelDisplayNumber(channelName));
        }
        return key;
    }

    @Override
    public String toString() {

        // Only the name and the pulse train, rotation and rollover settings are printed; the unit,
        // scaling and operand fields are left out.
        StringBuffer sb = new StringBuffer();
        sb.append("channelName=");
        sb.append(this.channelName);
        sb.append(", scalingPosition=");
        sb.append(pulseTrainConfig);
        sb.append(", rotationConvention=");
        sb.append(rotationConvention);
        sb.append(", rolloverOption=");
        sb.append(rolloverOption);
        sb.append(", rolloverPosition=");
        sb.append(rolloverPosition);
        return sb.toString();
    }

    /**
     * Overwrites channelName with the default name followed by the three location numbers; with
     * default name Ch and location 1, 2, 0, the name becomes Ch-1.2.0.
     */
    public void setLocation(int slotNum, int moduleNum, int channelNum) {
        this.setChannelName(this.getDefaultChannelName() + "-" + slotNum + "."
                + moduleNum + "." + channelNum);
    }

    /**
     * Channel 0 maps to point 105 and channel 1 to point 106; any other channel falls through the
     * switch and gets point 0. A new point object is built on each call.
     */
    public HsIoStatusPoint getZInputPoint(int channel) {
        int pointNumber = 0;
        switch (channel) {
        case 0:
            pointNumber = 105;
            break;
        case 1:
            pointNumber = 106;
            break;
        }
        return new HsIoStatusPoint(pointNumber);
    }

    /**
     * Copies every field by assignment, so both instances share the same AdcDataOperand objects,
     * and a change made inside one operand shows in both. Operands are read from the raw fields,
     * not through resolveOperand.
     */
    public void duplicate(AdcHsChannelSetup hsChannelSetup) {
        /* !Important! Update me if new members are added */
        channelName = hsChannelSetup.channelName;
        posUnitType = hsChannelSetup.posUnitType;
        standardPosUnit = hsChannelSetup.standardPosUnit;
        pulsesPerStandardUnit = hsChannelSetup.pulsesPerStandardUnit;
        customPosUnitName = hsChannelSetup.customPosUnitName;
        pulsesPerCustomUnit = hsChannelSetup.pulsesPerCustomUnit;
        currPosFeedback = hsChannelSetup.currPosFeedback;
        currVelFeedback = hsChannelSetup.currVelFeedback;
        channelStatusFeedback = hsChannelSetup.channelStatusFeedback;
        channelModulo = hsChannelSetup.channelModulo;
        timeUnitType = hsChannelSetup.timeUnitType;
        standardTimeUnit = hsChannelSetup.standardTimeUnit;
        customTimeUnitName = hsChannelSetup.customTimeUnitName;
        secsPerCustomUnit = hsChannelSetup.secsPerCustomUnit;
        pulseTrainConfig = hsChannelSetup.pulseTrainConfig;
        rotationConvention = hsChannelSetup.rotationConvention;
        rolloverOption = hsChannelSetup.rolloverOption;
        rolloverPosition = hsChannelSetup.rolloverPosition;
        positionRangeType = hsChannelSetup.positionRangeType;
        positionScaleRes = hsChannelSetup.positionScaleRes;
        defaultChannelName = hsChannelSetup.defaultChannelName;
    }

}
