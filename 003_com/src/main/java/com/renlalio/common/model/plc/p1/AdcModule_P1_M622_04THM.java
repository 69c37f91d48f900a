/*
 * Configures this mini brick module with the AdcModule_P1_04THM I/O layout, set before the base
 * initialization runs.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcCommonAiModule;

public class AdcModule_P1_M622_04THM
   extends AbstractP1MiniBrickModule
   implements AdcCommonAiModule
{
   @Override
   public void init()
   {
      initIoModule(AdcModule_P1_04THM.class);
      super.init();
   }

}
