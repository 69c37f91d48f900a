/*
 * Holds one histogram sample: a timestamp, a data type, a PLC sample count and an array of values
 * that starts as six zeros. Reads and writes pick a bit view of indices 0 to 5 or a word view of
 * indices 0 to 2 from the dataType argument, where 0 means bit and any other value means word.
 * Both views use the same array slots. Inside this class, the dataType field only chooses the
 * label in toString.
 */
package com.renlalio.common.model.histogram;

import com.renlalio.common.model.Copyable;

/**
 * Data model for the Histogram sample.
 * 
 * The data can contain up to 6 BIT values or 3 WORD values.
 */
public class AdcHistogramRecord implements Copyable{
	private int dataType = 0;	// 0=BIT,1=WORD
	private long timeStamp;
	private int pvalues[] = new int[6];
	private int numPlcSamples = 0;

	public AdcHistogramRecord(){
		
	}
	
	public AdcHistogramRecord(int dataType){

		setDataType(dataType);
	}
	
	public AdcHistogramRecord(long timeStamp, int[] values){
		this(0, timeStamp, values);		
	}
	
	public AdcHistogramRecord(int dataType, long timeStamp, int[] values){
		setDataType(dataType);
		setTimeStamp(timeStamp);
		setDataValues(values);
	}


	public int getDataType() {
		return dataType;
	}

	public long getTimeStamp() {
		return timeStamp;
	}


	public int[] getDataValues() {
		return pvalues;
	}

	/**
	 * @return the numPlcSamples
	 */
	public int getNumPlcSamples() {
		return numPlcSamples;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;		
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
				
	}


	/**
	 * Keeps the caller's array itself, so a later change made through either reference is seen
	 * through the other. With a shorter array, out-of-range reads return 0 and writes do nothing.
	 */
	public void setDataValues(int[] values) {
		this.pvalues = values;
	}

	/**
	 * @param numPlcSamples the numPlcSamples to set
	 */
	public void setNumPlcSamples(int numPlcSamples) {
		this.numPlcSamples = numPlcSamples;
	}

	public int getDataValue(int idx) {
		return getDataValue(0,  idx);
	}

	/**
	 * Example: index 4 returns pvalues[4] for type 0 but 0 for type 1, since the word view stops
	 * at index 2.
	 */
	public int getDataValue(int dataType, int idx) {
		if(dataType == 0)
			return getBitValue(idx);
		else
			return getWordValue(idx);
	}
	
	public void setDataValue(int idx, int value) {
		setDataValue(0,  idx, value);
	}
	public void setDataValue(int dataType, int idx, int value) {
		if(dataType == 0)
			setBitValue(idx, value);
		else
			setWordValue(idx, value);
	}
	
	private int getBitValue(int idx){
		if((idx < 0) || (idx >= 6)){
			return 0;
		}
		int[] values = getDataValues();
		
		if((values==null) || (values.length <= idx)){
			return 0;
		}else{
			return pvalues[idx];
		}
	}
	
	private int getWordValue(int idx){
		if((idx < 0) || (idx >= 3)){
			return 0;
		}
		int[] values = getDataValues();
		
		if((values==null) || (values.length <= idx)){
			return 0;
		}else{
			return pvalues[idx];
		}
	}

	private void setBitValue(int idx, int value){
		if((idx < 0) || (idx >= 6)){
			return;
		}
		int[] values = getDataValues();
		
		if((values==null) || (values.length <= idx)){
			return;
		}else{
			pvalues[idx] = value;
		}
	}

	private void setWordValue(int idx, int value){
		if((idx < 0) || (idx >= 3)){
			return;
		}
		int[] values = getDataValues();
		
		if((values==null) || (values.length <= idx)){
			return;
		}else{
			pvalues[idx] = value;
		}
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		if(getDataType()==0){
			sb.append("dataType:BIT");
		}else{
			sb.append("dataType:WORD");
		}
		sb.append(", numPlcSamples:");
		sb.append(getNumPlcSamples());
		sb.append(", timestamp:");
		sb.append(getTimeStamp());
		sb.append(", dataValues:[ ");
		int[] values = getDataValues();
		// Prints every element of the current array, whatever its length, not just the range of
		// one view.
		for(int i=0; i < values.length; i++){
			sb.append(values[i] + ", ");
		}
		sb.append("]");
		
		return sb.toString();
	}

}
