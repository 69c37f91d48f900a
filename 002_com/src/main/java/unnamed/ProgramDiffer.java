package unnamed;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Provides support for diffing tasks, rung numbers, rungs, and elements of two routine programs.
 */
public class ProgramDiffer
{
  /**
   * Both maps are replaced on every diffPrograms call. getOldRungs, getNewRungs and every
   * diffRungs call, including those made later by ProgramDiffResult, read whichever programs were
   * grouped last. diffTasks calls diffPrograms once per task pair, so lookups for an earlier
   * result then see the later programs.
   */
  protected Map<Integer, List<AdcRllRung>> oldRungs;
  protected Map<Integer, List<AdcRllRung>> newRungs;
  protected AnalogyOptions options;

  public ProgramDiffer(AnalogyOptions options)
  {
    this.options = options;
  }

  /**
   * Rungs of the old program for a given rung number.
   * @param rungNumber  rung number
   * @return the rungs for the given rung number
   */
  public List<AdcRllRung> getOldRungs(Integer rungNumber)
  {
    // A number with no group returns null, not an empty list.
    return rungNumber == null ? Collections.emptyList() : oldRungs.get(rungNumber);
  }

  /**
   * Rungs of the new program for a given rung number.
   * @param rungNumber  rung number
   * @return the rungs for the given rung number
   */
  public List<AdcRllRung> getNewRungs(Integer rungNumber)
  {
    return rungNumber == null ? Collections.emptyList() : newRungs.get(rungNumber);
  }

  /**
   * Performs an analogy difference of two lists of tasks.
   * @param oldTasks  the old list of tasks
   * @param newTasks  the new list of tasks
   * @return the diff list of tasks, with equal tasks whose comment or program differ marked as changed
   */
  public DiffList<AdcTask> diffTasks(List<AdcTask> oldTasks, List<AdcTask> newTasks)
  {
    // Tasks are aligned by scan option and name only. Comment and program differences are checked
    // afterwards and turn an EQUAL into a CHANGE.
    List<Diff.Change> diff =
      new Diff<AdcTask>(oldTasks, newTasks, new Diff.Equalizer<AdcTask>()
      {
        public boolean sameTask(AdcTask oldTask, AdcTask newTask)
        {
          return
            oldTask.getScanOption() == newTask.getScanOption() &&
            oldTask.getTaskName().equals(newTask.getTaskName());
        }

        @Override
        public boolean isEqual(AdcTask oldTask, AdcTask newTask)
        {
          return sameTask(oldTask, newTask);
        }
      }).buildScript();

    int diffSize = diff.size();

    for (int i = 0; i < diffSize; i++) {
      Diff.Change chge = diff.get(i);
      if (chge.getType() == Diff.OpType.EQUAL) {
        // Here getIndex is read as the old-list index and getCount as the new-list index.
        int oldIndex = chge.getIndex();
        AdcTask oldTask = oldTasks.get(oldIndex);
        AdcRllProgram oldProgram = oldTask.getProgram();
        int newIndex = chge.getCount();
        AdcTask newTask = newTasks.get(newIndex);
        AdcRllProgram newProgram = newTask.getProgram();
        if ((options.comparesTaskComment() && !oldTask.getComment().equals(newTask.getComment())) ||
          (oldProgram == null || newProgram == null ? oldProgram != newProgram : diffPrograms(oldProgram, newProgram).hasChanges())) {
          // Replacing in place keeps the list size, so diffSize stays valid.
          diff.set(i, new Diff.Change(Diff.OpType.CHANGE, oldIndex, newIndex));
        }
      }
    }

    return new DiffList<AdcTask>(diff, oldTasks, newTasks);
  }

