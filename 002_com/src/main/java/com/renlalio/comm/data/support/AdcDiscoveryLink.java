package com.renlalio.comm.data.support;

import java.io.Serializable;

/**
 * One link of a discovery document: what the link is for (rel) and where it points (href).
 */
public class AdcDiscoveryLink implements Serializable {
    private static final long serialVersionUID = 1L;

    private String rel;
    private String href;

    public String getRel() {
        return this.rel;
    }

    public String getHref() {
        return this.href;
    }
}
