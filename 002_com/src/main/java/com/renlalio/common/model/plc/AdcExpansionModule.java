/*
 * Base for expansion modules with no drawn ports: port bounds and colors are null, auto-verify
 * settings are ignored, and hot swapping is reported as unavailable.
 */
package com.renlalio.common.model.plc;

import java.awt.Color;
import java.awt.Rectangle;

public abstract class AdcExpansionModule extends AdcCommunicationModule implements AdcBranchModule {

    @Override
    public Rectangle[][] getPortBounds() {
        return null;
    }

    @Override
    public Color[][] getPortColors() {
        return null;
    }

    @Override
    public void setAutoVerifyOption(int autoVerifyOption) {
    }

    @Override
    public boolean isHotSwappable() {
        return false;
    }
}
