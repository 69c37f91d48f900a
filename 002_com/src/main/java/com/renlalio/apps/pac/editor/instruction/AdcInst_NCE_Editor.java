/*
 * Editor for the NCE ADC instruction that reuses the NOE editor's whole form and behaviour
 * unchanged.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;

public class AdcInst_NCE_Editor extends AdcInst_NOE_Editor {

    public AdcInst_NCE_Editor(Frame parent, AdcInstruction instruction) {
        super(parent, instruction);
    }
}
