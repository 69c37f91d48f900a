package com.renlalio.comm.event.internal;

/**
 * A status message of the VPN client: its state ("idle", "connecting", "connected", ...) and the
 * request it is working on, if any.
 */
public class AdcIxonStatusContainer {
    private final String status;
    private final AdcIxonActiveRequest activeRequest;

    public AdcIxonStatusContainer(String status, AdcIxonActiveRequest activeRequest) {
        this.status = status;
        this.activeRequest = activeRequest;
    }

    public String getStatus() {
        return status;
    }

    public AdcIxonActiveRequest getActiveRequest() {
        return activeRequest;
    }
}
