/*
 * Models one high-speed pulse-train output channel: motion limits, rates, limit inputs and
 * polarities, and passive-limit settings, on top of the shared channel settings in
 * BrickHighSpeedIO. Values are stored as set, and their getters carry XmlElement so they bind to
 * XML. getConfigData hands out an inner ChannelConfigData that packs these settings into a fixed
 * 80-byte block. It scales rates and the rotary modulo by the pulses-per-unit and seconds-per-unit
 * values from getPulsesPerUnit and getSecondsPerUnit, and by the base class's position scaler.
 * Nothing is converted until getBytes runs, so setters may be called in any order beforehand.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.HighSpeedScalingUnits.PosUnitType;
import com.renlalio.common.model.plc.HighSpeedScalingUnits.StandardPosUnit;
import com.renlalio.common.model.plc.HighSpeedScalingUnits.StandardTimeUnit;
import com.renlalio.common.model.plc.HighSpeedScalingUnits.TimeUnitType;
import com.renlalio.data.ByteUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.EnumSet;

public class BrickHSOutputChannel extends BrickHighSpeedIO
{
   /**
    * Motion settings are held in user units exactly as set, with no validation; conversion to
    * pulses happens only when ChannelConfigData serializes them.
    */
   private int pulseTrainConfig = 0;
   private int dirSetupTime = 2;
   private boolean rotCycleOption = false;
   private double rotCycleModulo = 0.0;
   private double startPulseRate = 0.0;
   private double maxPulseRate = 0.0;
   private double maxAccelRate = 0.0;
   private double maxDecelRate = 0.0;
   private int maxPulseOnError = 1;
   private int maxAccelOnError = 1;
   private int maxDecelOnError = 1;
   private int positiveLimitInput = 0;
   private int negativeLimitInput = 0;
   private int positiveLimitPolarity = 0;
   private int negativeLimitPolarity = 0;
   private boolean positivePassiveLimitEnable = false;
   private boolean negativePassiveLimitEnable = false;
   /**
    * The four passive-limit operands start null and are carried by the copy constructor and the
    * XML getters; the configuration block records only the two enable flags.
    */
   private AdcDataOperand positivePassiveLimit = null;
   private AdcDataOperand negativePassiveLimit = null;
   private AdcDataOperand positivePassiveLimitStatus = null;
   private AdcDataOperand negativePassiveLimitStatus = null;

   /**
    * posUnitType2 through secsPerCustomUnit2 are distinct from the like-named base-class fields
    * and are not read: getPulsesPerUnit, getTimeUnitName and getSecondsPerUnit read the base-class
    * unit settings through its getters, so the base-class setters take effect.
    */
   private int posUnitType2 = PosUnitType.Pulse.ordinal();
   private int standardPosUnit2 = StandardPosUnit.inch.ordinal();
   private float pulsesPerStandardUnit2 = 1.0f;
   private float pulsesPerCustomUnit2 = 1.0f;
   private int timeUnitType2 = TimeUnitType.Standard.ordinal();
   private int standardTimeUnit2 = StandardTimeUnit.second.ordinal();
   private String customTimeUnitName2;
   private float secsPerCustomUnit2 = 1.0f;

   public BrickHSOutputChannel()
   {
   }
   
   /**
    * Chains to the base id constructor, then names the channel from the id, e.g. id 3 gives
    * "Output-Chan-3".
    */
   public BrickHSOutputChannel(int channelId)
   {
      super(channelId);
      setChannelName("Output-Chan-"+channelId);
   }

   /**
    * copy must be a BrickHSOutputChannel: any other BrickHighSpeedIO passes the base copy, then
    * fails this cast with ClassCastException. The operand fields are assigned by reference, so the
    * copy shares those AdcDataOperand objects with its source.
    */
   public BrickHSOutputChannel(BrickHighSpeedIO copy)
   {
      super(copy);
      BrickHSOutputChannel oc = (BrickHSOutputChannel) copy;
      pulseTrainConfig = oc.getPulseTrainConfig();
      dirSetupTime = oc.getDirSetupTime();
      rotCycleOption = oc.getRotCycleOption();
      rotCycleModulo = oc.getRotCycleModulo();
      startPulseRate = oc.getStartPulseRate();
      maxPulseRate = oc.getMaxPulseRate();
      maxAccelRate = oc.getMaxAccelRate();
      maxDecelRate = oc.getMaxDecelRate();
      maxPulseOnError = oc.getMaxPulseOnError();
      maxAccelOnError = oc.getMaxAccelOnError();
      maxDecelOnError = oc.getMaxDecelOnError();
      positiveLimitInput = oc.getPositiveLimitInput();
      positiveLimitPolarity = oc.getPositiveLimitPolarity();
      negativeLimitInput = oc.getNegativeLimitInput();
      negativeLimitPolarity = oc.getNegativeLimitPolarity();
      positivePassiveLimitEnable = oc.getPositivePassiveLimitEnable();
      negativePassiveLimitEnable = oc.getNegativePassiveLimitEnable();
      positivePassiveLimit = oc.getPositivePassiveLimit();
      negativePassiveLimit = oc.getNegativePassiveLimit();
      positivePassiveLimitStatus = oc.getPositivePassiveLimitStatus();
      negativePassiveLimitStatus = oc.getNegativePassiveLimitStatus();
   }

   @XmlElement
   public int getPulseTrainConfig()
   {
      return pulseTrainConfig;
   }

   @XmlElement
   public int getDirSetupTime()
   {
      return dirSetupTime;
   }

   @XmlElement
   public boolean getRotCycleOption()
   {
      return rotCycleOption;
   }

   @XmlElement
   public double getRotCycleModulo()
   {
      return rotCycleModulo;
   }

   @XmlElement
   public double getStartPulseRate()
   {
      return startPulseRate;
   }

   @XmlElement
   public double getMaxPulseRate()
   {
      return maxPulseRate;
   }

   @XmlElement
   public double getMaxAccelRate()
   {
      return maxAccelRate;
   }

   @XmlElement
   public double getMaxDecelRate()
   {
      return maxDecelRate;
   }

   @XmlElement
   public int getMaxPulseOnError()
   {
      return maxPulseOnError;
   }

   @XmlElement
   public int getMaxAccelOnError()
   {
      return maxAccelOnError;
   }

   @XmlElement
   public int getMaxDecelOnError()
   {
      return maxDecelOnError;
   }

   @XmlElement
   public int getPositiveLimitInput()
   {
      return positiveLimitInput;
   }

   @XmlElement
   public int getPositiveLimitPolarity()
   {
      return positiveLimitPolarity;
   }

   @XmlElement
   public int getNegativeLimitInput()
   {
      return negativeLimitInput;
   }

   @XmlElement
   public int getNegativeLimitPolarity()
   {
      return negativeLimitPolarity;
   }

   @XmlElement
   public boolean getPositivePassiveLimitEnable()
   {
      return positivePassiveLimitEnable;
   }

   @XmlElement
   public boolean getNegativePassiveLimitEnable()
   {
      return negativePassiveLimitEnable;
   }

   @XmlElement
   public AdcDataOperand getPositivePassiveLimit()
   {
      return positivePassiveLimit;
   }

   @XmlElement
   public AdcDataOperand getNegativePassiveLimit()
   {
      return negativePassiveLimit;
   }

   @XmlElement
   public AdcDataOperand getPositivePassiveLimitStatus()
   {
      return positivePassiveLimitStatus;
   }

   @XmlElement
   public AdcDataOperand getNegativePassiveLimitStatus()
   {
      return negativePassiveLimitStatus;
   }

   public void setPulseTrainConfig(int pulseTrainConfig)
   {
      this.pulseTrainConfig = pulseTrainConfig;
   }

   public void setDirSetupTime(int dirSetupTime)
   {
      this.dirSetupTime = dirSetupTime;
   }

   public void setRotCycleOption(boolean rotCycleOption)
   {
      this.rotCycleOption = rotCycleOption;
   }

   public void setRotCycleModulo(double rotCycleModulo)
   {
      this.rotCycleModulo = rotCycleModulo;
   }

   public void setStartPulseRate(double startPulseRate)
   {
      this.startPulseRate = startPulseRate;
   }

   public void setMaxPulseRate(double maxPulseRate)
   {
      this.maxPulseRate = maxPulseRate;
   }

   public void setMaxAccelRate(double maxAccelRate)
   {
      this.maxAccelRate = maxAccelRate;
   }

   public void setMaxDecelRate(double maxDecelRate)
   {
      this.maxDecelRate = maxDecelRate;
   }

   public void setMaxPulseOnError(int maxPulseOnError)
   {
      this.maxPulseOnError = maxPulseOnError;
   }

   public void setMaxAccelOnError(int maxAccelOnError)
   {
      this.maxAccelOnError = maxAccelOnError;
   }

   public void setMaxDecelOnError(int maxDecelOnError)
   {
      this.maxDecelOnError = maxDecelOnError;
   }

   public void setPositiveLimitInput(int positiveLimitInput)
   {
      this.positiveLimitInput = positiveLimitInput;
   }

   public void setPositiveLimitPolarity(int positiveLimitPolarity)
   {
      this.positiveLimitPolarity = positiveLimitPolarity;
   }

   public void setNegativeLimitInput(int negativeLimitInput)
   {
      this.negativeLimitInput = negativeLimitInput;
   }

   public void setNegativeLimitPolarity(int negativeLimitPolarity)
   {
      this.negativeLimitPolarity = negativeLimitPolarity;
   }

   public void setPositivePassiveLimitEnable(boolean positivePassiveLimitEnable)
   {
      this.positivePassiveLimitEnable = positivePassiveLimitEnable;
   }

   public void setNegativePassiveLimitEnable(boolean negativePassiveLimitEnable)
   {
      this.negativePassiveLimitEnable = negativePassiveLimitEnable;
   }

   public void setPositivePassiveLimit(AdcDataOperand positivePassiveLimit)
   {
      this.positivePassiveLimit = positivePassiveLimit;
   }

   public void setNegativePassiveLimit(AdcDataOperand negativePassiveLimit)
   {
      this.negativePassiveLimit = negativePassiveLimit;
   }

   public void setPositivePassiveLimitStatus(AdcDataOperand positivePassiveLimitStatus)
   {
      this.positivePassiveLimitStatus = positivePassiveLimitStatus;
   }

   public void setNegativePassiveLimitStatus(AdcDataOperand negativePassiveLimitStatus)
   {
      this.negativePassiveLimitStatus = negativePassiveLimitStatus;
   }

   /**
    * Pulse positions give 1.0 pulse per unit, Custom gives pulsesPerCustomUnit, and any other
    * type falls to pulsesPerStandardUnit. The result multiplies every rate and the rotary modulo
    * in the configuration block.
    */
   public float getPulsesPerUnit()
   {
      return getPosUnitType() == PosUnitType.Pulse.ordinal() ? 1.0f : getPosUnitType() == PosUnitType.Custom.ordinal() ? getPulsesPerCustomUnit() : getPulsesPerStandardUnit();
   }

   /**
    * A custom time unit returns its stored name, which may be null. Otherwise the standard unit is
    * found by ordinal, because EnumSet iterates constants in declaration order; an ordinal outside
    * the enum throws ArrayIndexOutOfBoundsException.
    */
   @Override
   public String getTimeUnitName()
   {
      if (getTimeUnitType() == TimeUnitType.Custom.ordinal())
         return getCustomTimeUnitName();

      return EnumSet.allOf(StandardTimeUnit.class).toArray(new StandardTimeUnit[0])[getStandardTimeUnit()].getName();
   }

   /**
    * Chooses the same way as getTimeUnitName. The result divides the pulse rate in getBytes, so a
    * zero value makes velScale infinite, or NaN when pulses per unit is also zero.
    */
   public float getSecondsPerUnit()
   {
      return getTimeUnitType() == TimeUnitType.Custom.ordinal() ?
            getSecsPerCustomUnit() : EnumSet.allOf(StandardTimeUnit.class).toArray(new StandardTimeUnit[0])[getStandardTimeUnit()].getSeconds();
   }

   /**
    * A non-static inner class: it reads the enclosing channel's fields when getBytes runs, so the
    * bytes reflect the state at serialization, not at the getConfigData call.
    */
   private class ChannelConfigData extends ConfigData
   {
      /**
       * Must stay 80, because the last int, written at offset 76, ends at byte 79.
       */
      @Override public int getSize()
      {
         return 80;
      }

      // Fixed 80-byte channel configuration block; unused slots are written as zero.
      @Override public byte[] getBytes()
      {
         // Each write names a fixed byte offset; a short fills two bytes and an int four, so each
         // field starts where the previous one ends.
         byte[] uSrc = new byte[getSize()];
         ByteUtils.writeShort(getPulseTrainConfig(), uSrc, 0);
         ByteUtils.writeShort(0, uSrc, 2);
         ByteUtils.writeInt(getDirSetupTime(), uSrc, 4);
         ByteUtils.writeShort(getRotationConvention(), uSrc, 8);

         float posScale = getPositionScaler();
         float secPerTimeUnit = getSecondsPerUnit();
         float ppsr = getPulsesPerUnit();
         // velScale converts a rate in position units per time unit into pulses per second.
         // Example: 1000 pulses per unit and a 60-second unit give 1000 / 60 = 16.67, so a max
         // rate of 30 is written as 500.
         float velScale = ppsr / secPerTimeUnit;
         ByteUtils.writeShort(0, uSrc, 10);
         ByteUtils.writeInt(0, uSrc, 12);
         ByteUtils.writeInt(0, uSrc, 16);
         // Rates are sent as IEEE-754 float bit patterns through floatToRawIntBits, so a reader
         // must reinterpret the int as a float, not as a count.
         ByteUtils.writeInt(Float.floatToRawIntBits((float) getMaxPulseRate() * velScale), uSrc, 20);

         // Acceleration divides by the time unit a second time. With the example above, 16.67 / 60
         // is about 0.278, so an accel or decel rate of 3600 is written as 1000.
         float accelScale = velScale / secPerTimeUnit;

         ByteUtils.writeInt(Float.floatToRawIntBits((float) getMaxAccelRate() * accelScale), uSrc, 24);
         ByteUtils.writeInt(Float.floatToRawIntBits((float) getMaxDecelRate() * accelScale), uSrc, 28);

         // A fixed constant that does not depend on any channel setting.
         ByteUtils.writeInt(Float.floatToRawIntBits(1E08f), uSrc, 32);
         ByteUtils.writeInt(Float.floatToRawIntBits((float) getStartPulseRate() * velScale), uSrc, 36);

         ByteUtils.writeShort(0, uSrc, 40);
         ByteUtils.writeShort(getMaxPulseOnError(), uSrc, 42);
         ByteUtils.writeShort(getMaxAccelOnError(), uSrc, 44);
         ByteUtils.writeShort(getMaxDecelOnError(), uSrc, 46);
         ByteUtils.writeShort(100000000, uSrc, 48);
         // Qualified with the outer instance to read the channel's rotary option, written as 1 or
         // 0.
         ByteUtils.writeShort(BrickHSOutputChannel.this.getRotCycleOption() ? 1 : 0, uSrc, 50);
         ByteUtils.writeShort(getPositiveLimitInput(), uSrc, 52);
         ByteUtils.writeShort(getPositiveLimitPolarity(), uSrc, 54);
         ByteUtils.writeShort(getNegativeLimitInput(), uSrc, 56);
         ByteUtils.writeShort(getNegativeLimitPolarity(), uSrc, 58);
         // The rotary modulo is scaled to pulses and rounded to the nearest int. Modulo 360 with
         // scaler 1 and 1 pulse per unit writes 360; Math.round clamps a product beyond the int
         // range to Integer.MIN_VALUE or MAX_VALUE.
         ByteUtils.writeInt(Math.round((float) getRotCycleModulo() * posScale * ppsr), uSrc, 60);

         ByteUtils.writeInt(0, uSrc, 64);
         ByteUtils.writeShort(0, uSrc, 68);

         ByteUtils.writeShort(getPositivePassiveLimitEnable() ? 1 : 0, uSrc, 70);
         ByteUtils.writeShort(getNegativePassiveLimitEnable() ? 1 : 0, uSrc, 72);
         // Math.round on a float yields an int, which is then written as a two-byte field.
         ByteUtils.writeShort(Math.round(posScale), uSrc, 74);
         // Range type 0 writes Integer.MAX_VALUE; any other value writes 2 << 22, which is
         // 8,388,608.
         ByteUtils.writeInt(getPositionRangeType() == 0 ? Integer.MAX_VALUE : (2 << 22), uSrc, 76);
         return uSrc;
      }
   }

   /**
    * Returns a fresh view on each call; it holds no copy of the settings and serializes them only
    * when getBytes is called.
    */
   @Override public ConfigData getConfigData()
   {
      return new ChannelConfigData();
   }
}
