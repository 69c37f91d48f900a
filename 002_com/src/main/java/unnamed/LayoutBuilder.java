/*
 * Collects the storage elements of one task and then lays them out: local tag elements, data-type
 * symbols, cached write-result operands, local tag references, FIFO blocks and call sections.
 * layout finalizes the symbol constants and binds every section to all collected elements and
 * blocks. computeHash then threads an address through every element, placing sizes that are a
 * multiple of 4 first, and writes the reference counts back to the task's tags. Elements should
 * therefore all be registered before layout and computeHash run, and printLayout is meaningful
 * only after addresses are assigned.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.tag.AdcLocalTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

public class LayoutBuilder {
  private AdcTagList tagList;
  /**
   * Keyed by the tag found by name in the task's tag list, not by the tag passed in; counts
   * createTagRef calls per tag.
   */
  private HashMap<AdcLocalTag, Integer> tagRefCounts = new HashMap<AdcLocalTag, Integer>();
  private Vector<CallInstruction> sections = new Vector<CallInstruction>();
  private HashMap<String, LocalTagElement> tagEntries = new HashMap<String, LocalTagElement>();
  private HashSet<DataTypeOperand> symbols = new HashSet<DataTypeOperand>();
  /**
   * A three-level cache from instruction to operand index to read-instruction name, so each
   * combination maps to one operand object.
   */
  private Map<AdcInstruction, Map<Integer, Map<String, WriteResultOperand>>> operandCache = new HashMap<AdcInstruction, Map<Integer, Map<String, WriteResultOperand>>>();
  private Vector<LocalTagOperand> localRefs = new Vector<LocalTagOperand>();
  private int baseOffset;
  private ArrayList<ArrayFifoBlock> blocks = new ArrayList<ArrayFifoBlock>();
  private int blockCount = 0;
  private int blockSizeTotal = 0;

  public LayoutBuilder(AdcTask task) {
    tagList = task.getLocalTags();
  }

  public void setBaseOffset(int offset) {
    baseOffset = offset;
  }

  /**
   * The first call for a name creates the shared element and sets its count to 0. Every call,
   * including the first, adds one and returns a new alias to the same element, so two calls for
   * one tag give a count of 2.
   */
  public LocalTagAlias createTagRef(ProjectValidator ctx, AdcLocalTag localTag) {
    String key = localTag.getTagName();
    AdcLocalTag globalTag = (AdcLocalTag) tagList.findTag(key);
    LocalTagElement element = tagEntries.get(key);
    if (element == null) {
      element = new LocalTagElement(ctx, localTag);
      tagEntries.put(key, element);
      tagRefCounts.put(globalTag, 0);
    }
    Integer count = tagRefCounts.get(globalTag);
    tagRefCounts.put(globalTag, new Integer(count.intValue() + 1));
    return new LocalTagAlias(ctx, element);
  }

  public void addSymbol(DataTypeOperand symbol) {
    symbols.add(symbol);
  }

  public WriteResultOperand getCachedOperand(AdcInstruction instr, int operandIndex, String readInstName) {
    Map<Integer, Map<String, WriteResultOperand>> byIndex = operandCache.get(instr);
    if (byIndex == null) {
      byIndex = new HashMap<Integer, Map<String, WriteResultOperand>>();
      operandCache.put(instr, byIndex);
    }
    Map<String, WriteResultOperand> byName = byIndex.get(operandIndex);
    if (byName == null) {
      byName = new HashMap<String, WriteResultOperand>();
      byIndex.put(operandIndex, byName);
    }
    WriteResultOperand result = byName.get(readInstName);
    if (result == null) {
      result = new WriteResultOperand(instr, operandIndex, readInstName);
      byName.put(readInstName, result);
    }
    return result;
  }

  public void addLocalRef(LocalTagOperand tagOp) {
    localRefs.add(tagOp);
  }

  public void addSection(CallInstruction section) {
    sections.add(section);
  }

  public void addBlock(ArrayFifoBlock fifoBlock) {
    blocks.add(fifoBlock);
    // A block's buffer index is its position in registration order. For example, blocks of 4 and 6
    // elements get indices 0 and 1 and a total of 10.
    fifoBlock.setBufferIndex(blockCount);
    blockCount++;
    blockSizeTotal += fifoBlock.getNumElements();
  }

  public Vector<CallInstruction> getSections() {
    return sections;
  }

  /**
   * baseAddrRef is a one-element in/out counter. Each section gets the current value as its end
   * index, and the value is then advanced by the block count. For example, a start of 100 with 2
   * blocks and 3 sections gives 100, 102 and 104, and leaves 106.
   */
  public void layout(int[] baseAddrRef) {
    for (DataTypeOperand symbol : symbols) {
      symbol.finalizeConstant();
    }

    for (CallInstruction section : sections) {
      section.bindTags(tagEntries.values(), collectOperands(), localRefs, blocks);
      section.setEndIndex(baseAddrRef[0]);
      baseAddrRef[0] += blockCount;
    }
  }

  public ArrayList<Operand2> collectEntries() {
    ArrayList<Operand2> result = new ArrayList<Operand2>();
    for (CallInstruction section : sections) {
      result.addAll(section.getScanStrings());
    }
    return result;
  }

  public int getTotalSize() {
    // Each section has its own copy of every block, so the size is the total block elements times
    // the section count, for example 10 times 3 gives 30.
    return blockSizeTotal * sections.size();
  }

  public long computeHash(long address) {
    Vector<SizedElement> allElements = new Vector<SizedElement>();
    allElements.addAll(tagEntries.values());
    allElements.addAll(symbols);
    allElements.addAll(collectOperands());
    allElements.addAll(localRefs);
    // Every element sized in a multiple of 4 gets its address before any other element. Within a
    // group the order is tags, symbols, operands and then local refs, but hash-based collections
    // give no fixed order inside each kind.
    List<Collection<SizedElement>> buckets = partitionBySize(allElements);
    Iterator<Collection<SizedElement>> iter = buckets.iterator();
    while (iter.hasNext()) {
      Collection<SizedElement> group = iter.next();
      Iterator<SizedElement> elementIter = group.iterator();
      while (elementIter.hasNext()) {
        SizedElement entry = elementIter.next();
        // assignAddress returns the next free address, which chains the elements one after
        // another.
        address = entry.assignAddress(address);
      }
    }
    // Reference counts are written back here, so they reach the tags only when addresses are
    // assigned.
    for (AdcLocalTag tag : tagRefCounts.keySet()) {
      tag.setRefCount(tagRefCounts.get(tag).intValue());
    }
    return address;
  }

  private List<WriteResultOperand> collectOperands() {
    final ArrayList<WriteResultOperand> combined = new ArrayList<WriteResultOperand>();
    operandCache.forEach((aDC, inner) -> {
      inner.forEach((operandIndex, byName) -> {
       combined.addAll(byName.values());
      });
    });
    return combined;
  }

  private List<Collection<SizedElement>> partitionBySize(Collection<SizedElement> items) {
    List<Collection<SizedElement>> buckets = new ArrayList<Collection<SizedElement>>();
    buckets.add(new Vector<SizedElement>());
    buckets.add(new Vector<SizedElement>());
    Iterator<SizedElement> iter = items.iterator();
    while (iter.hasNext()) {
      SizedElement element = iter.next();
      int s = element.getSize();
      // A size of 0 also counts as a multiple of 4. For example, 8 goes to bucket 0 and 6 goes to
      // bucket 1.
      if (s % 4 == 0) {
        buckets.get(0).add(element);
      } else {
        buckets.get(1).add(element);
      }
    }
    return buckets;
  }

  public void rebase(int delta) {
    for (CallInstruction section : sections) {
      // Every section gets the same counter value, delta plus the stored base offset.
      section.setCounter(delta + baseOffset);
    }
  }

  public void printLayout() {
    TreeSet<SizedElement> sorted = new TreeSet<SizedElement>(new ByAddressComparator());
    sorted.addAll(tagEntries.values());
    sorted.addAll(symbols);
    sorted.addAll(collectOperands());
    sorted.addAll(localRefs);
    Iterator<SizedElement> iter = sorted.iterator();
    while (iter.hasNext()) {
      SizedElement elem = iter.next();
      System.out.println("0x" + HexCodeList.toHexLong(elem.getAddress()) + "\t" + elem.getName() + "\t" + elem.getSize());
    }
  }

  /**
   * Orders elements by the low 28 bits of their addresses, ascending, for printing.
   */
  private class ByAddressComparator implements Comparator {
    public int compareAddress(SizedElement b1, SizedElement b2) {
      long a1 = b1.getAddress() & 0xfffffffL;
      long a2 = b2.getAddress() & 0xfffffffL;
      return (int) (a1 - a2);
    }

    @Override
    public int compare(Object o1, Object o2) {
      return compareAddress((SizedElement) o1, (SizedElement) o2);
    }
  }
}
