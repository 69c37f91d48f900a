/*
 * Single callback receiving a key, message id and data, each typed Object.
 */
package com.renlalio.common.model.plc.amc;

import unnamed.DataListenerBase;

public interface AdcAmcTestDataListener extends DataListenerBase {

    void handleTestData(Object key, Object msgID, Object data);
}
