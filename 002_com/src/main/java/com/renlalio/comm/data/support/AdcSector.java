package com.renlalio.comm.data.support;

/**
 * The sector (region) of the remote-access cloud that holds the user's account; its public id
 * goes with every request.
 */
public class AdcSector {
    private String publicId;

    public String getPublicId() {
        return this.publicId;
    }
}
