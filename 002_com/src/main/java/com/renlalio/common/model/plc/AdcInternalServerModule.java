/*
 * Abstract base for server modules inside a device; getIdNumber forwards to getServerIdNumber, so
 * a subclass supplies its server ID once and that value also serves as the module ID.
 */
package com.renlalio.common.model.plc;

import com.renlalio.apps.pac.plc.NamedUserDataProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.ArrayList;

/**
 * A base class for server modules internal to a device.
 */
public abstract class AdcInternalServerModule extends AdcModule implements NamedUserDataProvider {

    /**
     * @return Server ID.
     */
    public abstract int getServerIdNumber();

    /**
     * serverModeOneAlt repeats 1 and serverModeThreeAlt repeats 3, so either name of a pair
     * compares the same as long as these public fields keep their initial values.
     */
    public static int serverModeOne = 1;
    public static int serverModeThree = 3;
    public static int serverModeOneAlt = 1;
    public static int serverModeTwo = 2;
    public static int serverModeThreeAlt = 3;

    public abstract int serverType();

    @Override
    public abstract String  getName();

    public abstract String getName(int index);

    @Override
    public abstract ArrayList<AdcDataOperand> getTags();
    @Override
    public int getIdNumber() {
        return getServerIdNumber();
    }

}
