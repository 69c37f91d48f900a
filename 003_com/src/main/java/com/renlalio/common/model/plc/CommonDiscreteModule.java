/*
 * Default for discrete I/O modules, mapping the base data location to the dio function alone in an
 * immutable single-entry map.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.DataLocation;

import java.util.Map;

public interface CommonDiscreteModule extends AdcIoModule {
    
    /**Specifies which function is associated with DIO data.*/
    @Override
    default Map<FunctionalModule.ModuleFunction, DataLocation> getFunctionLocations(
            DataLocation basePoint) {
        return Map.of(FunctionalModule.ModuleFunction.dio, basePoint);
    }
}
