/*
 * Stores one histogram sample: a timestamp, a PLC sample count and an array of integer values
 * addressed either as bits or as words. Reads and writes go through getDataValue and setDataValue,
 * which take the bit path for dataType 0 and the word path for any other value. The bit path
 * accepts indices 0 to 5 and the word path accepts 0 to 2. Out-of-range indices or a missing array
 * make reads return 0 and make writes do nothing.
 */
package com.renlalio.common.model.histogram;

import com.renlalio.common.model.AdcComponent;

public class AdcHistogramRecord implements AdcComponent {

    private int dataType = 0;
    private long timeStamp;
    /**
     * Six slots cover the bit path; the word path only ever touches the first three.
     */
    private int[] dataValues = new int[6];

    private int numPlcSamples = 0;

    public AdcHistogramRecord() {
    }

    public AdcHistogramRecord(int dataType) {
        this.dataType = dataType;
    }

    public AdcHistogramRecord(long timeStamp, int[] dataValues) {
        this(0, timeStamp, dataValues);
    }

    public AdcHistogramRecord(int dataType, long timeStamp, int[] dataValues) {
        this.dataType = dataType;
        this.timeStamp = timeStamp;
        // Keeps the caller's array itself rather than a copy, so later changes made through either
        // reference are shared.
        this.dataValues = dataValues;
    }

    public int getDataType() {
        return dataType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int[] getDataValues() {
        return dataValues;
    }

    public int getNumPlcSamples() {
        return numPlcSamples;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setDataValues(int[] dataValues) {
        this.dataValues = dataValues;
    }

    public void setNumPlcSamples(int numPlcSamples) {
        this.numPlcSamples = numPlcSamples;
    }

    public int getDataValue(int valueIndex) {
        return getDataValue(0, valueIndex);
    }

    /**
     * The dataType argument, not the record's own dataType field, chooses the path; the field only
     * affects toString.
     */
    public int getDataValue(int dataType, int valueIndex) {
        if (dataType == 0) {
            return readBitValue(valueIndex);
        } else {
            return readWordValue(valueIndex);
        }
    }

    public void setDataValue(int valueIndex, int value) {
        setDataValue(0, valueIndex, value);
    }

    /**
     * Example: dataType 1 with index 4 goes to writeWordValue, fails its below-3 index check, and
     * leaves the array unchanged.
     */
    public void setDataValue(int dataType, int valueIndex, int value) {
        if (dataType == 0) {
            writeBitValue(valueIndex, value);
        } else {
            writeWordValue(valueIndex, value);
        }
    }

    private int readBitValue(int valueIndex) {
        int bitVal = 0;
        int[] valueArray = null;

        if ((valueIndex >= 0) && (valueIndex < 6)) {
            valueArray = getDataValues();
            // The length guard stops a shorter array set through setDataValues from throwing;
            // index 5 on a four-element array returns 0.
            if ((valueArray != null) && (valueArray.length > valueIndex)) {
                bitVal = dataValues[valueIndex];
            }
        }

        return bitVal;
    }

    private int readWordValue(int valueIndex) {
        int wordVal = 0;
        int[] valueArray = null;

        if ((valueIndex >= 0) && (valueIndex < 3)) {
            valueArray = getDataValues();
            if ((valueArray != null) && (valueArray.length > valueIndex)) {
                wordVal = dataValues[valueIndex];
            }
        }

        return wordVal;
    }

    private void writeBitValue(int valueIndex, int value) {
        int[] valueArray = null;

        if ((valueIndex >= 0) && (valueIndex < 6)) {
            valueArray = getDataValues();
            if ((valueArray != null) && (valueArray.length > valueIndex)) {
                dataValues[valueIndex] = value;
            }
        }
    }

    private void writeWordValue(int valueIndex, int value) {
        int[] valueArray = null;

        if ((valueIndex >= 0) && (valueIndex < 3)) {
            valueArray = getDataValues();
            if ((valueArray != null) && (valueArray.length > valueIndex)) {
                dataValues[valueIndex] = value;
            }
        }
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        // A new record prints as "dataType:BIT, numPlcSamples:0, timestamp:0, dataValues:[ 0, 0,
        // 0, 0, 0, 0, ]", with a separator left after the last value.
        if (getDataType() == 0) {
            buf.append("dataType:BIT");
        } else {
            buf.append("dataType:WORD");
        }
        buf.append(", numPlcSamples:");
        buf.append(getNumPlcSamples());
        buf.append(", timestamp:");
        buf.append(getTimeStamp());
        buf.append(", dataValues:[ ");
        int[] ba = getDataValues();
        for (int idx = 0; idx < ba.length; idx++) {
            buf.append(ba[idx] + ", ");
        }
        buf.append("]");
        return buf.toString();
    }
}
