package com.renlalio.common.model;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.Structure;

/**
 * A model object whose data the program reaches through a structure tag, e.g. an instruction or
 * a device module.
 */
public interface InstructionModel {
    /**
     * @return the operand naming the structure tag, or null when there is none
     */
    AdcDataOperand getStructureName();

    /**
     * @return the structure definition of the structure tag
     */
    Structure getStructure();

    /**
     * @return true when the data is used through the structure tag
     */
    default boolean isUsingStructure() {
        return getStructureName() != null;
    }
}
