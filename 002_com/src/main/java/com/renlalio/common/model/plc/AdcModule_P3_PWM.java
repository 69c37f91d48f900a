/*
 * A hybrid analog output module tagged as P3 that adds no members of its own.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_PWM extends HybridAnalogOutputModule implements AdcP3Module {
}
