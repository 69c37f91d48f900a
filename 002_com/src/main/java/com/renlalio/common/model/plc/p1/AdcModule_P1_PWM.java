package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.HybridAnalogOutputModule;

/**
 * The AdcModule_P1_PWM class is the ModuleModel for the
 * P1 PWM I/O modules.
 */
public class AdcModule_P1_PWM extends    HybridAnalogOutputModule
                              implements AdcP1Module {
}
