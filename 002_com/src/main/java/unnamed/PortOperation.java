/*
 * Base for structured instructions that work with communication ports. Subclasses call its bind
 * helpers to place port locations, IP addresses, string operands and Boolean outputs at numbered
 * offsets. Port names are resolved through the project's Ethernet or communication-port registry.
 * Lookup problems are reported to the validation context rather than thrown. Operands can also be
 * fetched by method name from the wrapped instruction through reflection.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPortKey;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import unnamed.CompileError.ErrorCode;

public abstract class PortOperation extends AbstractStructuredInstruction {
  //============================= CONSTRUCTORS ==============================

  public PortOperation(final ProjectValidator context, final String name, final AdcInstruction instruction) {
    this(context, name, instruction, null);
  }

  public PortOperation(final ProjectValidator context, final String name, final AdcInstruction instruction, final Operand2 signal) {
    super(context, name, instruction);
    // A null signal keeps the default signal set by the Statement constructor.
    if (signal != null)
      setSignal(signal);
    setEnabled(true);
  }

  //=============================== COMMANDS ================================
  private AdcPortKey findFwPortKey(final String portName) {
    final EthernetPortRegistry registry = EthernetPortRegistry.getInstance(getContext().getProject());
    final NamedValue entry = registry.findByName(portName);
    // An unknown name is reported and yields null, so callers write no port values.
    if (entry == null) {
      getContext().reportError(ErrorCode.PORT_NOT_FOUND, portName);
      return null;
    }
    return (AdcPortKey)entry.getValue();
  }

  /**
   * Same lookup as findFwPortKey, but against the communication-port registry that bindPort uses.
   */
  private AdcPortKey findModbusPortKey(final String portName) {
    final CommPortRegistryImpl registry = CommPortRegistryImpl.getInstance(getContext().getProject());
    final NamedValue entry = registry.findByName(portName);
    if (entry == null) {
      getContext().reportError(ErrorCode.PORT_NOT_FOUND, portName);
      return null;
    }
    return (AdcPortKey)entry.getValue();
  }

  protected void bindFwPort(final int offset, final String portName) {
    bindPortLocation(offset, -1, portName);
  }

  protected void bindTypedPort(final int offset, final String portName, final int portType) {
    bindPort(offset, -1, portName, portType);
  }

  /**
   * An offset2 below zero leaves out the port number, as bindFwPort does by passing -1.
   */
  protected void bindPortLocation(final int offset1, final int offset2, final String portName) {
    final AdcPortKey portKey = findFwPortKey(portName);
    if (portKey != null) {
      addIntValue(offset1, portKey.getFwPortLocation());
      if (offset2 >= 0)
        addIntValue(offset2, portKey.getPortNumber());
    }
  }

  /**
   * Binds a port and checks that its name belongs to the given port type
   * (0: MODBUS or ASCII, 1: ASCII, 2: MODBUS).
   */
  protected void bindPort(final int offset1, final int offset2, final String portName, final int portType) {
    // Type 1 is checked against getPortNamesType2 and reported as ASCII, and type 2 against
    // getPortNamesType1 and reported as MODBUS. Any other nonzero type gets no list and skips the
    // check.
    final AdcPortKey portKey = findModbusPortKey(portName);
    if (portKey != null) {
      if (portType != 0) {
        String protName = "<unknown>";
        boolean matched = false;
        List<String> groupList = null;
        switch (portType) {
          case 1: {
            protName = "ASCII";
            groupList = ProjectManager.getTagHelper().getPortNamesType2();
            break;
          }
          case 2: {
            protName = "MODBUS";
            groupList = ProjectManager.getTagHelper().getPortNamesType1();
            break;
          }
        }
        if (groupList != null) {
          matched = false;
          for (final String string : groupList) {
            matched = string.equals(portName);
            if (matched)
              break;
          }
          if (!matched)
            getContext().reportError(ErrorCode.INVAL_PORT_TYPE, portName, protName);
        }
      }
      else {
        // Type 0 accepts any name in the combined port list.
        final List<String> groupList = ProjectManager.getTagHelper().getPortNames();
        if (groupList != null) {
          boolean matched = false;
          for (final String string : groupList) {
            matched = string.equals(portName);
            if (matched)
              break;
          }
          if (!matched)
            getContext().reportError(ErrorCode.INVAL_PORT_TYPE, portName, "MODBUS' or 'ASCII");
        }
      }
      // The port values are written even after a type mismatch is reported. Only an unknown port
      // skips them.
      addIntValue(offset1, portKey.getFwPortLocation());
      if (offset2 >= 0)
        addIntValue(offset2, portKey.getPortNumber());
    }
  }

  /**
   * Calls the public no-argument method of that name on the wrapped instruction. A null result or
   * any failure, including a CompileError, gives defaultValue.
   */
  protected Object resolveOperand(final String operandName, final Object defaultValue) {
    try {
      final AdcInstruction instruction = getInstruction();
      final Object resolvedOperand = Statement.invokeByName(getContext(), operandName, instruction, null);
      return resolvedOperand == null ? defaultValue : resolvedOperand;
    }
    catch (final Exception e) {
      return defaultValue;
    }
  }

  /**
   * For an operand holding an array tag, returns the array's own tag reference; other operands,
   * and null, pass through unchanged.
   */
  protected AdcDataOperand unwrapArray(final AdcDataOperand operand) {
    if (operand != null) {
      final AdcAbstractTag tag = operand.getData();
      if (tag instanceof AdcArrayTag)
        return ((AdcArrayTag)tag).getArrayTagRef();
    }
    return operand;
  }

  /**
   * offsets must be at least as long as operands. A derived base tag is reported but its output is
   * still added, and a null operand is added as null at its offset.
   */
  protected void bindOutputs(final AdcDataOperand[] operands, final int offsets[]) {
    for (int index = 0; index < operands.length; ++index) {
      final AdcDataOperand operand = operands[index];
      if (operand != null) {
        final AdcAbstractTag baseTag = operand.getTag();
        if (baseTag.isDerivedTag())
          getContext().reportError(ErrorCode.DERIVED_TAG, baseTag.getTagName());
      }
      addDataOutput(offsets[index], operand, TagCategory.CAT_BOOLEAN_OUT);
    }
  }

  protected void bindNamedOperands(final String[] operandNames, final int[] offsets) {
    final AdcDataOperand[] operandList = new AdcDataOperand[operandNames.length];
    // Each named method must return an AdcDataOperand or null. Anything else throws
    // ClassCastException here, outside resolveOperand's catch.
    for (int i = 0; i < operandNames.length; ++i)
      operandList[i] = (AdcDataOperand)resolveOperand(operandNames[i], null);
    bindOutputs(operandList, offsets);
  }

  /**
   * Stores the address as one big-endian int; 0 if it is missing or cannot be resolved, and an
   * address that cannot be resolved is reported.
   */
  protected void bindIpAddress(final String hostName, final int offset, final boolean nullMeansError) {
    // A null or empty host name is reported only when nullMeansError is set. The do-while(false)
    // lets break jump straight to writing 0.
    int dwAddr = 0;
    do {
      if (hostName == null || hostName.isEmpty()) {
        if (nullMeansError)
          getContext().reportError(ErrorCode.NULL_STR);
        break;
      }
      try {
        final InetAddress inetAddress = InetAddress.getByName(hostName);
        final byte[] bytes = inetAddress.getAddress();
        dwAddr = ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
      }
      catch (final Exception e) {
        // A failed lookup is reported with the same error code and leaves 0.
        getContext().reportError(ErrorCode.NULL_STR);
      }
    } while (false);
    addIntValue(offset, dwAddr);
  }

  /**
   * Binds the string operand and its data size to two consecutive offsets.
   *
   * @return the next free offset
   */
  protected int bindStringOperand(final AdcDataOperand operand, int offset, final int direction, final boolean nullMeansError, final Object... context) {
    // The reported context gets a trailing 1, so (a, b) becomes (a, b, 1).
    if (nullMeansError && operand == null) {
      final Object[] errorContext = Arrays.copyOf(context, context.length + 1);
      errorContext[context.length] = 1;
      getContext().reportError(ErrorCode.NULL_TAG, errorContext);
    }
    // Direction 0 marks a string input and any other direction a string output. A null operand
    // still takes its slot.
    addInputOperand(offset++, operand != null ? bindOperandStrict(operand, direction) : null, direction == 0 ? TagCategory.CAT_STRING_IN : TagCategory.CAT_STRING_OUT);
    // Starting at offset 5, the operand goes to 5 and its data size (0 without a tag) to 6, and 7
    // is returned.
    addIntValue(offset++, operand != null && operand.containsTag() ? operand.getTag().getDataSize() : 0);
    return offset;
  }
}
