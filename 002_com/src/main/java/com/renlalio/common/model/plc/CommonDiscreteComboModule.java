/*
 * Discrete module with input and output points, joining the discrete input and output contracts.
 */
package com.renlalio.common.model.plc;

public interface CommonDiscreteComboModule extends CommonComboModule, CommonDiscreteInputModule, CommonDiscreteOutputModule{
}
