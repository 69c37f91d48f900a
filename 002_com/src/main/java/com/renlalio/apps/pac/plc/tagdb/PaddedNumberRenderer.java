/*
 * Shows positive numbers as the string from AdcDataType.padZero(text, 6) and leaves zero, negative
 * and non-numeric values blank.
 */
package com.renlalio.apps.pac.plc.tagdb;

import com.renlalio.common.model.tag.AdcDataType;

public class PaddedNumberRenderer extends TagTableCellRenderer
{
    @Override
    protected void setValue(Object value)
    {
        // The test uses intValue(), so a Double 0.5 truncates to 0 and renders blank.
        if ((value instanceof Number) && (((Number)value).intValue() > 0))
        {
            super.setValue(AdcDataType.padZero(String.valueOf(value), 6));
        }
        else
        {
            super.setValue("");
        }
    }
}
