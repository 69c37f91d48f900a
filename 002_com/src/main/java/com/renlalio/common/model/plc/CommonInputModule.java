/*
 * Gives each input accessor two names whose defaults call each other, so an implementer must
 * override at least one of each pair; if neither is overridden, a call recurses until
 * StackOverflowError.
 */
package com.renlalio.common.model.plc;

import java.util.Vector;

public interface CommonInputModule extends AdcIoModule {
    
    public default int getNumInPoints() {
        return getNumInputPoints();
    }
    public default int getNumInputPoints() {
        return getNumInPoints();
    }
    public default Vector<AdcIoPoint> getInPoints() {
        return getInputPoints();
    }
    public default Vector<AdcIoPoint> getInputPoints() {
        return getInPoints();
    }
    public default int getInChannelDataType() {
        return getInputChannelDataType();
    }
    public default int getInputChannelDataType() {
        return getInChannelDataType();
    }
}
