package com.renlalio.comm.service.internal;

/**
 * One error of a failed remote-access cloud response.
 */
public class IxonError {
    private String message;

    public String getMessage() {
        return this.message;
    }
}
