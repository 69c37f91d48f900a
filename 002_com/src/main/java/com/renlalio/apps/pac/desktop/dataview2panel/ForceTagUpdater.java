package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;

import java.util.HashMap;

import unnamed.TagManager2;

/**
 * Takes the force off every forceable tag of the project: the force entries are cleared and sent
 * to the CPU, keeping their force values.
 */
public class ForceTagUpdater extends ForceTagUpdateTask {

    public ForceTagUpdater() {
        super(mapForceableTags((AdcDataType) null), mapForceableTags(Boolean.FALSE));
    }

    private static <V> HashMap<AdcAbstractTag, V> mapForceableTags(V value) {
        HashMap<AdcAbstractTag, V> map = new HashMap<>();
        TagManager2.getInstance().getForceableTags().forEach(tag -> map.put(tag, value));
        return map;
    }
}
