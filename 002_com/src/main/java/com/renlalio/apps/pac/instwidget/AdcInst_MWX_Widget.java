/*
 * Shows a Modbus write instruction as a polling panel titled MODBUS WRITE. Each time the layout is
 * applied, it copies the instruction's status bits, device, polling, format, address and
 * data-source settings into the base panel's setters. Both overrides cast the inherited
 * instruction field, so it must hold an AdcInst_MWX before either one runs.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_MWX;

public class AdcInst_MWX_Widget extends ModbusPollingPanel {
	
	public AdcInst_MWX_Widget() {
		super( "MODBUS WRITE" );
	}
	
	@Override
	protected boolean[] getLabelStates() {
		AdcInst_MWX inst = (AdcInst_MWX) instruction;
		
		// The array holds one label state, which is true only when automatic polling is off.
		return new boolean[] {
				!inst.getAutoPolling()
				};
	}
	
	@Override
	protected void applyLayoutMode( boolean	editable ) {
		AdcInst_MWX		inst = (AdcInst_MWX) instruction;

		setStatusOperands( inst.getBusyBit(), inst.getCompleteBit(), inst.getSuccessBit(), inst.getErrorBit(), inst.getTimeoutBit(), inst.getErrorString(), editable );
		
		// The first argument is true only when the port option is 0; the port name, IP address,
		// TCP port and node number are all passed either way.
		setDeviceInfo( inst.getPortOpt() == 0, inst.getPortName(), inst.getSlaveIpAddress(), inst.getModbusTcpPort(), inst.getSlaveNodeNum() );

		setPollingInfo( inst.getAutoPolling(), inst.getPollingRate(), inst.getPollingOffset(), inst.isSkipExecutionUseValid(), inst.getQueueFullPercent() );
		
		setFormatOptions( inst.getMap32To16Bit(), inst.getWordSwap() );
		
		setAddressInfo( inst.getModbusAddress(), inst.getModbusAddressing(), inst.getModbusFunctionCodeText() );
		
		int seqOpt = inst.getSequentialOpt();
		
		// 1 = tag list, 0 = array range, 2 = string
		setTagList( inst.getModbusTagnames(), seqOpt == 1, editable );
		
		// Each data source gets its own visibility flag. For option values 0 to 2 exactly one flag
		// is true, and any other value passes false to all three setters.
		setArrayInfo( inst.getStartTag(), inst.getStartingIndex(), inst.getEndIndex(), seqOpt == 0, editable );

		setStringInfo( inst.getStringTag(), inst.getStringLength(), inst.getByteSwap(), seqOpt == 2, editable );
	}
}
