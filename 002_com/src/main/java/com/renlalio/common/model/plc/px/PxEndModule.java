package com.renlalio.common.model.plc.px;

/**
 * The base class of all concrete end modules.
 * @see PxAnonymousModule
 */
public abstract class PxEndModule extends PxAnonymousModule {
    public PxEndModule() {}

    PxEndModule(int type) {
        super(type);
    }

    /**
     * Narrows the return type, so callers need no cast.
     */
    @Override
    public PxEndModule clone() {
        return (PxEndModule) super.clone();
    }
}
