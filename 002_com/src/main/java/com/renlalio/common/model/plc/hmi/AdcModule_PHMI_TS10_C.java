/*
 * Declares an HMI module type that adds nothing to HmiModule's inherited behaviour.
 */
package com.renlalio.common.model.plc.hmi;

public class AdcModule_PHMI_TS10_C extends HmiModule {

}
