package com.renlalio.common.model.plc.p1;

/**
 * The AdcModule_P1_8AD4DA_2 class is the ModuleModel for the
 * P1 8AD4DA-2 I/O modules.
 */
public class AdcModule_P1_8AD4DA_2 extends AdcModule_P1_4AD2DA_2 {

    /**
     * Only the point counts differ here. Everything else comes from AdcModule_P1_4AD2DA_2.
     */
    @Override
    public int getNumInPoints() {
        return 8;
    }

    @Override
    public int getNumOutPoints() {
        return 4;
    }
}
