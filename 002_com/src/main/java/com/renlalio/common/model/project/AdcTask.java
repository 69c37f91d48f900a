/*
 * Models one project task: its name, author, comment, timestamps, scan option, sequence number,
 * colors, RLL program and the tags that program uses. The plain setters write a field, fire a
 * property-change event and refresh the last-modify time. The Undoable variants wrap the same
 * changes in edits that are performed and then recorded with EditManager, and they bracket
 * multi-step changes with beginGroup, endGroup or cancelGroup. Task numbers come from a static
 * counter shared by every instance. Scan-option and sequence changes reorder the project's ordered
 * task vectors and hand them back for renumbering. Cloning builds a per-task tag dictionary from
 * the operand tags, then clones the program while that dictionary is installed as the system
 * dictionary.
 */
package com.renlalio.common.model.project;

import com.renlalio.apps.pac.undoedits.MoveTaskPathEdit;
import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.pac.undoedits.TaskPropertiesEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ControllerEvent;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.PropertyChangeBase;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.TagHostProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcLocalTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.awt.Color;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.xml.bind.annotation.XmlElement;

import unnamed.AppLogger;
import unnamed.TagDictionary;
import unnamed.TagManager2;
import unnamed.TaskIdentifier;
import unnamed.TaskManagementPanel;

