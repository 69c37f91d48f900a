package com.renlalio.core.xml;

import com.renlalio.common.model.plc.AdcModuleDefine;

import org.exolab.castor.mapping.GeneralizedFieldHandler;

/**
 * This class is used by the Castor library to map two legacy module ids to the
 * P3 HSO and HSI module ids.
 */
public class AdcHsModuleIdConvertHandler extends GeneralizedFieldHandler {
    @Override
    public Object convertUponGet(Object o) {
        return o;
    }

    /**
     * When loading, the two legacy ids become the P3 HSO and HSI ids; any other value, including
     * non-Integers, passes through.
     */
    @Override
    public Object convertUponSet(Object o) {
        Object returnObj = o;

        if (o instanceof Integer) {
            Integer integer = (Integer) o;

            // The Integer is unboxed here, so the comparison is by value.
            if (integer == -1961296096) {
                returnObj = new Integer(AdcModuleDefine.P3ModelDef.P3_HSO.getId());
            } else if (integer == -1961296095) {
                returnObj = new Integer(AdcModuleDefine.P3ModelDef.P3_HSI.getId());
            }
        }

        return returnObj;
    }

    @Override
    public Class<Integer> getFieldType() {
        return Integer.class;
    }
}
