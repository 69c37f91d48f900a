/*
 * Gives an expansion head module its own assembly resource usage record, which is created with the
 * object and replaced through setResourceUsage.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.ResourceUsageKeeper;

/**
 * The base class of all concrete expansion head modules.
 * @see PxAnonymousModule
 */
public abstract class PxExpHeadModule extends PxAnonymousModule implements PxHeadModule {
    private AssemblyResourceUsage resourceUsage = new AssemblyResourceUsage();

    public PxExpHeadModule() {}

    PxExpHeadModule(int type) {
        super(type);
    }

    @Override
    public ResourceUsageKeeper.ResourceUsage getResourceUsage() {
        return resourceUsage;
    }

    @Override
    public void setResourceUsage(ResourceUsageKeeper.ResourceUsage usage) {
        // The usage passed in must be an AssemblyResourceUsage, or the cast throws
        // ClassCastException.
        resourceUsage = (AssemblyResourceUsage) usage;
    }
}
