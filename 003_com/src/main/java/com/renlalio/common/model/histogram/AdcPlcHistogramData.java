/*
 * Abstract base for a histogram's PLC-side configuration: its tags, a start/stop option with its
 * controlling tag, a buffer-full option, a sample rate, and the target and stored sample counts.
 * Subclasses fix the tag count by passing it to the int constructor and by overriding getMaxTags,
 * and they report their kind through getHistogramType. getTag, setTag and toString all consult
 * getMaxTags. In the base class it returns 0, so only column 0 can be reached and toString lists
 * no tags.
 */
package com.renlalio.common.model.histogram;

import com.renlalio.common.model.AdcComponent;
import com.renlalio.common.model.tag.AdcAbstractTag;

/**
 * Base class for histogram configuration data stored on the PLC.
 */
public abstract class AdcPlcHistogramData implements AdcComponent {

    //Every PLC histogram must have tags, each extending class will have a
    //different tag data type though.
    private AdcAbstractTag[] tags = null;

    //Tells the histogram if a bit controls the start of storing samples.
    private int startStopOption = 0;

    //The bit to control the start of storing samples.
    private AdcAbstractTag startStopTag = null;

    //Defines the behavior of the buffer when full
    private int bufferFullOption = 0;

    //Defines how often samples are taken
    private int sampleRate = 1;

    //The number of samples to store
    private int numSamples = 0;

    //The number of samples stored by the PLC
    private int numPlcSamples = 0;

    public AdcPlcHistogramData() {
    }

    /**
     * Allocates an empty tag array of the given size; the no-argument constructor leaves tags
     * null, and then getTag returns null and setTag does nothing.
     */
    public AdcPlcHistogramData(int numTags) {
        setTags(new AdcAbstractTag[numTags]);
    }

    public abstract int getHistogramType();

    public AdcAbstractTag[] getTags() {
        return tags;
    }

    public int getStartStopOption() {
        return startStopOption;
    }

    public AdcAbstractTag getStartStopTag() {
        return startStopTag;
    }

    public int getBufferFullOption() {
        return bufferFullOption;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getNumSamples() {
        return numSamples;
    }

    public int getNumPlcSamples() {
        return numPlcSamples;
    }

    public void setTags(AdcAbstractTag[] tags) {
        this.tags = tags;
    }

    public void setStartStopOption(int startStopOption) {
        this.startStopOption = startStopOption;
    }

    public void setStartStopTag(AdcAbstractTag startStopTag) {
        this.startStopTag = startStopTag;
    }

    public void setBufferFullOption(int bufferFullOption) {
        this.bufferFullOption = bufferFullOption;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setNumSamples(int numSamples) {
        this.numSamples = numSamples;
    }

    public void setNumPlcSamples(int numPlcSamples) {
        this.numPlcSamples = numPlcSamples;
    }

    /**
     * Serves as the inclusive column limit in getTag and setTag and as the loop count in toString.
     */
    public int getMaxTags() {
        return 0;
    }

    public AdcAbstractTag getTag(int col) {
        AdcAbstractTag tag = null;

        AdcAbstractTag[] tagArray = getTags();
        // A column must pass both the getMaxTags limit and the array length. With three tags and
        // getMaxTags 3, column 2 returns a tag, while column 3 passes the first test, fails the
        // second and yields null.
        if ((col <= getMaxTags()) && (tagArray != null) && (tagArray.length > col)) {
            tag = tagArray[col];
        }

        return tag;
    }

    public void setTag(int col, AdcAbstractTag tag) {
        AdcAbstractTag[] tagArray = getTags();
        if ((col <= getMaxTags()) && (tagArray != null) && (tagArray.length > col)) {
            tagArray[col] = tag;
        }
    }

    /**
     * Starts from Object.clone, then copies the tag entries and clones startStopTag when one is
     * set; if Object.clone throws CloneNotSupportedException, the method returns null.
     */
    public Object clone() {
        try {
            AdcPlcHistogramData data = (AdcPlcHistogramData) super.clone();

            data.tags = (tags != null) ? tags.clone() : null;
            data.startStopTag = (startStopTag != null) ? (AdcAbstractTag) startStopTag.clone() : null;

            data.bufferFullOption = bufferFullOption;
            data.sampleRate = sampleRate;
            data.numSamples = numSamples;

            return data;
        } catch (CloneNotSupportedException e) {
        }
        return null;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append("startStopOption=");
        buf.append(getStartStopOption());
        buf.append(", bufferFullOption=");
        buf.append(getBufferFullOption());
        buf.append(", sampleRate=");
        buf.append(getSampleRate());
        buf.append(", numSamples=");
        buf.append(getNumSamples());
        buf.append(", startStopTag=");
        buf.append(getStartStopTag());
        buf.append(" ,tags=[");
        // Walks getMaxTags columns and appends each one through getTag, so empty slots print as
        // "null".
        for (int idx = 0; idx < getMaxTags(); idx++) {
            buf.append(getTag(idx) + ", ");
        }
        buf.append("]");

        return buf.toString();
    }
}
