package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;

/**
 * An editor for the RST instruction, using the OUT instruction's editor.
 */
public class AdcInst_RST_Editor extends AdcInst_OUT_Editor {

    /**
     * Constructs the RST instruction editor.
     *
     * @param owner The parent frame
     * @param instruction The RST instruction model
     */
    public AdcInst_RST_Editor(Frame owner, AdcInstruction instruction) {
        // RST adds nothing of its own. Its layout, operands and verification all come from the OUT
        // editor.
        super(owner, instruction);
    }
}
