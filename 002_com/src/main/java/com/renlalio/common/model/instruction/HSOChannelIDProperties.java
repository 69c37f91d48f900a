/*
 * Accessors naming an output module and a channel number.
 */
package com.renlalio.common.model.instruction;

public interface HSOChannelIDProperties {
   String getOutModName();

   int getOutChNum();

   void setOutModName(String outModName);

   void setOutChNum(int outChNum);
}