  /**
   * Performs an analogy difference of programs.
   * @param oldProgram  the old program
   * @param newProgram  the new program
   * @return a ProgramDiffResult object, or null if either program is null
   */
  public ProgramDiffResult diffPrograms(AdcRllProgram oldProgram, AdcRllProgram newProgram)
  {
    if (oldProgram == null || newProgram == null) {
      return null;
    }

    //  save the instruction comment compare option setting so it can be reset when done
    boolean isInstCommentCompared = options.comparesInstComment();
    //  don't compare instruction comment when diffing rungs only
    options.setInstCommentCompared(false);

    oldRungs = groupRungsByNumber(oldProgram.getRungs());
    newRungs = groupRungsByNumber(newProgram.getRungs());

    List<Integer> rungNumbers = new ArrayList<Integer>(oldRungs.keySet());
    List<Integer> newRungNumbers = new ArrayList<Integer>(newRungs.keySet());

    // The first equalizer requires every rung under both numbers to diff as equal. The second,
    // looser one compares only the last element of the first rung in each group.
    List<Diff.Change> rungnumberdiff =
      new Diff<Integer>(rungNumbers, newRungNumbers, new Diff.Equalizer<Integer>()
      {
        public boolean sameRungs(Integer oldRungNumber, Integer newRungNumber)
        {
          return diffRungs(oldRungNumber, newRungNumber).isAllEqual();
        }

        @Override
        public boolean isEqual(Integer oldRungNumber, Integer newRungNumber)
        {
          return sameRungs(oldRungNumber, newRungNumber);
        }
      },
      new Diff.Equalizer<Integer>()
      {
        public boolean sameLastElement(Integer oldRungNumber, Integer newRungNumber)
        {
          List<AdcRllRung> oldGroup = oldRungs.get(oldRungNumber);
          List<AdcRllRung> newGroup = newRungs.get(newRungNumber);
          if (oldGroup.isEmpty() || newGroup.isEmpty()) {
            return oldGroup.isEmpty() && newGroup.isEmpty();
          }
          AdcRllRung oldRung = oldGroup.get(0);
          AdcRllRung newRung = newGroup.get(0);

          AdcRllElement oldElement = oldRung.getLastElement();
          AdcRllElement newElement = newRung.getLastElement();

          // Identical references, including both null, match. A null old element never matches a
          // non-null new one.
          return oldElement == newElement || oldElement != null && oldElement.matchesShallow(newElement);
        }

        @Override
        public boolean isEqual(Integer oldRungNumber, Integer newRungNumber)
        {
          return sameLastElement(oldRungNumber, newRungNumber);
        }
      }).buildScript();

    //  restore the instruction comment compared option setting
    options.setInstCommentCompared(isInstCommentCompared);

    // The result is built after the option is restored. Its per-rung element diffs therefore
    // compare instruction comments by the caller's setting, while the rung-number matching above
    // ignored them.
    return new ProgramDiffResult(rungnumberdiff, rungNumbers, newRungNumbers);
  }

  /**
   * Returns the differences of the rungs in two programs grouped under the given rung numbers.
   *
   * @param oldRungNumber  rung number in the old program
   * @param newRungNumber  rung number in the new program
   * @return rung differences (if any) for the given rung numbers
   */
  private DiffList<AdcRllRung> diffRungs(Integer oldRungNumber, Integer newRungNumber)
  {
    List<AdcRllRung> oldRungList = oldRungs.get(oldRungNumber);
    List<AdcRllRung> newRungList = newRungs.get(newRungNumber);

    List<Diff.Change> rungdiff =
      new Diff<AdcRllRung>(oldRungList, newRungList, new Diff.Equalizer<AdcRllRung>()
      {
        public boolean sameElements(AdcRllRung oldRung, AdcRllRung newRung)
        {
          return diffRungElements(oldRung, newRung).isAllEqual();
        }

        @Override
        public boolean isEqual(AdcRllRung oldRung, AdcRllRung newRung)
        {
          return sameElements(oldRung, newRung);
        }
      },
      new Diff.Equalizer<AdcRllRung>()
      {
        public boolean sameLastElement(AdcRllRung oldRung, AdcRllRung newRung)
        {
          AdcRllElement oldElement = oldRung.getLastElement();
          AdcRllElement newElement = newRung.getLastElement();

          return oldElement == newElement || oldElement != null && oldElement.matchesShallow(newElement);
        }

        @Override
        public boolean isEqual(AdcRllRung oldRung, AdcRllRung newRung)
        {
          return sameLastElement(oldRung, newRung);
        }
      }).buildScript();

    return new DiffList<AdcRllRung>(rungdiff, oldRungList, newRungList);
  }

