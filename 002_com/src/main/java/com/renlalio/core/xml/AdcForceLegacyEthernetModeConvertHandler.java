/*
 * Castor converter for an Ethernet configuration mode that is stored as an integer. On
 * unmarshalling, a value equal to the USER_DEFINED_CONFIG_SETTINGS ordinal becomes the
 * LEGACY_CONFIG_SETTINGS ordinal. Every other value, and every value on marshalling, passes
 * through.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.plc.AdcEthernetPort;

import org.exolab.castor.mapping.GeneralizedFieldHandler;

public class AdcForceLegacyEthernetModeConvertHandler extends GeneralizedFieldHandler
{
    @Override
    public Object convertUponGet(Object o)
    {
        return o;
    }

    @Override
    public Object convertUponSet(Object o)
    {
        Object value = o;

        if(o != null && o instanceof Integer)
        {
            Integer i = (Integer) o;

            // The comparison uses the enum ordinal, so reordering the ConfigurationMode constants
            // changes which stored number matches.
            if(i.intValue() == AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS.ordinal())
            {
                value = AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS.ordinal();
            }
        }

        return value;
    }

    @Override
    public Class<Integer> getFieldType()
    {
        return Integer.class;
    }
}
