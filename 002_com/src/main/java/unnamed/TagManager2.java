/*
 * Keeps the tag list and tag-name dictionary of the current project, answers queries over them,
 * and routes additions and deletions through undoable edits grouped in EditManager. The shared
 * instance is created on first request from the current project; it sorts the tags and registers
 * for project events, so a closed project clears the tags and dictionary and an opened one reloads
 * them. Each replacement of the list fires a "tags" property change. Lookups by name, system id or
 * I/O address go to the dictionary, while counts and filters scan the tag vector. The class also
 * checks free data memory before a tag is created and moves I/O addresses between placeholders and
 * declared tags.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.DeleteTagUndoEdit;
import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.pac.undoedits.TagAddEdit;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.PropertyChangeBase;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagSystemId;

import java.util.Collections;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.event.EventListenerList;

public class TagManager2 extends PropertyChangeBase implements ViewListener, Copyable, Destructible
{              
   /**
    * Null when no project is loaded, after a close, and under the no-argument constructor; the
    * lookup methods dereference it, so it must be set before they are called.
    */
   TagDictionary dictionary = null;
   /**
    * Replaced as a whole by setTagList and clearTags rather than cleared in place, so holders of
    * the old vector keep the old contents.
    */
   Vector<AdcTag> tags = new Vector<AdcTag>();   
   protected EventListenerList listenerList = new EventListenerList();
        
   private ModelLock lockHandle = new ModelLock();  
   
   private static TagManager2 instance = null;
   
   /**
    * The first call builds the instance from whatever project is current; later project changes
    * reach it through viewChanged, not by rebuilding it.
    */
   public static synchronized TagManager2 getInstance()
   {
      if (instance == null) {
         instance = new TagManager2(ProjectManager.getCurrentProject());
      }
      
      return instance;
   }
   
   public TagManager2() {
   }

   /**
    * The list is loaded first and then sorted in place with TagComparator; this is the only
    * constructor that registers for project events.
    */
   public TagManager2(AdcProject prj) {
      loadFromProject(prj);
      
      ViewDispatcher.addListener(ProjectEvent.class, this);
      
      Collections.sort(tags, new TagComparator());
   }
   
   /**
    * Builds a private dictionary seeded from the given tags instead of using a project's
    * dictionary, and does not listen for project events.
    */
   public TagManager2(Vector<AdcTag> tags) {
      setTagList(tags);
      
      this.dictionary = new TagDictionary(true);
      this.dictionary.loadSampleWords(tags);
   }

   @Override
   public Copyable.ModelLock lock(boolean update) {
      return lockHandle.lock(update);
   }   
   
   /**
    * Closes the lock first, so listeners reacting to the event see the model unlocked; a null old
    * value is passed with the current list.
    */
   public void closeAndFireTags() 
   {
      lockHandle.close();
      firePropertyChange("tags", null, tags);
   }
   
   public TagDictionary getDictionary() {
      return dictionary;
   }     
   
   public int getTagCount() {
      return tags.size();
   }
   
   /**
    * System tags and structure elements are left out of the sum; this total is what checkTagSpace
    * subtracts from free memory when none is supplied.
    */
   public int getTotalDataSize() {
      return tags.stream()
              .filter(t -> !t.isSysTag() && !t.isStructureElement())
              .mapToInt(t -> t.getDataSize()).sum();
   }
   
   /*
    * Perform check to see if the tag of type a tagType with size can be created 
    * in the remaining free memory. Memory that is already waiting to be used is
    * subtracted from the free memory.
    */
   public boolean checkTagSpace(int tagType, int entries, int strLen, String title, Integer memoryFree, Integer memoryWaiting) {
      // Worked case: memoryFree 1000 and memoryWaiting 200 leave 800 free; a 4-byte type with 250
      // entries needs 1000, which exceeds 800, so an error dialog is shown and false is returned.
      // The message quotes memoryFree before the waiting amount is subtracted, and it quotes the
      // size only when memoryWaiting is null and the size is valid.
      boolean result = true;
      
      if (memoryFree == null) {
         memoryFree = ProjectValidator.getFreeDataMemory(AdcSystem.getProject()) - getTotalDataSize();
      }
      int free = memoryFree;
      int delta = memoryWaiting != null ? memoryWaiting : 0;

      free -= delta;
      
      long tagSize = TagUtils.createNamedDataType(tagType, null, strLen, title).dataSize();
      
      long sum;
      
      // The product is taken in long arithmetic, and only when tagSize is non-negative; a negative
      // size or a product above Integer.MAX_VALUE becomes -1, which the next test always rejects.
      if (tagSize < 0 || (sum = tagSize * entries) > Integer.MAX_VALUE) {
         sum = -1;
      }
      
      if(sum < 0 || sum > free) {
         String valueStr = memoryWaiting == null && sum >= 0 ? String.format(" of %,d bytes", sum) : "";
         String message = String.format("The added size%s exceeds the remaining tag space of %,d bytes.\nPlease reduce the tag size or remove unused tags first.", valueStr, memoryFree);
         MessageDialogs.showError(UiUtils.activeWindow(), message, ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "ERROR"));
         
         result = false;
      }
     
      return result;
   }
   
   public int indexOfTag(AdcTag tag) {
      return tags.indexOf(tag);
   }
   
   /**
    * Case-insensitive linear scan over the list, so "TAG1" is unavailable when "Tag1" exists; an
    * empty list makes every name available.
    */
   public boolean isTagNameAvailable(String tagName) {
      boolean result = true;
      
      for (AdcTag tag : tags) {
        if (tag.getTagName().equalsIgnoreCase(tagName)) {
           result = false;
           break;
        }
      }
      
      return result;
   }
     
   public Vector<AdcAbstractTag> getUsedTags() {
      Vector<AdcAbstractTag> result = new Vector<AdcAbstractTag>();
      
      for(AdcTag tag : tags) {
         // Boolean.TRUE.equals treats a null flag as false; the counting methods below use the
         // same rule.
         if(Boolean.TRUE.equals(tag.isUsed())) {
            result.add(tag);
         }
      }
     
      return result;
   }
   
   public Vector<AdcAbstractTag> getForceableTags() {
      Vector<AdcAbstractTag> result = new Vector<AdcAbstractTag>();
      
      for(AdcTag tag : tags) {
         if(Boolean.TRUE.equals(tag.isForceable())) {
            result.add(tag);
         }
      }
     
      return result;
   }
   
   public int countForceable() {
      int result = 0;
      
      for(AdcTag tag : tags) {
         if(Boolean.TRUE.equals(tag.isForceable())) {
            result++;
         }
      }
     
      return result;
   }
   
   public int countStructure() {
      int result = 0;
      
      for(AdcTag tag : tags) {
         if(Boolean.TRUE.equals(tag.isStructure())) {
            result++;
         }
      }
     
      return result;
   }
   
   public int countRemoteAccess() {
      int result = 0;
      
      for(AdcTag tag : tags) {
         if(Boolean.TRUE.equals(tag.isRemoteAccess())) {
            result++;
         }
      }
     
      return result;
   }
   
   /**
    * Collects the addresses of I/O placeholders of exactly this data type and sorts them as
    * strings, so "I10" comes before "I2".
    */
   public Vector<String> getIOAddresses(int dataType) {
      Vector<String> result = new Vector<String>();
      
      for(AdcTag tag : tags) {
         if(tag.isIOPlaceholder() && (tag.getDataType() == dataType)) {
            result.add(tag.getIOAddress());
         }
      }
     
      Collections.sort(result);
      
      return result;
   }
   
   public AdcTag getTagByName(String tagName) {
      return (AdcTag) dictionary.getTagByName(tagName);
   }
   
   public AdcTag getTagBySystemId(AdcTagSystemId tid) {
      return dictionary.getTagBySysId(tid.getSysId());
   }    
   
   public AdcTag findTagByIOAddress(String ioAddress) {
      return dictionary.getTagByIoAddress(ioAddress);
   }     
   
   /**
    * The limits are checked against the current counts before the tag is added, so the 65th
    * forceable or the 10001st remote tag is refused before any edit group opens. Structure
    * elements are added by recursion inside this group, so each element goes through the same
    * limit checks.
    */
   public void addTag2(AdcTag tag) 
   {        
      Boolean forceTag = tag.getForceable();
      
      if((forceTag != null) && forceTag) {
         if (countForceable() >= 64) {
            throw new IllegalArgumentException("There cannot be more than 64 forceable tags");
         }
      }
     
      Boolean remoteTag = tag.isRemoteAccess();
      
      if(remoteTag != null && remoteTag) {
         if (countRemoteAccess() >= 10000) {
            throw new IllegalArgumentException("There cannot be more than 10000 remotely accessible tags");
         }
      }
      
      EditManager.beginGroup();

      // Reordering is requested when the tag's system id, or any element's id, is not the highest
      // for its data type; the loop stops once reorder is true.
      boolean reorder = !isHighestNumber(tag.getTagSystemId());
      
      for(AdcTag subTag : tag.getStructureElements()) {
         reorder |= !isHighestNumber(subTag.getTagSystemId());
         if(reorder) {
            break;
         }
      }      
      
      TagAddEdit edit = new TagAddEdit(tag, null, reorder);
      // The edit is recorded only when it succeeds; a failed edit cancels the group and skips the
      // elements.
      boolean result = edit.performEdit();
      
      if(result) {
         EditManager.recordEdit(edit);
      }
    
      if(result && tag.isStructure()) {
         try {
            // If an element breaks a limit, this group is cancelled and the exception passed on,
            // so the structure and its elements are undone together.
            tag.getStructureElements().stream().forEach(subTag -> addTag2(subTag));
         } catch (IllegalArgumentException ex) {
            EditManager.cancelGroup();
            throw ex;
         }
      }
      
      if(result) {
         EditManager.endGroup();
      }
      else {
         EditManager.cancelGroup();
      }
   }
   
   /*
    * Create and record a tag delete edit
    */
   public boolean deleteTag(AdcTag tag) {
      // A null tag counts as success with nothing done; a tag that canDeleteTag rejects returns
      // false without opening a group.
      boolean result = (tag == null);
      
      // Verify a tag is valid before deleting it
      if (!result && canDeleteTag(tag)) { 
         EditManager.beginGroup();

         DeleteTagUndoEdit edit = new DeleteTagUndoEdit(tag, null);

         result = EditManager.performAndRecord(edit);

         if(result && tag.isStructure()) {
           for(AdcTag subTag : tag.getStructureElements()) {
              // The non-short-circuit &= still deletes the remaining elements after one fails, and
              // any failure cancels the whole group, including the parent's delete.
              result &= deleteTag(subTag);
           }
         }

         if(result) {
            EditManager.endGroup();
         }
         else {
            EditManager.cancelGroup();
         }
      }
      
      return result;
   }
   
   /**
    * Skips canDeleteTag, passes false to the edit, and ignores its result, so the group is always
    * ended; elements are force-deleted the same way.
    */
   public void forceDeleteTag(AdcTag tag) {
      EditManager.beginGroup();
      DeleteTagUndoEdit edit = new DeleteTagUndoEdit(tag, null, false);      
      
      EditManager.performAndRecord(edit);
      
      for(AdcTag subTag : tag.getStructureElements()) {
         forceDeleteTag(subTag);
      }

      EditManager.endGroup();
   }
   
   /**
    * Vector.get throws for an index outside the list, and the result of deleteTag is discarded.
    */
   public void removeTagAt(int rowIndex) {
      // Validate/delete a tag
      AdcTag tag = tags.get(rowIndex);
      
      deleteTag(tag);
   }
   
   /**
    * I/O placeholders are never deletable. A system tag is deletable only when it is an I/O or MST
    * tag whose system id is duplicated; every other non-placeholder tag is deletable.
    */
   public boolean canDeleteTag(AdcTag tag) {
      TagDatabaseChecker tagDatabaseChecker = new TagDatabaseChecker();
      boolean isTagDuplicated = tagDatabaseChecker.hasDuplicateSystemId(tag);
      boolean isIoTagDuplicated = tag.isIoTag() && isTagDuplicated;
      boolean isMstTagDuplicated = tag.isMstTag() && isTagDuplicated;      
      
      // Only allow deleting of non-SYS tags or duplicated IO/MST tags
      return !tag.isIOPlaceholder() && (!tag.isSysTag() || isIoTagDuplicated || isMstTagDuplicated);
   }
     
   /**
    * The tag name doubles as the I/O address; a null result from createIoTag is returned
    * unchanged.
    */
   private AdcTag createIOPlaceholder(AdcTagSystemId tid, Integer size, String tagName, String comment)
   {
      AdcTag tag = TagUtils.createIoTag(tid, tagName, size);

      if(tag != null) {
         tag.basicSetIOAddress(tagName);

         if(comment != null) {
            tag.basicSetComment(comment);
         }

         tag.setIOPlaceholder(true);
      }

      return tag;
   }
   
   /**
    * Returns the edit without performing or recording it.
    */
   public AddTagEdit createAddTagEdit(AdcTagSystemId tid, int size, String tagName, String comment) {
      return new AddTagEdit(tid, size, tagName, comment);
   }

   // Assigns/change an I/O Placeholder if need be
   public AdcTag assignIOAddress(AdcTag tag, String newName) {
      // The name is trimmed, then matched through the dictionary, while the unchanged-name test is
      // a case-sensitive equals. Example: a placeholder holding address X renamed to " Pump ",
      // where "Pump" is an existing tag of the same type with no I/O address, moves X to Pump and
      // returns Pump.
      assert tag.hasIOAddress();      

      String newNameTrimmed = newName.trim();
      AdcTag foundTag = getTagByName(newNameTrimmed);
      boolean foundTagExistsFlag = foundTag != null;
      boolean foundTagOfGoodTypeFlag = foundTagExistsFlag && foundTag.getDataType() == tag.getDataType();

      boolean foundTagHasNoIoAddressFlag = foundTagOfGoodTypeFlag && foundTag.getIOAddress().length() == 0;      
      boolean declarationTagnameIsEmptyFlag = newNameTrimmed.length() == 0;
      boolean requestedTagIsIoPlaceholderFlag = tag.isIOPlaceholder();
      boolean requestedTagIsDeclarationFlag = !requestedTagIsIoPlaceholderFlag;

      boolean declarationTagIsIoPlaceholderFlag = foundTagExistsFlag && foundTag.isIOPlaceholder();
      boolean requestedTagNameIsUnchanged = tag.getTagName().equals(newNameTrimmed);

      AdcTag retTag = tag;

      // No change: a placeholder given an empty name, or a declared tag whose name stays the same,
      // is returned as is.
      if ((requestedTagIsIoPlaceholderFlag && declarationTagnameIsEmptyFlag) ||
          (requestedTagIsDeclarationFlag && requestedTagNameIsUnchanged)) {
         retTag = tag;
      } else {
         // A match of another data type, or a non-placeholder match of the same type that already
         // has an address, is refused.
         if (foundTagExistsFlag && !foundTagOfGoodTypeFlag) {
            throw new IllegalArgumentException("\n\nTag " + newNameTrimmed + " exists, but is the wrong type ");
         } else if (foundTagExistsFlag && foundTagOfGoodTypeFlag &&
                 !declarationTagIsIoPlaceholderFlag && !foundTagHasNoIoAddressFlag) {
            throw new IllegalArgumentException("\n\nTag " + newNameTrimmed + " exists, but it already has an I/O address ");
         } else {
            // A placeholder is renamed when the name is free; otherwise it gives its address to
            // the matching tag. A declared tag loses its address on an empty name, is renamed when
            // the name is free, or hands its address to the matching tag.
            if (requestedTagIsIoPlaceholderFlag && !foundTagExistsFlag) {
               tag.setTagName(newNameTrimmed);
               retTag = tag;
            } else if (requestedTagIsIoPlaceholderFlag && foundTagOfGoodTypeFlag) {
               foundTag.setIOAddress(tag.getIOAddress());
               retTag = foundTag;
            } else if (requestedTagIsDeclarationFlag && declarationTagnameIsEmptyFlag) {
               tag.setIOAddress("");
               retTag = tag;
            } else if (requestedTagIsDeclarationFlag && !foundTagExistsFlag) {
               tag.setTagName(newNameTrimmed);
               retTag = tag;
            } else if (requestedTagIsDeclarationFlag && foundTagOfGoodTypeFlag) {
               String declarationAddress = tag.getIOAddress();
               tag.setIOAddress("");
               foundTag.setIOAddress(declarationAddress);               
               retTag = foundTag;
            }
         }
      }

      return retTag;
   }
   
   /**
    * Listeners are stored under ProjectEventListener in the Swing listener list; getTagListeners
    * returns a snapshot array of them.
    */
   public void addTagListener(ProjectEventListener listener) {
      listenerList.add(ProjectEventListener.class, listener);
   }
    
   public void removeTagListener(ProjectEventListener listener) {
      listenerList.remove(ProjectEventListener.class, listener);
   }    
    
   public ProjectEventListener[] getTagListeners() {
      return listenerList.getListeners(ProjectEventListener.class);
   }    
   
   public void fireItemRemoved(TagEvent te) {
      ProjectEventListener[] listeners = getTagListeners();
      
      for (int i = 0; i< listeners.length; i++) { 
         listeners[i].onOpened(te); 
      }
   }
   public void fireItemAdded(TagEvent te) {
      ProjectEventListener[] listeners = getTagListeners();
      
      for (int i = 0; i< listeners.length; i++) { 
         listeners[i].onClosed(te); 
      }
   }
   public void fireItemChanged(TagEvent te) {
      ProjectEventListener[] listeners = getTagListeners();
      
      for (int i = 0; i< listeners.length; i++) { 
         listeners[i].onSaved(te); 
      }
   }  
   
   public void fireRefresh() {
      Stream.of(getTagListeners()).forEach(listener -> listener.onChanged());
   }
   
   /**
    * Out-of-range indexes give null rather than an exception, unlike removeTagAt.
    */
   public AdcTag getTagAt(int i) {
      return i >= 0 && i < tags.size() ? tags.get(i) : null;
   }
   
   @Override
   public void viewChanged(ViewEvent<?> e) {
      // Only CLOSED and OPENED are handled; any other project state is ignored.
      Enum evt = e.getNewState();

      if (evt == ProjectEvent.ProjectAction.CLOSED) {
         clearTags();
      } else if (evt == ProjectEvent.ProjectAction.OPENED) {
         reloadFromProject();
      }
   }
      
   /**
    * The dictionary is dropped before the event fires, so listeners see no dictionary along with
    * the empty list.
    */
   private synchronized void clearTags() {      
      dictionary = null;
      
      Vector<AdcTag> oldValue = tags;
      
      this.tags = new Vector<>(); 
      
      firePropertyChange("tags", oldValue, tags);
   }
   
   // Private Methods
   private synchronized void reloadFromProject() {
      AdcProject prj = ProjectManager.getCurrentProject();
      loadFromProject(prj);
   }
    
   /**
    * A null project gives an empty list and a null dictionary. The "tags" event fires inside
    * setTagList before the dictionary is assigned, so listeners reacting to it still see the
    * previous dictionary.
    */
   private synchronized void loadFromProject(AdcProject prj) {
      setTagList(prj == null ? new Vector<>() : prj.getTags());
      dictionary = prj == null ? null : prj.getTagnameDictionary();
   }
   
   private synchronized void setTagList(Vector<AdcTag> tags) 
   {
      Vector<AdcTag> oldValue = this.tags;

      this.tags = tags;

      firePropertyChange("tags", oldValue, this.tags);
   }
   
   // Returns false if a cached tag of the same data type has a higher number
   public boolean isHighestNumber(AdcTagSystemId tid) {
      int dataType = tid.getDataType();
      int number = tid.getNumber();
      
      boolean isHighest = true;
      
      for(AdcTag tag : tags) {
         AdcTagSystemId dt = tag.getTagSystemId();
         
         if(dt == null) {
            continue;
         }
         
         int td = dt.getDataType();
         int num = dt.getNumber();
       
         if(td == dataType && num > number) {
            isHighest = false;
            break;
         }
      }

      return isHighest;
   }
   
   // Destructible interface
   @Override
   public void destruct() {     
      // Tags are cleared before this manager stops listening for project events.
      clearTags();
      ViewDispatcher.removeListener(ProjectEvent.class, this);
   }
   
   /**
    * The placeholder is built on the first redo and reused on later redos, so undo and redo act on
    * the same tag object. If creation returns null, neither step changes the dictionary. The edit
    * updates the project dictionary from ProjectManager, not this manager's dictionary field.
    */
   public class AddTagEdit extends ProjectEdit {

      AdcTagSystemId tid;
      String tagName = null;
      Integer size = null;
      String comment;

      AdcTag tag;

      public AddTagEdit(AdcTagSystemId tid, Integer size, String tagName, String comment) {
         this.tid = tid;
         this.size = size;
         this.tagName = tagName;
         this.comment = comment;
      }

      @Override
      public void redo() {
         super.redo();

         if(tag == null) {
            tag = createIOPlaceholder(tid, size, tagName, comment);
         }

         if(tag != null) {
            ProjectManager.getTagDictionary().addTag(tag);
         }
      }

      @Override
      public void undo() {
         super.undo();

         if(tag != null) {
            ProjectManager.getTagDictionary().removeTag(tag);
         }
      }
   }
   
}
