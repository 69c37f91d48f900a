package com.renlalio.comm.data.support;

import java.io.Serializable;

//
// This class wraps an array of AdcDiscoveryLink objects.
//
public class AdcDiscoveryLinkArray implements Serializable {

    /**
     * Stores the given array without copying; null until setLinks is called.
     */
    private AdcDiscoveryLink[] links;

    public AdcDiscoveryLink[] getLinks() {
        return this.links;
    }

    public void setLinks(AdcDiscoveryLink[] value) {
        this.links = value;
    }

}
