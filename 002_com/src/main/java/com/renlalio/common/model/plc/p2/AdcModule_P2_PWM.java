/*
 * Adds no members; it combines the inherited hybrid analog output behaviour with the P2 module
 * type.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.HybridAnalogOutputModule;

public class AdcModule_P2_PWM extends HybridAnalogOutputModule implements AdcP2Module
{
	
}
