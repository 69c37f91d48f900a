/*
 * PLC histogram configuration for word data: three tags, histogram type 1, and an amplitude range
 * that defaults to 0 through 4095; toString puts "dataType=WORD, " before the base description.
 */
package com.renlalio.common.model.histogram;

public class AdcPlcWordHistogramData extends AdcPlcHistogramData {

    private int maxAmplitude = 4095;
    private int minAmplitude = 0;

    public AdcPlcWordHistogramData() {
        // Sizes the tag array to three, matching getMaxTags.
        super(3);
    }

    @Override
    public int getHistogramType() {
        return 1;
    }

    public int getMaxAmplitude() {
        return maxAmplitude;
    }

    public int getMinAmplitude() {
        return minAmplitude;
    }

    public void setMaxAmplitude(int maxAmplitude) {
        this.maxAmplitude = maxAmplitude;
    }

    public void setMinAmplitude(int minAmplitude) {
        this.minAmplitude = minAmplitude;
    }

    @Override
    public int getMaxTags() {
        return 3;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append("dataType=WORD, ");
        buf.append(super.toString());

        return buf.toString();
    }
}
