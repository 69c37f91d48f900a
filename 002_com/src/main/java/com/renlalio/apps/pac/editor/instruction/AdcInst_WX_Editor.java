package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;

import unnamed.DataArrayKind;

/**
 * Dialog for editing an AdcInst_WX (Network Write) instruction. It is the Network Read form with
 * the directions turned around: this project's tags are the sources and the remote project's tags
 * the destinations.
 */
public class AdcInst_WX_Editor extends AdcInst_RX_Editor {

	public AdcInst_WX_Editor(Frame parent, AdcInstruction source) {
		super(parent, source, DataArrayKind.PRIMITIVE_IN, DataArrayKind.PRIMITIVE_OUT, DataArrayKind.STRING_IN,
				DataArrayKind.STRING_OUT);
	}

	/**
	 * A serial write may also go to node 0, the broadcast address, as the Modbus write editor allows.
	 */
	@Override
	int getSerialSlaveNodeMin() { return getSpareValueMax(); }
}
