package com.renlalio.common.model.histogram;

/**
 * The PLC memory Word map configuration data model for Histogram tags.
 */
public class AdcPlcWordHistogramData extends AdcPlcHistogramData{
	/**
	 * The amplitude range defaults to 0..4095. The setters do not check that min stays at or below
	 * max.
	 */
	private int maxAmplitude = 4095;
	private int minAmplitude = 0;

	/**
	 * Three tag slots, matching getMaxTags. Type 1 is the WORD code.
	 */
	public AdcPlcWordHistogramData() {
		super(3);
	}

	@Override
	public int getHistogramType() {
		return 1;
	}
	
	/**
	 * @return the maxAmplitude
	 */
	public int getMaxAmplitude() {
		return maxAmplitude;
	}

	/**
	 * @return the minAmplitude
	 */
	public int getMinAmplitude() {
		return minAmplitude;
	}

	/**
	 * @param maxAmplitude the maxAmplitude to set
	 */
	public void setMaxAmplitude(int maxAmplitude) {
		this.maxAmplitude = maxAmplitude;
	}

	/**
	 * @param minAmplitude the minAmplitude to set
	 */
	public void setMinAmplitude(int minAmplitude) {
		this.minAmplitude = minAmplitude;
	}

	@Override
	public int getMaxTags() {
		return 3;
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		
		buff.append("dataType=WORD, ");
		buff.append(super.toString());

		return buff.toString();
	}
}