public class AdcTask extends PropertyChangeBase
                     implements Copyable, TagHostProvider<AdcInstruction>, Comparable<AdcTask>
{
   /**
    * Highest task number handed out or seen so far, shared by all instances: allocateNewTaskNumber
    * increments it, setTaskNumber only raises it, and resetLastTaskNumber and resetTaskNumbers
    * overwrite it.
    */
   private static int lastTaskNumber = 0;
   /**
    * Zero means no number has been assigned; allocateNewTaskNumber assigns one only while this is
    * zero.
    */
   private int  taskNumber = 0;
   /**
    * Defaults are a white background and black wires; only the RGB values are exposed for XML,
    * through getBackgroundRGB and getWireRGB.
    */
   private Color backgroundColor = new Color( 0xFFFFFF );
   private Color wireColor = new Color( 0 );
   private boolean invalid;

   /**
    * A number counts as valid only if it lies in 1..lastTaskNumber and is not already in the given
    * set. For example, with lastTaskNumber 5, taskNumber 3 and numbers {1,3}, this returns false
    * because 3 is a duplicate.
    */
   public boolean isTaskNumberValid(Set<Integer> numbers) {
       return taskNumber > 0 && taskNumber <= lastTaskNumber && ! numbers.contains(taskNumber);
   }

   /**
    * Also switches off AppLogger.showIndentDepth as a side effect. A second call keeps the first
    * number; with lastTaskNumber 4, a fresh task gets 5.
    */
   public void allocateNewTaskNumber() {
       AppLogger.showIndentDepth = false;
       if (taskNumber == 0)
           taskNumber = ++lastTaskNumber;
   }

   /**
    * Position of the task within its scan option's ordered list; it is compared in compareTo and
    * passed through project.setSequenceNumbers when tasks are reordered.
    */
   private int taskSeqNum = 0;

   //***** String variable *****
   protected String taskName = "";
   private   String directoryName     = "";
   private   String author            = "Example Vendor";
   private   String comment           = "";

   //***** Date variables *****
   private   Date createTime=null;
   private   Date lastModifyTime=null;

   //***** Boolean variables *****
   private   boolean protection = false;

   //***** Int variables *****
   private   int taskType   = 0;
   /**
    * Scan option 3 marks every program instruction as not in use (see setProgram and
    * setScanOption); the value also selects the folder path and the per-option task file system.
    */
   private   int scanOption = 0;

   //***** RLL program *****
   private   AdcRllProgram program = null;

   //***** tag list referenced by this task *****
   AdcTagList localTags = null;

   //tag dictionary associated with this task
   private TagDictionary tagDictionary;

   private int programCounter = -1;

   //***** breakpoints of this task *****
   private  HashMap<String, TaskIdentifier> breakPoints = null;

   //***** Indicate if this task is modified *****
   private  boolean dirty = false;

   //***** Modes for Task execution *****
   private   int execOption = 0;

   //*************************************************************************
   //                    constructors
   //*************************************************************************
   //***** Standard constructor to make empty task *****
   public AdcTask() {
      // Creation and modification times start at the same instant; the clone keeps the two fields
      // from sharing one mutable Date.
      Date now = new Date();
      setCreateTime(now);
      setLastModifyTime((Date)now.clone());
      // Starts with an empty local tag list, so getLocalTagMap has something to read.
      setLocalTags(new AdcTagList());
   }

   public AdcTask(String name, String dirpath, String auth)
   {
      // Delegates with protection off and type 0, which getTaskTypeText shows as MAIN TASK.
      this(name, dirpath, auth, false, 0);
   }

   public AdcTask(String name, String dirpath, String auth,
      boolean prot, int type)
   {
      //***** Initialize a blank class first *****
      this();

      // These setters fire events, and setTaskName and setAuthor also reset lastModifyTime to the
      // current time, replacing the clone stamped by this().
      setTaskName(name);
      setDirectoryName(dirpath);
      setAuthor(auth);
      setProtection(prot);
      setTaskType(type);
   }

   public AdcTask(int seqnum, String name, String dirpath, String auth)
   {
      this(seqnum, name, dirpath, auth, false, 0);
   }

   public AdcTask(int seqnum, String name, String dirpath, String auth,
      boolean prot, int type)
   {
      //***** Initialize a blank class first *****
      this();

      // Same as the five-argument form, but also sets the sequence number; setTaskSeqNum fires
      // only if seqnum differs from 0.
      setTaskSeqNum(seqnum);
      setTaskName(name);
      setDirectoryName(dirpath);
      setAuthor(auth);
      setProtection(prot);
      setTaskType(type);
   }

   /**
    * Copies fields directly, so no property events fire. Colors and both Date objects are shared
    * with the source rather than copied. tagDictionary, breakPoints, programCounter, dirty,
    * execOption and invalid are not copied and keep their defaults. The program is replaced by the
    * argument.
    */
   public AdcTask(AdcTask task, AdcRllProgram newProgram) {
      taskNumber         = task.taskNumber;
      backgroundColor    = task.backgroundColor;
      wireColor          = task.wireColor;
      taskSeqNum         = task.taskSeqNum;
      taskName           = task.taskName;
      directoryName      = task.directoryName;
      author             = task.author;
      comment            = task.comment;
      protection         = task.protection;
      createTime         = task.createTime;
      lastModifyTime     = task.lastModifyTime;
      taskType           = task.taskType;
      scanOption         = task.scanOption;
      program            = newProgram;
      // The local tag list is cloned so that adding tags to the copy does not touch the source
      // list.
      localTags          = task.localTags != null ? (AdcTagList) task.localTags.clone() : null;
   }

   public AdcTask(AdcTask task) {
      // The copy shares the source's program object; clone() replaces it afterwards through
      // copyFrom.
      this(task, task.getProgram());
   }

   @XmlElement
   public int getTaskSeqNum() { return taskSeqNum; }
   @XmlElement
   public String getTaskName() { return taskName; }
   public String getDirectoryName() { return directoryName; }
   @XmlElement
   public String getAuthor() { return author; }
   @XmlElement
   public boolean getProtection() { return protection; }
   @XmlElement
   public Date getCreateTime() { return createTime; }
   public Date getLastModifyTime() { return lastModifyTime; }
   @XmlElement
   public int getTaskType() { return taskType; }
   /**
    * Maps types 0 to 4 to labels; any other value yields an empty string.
    */
   public String getTaskTypeText() {
      String typeText = "";
      switch(taskType)
      {
         case 0 : typeText = "MAIN TASK"; break;
         case 1 : typeText = "SUBTASK"; break;
         case 2 : typeText = "IMMEDIATE TASK"; break;
         case 3 : typeText = "INIT TASK"; break;
         case 4 : typeText = "PID TASK"; break;
      }
      return typeText;
   }

   public AdcRllProgram getProgram() { return program; }

   /**
    * A null or empty name returns false without scanning; otherwise program must be non-null.
    * Rungs are walked element by element, and a null element ends that rung's scan. A match breaks
    * only the operand loop, so scanning continues, but the result stays true.
    */
   public boolean taskContainsTag(String tagName) {
      boolean contains = false;

       if (tagName != null && ! "".equals(tagName)) {
           Iterator<AdcRllRung> rungs = program.getRungs().iterator();
           while (rungs.hasNext()) {
            AdcRllRung rung = rungs.next();
             for (AdcRllElement elem : rung.getElements()) {
                 if (elem == null)
                    break;
                 AdcInstruction inst = elem.getInstruction();
                 if (inst != null) {
                    for (AdcDataOperand operand : inst.getDataOperands()) {
                       if (operand != null && tagName.equals(operand.getTagName()))
                    {
                          contains = true;
                          break;
                    }
                 }
             }
          }
       }
      }
      return contains;
   }

   @XmlElement
   public AdcTagList getLocalTags() {
      return localTags;
   }

   @XmlElement
   public int  getScanOption() { return scanOption; }
   public boolean getDirty() { return dirty; }
   @XmlElement
   public int getExecOption() {return execOption; }

   public int getProgramCounter() { return programCounter; }

   /**
    * Created lazily and returned live, so callers that change the returned map change this task's
    * breakpoints.
    */
   public Map<String, TaskIdentifier> getBreakPoints() {
       if (breakPoints == null)
          breakPoints = new HashMap<>();
       return breakPoints;
   }

   @XmlElement
   public int getBackgroundRGB() { return backgroundColor.getRGB() & 0xFFFFFF; }
   @XmlElement
   public int getWireRGB() { return wireColor.getRGB() & 0xFFFFFF; }

   //***** SETTING values and Firing property change event... *****
   //*****
   //***** one advantage of having a property change event fired is that
   //***** multiple views or editors watching a single object, will update
   //***** simultaneously.
   //*****
   //***** It is also important to remember to change the class variable in
   //***** order for the properties to stay consistent.
   //*****
   //***** It is not necessary to fire the property for every variable, just
   //***** the ones we want to watch or monitor.
   public void setTaskType(int type) {
      // Unlike setAuthor or setComment, this fires no event and does not touch the modify time;
      // the other plain setters down to setProgramCounter behave the same way.
      taskType = type;
   }

   public void setDirectoryName(String path) {
      directoryName = path;
   }

   @XmlElement
   public String getComment() { return comment; }

   public void setProtection(boolean b) {
      protection = b;
   }

   public void setCreateTime(Date date) {
      createTime = date;
   }

   /**
    * Sets the in-use flag on every instruction of a GuiRllProgram: true unless the current scan
    * option is 3. Other program types are stored without touching their instructions.
    */
   public void setProgram(AdcRllProgram p) {
      program = p;
      boolean active = scanOption != 3;
      if ( p instanceof GuiRllProgram) {
         ((GuiRllProgram) p).getInstructions().forEach((ins) -> {
            ins.inUse(active);
        });
      }
   }

   public void setLocalTags(AdcTagList list) {
      localTags = list;
   }

   public void setDirty(boolean b) { dirty = b; }
   public void setExecOption(int value) { execOption = value; }

   public void setProgramCounter(int counter) {
      programCounter = counter;
   }

   public void setBreakPoints(Map<String, TaskIdentifier> value) {
       // Copies the argument so that later changes to the caller's map do not affect this task.
       breakPoints = new HashMap<>(value);
   }

   public void setBackgroundRGB(int rgb) {
       // new Color(int) ignores any alpha bits, so the stored color is always opaque.
       backgroundColor = new Color(rgb);
   }

   public void setWireRGB(int rgb) {
       wireColor = new Color(rgb);
   }

   /**
    * If the current project rejects the name, the method returns false and changes nothing.
    * Otherwise all changes go into one edit group, so they undo as a single step. A failure
    * cancels the group and is swallowed, and the method still returns true.
    */
   public boolean setBoundProperties(String name, int scan, String cmnt,
                                     String auth, Color bkgColor,  Color wireColor)
   {
      boolean rtnVal = ProjectManager.getCurrentProject().validateTaskName(name, this);

      // Set editor fields for each task...
      if (rtnVal == true) {
         EditManager.beginGroup();
         try {
            setTaskNameUndoable(name);

            if (scan != getScanOption())
                setScanOptionAndSeqUndoable(scan, Integer.MAX_VALUE, false);
            setCommentUndoable(cmnt);
            setAuthorUndoable(auth);
            setColorsUndoable(bkgColor, wireColor);
            EditManager.endGroup();
         } catch (Exception ex) {
            EditManager.cancelGroup();
         }
      }

      return rtnVal;
   }

   /**
    * Returns early when the value is unchanged; value must be non-null because equals is called on
    * it. The key "Author" matches the property name fired by setAuthor.
    */
   public void setAuthorUndoable(String value) {
      if(value.equals(author)) return;
      HashMap<String, Object> props = new HashMap<String, Object>();
      props.put("Author", value);
      TaskPropertiesEdit edit = new TaskPropertiesEdit(this, props);
      // The edit is recorded for undo only when performEdit reports success.
      if (edit.performEdit())
         EditManager.recordEdit(edit);
   }

   public void setAuthor(String value) {
      String oldValue = author;
      author = value;
      firePropertyChange("Author",oldValue,value);
      touchLastModifyTime();
   }

   public void setTaskNameUndoable(String value) {
      if (value.equals(taskName)) return;
      HashMap<String, Object> props = new HashMap<String, Object>();
      props.put("TaskName", value);
      TaskPropertiesEdit edit = new TaskPropertiesEdit(this, props);
      if (edit.performEdit())
         EditManager.recordEdit(edit);
   }

   /**
    * Does nothing only when both colors are unchanged; if either differs, both go into one edit.
    */
   private void setColorsUndoable(Color backgroundColor, Color wireColor) {
      if (backgroundColor.equals(this.backgroundColor)  &&  wireColor.equals(this.wireColor))  return;
      HashMap<String, Object> props = new HashMap<String, Object>();
      props.put("BackgroundColor", backgroundColor);
      props.put("WireColor",       wireColor);
      TaskPropertiesEdit edit = new TaskPropertiesEdit(this, props);
      if (edit.performEdit())
         EditManager.recordEdit(edit);
   }

   /**
    * Fires "TaskName" and refreshes the modify time.
    */
   public void setTaskName(String value) {
      // parameter must already have been validated
      String oldValue = taskName;
      taskName = value;
      firePropertyChange("TaskName",oldValue,value);
      touchLastModifyTime();
   }

   public void setCommentUndoable(String value) {
      if(value.equals(comment)) return;
      HashMap<String, Object> props = new HashMap<String, Object>();
      props.put("Comment", value);
      TaskPropertiesEdit edit = new TaskPropertiesEdit(this, props);
      if (edit.performEdit())
         EditManager.recordEdit(edit);
   }

   public void setComment(String value) {
      String oldValue = comment;
      comment = value;
      firePropertyChange("Comment",oldValue,value);
      touchLastModifyTime();
   }

   /**
    * Unlike the other Undoable setters, this has no equality check, so an edit is always
    * attempted.
    */
   public void setLastModifyTimeUndoable(Date newValue) {
      HashMap<String, Object> props = new HashMap<String, Object>();
      props.put("LastModifyTime", newValue);
      TaskPropertiesEdit edit = new TaskPropertiesEdit(this, props);
      if (edit.performEdit())
         EditManager.recordEdit(edit);
   }

   /**
    * Fires the event but does not call touchLastModifyTime, because touchLastModifyTime calls this
    * method.
    */
   public void setLastModifyTime(Date newValue) {
      Date oldValue = lastModifyTime;
      lastModifyTime = newValue;
      firePropertyChange("LastModifyTime",oldValue,newValue);
   }

   public void touchLastModifyTime() {
      setLastModifyTime(new Date());
   }

   /**
    * Runs as one group: first the task's path moves to the new scan option's folder, then one edit
    * sets ScanOption with RelativeTaskSeqNum at Integer.MAX_VALUE, which puts the task at the end.
    * Any exception cancels the whole group.
    */
   public void setScanOptionUndoable(Integer newValue) {
      if(!newValue.equals(scanOption)) {
        EditManager.beginGroup();
        try {
            moveToScanOptionFolder(scanOption, newValue);
            HashMap<String, Object> props = new HashMap<String, Object>();
            props.put("ScanOption", newValue);
            props.put("RelativeTaskSeqNum", Integer.MAX_VALUE);
            TaskPropertiesEdit edit = new TaskPropertiesEdit(this, props);
            if (edit.performEdit())
               EditManager.recordEdit(edit);
            EditManager.endGroup();
        } catch (Exception ex) {
            EditManager.cancelGroup();
        }
      }
   }

   /**
    * Builds the target path in the new scan option's folder under the task's name. seq is the
    * number of entries one level under that folder, so the task lands after the existing ones.
    * index is the task's current position in the management panel, recorded in the move edit.
    */
   private void moveToScanOptionFolder(int oldScanOption, int newScanOption) {
      AdcProject project = ProjectManager.getCurrentProject();
      String newPathString = AdcProject.getFolderPathForScanOption(newScanOption);
      AdcTaskFileSystem.TaskPath newPath = new AdcTaskFileSystem.TaskPath(newPathString, getTaskName(), false);
      AdcTaskFileSystem taskFS = project.getProjectTaskPaths().get(newScanOption);
      AdcTaskFileSystem.TaskPath oldPath = project.getPathForTaskName(getTaskName());
      final int seq = taskFS.childCountOneDepth(newPath.getParentAsPath());
      final int index = TaskManagementPanel.getInstance().indexOfTask(this);
      MoveTaskPathEdit moveTask = new MoveTaskPathEdit(this, oldPath, newPath, index, seq);
      if (moveTask.performEdit())
         EditManager.recordEdit(moveTask);
   }

   public void setScanOption(int value) {
      if (value != scanOption) {
         int oldScanOption = scanOption;
         scanOption = value;
          // In-use flags change only when crossing to or from option 3. For example, 1→2 leaves
          // them as they are, 1→3 clears them and 3→0 sets them.
          if ( (program instanceof GuiRllProgram) && (oldScanOption == 3 || value == 3) ) {
              boolean active = value != 3;
              ((GuiRllProgram) program).getInstructions().forEach((ins) -> ins.inUse(active) );
          }
         firePropertyChange("ScanOption", oldScanOption, value);
         touchLastModifyTime();
      }
   }

   /**
    * Fires and touches the modify time only when the value actually changes.
    */
   public void setTaskSeqNum(int value) {
      if(value != taskSeqNum) {
         final int oldValue = taskSeqNum;
         taskSeqNum = value;
         firePropertyChange("TaskSeqNum", oldValue, value);
         touchLastModifyTime();
      }
   }

   /**
    * Returns the stored sequence number unchanged.
    */
   public int getRelativeTaskSeqNum() { return getTaskSeqNum(); }

   /**
    * Find and set the sequence number within scan option's span
    * @param newIndex the new position of this task
    */
   public void setRelativeTaskSeqNum(int newIndex) {
      AdcProject project = ProjectManager.getCurrentProject();
      Vector<AdcTask> tasks = project.getTasksOrdered(scanOption);
      // Example: with tasks [A,B,C], this task A and newIndex 2, A is removed to give [B,C],
      // newIndex drops to 1 and the result is [B,A,C]. Removing an earlier entry shifts the later
      // positions, so the decrement makes the task go before the task that was at newIndex. A task
      // not in the list is inserted at min(size, newIndex).
      int oldIndex = tasks.indexOf(this);
      if(oldIndex != newIndex) {
         if(oldIndex != -1) {
            tasks.remove(oldIndex);
            if(oldIndex < newIndex) --newIndex;
         }

         tasks.insertElementAt(this, Math.min(tasks.size(), newIndex));
         project.setSequenceNumbers(tasks);
      }
   }

   /**
    * Unless skipScanMove is set, the folder move edit is performed and recorded first. The
    * anonymous edit then applies the scan option and sequence through setScanOptionAndSeq on redo,
    * and restores the captured old pair on undo.
    */
   public void setScanOptionAndSeqUndoable(final Integer scanOption, final Integer seqNum, boolean skipScanMove)
   {
       if (! skipScanMove)
            moveToScanOptionFolder(this.scanOption, scanOption);
       ProjectEdit edit = new ProjectEdit() {
           // Captured when the edit object is built, before performEdit runs, so undo restores the
           // state that existed before this change.
           Integer oldScanOption = AdcTask.this.getScanOption() ;
           Integer newScanOption = scanOption;
           Integer oldSeqNum = AdcTask.this.getTaskSeqNum();
           Integer newSeqNum = seqNum;

           @Override
           public void redo() {
               super.redo();
               AdcTask.this.setScanOptionAndSeq(newScanOption, newSeqNum);
           }

           @Override
           public void undo() {
               super.undo();
               AdcTask.this.setScanOptionAndSeq(oldScanOption, oldSeqNum);
           }
       };
       if (edit.performEdit())
           EditManager.recordEdit(edit);
   }

   public void setScanOptionAndSeq(int scanOption, int seqNum) {
       AdcProject project = ProjectManager.getCurrentProject();

       if(scanOption != this.scanOption) {
           int oldScan = this.scanOption;
           // Fetched before setScanOption changes this task's option.
           Vector<AdcTask> tasks = project.getTasksOrdered(scanOption);
           setScanOption(scanOption);
           // Clamps to the list end and lifts negatives to 0; for example, seqNum
           // Integer.MAX_VALUE with 4 tasks gives 4, which appends.
           final int taskSeqNum = Math.min(tasks.size(), seqNum);
           tasks.insertElementAt(this, taskSeqNum < 0 ? 0 : taskSeqNum);
           project.setSequenceNumbers(tasks);
           // The old scan option's list is renumbered too, so its remaining tasks are resequenced
           // after this task leaves.
           tasks = project.getTasksOrdered(oldScan);
           project.setSequenceNumbers(tasks);
           ViewDispatcher.dispatch(new ControllerEvent(this, ControllerEvent.ControllerAction.SCAN_STATE));
      }
      else
      {
         Vector<AdcTask> tasks = project.getTasksOrdered(scanOption);
         int index = tasks.indexOf(this);
         // Same-option moves reposition without the index adjustment used in
         // setRelativeTaskSeqNum. Negative seqNum is not clamped here, and SCAN_STATE is
         // dispatched only when the position changes.
         if(index != seqNum) {
            if(index != -1) {
               tasks.remove(index);
            }
            tasks.insertElementAt(this, Math.min(tasks.size(), seqNum));
            project.setSequenceNumbers(tasks);
            ViewDispatcher.dispatch(new ControllerEvent(this, ControllerEvent.ControllerAction.SCAN_STATE));
         }
      }
   }

   public Color getBackgroundColor() { return backgroundColor; }
   public Color getWireColor() { return wireColor; }

   /**
    * Direct setters: they fire no event and do not touch the modify time; the Undoable path uses
    * these keys through TaskPropertiesEdit.
    */
   public void setBackgroundColor(Color value) { backgroundColor = value; }
   public void setWireColor(Color value) { wireColor = value; }
   public boolean isDirty() { return getDirty(); }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean drop) {
        invalid = drop;
    }

    /**
     * Requires program to be a GuiRllProgram; otherwise the cast throws ClassCastException.
     */
    public List<AdcInst_PID> getPidInstructions() {
        return ((GuiRllProgram)program).getPidInstructions();
    }

    @Override
   public int compareTo(AdcTask o) {
      int rv = taskType - o.taskType;
      if (rv == 0) {
         rv = taskSeqNum - o.taskSeqNum;
         if (rv == 0)
            rv = taskName.compareTo(o.taskName);
      }
      return rv;
   }

    @Override
    public AdcTask clone() {
       AdcTask clone = new AdcTask(this);
       clone.copyFrom(this);
       return clone;
    }

    public boolean isEditable() {
        return true;
    }

    /**
     * Brackets the import between sync undo and redo edits. Structure tags whose names are missing
     * from the destination dictionary get their system id reset and their element tags adjusted.
     * Collecting into a list first makes every tag finish both steps before any addTag2 call. Only
     * top-level structures are added, not their element tags.
     */
    public void checkForImport(AdcProject project) {
        final TagDictionary destTagnames = project.getTagnameDictionary();
        EditManager.performAndRecord(new SyncStatusEdit.UndoSyncEdit());
        this.getDictionary().values().stream()
                .filter(t -> t.isStructure() && ! destTagnames.containsKey(t.getTagName()))
                .map(tag -> (AdcTag) tag)
                .peek(tag -> tag.resetTagSystemId())
                .peek(tag -> AdcTag.getStructElementDef(tag).adjustElementTags(tag))
                .collect(Collectors.toList()).stream()
                .filter(t -> ! t.isStructureElement())
                .forEach(t -> TagManager2.getInstance().addTag2(t));
        EditManager.performAndRecord(new SyncStatusEdit.RedoSyncEdit());
    }

    /**
     * Both methods delegate to this task's own dictionary, which is created on first use.
     */
    public UDSDefinitions getUDSDefinitions() { return getDictionary().getUDSDefinitions(); }
    public void           setUDSDefinitions(UDSDefinitions udsDefs) { getDictionary().setUDSDefinitions(udsDefs); }


    @Override
    public AdcTagList getTagList() { return getDictionary().getTagList(); }


   @Override
   public TagDictionary getDictionary() {
       // Created lazily; readObject applies the same default after deserialization.
       if (tagDictionary == null) {
           tagDictionary = new TagDictionary(true, false);
       }
       return tagDictionary;
   }

   /**
    * Does not replace the dictionary; it passes the argument to loadSampleWords on this task's own
    * dictionary.
    */
   public void setDictionary(TagDictionary dictionary) { getDictionary().loadSampleWords(dictionary); }

   @Override
   public Collection<? extends Structure> getStructures() { return getStructureTagMap().keySet(); }

   @Override
   public Set<AdcTag> getStructureTags() {
       // Flattens the tag sets of every structure into one set, so a tag used under several
       // structures appears once.
       return getStructureTagMap().values().stream()
               .flatMap(set -> set.stream())
               .collect(Collectors.toSet());
   }

   @Override
   public List<AdcInstruction> getTagHosts() { return ((GuiRllProgram)getProgram()).getInstructions(); }

    /**
     * Rebuilds this task's dictionary from the tags its program operands reference. Member and
     * containing tags are resolved against otherTask's dictionary, or the project dictionary if it
     * has none, and each name is cloned only once. Then structure element lists are relinked to
     * those clones, the needed UDS definitions are copied, and finally otherTask's program is
     * cloned.
     */
    public void copyFrom(AdcTask otherTask){
        this.tagDictionary = new TagDictionary(true);
        TagDictionary sourceDictionary = otherTask.tagDictionary == null
                ? AdcSystem.getProject().getTagnameDictionary() : otherTask.tagDictionary;

        if (program != null)
        ((GuiRllProgram)program).getInstructions().stream()
                .flatMap(ins -> ins.getDataOperands().stream())
                .map(opnd -> opnd == null ? null : opnd.getTag())
                .filter(tag -> tag != null)
                .flatMap(tag -> tag.getMemberTags(AdcTag.class).stream())
                .flatMap(tag -> tag.getContainingTags(AdcTag.class, sourceDictionary).stream())
                .filter(tag -> ! tagDictionary.containsKey(tag.getTagName()))
                .forEach(tag -> tagDictionary.addTag((AdcAbstractTag)tag.clone()));
        // Each structure's element list still points at source tags; every entry is replaced with
        // the tag of the same name from this dictionary. For example, S.a and S.b become this
        // task's clones of S.a and S.b.
        tagDictionary.values().stream().filter(t -> t.isStructure())
                .map(t -> ((AdcTag)t).getStructureElements() )
                .forEach(elems -> IntStream.range(0, elems.size())
                        .forEach(i -> elems.set(i, (AdcTag)tagDictionary.getTag( elems.get(i).getTagName() )) ));
        final UDSDefinitions srcUDSDefs = otherTask.tagDictionary == null
                ? UDSDefinitions.getInstance() : otherTask.tagDictionary.getUDSDefinitions();
        final UDSDefinitions destUDSDefs = tagDictionary.getUDSDefinitions();
        // One definition per structure type name that the source knows. Duplicate names keep the
        // first definition, and LinkedHashMap keeps first-seen order; each definition is cloned so
        // edits stay local to this task.
        destUDSDefs.setDefinitions(
            tagDictionary.values().stream()
                .filter(t -> t.isStructure())
                .map(s -> srcUDSDefs.getDefinitionByName(s.getStructureTypeName()))
                .filter(d -> d != null)
                .collect(Collectors.toMap(uds -> uds.getName(), uds -> uds.clone(), (uds1, uds2) -> uds1, LinkedHashMap::new))
        );
        destUDSDefs.resolveStructReferences();
        // clone the program against this task's dictionary
        AdcSystem.setTagnameDictionary(tagDictionary);

        program = otherTask.program == null ? null : otherTask.program.clone();

        AdcSystem.setTagnameDictionary(null);
    }

    /**
     * Merges each instruction's structure-to-tags map, looked up through this task's dictionary.
     * When a structure appears twice, the second tag set is added into the first and the first is
     * kept. Requires a GuiRllProgram.
     */
    private Map<Structure, Set<AdcTag>> getStructureTagMap() {
        final TagDictionary localTags = getDictionary();
        return ((GuiRllProgram)program).getInstructions().stream()
                 // set of structures in instruction from our global and local tags
                .flatMap(ins -> ins.getUserStructures(localTags).entrySet().stream())
                 // collect as an overall map of user structures to set of tags
                .collect(
                    Collectors.toMap(
                        Map.Entry::getKey, Map.Entry::getValue,
                        (set1, set2) -> set1.addAll(set2) ? set1 : set1
                ));
    }

   private void readObject(java.io.ObjectInputStream in)
      throws IOException, ClassNotFoundException {
     // After default deserialization, a missing dictionary is replaced with an empty one so
     // getDictionary callers never see null.
     in.defaultReadObject();

     if (tagDictionary == null)
         tagDictionary = new TagDictionary(true, false);
   }

    @Override
    public String toString() {
        return getTaskName();
    }

    @XmlElement
    public int getTaskNumber() {
        return taskNumber;
    }

    /**
     * Raises the shared counter so later allocations never reuse this number. For example, setting
     * 7 while the counter is 5 makes the next allocated number 8; smaller values never lower it.
     */
    public void setTaskNumber(int taskNumber) {
        this.taskNumber = taskNumber;
        if (this.taskNumber > lastTaskNumber)
            lastTaskNumber = this.taskNumber;
    }

    /**
     * Sets the counter to the highest number among the given tasks; an empty collection gives 0.
     */
    public static void resetLastTaskNumber(Collection<AdcTask> tasks) {
        int taskNumber = 0;
        for (AdcTask task : tasks)
            taskNumber = Math.max(taskNumber, task.getTaskNumber());
        lastTaskNumber = taskNumber;
    }

    public static void resetTaskNumbers() {
        // After this, the next allocateNewTaskNumber hands out 1.
        lastTaskNumber = 0;
    }

    public void clearTaskNumber() {
        // Clearing to zero lets allocateNewTaskNumber assign a fresh number.
        taskNumber = 0;
    }

    //local tags
    public Map<String, AdcAbstractTag> getLocalTagMap() {
        // Returns a live map view over localTags keyed by tag name; nothing is copied. Lookups
        // such as get and containsKey come from AbstractMap, which scans entrySet.
        return new AbstractMap<String, AdcAbstractTag>() {
            // Accepts only AdcLocalTag instances whose name equals the key, and throws
            // IllegalArgumentException otherwise. A new tag is added only if no tag with that name
            // exists; an existing tag is returned and kept, not replaced.
            public AdcAbstractTag putLocalTag(String key, AdcAbstractTag tag) {
                String tagName = tag.getTagName();

                if ( ! (tag instanceof AdcLocalTag))
                    throw new IllegalArgumentException("'" + tagName + "' is not a local tag");
                if ( ! key.equals(tagName) )
                    throw new IllegalArgumentException("Tag name '" + tagName + "' is not '" + key + "'");

                AdcAbstractTag old = localTags.findTag(tagName);
                if (old == null)
                    localTags.addTag(tag);
                return old;
            }

            @Override
            public Set<Entry<String, AdcAbstractTag>> entrySet() {
                return new AbstractSet<Entry<String, AdcAbstractTag>>() {

                    @Override public Iterator<Entry<String, AdcAbstractTag>> iterator() {
                        return new Iterator<Entry<String, AdcAbstractTag>>() {
                            // Each call creates a fresh iterator over the list's tags; remove
                            // deletes from the underlying list.
                            Iterator<? extends AdcAbstractTag> iter = localTags.getTags().iterator();

                            @Override public boolean hasNext() { return iter.hasNext(); }
                            @Override public Entry<String, AdcAbstractTag> next() {
                                AdcAbstractTag tag = iter.next();
                                return new SimpleEntry<String, AdcAbstractTag>(tag.getTagName(), tag);
                            }
                            @Override public void remove() { iter.remove(); }
                        };
                    }

                    @Override
                    public int size() {
                        return localTags.sizeOfTags();
                    }
                    @Override
                    public boolean add(Entry<String, AdcAbstractTag> e) {
                        // Returns true only if the entry added a new tag; an entry whose name
                        // already exists leaves the set unchanged.
                        return putLocalTag(e.getKey(), e.getValue()) == null;
                    }
                };
            }

            @Override
            public AdcAbstractTag put(String key, AdcAbstractTag value) {
                // Routes every put through putLocalTag so the type and name checks always apply.
                return putLocalTag(key, value);
            }
        };
    }
}
