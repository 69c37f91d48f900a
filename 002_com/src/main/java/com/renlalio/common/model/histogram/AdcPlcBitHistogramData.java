package com.renlalio.common.model.histogram;

/**
 * The PLC memory Bit map configuration data model for Histogram tags.
 */
public class AdcPlcBitHistogramData extends AdcPlcHistogramData{

	/**
	 * Six tag slots, matching getMaxTags. Type 0 is the BIT code.
	 */
	public AdcPlcBitHistogramData() {
		super(6);
	}

	@Override
	public int getHistogramType() {
		return 0;
	}
	
	@Override
	public int getMaxTags() {
		return 6;
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		
		buff.append("dataType=BIT, ");
		buff.append(super.toString());

		return buff.toString();
	}
}
