package com.renlalio.common.model;

import com.renlalio.common.model.instruction.AdcDataOperand;

/**
 * A model object that holds data operands (tags) and hands them out through its getters.
 */
public interface Copyable2 {

    /**
     * The form in which a stored operand is handed out: an operand whose tag is gone (deleted, or
     * never set) reads as no operand, as it is also written to the clipboard and to project files.
     *
     * @param operand the stored operand, may be null
     * @return the operand, or null when it has no live tag
     */
    default AdcDataOperand resolveOperand(AdcDataOperand operand) {
        return operand == null || operand.isDeleted() ? null : operand;
    }
}
