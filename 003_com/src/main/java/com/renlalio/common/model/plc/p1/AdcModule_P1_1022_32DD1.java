/*
 * Describes a brick CPU module that reports high-speed digital output support. It maps a base
 * DataLocation to four function locations that share its group and base. The third coordinate is 2
 * for dio, 5 for hsi and 6 for hso, and comm reuses the input.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.plc.FunctionalModule;

import java.util.Map;

public class AdcModule_P1_1022_32DD1 extends BrickCpuModule {
    
    public AdcModule_P1_1022_32DD1() {
        super();
    }
    
    @Override
    public void init() {
        super.init();
    }

    @Override
    public Map<FunctionalModule.ModuleFunction, Location> getFunctionLocations(Location dataLocation) {
        // For example, group 1 and base 0 give hso (1, 0, 6). The four entries go into an
        // immutable Map.
        int group = dataLocation.getGroup();
        int base = dataLocation.getBase();

        var _comm = dataLocation;
        var _dio = new Location(group, base, 2);
        var _hsi = new Location(group, base, 5);
        var _hso = new Location(group, base, 6);

        return Map.of(
            FunctionalModule.ModuleFunction.comm, _comm,
            FunctionalModule.ModuleFunction.dio, _dio,
            FunctionalModule.ModuleFunction.hsi, _hsi,
            FunctionalModule.ModuleFunction.hso, _hso
        );
    }

    @Override
    public boolean supportsHSDigitalOutputs() {
        return true;
    }
}
