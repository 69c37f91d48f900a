package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigData;

/**
 * Config interface module that keeps input and output configuration data separate.
 */
public interface AdcHsConfigInterfaceModule extends AdcConfigInterfaceModule {

    /**
     * Returns input configuration data.
     *
     * @return input configuration data.
     */
    ConfigData getInputConfigData();

    /**
     * Returns output configuration data.
     * @return output configuration data.
     */
    ConfigData getOutputConfigData();
}
