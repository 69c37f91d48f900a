/*
 * A module whose init is empty and that sets up no state of its own.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_NULL extends AdcModule {

	@Override
	public void init() { }
}
