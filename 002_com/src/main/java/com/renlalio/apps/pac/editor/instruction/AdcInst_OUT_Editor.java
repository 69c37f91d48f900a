package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;

/**
 * An editor for the OUT instruction: its one boolean output operand and comment. The RST editor
 * uses it too.
 */
public class AdcInst_OUT_Editor extends BooleanInstructionDialog {

    public AdcInst_OUT_Editor(Frame owner, AdcInstruction instruction) {
        super(owner, instruction);
    }
}
