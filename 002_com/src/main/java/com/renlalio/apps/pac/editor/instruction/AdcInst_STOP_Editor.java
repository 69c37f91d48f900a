/*
 * Editor for the STOP instruction that reuses the END editor unchanged, only passing the owner and
 * instruction through.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;

public class AdcInst_STOP_Editor extends AdcInst_END_Editor
{
    public AdcInst_STOP_Editor(final Frame owner, final AdcInstruction adcInstruction) {
        super(owner, adcInstruction);
    }
}
