/*
 * Holds a histogram's tags and a fixed 2000-slot array of sample records. Sample accessors check
 * the index against 2000 and against the current array, returning null, false or 0 rather than
 * throwing. Value accessors pass the tag index and the data type to the chosen record, and the
 * forms without a data type use type 0.
 */
package com.renlalio.common.model.histogram;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.tag.AdcAbstractTag;

/**
 * Data model for Histogram data.
 */
public class AdcHistogramData implements Copyable{
	private AdcAbstractTag[] tags = new AdcAbstractTag[6];
	/**
	 * Slots start null, so value reads return 0 and writes return false until setSampleRecord
	 * fills the slot.
	 */
	private AdcHistogramRecord[] samples = new AdcHistogramRecord[2000];
	
	public AdcHistogramData(){
	}
	
	public AdcHistogramData(AdcAbstractTag[] tags){
		setTags(tags);
	}
	
	public AdcAbstractTag[] getTags() {
		return tags;
	}

	public AdcHistogramRecord[] getSamples() {
		return samples;
	}

	public void setTags(AdcAbstractTag[] tags) {
		this.tags = tags;
	}

	public void setSamples(AdcHistogramRecord[] samples) {
		this.samples = samples;
	}

	public AdcHistogramRecord getSampleRecord(int sampleNumber){
		if((sampleNumber < 0) || (sampleNumber >= 2000)){
			return null;
		}
		AdcHistogramRecord[] samples = this.getSamples();

		// Needed because setSamples can install a shorter or null array. With 500 records, index
		// 600 passes the first check but returns null here.
		if((samples==null) || (samples.length <= sampleNumber)){
			return null;
		}else{
			return samples[sampleNumber];
		}
	}
	
	public boolean setSampleRecord(int sampleNumber, AdcHistogramRecord record){
		if((sampleNumber < 0) || (sampleNumber >= 2000)){
			return false;
		}

		AdcHistogramRecord[] samples = this.getSamples();

		if((samples==null) || (samples.length <= sampleNumber)){
			return false;
		}else{
			samples[sampleNumber] = record;
			return true;
		}
	}
	
	public int getSampleValue(int sampleNumber, int tagNumber){
		return getSampleValue(0, sampleNumber, tagNumber);
	}

	public int getSampleValue(int dataType, int sampleNumber, int tagNumber){		
		AdcHistogramRecord record = getSampleRecord(sampleNumber);
		
		if(record == null){
			return 0;
		}else{
			return record.getDataValue(dataType, tagNumber);
		}
	}
	
	
	public boolean setSampleValue(int sampleNumber, int tagNumber, int value){
		return setSampleValue(0, sampleNumber, tagNumber, value);
	}

	public boolean setSampleValue(int dataType, int sampleNumber, int tagNumber, int value){		
		AdcHistogramRecord record = getSampleRecord(sampleNumber);
		
		if(record == null){
			return false;
		}else{
			record.setDataValue(dataType, tagNumber, value);
			return true;
		}
	}


}
