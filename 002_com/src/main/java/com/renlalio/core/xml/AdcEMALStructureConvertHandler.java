/*
 * Castor converter whose field type is AdcTag. Both directions return the object they receive, so
 * marshalled and unmarshalled values are identical.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.tag.AdcTag;

import org.exolab.castor.mapping.GeneralizedFieldHandler;

/**
 * Castor specific field converter for structure tags; values are passed through unchanged.
 */
public class AdcEMALStructureConvertHandler extends GeneralizedFieldHandler
{
    @Override
    public Object convertUponGet(Object o)
    {
        return o;
    }

    @Override
    public Object convertUponSet(Object o)
    {
        if(o != null && o instanceof AdcTag)
        {
            AdcTag tag = (AdcTag)o;
            if(tag.isStructure() || tag.isStructureElement())
            {
            }
        }
        return o;
    }

    @Override
    public Class getFieldType()
    {
        // Tells Castor which class the converted values have.
        return AdcTag.class;
    }
}
