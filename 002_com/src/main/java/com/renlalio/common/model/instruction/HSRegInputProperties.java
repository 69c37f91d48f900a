/*
 * Accessors for the RegInp settings: an option flag, the input, action and output numbers kept as
 * ints, and operands for output pulse time, deceleration time, capture position and delay.
 */
package com.renlalio.common.model.instruction;

public interface HSRegInputProperties {
   boolean getRegInpOption();

   int getInputNum();

   int getRegAction();

   int getOutputNum();

   AdcDataOperand getOutPulseTimeName();

   AdcDataOperand getDecelTimeName();

   AdcDataOperand getCapturePos();

   AdcDataOperand getRegDelayName();

   void setInputNum(int inputNum);

   void setRegAction(int regAction);

   void setOutputNum(int outputNum);

   void setOutPulseTimeName(AdcDataOperand outPulseTimeName);

   void setDecelTimeName(AdcDataOperand decelTimeName);

   void setCapturePos(AdcDataOperand capturePos);

   void setRegDelayName(AdcDataOperand regDelayName);

   void setRegInpOption(boolean regInpOption);
}
