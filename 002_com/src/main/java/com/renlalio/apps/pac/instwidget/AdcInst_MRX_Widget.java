/*
 * Shows a Modbus read instruction by handing its values, group by group, to setter methods
 * inherited from ModbusPollingPanel. The sequential option decides which data section is enabled:
 * 0 array, 1 tag list, 2 string; any other value enables none.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_MRX;

/**
 * Read-only Modbus read view. It passes the instruction's values to ModbusPollingPanel helpers
 * instead of building its own layout.
 */
public class AdcInst_MRX_Widget extends ModbusPollingPanel {
	
	public AdcInst_MRX_Widget() {
		super("MODBUS READ");		
	}
	
	@Override
	protected boolean[] getLabelStates() {
		AdcInst_MRX mrx = (AdcInst_MRX) instruction;
		
		// A single state, true exactly when automatic polling is off.
		return new boolean[] { ! mrx.getAutoPolling() };
	}
	
	/**
	 * Port option 0 becomes true for setDeviceInfo's first argument and any other value becomes
	 * false; both the serial and the TCP values are passed either way.
	 */
	@Override
	protected void applyLayoutMode(boolean editable) {
		AdcInst_MRX mrx = (AdcInst_MRX) instruction;
		
		// Handle the outputs
		setStatusOperands(mrx.getBusyBit(), 
				mrx.getCompleteBit(), mrx.getSuccessBit(), mrx.getErrorBit(), 
				mrx.getTimeoutBit(),
				mrx.getErrorString(), editable);
		
		// Device info
		setDeviceInfo((mrx.getPortOpt() == 0), mrx.getPortName(),
				mrx.getSlaveIpAddress(), mrx.getModbusTcpPort(), mrx.getSlaveNodeNum());
		
		// Polling
		setPollingInfo(mrx.getAutoPolling(), mrx.getPollingRate(), mrx.getPollingOffset(), 
				mrx.isSkipExecutionUseValid(), mrx.getQueueFullPercent());
		
		// Format
		setFormatOptions(mrx.getMap32To16Bit(), mrx.getWordSwap());
		setAddressInfo(mrx.getModbusAddress(), mrx.getModbusAddressing(), 
				mrx.getModbusFunctionCodeText());
		
		// Data operands
		int seqOpt = mrx.getSequentialOpt();
		
		// Non array
		setTagList(mrx.getModbusTagnames(), (seqOpt == 1), editable);
		
		// Array
		setArrayInfo(mrx.getStartTag(), mrx.getStartingIndex(), 
				mrx.getEndIndex(), (seqOpt == 0), editable);
		
		// String
		setStringInfo(mrx.getStringTag(), mrx.getStringLength(), 
				mrx.getByteSwap(), (seqOpt == 2), editable);
	}
}
