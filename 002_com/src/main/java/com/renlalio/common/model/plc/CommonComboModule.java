/*
 * Module type with both input and output points, joining the two contracts.
 */
package com.renlalio.common.model.plc;

public interface CommonComboModule extends CommonInputModule, CommonOutputModule {
    
}
