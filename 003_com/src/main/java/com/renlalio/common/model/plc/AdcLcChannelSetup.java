/*
 * Holds the settings of one load cell channel: wiring, output type, averaging, zero and stability
 * tracking, capacity and sensitivity, plus five tag operands bound to the channel. JAXB reads and
 * writes these through the annotated getters. getConfigData packs the current values into a
 * 27-byte block, and the DictionaryContext methods give the channel a default name and a
 * dictionary key. channelName stays null after construction until setChannelName, setName or
 * setLocation assigns it, and no key is made while it is null or empty.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.ConfigurableItem;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.data.ByteUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * AdcLcChannelSetup holds Load Cell channel settings.
 */
public class AdcLcChannelSetup	implements Copyable, LcNamedChannelDictionaryIfc, ConfigurableItem{
	

	private	String	channelName;
	private int channelNumber;
	
	/**
	 * Plain settings start from fixed codes. The averaging and tracking settings below take their
	 * defaults from AdcLcModule setting tables each time an instance is built.
	 */
	private int wiringMode = 0;
	private int outputType = 1;
	private int aveMode = 1;
	private int startupZeroRef = 1;
	private int aveSamples = AdcLcModule.AveragingMode.getSettingDefaultValue(1);
	private int aveTime =  AdcLcModule.AveragingMode.getSettingDefaultValue(2);
	private int aveEMARange =  AdcLcModule.AveragingMode.getSettingDefaultValue(3);
	
	/**
	 * zeroTrackTime and stabilityTrackTime both default to Tracking setting 2.
	 */
	private int zeroTrackTime =  AdcLcModule.Tracking.getSettingDefaultValue(2);
	private int zeroTrackRange =  AdcLcModule.Tracking.getSettingDefaultValue(1);
	private int stabilityTrackTime =  AdcLcModule.Tracking.getSettingDefaultValue(2);
	private int stabilityTrackRange =  AdcLcModule.Tracking.getSettingDefaultValue(3);
	/**
	 * getBytes sends this multiplied by 1000 and rounded, so the default 1 becomes 1000.
	 */
	private double maxMaxWeight = 1;
	/**
	 * Sent multiplied by 10 and rounded, in a single byte, so the default 2.0 becomes 20.
	 */
	private double lcSensitivity = 2.0;
    private boolean zeroTrackEna = false;
    private boolean stabilityTrackEna  = false;
	
    
    private AdcDataOperand channelDataTag = null;
    private AdcDataOperand dataStableTag = null;
    private AdcDataOperand zeroTrrackedTag = null;
    private AdcDataOperand configDataTag = null;
    private AdcDataOperand calInProgressTag = null;
	
	/**
	 * Prefix that setLocation combines with rack, slot and channel to form channelName.
	 */
	private String	defaultChannelName = "";
	

	public AdcLcChannelSetup() {

	}

    /**
     * Stores the name as the default prefix, not as channelName, which stays null until
     * setLocation or setChannelName runs.
     */
    public AdcLcChannelSetup(String channelName, int channelNum) {
		this.defaultChannelName = channelName;
		this.channelNumber = channelNum;
	}
    
    
    
    
    @Override
    @XmlElement
    public String getChannelName() {

        return channelName;

    }
    
    @XmlElement
    public boolean getStabilityTrackEna() {
		return stabilityTrackEna;
	}
    
    @XmlElement
    public boolean getZeroTrackEna() {
		return zeroTrackEna;
	}

    @XmlElement
	public int getChannelNumber() {
		return channelNumber;
	}
    
    @XmlElement
    public int getWiringMode() {
		return wiringMode;
	}

    @XmlElement
	public int getOutputType() {
		return outputType;
	}

    @XmlElement
	public int getAveMode() {
		return aveMode;
	}

    @XmlElement
	public int getAveSamples() {
		return aveSamples;
	}

    @XmlElement
	public int getAveTime() {
		return aveTime;
	}

    @XmlElement
	public int getAveEMARange() {
		return aveEMARange;
	}

    @XmlElement
	public int getStabilityTrackTime() {
		return stabilityTrackTime;
	}

    @XmlElement
	public int getStabilityTrackRange() {
		return stabilityTrackRange;
	}

    @XmlElement
	public int getStartupZeroRef() {
		return startupZeroRef;
	}
    @XmlElement
	public int getZeroTrackTime() {
		return zeroTrackTime;
	}
    @XmlElement
	public int getZeroTrackRange() {
		return zeroTrackRange;
	}
    
    @XmlElement
    public double getMaxMaxWeight() {
    	return maxMaxWeight;
    }
	@XmlElement
    public double getLCSensitivity() {
    	return lcSensitivity;
    }
	
	@XmlElement
    public AdcDataOperand getChannelDataTag() {
		return channelDataTag;
	}
    
    @XmlElement
	public AdcDataOperand getDataStableTag() {
		return dataStableTag;
	}

    @XmlElement
	public AdcDataOperand getZeroTrrackedTag() {
		return zeroTrrackedTag;
	}

