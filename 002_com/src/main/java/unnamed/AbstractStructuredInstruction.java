/*
 * Builds a statement from an AdcInstruction by filling numbered parameter slots. The add methods
 * create operands (constants, scan operands, tag-bound operands, bit-placed operands) and store
 * each one in operandsByIndex. The input-style methods also record the operand in outputOperands,
 * and the output-style methods record it in resultOperands; both paths go through putInMap, which
 * checks the tag category and, on the result side, that the operand is not constant. A bit index
 * is split into a 32-bit word and an offset, and all operands in one word share one
 * DataTypeOperand. emit writes the inputs, the command code, every operand in ascending index
 * order, any children and then the outputs, and toString follows the same order.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcLocalTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class AbstractStructuredInstruction extends Statement {
  private AdcInstruction instruction = null;
  /**
   * Holds one DataTypeOperand per word index. Entries are created lazily and shared by every
   * bit-placed operand that falls in the same word.
   */
  private HashMap<Integer, DataTypeOperand> indexEntries = new HashMap<Integer, DataTypeOperand>();
  /**
   * Filled only when addOperandEntry is called with addToInputs set; getPrimarySignals returns
   * these values, and they can include null.
   */
  private TreeMap<Integer, Operand2> inputOperands = new TreeMap<Integer, Operand2>();
  private TreeMap<Integer, Operand2> outputOperands = new TreeMap<Integer, Operand2>();
  private TreeMap<Integer, Operand2> resultOperands = new TreeMap<Integer, Operand2>();
  /**
   * Holds every operand of the statement keyed by parameter index. A TreeMap is used so that emit
   * and toString write the operands in ascending index order; a later put at the same index
   * replaces the earlier operand.
   */
  private TreeMap<Integer, Operand2> operandsByIndex = new TreeMap<Integer, Operand2>();
  /**
   * Nested statements that are emitted after this statement's own operands and whose sizes are
   * added in getCodeSize.
   */
  private List<AbstractStructuredInstruction> children = new ArrayList<AbstractStructuredInstruction>();
  /**
   * Rung signals already registered by addRungs; its size is checked against the instruction's
   * rung count minus one.
   */
  private List<Operand2> rungOperands = new ArrayList<Operand2>();

  public AbstractStructuredInstruction(ProjectValidator ctx, String name, AdcInstruction instr) {
    super(ctx, name);
    setInstruction(instr);
    // A structured instruction that has no structure name or no tag only reports NULL_TAG;
    // construction still finishes.
    if (instr != null && instr.isUsingStructure()) {
      AdcDataOperand structureName = instr.getStructureName();
      if (structureName == null || structureName.getTag() == null) {
        ctx.reportError(CompileError.ErrorCode.NULL_TAG, "structure entry", Integer.valueOf(1));
      }
    }
  }

  public void setInstruction(AdcInstruction instr) {
    instruction = instr;
  }

  public AdcInstruction getInstruction() {
    return instruction;
  }

  @Override
  public Collection<Operand2> getPrimarySignals() {
    return inputOperands.values();
  }

  private DataTypeOperand indexAt(int index) {
    return getOrCreateIndex(index, 0, (Map) null);
  }

  /**
   * The field and bits arguments are used only when the entry is first created; a later call for
   * the same index returns the existing entry unchanged.
   */
  private DataTypeOperand getOrCreateIndex(int index, int field, Map<Integer, String> bits) {
    Integer key = index;
    DataTypeOperand op = indexEntries.get(key);
    if (op == null) {
      op = new DataTypeOperand(getContext(), field, bits);
      indexEntries.put(key, op);
    }
    return op;
  }

  public void addIndexed(int paramIndex, int fieldIndex, Map<Integer, String> bits) {
    addIndexedOperand(paramIndex, fieldIndex, 0, bits);
  }

  /**
   * fieldIndex selects the shared word entry and paramIndex is the slot it occupies, so two
   * parameters that name the same fieldIndex hold the same object.
   */
  public void addIndexedOperand(int paramIndex, int fieldIndex, int field, Map<Integer, String> bits) {
    DataTypeOperand op = getOrCreateIndex(fieldIndex, field, bits);
    operandsByIndex.put(paramIndex, op);
  }

  public void addScanL256(int paramIndex) {
    createScanOperand(paramIndex, "SCANL256");
  }

  public void addScanStr(int paramIndex) {
    Operand2 sym = createScanOperand(paramIndex, "SCANSTR");
    sym.setSize(256);
  }

  public void addScanStrSized(int paramIndex, int maxLen) {
    // A length of zero or less puts the integer constant 0 in the slot instead of a scan operand.
    if (maxLen > 0) {
      Operand2 sym = createScanOperand(paramIndex, "SCANSTR");
      sym.setSize(maxLen);
    } else {
      addIntValue(paramIndex, 0);
    }
  }

  private Operand2 createScanOperand(int paramIndex, String readInstName) {
    SubtaskManager nf = getNodeFactory();
    Operand2 op;
    // Inside a subtask the operand comes from that subtask entry's cache, keyed by instruction,
    // index and name, so repeated requests return one shared object. Outside a subtask a new
    // PersistSymOperand is created on each call.
    if (nf.getCurrentSubtask() != null) {
      op = nf.getCurrentSubtaskEntry().getCachedOperand(getInstruction(), paramIndex, readInstName);
    } else {
      op = new PersistSymOperand(getContext(), getInstruction(), paramIndex, readInstName);
    }
    putOperand(paramIndex, op);
    return op;
  }

  public void addDataOperand(int paramIndex, AdcDataOperand symOp) {
    addNamedOperand(paramIndex, symOp, "SCANL256");
  }

  public Operand2 addNamedOperand(int paramIndex, AdcDataOperand symOp, String regHint) {
    Operand2 op;
    AdcAbstractTag tag = symOp.getData();
    // A local tag gets a LocalTagOperand; any other tag gets a PersistSymOperand that carries the
    // tag's name.
    if (tag instanceof AdcLocalTag) {
      op = new LocalTagOperand(getContext(), (AdcLocalTag) tag, getInstruction(), paramIndex, regHint);
    } else {
      op = new PersistSymOperand(getContext(), getInstruction(), paramIndex, regHint, tag.getTagName());
    }
    putOperand(paramIndex, op);
    return op;
  }

  protected void putOperand(int paramIndex, Operand2 op) {
    // Every operand placed through this path logs the instruction in the tag tracker before the
    // slot is filled.
    if (getInstruction() != null) {
      getContext().getTagTracker().getInstructionLog().add(getInstruction());
    }
    operandsByIndex.put(paramIndex, op);
  }

  public void addIntValue(int index, int i) {
    NumericConstant numVal = new NumericConstant(i);
    operandsByIndex.put(index, numVal);
  }

  public void addFloatValue(int index, float f) {
    NumericConstant numVal = new NumericConstant(f);
    operandsByIndex.put(index, numVal);
  }

  public void putValue(int paramIndex, NumericConstant numVal) {
    operandsByIndex.put(paramIndex, numVal);
  }

  public void addStringValue(int index, String str) {
    // A null string is stored as an empty string constant.
    String safeStr = (str != null) ? str : new String();
    StringConstant symOp = new StringConstant(getContext(), safeStr);
    operandsByIndex.put(index, symOp);
  }

  public void addBytesValue(int index, byte[] bytes) {
    StringConstant symOp = new StringConstant(getContext(), bytes);
    operandsByIndex.put(index, symOp);
  }

  public void addNumberValue(int index, Number n) {
    addBitValue(index, n, -1);
  }

  public void addBitValue(int index, Number n, int bitIndex) {
    NumericConstant numVal = new NumericConstant(n);
    // A negative bitIndex means the value is not placed in a word. For example, bitIndex 37 gives
    // word 1 and offset 5, and the type is applied to that word's shared entry.
    if (bitIndex >= 0) {
      int wordIndex = bitIndex / 32;
      int bitOffset = bitIndex % 32;
      DataTypeOperand idxOp = indexAt(wordIndex);
      idxOp.applyType(numVal, bitOffset);
    }
    operandsByIndex.put(index, numVal);
  }

  public void addConstInt(int index, int value) {
    AdcConstTag tag = new AdcConstTag(value);
    addConstTag(index, tag);
  }

  public void addConstNumber(int index, Number value) {
    AdcConstTag tag = new AdcConstTag(value);
    addConstTag(index, tag);
  }

  public void addConstTag(int index, AdcConstTag tag) {
    ConstantOperand symOp = new ConstantOperand(getContext(), tag);
    operandsByIndex.put(index, symOp);
  }

  /**
   * Requires a non-null instruction. Rungs are placed in the lowest free indices from 1 upward,
   * skipping indices that were already filled when the call began. At most numRungs minus one
   * rungs are registered across all calls. For example, with indices {1,2,5} filled, two rungs and
   * numRungs 4, the limit is min(3,2)=2 and the rungs land at indices 3 and 4. A later call sees
   * those rungs in its key snapshot and skips them.
   */
  public void addRungs(List<Operand2> rungs) {
    int registeredRungCount = rungOperands.size();
    int totalRungs = instruction.getNumRungs() - 1;
    if (registeredRungCount < totalRungs) {
      int fieldIndex = 1;
      Iterator<Integer> keyIter = (new ArrayList<Integer>(operandsByIndex.keySet())).iterator();
      int nextIndex = Integer.MAX_VALUE;
      if (keyIter.hasNext()) {
        nextIndex = keyIter.next().intValue();
      }
      int rungsToAdd = Math.min(totalRungs - registeredRungCount, rungs.size());
      for (int i = 0; i < rungsToAdd; i++) {
        Operand2 rung = rungs.get(i);
        rungOperands.add(rung);
        while (nextIndex <= fieldIndex) {
          if (keyIter.hasNext()) {
            nextIndex = keyIter.next().intValue();
          } else {
            nextIndex = Integer.MAX_VALUE;
          }
          fieldIndex++;
        }
        // Rungs go through the flagged input path, so they also appear in getPrimarySignals.
        addInputOperand(fieldIndex++, rung, TagCategory.CAT_BOOLEAN_IN);
      }
    }
  }

  public void addInputOperand(int index, Operand2 sym, TagCategory category) {
    addInputOperandFlagged(index, sym, category, true);
  }

  public void addInputOperand(int index, AdcDataOperand symOp, TagCategory category) {
    // Unlike the Operand2 overload, this overload only binds the data operand and never adds it to
    // inputOperands.
    addDataInput(index, symOp, category);
  }

  public void addInputOperandFlagged(int index, Operand2 sym, TagCategory category, boolean addToInputs) {
    addOperandEntry(index, sym, category, addToInputs, -1);
  }

  public void addInputBits(int index, Operand2 sym, TagCategory category, int bitIndex) {
    addOperandEntry(index, sym, category, false, bitIndex);
  }

  /**
   * Only the output map gets the empty-operand substitute for null. When addToInputs is set, the
   * input map receives sym as passed.
   */
  private void addOperandEntry(int index, Operand2 sym, TagCategory category, boolean addToInputs, int bitIndex) {
    if (sym instanceof InstructionTagOperand) {
      // An instruction-tag operand is replaced by itself merged with its direction-0 binding, and
      // the same replacement is then stored in both maps.
      sym = mergeSignal(sym, bindSignal(sym, 0));
    }
    putInMap(outputOperands, Integer.valueOf(index), (sym == null) ? getContext().getEmptyOperand() : sym, category, bitIndex);
    if (addToInputs) {
      inputOperands.put(index, sym);
    }
  }

  public void addInputDataChecked(int index, AdcDataOperand symOp, TagCategory category, boolean strict, Object... errorArgs) {
    AdcDataOperand effective = symOp;
    // In strict mode a deleted operand counts as missing; an error is reported with errorArgs and
    // the empty operand is stored. In non-strict mode a deleted operand is passed on unchanged.
    boolean invalid = (strict && effective != null && effective.isDeleted());
    if (invalid) {
      effective = null;
    }
    reportIf(strict && effective == null, errorArgs);
    addSizedInput(index, effective, category, -1);
  }

  public void addDataInput(int index, AdcDataOperand symOp, TagCategory category) {
    addSizedInput(index, symOp, category, -1);
  }

  public void addTagInput(int index, AdcAbstractTag tag, TagCategory category) {
    // Binds with direction 0 where the output counterparts use 1. A null result from bindTag
    // leaves the slot unfilled, because putInMap ignores null.
    Operand2 sym = bindTag(tag, 0, true, false, false);
    putInMap(outputOperands, index, sym, category, -1);
  }

  public void addTagInputChecked(int index, AdcAbstractTag tag, TagCategory category, boolean strict, Object... errorArgs) {
    AdcAbstractTag effective = tag;
    boolean invalid = (strict && effective != null && effective.isDeleted());
    if (invalid) {
      effective = null;
    }
    reportIf(strict && effective == null, errorArgs);
    Operand2 sym = (effective != null) ? bindTag(effective, 0, true, false, false) : getContext().getEmptyOperand();
    putInMap(outputOperands, index, sym, category, -1);
  }

  public void addSizedInput(int index, AdcDataOperand symOp, TagCategory category, int bitIndex) {
    Operand2 sym;
    // Only data that is a tag is bound; null or non-tag data becomes the context's empty operand.
    if (symOp != null && symOp.getData() instanceof AdcAbstractTag) {
      sym = bindOperand(symOp, 0);
    } else {
      sym = getContext().getEmptyOperand();
    }
    putInMap(outputOperands, index, sym, category, bitIndex);
  }

  public void addOutputOperand(int index, Operand2 sym, TagCategory category) {
    addOutputBits(index, sym, category, -1);
  }

  public void addOutputOperand(int index, AdcDataOperand symOp, TagCategory category) {
    addDataOutput(index, symOp, category);
  }

  public void addOutputBits(int index, Operand2 sym, TagCategory category, int bitIndex) {
    Operand2 effective = (sym == null) ? getContext().getEmptyOperand() : sym;
    putInMap(resultOperands, index, effective, category, bitIndex);
  }

  public void addOutputDataChecked(int index, AdcDataOperand symOp, TagCategory category, boolean strict, Object... errorArgs) {
    AdcDataOperand effective = symOp;
    boolean invalid = (strict && effective != null && effective.isDeleted());
    if (invalid) {
      effective = null;
    }
    reportIf(strict && effective == null, errorArgs);
    addSizedOutput(index, effective, category, -1);
  }

  public void addDataOutput(int index, AdcDataOperand symOp, TagCategory category) {
    addSizedOutput(index, symOp, category, -1);
  }

  public void addTagOutput(int index, AdcAbstractTag tag, TagCategory category) {
    Operand2 sym = bindTag(tag, 1, true, false, false);
    putInMap(resultOperands, index, sym, category, -1);
  }

  public void addTagOutputChecked(int index, AdcAbstractTag tag, TagCategory category, boolean strict, Object... errorArgs) {
    AdcAbstractTag effective = tag;
    boolean invalid = (strict && effective != null && effective.isDeleted());
    if (invalid) {
      effective = null;
    }
    reportIf(strict && effective == null, errorArgs);
    Operand2 sym = (effective != null) ? bindTag(effective, 1, true, false, false) : getContext().getEmptyOperand();
    putInMap(resultOperands, index, sym, category, -1);
  }

  private void addSizedOutput(int index, AdcDataOperand symOp, TagCategory category, int bitIndex) {
    Operand2 sym;
    if (symOp != null && symOp.getData() instanceof AdcAbstractTag) {
      sym = bindOperand(symOp, 1);
    } else {
      sym = getContext().getEmptyOperand();
    }
    putInMap(resultOperands, index, sym, category, bitIndex);
  }

  public void addResultOperand(int index, AdcDataOperand symOp, TagCategory category) {
    Operand2 sym;
    if (symOp != null && symOp.getData() instanceof AdcAbstractTag) {
      // Unlike the other output adds, a missing tag falls back to a typed constant for the
      // category rather than the empty operand, and binding goes through the checked variant.
      sym = bindOperandChecked(symOp, 1, true);
    } else {
      sym = getContext().getTypedConstant(category);
    }
    putInMap(resultOperands, index, sym, category, -1);
  }

  private void putInMap(TreeMap<Integer, Operand2> map, int index, Operand2 sym, TagCategory category, int bitIndex) {
    putInMap(map, Integer.valueOf(index), sym, category, bitIndex);
  }

  protected void putInMap(TreeMap<Integer, Operand2> coll, Integer index, Operand2 sym, TagCategory category, int bitIndex) {
    // A null operand is dropped silently, and no index entry is created for it.
    if (sym == null) {
      return;
    }
    ProjectValidator ctx = getContext();
    // Reference comparison identifies the result map; only output-side entries must not be
    // constants.
    if (coll == resultOperands) {
      ctx.checkNotConst(sym);
    }
    ctx.checkTagCategory(sym, category, null);
    DataTypeOperand fieldRef = null;
    int bitOffset = 0;
    if (bitIndex >= 0) {
      int wordIndex = bitIndex / 32;
      bitOffset = bitIndex % 32;
      fieldRef = indexAt(wordIndex);
    }
    if (fieldRef != null) {
      // A local tag alias fixes the word entry and records the word and offset on itself; any
      // other operand instead has the word's type applied at that offset.
      if (sym instanceof LocalTagAlias) {
        fieldRef.setFixed(true);
        LocalTagAlias localAlias = (LocalTagAlias) sym;
        localAlias.addIndex(fieldRef, bitOffset);
      } else {
        fieldRef.applyType(sym, bitOffset);
      }
    }
    coll.put(index, sym);
    // Both input-side and output-side entries also land in operandsByIndex, so the last operand
    // put at an index is the one emitted.
    operandsByIndex.put(index, sym);
  }

  protected void appendBowSuffix() {
    if (hasBowOperand()) {
      setName(getName() + "_BOW");
    }
  }

  protected Operand2 getOperand(int index) {
    return operandsByIndex.get(index);
  }

  @Override
  public int getCodeSize() {
    // Size is the nested size plus one word per operand, one word for the command code and the
    // sizes of all children. For example, nested 2 with 3 operands and no children gives 6.
    return getNestedSize() + operandsByIndex.size() + 1
      + children.stream().mapToInt(AbstractStructuredInstruction::getCodeSize).sum();
  }

  private boolean hasBowOperand() {
    for (Operand2 op : operandsByIndex.values()) {
      if (op instanceof BitOfWordOperand) {
        return true;
      }
    }
    return false;
  }

  protected void addChildren(List<AbstractStructuredInstruction> childList) {
    // For each child in turn: it is disabled, it receives this statement's registered rungs, and
    // then it is added. The peeks run because forEach is a terminal operation.
    childList.stream()
      .peek(child -> child.setEnabled(false))
      .peek(child -> child.addRungs(rungOperands))
      .forEach(child -> children.add(child));
  }

  @Override
  public void emit(HexCodeList hCodeList) {
    emitInputs(hCodeList);
    hCodeList.addCounted(getAssembler().getCommandCode(getDisplayName()));
    for (Operand2 operand : operandsByIndex.values()) {
      operand.write(hCodeList);
    }
    if (!children.isEmpty()) {
      children.forEach(child -> child.emit(hCodeList));
    }
    emitOutputs(hCodeList);
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    appendInputs(sb);
    sb.append(getName()).append("\t");
    boolean first = true;
    for (Operand2 operand : operandsByIndex.values()) {
      if (!first) {
        // Operands are joined by a comma and six spaces, with no separator after the last one.
        sb.append(",      ");
      }
      sb.append(operand.toString());
      first = false;
    }
    sb.append("\n");
    appendOutputs(sb);
    return sb.toString();
  }
}
