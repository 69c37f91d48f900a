/*
 * Holds three text settings of a segment, which start as empty strings, and a copy that fills
 * another instance field by field.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

public class AdcHsSegmentData implements Copyable
{
    private String scurveEffect;
    private String endOfSegPulseRate;
    private String endOfSegPosition;

    /**
     * Fields start empty rather than null, so toString and callers see text until a setter stores
     * null.
     */
    public AdcHsSegmentData() {
        this.scurveEffect = "";
        this.endOfSegPulseRate = "";
        this.endOfSegPosition = "";
    }

    public String getScurveEffect() {
        return this.scurveEffect;
    }

    public String getEndOfSegPulseRate() {
        return this.endOfSegPulseRate;
    }

    public String getEndOfSegPosition() {
        return this.endOfSegPosition;
    }

    public void setScurveEffect(final String scurveEffect) {
        this.scurveEffect = scurveEffect;
    }

    public void setEndOfSegPulseRate(final String endOfSegPulseRate) {
        this.endOfSegPulseRate = endOfSegPulseRate;
    }

    public void setEndOfSegPosition(final String endOfSegPosition) {
        this.endOfSegPosition = endOfSegPosition;
    }

    @Override
    public Object clone() {
        final AdcHsSegmentData copy = new AdcHsSegmentData();
        return this.copy(copy);
    }

    /**
     * Writes into the target only when it is an AdcHsSegmentData and otherwise returns it
     * unchanged. Each non-null string is copied into a new String object, and a null field stays
     * null.
     */
    public Object copy(final Object copy) {
        if (copy instanceof AdcHsSegmentData) {
            final AdcHsSegmentData segment = (AdcHsSegmentData)copy;
            segment.scurveEffect = ((this.scurveEffect != null) ? new String(this.scurveEffect) : null);
            segment.endOfSegPulseRate = ((this.endOfSegPulseRate != null) ? new String(this.endOfSegPulseRate) : null);
            segment.endOfSegPosition = ((this.endOfSegPosition != null) ? new String(this.endOfSegPosition) : null);
        }
        return copy;
    }

    /**
     * A new instance prints as scurveEffect=, endOfSegPulseRate=, endOfSegPosition= with nothing
     * after each equals sign.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("scurveEffect=");
        sb.append(this.scurveEffect);
        sb.append(", endOfSegPulseRate=");
        sb.append(this.endOfSegPulseRate);
        sb.append(", endOfSegPosition=");
        sb.append(this.endOfSegPosition);
        return sb.toString();
    }
}
