/*
 * Gives each output accessor two names whose defaults call each other, so at least one of each
 * pair must be overridden or calls recurse until StackOverflowError.
 */
package com.renlalio.common.model.plc;

import java.util.List;
import java.util.Vector;

public interface CommonOutputModule extends AdcIoModule {
    
    public default int getNumOutPoints() {
        return getNumOutputPoints();
    }
    public default int getNumOutputPoints() {
        return getNumOutPoints();
    }
    public default List<AdcIoPoint> getOutPoints() {
        return getOutputPoints();
    }
	/**
	 * Copies getOutPoints into a new Vector, so changes to the returned Vector do not reach the
	 * module's own list.
	 */
	public default Vector<AdcIoPoint> getOutputPoints(){
		return new Vector<>(getOutPoints());
	}
    public default int getOutChannelDataType() {
        return getOutputChannelDataType();
    }
    public default int getOutputChannelDataType() {
        return getOutChannelDataType();
    }

    
}
