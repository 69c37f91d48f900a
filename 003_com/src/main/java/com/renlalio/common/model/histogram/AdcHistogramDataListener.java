/*
 * Callback contract for components that receive histogram records, each reporting the histogram
 * data type it handles.
 */
package com.renlalio.common.model.histogram;

import unnamed.Listener;

/**
 * This interface should be implemented to allow a component to register as a listener to AdcHistogramRecords.
 */
public interface AdcHistogramDataListener extends Listener {

    public int getHistogramDataType();

    public void handleData(Object data, int direction, AdcHistogramRecord data0);
}
