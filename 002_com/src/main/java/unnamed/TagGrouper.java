/*
 * Splits tags into TagGroup lists for monitoring, packing each tag into the first group that
 * accepts it and opening a new group otherwise. groupTags sorts tags into direct, indirect and
 * constant lists. Direct and indirect groups draw the lowest free ID from a shared pool of 1 to
 * 16, skipping IDs their type already uses in the constructor's groups or in the list being built.
 * Constant groups are numbered from 256 upward. groupNonConstantTags builds groups with only a
 * size given, and an empty ID pool raises GroupIdExhaustedException.
 */
package unnamed;

import com.renlalio.common.model.monitor.TagGroup;
import com.renlalio.common.model.monitor.TagGroupMonitor;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcAbstractTag.MonitorType;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * Assigns tags to groups on demand, recycling free group IDs if necessary. 
 */
public class TagGrouper extends TagSizes {
  
	/**
	 * Shared by all instances and filled only by the static block; each allocation works on a
	 * copy.
	 */
	private static final ArrayList<Integer> groupIds = new ArrayList<Integer>();
	
    //Provide list of allowed group IDs
	static {
		for (int i = 1; i <= 16; i++)
			groupIds.add(i);
	}
  
  /**
   * Static and synchronized, so concurrent groupers pick IDs one at a time. Example: with direct
   * groups 1 and 3 in use, the next direct group gets 2, and since it is added to the list before
   * the next allocation, the one after gets 4.
   */
  private static synchronized int allocateGroupId(int groupType, 
		                             List<TagGroup> existingGroups, 
		                             List<TagGroup> existingGroups1) {

	TreeSet<Integer> availableGroupIds = new TreeSet<Integer>(groupIds);
	 
	List<List<TagGroup>> targetGroupSet = 
		Arrays.asList(new List[]{existingGroups, existingGroups1});
	for (List<TagGroup> targetGroups : targetGroupSet) {
	  if (targetGroups != null) {
	     for (TagGroup group : targetGroups) {
		   // Only groups of the same type block an ID, so a direct and an indirect group may share
		   // one.
		   if (group.getGroupType() == groupType)
		     availableGroupIds.remove(group.getGroupId());
		  }
		}
	  }
		
	// Reached when all 16 IDs are in use for this type; the exception is logged, thrown and caught
	// by MonitorManager.refreshGroups.
	if (availableGroupIds.isEmpty()) {
	  GroupIdExhaustedException e = new GroupIdExhaustedException();
	  AppLogger.logMessage(AppLogger.severeLevel, e.getMessage());
	  throw e;
	}

	return availableGroupIds.first();
  }
  
  static class GroupIdExhaustedException extends RuntimeException {
	   
	  GroupIdExhaustedException() {
		super("No more group ID available");
	  }
	}
  
  /**
   * Passed to every new coded group, indirect and constant ones included.
   */
  private int directRate = PlcDefaults.getMaxPayloadSize();
  private int directCapacity = PlcDefaults.getMaxSystemIdQty();
  private int indirectCapacity = PlcDefaults.getMaxArrayEntityQty();
  /**
   * Groups already in use, consulted only when allocating IDs.
   */
  private List<TagGroup> groups;
  
  public TagGrouper(List<TagGroup> groups) {
	  this.groups = groups;
  }
  
  public List<TagGroup> groupNonConstantTags(AdcTagList tags) {
    
    // The local list shadows the groups field, so existing groups play no part in this grouping.
    GroupList groups = new GroupList(96);
	for(AdcAbstractTag tag : tags.getTags()) {
	  if (tag.getMonitorType() != MonitorType.CONSTANT)
		  groups.addTag(tag);
     }
    
	return groups;
  }
  
  /**
   * Only tags in existingTags are grouped: constant tags always, direct and indirect ones only
   * when activeTags also holds them; tags found only in activeTags are dropped.
   */
  public List<TagGroup> groupTags(AdcTagList existingTags, AdcTagList activeTags) {
	  
	//Segregate tags by monitor state
	CodedGroupList directMonitors = new CodedGroupList(0, directCapacity);
	CodedGroupList indirectMonitors = new CodedGroupList(1, indirectCapacity);
	CodedGroupList constantMonitors = new CodedGroupList();
		
    List<? extends AdcAbstractTag> unchangedTags = activeTags.getTags();
	for (AdcAbstractTag tag : existingTags.getTags()) {
	   
	   MonitorType monitorType = tag.getMonitorType();
	   
	   if (tag.getMonitorType() == MonitorType.CONSTANT) {
		  constantMonitors.addTagToGroup(tag, false);
		  continue;
	   }

	   if (unchangedTags.contains(tag)) {
		  if (monitorType == MonitorType.INDIRECT) {
		    indirectMonitors.addTagToGroup(tag, true);
		   }
		 else if (monitorType == MonitorType.DIRECT)
		   directMonitors.addTagToGroup(tag, true);
	  }
	}
	
	// Result order is direct, then indirect, then constant groups.
	ArrayList<TagGroup> result = new ArrayList<TagGroup>();
	result.addAll(directMonitors);
	result.addAll(indirectMonitors);
	result.addAll(constantMonitors);
	
	return result;
  }

  private class GroupList extends ArrayList<TagGroup>  {
    
    protected int groupSize;
    
    protected GroupList(int groupSize) {
      
      super();
      this.groupSize = groupSize;
    }
    
    /**
     * First fit: a tag joins the earliest group whose addTag accepts it.
     */
    protected void addTag(AdcAbstractTag tag) {
      
      for(TagGroup group : this) {
    	
    	 if (group.addTag(tag)) {
    	   return;
    	 }
       }
     
      //Allocate and add unassigned group if needed
      TagGroup group = new TagGroup(groupSize);
      add(group);
      group.addTag(tag);
    }
  }
  
  private class CodedGroupList extends GroupList {
	    
	    private int groupType;
        private int nextGroupId;
	    
	    /**
	     * Constant list: largest group size, type 9, and IDs counting up from 256 outside the 1 to
	     * 16 pool.
	     */
	    protected CodedGroupList() {
	    	
	      super(Integer.MAX_VALUE);
	      groupType = 9;
	      nextGroupId = 256;
	    }
	    
        protected CodedGroupList(int groupType, int groupSize) {
    	  
          super(groupSize);
	      this.groupType = groupType;
	      nextGroupId = -1;
        }
        
        protected void addTagToGroup(AdcAbstractTag tag, boolean isActive) {
        	
          // The size is worked out once and reused for every group tried.
          int tagSize = TagSizes.sizeOf(tag);
	      for(TagGroup group : this) {
			if (group.addTags(tag, tagSize, isActive)) {
		       return;
			}
          }
		
          //Allocate and add unassigned group if needed
          int newGroupId;
          // A negative nextGroupId marks the direct and indirect lists, which draw pooled IDs; the
          // constant list counts up instead.
          if (nextGroupId < 0) {
        	//Try to recycle ID values
        	newGroupId = allocateGroupId(groupType, groups, this);
          } else {
        	//Otherwise assign incrementing id as group is created
        	newGroupId = nextGroupId;
        	nextGroupId++;
          }
          
		  TagGroup group;
		  // Type 9 lists build TagGroupMonitor instances; the others build plain TagGroups.
		  if (groupType == 9) {
		     group = new TagGroupMonitor(newGroupId, groupSize, directRate);
		  }
		  else
		     group = new TagGroup(groupType, newGroupId, groupSize, directRate);  	
			   
	      add(group);
	      group.addTags(tag, tagSize, isActive);
	    }
	} 		
}
