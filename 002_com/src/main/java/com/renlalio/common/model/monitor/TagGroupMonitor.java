/*
 * Specialises a tag group for group type 9, where groupSize becomes the count limit. Unlike a
 * plain TagGroup, it returns no group key and starts a ConstantMonitorRequest that also receives
 * the tag callback.
 */
package com.renlalio.common.model.monitor;

import com.renlalio.common.model.tag.AdcTagList;

import unnamed.ConstantMonitorRequest;
import unnamed.ReplyListener;
import unnamed.RequestSender;

public class TagGroupMonitor extends TagGroup
{
	public TagGroupMonitor(int groupId, int groupSize, int maxWeight)
	{
		super(9, groupId, groupSize, maxWeight);
	}
	
	@Override
	public GroupKey getGroupKey()
	{
		return null;
	}

	// Uses a constant monitor request instead of a data group monitor
	@Override
	public void startMonitoring(RequestSender requestSender, Object userData, ReplyListener replyHandler, TagCallback callback) 
	{
		if (monitor == null) {
			AdcTagList tagList = new AdcTagList(getTagKeys());
			monitor = new ConstantMonitorRequest(requestSender, userData, tagList, replyHandler, callback);
			monitor.startThread();
		}
	}
}
