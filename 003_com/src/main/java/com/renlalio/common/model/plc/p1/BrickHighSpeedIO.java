/*
 * Holds the settings shared by every high-speed channel: name and id, and how positions and time
 * are expressed (pulses, or standard or custom units with their scale factors). It also holds the
 * position range and resolution, and operands for position, velocity and status feedback. Getters
 * carry XmlElement for XML binding, and setters store values unchecked. Subclasses supply
 * getConfigData and build their binary configuration from getPositionScaler and the unit
 * accessors. getName and setName map onto the channel name, so the dictionary key from
 * createDictionaryKey uses that name.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.apps.pac.plc.module.ScalingMath;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcBrickHsChannelKey;
import com.renlalio.common.model.plc.HighSpeedScalingUnits.PosUnitType;
import com.renlalio.common.model.plc.HighSpeedScalingUnits.StandardPosUnit;
import com.renlalio.common.model.plc.HighSpeedScalingUnits.StandardTimeUnit;
import com.renlalio.common.model.plc.HighSpeedScalingUnits.TimeUnitType;
import com.renlalio.common.model.plc.HsNamedChannelDictionaryIfc;
import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;
import java.util.EnumSet;

///
/// Base class for high-speed I/O channels. Supports incorporation into a dictionary
/// via a dictionary key.
///
public abstract class BrickHighSpeedIO implements HsNamedChannelDictionaryIfc, AdcHsFunctionDefine.HsInputIdentifiable, Serializable
{
   /**
    * Unit types and standard units are kept as enum ordinals; the name and scaling methods index
    * back into the enums with them.
    */
   private String channelName;
   /**
    * Stays -1 until a constructor or setChannelId assigns an id.
    */
   private int channelId = -1;
   private int posUnitType;
   private int standardPosUnit;
   private float pulsesPerStandardUnit;
   private String customPosUnitName;
   private float pulsesPerCustomUnit;
   private int timeUnitType;
   private int standardTimeUnit;
   private String customTimeUnitName;
   private float secsPerCustomUnit;
   /**
    * positionRangeType, positionScaleRes and the selected pulses-per-unit are the three inputs to
    * getPositionScaler.
    */
   private int positionRangeType = 0;
   private int positionScaleRes = 1;
   private int rotationConvention = 0;

   private AdcDataOperand currPosFeedback;
   private AdcDataOperand currVelFeedback;
   private AdcDataOperand channelStatusFeedback;

   /**
    * Defaults to pulse positions, inch as the standard position unit and second as the time unit,
    * with every pulses-per-unit and seconds-per-unit factor at 1.0.
    */
   public BrickHighSpeedIO()
   {
      posUnitType = PosUnitType.Pulse.ordinal();
      standardPosUnit = StandardPosUnit.inch.ordinal();
      pulsesPerStandardUnit = 1.0f;
      pulsesPerCustomUnit = 1.0f;
      timeUnitType = TimeUnitType.Standard.ordinal();
      standardTimeUnit = StandardTimeUnit.second.ordinal();
      secsPerCustomUnit = 1.0f;
   }
   
   public BrickHighSpeedIO(int channelId)
   {
      this();
      this.channelId = channelId;
   }

   /**
    * Runs the defaults first, then overwrites every field from copy; the feedback operands are
    * shared by reference, not duplicated.
    */
   public BrickHighSpeedIO(BrickHighSpeedIO copy)
   {
      this();
      channelName = copy.getChannelName();
      channelId = copy.getChannelId();
      posUnitType = copy.getPosUnitType();
      standardPosUnit = copy.getStandardPosUnit();
      pulsesPerStandardUnit = copy.getPulsesPerStandardUnit();
      customPosUnitName = copy.getCustomPosUnitName();
      pulsesPerCustomUnit = copy.getPulsesPerCustomUnit();
      timeUnitType = copy.getTimeUnitType();
      standardTimeUnit = copy.getStandardTimeUnit();
      customTimeUnitName = copy.getCustomTimeUnitName();
      secsPerCustomUnit = copy.getSecsPerCustomUnit();
      positionRangeType = copy.getPositionRangeType();
      positionScaleRes = copy.getPositionScaleRes();
      rotationConvention = copy.getRotationConvention();
      currPosFeedback = copy.getCurrPosFeedback();
      currVelFeedback = copy.getCurrVelFeedback();
      channelStatusFeedback = copy.getChannelStatusFeedback();
   }

   @Override @XmlElement public String getChannelName()
   {
      return channelName;
   }

   @XmlElement public int getChannelId()
   {
      return channelId;
   }

   @XmlElement public int getPosUnitType()
   {
      return posUnitType;
   }

   @XmlElement public int getStandardPosUnit()
   {
      return standardPosUnit;
   }

   @XmlElement public float getPulsesPerStandardUnit()
   {
      return pulsesPerStandardUnit;
   }

   @XmlElement public String getCustomPosUnitName()
   {
      return customPosUnitName;
   }

   @XmlElement public float getPulsesPerCustomUnit()
   {
      return pulsesPerCustomUnit;
   }

   @XmlElement public int getTimeUnitType()
   {
      return timeUnitType;
   }

   @XmlElement public int getStandardTimeUnit()
   {
      return standardTimeUnit;
   }

   @XmlElement public String getCustomTimeUnitName()
   {
      return customTimeUnitName;
   }

   @XmlElement public float getSecsPerCustomUnit()
   {
      return secsPerCustomUnit;
   }

   @XmlElement public int getPositionRangeType()
   {
      return positionRangeType;
   }

   @XmlElement public int getPositionScaleRes()
   {
      return positionScaleRes;
   }

   @XmlElement public int getRotationConvention()
   {
      return rotationConvention;
   }

   @XmlElement public AdcDataOperand getCurrPosFeedback()
   {
      return currPosFeedback;
   }

   @XmlElement public AdcDataOperand getCurrVelFeedback()
   {
      return currVelFeedback;
   }

   @XmlElement public AdcDataOperand getChannelStatusFeedback()
   {
      return channelStatusFeedback;
   }

   @Override
   public void setChannelName(String channelName)
   {
      this.channelName = channelName;
   }

   public void setChannelId(int channelId)
   {
      this.channelId = channelId;
   }

   public void setPosUnitType(int posUnitType)
   {
      this.posUnitType = posUnitType;
   }

   public void setStandardPosUnit(int standardPosUnit)
   {
      this.standardPosUnit = standardPosUnit;
   }

   public void setPulsesPerStandardUnit(float pulsesPerStandardUnit)
   {
      this.pulsesPerStandardUnit = pulsesPerStandardUnit;
   }

   public void setCustomPosUnitName(String customPosUnitName)
   {
      this.customPosUnitName = customPosUnitName;
   }

   public void setPulsesPerCustomUnit(float pulsesPerCustomUnit)
   {
      this.pulsesPerCustomUnit = pulsesPerCustomUnit;
   }

   public void setTimeUnitType(int timeUnitType)
   {
      this.timeUnitType = timeUnitType;
   }

   public void setStandardTimeUnit(int standardTimeUnit)
   {
      this.standardTimeUnit = standardTimeUnit;
   }

   public void setCustomTimeUnitName(String customTimeUnitName)
   {
      this.customTimeUnitName = customTimeUnitName;
   }

   public void setSecsPerCustomUnit(float secsPerCustomUnit)
   {
      this.secsPerCustomUnit = secsPerCustomUnit;
   }

   public void setPositionRangeType(int positionRangeType)
   {
      this.positionRangeType = positionRangeType;
   }

   public void setPositionScaleRes(int positionScaleRes)
   {
      this.positionScaleRes = positionScaleRes;
   }

   public void setRotationConvention(int rotationConvention)
   {
      this.rotationConvention = rotationConvention;
   }

   public void setCurrPosFeedback(AdcDataOperand currPosFeedback)
   {
      this.currPosFeedback = currPosFeedback;
   }

   public void setCurrVelFeedback(AdcDataOperand currVelFeedback)
   {
      this.currVelFeedback = currVelFeedback;
   }

   public void setChannelStatusFeedback(AdcDataOperand channelStatusFeedback)
   {
      this.channelStatusFeedback = channelStatusFeedback;
   }

   /**
    * Returns null for a null or empty name, so an unnamed channel gets no key. context must be a
    * BrickCpuModule or the cast throws ClassCastException. The key combines the CPU, this channel
    * and the CPU's display number for the name.
    */
   @Override
   public Object createDictionaryKey(Copyable.CustomNameHolder context, final int[] testIds)
   {
      String name = getName();

      BrickCpuModule cpu = (BrickCpuModule) context;

      return ((name == null) || name.isEmpty()) ? null :
            new AdcBrickHsChannelKey(cpu, this, cpu.getChannelDisplayNumber(name));
   }

   /**
    * Pulse type keeps 1 as the units-per-revolution input; Standard and Custom take their own
    * pulses-per-unit field. That value goes with the range type and resolution to
    * ScalingMath.scale, and the double result is narrowed to float.
    */
   public float getPositionScaler()
   {
      float posUnitsPerRev = 1f;

      if (getPosUnitType() == PosUnitType.Standard.ordinal())
         posUnitsPerRev = pulsesPerStandardUnit;
      if (getPosUnitType() == PosUnitType.Custom.ordinal())
         posUnitsPerRev = pulsesPerCustomUnit;

      return (float) ScalingMath.scale(positionRangeType, positionScaleRes, posUnitsPerRev);
   };

   public abstract ConfigData getConfigData();

   @Override public String getPosUnitName()
   {
      {
         // Pulse returns the enum's own name, and Custom returns the stored name, possibly null.
         // Any other type falls through to the standard unit looked up by ordinal.
         if (posUnitType == PosUnitType.Pulse.ordinal())
            return PosUnitType.Pulse.getName();
         else if (posUnitType == PosUnitType.Custom.ordinal())
            return customPosUnitName;
      }
      // EnumSet.allOf lists constants in ordinal order, so indexing by the stored ordinal recovers
      // the constant; an out-of-range ordinal throws ArrayIndexOutOfBoundsException.
      return EnumSet.allOf(StandardPosUnit.class).toArray(new StandardPosUnit[0])[standardPosUnit].getName();
   }

   @Override public String getTimeUnitName()
   {
      {
         if (timeUnitType == TimeUnitType.Custom.ordinal())
            return customTimeUnitName;
      }
      return EnumSet.allOf(StandardTimeUnit.class).toArray(new StandardTimeUnit[0])[standardTimeUnit].getName();
   }

   /**
    * Name and channel name are one value; getName and setName only delegate.
    */
   @Override public String getName()
   {
      return getChannelName();
   }

   @Override public void setName(String name)
   {
      setChannelName(name);
   }
}
