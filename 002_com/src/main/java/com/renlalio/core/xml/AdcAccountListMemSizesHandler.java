/*
 * Castor converter that, on marshalling, turns an AdcRuntimeEditMemData into a
 * UserAccountList.RuntimeMemSize that carries its data type, base size and runtime size. Any other
 * object, and every value on unmarshalling, passes through unchanged.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.project.AdcRuntimeEditMemData;
import com.renlalio.data.UserAccountList;

import org.exolab.castor.mapping.GeneralizedFieldHandler;

/**
 * Castor specific field handler used to marshall and unmarshall runtime memory sizes.
 */
public class AdcAccountListMemSizesHandler extends GeneralizedFieldHandler
{
    @Override
    public Object convertUponGet(Object object)
    {
        if (object instanceof AdcRuntimeEditMemData)
        {
            AdcRuntimeEditMemData memData = (AdcRuntimeEditMemData) object;

            return new UserAccountList.RuntimeMemSize(memData.getDataType(), memData.getBaseMemSize(), memData.getRtMemSize());
        }

        // Values of other types are returned as given, including null.
        return object;
    }

    @Override
    public Object convertUponSet(Object object)
    {
        return object;
    }

    @Override
    public Class<?> getFieldType()
    {
        return UserAccountList.RuntimeMemSize.class;
    }
}
