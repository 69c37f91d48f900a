/*
 * Discrete output contract that redeclares the output accessors abstract, so implementers must
 * supply them rather than rely on the defaults that call each other; getNumDoPoints forwards to
 * getNumOutputPoints.
 */
package com.renlalio.common.model.plc;

import java.util.Vector;

public interface CommonDiscreteOutputModule extends CommonDiscreteModule ,CommonOutputModule{

     public int getNumOutputPoints();
     public default int getNumDoPoints() {
         return getNumOutputPoints();
     }
     public int getOutputChannelDataType();
    public Vector<AdcIoPoint> getOutputPoints();
        
}
