/*
 * Builds the SETNETMOD block that describes a NETMOD transfer, laying out parameters from slot 18
 * onward and writing the total byte length into slot 1 last. After the data type and the
 * sequential option, at most one of three layouts follows, chosen by the instruction's mode: a
 * contiguous array range, a list of named local/remote tag pairs, or a single string. Remote tags
 * are identified by their 64-bit system id split across two int slots, high word first. The rung
 * block it produces is an InitNetModInstruction over the same context.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;

import unnamed.CompileError.ErrorCode;

import java.util.Iterator;
import java.util.Vector;

/**
 * A command block used to set up a Modbus master port read or write operation to a slave I/O device
 *  
 */
public class NetModSetupInstruction extends ModbusPortInstruction {

  /**
   * Constructor
   * 
   * @param validator The validator to which the statement is attached
   * @param i The instruction that this statement represents
   */
  public NetModSetupInstruction(ProjectValidator validator, AdcInstruction i) {
    super(validator, "SETNETMOD", i);

    /*
     * Numeric index within the params array
     */
    int paramIndex = 18;

    int dataType = (Integer) resolveOperand("getDataType", -1); //$NON-NLS-1$
    addIntValue(paramIndex++, dataType);

    // The sequential option occupies slot 19.
    setSequentialOption(paramIndex++);

    // Array data
    if (this.isArray()) {
      int thisStartIndex = (Integer) resolveOperand("getThisStartingIndex", 0); //$NON-NLS-1$
      int thisEndIndex = (Integer) resolveOperand("getThisEndingIndex", 0); //$NON-NLS-1$
      // The element count includes both ends: indexes 2 to 9 give 8.
      addIntValue(paramIndex++, thisEndIndex - thisStartIndex + 1);

      AdcDataOperand startRemoteTag = (AdcDataOperand) resolveOperand("getStartTagRemoteProject", null); //$NON-NLS-1$
      int remoteStartIndex = (Integer) resolveOperand("getRemoteStartingIndex", 0); //$NON-NLS-1$
      long remoteTagLongId = startRemoteTag.getTag().getLongSystemId();
      addIntValue(paramIndex++, (int) (remoteTagLongId >> 32));
      // The low word is cast to int before the remote starting index is added, so a low word of
      // 1000 and a start index of 5 give 1005.
      addIntValue(paramIndex++, (int) remoteTagLongId + remoteStartIndex);

      // Local array element at the starting index
      AdcDataOperand startTagThisProject = (AdcDataOperand) resolveOperand("getStartTagThisProject", null); //$NON-NLS-1$
      // The local start is written as an array element: the local start tag indexed by a constant
      // holding thisStartIndex.
      AdcDataOperand thisStartIndexOp = new AdcDataOperand(new AdcConstTag(thisStartIndex));
      AdcDataOperand thisStart = new AdcDataOperand(new AdcArrayTag(startTagThisProject, thisStartIndexOp));

      // This layout ends at slot 23, so the length written to slot 1 is (24 - 1) * 4 = 92 bytes.
      addDataInput(paramIndex++, thisStart, TagCategory.CAT_BASE_IN);
    }

    else if (this.isSequentialNone()){
      int varCount = 0;
      // The count slot is reserved now and filled after the loop, once the number of written pairs
      // is known.
      int varCountParamIndex = paramIndex++;
      // Every local variable name must be paired with the corresponding remote variable name for this instruction
      Vector<AdcDataOperand> localVars = (Vector<AdcDataOperand>) resolveOperand("getLocalTagnames", new Vector<AdcDataOperand>()); 
      Vector<AdcDataOperand> remoteVars = (Vector<AdcDataOperand>) resolveOperand("getRemoteTagnames", new Vector<AdcDataOperand>());
      Iterator rIt = remoteVars.iterator();
      Iterator lIt = localVars.iterator();
      
      // The loop walks the local list and takes the remote at the same position, so both lists
      // must line up.
      while (lIt.hasNext()) {
        AdcDataOperand remoteTag = (AdcDataOperand) rIt.next();
        AdcDataOperand aLocalTag = (AdcDataOperand) lIt.next();
        AdcDataOperand localTag = i.resolveOperand(aLocalTag);
        
        boolean RemoteOK = remoteTag != null && !"".equals(remoteTag.getTagName());
        boolean LocalOK = localTag != null && !"".equals(localTag.getTagName()); 
        
        if (RemoteOK && LocalOK) {
          AdcAbstractTag remote = remoteTag.getTag();
          // A derived tag is reported but the pair is still written.
          if (remote.isDerivedTag()) {
            validator.reportError(ErrorCode.DERIVED_TAG, remote.getTagName());
          }

          long remoteTagLongId = remote.getLongSystemId();
          addIntValue(paramIndex++, (int) (remoteTagLongId >> 32));
          addIntValue(paramIndex++, (int) remoteTagLongId);
          AdcAbstractTag local = localTag.getTag();
          if (local.isDerivedTag()) {
            validator.reportError(ErrorCode.DERIVED_TAG, local.getTagName());
          }
          // Each qualifying pair takes three slots: remote high word, remote low word, local tag.
          addDataInput(paramIndex++, localTag, TagCategory.CAT_BASE_IN);
          varCount++;
        }
        else {
          // The condition is true only when a remote name exists without a local one; pairs
          // lacking a remote name are skipped silently.
          reportIf(!LocalOK && RemoteOK);
        }
      }
      addIntValue(varCountParamIndex, varCount);
      reportIf(varCount == 0);
    }
    else if (this.isString()) {
      int strLen = (Integer) resolveOperand("getStringLength", 0); //$NON-NLS-1$
      addIntValue(paramIndex++, strLen);
  
      AdcDataOperand strRemoteTag = (AdcDataOperand) resolveOperand("getStringTagRemoteProject", null); //$NON-NLS-1$
      long remoteTagLongId = strRemoteTag.getTag().getLongSystemId();
      addIntValue(paramIndex++, (int) (remoteTagLongId >> 32));
      addIntValue(paramIndex++, (int) remoteTagLongId);
  
      AdcDataOperand strThisTag = (AdcDataOperand) resolveOperand("getStringTagThisProject", null); //$NON-NLS-1$
      AdcAbstractTag strThis = strThisTag.getTag();
      // A missing local tag counts as length 0, so any positive requested length raises the length
      // error.
      int strThisLen = (strThis != null) ? strThis.getDataSize() : 0;
      if (strLen > strThisLen) {
        validator.reportError(ErrorCode.LENGTH_ERR_DATA, Integer.valueOf(strLen), Integer.valueOf(strThisLen), strThisTag.getTagName());
      }
      addDataInput(paramIndex++, strThisTag, TagCategory.CAT_STRING_IN);
    }

    // Final data length in bytes
    addIntValue(1, (paramIndex - 1) * 4);
  }

  @Override
  public RungCounterBlock createRung() {
    // Returns a new init block built on this block's context.
    return new InitNetModInstruction(getContext());
  }
}
