/*
 * Describes a brick CPU module with high-speed digital output support. Its function locations keep
 * the given group and base and set the third coordinate to 2 for dio, 5 for hsi and 6 for hso.
 * comm is the given location.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.plc.FunctionalModule;

import java.util.Map;

public class AdcModule_P1_1022_32DD2 extends BrickCpuModule {
    
    public AdcModule_P1_1022_32DD2() {
        super();
    }
    
    @Override
    public void init() {
        super.init();
    }

    @Override
    public Map<FunctionalModule.ModuleFunction, Location> getFunctionLocations(Location dataLocation) {
        // For example, group 2 and base 3 give dio (2, 3, 2) and hso (2, 3, 6), returned in an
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
