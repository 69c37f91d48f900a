/*
 * Default analog behaviour for I/O modules: the whole data block maps to the aio function at the
 * base point, and every point reports a fixed, unchangeable 0 to 65535 range.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.DataLocation;

import java.util.Map;

public interface CommonAnalogModule extends AdcIoModule {

    /**Specifies which function is associated with AIO data.*/
    @Override
    default Map<FunctionalModule.ModuleFunction, DataLocation> getFunctionLocations(
            DataLocation basePoint) {
        return Map.of(FunctionalModule.ModuleFunction.aio, basePoint);
    }

    default AnalogPointDataRange getPointDataRange(int pointIndex) {
        // A new range with an empty label is built on each call, whatever the point index.
        return new AnalogPointDataRange(0, 65535, "");
    }

    default boolean isDataRangeMutable() {
        return false;
    }

}
