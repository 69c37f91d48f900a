/*
 * End-module subtype that only forwards a system id type to its base.
 */
package com.renlalio.common.model.plc.px;

public abstract class PxBlockEndModule extends PxEndModule {

	public PxBlockEndModule() {
	}
	
	PxBlockEndModule(int sysIdType) {
		super(sysIdType);
	}
	
}
