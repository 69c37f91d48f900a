/*
 * Callback contract for receiving high-speed test data together with its source and a tag.
 */
package com.renlalio.common.model.plc.hsio;

import unnamed.DataListenerBase;

public interface AdcHsTestDataListener extends DataListenerBase {
    public abstract void handleTestData(Object source, Object tag, Object data);
}
