/*
 * Configures this mini brick module with the AdcModule_P1_4ADL2DAL_1 I/O layout, set before the
 * base initialization runs.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.CommonAnalogComboModule;

public class AdcModule_P1_M622_4ADL2DAL_1
   extends AbstractP1MiniBrickModule
   implements CommonAnalogComboModule
{
   @Override
   public void init()
   {
      initIoModule(AdcModule_P1_4ADL2DAL_1.class);
      super.init();
   }
}
