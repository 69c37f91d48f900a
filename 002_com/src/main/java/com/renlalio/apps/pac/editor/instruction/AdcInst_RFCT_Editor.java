/*
 * Reuses the END instruction editor unchanged, passing the parent frame and instruction straight
 * to it.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;

public class AdcInst_RFCT_Editor extends AdcInst_END_Editor {

	public AdcInst_RFCT_Editor(Frame parent, AdcInstruction ins)
	{
		super(parent, ins);
	}
}
