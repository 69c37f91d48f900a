/*
 * P1 analog output module that inherits everything from AdcAnalogOutputModule except the point
 * count, set here to 4.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcAnalogOutputModule;
import com.renlalio.common.model.plc.AdcP1Module;

/**
 * Module with 4 analog outputs.
 */
public class AdcModule_P1_04DAL_2 extends AdcAnalogOutputModule implements AdcP1Module {

    @Override
    public int getNumPoints() {
        return 4;
    }

}
