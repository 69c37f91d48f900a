/*
 * Describes a brick CPU module with ten discrete outputs. getFunctionLocations keeps the group and
 * base of the given location and varies only the third coordinate. dio gets 2, hsi gets 5, and
 * comm reuses the input. The result is returned as an immutable Map.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.plc.FunctionalModule;

import java.util.Map;

public class AdcModule_P1_1011_26DR extends BrickCpuModule {
    
    public AdcModule_P1_1011_26DR() {
        super();
    }
    
    @Override
    public void init() {
        super.init();
    }
    
    @Override
    public int getNumDoPoints() {
        return 10;
    }

    @Override
    public Map<FunctionalModule.ModuleFunction, Location> getFunctionLocations(Location dataLocation) {
        // For example, group 2 and base 1 give dio (2, 1, 2) and hsi (2, 1, 5).
        int group = dataLocation.getGroup();
        int base = dataLocation.getBase();

        var _comm = dataLocation;
        var _dio = new Location(group, base, 2);
        var _hsi = new Location(group, base, 5);

        return Map.of(
            FunctionalModule.ModuleFunction.comm, _comm,
            FunctionalModule.ModuleFunction.dio, _dio,
            FunctionalModule.ModuleFunction.hsi, _hsi
        );
    }
}
