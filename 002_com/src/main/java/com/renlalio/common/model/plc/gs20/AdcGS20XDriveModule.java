/*
 * Inherits the parent drive module unchanged except for its image key.
 */
package com.renlalio.common.model.plc.gs20;

public class AdcGS20XDriveModule extends AdcGs20DriveModule {
    @Override
    protected String getImageKey() {
        return "GS20x_Drive";
    }
}
