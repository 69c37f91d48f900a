/*
 * Describes an analog brick CPU that reports high-speed digital output support, along with its
 * port drawing layout and its function locations. getPortBounds and getPortColors return parallel
 * seven-row arrays, empty at rows 0 and 6, so row i's rectangle uses row i's color.
 * getFunctionLocations keeps the group and base of the given location and sets the third
 * coordinate per function: dio 2, aio 3, hsi 5 and hso 6. comm reuses the input location.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.plc.FunctionalModule;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Map;

public class AdcModule_P1_1022_28DD2_4UA extends BrickAnalogCpuModule {
    @Override
    public boolean supportsHSDigitalOutputs() {
        return true;
    }

    @Override
    public Rectangle[][] getPortBounds() {
        return new Rectangle[][]{
                {},
                {new Rectangle(328, 16, 35, 36)},
                {new Rectangle(397, 108, 24, 31)},
                {new Rectangle(21, 166, 224, 28)},
                {new Rectangle(21, 35, 169, 28)},
                {new Rectangle(190, 35, 55, 28)},
                {}

        };
    }

    @Override
    public Color[][] getPortColors() {
        return new Color[][]{
                {},
                {Color.magenta},
                {Color.magenta},
                {Color.yellow},
                {Color.blue},
                {Color.cyan},
                {}
        };
    }
    
    @Override
    public Map<FunctionalModule.ModuleFunction, Location> getFunctionLocations(Location dataLocation) {
        // For example, group 1 and base 0 give aio (1, 0, 3) and hso (1, 0, 6). The five entries
        // go into an immutable Map.
        int group = dataLocation.getGroup();
        int base = dataLocation.getBase();

        var _comm = dataLocation;
        var _dio = new Location(group, base, 2);
        var _aio = new Location(group, base, 3);
        var _hsi = new Location(group, base, 5);
        var _hso = new Location(group, base, 6);

        return Map.of(
            FunctionalModule.ModuleFunction.comm, _comm,
            FunctionalModule.ModuleFunction.dio, _dio,
            FunctionalModule.ModuleFunction.aio, _aio,
            FunctionalModule.ModuleFunction.hsi, _hsi,
            FunctionalModule.ModuleFunction.hso, _hso
        );
    }

}
