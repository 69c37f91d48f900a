package com.renlalio.common.model;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.List;

/**
 * Something that uses tags through data operands, e.g. an instruction or an HMI gadget.
 */
public interface OperandProvider {
    /**
     * @return the operands in use
     */
    List<AdcDataOperand> getDataOperands();

    /**
     * Brings data read from a file of an older version up to date (e.g. creates operands a newer
     * version has); by default there is nothing to convert.
     */
    default void update() {
    }
}
