package com.renlalio.core.xml;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_EMAIL;
import com.renlalio.common.model.system.AdcSystem;

import java.lang.reflect.Method;

import org.exolab.castor.mapping.AbstractFieldHandler;
import org.exolab.castor.mapping.FieldDescriptor;

import unnamed.TagDataTypeMap;
import unnamed.TagDictionary;
import unnamed.TagUtils;

/**
 * Castor specific field handler used to marshall and unmarshall string.
 */
public class AdcEMailAddressConvertHandler extends AbstractFieldHandler
{
    @Override
    public Object getValue(Object o)
    {
        return null;
    }

    @Override
    public void setValue(Object o, Object o1)
    {
        FieldDescriptor fieldDescriptor = getFieldDescriptor();

        String fieldName = fieldDescriptor.getFieldName();

        // A null value or a value that is not a String is ignored.
        if(o1 != null && (o1 instanceof String))
        {
        	// If the project version id is lower than 2.3.0.0, the element would be defined as
        	// a string, now the element is stored as a tag.
        	if ((AdcSystem.getVersionId().compareTo(new AdcVersionId(2, 3, 0, 0)) < 0) &&
        	    (fieldName.contains("Email")))
        	{
        	    // Wraps the raw text in double quotes before parsing; for example, abc becomes
        	    // "abc".
        	    String str1 = "\"" + (String) o1 + "\"";

                AdcDataOperand dataOperand = TagUtils.parseOperand(str1, (TagDictionary) null, (TagDataTypeMap) null, false);

                try
                {
                    // The setter name is built from the field name; for example, a field named
                    // Email resolves to setEmailTag.
                    Method method = AdcInst_EMAIL.class.getMethod("set" + fieldName + "Tag", AdcDataOperand.class);

                    // The target must be an AdcInst_EMAIL. Any failure here leaves the field unset
                    // and is not logged.
                    method.invoke(o, dataOperand);
                }
                catch (Exception ex)
                {
                }
        	}
        }
    }

    @Override
    public void resetValue(Object o)
    {
    }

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
}
