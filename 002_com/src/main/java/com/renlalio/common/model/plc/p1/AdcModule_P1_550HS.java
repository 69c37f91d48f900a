package com.renlalio.common.model.plc.p1;

/**
 * The AdcModule_P1_550HS class is the POJO model class for P1 550HS
 * controller modules.
 */
public class AdcModule_P1_550HS extends AdcModule_P1_550 {

}
