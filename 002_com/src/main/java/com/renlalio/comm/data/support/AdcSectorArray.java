package com.renlalio.comm.data.support;

//
// This class wraps an array of AdcSector objects.
//
public class AdcSectorArray {

    /**
     * Stores the given array without copying; null until setData is called.
     */
    private AdcSector[] data;

    public AdcSector[] getData() {
        return this.data;
    }

    public void setData(AdcSector[] value) {
        this.data = value;
    }

}
