package com.renlalio.comm.data.support;

/**
 * The state of one step of a VPN request, as its status message.
 */
public class AdcIxonStatus {
    private String message;

    public String getMessage() {
        return this.message;
    }
}
