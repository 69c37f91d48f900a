package unnamed;

import com.renlalio.common.model.instruction.AdcInst_AR2D;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

/*******************************************************************************
 * Implements validation and phase table assembly for the AR2D instruction.
 *
 *
 *****************************************************************************/
public class Array2DBlock extends PortOperation {
  /**
   * Array2DBlock constructor.
   * <p>
   * @param ei the ProjectValidator object.
   * @param inst the AR2D instruction to process.
   * @param controllerTag The AOI controller tag
   ****************************************************************************/
  public Array2DBlock(ProjectValidator ei, AdcInstruction inst, Operand2 controllerTag) {
    super(ei, "AR2D", inst, controllerTag);
    AdcInst_AR2D arrayInst = (AdcInst_AR2D)inst;

    // Add a scan L256 statement.

    addScanL256(2);

    addInputOperand(3, controllerTag, TagCategory.CAT_BOOLEAN_IN);
    addInputDataChecked(4, arrayInst.getXInput(), TagCategory.CAT_NUMBER_IN, true);
    addInputDataChecked(5, arrayInst.getYInput(), TagCategory.CAT_NUMBER_IN, true);
    addOutputDataChecked(6, arrayInst.getOutput(), TagCategory.CAT_NUMBER_OUT, true);

    // Generate the table

    int rows, cols, index, i, j, numConst;
    // Constants start at slot 9, after the column count in slot 7 and the row count in slot 8.
    index = 9;

    cols = arrayInst.getCols();
    rows = arrayInst.getRows();
    addIntValue(7, cols);
    addIntValue(8, rows);

    // Add in the optional X reference values.

    Vector xConst = arrayInst.getXConstRef();

    if (xConst != null) {
      // Exactly cols X values and rows Y values are read. A shorter list throws when it is
      // indexed.
      for (int r = 0; r < cols; r++) {
        addConstNumber(index++, arrayInst.getNumValue(xConst.get(r).toString()));
      }
    }

    // Add in the optional Y reference values.

    Vector yConst = arrayInst.getYConstRef();

    if (yConst != null) {
      for (int r = 0; r < rows; r++) {
        addConstNumber(index++, arrayInst.getNumValue(yConst.get(r).toString()));
      }
    }

    Vector constValues = arrayInst.getConstValues();

    if (constValues != null) {
      numConst = constValues.size();

      // Rows are appended in order, each at its own length, so rows of different lengths are not
      // padded.
      for (i = 0; i < numConst; i++) {
        Vector row = (Vector)constValues.get(i);
        int size = row.size();

        for (j = 0; j < size; j++) {
          addConstNumber(index++, arrayInst.getNumValue(row.get(j).toString()));
        }
      }
    }

    // Add to the phase table

    index--;
    // index ends one past the last slot written. For example, 2 columns, 3 rows, no reference
    // values and 6 constants fill slots 9 to 14, so this stores 14 * 4 = 56.
    addIntValue(1, index * 4);
  }
}
