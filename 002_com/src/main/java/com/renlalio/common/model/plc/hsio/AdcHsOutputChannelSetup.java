/*
 * Holds the settings of one high-speed pulse output channel on top of the base channel setup and
 * packs them into an 80-byte configuration block. Each getter carries @XmlElement, and the four
 * passive-limit getters pass the stored operand through resolveOperand before returning it.
 * getConfigData returns an inner ConfigBytes that reads this instance's current values each time
 * getBytes runs. getBytes scales motion values by the base class's pulses-per-unit,
 * seconds-per-unit and position scaler. duplicate copies every field from another output channel
 * setup, and getTags and getFeedbackDataOperands extend the base lists with the passive-limit
 * operands.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import com.renlalio.data.ByteUtils;

public class AdcHsOutputChannelSetup extends AdcHsChannelSetup implements AdcHsFunctionDefine.HsOutputIdentifiable
{
	/**
	 * Defaults are a direction setup time of 2, a backlash velocity of 1 and 1 for each on-error
	 * value; the other numeric settings start at 0 and the flags at false.
	 */
	private int dirSetupTime = 2;
	private boolean backlashCompOption = false;
	private double backlashCompensation = 0;
	private int initBacklashDir = 0;
	private double backlashVelocity = 1;
	private double startPulseRate = 0;
	private double maxPulseRate = 0;
	private double maxAccelRate = 0;
	private double maxDecelRate = 0;
	private double maxJerkRate = 0;
	private int maxPulseOnError = 1;
	private int maxAccelOnError = 1;
	private int maxDecelOnError = 1;
	private int maxJerkOnError = 1;
	private int positiveLimitInput = 0;
	private int negativeLimitInput = 0;
	private int positiveHomeInput = 0;
	private int negativeHomeInput = 0;
	private int positiveLimitPolarity = 0;
	private int negativeLimitPolarity = 0;
	
	private boolean positivePassiveLimitEnable = false;
	private boolean negativePassiveLimitEnable = false;
	
	/**
	 * The operands stay null until set. Setters store them as given and getters return them
	 * through resolveOperand, while getTags and duplicate use the stored references directly.
	 */
	private AdcDataOperand positivePassiveLimit = null;
	private AdcDataOperand negativePassiveLimit = null;
	private AdcDataOperand positivePassiveLimitStatus = null;
	private AdcDataOperand negativePassiveLimitStatus = null;
	
	public AdcHsOutputChannelSetup()
	{
		super();
	}
	
	/**
	 * The name goes to the base class; AdcHsOutputModule creates its two channels this way as
	 * CHAN-1 and CHAN-2.
	 */
	public AdcHsOutputChannelSetup(String channelName)
	{
		super(channelName);
	}
	
	
	@XmlElement
	public int getDirSetupTime()
	{
		return dirSetupTime;
	}
	
	@XmlElement
	public boolean getBacklashCompOption()
	{
		return backlashCompOption;
	}
	
	@XmlElement
	public double getBacklashCompensation()
	{
		return backlashCompensation;
	}

	@XmlElement
	public double getBacklashVelocity()
	{
		return backlashVelocity;
	}
	
	@XmlElement
	public int getInitBacklashDir()
	{
		return initBacklashDir;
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
	public double getMaxJerkRate()
	{
		return maxJerkRate;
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
	public int getMaxJerkOnError()
	{
		return maxJerkOnError;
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
	public int getPositiveHomeInput()
	{
		return positiveHomeInput;
	}

	@XmlElement
	public int getNegativeHomeInput()
	{
		return negativeHomeInput;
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
		return resolveOperand(positivePassiveLimit);
	}

	@XmlElement
	public AdcDataOperand getNegativePassiveLimit()
	{
		return resolveOperand(negativePassiveLimit);
	}
	
	@XmlElement
	public AdcDataOperand getPositivePassiveLimitStatus()
	{
		return resolveOperand(positivePassiveLimitStatus);
	}
	
	@XmlElement
	public AdcDataOperand getNegativePassiveLimitStatus()
	{
		return resolveOperand(negativePassiveLimitStatus);
	}
	
	/**
	 * The setters store values as given, with no range checks.
	 */
	public void setDirSetupTime(int dirSetupTime)
	{
		this.dirSetupTime = dirSetupTime;
	}
	
	
	public void setBacklashCompOption(boolean backlashCompOption)
	{
		this.backlashCompOption = backlashCompOption;
	}
	
	
	public void setBacklashCompensation(double backlashCompensation)
	{
		this.backlashCompensation = backlashCompensation;
	}
	
	public void setBacklashVelocity(double backlashVelocity)
	{
		this.backlashVelocity = backlashVelocity;
	}

	
	public void setInitBacklashDir(int initBacklashDir)
	{
		this.initBacklashDir = initBacklashDir;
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

	
	public void setMaxJerkRate(double maxJerkRate)
	{
		this.maxJerkRate = maxJerkRate;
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
	

	public void setMaxJerkOnError(int maxJerkOnError)
	{
		this.maxJerkOnError = maxJerkOnError;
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
	
	
	public void setPositiveHomeInput(int positiveHomeInput)
	{
		this.positiveHomeInput = positiveHomeInput;
	}
	
	
	public void setNegativeHomeInput(int negativeHomeInput)
	{
		this.negativeHomeInput = negativeHomeInput;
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
	 * Adds the stored operands to the base class's list without a null check, in this order:
	 * positive limit, negative limit, positive status, negative status.
	 */
	@Override
	public List<AdcDataOperand> getTags()
	{
		List<AdcDataOperand> tags = super.getTags();
		
		tags.add(positivePassiveLimit);
		tags.add(negativePassiveLimit);
		tags.add(positivePassiveLimitStatus);
		tags.add(negativePassiveLimitStatus);
		
		return tags;
	}
	
	
	/**
	 * Copies the base feedback operands into a new list and appends only the two status operands;
	 * the limit operands themselves are not treated as feedback here.
	 */
	@Override
	public List<AdcDataOperand> getFeedbackDataOperands()
	{
		List<AdcDataOperand> tags = new ArrayList<AdcDataOperand>();
		
		tags.addAll(super.getFeedbackDataOperands());
		tags.add(positivePassiveLimitStatus);
		tags.add(negativePassiveLimitStatus);
		
		return tags;
	}
	
	
	/**
	 * Appends the scalar settings after the base text; the home inputs and the four operands are
	 * not part of the output.
	 */
	@Override
	public String toString()
	{
		StringBuffer aBuf = new StringBuffer();
		
		aBuf.append(super.toString());
		
		aBuf.append(", dirSetupTime=");
		aBuf.append(dirSetupTime);
		aBuf.append(", backlashCompOption=");
		aBuf.append(backlashCompOption);
		aBuf.append(", backlashCompensation=");
		aBuf.append(backlashCompensation);
		aBuf.append(", backlashVelocity=");
		aBuf.append(backlashVelocity);
		
		aBuf.append(", initBacklashDir=" + initBacklashDir);
		aBuf.append(", startPulseRate=" + startPulseRate);
		aBuf.append(", maxPulseRate=" + maxPulseRate);
		aBuf.append(", maxAccelRate=" + maxAccelRate);
		aBuf.append(", maxDecelRate=" + maxDecelRate);
		aBuf.append(", maxJerkRate=" + maxJerkRate);
		aBuf.append(", maxPulseOnError=" + maxPulseOnError);
		aBuf.append(", maxAccelOnError=" + maxAccelOnError);
		aBuf.append(", maxDecelOnError=" + maxDecelOnError);
		aBuf.append(", maxJerkOnError=" + maxJerkOnError);
		aBuf.append(", positiveLimitInput=" + positiveLimitInput);
		aBuf.append(", negativeLimitInput=" + negativeLimitInput);
		aBuf.append(", positiveLimitPolarity=" + positiveLimitPolarity);
		aBuf.append(", negativeLimitPolarity=" + negativeLimitPolarity);
		aBuf.append(", positivePassiveLimitEnable=" + positivePassiveLimitEnable);
		aBuf.append(", negativePassiveLimitEnable=" + negativePassiveLimitEnable);
		
		return aBuf.toString();
	}

	
	
	/**
	 * True for instances of this class or any subclass, whatever the base class accepts.
	 */
	@Override
	public boolean isCompatible(Copyable.IdentifiablePart part)
	{
		return part instanceof AdcHsOutputChannelSetup;
	}
	
	
	/**
	 * When the source is not an AdcHsOutputChannelSetup nothing is copied, not even the base
	 * fields. Operand fields are copied by reference, so afterwards both setups share the same
	 * operand objects.
	 */
	@Override
	public void duplicate(AdcHsChannelSetup source)
	{
		if(source instanceof AdcHsOutputChannelSetup)
		{
			super.duplicate(source);
			
			AdcHsOutputChannelSetup setup = (AdcHsOutputChannelSetup)source;
			
			this.dirSetupTime = setup.dirSetupTime;
			this.backlashCompOption = setup.backlashCompOption;
			this.backlashCompensation = setup.backlashCompensation;
			this.initBacklashDir = setup.initBacklashDir;
			this.backlashVelocity = setup.backlashVelocity;
			this.startPulseRate = setup.startPulseRate;
			this.maxPulseRate = setup.maxPulseRate;
			this.maxAccelRate = setup.maxAccelRate;
			this.maxDecelRate = setup.maxDecelRate;
			this.maxJerkRate = setup.maxJerkRate;
			this.maxPulseOnError = setup.maxPulseOnError;
			this.maxAccelOnError = setup.maxAccelOnError;
			this.maxDecelOnError = setup.maxDecelOnError;
			this.maxJerkOnError = setup.maxJerkOnError;
			this.positiveLimitInput = setup.positiveLimitInput;
			this.negativeLimitInput = setup.negativeLimitInput;
			this.positiveHomeInput = setup.positiveHomeInput;
			this.negativeHomeInput = setup.negativeHomeInput;
			this.positiveLimitPolarity = setup.positiveLimitPolarity;
			this.negativeLimitPolarity = setup.negativeLimitPolarity;
			this.positivePassiveLimitEnable = setup.positivePassiveLimitEnable;
			this.negativePassiveLimitEnable = setup.negativePassiveLimitEnable;
			this.positivePassiveLimit = setup.positivePassiveLimit;
			this.negativePassiveLimit = setup.negativePassiveLimit;
			this.positivePassiveLimitStatus = setup.positivePassiveLimitStatus;
			this.negativePassiveLimitStatus = setup.negativePassiveLimitStatus;
		}
	}


	/**
	 * Each call creates a new ConfigBytes bound to this instance. It takes no snapshot, so the
	 * bytes reflect the values at the moment getBytes is called.
	 */
	@Override
	public ConfigData getConfigData()
	{
		return this.new ConfigBytes();
	}
	
	
	private class ConfigBytes extends ConfigData
	{
		@Override
		public int getSize()
		{
			// Must match the array that getBytes builds; its offsets end exactly at 80.
			return 80;
		}
		
		
		@Override
		public byte[] getBytes()
		{
			// Java zero-fills new arrays, so the two skipped gaps below stay zero.
			byte[] data = new byte[80];
			int cnt = 0;
			
			float posScaler = AdcHsOutputChannelSetup.this.getPositionScaler();
			float secondsPerUnit = AdcHsOutputChannelSetup.this.getSecondsPerUnit();
			float pulsesPerUnit = AdcHsOutputChannelSetup.this.getPulsesPerUnit();
			// For example, 1000 pulses per unit over 60 seconds per unit gives about 16.67. A zero
			// secondsPerUnit yields infinity or NaN here rather than an exception.
			float pulsesPerSecond = pulsesPerUnit / secondsPerUnit;

			// Offset 0: the pulse train configuration, in a 4-byte slot.
			ByteUtils.writeShort(AdcHsOutputChannelSetup.this.getPulseTrainConfig(), data, cnt);
			cnt += 4;
			
			ByteUtils.writeInt(AdcHsOutputChannelSetup.this.getDirSetupTime(), data, cnt);
			cnt += 4;
			
			// Offset 8: the rotation convention; offset 10 holds the backlash option as 1 or 0.
			ByteUtils.writeShort(AdcHsOutputChannelSetup.this.getRotationConvention(), data, cnt);
			cnt += 2;
			
			ByteUtils.writeShort((AdcHsOutputChannelSetup.this.getBacklashCompOption() ? 1 : 0), data, cnt);
			cnt += 2;
			
			// Offset 12: backlash compensation multiplied by secondsPerUnit and the position
			// scaler, then rounded. For example, 0.5 × 2 × 100 writes 100; Math.round clamps float
			// results beyond the int range.
			ByteUtils.writeInt(Math.round((float)AdcHsOutputChannelSetup.this.getBacklashCompensation() * 
					AdcHsOutputChannelSetup.this.getSecondsPerUnit() * posScaler), data, cnt);
			cnt += 4;
			
			// Offsets 16 to 39 hold floats stored as their raw IEEE 754 bit patterns. Velocity,
			// the maximum rate and the start rate scale by pulsesPerSecond.
			ByteUtils.writeInt(Float.floatToRawIntBits((float)AdcHsOutputChannelSetup.this.getBacklashVelocity() * pulsesPerSecond), data, cnt);
			cnt += 4;
			
			// Offset 20: with a factor of about 16.67, a maximum rate of 120 writes 2000.0.
			ByteUtils.writeInt(Float.floatToRawIntBits((float)AdcHsOutputChannelSetup.this.getMaxPulseRate() * pulsesPerSecond), data, cnt);
			cnt += 4;
			
			// Offset 24: acceleration scales by pulsesPerSecond/secondsPerUnit. With 1000 pulses
			// per unit and 1 second per unit the factor is 1000, so an acceleration of 5 writes
			// 5000.0.
			ByteUtils.writeInt(Float.floatToRawIntBits((float)AdcHsOutputChannelSetup.this.getMaxAccelRate() * (pulsesPerSecond/secondsPerUnit)), data, cnt);
			cnt += 4;
			
			ByteUtils.writeInt(Float.floatToRawIntBits((float)AdcHsOutputChannelSetup.this.getMaxDecelRate() * (pulsesPerSecond/secondsPerUnit)), data, cnt);
			cnt += 4;
			
			// Offset 32: jerk divides by secondsPerUnit once more than acceleration does; with 60
			// seconds per unit and 1000 pulses per unit the factor is about 0.0046.
			ByteUtils.writeInt(Float.floatToRawIntBits((float)AdcHsOutputChannelSetup.this.getMaxJerkRate() * (pulsesPerSecond/secondsPerUnit/secondsPerUnit)), data, cnt);
			cnt += 4;
			
			// Offset 36: the start rate is written after the maximum values even though the fields
			// list it ahead of them.
			ByteUtils.writeInt(Float.floatToRawIntBits((float)AdcHsOutputChannelSetup.this.getStartPulseRate() * pulsesPerSecond), data, cnt);
			cnt += 4;
			
			// skip 2 bytes
			cnt += 2;
			
			// Offsets 40 and 41 stay zero. Offsets 42 to 49 hold the four on-error values as
			// shorts, in the order pulse, accel, decel, jerk.
			ByteUtils.writeShort(AdcHsOutputChannelSetup.this.getMaxPulseOnError(), data, cnt);
			cnt += 2;
			
			ByteUtils.writeShort(AdcHsOutputChannelSetup.this.getMaxAccelOnError(), data, cnt);
			cnt += 2;
			
			ByteUtils.writeShort(AdcHsOutputChannelSetup.this.getMaxDecelOnError(), data, cnt);
			cnt += 2;
			
			ByteUtils.writeShort(AdcHsOutputChannelSetup.this.getMaxJerkOnError(), data, cnt);
			cnt += 2;
			
			// Offset 50: the base class's rollover flag as 1 or 0.
			ByteUtils.writeShort((AdcHsOutputChannelSetup.this.getRolloverOption() ? 1 : 0), data, cnt);
			cnt += 2;
			
			// Offsets 52 to 59: positive limit input and polarity, then negative limit input and
			// polarity.
			ByteUtils.writeShort(AdcHsOutputChannelSetup.this.getPositiveLimitInput(), data, cnt);
			cnt += 2;
			
			ByteUtils.writeShort(AdcHsOutputChannelSetup.this.getPositiveLimitPolarity(), data, cnt);
			cnt += 2;
			
			ByteUtils.writeShort(AdcHsOutputChannelSetup.this.getNegativeLimitInput(), data, cnt);
			cnt += 2;
			
			ByteUtils.writeShort(AdcHsOutputChannelSetup.this.getNegativeLimitPolarity(), data, cnt);
			cnt += 2;
			
			// Offset 60: rollover position in pulses, rounded from position × position scaler ×
			// pulsesPerUnit; 2.5 × 1 × 1000 writes 2500. Offsets 64 to 67 are then skipped and
			// stay zero.
			ByteUtils.writeInt(Math.round((float)AdcHsOutputChannelSetup.this.getRolloverPosition() * posScaler * pulsesPerUnit), data, cnt);
			cnt += 4;
			
			// skip 4 bytes
			cnt += 4;
			
			// Offset 68: the negative home input.
			ByteUtils.writeShort(AdcHsOutputChannelSetup.this.getNegativeHomeInput(), data, cnt);
			cnt += 2;
			
			// Offsets 70 and 72: the positive and negative passive-limit enables as 1 or 0.
			ByteUtils.writeShort((AdcHsOutputChannelSetup.this.getPositivePassiveLimitEnable() ? 1 : 0), data, cnt);
			cnt += 2;
			
			ByteUtils.writeShort((AdcHsOutputChannelSetup.this.getNegativePassiveLimitEnable() ? 1 : 0), data, cnt);
			cnt += 2;
			
			// Offset 74: the position scaler rounded to the nearest integer, so a scaler of 0.4 is
			// written as 0.
			ByteUtils.writeShort(Math.round(posScaler), data, cnt);
			cnt += 2;
			
			// position range limit, chosen by the position range type
			ByteUtils.writeInt((AdcHsOutputChannelSetup.this.getPositionRangeType() == 0 ? Integer.MAX_VALUE : 
				8388608), data, cnt);
			// The range limit fills offsets 76 to 79: type 0 writes Integer.MAX_VALUE and any
			// other type writes 8388608. This brings cnt to 80, the value getSize reports.
			cnt += 4;
			
			return data;
		}
		
	}
}
