/*
 * Holds the raw minimum and maximum of an analog point, with a label and bipolar and clamped flags
 * that start false. All fields are set once in the constructor, and only min and max can be read.
 */
package com.renlalio.common.model.plc;

import java.io.Serializable;

/**
 * Data range of an analog point.
 */
public class AnalogPointDataRange implements Serializable{
    private int min;
    private int max;
    private String label;
    private boolean bipolar;
    private boolean clamped;
    
    public AnalogPointDataRange(int min, int max, String label){
        this.min = min;
        this.max = max;
        this.label = label;
        this.bipolar = false;
        this.clamped = false;
    }

    public int getMin(){
        return min;
    }

    public int getMax(){
        return max;
    }
}
