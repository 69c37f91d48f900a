package unnamed;

import com.renlalio.common.model.instruction.AdcInst_AFL;
import com.renlalio.common.model.instruction.AdcInstruction;

/*******************************************************************************
 * Implements validation and phase table assembly for the AFL instruction.
 *
 *
 *****************************************************************************/
public class ArrayFifoBlock extends PortOperation {

  private int bufferIndex;
  private int bufferSizeBits;
  private int numElements;

  /*******************************************************************************
   * ArrayFifoBlock constructor.
   * @param  ei   The ProjectValidator object.
   * @param  inst The AFL instruction to process.
   * @param  controllerTag The AOI controller tag
   *****************************************************************************/
  public ArrayFifoBlock(ProjectValidator ei, AdcInstruction inst, Operand2 controllerTag) {
    // Defaults: a one-dimensional number array, with base-category insert and remove values.
    this(ei, "AFL", inst, controllerTag, TagCategory.CAT_NUMBER_1D, TagCategory.CAT_BASE_IN, TagCategory.CAT_BASE_OUT);
  }

  /**
   * ArrayFifoBlock constructor.
   * @param ei  The ProjectValidator object.
   * @param op the operation name.
   * @param inst The AFL instruction to process.
   * @param controllerTag The AOI controller tag
   * @param arrayCat the category for the array required.
   * @param inCat the category required for the input value.
   * @param outCat the category required for the dataOut value.
   */
  public ArrayFifoBlock(ProjectValidator ei, String op, AdcInstruction inst, Operand2 controllerTag,
                        TagCategory arrayCat, TagCategory inCat, TagCategory outCat) {
    super(ei, op, inst, controllerTag);
    AdcInst_AFL insAfl = (AdcInst_AFL)inst;

    // Add a scan L256 statement.

    addScanL256(1);

    addInputOperand(2, controllerTag, TagCategory.CAT_BOOLEAN_IN);
    addIntValue(6, insAfl.getPushPopType());

    numElements = insAfl.getNumElements();

    // Eight per element plus a fixed 24. For example, 10 elements gives 10 * 8 + 24 = 104.
    bufferSizeBits = numElements * 8 + 24;

    addIntValue(8, numElements);
    addInputDataChecked(9, insAfl.getInsertDataFrom(), inCat, true);
    addOutputDataChecked(10, insAfl.getRemoveDataTo(), outCat, true);

    // The copy-to output and the peek element number are required together. If either one is
    // given, both must be valid.
    boolean need = insAfl.getPeekElementNum() != null || insAfl.getCopyDataTo() != null;

    addOutputDataChecked(11, insAfl.getCopyDataTo(), outCat, need);
    addInputDataChecked(12, insAfl.getPeekElementNum(), TagCategory.CAT_NUMBER_IN, need);

    addDataOutput(13, insAfl.getElementCount(), TagCategory.CAT_NUMBER_OUT);
    addDataOutput(14, insAfl.getBuffFullBit(), TagCategory.CAT_BOOLEAN_OUT);
    addDataOutput(15, insAfl.getBuffEmptyBit(), TagCategory.CAT_BOOLEAN_OUT);
    addDataOutput(16, insAfl.getBuffOverflowBit(), TagCategory.CAT_BOOLEAN_OUT);

    addIntValue(17, insAfl.getOneShot() ? 1 : 0);

    // Registered with the validator only after every slot except 7 has been filled.
    ei.addScanStatement(this);
  } // End: ArrayFifoBlock constructor

  /**
   * Slot 7 is filled only here, so the buffer index must be set after construction for the table
   * to be complete.
   */
  public void setBufferIndex(int bufferIndex) {
    this.bufferIndex = bufferIndex;
    addIntValue(7, bufferIndex);
  }

  public int getBufferIndex() {
    return bufferIndex;
  }

  public int getBufferSizeBits() {
    return bufferSizeBits;
  }

  public int getNumElements() {
    return this.numElements;
  }
}
