/*
 * Sets the common discrete settings: every point carries one tag of sys id type 14 with a false
 * default, so the total tag count equals the point count.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;

public abstract class PxDiscreteModule extends PxDataModule {
    public PxDiscreteModule() {
        super();
    }

    protected PxDiscreteModule(int n, int type) {
        super(n, type);
    }

    @Override
    public int getSysIdType() {
        return 14;
    }

    @Override
    public AdcDataType getDefaultValue() {
        return new AdcBoolean(false);
    }

    @Override
    protected int getValuesPerPoint() {
        return 1;
    }
}
