/*
 * Coordinates tag monitoring per callback: startMonitor has the PLC validate the requested tags,
 * then regroups them and starts each resulting TagGroup, while stopMonitor stops and drops a
 * callback's groups. A single fair permit serializes these updates. When validation requests are
 * outstanding, the permit is held past startMonitor's return and released by the reply to the last
 * validation request. Group replies reaching handleReply are routed by group type and ID through
 * groupsByKey. Callbacks receive their tag lists once the reply for lastGroupKey arrives. The
 * three maps are shared state kept in step by addGroups, removeGroups and refreshGroups.
 */
package unnamed;

import com.renlalio.common.model.monitor.TagCallback;
import com.renlalio.common.model.monitor.TagGroup;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Semaphore;

public class MonitorManager extends ListenerThread 
       implements Runnable, ReplyListener {

  //Ensure updates are performed one at a time
  private Semaphore replyPermits = new Semaphore(1, true) {

    // Adds a permit only when none is free, so the count never goes above one even though release
    // is called on both success and failure paths and once per skipped validation request.
    @Override
    public void release() {
      if (availablePermits() < 1) {
        super.release();
      }
    }
  };
	
  /**
   * Indexes only groups that have a non-null key, so handleReply can route a reply straight to its
   * group.
   */
  private Map<TagGroup.GroupKey, TagGroup> groupsByKey = 
                      new HashMap<TagGroup.GroupKey, TagGroup>();
  /**
   * All groups per callback in the order added, keyless ones included; its key set also decides
   * which callbacks handleReply notifies.
   */
  private Map<TagCallback, List<TagGroup>> groupsByTarget = 
                                              new HashMap<TagCallback, List<TagGroup>>();
  /**
   * The flat list of tags monitored for each callback, rebuilt by refreshGroups and passed to
   * onTagList.
   */
  private Map<TagCallback, AdcTagList> tagListsByTarget =
                                           new HashMap<TagCallback,AdcTagList>();
  /**
   * Key of the most recently registered keyed group; handleReply notifies callbacks only after a
   * reply for this key, or after any reply while it is null.
   */
  private TagGroup.GroupKey lastGroupKey = null;
  private static MonitorManager instance = null;
  
  /**
   * Private so that getInstance holds the single shared instance.
   */
  private MonitorManager() {}
  
  /**
   * Every call replaces the link, so all callers share the RequestSender passed last.
   */
  public static synchronized MonitorManager getInstance(RequestSender link) {
    if (instance == null) 
      instance = new MonitorManager();
    
    instance.setLink(link); 
    
    return instance;
  }
  
  public void startMonitor(Object target, AdcTagList tags, TagCallback callback) {
         
    // Targets without a PLC ID are ignored: no listener is added and no permit is taken.
    String plcId = PlcIdHelper.getPlcIdOf(target);
    if (plcId != null) {
      try {
        replyPermits.acquire();
        // The listener is registered before validation, so it stays registered even if validation
        // throws.
        super.addListener(plcId, callback);
        
        //Release now unless validation replies are still pending
        if (new ValidationBatch(target, tags, callback).validate()) {
          replyPermits.release();
        }
      }
      catch (Exception e) {
        // Any failure, including an interrupted acquire, releases the permit; the capped release
        // adds nothing when a permit is already free.
        replyPermits.release();
      }
    }
  }
  
  //Allow for the fact that this method could possibly fail
  public boolean stopMonitor(String plcId, TagCallback callback) {

    try {
      replyPermits.acquire();
      // Success reflects only whether a listener was removed; the callback's groups are removed
      // either way.
      boolean success = (super.removeListener(plcId, callback) != null);
      removeGroups(callback);
      return success;
    }
    catch (Exception e) {
      return false;
    }
    finally {
      // Runs on every path, including an interrupted acquire; the capped release keeps the count
      // at one.
      replyPermits.release();
    }
  }
  
  /**
   * Flattens every callback's groups so TagGrouper can see which group IDs are already in use.
   */
  private List<TagGroup> collectGroups() {
    
    List<TagGroup> groups = new ArrayList<TagGroup>();
    for (List<TagGroup> targetGroups : groupsByTarget.values()) {
      groups.addAll(targetGroups);
    }
    return groups;
  }
  
  private void addGroups(TagCallback callback, List<TagGroup> groups) {
    
    // An empty list creates no entry, so the callback gets no key in groupsByTarget and is not
    // notified in handleReply.
    if (!groups.isEmpty()) {
      
      //Add groups for this callback
      List<TagGroup> target = groupsByTarget.get(callback);
      if (target == null) {
        target = new ArrayList<TagGroup>();
        groupsByTarget.put(callback, target);
      }
      
      for (TagGroup group : groups) {
        TagGroup.GroupKey key = group.getGroupKey();
        if (key != null) {
          // Each keyed group overwrites lastGroupKey, leaving the key of the last keyed group in
          // this list.
          lastGroupKey = key;
          groupsByKey.put(key, group);
        }
        target.add(group);
      }
    }
  }
  
  private synchronized void removeGroups(TagCallback callback) {

    // Each removed group is stopped and unindexed before lastGroupKey is recomputed from the
    // groups that remain.
    List<TagGroup> target = groupsByTarget.remove(callback);
    if (target != null) {
      for (TagGroup group : target) {
        groupsByKey.remove(group.getGroupKey());
        group.stopMonitoring();
      }
    }
    
    //(Re)Specify lastGroupKey
    tagListsByTarget.remove(callback);
    lastGroupKey = null;
    
    boolean found = false;
    // Scans the remaining lists from the back, and each list from its end, taking the first
    // non-null key. List order follows the HashMap's iteration, not registration order. If no
    // keyed group remains, lastGroupKey stays null and every reply notifies callbacks.
    List<List<TagGroup>> targets = new ArrayList<List<TagGroup>>(groupsByTarget.values());
    ListIterator<List<TagGroup>> targetIt = targets.listIterator(targets.size());
    while(!found && targetIt.hasPrevious()) {
      
      target = targetIt.previous();
      ListIterator<TagGroup> it = target.listIterator(target.size());
      while(it.hasPrevious()) {
        TagGroup.GroupKey key = it.previous().getGroupKey();
        if (key != null) {
          lastGroupKey = key;
          found = true;
          break;
        }
      }
    }
  }
  
  private synchronized void refreshGroups(Object target, AdcTagList oldList, 
                             AdcTagList newList, TagCallback callback) {
    
    //Clear values of tags that are no longer present
    for (AdcAbstractTag tag : oldList.getTags()) {
      // Only tags in oldList that newList lacks lose their current value; tags in both keep
      // theirs.
      if (newList.findTag(tag) < 0) {
        tag.clearCurnValue();
      }
    }
    
    AdcTagList tagList = new AdcTagList();
    // The new list is registered before grouping, so a callback whose grouping fails still maps to
    // an empty list.
    tagListsByTarget.put(callback, tagList);
    
    try {
      RequestSender link = getLink();
    
      //Regroup the union of new and unchanged tags
      List<TagGroup> result = new TagGrouper(collectGroups()).groupTags(oldList, newList);
      // Groups are indexed before any of them is started.
      addGroups(callback, result);
    
      //Start monitoring new groups
      for (TagGroup group : result) {
        tagList.addTags(group.getAllTags());
        group.startMonitoring(link, target, this, callback);
      }
    }
    catch(TagGrouper.GroupIdExhaustedException e) {
      // The exception comes from grouping, before addGroups runs, so no new groups are registered
      // or started.
      if (callback != null)
        callback.onValue(703, null);
    }
  }
  
  @Override
  public synchronized void handleReply(Object target, Response reply) {
         
    Vector propData = (Vector) reply.getData();
    if (propData != null && propData.size() >= 2) {
      
      //Try to identify a specific group
      TagGroup.GroupKey key = null;     
      // Element 1 is the group ID and element 0 the group type; IDs 1 to 255 are looked up by key,
      // e.g. type 0 with ID 3 reaches only the group keyed (0, 3).
      int groupId = (Integer) propData.get(1);
      if (groupId > 0 && groupId < 256) { 
        int groupType = (Integer) propData.get(0);
        key = new TagGroup.GroupKey(groupType, groupId);
        TagGroup group = groupsByKey.get(key);
        if (group != null)
          group.handleReply(target, reply);
      }
      //Otherwise pass the reply to groups without a key
      else {
        // Replies with any other ID go to every keyless group of every callback.
        for (List<TagGroup> gp : groupsByTarget.values()) {
          for (TagGroup group : gp) {          
            if (group.getGroupKey() == null)
              group.handleReply(target, reply);
          }
        }
      }
      // key stays null on the keyless path, so while lastGroupKey is non-null those replies never
      // notify callbacks.
      if (lastGroupKey != null && !lastGroupKey.equals(key)) {
        return;
      }
     
      for (TagCallback callback : groupsByTarget.keySet()) {
       
        // Every callback receives its own tag list, whichever group the reply was for.
        callback.onTagList(target, tagListsByTarget.get(callback));
      }
    }
  }
  
  /**
   * Has the PLC check requested tags before monitoring: tags in non-constant groups are validated
   * by system ID, and the surviving tags are collected in changedTags for refreshGroups.
   */
  private class ValidationBatch {
  
    /**
     * The link is captured when the batch is built, so later setLink calls do not affect its
     * requests.
     */
    private RequestSender connection = getLink();
    private Object target;
    private AdcTagList tagList;
    private AdcTagList changedTags;
    private TagCallback listener;
  
    private ValidationBatch(Object target, AdcTagList tagList, TagCallback listener) {
      
      this.target = target;
      this.tagList = new AdcTagList();
      for (AdcAbstractTag tag : tagList.getTags()) {   
         // Null and array tags are skipped; every other tag contributes its monitor units rather
         // than itself.
         if (tag == null || tag.isArrayTag()) continue;
         
         this.tagList.addTags(tag.getMonitorUnits());
      }
      this.changedTags = new AdcTagList();
      this.listener = listener;
    }
    
    /**
     * Returns true only when monitoring started without any PLC request; false means the permit is
     * still held for a validation reply to release.
     */
    private boolean validate() {
      
      List<TagGroup> unverifiedGroups = 
                      new TagGrouper(collectGroups()).groupNonConstantTags(tagList);
                        
      // Empty means there are no non-constant tags, so refreshing against the still empty
      // changedTags monitors only constant tags.
      if (unverifiedGroups.isEmpty()) {
        
        //Start monitoring the union of groups
        refreshGroups(target, tagList, changedTags, listener);
        return true;
      }
      else {
        
        //Check for changed content of unverified groups
        Iterator<TagGroup> groupIt = unverifiedGroups.iterator();
        while (groupIt.hasNext()) {
          TagGroup group = groupIt.next();
          
          // Concatenates each tag's system IDs in tag order, the same order in which the reply's
          // invalid positions are counted.
          long[] systemIds = new long[0];
          for (AdcAbstractTag tag : group.getTagKeys()) {
            long[] temp = systemIds;
            long[] codes = tag.getTagLongSystemIds();
            systemIds = new long[temp.length + codes.length];
            System.arraycopy(temp, 0, systemIds, 0, temp.length);
            System.arraycopy(codes, 0, systemIds, temp.length, codes.length);
          }
          
          // One request per group; only the reply to the last request sent is flagged to refresh
          // and release the permit.
          sendValidateRequest(systemIds, 
                              new ValidationReply(group, 
                                                  !groupIt.hasNext()));
        }
      }
      return false;
    }
    
    private void sendValidateRequest(long[] systemIds, ReplyListener listener) {
  
      // On a stopped connection the permit is released at once, so a batch whose requests are all
      // skipped does not keep it held.
      if (connection.isStopped()) {
        replyPermits.release();
        return;
      }
  
      Operation obj = new Operation();
      obj.setTarget(target);
      obj.setOperation(PlcCommands.Command.VALIDATE_SYSTEM_ID);
      obj.setListener(listener);
      
      Vector data = new Vector();
      // Payload is the ID count followed by the IDs.
      data.add(systemIds.length);
      data.add(systemIds);
      obj.setData(data);
      connection.submitWithDefaultTimeout(obj);
    }
    
    private class ValidationReply implements ReplyListener {
    
      TagGroup group;
      private boolean last;
      
      private ValidationReply(TagGroup group, boolean keepReference) {
        this.group = group;
        this.last = keepReference;
      }
      
      @Override
      public void handleReply(Object target, Response reply) {
        
         try {
           Vector responseData = (Vector) reply.getData();
           if (responseData != null) {
             
             //Reconstruct the list of tags from group
             List<AdcAbstractTag> tags = group.getTagKeys();
         
             //Remove monitor tags that have been invalidated by PLC send
             int invalidSystemIds = (Integer) responseData.get(0);
             // Element 0 counts invalid IDs and element 1 holds their positions within the
             // concatenated ID list.
             if (invalidSystemIds > 0) {
               List<AdcAbstractTag> invalidTags = new ArrayList<AdcAbstractTag>();
                
               // Each position is matched to the first tag whose running ID total reaches it; with
               // tags holding 2 and 3 IDs, position 2 falls on the first tag and position 4 on the
               // second.
               for (byte i : (byte[]) responseData.get(1)) {
                 int numSystemIds = 0;
                 for (AdcAbstractTag tag : tags) {
                   numSystemIds += tag.getNumTagLongSystemIds();
                   if (i <= numSystemIds ) {
                     invalidTags.add(tag);
                     break;
                   }
                 }
               }            
               tags.removeAll(invalidTags);
             }
             
             //Add changed tags to validation tag list
             changedTags.addTags(group.getGroupedTags(tags));

             //Try monitoring again now, matching the union of unchanged tags
             if (last) 
               refreshGroups(target, tagList, changedTags, listener);
            }
         }
         finally {
           // Only the last group's reply releases the permit, with or without data.
           if (last)
             replyPermits.release();
         }
      }
    }
  }
}