  /**
   * Returns the differences of the element pairs of two rungs.
   *
   * @param oldRung  the old rung
   * @param newRung  the new rung
   * @return element pair differences (if any)
   */
  private DiffList<ElementPair> diffRungElements(AdcRllRung oldRung, AdcRllRung newRung)
  {
    List<ElementPair> oldPairs = new ArrayList<ElementPair>();
    int lastPosition = oldRung.getLastProgrammedElementPosition();
    // Elements are read two at a time from position 0 through the last programmed position. A last
    // position of 4 gives pairs (0,1), (2,3) and (4,5), so the element after the last programmed
    // one is included.
    for (int i = 0; i <= lastPosition; i += 2) {
      oldPairs.add(new ElementPair(oldRung.getElement(i), oldRung.getElement(i + 1)));
    }
    List<ElementPair> newPairs = new ArrayList<ElementPair>();
    lastPosition = newRung.getLastProgrammedElementPosition();
    for (int i = 0; i <= lastPosition; i += 2) {
      newPairs.add(new ElementPair(newRung.getElement(i), newRung.getElement(i + 1)));
    }
    List<Diff.Change> diffs =
      new Diff<ElementPair>(oldPairs, newPairs, new Diff.Equalizer<ElementPair>()
      {
        public boolean sameElementPair(ElementPair oldPair, ElementPair newPair)
        {
          // Full equality uses matches with the current options. The second equalizer needs only a
          // shallow match of both elements.
          return oldPair.equals(newPair);
        }

        @Override
        public boolean isEqual(ElementPair oldPair, ElementPair newPair)
        {
          return sameElementPair(oldPair, newPair);
        }
      },
      new Diff.Equalizer<ElementPair>()
      {
        public boolean matchingShallow(ElementPair oldPair, ElementPair newPair)
        {
          return oldPair.elementsMatchShallow(newPair);
        }

        @Override
        public boolean isEqual(ElementPair oldPair, ElementPair newPair)
        {
          return matchingShallow(oldPair, newPair);
        }
      }).buildScript();

    return new DiffList<ElementPair>(diffs, oldPairs, newPairs);
  }

  /**
   * Returns a map of all rungs grouped by rung number (starting at 1),
   * assuming rungs sorted in ascending order.
   */
  private TreeMap<Integer, List<AdcRllRung>> groupRungsByNumber(List<AdcRllRung> rungs)
  {
    TreeMap<Integer, List<AdcRllRung>> map = new TreeMap<Integer, List<AdcRllRung>>();

    // getRungNumber is zero-based but keys are one-based, so rungs numbered 0, 0, 1 give {1:
    // [first two], 2: [third]}. A number that reappears after a different one replaces its earlier
    // group, so the input must be sorted. An empty list yields one empty group under key 1.
    int nextRungNumber = 1;
    List<AdcRllRung> group = new ArrayList<AdcRllRung>();
    for (AdcRllRung rung : rungs) {
      int rungNumber = rung.getRungNumber() + 1;
      if (rungNumber != nextRungNumber) {
        // The group is empty only when the first rung's key is not 1, so no empty group is stored
        // in that case.
        if (!group.isEmpty()) {
          map.put(nextRungNumber, group);
        }
        group = new ArrayList<AdcRllRung>();
        nextRungNumber = rungNumber;
      }
      group.add(rung);
    }
    map.put(nextRungNumber, group);

    return map;
  }

  /**
   * Holds two consecutive elements of a rung, so that rungs can be diffed pair by pair.
   */
  private class ElementPair
  {
    /**
     * Both fields hold elements of one rung: the element at an even position and the one after it.
     */
    private AdcRllElement oldElement;
    private AdcRllElement newElement;

    private ElementPair(AdcRllElement oldElement, AdcRllElement newElement)
    {
      this.oldElement = oldElement;
      this.newElement = newElement;
    }

    private AdcRllElement getOldElement()
    {
      return oldElement;
    }

    private AdcRllElement getNewElement()
    {
      return newElement;
    }

    private boolean elementsMatchShallow(AdcRllElement a, AdcRllElement b)
    {
      // Both null counts as a match; exactly one null does not.
      return a == b || a != null && b != null && a.matchesShallow(b);
    }

    private boolean elementsMatchShallow(ElementPair b)
    {
      return elementsMatchShallow(oldElement, b.oldElement) && elementsMatchShallow(newElement, b.newElement);
    }

    private boolean elementsMatch(AdcRllElement a, AdcRllElement b)
    {
      return a == b || a != null && b != null && a.matches(b, options);
    }

