/*
 * Describes a brick CPU module and maps its base DataLocation to one location per function. The
 * group and base are kept and only the third coordinate changes: dio gets 2, hsi gets 5, and comm
 * reuses the input. The result is an immutable Map.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.plc.FunctionalModule;

import java.util.Map;

public class AdcModule_P1_1011_32DD1 extends BrickCpuModule {
    
    public AdcModule_P1_1011_32DD1() {
        super();
    }
    
    @Override
    public void init() {
        super.init();
    }

    @Override
    public Map<FunctionalModule.ModuleFunction, Location> getFunctionLocations(Location dataLocation) {
        // For example, group 1 and base 0 give dio (1, 0, 2).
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
