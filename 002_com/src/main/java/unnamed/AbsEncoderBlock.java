package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_ABSENC;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

/*******************************************************************************
 * Implements validation and phase table assembly for the ABSENC instruction.
 *****************************************************************************/
public class AbsEncoderBlock extends PortOperation {
  // Maps the encoder type to its phase table code.

  private static int encoderTypeCodes[] = new int[2];

  static {
    // Encoder type 0 maps to code 1 and type 1 to code 0. Any other type index throws
    // ArrayIndexOutOfBoundsException when the code is looked up.
    encoderTypeCodes[1] = 0;
    encoderTypeCodes[0] = 1;
  }

  public AbsEncoderBlock(ProjectValidator ei, AdcInstruction inst, Operand2 controllerTag) {
    super(ei, "ABSENC", inst, controllerTag);
    AdcInst_ABSENC absEnc = (AdcInst_ABSENC)inst;

    addInputOperand(1, controllerTag, TagCategory.CAT_BOOLEAN_IN);

    AdcDataOperand dataIn;
    addIntValue(2, encoderTypeCodes[absEnc.getEncoderType()]);
    int numberBits = absEnc.getEncoderCounts();
    int countBits = AdcInst_ABSENC.getBitCounts(numberBits);
    addIntValue(3, numberBits);

    Vector inputValues = absEnc.getInputValues();
    int numberConfigured = inputValues.size();

    // All 12 input slots (4 to 15) are always written, so the output stays at slot 16. A slot gets
    // null when it is past the configured inputs or past countBits, and only slots below countBits
    // are required.
    for (int index = 0; index < 12; index++) {
      dataIn = null;
      if (index < numberConfigured) {
        if (index < countBits) {
          dataIn = (AdcDataOperand)inputValues.get(index);
        }
      }

      // Checks if the data tag is null when phase table is >= this input.

      addInputDataChecked(index + 4, dataIn, TagCategory.CAT_BOOLEAN_IN, index < countBits);
    }

    addOutputDataChecked(16, absEnc.getOutput(), TagCategory.CAT_NUMBER_OUT, true);
  }
}