    @XmlElement
	public AdcDataOperand getConfigDataTag() {
		return configDataTag;
	}

    @XmlElement
	public AdcDataOperand getCalInProgressTag() {
		return calInProgressTag;
	}


    
    
    @Override
    public void setChannelName(String str) {

        channelName = str;

    }

    public void setStabilityTrackEna(boolean newValue)
    {
       this.stabilityTrackEna = newValue;
    }

    public void setZeroTrackEna(boolean newValue)
    {
        this.zeroTrackEna = newValue;
    }

    public void setChannelNumber(int i) {
		channelNumber = i;
	}
    
    public void setWiringMode(int newValue) {
		wiringMode = newValue;
	}

	public void setOutputType(int newValue) {
		outputType = newValue;
	}

	public void setAveMode(int newValue) {
		aveMode = newValue;
	}

	public void setAveSamples(int newSamples) {
		aveSamples = newSamples;
	}

	public void setAveTime(int newTime) {
		aveTime = newTime;
	}

	public void setAveEMARange(int newEmaRange) {
		aveEMARange = newEmaRange;
	}

	public void setStabilityTrackTime(int newStabTime) {
		stabilityTrackTime = newStabTime;
	}

	public void setStabilityTrackRange(int newStabRange) {
		stabilityTrackRange = newStabRange;
	}


	public void setStartupZeroRef(int newZeroReq) {
		startupZeroRef = newZeroReq;
	}
	public void setZeroTrackTime(int i) {
		zeroTrackTime = i;
	}
	public void setZeroTrackRange(int i) {
		zeroTrackRange = i;
	}

	public void setMaxMaxWeight(double newValue) {
		maxMaxWeight = newValue;
	}
	public void setLCSensitivity(double newValue) {
		lcSensitivity = newValue;
	}
	
	
	public void setChannelDataTag(AdcDataOperand newTag) {
		channelDataTag = newTag;
	}
	public void setDataStableTag(AdcDataOperand newTag) {
		dataStableTag = newTag;
	}
	public void setZeroTrrackedTag(AdcDataOperand newTag) {
		zeroTrrackedTag = newTag;
	}
	public void setConfigDataTag(AdcDataOperand newTag) {
		configDataTag = newTag;
	}
	public void setCalInProgressTag(AdcDataOperand newTag) {
		calInProgressTag = newTag;
	}
	

	@Override
	public String getName() {
		return getChannelName();
	}

	@Override
	public void setName(String newName) {
		setChannelName(newName);
	}

	
	/**
	 * Each call makes a fresh block that reads this setup's fields when getBytes runs, so setting
	 * changes made later show up in its bytes.
	 */
	public ConfigData getConfigData() {
		return new ConfigDataBlock();
	}
	
	/**
	 * Returns the defaultChannelName.
	 * @return - the defaultChannelName
	 */
	@XmlElement
	public String getDefaultChannelName()
	{
		return defaultChannelName;
	}

	/**
	 * Sets the defaultChannelName.
	 * @param defaultChannelName - the defaultChannelName.
	 */
	public void setDefaultChannelName(String defaultChannelName)
	{
		this.defaultChannelName = defaultChannelName;
	}

	public List<AdcDataOperand> getFeedbackDataOperands() {
		// Returns an empty fixed-size list; adding to it throws UnsupportedOperationException.
		return Arrays.asList(new AdcDataOperand[0]);
	}

	public List<AdcDataOperand> getTags() {
		// Always returns five entries in this order, including any tag that is still null.
		List<AdcDataOperand> tags = new ArrayList<AdcDataOperand>();
		tags.add(channelDataTag);
		tags.add(dataStableTag);
		tags.add(zeroTrrackedTag);
		tags.add(configDataTag);
		tags.add(calInProgressTag);
		return tags;
	}

	@Override
	public String getDefaultName(CustomNameHolder dictionaryContext, int[] layout)
	{
		// Reads layout[0] to layout[2], so layout needs at least three entries. For example,
		// prefix LC with layout {0,2,1} gives LC-0.2.1.
		return (dictionaryContext.getDefaultNamePrefix(this,layout)
			+ "-" + layout[0] + "." + layout[1] + "." + layout[2]);
	}

	@Override
	public Object createDictionaryKey(CustomNameHolder dictionaryContext, int[] layout)
	{
	   
		String name = getName();
		
		// The context must be an AdcLcModule that is also an AdcModule, otherwise a
		// ClassCastException is thrown. The cast happens before the name check.
		AdcLcModule	module = (AdcLcModule) dictionaryContext;

		if ((name == null)  || (name.isEmpty()))
			return null;

		// The module maps the channel's name to its display number, which becomes part of the
		// key's identity.
		int channel_number = module.getChannelDisplayNumber(name);

		return new AdcLcChannelKey((AdcModule) module, this, channel_number);
	}

	
	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
	
		buffer.append("channelName=");
		
		buffer.append(channelName);