    @Override
    public boolean equals(Object obj)
    {
      if (obj instanceof ElementPair) {
        ElementPair b = (ElementPair)obj;
        return elementsMatch(oldElement, b.oldElement) && elementsMatch(newElement, b.newElement);
      }
      return false;
    }
  }

  /**
   * A Java class to hold two objects: one from the old set of items, the other from the new set of items,
   * together with the diff operation between them.
   */
  public class DiffEntry<T> implements Comparable
  {
    /**
     * Ordering uses only index, the entry's position in its DiffList. TreeMap keys from different
     * lists with equal positions would collide, so each map in ProgramDiffResult takes keys from a
     * single DiffList.
     */
    private Diff.OpType operation;
    private T oldValue;
    private T newValue;
    private int index;

    private DiffEntry(Diff.OpType operation, T oldValue, T newValue, int index)
    {
      this.operation = operation;
      this.oldValue = oldValue;
      this.newValue = newValue;
      this.index = index;
    }

    private void setOperation(Diff.OpType operation)
    {
      this.operation = operation;
    }

    public Diff.OpType getOperation()
    {
      return operation;
    }

    public T getOldValue()
    {
      return oldValue;
    }

    public T getNewValue()
    {
      return newValue;
    }

    @Override
    public boolean equals(Object obj)
    {
      if (obj instanceof DiffEntry) {
        DiffEntry b = (DiffEntry)obj;
        // Values compare by identity, not by equals.
        return b.operation == this.operation && b.oldValue == this.oldValue && b.newValue == this.newValue;
      }
      return false;
    }

    @Override
    public int hashCode()
    {
      // The operation hash sits in the high bits, plus the low 8 bits of each value hash. An old
      // hash of 0x1234 contributes 0x3400 and a new hash of 0x56 contributes 0x56.
      return (this.operation.hashCode() << 16) |
        (this.oldValue == null ? 0 : ((this.oldValue.hashCode() << 8) & 0xff00)) |
        (this.newValue == null ? 0 : (this.newValue.hashCode() & 0xff));
    }

    public int compareIndex(DiffEntry<T> b)
    {
      return this.index - b.index;
    }

    @Override
    public int compareTo(Object b)
    {
      return this.compareIndex((DiffEntry<T>)b);
    }
  }

  /**
   * Provides access to a list of DiffEntry objects.
   */
  public class DiffList<T> extends ArrayList<DiffEntry<T>>
  {
    private int nextIndex = 0;

    private DiffList()
    {
      super();
    }

    private DiffList(List<Diff.Change> ops, List<T> oldList, List<T> newList)
    {
      T oldValue;
      T newValue;
      for (Diff.Change chge : ops) {
        Diff.OpType operation = chge.getType();
        int oldIndex = chge.getIndex();
        // INSERT entries have no old value and DELETE entries no new value. An index past the list
        // end also gives null.
        oldValue = operation != Diff.OpType.INSERT && oldIndex < oldList.size() ? oldList.get(oldIndex) : null;
        int newIndex = chge.getCount();
        newValue = operation != Diff.OpType.DELETE && newIndex < newList.size() ? newList.get(newIndex) : null;
        addEntry(operation, oldValue, newValue);
      }
    }

    private void addEntry(Diff.OpType operation, T oldValue, T newValue)
    {
      // Positions are assigned in insertion order and drive compareTo.
      DiffEntry<T> entry = new DiffEntry<T>(operation, oldValue, newValue, nextIndex++);
      add(entry);
    }

