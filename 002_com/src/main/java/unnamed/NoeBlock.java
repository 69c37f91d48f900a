/*
 * Builds an NOE edge contact: the instruction is cast to AdcEdgeContact, so any other type throws
 * ClassCastException, and the bow suffix is appended after the parent setup.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcEdgeContact;
import com.renlalio.common.model.instruction.AdcInstruction;

public class NoeBlock extends EdgeContactInstruction {

    public NoeBlock(ProjectValidator validator, AdcInstruction instruction, Operand2 inputStatement) {
        super(validator, "NOE", (AdcEdgeContact)instruction, inputStatement);

        appendBowSuffix();
    }

}
