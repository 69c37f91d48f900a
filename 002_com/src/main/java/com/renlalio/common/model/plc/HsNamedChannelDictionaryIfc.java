/*
 * Treats channel name and axis name as one value under two names, and ties these items to the
 * project's channel registry.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;
import com.renlalio.common.model.project.AdcProject;

import unnamed.ChannelRegistry;
import unnamed.NameSyncBase;

/**
 * This interface represents the Named Axis Dictionary concept.
 */
public interface HsNamedChannelDictionaryIfc extends AdcHsFunctionDefine.HsIoIdentifiable {
    /**
     * Each getter and setter delegates to its partner, so an implementer must override one of each
     * pair or the call recurses until StackOverflowError.
     */
    default String getChannelName() { return getAxisName(); }
    default void setChannelName(String channelName) { setAxisName(channelName); }
    default String getAxisName() { return getChannelName(); }
    default void setAxisName(String axisName) { setChannelName(axisName); }


    @Override
    default NameSyncBase getDictionary(AdcProject project) {
        return ChannelRegistry.getInstance(project);
    }

}
