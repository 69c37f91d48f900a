/*
 * Coupler module built with 0 that supplies eight DIP pin locations and fixed capacity limits.
 * Those limits are 32 group terminals, 32 assemblies, and 512 input and 512 output data bytes,
 * plus a resource limit of 64 and 1000.
 */
package com.renlalio.common.model.plc.px;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class AdcModule_PX_TCP1 extends PxCouplerModule {

    private static final List<Point> dipPinLocations = new ArrayList<Point>();
    
    static {
        // Eight points in a column at x 53, spaced 9 apart, so y runs 201, 210, up to 264. Every
        // caller gets this one list object, so a change made by any caller is seen by all of them.
        for (int i = 0; i < 8; i++) {
            dipPinLocations.add(new Point(53, 201 + 9 * i));
        }
    }
    
    public AdcModule_PX_TCP1() {
        super(0);
    }
    
    @Override
    public List<Point> getDipPinLocations() {
        return dipPinLocations;
    }

    @Override
    public AssemblyResourceLimit getResourceLimit() {
        return new AssemblyResourceLimit(64, 1000);
    }

    @Override
    public int getMaxNumGroupTerminals() {
        return 32;
    }

    @Override
    public int getMaxNumAssemblies() {
        return 32;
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
