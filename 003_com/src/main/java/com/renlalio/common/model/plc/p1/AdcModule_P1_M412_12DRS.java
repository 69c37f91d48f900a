/*
 * Configures this CPU module with the AdcModule_P1_12CDRS I/O layout, set before the base
 * initialization runs.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.CommonDiscreteComboModule;

public class AdcModule_P1_M412_12DRS
    extends SimpleMiniBrickCpuModule
    implements CommonDiscreteComboModule
{
	@Override
	public void init()
	{
		initIoModule( AdcModule_P1_12CDRS.class );
		super.init();
	}

}
