package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;

/**
 * Instruction editor for the BRK instruction, reusing the END instruction editor.
 */
public class AdcInst_BRK_Editor extends AdcInst_END_Editor {


    /** Creates a new instance. */
    public AdcInst_BRK_Editor(Frame parent, AdcInstruction instObj) {
        // Adds nothing of its own; layout, binding and operands all come from the END editor.
        super(parent, instObj);
    }
}
