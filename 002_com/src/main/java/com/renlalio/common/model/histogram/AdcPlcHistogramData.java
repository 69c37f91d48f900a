package com.renlalio.common.model.histogram;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.tag.AdcAbstractTag;

/**
 * The PLC memory map configuration data model for Histogram tags.
 */
public abstract class AdcPlcHistogramData implements Copyable{
	/**
	 * Stays null after the no-arg constructor. getTag then returns null, setTag does nothing, and
	 * clone leaves the copy's array null.
	 */
	private AdcAbstractTag[] tags = null;
	private int startStopOption = 0;
	private AdcAbstractTag startStopTag = null;
	private int bufferFullOption = 0;
	/**
	 * A new instance samples at rate 1 and holds no samples.
	 */
	private int sampleRate = 1;
	private int numSamples = 0;
	private int numPlcSamples = 0;

	
	public AdcPlcHistogramData() {
		
	}
	
	public AdcPlcHistogramData(int numTags) {
		setTags(new AdcAbstractTag[numTags]);
	}

	public abstract int getHistogramType();

	/**
	 * @return the tags
	 */
	public AdcAbstractTag[] getTags() {
		return tags;
	}

	/**
	 * @return the startStopOption
	 */
	public int getStartStopOption() {
		return startStopOption;
	}

	/**
	 * @return the startStopTag
	 */
	public AdcAbstractTag getStartStopTag() {
		return startStopTag;
	}

	/**
	 * @return the bufferFullOption
	 */
	public int getBufferFullOption() {
		return bufferFullOption;
	}

	/**
	 * @return the sampleRate
	 */
	public int getSampleRate() {
		return sampleRate;
	}

	/**
	 * @return the numSamples
	 */
	public int getNumSamples() {
		return numSamples;
	}

	/**
	 * @return the numPlcSamples
	 */
	public int getNumPlcSamples() {
		return numPlcSamples;
	}



	/**
	 * @param tags the tags to set
	 */
	public void setTags(AdcAbstractTag[] tags) {
		this.tags = tags;
	}

	/**
	 * @param startStopOption the startStopOption to set
	 */
	public void setStartStopOption(int startStopOption) {
		this.startStopOption = startStopOption;
	}

	/**
	 * @param startStopTag the startStopTag to set
	 */
	public void setStartStopTag(AdcAbstractTag startStopTag) {
		this.startStopTag = startStopTag;
	}

	/**
	 * @param bufferFullOption the bufferFullOption to set
	 */
	public void setBufferFullOption(int bufferFullOption) {
		this.bufferFullOption = bufferFullOption;
	}

	/**
	 * @param sampleRate the sampleRate to set
	 */
	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	/**
	 * @param numSamples the numSamples to set
	 */
	public void setNumSamples(int numSamples) {
		this.numSamples = numSamples;
	}

	/**
	 * @param numPlcSamples the numPlcSamples to set
	 */
	public void setNumPlcSamples(int numPlcSamples) {
		this.numPlcSamples = numPlcSamples;
	}

	/**
	 * Subclasses override this. At 0, only index 0 can pass the bound check.
	 */
	public int getMaxTags(){
		return 0;
	}

	public AdcAbstractTag getTag(int idx){
		AdcAbstractTag[] tags = this.getTags();
		
		// Both the getMaxTags bound and the array length must allow idx. Arrays sized to
		// getMaxTags make the length check the binding one, and a negative idx throws
		// ArrayIndexOutOfBoundsException.
		if((idx <= getMaxTags()) && (tags != null) && (tags.length > idx)){
			return tags[idx];
		}
		return null;
	}

	public void setTag(int idx, AdcAbstractTag tag){
		AdcAbstractTag[] tags = this.getTags();
		
		if((idx <= getMaxTags()) && (tags != null) && (tags.length > idx)){
			tags[idx] = tag;
		}
	}

	/**
	 * startStopTag is cloned so the copy has its own instance. Returns null if cloning is not
	 * supported.
	 */
	@Override
	public Object clone() {
		try{
			AdcPlcHistogramData copy = (AdcPlcHistogramData)super.clone();
			copy.tags = this.tags == null ? null : this.tags.clone();
			copy.startStopTag = this.startStopTag == null ? null : (AdcAbstractTag)this.startStopTag.clone();
			copy.bufferFullOption = this.bufferFullOption;
			copy.sampleRate = this.sampleRate;
			copy.numSamples = this.numSamples;
			return copy;

		}catch(CloneNotSupportedException e){
			return null;
		}	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		
		buff.append("startStopOption=");
		buff.append(getStartStopOption());
		buff.append(", bufferFullOption=");
		buff.append(getBufferFullOption());
		buff.append(", sampleRate=");
		buff.append(getSampleRate());
		buff.append(", numSamples=");
		buff.append(getNumSamples());
		buff.append(", startStopTag=");
		buff.append(getStartStopTag());
		buff.append(" ,tags=[");
		// Lists getMaxTags slots, and missing or out-of-range tags print as null.
		for(int i=0; i < getMaxTags(); i++){
			buff.append(getTag(i)+ ", ");
		}
		buff.append("]");

		return buff.toString();
	}
}
