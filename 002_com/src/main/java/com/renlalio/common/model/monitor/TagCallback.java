/*
 * Receives a single value by its index, or a whole tag list with the caller's user data.
 */
package com.renlalio.common.model.monitor;

import com.renlalio.common.model.tag.AdcTagList;

import unnamed.DataListenerBase;

public interface TagCallback extends DataListenerBase
{
	void onValue(int index, Object curnValue);
	void onTagList(Object userData, AdcTagList tagList);
}
