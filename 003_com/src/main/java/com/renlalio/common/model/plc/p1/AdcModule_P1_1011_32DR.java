/*
 * Describes a brick CPU module that derives per-function locations from one base DataLocation.
 * Group and base carry over, and the third coordinate is 2 for dio and 5 for hsi. comm is the
 * input itself, all in an immutable Map.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.plc.FunctionalModule;

import java.util.Map;

public class AdcModule_P1_1011_32DR extends BrickCpuModule {
    
    public AdcModule_P1_1011_32DR() {
        super();
    }
    
    @Override
    public void init() {
        super.init();
    }

    @Override
    public Map<FunctionalModule.ModuleFunction, Location> getFunctionLocations(Location dataLocation) {
        // For example, group 1 and base 4 give dio (1, 4, 2).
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
