/*
 * Editor for the NEXT ADC instruction that reuses the END editor's whole form and behaviour
 * unchanged.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;

public class AdcInst_NEXT_Editor extends AdcInst_END_Editor {

    public AdcInst_NEXT_Editor(Frame parent, AdcInstruction instruction) {
        super(parent, instruction);
    }
}
