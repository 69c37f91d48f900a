/*
 * Unchecked exception that carries an AdcResponseArray of IxonError entries, with or without a
 * wrapped cause. The array is stored as given, unchecked, and is read back through
 * getResponseArray.
 */
package com.renlalio.comm.service.internal;

import com.renlalio.comm.data.support.AdcResponseArray;

public class AdcResponseException extends RuntimeException {
    private AdcResponseArray<IxonError> responseArray;

    public AdcResponseException(AdcResponseArray<IxonError> responseArray) {
        this.responseArray = responseArray;
    }

    public AdcResponseException(Throwable cause, AdcResponseArray<IxonError> responseArray) {
        super(cause);
        this.responseArray = responseArray;
    }

    public AdcResponseArray<IxonError> getResponseArray() {
        return responseArray;
    }
}
