/*
 * Castor handler for the tag of an AdcForceTagEntry. On marshalling, the entry's tag is written as
 * a BasicTag that holds the name, data type and system id. On unmarshalling, that name is looked
 * up in the system tag dictionary so the entry refers to the live tag.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.BasicTag;

import java.util.Map;

import org.exolab.castor.mapping.AbstractFieldHandler;

/**
 * Castor specific field handler used to marshall and unmarshall an AdcForceTagEntry.
 */
public class AdcForceTagDataFieldHandler extends AbstractFieldHandler
{
    @Override
    public Object newInstance(Object o)
    {
        return null;
    }

    @Override
    public Object newInstance(Object o, Object[] objects)
    {
        return null;
    }

    @Override
    public Object getValue(Object o)
    {
        AdcForceTagEntry forceTagEntry = (AdcForceTagEntry) o;

        AdcAbstractTag absTagObject = forceTagEntry.getForceTag();

        // A null force tag is returned as null. Any other value is cast to AdcTag before its
        // fields are copied.
        if (absTagObject != null)
        {
            AdcTag tagObject = (AdcTag)absTagObject;

            BasicTag basicTag = new BasicTag();

            basicTag.setTagName(tagObject.getTagName());
            basicTag.setDataType(tagObject.getDataType());
            basicTag.setTagSystemId(tagObject.getTagSystemId());

            return basicTag;
        }

        return absTagObject;
    }

    @Override
    public void setValue(Object o, Object o1)
    {
        AdcForceTagEntry forceTagEntry = (AdcForceTagEntry) o;

        Map tagNameMap = AdcSystem.getTagnameDictionary();

        if (tagNameMap != null)
        {
	        if (o1 != null)
	        {
	            BasicTag basicTag = (BasicTag) o1;

	            // The match is by name only; no system id is compared.
	            AdcTag tag = (AdcTag)tagNameMap.get(basicTag.getTagName());

	            // An unknown name leaves o1 as the BasicTag that was read.
	            if(tag != null)
	            {
	                o1 = tag;
	            }
	    	}
        }

        forceTagEntry.setForceTag((AdcTag) o1);
    }

    @Override
    public void resetValue(Object o)
    {
        AdcForceTagEntry forceTagEntry = (AdcForceTagEntry) o;

        // Clears the entry's force tag.
        forceTagEntry.setForceTag(null);
    }
}
