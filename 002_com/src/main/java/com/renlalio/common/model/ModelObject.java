package com.renlalio.common.model;

import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcConfigInterfaceModule;

/**
 * A piece of hardware of one PLC family. Holds the module kinds whose number the CPU (system
 * wide) and each base group limit.
 */
public interface ModelObject extends ConnectionModel {

    /** Module kinds counted and limited in the whole PLC; parallel to SYSTEM_MODULE_NAMES. */
    @SuppressWarnings("rawtypes")
    Class[] SYSTEM_MODULE_TYPES = { AdcCommInterfaceModule.class, AdcConfigInterfaceModule.class };

    String[] SYSTEM_MODULE_NAMES = { "Communication Interface", "Configuration Interface" };

    /** Module kinds counted in each base group. */
    Class<?>[] MODULE_CLASSES = { AdcCommInterfaceModule.class, AdcConfigInterfaceModule.class };

    /** Module kinds whose number in a base group its hub limits; parallel to limitedModuleTypes. */
    Class<?>[] limitedModuleClasses = MODULE_CLASSES;

    String[] limitedModuleTypes = SYSTEM_MODULE_NAMES;
}
