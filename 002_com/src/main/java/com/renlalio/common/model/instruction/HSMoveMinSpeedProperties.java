/*
 * Accessors for a minimum output speed value and its option flag.
 */
package com.renlalio.common.model.instruction;

public interface HSMoveMinSpeedProperties {
   boolean getOutMinSpeedOption();

   float getOutMinSpeed();

   void setOutMinSpeed(float outMinSpeed);

   boolean isOutMinSpeedOption();

   void setOutMinSpeedOption(boolean outMinSpeedOption);
}
