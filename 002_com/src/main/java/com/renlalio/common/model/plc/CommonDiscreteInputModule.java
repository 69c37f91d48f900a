/*
 * Discrete input contract that redeclares the input accessors abstract, so implementers must
 * supply them rather than rely on the defaults that call each other; getNumDiPoints forwards to
 * getNumInputPoints.
 */
package com.renlalio.common.model.plc;

import java.util.Vector;

public interface CommonDiscreteInputModule extends CommonDiscreteModule, CommonInputModule{

     public int getNumInputPoints();
     public default int getNumDiPoints() {
         return getNumInputPoints();
     }
     public Vector<AdcIoPoint> getInputPoints();
     public int getInputChannelDataType();
     
}