    public boolean isAllEqual()
    {
      for (DiffEntry entry : this) {
        if (entry.getOperation() != Diff.OpType.EQUAL) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * This class contains the result of calling diffPrograms().
   */
  public class ProgramDiffResult
  {
    private DiffList<Integer> rungNumberDiffs;
    private Map<DiffEntry<Integer>, Map<DiffEntry<AdcRllRung>, DiffList<AdcRllElement>>> elementDiffsByRung;

    protected ProgramDiffResult(List<Diff.Change> diffChanges, List<Integer> oldRungList, List<Integer> newRungList)
    {
      this.rungNumberDiffs = new DiffList<Integer>(diffChanges, oldRungList, newRungList);

      //  Build elementDiffs map from the rung number diffs just made.
      elementDiffsByRung = new TreeMap<DiffEntry<Integer>, Map<DiffEntry<AdcRllRung>, DiffList<AdcRllElement>>>();
      int oldRungNumber, newRungNumber;
      for (DiffEntry<Integer> rungNumberDiff : rungNumberDiffs) {
        Diff.OpType operation = rungNumberDiff.getOperation();
        // Only CHANGE and EQUAL rung numbers get element diffs, so getElementDiffs returns null
        // for inserted or deleted numbers.
        if (operation == Diff.OpType.CHANGE || operation == Diff.OpType.EQUAL) {
          oldRungNumber = rungNumberDiff.getOldValue();
          newRungNumber = rungNumberDiff.getNewValue();

          //  Diff the rungs that have the current rung numbers.
          DiffList<AdcRllRung> rungDiffs = diffRungs(oldRungNumber, newRungNumber);

          //  Need these rungDiffs to detect both change and equal.
          for (DiffEntry<AdcRllRung> rungDiff : rungDiffs) {
            recordElementDiff(rungNumberDiff, rungDiff);
          }
        }
      }
    }

    public DiffList<Integer> getRungNumberDiffs()
    {
      return rungNumberDiffs;
    }

    public Map<DiffEntry<AdcRllRung>, DiffList<AdcRllElement>> getElementDiffs(DiffEntry<Integer> rungNumberDiff)
    {
      return elementDiffsByRung.get(rungNumberDiff);
    }

    private void recordElementDiff(DiffEntry<Integer> rungNumberDiff, DiffEntry<AdcRllRung> rungDiff)
    {
      //  Get or create the rung diff map for this rung number diff.
      Map<DiffEntry<AdcRllRung>, DiffList<AdcRllElement>> parentContainer = elementDiffsByRung.get(rungNumberDiff);
      if (parentContainer == null) {
        parentContainer = new TreeMap<DiffEntry<AdcRllRung>, DiffList<AdcRllElement>>();
        elementDiffsByRung.put(rungNumberDiff, parentContainer);
      }

      // Stays null for inserted or deleted rungs, and that null is stored as well.
      DiffList<AdcRllElement> rungElementDiffs = null;
      Diff.OpType operation = rungDiff.getOperation();
      if (operation == Diff.OpType.CHANGE || operation == Diff.OpType.EQUAL) {

        //  1a. get rung element pair diffs
        AdcRllRung oldRung = rungDiff.getOldValue();
        AdcRllRung newRung = rungDiff.getNewValue();
        DiffList<ElementPair> rungPairDiffs = diffRungElements(oldRung, newRung);

        //  1b. convert each element pair to its two individual elements
        rungElementDiffs = new DiffList<AdcRllElement>();
        for (DiffEntry<ElementPair> pdiff : rungPairDiffs) {
          Diff.OpType pairop = pdiff.getOperation();
          ElementPair oldPair = pdiff.getOldValue();
          ElementPair newPair = pdiff.getNewValue();
          // Each pair becomes two entries with the pair's operation: first the first elements of
          // both pairs, then the second elements. So n pairs give 2n entries.
          rungElementDiffs.addEntry(pairop, oldPair == null ? null : oldPair.getOldElement(), newPair == null ? null : newPair.getOldElement());
          rungElementDiffs.addEntry(pairop, oldPair == null ? null : oldPair.getNewElement(), newPair == null ? null : newPair.getNewElement());
        }

        //  2 - also check for changes in rung comment or enable/disable state that haven't been recognized yet
        if (!rungPairDiffs.isAllEqual() ||
          options.comparesRungComment() && !oldRung.getComment().equals(newRung.getComment()) ||
          oldRung.getDisabled() != newRung.getDisabled()) {
          // Marking both entries CHANGE is how differences the rung-number matching ignored reach
          // rungNumberDiffs, and through it hasChanges and diffTasks. These are instruction
          // comments, rung comments and the disabled flag.
          rungDiff.setOperation(Diff.OpType.CHANGE);
          rungNumberDiff.setOperation(Diff.OpType.CHANGE);
        }
      }
      //  3. Put the rung element diff into parentContainer map, whether there are element diffs or not.
      parentContainer.put(rungDiff, rungElementDiffs);
    }

    private boolean hasChanges()
    {
      // Read by diffTasks after construction, so it includes the CHANGE marks set by
      // recordElementDiff.
      return !rungNumberDiffs.isAllEqual();
    }
  }
}
