/*
 * Combines the analog input, analog output and combo module contracts, with no members added.
 */
package com.renlalio.common.model.plc;

public interface CommonAnalogComboModule extends AdcCommonAiModule, AdcCommonAoModule, CommonComboModule{

}
