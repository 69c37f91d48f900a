/*
 * Holds one histogram's sample set: up to six tags and an array of 2000 sample records, with
 * bounds-checked access to whole records and to single values inside them. Reading or writing a
 * value first fetches the record by sample number. It then hands the work to AdcHistogramRecord,
 * which takes the bit path for dataType 0 and the word path otherwise; the shorter overloads pass
 * 0. The sample array starts full of nulls, so values read as 0 and setSampleValue returns false
 * until records are stored with setSampleRecord or setSamples.
 */
package com.renlalio.common.model.histogram;

import com.renlalio.common.model.AdcComponent;
import com.renlalio.common.model.tag.AdcAbstractTag;

public class AdcHistogramData implements AdcComponent {

    private AdcAbstractTag[] tags = new AdcAbstractTag[6];
    /**
     * The length 2000 matches the limit hard-coded in getSampleRecord and setSampleRecord, so a
     * longer array given to setSamples still exposes only its first 2000 slots.
     */
    private AdcHistogramRecord[] samples = new AdcHistogramRecord[2000];

    public AdcHistogramData() {
    }

    public AdcHistogramData(AdcAbstractTag[] tags) {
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

    public AdcHistogramRecord getSampleRecord(int index) {
        AdcHistogramRecord sampleRecord = null;

        // An index must pass both the fixed bound and the array's real length, so a shorter array
        // yields null instead of throwing; for example, index 1500 on a 1000-slot array returns
        // null.
        if ((index >= 0) && (index < 2000)) {
            AdcHistogramRecord[] recordArray = getSamples();
            if ((recordArray != null) && (recordArray.length > index)) {
                sampleRecord = recordArray[index];
            }
        }

        return sampleRecord;
    }

    public boolean setSampleRecord(int index, AdcHistogramRecord record) {
        boolean recordSet = false;
        if ((index >= 0) && (index < 2000)) {
            AdcHistogramRecord[] recordArray = getSamples();
            if ((recordArray != null) && (recordArray.length > index)) {
                // A null record is stored as well and still reports true, which empties that slot.
                recordArray[index] = record;
                recordSet = true;
            }
        }

        return recordSet;
    }

    public int getSampleValue(int sampleNumber, int tagNum) {
        return getSampleValue(0, sampleNumber, tagNum);
    }

    public int getSampleValue(int dataType, int sampleNumber, int tagNum) {
        int sampleValue = 0;

        AdcHistogramRecord record = getSampleRecord(sampleNumber);
        if (record != null) {
            sampleValue = record.getDataValue(dataType, tagNum);
        }

        return sampleValue;
    }

    public boolean setSampleValue(int samplenumber, int tagnum, int value) {
        return setSampleValue(0, samplenumber, tagnum, value);
    }

    public boolean setSampleValue(int dataType, int samplenumber, int tagnum, int value) {
        boolean sampleValueSet = false;

        AdcHistogramRecord r = getSampleRecord(samplenumber);
        if (r != null) {
            r.setDataValue(dataType, tagnum, value);
            sampleValueSet = true;
        }

        return sampleValueSet;
    }
}
