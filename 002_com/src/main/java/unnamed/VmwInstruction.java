/*
 * Builds a VMW block together with its child blocks: one memory-allocation block and nine Modbus
 * channel blocks, each registered with the validator and attached as a child before the parent's
 * own slots are filled. The parent then records the condition, five status bits, error and syntax
 * strings, polling settings, and the command ids of all ten children in slots 20 to 29. All nine
 * channels are set to TCP or serial mode together from the port option. A variable-update list,
 * with its count in slot 30, ends the block before the byte length is written to slot 1.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_VMW;
import com.renlalio.common.model.instruction.AdcInstruction;

import unnamed.CompileError.ErrorCode;

import java.util.Vector;

/**
 * Command block representing the VMW instruction
 *  
 */
public class VmwInstruction extends PortOperation {
  /**
   * The memory block whose command id goes into slot 20 and is added into each channel's slot 3.
   */
  private MallocInstruction mainCommand;
  /**
   * Channel blocks 1 to 9 map to parent slots 21 to 29 in the same order.
   */
  private ModbusPortInstruction channelCmd1;
  private ModbusPortInstruction channelCmd2;
  private ModbusPortInstruction channelCmd3;
  private ModbusPortInstruction channelCmd4;
  private ModbusPortInstruction channelCmd5;
  private ModbusPortInstruction channelCmd6;
  private ModbusPortInstruction channelCmd7;
  private ModbusPortInstruction channelCmd8;
  private ModbusPortInstruction channelCmd9;

