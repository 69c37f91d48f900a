/*
 * Coupler module built with 0 that supplies eight DIP pin locations and fixed limits. It allows a
 * single assembly, 32 group terminals, 512 bytes each way, and has a resource limit of 64 and
 * 1750.
 */
package com.renlalio.common.model.plc.px;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class AdcModule_PX_TCP2 extends PxCouplerModule {

    private static final List<Point> dipPinLocations = new ArrayList<Point>();
    
    static {
        // Eight points at x 50, spaced 9 apart, so y runs 226 to 289. The one shared list object
        // is handed to every caller.
        for (int i = 0; i < 8; i++) {
            dipPinLocations.add(new Point(50, 226 + 9 * i));
        }
    }
    
    public AdcModule_PX_TCP2() {
        super(0);
    }
    
    @Override
    public List<Point> getDipPinLocations() {
        return dipPinLocations;
    }

    @Override
    public AssemblyResourceLimit getResourceLimit() {
        return new AssemblyResourceLimit(64, 1750);
    }

    @Override
    public int getMaxNumGroupTerminals() {
        return 32;
    }

    @Override
    public int getMaxNumAssemblies() {
        return 1;
    }

    @Override
    public int getMaxNumInputDataBytes() {
        return 512;
    }

    @Override
    public int getMaxNumOutputDataBytes() {
        return 512;
    }
    
}
