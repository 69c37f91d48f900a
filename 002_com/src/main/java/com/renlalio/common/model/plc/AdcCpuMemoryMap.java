/*
 * Holds no state: toString returns the same fixed class label for every instance.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

/**
 * Used to represent CPU Memory Map.
 */

public class AdcCpuMemoryMap
	implements Copyable
{
	    
    public AdcCpuMemoryMap()
    {
        super();
    }
    
    @Override
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        buff.append( "AdcCpuMemoryMap::" );
        
        return buff.toString();
    }
}
