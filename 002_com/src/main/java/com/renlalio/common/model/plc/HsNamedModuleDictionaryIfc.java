/*
 * Declares what a named high-speed module exposes: its name, axis lookup by name with display
 * numbers, type and command numbers, and the project's module registry as its dictionary.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;
import com.renlalio.common.model.project.AdcProject;

import unnamed.HsNamedModuleRegistry;
import unnamed.NameSyncBase;

/**
 * This interface represents the Named Module Dictionary concept.
 */
public interface HsNamedModuleDictionaryIfc extends AdcHsFunctionDefine.HsIoIdentifiable {
    String getModuleName();
    void setModuleName(String modName);

    boolean containsNamedAxis(String axisName);
    int getChannelDisplayNumber(String axisName);

    int getHsType();
    int getCmdId();

    @Override
    default NameSyncBase getDictionary(AdcProject project) {
        return HsNamedModuleRegistry.getInstance(project);
    }


    /**
     * Placing and removing do nothing unless an implementer overrides them.
     */
    default void addTo(int displayNumber, int xPosition, int yPosition, AdcPlc plc){}

    default void removeFrom(AdcPlc plc){}


    /**
     * These two delegate to each other, so one must be overridden or a call recurses until
     * StackOverflowError.
     */
    default HsNamedChannelDictionaryIfc[] getNamedAxes() { return getNamedChannels(); }

    default HsNamedChannelDictionaryIfc[] getNamedChannels(){ return getNamedAxes(); }

}
