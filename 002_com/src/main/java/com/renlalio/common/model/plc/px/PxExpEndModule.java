package com.renlalio.common.model.plc.px;

/**
 * The utility base class of all concrete expansion end module
 * @see PxAnonymousModule
 */
public abstract class PxExpEndModule extends PxEndModule {
    public PxExpEndModule() {}

    /**
     * Package-private, so only classes in this package can choose the type.
     */
    PxExpEndModule(int type) {
        super(type);
    }
}
