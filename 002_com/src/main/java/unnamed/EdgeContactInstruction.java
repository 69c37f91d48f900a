/*
 * Builds an edge contact whose arguments are, in order, a scan slot (1), the contact's edge type
 * (2), its checked boolean operand (3) and the output (4).
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcEdgeContact;

public class EdgeContactInstruction extends ContactInstruction {

  public EdgeContactInstruction(ProjectValidator env,
      String name,
      AdcEdgeContact contact,
      Operand2 output) {
    super(env, name, contact);

    int index = 1;
    addScanL256(index++);
    addIntValue(index++, contact.getEdgeType());
    addInputDataChecked(index++, contact.getOperand(), TagCategory.CAT_BOOLEAN_IN, true);
    addOutputOperand(index++, output, TagCategory.CAT_BOOLEAN_OUT);
  }
}
