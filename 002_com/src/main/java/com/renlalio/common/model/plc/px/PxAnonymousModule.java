/*
 * Base for modules with empty initialization that report themselves as not monitorable; subclasses
 * pass only a system id type.
 */
package com.renlalio.common.model.plc.px;

public abstract class PxAnonymousModule extends PxModule {

	public PxAnonymousModule() {
	}
	
	PxAnonymousModule(int sysIdType) {
		super(sysIdType);
	}

	@Override
	public void init() {
	}

	@Override
	public boolean isMonitorable() {
		return false;
	}

}
