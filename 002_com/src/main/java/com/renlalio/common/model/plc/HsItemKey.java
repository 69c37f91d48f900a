/*
 * Orders item keys by their module first, then by the item's display number.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

public interface HsItemKey extends Copyable, Comparable<HsItemKey> {

    AdcModule getModule();

    HsNamedChannelDictionaryIfc getItem();

    int getItemDisplayNumber();



    @Override
    default int compareTo(HsItemKey key) {
        return compareTo(key.getModule(), key.getItemDisplayNumber());
    }

    default int compareTo(AdcModule mod, int dispNum) {
        // Module order comes from hash codes, not names; within one module, display numbers 3 and
        // 5 compare as -2.
        int ret = getModule().hashCode() - mod.hashCode();
        if (ret == 0) ret = getItemDisplayNumber() - dispNum;
        return ret;
    }

}
