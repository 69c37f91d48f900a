/*
 * Configures this mini brick module with the AdcModule_P1_16CDR I/O layout, set before the base
 * initialization runs.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.CommonDiscreteComboModule;

public class AdcModule_P1_M622_16DR
    extends AbstractP1MiniBrickModule
    implements CommonDiscreteComboModule
{
	@Override
	public void init()
	{
		initIoModule( AdcModule_P1_16CDR.class );
		super.init();
	}
}
