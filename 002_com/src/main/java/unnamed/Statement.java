/*
 * Common base of compiled instruction statements. Each statement takes its task and rung position
 * from a ProjectValidator at construction and turns model tags into typed operands through the
 * bind methods. It also collects nested statements, such as array element read and write tasks and
 * force statements, which are emitted before and after its own code. Subclasses supply
 * getCodeSize, emit and toString, and getNestedSize covers exactly what emitInputs and emitOutputs
 * write. Static helpers call methods by name and turn reflection failures into CompileErrors.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcLocalTag;
import com.renlalio.common.model.tag.AdcString;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import unnamed.CompileError.ErrorCode;
import unnamed.CompileError.Severity;
import unnamed.ProjectValidator.ForceEntry;

public abstract class Statement {
//====================== CONSTANTS AND INITIALIZERS =======================
  private String name = null;
  private ProjectValidator context = null;
  /**
   * Array element targets created by this statement's bindings.
   */
  private Vector<ArrayElementOperand> arrayRefs = new Vector<ArrayElementOperand>();
  /**
   * Nested statements emitted before this statement's own code. Array read tasks go here.
   */
  private Vector<Statement> inputs = new Vector<Statement>();
  /**
   * Nested statements emitted after this statement's own code: array write tasks and force
   * statements.
   */
  private Vector<Statement> outputs = new Vector<Statement>();
  private int taskType;
  private String taskName;
  private int[] rungNumbers;
  private int portIndex;
  /**
   * A positive value becomes the single entry returned by buildExtraIndexes.
   */
  private int extra = 0;
  /**
   * While true, bindTag skips the context's index constant check.
   */
  private boolean flag = true;
  private Operand2 signal = null;
  private boolean enabled;

  //============================= CONSTRUCTORS ==============================
  public Statement(final ProjectValidator context, final String name) {
    // The field is set first because the last line reads this.context. The statement then passes
    // itself to context.setScanner and copies the task type, task name and rung/step as they are
    // now, so it must be built while the context is at the right rung.
    setContext(context);
    setName(name);
    context.setScanner(this);
    this.taskType = context.getTaskType();
    this.taskName = context.getTaskName();
    this.rungNumbers = context.getRungAndStep();
    this.signal = this.context.getOneConstant();
  }

  //=============================== COMMANDS ================================
  public void setName(final String name) {
    this.name = name;
  }

  public void setSignal(final Operand2 signal) {
    this.signal = signal;
  }

  public void setContext(final ProjectValidator context) {
    this.context = context;
  }

  /**
   * When false, every bound tag is passed to the context's index constant check.
   */
  protected void setFlag(final boolean flag) {
    this.flag = flag;
  }

  public TagOperand bindSignal(final Operand2 signal, final int direction) {
    final AdcDataOperand dataOperand = signal.getDataOperand();
    // Binds in direct mode when the signal's size is unknown. A missing tag is accepted without
    // error only when this is the statement's current signal object, compared by identity.
    return bindOperandFull(dataOperand, direction, true, !signal.isSizeKnown(), signal == this.signal);
  }

  /**
   * The bind variants differ only in flags. bindRawOperand alone uses base false and direction 2,
   * bindOperandStrict sets direct, and bindOperandChecked lets the caller allow a null tag.
   */
  public TagOperand bindOperand(final AdcDataOperand operand, final int direction) {
    return bindOperandFull(operand, direction, true, false, false);
  }

  public TagOperand bindOperandChecked(final AdcDataOperand operand, final int direction, final boolean nullIsOK) {
    return bindOperandFull(operand, direction, true, false, nullIsOK);
  }

  public TagOperand bindRawOperand(final AdcDataOperand operand) {
    return bindOperandFull(operand, 2, false, false, false);
  }

  public TagOperand bindOperandStrict(final AdcDataOperand operand, final int direction) {
    return bindOperandFull(operand, direction, true, true, false);
  }

  private TagOperand bindOperandFull(final AdcDataOperand operand, final int direction, final boolean base, final boolean direct, final boolean nullIsOK) {
    AdcAbstractTag tag = null;
    if (operand != null)
      tag = operand.getTag();
    return bindTag(tag, direction, base, direct, nullIsOK);
  }

  /**
   * Maps a tag to the operand class that encodes it. A null tag is reported unless nullIsOK, while
   * a tag the store cannot resolve gives null with no report. base picks block or tag operands for
   * constants, and direct keeps string and array tags as plain TagOperands.
   */
  TagOperand bindTag(AdcAbstractTag tag, final int direction, final boolean base, final boolean direct, final boolean nullIsOK) {
    if (tag == null) {
      if (!nullIsOK)
        context.reportError(ErrorCode.NULL_TAG);
      return null;
    }
    if (!flag)
      context.checkIndexConst(tag, true);
    tag = getTagStore().resolve(tag);
    if (tag == null)
      return null;
    final AdcDataOperand operand = new AdcDataOperand(tag);
    if (tag instanceof AdcConstTag) {
      // A string constant outside direct mode becomes a ConstBlockOperand when base is set,
      // otherwise a StringConstant. Any other constant, or any constant in direct mode, becomes a
      // ConstTagOperand or a ConstantOperand.
      if (((AdcConstTag)tag).getConstValue() instanceof AdcString && !direct) {
        if (base)
          return new ConstBlockOperand(context, (AdcConstTag)tag);
        else
          return new StringConstant(context, (AdcConstTag)tag);
      }
      else if (base)
        return new ConstTagOperand(context, (AdcConstTag)tag);
      else
        return new ConstantOperand(context, (AdcConstTag)tag);
    }
    else if (tag instanceof AdcLocalTag) {
      return bindLocal(operand);
    }
    else {
      // Only direction 1 pulls in force statements, and it does so before the tag kind is
      // examined, so array and bit-of-word tags get them too.
      if (direction == 1)
        registerOperand(operand);
      if (tag instanceof AdcArrayTag)
        return bindArrayTag((AdcArrayTag)tag, direction, direct, nullIsOK);
      else if (tag instanceof AdcBitOfWordTag) {
        final AdcBitOfWordTag bow = (AdcBitOfWordTag)tag;
        final BitOfWordOperand bitOperand = new BitOfWordOperand(getContext(), bow);
        // The underlying word is bound recursively with the same flags, so any tag kind handled
        // here can stand behind the bit.
        bitOperand.setWordOperand(bindOperandFull(bow.getBaseTagRef(), direction, base, direct, nullIsOK));
        return bitOperand;
      }
      else if (TagUtils.isArrayTag(tag)) {
        if (direct)
          return new TagOperand(context, operand);
        else
          return new ArrayDataOperand(context, operand);
      }
      else if (TagUtils.isStringTag(tag) && !direct)
        return new AddressTagOperand(context, operand);
      else
        return new TagOperand(context, operand);
    }
  }

  /**
   * Reuses the target of an array-element branch already in outputs that matches the tag.
   * Otherwise it creates one, a direct element for string arrays outside direct mode, and records
   * it in arrayRefs.
   */
  private ArrayElementOperand bindArrayTag(final AdcArrayTag arrayTag, final int direction, final boolean direct, final boolean nullIsOK) {
    final ArrayElementOperand target;
    final ArrayElementOperand existingArrayRef = findArrayRef(arrayTag, outputs);
    if (existingArrayRef != null)
      target = existingArrayRef;
    else {
      final int taskId = context.getTaskId();
      final int rungNumber = context.getRungNumber();
      if (TagUtils.isStringTag(arrayTag.getArrayTagRef().getData()) && !direct)
        target = new ArrayElementDirect(context, arrayTag, taskId, rungNumber);
      else {
        // Boolean arrays get a forced buffer in direct mode or when the subclass reports
        // isBuffered.
        final boolean forcedBuffer = TagUtils.isBooleanTag(arrayTag) && (direct || isBuffered());
        target = new ArrayElementOperand(context, arrayTag, taskId, rungNumber, forcedBuffer);
      }
      arrayRefs.add(target);
    }
    // This resets the field, not the local signal declared below.
    if (nullIsOK)
      signal = context.getOneConstant();
    final Collection<Operand2> signals = getPrimarySignals();
    // With the default getPrimarySignals the collection has exactly one entry. An override
    // returning zero or several entries falls back to the one constant.
    final Operand2 signal = signals.size() == 1 ? signals.iterator().next() : context.getOneConstant();
    target.addReadTasks(context, signal, inputs);
    // Read tasks are always added to inputs. Write tasks are added only for a writing direction on
    // a newly created target, so a reused target gets no second set.
    if (direction != 0 && existingArrayRef == null)
      target.addWriteTasks(context, signal, outputs);
    return target;
  }

  /**
   * Returns the target of the first AbstractBranchInstruction in the list that matches the tag, or
   * null.
   */
  private ArrayElementOperand findArrayRef(final AdcArrayTag arrayTag, final Vector<Statement> statements) {
    ArrayElementOperand target = null;
    for (final Statement statement : statements) {
      if (statement instanceof AbstractBranchInstruction) {
        final AbstractBranchInstruction branch = (AbstractBranchInstruction)statement;
        if (branch.matchesTag(arrayTag)) {
          target = branch.getTarget();
          break;
        }
      }
    }
    return target;
  }

  public LocalTagAlias bindLocal(final AdcDataOperand operand) {
    final AdcLocalTag localTag = (AdcLocalTag)operand.getData();
    return createLocal(localTag, getName());
  }

  /**
   * The label is the rung number, with the step appended only when nonzero: {12, 0} gives 12 and
   * {12, 3} gives 12.3. The alias comes from the register pool's current subtask entry.
   */
  private LocalTagAlias createLocal(final AdcLocalTag localTag, final String usage) {
    final SubtaskManager mainPool = context.getRegisterPool();
    final LocalTagAlias local = mainPool.getCurrentSubtaskEntry().createTagRef(context, localTag);
    final int rungs[] = context.getRungAndStep();
    local.putLabel(localTag, rungs[0] + (rungs[1] == 0 ? "" : "." + rungs[1]));
    return local;
  }

  protected Operand2 mergeSignal(final Operand2 operand1, final Operand2 operand2) {
    // Delegates to operand1 and hands it this statement's inputs, so any statements it adds are
    // emitted before this statement's code.
    return operand1.resolveStorage(context, operand2, inputs);
  }

  /**
   * Adds the force statements of the operand's tag to the outputs, unless one is there already.
   */
  protected void registerOperand(final AdcDataOperand operand) {
    // Only the first entry's force tag is compared with the third tag of ThreeOperandInstruction
    // outputs, and a match skips every entry. A non-null vector must hold at least one entry for
    // firstElement.
    final AdcAbstractTag tag = operand.getData();
    final Vector<ForceEntry> entries = context.getForceEntries(tag);
    if (entries == null)
      return;
    final AdcAbstractTag forceTag = entries.firstElement().getForceTag();
    for (final Statement statement : outputs) {
      if (statement instanceof ThreeOperandInstruction) {
        if (((ThreeOperandInstruction)statement).matchesThirdTag(forceTag))
          return;
      }
    }
    for (final ForceEntry entry : entries) {
      outputs.add(entry.createForceStatement());
      entry.setUsed(true);
    }
  }

  //================================ QUERIES ================================
  public ProjectValidator getContext() {
    return context;
  }

  public String getName() {
    return name;
  }

  public Operand2 getSignal() {
    return signal;
  }

  public String getDisplayName() {
    return name;
  }

  public void setEnabled(final boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public TagManager getTagStore() {
    return context.getTagTracker();
  }

  public CommandCodeMap getAssembler() {
    return context.getHelper();
  }

  public Layout getSymbolTable() {
    return context.getMainTaskRegs();
  }

  public SubtaskManager getNodeFactory() {
    return context.getRegisterPool();
  }

  //============================ NESTED STATEMENTS ==========================
  public void absorb(final Statement other) {
    // Appends the other statement's nested statements after this one's and empties its lists, so
    // each is sized and emitted only once.
    inputs.addAll(other.inputs);
    other.inputs.clear();
    outputs.addAll(other.outputs);
    other.outputs.clear();
  }

  public boolean hasInputs() {
    return inputs.size() > 0;
  }

  public int getNestedSize() {
    int codeSize = 0;
    // Sums inputs, then outputs, the same statements that emitInputs and emitOutputs write, so
    // subclasses can add the result to their own size.
    final Vector<Statement>[] allStatements = new Vector[] { inputs, outputs };
    for (final Vector<Statement> tasks : allStatements) {
      for (final Iterator<? extends Statement> iterator = tasks.iterator(); iterator.hasNext();) {
        final Statement statement = iterator.next();
        codeSize += statement.getCodeSize();
      }
    }
    return codeSize;
  }

  private void emitAll(final HexCodeList cb, final Vector<Statement> statements) {
    for (final Statement statement : statements)
      statement.emit(cb);
  }

  public void emitInputs(final HexCodeList cb) {
    emitAll(cb, inputs);
  }

  public void emitOutputs(final HexCodeList cb) {
    emitAll(cb, outputs);
  }

  private void appendAll(final StringBuffer sb, final Vector<Statement> statements) {
    for (final Statement statement : statements)
      sb.append(statement.toString());
  }

  public void appendInputs(final StringBuffer sb) {
    appendAll(sb, inputs);
  }

  public void appendOutputs(final StringBuffer sb) {
    appendAll(sb, outputs);
  }

  //============================== BULK CHANGES =============================
  /**
   * Reports a null tag; a non-empty context gets a trailing 1 appended.
   */
  protected void reportIf(final boolean buffer, final Object... context) {
    // An empty context stays empty, and a context of (x) is reported as (x, 1).
    Object[] testContext = context;
    if (context.length > 0) {
      testContext = Arrays.copyOf(context, context.length + 1);
      testContext[context.length] = 1;
    }
    reportError(buffer, ErrorCode.NULL_TAG, testContext);
  }

  protected void reportError(final boolean buffer, final ErrorCode code, final Object... context) {
    // Nothing is reported when the boolean argument is false.
    if (buffer)
      this.context.reportError(code, context);
  }

  /**
   * When exactly one side is a constant, adjusts that constant's initial value
   * to the integer or float type of the other side.
   */
  protected void bindSignal(final Operand2 destination, final Operand2 source) {
    // Integer and float types come from the tag's system data type, and only plain tag operands
    // are checked. SizedElement and ArrayDataOperand operands count as neither.
    final boolean destIsConst = destination instanceof ConstTagOperand;
    boolean destIsInt = false;
    boolean destIsFloat = false;
    if (destination instanceof TagOperand && !(destination instanceof SizedElement) && !(destination instanceof ArrayDataOperand)) {
      destIsInt = TagUtils.isOtherNumericType(((TagOperand)destination).getSystemDataType2());
      destIsFloat = TagUtils.isFloatType(((TagOperand)destination).getSystemDataType2());
    }
    final boolean srcIsConst = source instanceof ConstTagOperand;
    boolean srcIsInt = false;
    boolean srcIsFloat = false;
    if (source instanceof TagOperand && !(source instanceof SizedElement) && !(source instanceof ArrayDataOperand)) {
      srcIsInt = TagUtils.isOtherNumericType(((TagOperand)source).getSystemDataType2());
      srcIsFloat = TagUtils.isFloatType(((TagOperand)source).getSystemDataType2());
    }
    // An integer tag destination with a ConstTagOperand source calls updateIntInit on the source.
    // Two constants or no constant change nothing, and integer is checked before float.
    if (destIsConst ^ srcIsConst) {
      final ConstTagOperand constant = (ConstTagOperand)(destIsConst ? destination : source);
      if (destIsConst ? srcIsInt : destIsInt)
        constant.updateIntInit();
      else if (destIsConst ? srcIsFloat : destIsFloat)
        constant.updateFloatInit();
    }
  }

  public static Object invokeByName(final ProjectValidator context, final String methodName, final Object target, final Object[] operands) throws CompileError {
    // Parameter types are the runtime classes of the arguments, so only a method declared with
    // exactly those types is found, not one taking supertypes or primitives. A null element throws
    // from getClass, and a null operands array means a no-argument call.
    final Class[] argumentClasses = new Class[operands == null ? 0 : operands.length];
    for (int index = 0; index < argumentClasses.length; ++index)
      argumentClasses[index] = operands[index].getClass();
    final Method method = findMethod(context, target.getClass(), methodName, argumentClasses);
    return invokeReflective(context, method, target, operands);
  }

  public static Method findMethod(final ProjectValidator context, final Class<?> c, final String methodName, final Class<?>[] argumentClasses) throws CompileError {
    Method method = null;
    try {
      // getMethod finds only public methods, inherited ones included. Any lookup failure becomes
      // an internal-error CompileError.
      method = c.getMethod(methodName, argumentClasses);
    }
    catch (final Exception e) {
      throw wrapError(context, e, c, methodName);
    }
    return method;
  }

  public static Object invokeReflective(final ProjectValidator context, final Method method, final Object target, final Object[] operands) throws CompileError {
    Object result = null;
    try {
      result = method.invoke(target, operands);
    }
    catch (final InvocationTargetException ite) {
      final Throwable cause = ite.getCause();
      // A CompileError thrown by the invoked method is rethrown unchanged, so its own code and
      // severity survive. Other causes are wrapped.
      if (cause instanceof CompileError)
        throw (CompileError)cause;
      throw wrapError(context, ite.getCause(), target.getClass(), method.getName());
    }
    catch (final NullPointerException npe) {
      throw wrapError(context, npe, target.getClass(), method.getName());
    }
    catch (final Exception e) {
      throw wrapError(context, e, target.getClass(), method.getName());
    }
    return result;
  }

  private static CompileError wrapError(final ProjectValidator context, final Throwable t, final Class<?> c, final String methodName) {
    final String className = c.getName();
    // Class a.b.Foo with method bar gives the text "<message> in method Foo.bar", and a null
    // message prints as null.
    final String shortName = className.substring(className.lastIndexOf(".") + 1);
    return new CompileError(context, ErrorCode.INTERNAL_ERROR, Severity.fault, t.getMessage() + " in method " + shortName + "." + methodName);
  }

  public String getTaskName() {
    return taskName;
  }

  public void setPortIndex(final int portIndex) {
    this.portIndex = portIndex;
  }

  public int getPortIndex() {
    return portIndex;
  }

  public void setExtra(final int extra) {
    this.extra = extra;
  }

  public Vector<Integer> buildExtraIndexes(final List<TaskIdentifier> rungs, final Map<TaskIdentifier, Integer> rungNumbers) {
    final Vector<Integer> xrefs = new Vector<Integer>();
    // Holds extra only when it is positive; otherwise the vector is empty.
    if (extra > 0)
      xrefs.add(extra);
    return xrefs;
  }

  public int[] getRungNumbers() {
    return rungNumbers;
  }

  protected void resetRungNumbers() {
    // Zeroes both entries of the rung/step array kept since construction.
    rungNumbers[0] = 0;
    rungNumbers[1] = 0;
  }

  /**
   * A subclass returning true gets forced-buffer Boolean array targets in bindArrayTag.
   */
  protected boolean isBuffered() {
    return false;
  }

  Collection<Operand2> getPrimarySignals() {
    // Singleton list of the current signal. bindArrayTag uses its only entry as the signal for
    // read and write tasks.
    return Arrays.asList(signal);
  }

  //============================ CODE GENERATION ============================
  public abstract int getCodeSize();

  public abstract void emit(HexCodeList cb);

  //========================= OVERRIDDEN METHODS ============================
  @Override
  public abstract String toString();
}
