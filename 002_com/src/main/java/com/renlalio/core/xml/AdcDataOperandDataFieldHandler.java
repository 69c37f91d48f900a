/*
 * Castor handler for the tag inside an AdcDataOperand. On marshalling, a local AdcTag is written
 * as a BasicTag that holds only its name, data type and system id. On unmarshalling, names are
 * resolved back to live tags through the system tag dictionary.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcRemoteTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.BasicTag;

import java.util.Map;

import org.exolab.castor.mapping.AbstractFieldHandler;

/**
 * Castor specific field handler used to marshall and unmarshall an AdcDataOperand.
 */
public class AdcDataOperandDataFieldHandler extends AbstractFieldHandler
{
    @Override
    public Object newInstance(Object object)
    {
        return null;
    }

    @Override
    public Object newInstance(Object object, Object[] args)
    {
        return null;
    }

    @Override
    public Object getValue(Object object)
    {
        // Remote tags and non-AdcTag values are returned unchanged, so only local tags are reduced
        // to their reference fields.
        AdcDataOperand dataOperand = (AdcDataOperand) object;

        AdcAbstractTag tagObject = dataOperand.getData();

        if ((tagObject instanceof AdcTag) && (!(tagObject instanceof AdcRemoteTag)))
        {
            AdcTag localTag = (AdcTag) tagObject;

            String tagName = localTag.getTagName();

            BasicTag basicTag = new BasicTag();

            basicTag.setTagName(tagName);
            basicTag.setDataType(localTag.getDataType());
            basicTag.setTagSystemId(localTag.getTagSystemId());

            return basicTag;
        }

        return tagObject;
    }

    @Override
    public void setValue(Object object, Object tagObject)
    {
        AdcDataOperand dataOperand = (AdcDataOperand) object;

        // A BasicTag is replaced only when a tag with its name exists and has an equal system id.
        // Otherwise it is kept but marked deleted.
        if (tagObject instanceof BasicTag && (!(tagObject instanceof AdcRemoteTag)))
        {
            BasicTag basicTag = (BasicTag) tagObject;

            AdcTag tag = findTag(basicTag.getTagName());

            if (tag != null && tag.getSystemId().equals(basicTag.getSystemId()))
            {
                tagObject = tag;
            }
            else
            {
                basicTag.setDeleted(true);
            }
        }
        else if (tagObject != null)
        {
            // For other values, the lookup name comes from the tag's display name or from
            // toString. For example, " X1 " is trimmed to "X1" and then looked up.
            String tagName = "";

            if (tagObject instanceof AdcAbstractTag)
            {
                tagName = ((AdcAbstractTag) tagObject).getDisplayTagName();
            }
            else
            {
                tagName = tagObject.toString();
            }

            tagName = tagName.trim();

            AdcTag tag = null;

            // An empty name is never looked up. Assignment inside the condition keeps the found
            // tag for the next line.
            if (!tagName.isEmpty() && (tag = findTag(tagName)) != null)
            {
                tagObject = tag;
            }
            else if (!(tagObject instanceof AdcAbstractTag))
            {
            	tagObject = null;
            }
        }

        dataOperand.setData((AdcAbstractTag) tagObject);
    }


    @Override
    public void resetValue(Object object)
    {
        AdcDataOperand dataOperand = (AdcDataOperand) object;

        // Clears the operand's tag.
        dataOperand.setData(null);
    }

    /**
     * Returns null when the dictionary is missing, when the name is absent, or when the entry is
     * not an AdcTag.
     */
    private AdcTag findTag(String tagName)
    {
        Map tagNameMap = AdcSystem.getTagnameDictionary();

        if (tagNameMap != null)
        {
            Object tagObj = tagNameMap.get(tagName);

            if (tagObj != null)
            {
                if (tagObj instanceof AdcTag)
                {
                    return (AdcTag) tagObj;
                }
            }
        }

        return null;
    }
}
