/*
 * Castor converter for an int flag. On unmarshalling, it replaces the read value with 1 whenever
 * developer mode is on and otherwise keeps it.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.system.AdcSystem;

import org.exolab.castor.mapping.GeneralizedFieldHandler;

public class AdcModuleAutoVerifyHandler  extends GeneralizedFieldHandler
{
    @Override
    public Object convertUponGet(Object o)
    {
        return o;
    }

    @Override
    public Object convertUponSet(Object o)
    {
        Object returnObject = o;

        if (AdcSystem.isDeveloperMode()) {
            // Any stored value, including 0, becomes 1 in developer mode.
            returnObject = 1;
        }

        return returnObject;
    }

    @Override
    public Class getFieldType()
    {
        return int.class;
    }
}
