/*
 * Builds a compare instruction from a contact. It fetches the contact's compare target by method
 * name, then registers the contact operand and that target as numeric inputs 1 and 2, and the
 * output operand as boolean output 3.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;

public class CompareInstruction extends ContactInstruction {

  public CompareInstruction(ProjectValidator env,
      String name,
      AdcInstruction contact,
      Operand2 output) {
    super(env, name, contact);

    String cls = contact.getClass().getName();

    String getterName = cls.substring(cls.lastIndexOf(".") + 1) + ".getCompareTarget";

    // If the lookup or any operand check throws CompileError, the error is handed to env and the
    // operands after the failing step are not added.
    try {
      AdcDataOperand operand = (AdcDataOperand) invokeByName(env,
          "getCompareTarget",
          contact,
          null);
      addInputDataChecked(1, contact.getOperand(), TagCategory.CAT_NUMBER_IN, true);
      addInputDataChecked(2, operand, TagCategory.CAT_NUMBER_IN, true);
      addOutputOperand(3, output, TagCategory.CAT_BOOLEAN_OUT);
    } catch (CompileError e) {
      env.addError(e);
    }
  }
}
