/*
 * Packs tags into a monitoring group, keyed by each tag's monitor base, so several tags that share
 * a base are requested once. Adding a new base spends count and weight against maxCount and
 * maxWeight. Adding a tag to a base already present costs nothing. startMonitoring builds one
 * monitor over the base keys only. On each reply, handleReply lets that monitor update the bases,
 * then copies each base's current value to the other tags grouped under it.
 */
package com.renlalio.common.model.monitor;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DataGroupMonitor;
import unnamed.DelayedDataMonitor;
import unnamed.ReplyListener;
import unnamed.RequestSender;
import unnamed.Response;

public class TagGroup implements ReplyListener
{		
	public static class GroupKey
	{
		private int groupType;
		private int groupId;
		
		public GroupKey(int groupType, int groupId)
		{
			this.groupType = groupType;
			this.groupId = groupId;
		}
		
		@Override
		public boolean equals(Object obj)
		{			
			if (obj instanceof GroupKey) {
				GroupKey other = (GroupKey)obj;
				return (groupType == other.groupType) && (groupId == other.groupId);
			}
			return false;
		}
		
		@Override
		public int hashCode()
		{
			// Type and id packed into one int; for example, type 9 and id 3 give 0x90003. Equal
			// keys always give equal hashes.
			return (groupType<<16) | groupId;
		}
	}

	private int groupType;
	private int groupId;
	private int usedCount = 0;
	private int maxCount;
	private int usedWeight = 0;
	/**
	 * Stays effectively unlimited for groups built by the count-only constructor, so those groups
	 * are limited only by count.
	 */
	private int maxWeight = Integer.MAX_VALUE;

	// Mapping between concrete Base and AdcAbstractTag entries being represented
	private Map<AdcAbstractTag, List<AdcAbstractTag>> groupedTags = new HashMap<AdcAbstractTag, List<AdcAbstractTag>>();
	
	protected DelayedDataMonitor monitor;
	
	public TagGroup(int maxCount)
	{
		this.maxCount = maxCount;
	}
	
	public TagGroup(int groupType, int groupId, int maxCount, int maxWeight)
	{
		this.groupType = groupType;
		this.groupId = groupId;
		this.maxCount = maxCount;
		this.maxWeight = maxWeight;
	}
	
	public int getGroupType() {
		return groupType;
	}
	
	public int getGroupId() {
		return groupId;
	}
	
	public GroupKey getGroupKey()
	{
		return new GroupKey(groupType, groupId);
	}
	
	public List<AdcAbstractTag> getTagKeys() {
		return new ArrayList<AdcAbstractTag>(groupedTags.keySet());
	}
	
	/**
	 * Each key passed in must already be in groupedTags: a missing key makes get return null, and
	 * addAll(null) throws a NullPointerException.
	 */
	public List<AdcAbstractTag> getGroupedTags(List<AdcAbstractTag> tagKeys)
	{
		List<AdcAbstractTag> tags = new ArrayList<AdcAbstractTag>();
		for (AdcAbstractTag tagKey : tagKeys) {
			tags.addAll(groupedTags.get(tagKey));
		}
		return tags;
	}
	
	public List<AdcAbstractTag> getAllTags()
	{
		List<AdcAbstractTag> tags = new ArrayList<AdcAbstractTag>();
		for (List<AdcAbstractTag> list : groupedTags.values()) {
			tags.addAll(list);
		}
		return tags;
	}

	public boolean addTag(AdcAbstractTag tag)
	{
		// A single tag costs as many count units as it has long system ids and no weight, and it
		// is checked against existing bases.
		return tryAddTag(tag, tag.getNumTagLongSystemIds(), 0, true);
	}

	public boolean addTags(AdcAbstractTag tag, int weight, boolean checkIfExists)
	{
		return tryAddTag(tag, 1, weight, checkIfExists);
	}
	
	/**
	 * Returns true when the tag is stored or needs no storing, and false only when a new base
	 * would exceed a limit, in which case nothing changes. A tag with no monitor base is accepted
	 * but not stored.
	 */
	private boolean tryAddTag(AdcAbstractTag tag, int incrCount, int weight, boolean checkIfExists)
	{
		AdcAbstractTag base = tag.getMonitorBase();
		if (base == null) {
			return true;
		}
		if (checkIfExists) {
			// Existing bases are found with compareTo rather than equals, and the tag itself is
			// matched by identity, so re-adding the same object does nothing.
			for (AdcAbstractTag tagKey : groupedTags.keySet()) {
				if (tagKey.compareTo(base) == 0) {
					List<AdcAbstractTag> list = groupedTags.get(tagKey);
					for (AdcAbstractTag groupedTag : list) {
						if (groupedTag == tag) {
							return true;
						}
					}
					// Since didn't find the specific tag being requested, add to existing base list
					list.add(tag);
					return true;
				}
			}
		}
		int count = usedCount + incrCount;
		int totalWeight = usedWeight + weight;
		// For example, with usedCount 8, maxCount 10 and incrCount 3, count becomes 11, so the
		// call fails and usedCount stays 8.
		if ((count > maxCount) || (totalWeight > maxWeight)) {
			return false;			
		}
		List<AdcAbstractTag> list = new ArrayList<AdcAbstractTag>();
		groupedTags.put(base, list);
		list.add(tag);
		usedCount = count;
		usedWeight = totalWeight;		
		return true;
	}

	@Override
	public void handleReply(Object userData, Response reply) 
	{
		// For composite sub-components, copy the current value from the base
		if (monitor != null) {
			monitor.handleReply(userData, reply);
			for (AdcAbstractTag tagKey : groupedTags.keySet()) {
				AdcDataType value = tagKey.getCurnValue();
				for (AdcAbstractTag tag : groupedTags.get(tagKey)) {
					if (tag != tagKey) {
						tag.setCurnValue(value);
					}
				}
			}
		}
	}

	/**
	 * Only the first call creates the monitor, and it covers the bases present at that moment.
	 * callback is not used by this class. stopMonitoring leaves monitor set, so a later call here
	 * does not restart monitoring.
	 */
	public void startMonitoring(RequestSender requestSender, Object userData, ReplyListener replyHandler, TagCallback callback) 
	{
		if (monitor == null) {
			AdcTagList tagList = new AdcTagList(getTagKeys());
			monitor = new DataGroupMonitor(requestSender, userData, groupType, groupId, tagList, replyHandler);
			monitor.startThread();
		}
	}
	
	public void stopMonitoring()
	{
		if (monitor != null) {
			monitor.stop();			
		}
	}
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		
		builder.append("groupType=");
		builder.append(groupType);
		builder.append(", groupId=");
		builder.append(groupId);
		return builder.toString();
	}
}
