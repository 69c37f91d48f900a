/*
 * Castor handler that works only on unmarshalling. It resolves each AdcHsIoItem's reference name
 * to an AdcTag and stores it on the parent through reflectively named methods. getValue returns
 * null, so nothing is written back. The statusKind string given by a subclass chooses the accessor
 * names; for example, "InputStatusTag" leads to getInputStatusTagIndex and setInputStatusTag.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.hsio.AdcHsIoItem;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.exolab.castor.mapping.AbstractFieldHandler;
import org.exolab.castor.mapping.FieldDescriptor;

import unnamed.LegacyErrorLogger;

/**
 * This class provides operand group data storage in a Castor keyed array.
 */
public abstract class AdcAbstractHsIoItemListElementHandler extends AbstractFieldHandler
{
    /**
     * Infix used to build the reflective getter and setter names; set once by the subclass
     * constructor.
     */
    private String statusKind = "";

    public AdcAbstractHsIoItemListElementHandler(String statusKind)
    {
        this.statusKind = statusKind;
    }

    @Override
    public Object getValue(Object object)
    {
        return null;
    }

    @Override
    public void setValue(Object object, Object value)
    {
        FieldDescriptor fieldDescriptor = getFieldDescriptor();

        try
        {
            // The getter is named after the mapped field, and its result must be a List or the
            // item is ignored. The list is only checked and never added to.
            Object listObj = object.getClass().getMethod("get" + fieldDescriptor.getFieldName()).invoke(object);

            if (listObj instanceof List < ? > )
            {
                AdcHsIoItem hsItem = (AdcHsIoItem) value;

                if (hsItem != null)
                {
                    AdcDataOperand data = null;
                    Integer indexObj = null;

                    // When the reference name is null or empty, both data and index stay null, and
                    // the setter still runs with two nulls.
                    if (hsItem.getRefName() != null && !hsItem.getRefName().isEmpty())
                    {
                        AdcTag tag = findTag(hsItem.getRefName());

                        if (tag != null)
                        {
                            data = new AdcDataOperand(tag);
                            // The parent maps the item's function value to a slot index through
                            // this getter.
                            Method method = object.getClass().getMethod("get" + statusKind + "Index", Integer.class);
                            indexObj = (Integer) method.invoke(object, hsItem.getFunction());
                        }
                    }

                    // This runs even when the tag lookup failed, in which case null index and data
                    // are passed.
                    object.getClass().getMethod("set" + statusKind, Integer.class, AdcDataOperand.class).invoke(object, indexObj, data);
                }
            }
        }
        catch (Exception ex)
        {
            // Any reflection failure or bad cast is logged, and the parent is left as it was.
            LegacyErrorLogger.logError(ex);
        }
    }

    @Override
    public void resetValue(Object object)
    {
    }

    @Override
    public Object newInstance(Object parent)
    {
        return null;
    }

    @Override
    public Object newInstance(Object parent, Object[] args)
    {
        return null;
    }

    // -------------------------------------------------------------------------

    private AdcTag findTag(String str)
    {
        // Returns null when the dictionary is absent, when the name is unknown, or when the entry
        // is not an AdcTag.
        AdcTag retval = null;

        Map tagNameMap = AdcSystem.getTagnameDictionary();

        if (tagNameMap != null)
        {
            Object tagObj = tagNameMap.get(str);

            if (tagObj != null)
            {
                if (tagObj instanceof AdcTag)
                {
                    retval = (AdcTag) tagObj;
                }
            }
        }

        return retval;
    }
}
