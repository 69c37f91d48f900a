package com.renlalio.common.model.histogram;

import unnamed.DataListenerBase;

/**
 * Interface for Histogram data listeners
 * 
 */
public interface AdcHistogramDataListener extends DataListenerBase{
	
	/**
	 * Type codes from getHistogramDataType match AdcHistogramRecord's dataType codes, 0 for BIT
	 * and 1 for WORD.
	 */
	public void handleData(Object source, int idx, AdcHistogramRecord data);
	
	/**
	 * Tells whether histogram data is WORD or BIT data.
	 * 
	 * @return - WORD=1, BIT=0.
	 */
	public int getHistogramDataType();

}
