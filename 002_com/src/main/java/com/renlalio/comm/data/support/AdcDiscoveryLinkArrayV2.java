package com.renlalio.comm.data.support;

import java.io.Serializable;

//
// This class wraps an array of AdcDiscoveryLink objects.
//
public class AdcDiscoveryLinkArrayV2 implements Serializable {

    /**
     * Stores the given array without copying; null until setData is called.
     */
    private AdcDiscoveryLink[] data;

    public AdcDiscoveryLink[] getData() {
        return this.data;
    }

    public void setData(AdcDiscoveryLink[] value) {
        this.data = value;
    }

}
