package com.renlalio.common.model.instruction;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.junit.jupiter.api.Test;

/**
 * The static DefaultInstance factories give an instruction of their own class.
 */
class DefaultInstanceTest {

    @Test
    void fillArrayDefaultInstanceIsAFillArray() {
        Object made = AdcInst_AFILL.DefaultInstance();
        assertInstanceOf(AdcInst_AFILL.class, made);
    }

    @Test
    void gsDriveWriteDefaultInstanceIsAWrite() {
        Object made = AdcInst_GSW.DefaultInstance();
        assertInstanceOf(AdcInst_GSW.class, made);
    }
}