		return buffer.toString();
	}

	  
	public void setLocation(int rack, int slot, int channel)
	{
		// For example, default name LC at rack 0, slot 2, channel 1 yields LC-0.2.1. This
		// overwrites any name set earlier.
		String name = getDefaultChannelName() + "-" + rack +"."+slot +"." + channel;
		setChannelName(name);
	}
		
	/**
	 * Copies every setting from src field by field, overwriting this setup's name and channel
	 * number as well.
	 */
	public void duplicate(AdcLcChannelSetup src) {
		channelName = src.channelName;
		channelNumber = src.channelNumber;
		wiringMode = src.wiringMode;
		outputType = src.outputType;
		aveMode = src.aveMode;
		aveSamples = src.aveSamples;
		aveTime = src.aveTime;
		aveEMARange = src.aveEMARange;
		maxMaxWeight = src.maxMaxWeight;
		lcSensitivity = src.lcSensitivity;
		stabilityTrackEna = src.stabilityTrackEna;
		stabilityTrackTime = src.stabilityTrackTime;
		stabilityTrackRange = src.stabilityTrackRange;
		startupZeroRef = src.startupZeroRef;
		zeroTrackEna = src.zeroTrackEna;
		zeroTrackTime = src.zeroTrackTime;
		zeroTrackRange = src.zeroTrackRange;
		// Each non-null tag operand is cloned, so this setup gets its own operand objects; null
		// tags stay null.
		channelDataTag = (src.channelDataTag != null)? (AdcDataOperand)src.channelDataTag.clone() : null;
		dataStableTag = (src.dataStableTag != null)? (AdcDataOperand)src.dataStableTag.clone() : null;
		zeroTrrackedTag = (src.zeroTrrackedTag != null)? (AdcDataOperand)src.zeroTrrackedTag.clone() : null;
		configDataTag = (src.configDataTag != null)? (AdcDataOperand)src.configDataTag.clone() : null;
		calInProgressTag = (src.calInProgressTag != null)? (AdcDataOperand)src.calInProgressTag.clone() : null;
		defaultChannelName = src.defaultChannelName;
	}
	
	/**
	 * Builds the channel's configuration block from the enclosing setup's fields. Offsets run 0
	 * and 2 (words), 4 (int), 8 (byte), then 9 to 25 in two-byte steps, ending exactly at the
	 * 27-byte size.
	 */
	private class ConfigDataBlock extends ConfigData{
		private final static int CHANNEL_CONFIG_SIZE = 27;
		
		@Override
		public int getSize(){ 
			return CHANNEL_CONFIG_SIZE;
		}
		
		@Override
		public byte[] getBytes() {
			byte[] bytes = new byte[CHANNEL_CONFIG_SIZE];
			int val;
			int startVal;
			
			//wiring mode:
			val = channelNumber == 1 ? 0x6100 : 0x6110;
			// Channel 1 starts from 0x6100 and every other channel number from 0x6110. Each word
			// adds the setting value to a base that grows by 256 per step, so channel 1 with
			// wiring mode 0 gives 0x6100 and output type 1 gives 0x6201.
			ByteUtils.writeShort(val+getWiringMode(), bytes, 0);
			
			//output type:
			val += 256;
			ByteUtils.writeShort(val+getOutputType(), bytes, 2);
			
			//weight * 1000
			ByteUtils.writeInt((int)Math.round(getMaxMaxWeight() * 1000), bytes, 4);
			
			//Sensitivity * 10
			ByteUtils.writeByte((int)Math.round(getLCSensitivity()*10), bytes, 8);
			
			
			//averaging mode:
			val += 512;
			// The base jumps by 512 here, so channel 1 with averaging mode 1 writes 0x6401.
			ByteUtils.writeShort(val+getAveMode(), bytes, 9);

			//Num samples:
			val += 256;
			ByteUtils.writeShort(val+getAveSamples(), bytes, 11);

			//Time:
			val += 256;
			ByteUtils.writeShort(val+getAveTime(), bytes, 13);

			//EMA Range:
			val += 256;
			ByteUtils.writeShort(val+getAveEMARange(), bytes, 15);

			//stability tracking:
			startVal = channelNumber == 1 ? 0x7000 : 0x7010;
			ByteUtils.writeShort( (getStabilityTrackEna() ? startVal+getStabilityTrackRange() : startVal), bytes, 17);
			//Time:
			startVal += 256;
			ByteUtils.writeShort(startVal+getStabilityTrackTime(), bytes, 19);

			//zero tracking:
			startVal = channelNumber == 1 ? 0x8000 : 0x8010;
			ByteUtils.writeShort(startVal+getStartupZeroRef(), bytes, 21);
			
			startVal += 256;
			ByteUtils.writeShort( (getZeroTrackEna() ? startVal+getZeroTrackRange() : startVal), bytes, 23);

			startVal += 256;
			ByteUtils.writeShort(startVal+getZeroTrackTime(), bytes, 25);
			
			
			return bytes;
		}
	}
}
