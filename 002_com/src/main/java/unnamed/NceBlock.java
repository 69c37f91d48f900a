/*
 * Builds an NCE edge contact: the instruction is cast to AdcEdgeContact, so any other type throws
 * ClassCastException, and the bow suffix is appended after the parent setup.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcEdgeContact;
import com.renlalio.common.model.instruction.AdcInstruction;

public class NceBlock extends EdgeContactInstruction {

    public NceBlock(ProjectValidator validator, AdcInstruction instruction, Operand2 inputStatement) {
        super(validator, "NCE", (AdcEdgeContact)instruction, inputStatement);

        appendBowSuffix();
    }

}
