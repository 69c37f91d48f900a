/*
 * Holds the settings of one high-speed input channel, covering estimator, pulse train, rotation
 * cycle, reset and inhibit options, each as a bean property. getConfigData hands out an inner
 * generator that, when getBytes is called, reads those properties together with the rotation
 * convention, position scaler and position range type of the base channel and packs them into a
 * fixed 24-byte block. The copy constructor duplicates every setting from another input channel.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.data.ByteUtils;

import jakarta.xml.bind.annotation.XmlElement;

public class BrickHSInputChannel
    extends BrickHighSpeedIO
{
	// Constructors
	public BrickHSInputChannel()
	{
	} // constructor
	
	public BrickHSInputChannel( int chanIndex )
	{
		// The name follows the index, e.g. index 2 gives Input-Chan-2.
		super( chanIndex );
		setChannelName( "Input-Chan-" + chanIndex );
	} //constructor
	
	public BrickHSInputChannel( BrickHighSpeedIO baseChan )
	{
		super( baseChan );
		// The argument must be a BrickHSInputChannel, or this cast throws ClassCastException after
		// the base copy has run.
		BrickHSInputChannel inChan = (BrickHSInputChannel)baseChan;
		estimatorMode = inChan.getEstimatorMode();
		estimatorTimebase = inChan.getEstimatorTimebase();
		pulseTrainConfig = inChan.getPulseTrainConfig();
		rotCycleOption = inChan.getRotCycleOption();
		rotCycleModulo = inChan.getRotCycleModulo();
		
		useZInputReset = inChan.getUseZInputReset();
		useTagReset = inChan.getUseTagReset();
		useInhibit = inChan.getUseInhibit();
		inhibitInput = inChan.getInhibitInput();
		// Operand fields are copied by reference, so both channels share the same AdcDataOperand
		// objects.
		zInputResetCount = inChan.getZInputResetCount();
		tagResetCount = inChan.getTagResetCount();
		resetTag = inChan.getResetTag();
	} //constructor
	
	// Fields and accessors/mutators

	private int estimatorMode = 0;
	/**
	 * A new channel starts with a timebase of 1000, all flags false, all other numbers 0 and every
	 * operand null.
	 */
	private int estimatorTimebase = 1000;
	private int pulseTrainConfig = 0;
	
	private boolean rotCycleOption = false;
	private boolean useZInputReset = false;
	private boolean useTagReset = false;
	private boolean useInhibit = false;
	
	private int inhibitInput = 0;
	private AdcDataOperand zInputResetCount = null;
	private AdcDataOperand tagResetCount = null;
	private AdcDataOperand resetTag = null;
	private AdcDataOperand rotCycleModulo = null;

	@XmlElement
	public int getEstimatorMode()
	{
		return estimatorMode;
	} // estimator mode

	@XmlElement
	public int getEstimatorTimebase()
	{
		return estimatorTimebase;
	} //estimator timebase

	@XmlElement
	public int getPulseTrainConfig()
	{
		return pulseTrainConfig;
	} //pulseTrainConfig

	@XmlElement
	public boolean getRotCycleOption()
	{
		return rotCycleOption;
	} //rotational cycle option

	@XmlElement
	public AdcDataOperand getRotCycleModulo()
	{
		return rotCycleModulo;
	} //rotCycleModulo

	@XmlElement
	public boolean getUseZInputReset()
	{
		return useZInputReset;
	} //useZInputReset

	@XmlElement
	public boolean getUseTagReset()
	{
		return useTagReset;
	} //useTagReset


	@XmlElement
	public boolean getUseInhibit()
	{
		return useInhibit;
	} //useInhibit

	@XmlElement
	public int getInhibitInput()
	{
		return inhibitInput;
	} //inhibitInput

	@XmlElement
	public AdcDataOperand getZInputResetCount()
	{
		return zInputResetCount;
	} //zInputResetCount

	@XmlElement
	public AdcDataOperand getTagResetCount()
	{
		return tagResetCount;
	} //tagResetCount

	@XmlElement
	public AdcDataOperand getResetTag()
	{
		return resetTag;
	} //resetTag

	public void setEstimatorMode(
		int estimatorMode )
	{
		this.estimatorMode = estimatorMode;
	} //setEstimatorMode


	public void setEstimatorTimebase(
		int estimatorTimebase )
	{
		// Stored unchecked; getBytes clamps it to 1..65535 when packing.
		this.estimatorTimebase = estimatorTimebase;
	} //setEstimatorTimebase

	public void setPulseTrainConfig(
		int pulseTrainConfig )
	{
		this.pulseTrainConfig = pulseTrainConfig;
	} //setPulseTrainConfig


	public void setRotCycleOption(
		boolean rotCycleOption )
	{
		this.rotCycleOption = rotCycleOption;
	} //setRotCycleOption

	
	public void setRotCycleModulo(
		AdcDataOperand rotCycleModulo )
	{
		this.rotCycleModulo = rotCycleModulo;
	} //setRotCycleModulo


	public void setUseZInputReset( boolean useZInputReset )
	{
		this.useZInputReset = useZInputReset;
	} //setUseZInputReset


	public void setUseTagReset( boolean useTagReset )
	{
		this.useTagReset = useTagReset;
	} //setUseTagReset


	public void setUseInhibit( boolean useInhibit )
	{
		this.useInhibit = useInhibit;
	} //setUseInhibit


	public void setInhibitInput( int inhibitInput )
	{
		this.inhibitInput = inhibitInput;
	} //setInhibitInput

	
	public void setZInputResetCount(
		AdcDataOperand zInputResetCount )
	{
		this.zInputResetCount = zInputResetCount;
	} //setZInputResetCount


	public void setTagResetCount( AdcDataOperand tagResetCount )
	{
		this.tagResetCount = tagResetCount;
	} //setTagResetCount


	public void setResetTag( AdcDataOperand resetTag )
	{
		this.resetTag = resetTag;
	} //setResetTag


	/**
	 * @return  A generator for the configuration data for this channel
	 */
	@Override
	public ConfigData getConfigData()
	{
		// A new generator on each call; as an inner class it reads this channel's values when
		// getBytes runs, so setter calls made after this still show up.
		return new ChannelConfigBytes();
	} //getConfigData


	/**
	 * Holds the HS configuration data specific to this input channel's configuration.
	 * @see ConfigData
	 */
	private class ChannelConfigBytes
		extends ConfigData
	{
		@Override
		public int getSize()
		{
			// Fixed at 24 bytes: nine 16-bit fields at even offsets 0 through 16, bytes 18 and 19
			// left zero, and one 32-bit field at offset 20.
			return 24;
		} //getSize
	
	
		/**
		 * @return necessary data in proper byte ordering
		 */
		@Override
		public byte[] getBytes()
		{
			byte[] data = new byte[getSize()];
			
			ByteUtils.writeShort( getPulseTrainConfig(), data, 0 );
			// Booleans are packed as 1 or 0 in their own 16-bit slots, here and at offsets 4 and
			// 8.
			ByteUtils.writeShort( getRotCycleOption() ? 1 : 0, data, 2 );
	
			ByteUtils.writeShort( getUseZInputReset() ? 1 : 0, data, 4 );
			ByteUtils.writeShort( getRotationConvention(), data, 6 );

            ByteUtils.writeShort( getUseInhibit() ? 1 : 0, data, 8 );
            ByteUtils.writeShort( getInhibitInput(), data, 10 );

            ByteUtils.writeShort( getEstimatorMode(), data, 12 );
            // The timebase is clamped to 1..65535 so it fits a 16-bit slot; e.g. 0 becomes 1,
            // 70000 becomes 65535, and the default 1000 passes unchanged.
            ByteUtils.writeShort( Math.min( Math.max( Math.round( 
                getEstimatorTimebase() ), 1 ), 0xffff), data, 14 );
            // The scaler is rounded to the nearest whole number before packing; e.g. 2.5 becomes
            // 3.
            ByteUtils.writeShort( Math.round( getPositionScaler() ), data, 16 );
            
            // Only range type 0 gets Integer.MAX_VALUE; every nonzero type, not just one specific
            // value, gets 0x00800000.
            ByteUtils.writeInt( getPositionRangeType() == 0 ? Integer.MAX_VALUE : 0x00800000, data, 20 );

			return data;
		} //getBytes
	} //ChannelConfigBytes
} //BrickHSInputChannel
