/*
 * Configures this mini brick module with the AdcModule_P1_16ND3 I/O layout, set before the base
 * initialization runs.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.CommonDiscreteInputModule;

public class AdcModule_P1_M622_16ND3
    extends AbstractP1MiniBrickModule
    implements CommonDiscreteInputModule
{
	@Override
	public void init()
	{
		initIoModule( AdcModule_P1_16ND3.class );
		super.init();
	}

}
