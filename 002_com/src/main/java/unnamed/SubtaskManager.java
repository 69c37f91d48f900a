/*
 * Maps subtask names, compared trimmed and lower-cased, to layout builders that are created on the
 * first lookup of a registered name. Call instructions are routed to their subtask's builder, and
 * the builders are then laid out, rebased, sized and printed together in ascending name order from
 * the TreeMap. registerTasks must run before any lookup, since findSubtask only creates entries
 * for names that are already registered.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_CALL;
import com.renlalio.common.model.project.AdcTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The job of this class is to manage and layout subtasks and in particular, their local tags.
 */
public class SubtaskManager {

  /**
   * Only names that have been looked up get a builder, so a task that is never referenced has no
   * entry and is left out of layout, sizes and symbols.
   */
  private TreeMap<String, LayoutBuilder> subtasks = new TreeMap<String, LayoutBuilder>();

  private ArrayList<String> taskNames = new ArrayList<String>();

  /**
   * Two tasks whose names match after normalising leave the later task here, while taskNames keeps
   * both names.
   */
  private HashMap<String, AdcTask> tasksByName = new HashMap<String, AdcTask>();

  private String currentSubtask = null;
  private long scanPosition = 0L;

  public SubtaskManager() {}

  public void registerTasks(Collection<AdcTask> subtasks) {
    for (AdcTask task: subtasks) {
      // The same trim and lower-casing is applied in findSubtask, so " Main" and "main" name the
      // same task.
      String name = task.getTaskName().trim().toLowerCase();
      taskNames.add(name);
      tasksByName.put(name, task);
    }
  }

  /**
   * An unknown subtask is reported as SUBTASK_NOT_FOUND on the call's context and the call is not
   * recorded anywhere.
   */
  public void dispatchCall(CallInstruction call) {
    String subtaskName = ((AdcInst_CALL) call.getInstruction()).getSubtaskName();

    LayoutBuilder entry = findSubtask(subtaskName);
    if (entry == null) {
      call.getContext().reportError(CompileError.ErrorCode.SUBTASK_NOT_FOUND, subtaskName);
    } else {
      entry.addSection(call);
    }
  }

  /**
   * Expects a registered name; for an unknown one, findSubtask returns null and the call on it
   * throws NullPointerException, as it does in setSubtaskBase.
   */
  public Vector<CallInstruction> getCallSites(String taskName) {
    LayoutBuilder ref = findSubtask(taskName);
    return ref.getSections();
  }

  public void setCurrentSubtask(String task) {
    currentSubtask = task;
  }

  public String getCurrentSubtask() {
    return currentSubtask;
  }

  public void setSubtaskBase(String task, int base) {
    LayoutBuilder entry = findSubtask(task);
    entry.setBaseOffset(base);
  }

  /**
   * Returns null when no current subtask is set or when its name is not registered.
   */
  public LayoutBuilder getCurrentSubtaskEntry() {
    return (currentSubtask == null) ? null : findSubtask(currentSubtask);
  }

  /**
   * Looking up a registered name adds its builder as a side effect, so a lookup alone makes that
   * subtask part of later layout and sizing.
   */
  protected LayoutBuilder findSubtask(String name) {
    LayoutBuilder entry = null;
    String key = name.trim().toLowerCase();
    if (subtasks.containsKey(key))
      entry = subtasks.get(key);
    else if (!taskNames.isEmpty() && taskNames.contains(key)) {
      AdcTask task = tasksByName.get(key);
      entry = new LayoutBuilder(task);
      subtasks.put(key, entry);
    }
    return entry;
  }

  /**
   * One one-element array is passed to every builder in name order, so any change one builder
   * makes to the index is what the next builder starts from.
   */
  public void setStartAddress(int address) {
    int[] index = new int[1];
    index[0] = address;
    Iterator<LayoutBuilder> it = subtasks.values().iterator();
    while (it.hasNext()) {
      LayoutBuilder tagSection = it.next();
      tagSection.layout(index);
    }
  }

  /**
   * Symbols are concatenated per builder in name order.
   */
  public ArrayList<Operand2> getAllSymbols() {
    ArrayList<Operand2> result = new ArrayList<Operand2>();
    Iterator<LayoutBuilder> it = subtasks.values().iterator();
    while (it.hasNext()) {
      LayoutBuilder tagSection = it.next();
      result.addAll(tagSection.collectEntries());
    }
    return result;
  }

  public int getTotalSize() {
    int result = 0;
    Iterator<LayoutBuilder> iter = subtasks.values().iterator();
    while (iter.hasNext()) {
      LayoutBuilder tagSection = iter.next();
      result += tagSection.getTotalSize();
    }
    return result;
  }

  /**
   * Rounds the start up to a multiple of 4, so 10 becomes 12 and 12 stays 12. Every builder gets
   * that same start, and the result is the largest end any of them returns, or the aligned start
   * when there are no builders.
   */
  public long layoutSubtasks(long startPos) {

    long remainder = startPos % 4L;

    if (remainder > 0L)
      startPos += 4L - remainder;

    scanPosition = startPos;
    long endPos = startPos;
    Iterator<LayoutBuilder> iter = subtasks.values().iterator();
    while (iter.hasNext()) {
      LayoutBuilder localTagData = iter.next();
      endPos = Math.max(endPos, localTagData.computeHash(scanPosition));
    }
    return endPos;
  }

  /**
   * Every builder is rebased by the same start value.
   */
  public void assignOffset(int start) {
    for (Iterator<LayoutBuilder> i = subtasks.values().iterator(); i.hasNext();) {
      LayoutBuilder tagSection = i.next();
      tagSection.rebase(start);
    }
  }

  /**
   * Writes a header for each subtask key to standard output, followed by that builder's layout.
   */
  public void printLocalTags() {
    Set<String> keys = subtasks.keySet();
    Iterator<String> it = keys.iterator();
    while (it.hasNext()) {
      String key = it.next();
      System.out.println("========== Subtask '" + key + "' Local Tags ==========");
      subtasks.get(key).printLayout();
    }
  }
}