  /**
   * Constructor
   * 
   * @param validator The validator containing this program
   * @param i The instruction
   * @param condition The control input
   */
  public VmwInstruction(ProjectValidator validator, AdcInstruction i, Operand2 condition) {
    super(validator, "VMW", i, condition); //$NON-NLS-1$
    
    // Check whether VMW is even allowed for this project
    if (!validator.isForceEnabled()) {
      // The error is reported, but construction continues.
      validator.reportError(ErrorCode.VMW_NOT_ALLOWED);
    }
    
    final AdcInst_VMW vmw = (AdcInst_VMW) getInstruction();  

    // Register the memory block and each channel command block used by this instruction
    mainCommand = new MallocInstruction(validator, i, 3000);
    validator.registerStatement(mainCommand);
    addChildren(java.util.Collections.singletonList(mainCommand));
    
    channelCmd1 = new SetModbusBlock(validator, i);
    // Slot 3 of each channel adds the memory block's id to a base that grows by 256 per channel,
    // from 131072 for channel 1 to 133120 for channel 9.
    channelCmd1.addIntValue(3, 131072 + mainCommand.getCmdId());
    validator.registerStatement(channelCmd1);
    addChildren(java.util.Collections.singletonList(channelCmd1));

    channelCmd2 = new SetModbusBlock(validator, i);
    channelCmd2.addIntValue(3, 131328 + mainCommand.getCmdId());
    validator.registerStatement(channelCmd2);
    addChildren(java.util.Collections.singletonList(channelCmd2));
    
    channelCmd3 = new SetModbusBlock(validator, i);
    channelCmd3.addIntValue(3, 131584 + mainCommand.getCmdId());
    validator.registerStatement(channelCmd3);
    addChildren(java.util.Collections.singletonList(channelCmd3));
    
    channelCmd4 = new SetModbusBlock(validator, i);
    channelCmd4.addIntValue(3, 131840 + mainCommand.getCmdId());
    validator.registerStatement(channelCmd4);
    addChildren(java.util.Collections.singletonList(channelCmd4));
    
    channelCmd5 = new SetModbusBlock(validator, i);
    channelCmd5.addIntValue(3, 132096 + mainCommand.getCmdId());
    validator.registerStatement(channelCmd5);
    addChildren(java.util.Collections.singletonList(channelCmd5));
    
    channelCmd6 = new SetModbusBlock(validator, i);
    channelCmd6.addIntValue(3, 132352 + mainCommand.getCmdId());
    validator.registerStatement(channelCmd6);
    addChildren(java.util.Collections.singletonList(channelCmd6));
    
    channelCmd7 = new SetModbusBlock(validator, i);
    channelCmd7.addIntValue(3, 132608 + mainCommand.getCmdId());
    validator.registerStatement(channelCmd7);
    addChildren(java.util.Collections.singletonList(channelCmd7));
    
    channelCmd8 = new SetModbusBlock(validator, i);
    channelCmd8.addIntValue(3, 132864 + mainCommand.getCmdId());
    validator.registerStatement(channelCmd8);
    addChildren(java.util.Collections.singletonList(channelCmd8));
    
    channelCmd9 = new SetModbusBlock(validator, i);
    channelCmd9.addIntValue(3, 133120 + mainCommand.getCmdId());
    validator.registerStatement(channelCmd9);
    addChildren(java.util.Collections.singletonList(channelCmd9));

    // The scan entry sits in slot 2 here, because slot 1 receives the byte length at the end.
    addScanL256(2);
    
    addInputOperand(3, condition, TagCategory.CAT_BOOLEAN_IN);    
    
    // The five named bits map in order to slots 4 to 8.
    bindNamedOperands(new String[] { "getCompleteBit", "getSuccessBit", //$NON-NLS-1$ //$NON-NLS-2$
      "getBusyBit", "getErrorBit", "getTimeoutBit" }, //$NON-NLS-1$ //$NON-NLS-2$
      new int[] { 4, 5, 6, 7, 8 });
    
    addInputDataChecked(9, vmw.getErrorString(), TagCategory.CAT_STRING_IN, false);
    
    Boolean isAutoPolling = (Boolean) resolveOperand("getAutoPolling", false); //$NON-NLS-1$
    // Slot 10 gets 1 when auto-polling is on, otherwise 0.
    int iSettings = isAutoPolling.booleanValue() ? 1 : 0;
    addIntValue(10, iSettings);

    Integer pollingRate = (Integer) resolveOperand("getPollingRate", 100); //$NON-NLS-1$
    addIntValue(11, pollingRate);
    
    Integer pollingOffset = (Integer) resolveOperand("getPollingOffset", 0); //$NON-NLS-1$
    addIntValue(12, pollingOffset);
    
    Integer syntaxOpt = (Integer) resolveOperand("getSyntaxOpt", 0); //$NON-NLS-1$
    addIntValue(13, syntaxOpt);
    
    addStringValue(14, vmw.getStaticSyntaxString());
    
    addInputDataChecked(15, vmw.getDynamicSyntax1(), TagCategory.CAT_STRING_IN, false);
    addInputDataChecked(16, vmw.getDynamicSyntax2(), TagCategory.CAT_STRING_IN, false);
    addInputDataChecked(17, vmw.getDynamicSyntax3(), TagCategory.CAT_STRING_IN, false);
    addInputDataChecked(18, vmw.getDynamicSyntax4(), TagCategory.CAT_STRING_IN, false);
    
    addInputDataChecked(19, vmw.getSyntaxErrorResponse(), TagCategory.CAT_STRING_IN, false);
    
    addIntValue(20, mainCommand.getCmdId());
    addIntValue(21, channelCmd1.getCmdId());
    addIntValue(22, channelCmd2.getCmdId());
    addIntValue(23, channelCmd3.getCmdId());
    addIntValue(24, channelCmd4.getCmdId());
    addIntValue(25, channelCmd5.getCmdId());
    addIntValue(26, channelCmd6.getCmdId());
    addIntValue(27, channelCmd7.getCmdId());
    addIntValue(28, channelCmd8.getCmdId());
    addIntValue(29, channelCmd9.getCmdId());
    
    // Port option 0 means TCP, and any other value puts every channel in serial mode.
    if (vmw.getPortOpt() == 0) { // User selected TCP 'port'
      channelCmd1.setTcpMode();    
      channelCmd2.setTcpMode();    
      channelCmd3.setTcpMode();    
      channelCmd4.setTcpMode();    
      channelCmd5.setTcpMode();    
      channelCmd6.setTcpMode();    
      channelCmd7.setTcpMode();    
      channelCmd8.setTcpMode();    
      channelCmd9.setTcpMode();    
    } else {
      channelCmd1.setSerialMode();    
      channelCmd2.setSerialMode();    
      channelCmd3.setSerialMode();    
      channelCmd4.setSerialMode();    
      channelCmd5.setSerialMode();    
      channelCmd6.setSerialMode();    
      channelCmd7.setSerialMode();    
      channelCmd8.setSerialMode();    
      channelCmd9.setSerialMode();    
    }
 
    // Slot 30 is reserved for the entry count, and the list starts at slot 31.
    int count = 0;
    int index = 30;
    index++;
    
    Vector<Integer> updateTargets = (Vector<Integer>) resolveOperand("getUpdateVariableIds", new Vector<Integer>());
    
    Vector<AdcDataOperand> lVarTags = (Vector<AdcDataOperand>)resolveOperand("getNumericVariableTags", new Vector<AdcDataOperand>());
    Vector<AdcDataOperand> sVarTags = (Vector<AdcDataOperand>)resolveOperand("getStringVariableTags", new Vector<AdcDataOperand>());
    
    int nCount = 0;
    for (Object v : updateTargets) {
      // A null id becomes 0, which falls outside both ranges, so it gets no tag.
      int targetId = (v == null) ? 0 : (Integer)v;
      AdcDataOperand targetTag = null;
      // Ids 100 to 199 take a numeric tag and ids of 200 and above take a string tag, each from
      // the position given by nCount.
      if (targetId >= 100 && targetId < 200) {         
        targetTag = i.resolveOperand(lVarTags.get(nCount));
      } else if (targetId >= 200) {
        targetTag = i.resolveOperand(sVarTags.get(nCount));
      }
      // Entries without a resolved, named tag are skipped, but nCount still advances so the tag
      // lists stay aligned with the ids.
      if (targetTag != null && !"".equals(targetTag.getTagName())) {
        addIntValue(index++, targetId);
        addDataInput(index++, targetTag, TagCategory.CAT_ANY_IN);
        ++count;
      }
      ++nCount;
    }
    
    addIntValue(30, count);
    
    // Example: ids 105, 0 and 210 with named tags fill slots 31 to 34, write 2 to slot 30, leave
    // index at 35 and give (35 - 1) * 4 = 136 bytes.
    addIntValue(1, (index - 1) * 4);
  }
}
