/*
 * Receives a vector of tags for a position, along with the caller's user data.
 */
package com.renlalio.common.model.monitor;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Vector;

import unnamed.DataListenerBase;

public interface TagVectorCallback extends DataListenerBase
{
	void onTagVector(Object userData, int position, Vector<AdcAbstractTag> tags);
}
