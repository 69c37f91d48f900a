/*
 * Displays a network read instruction through the setters inherited from ArrayTagPanel.
 * applyLayoutMode passes them the AdcInst_RX's response bits, connection details, polling settings
 * and tag mappings.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_RX;

public class AdcInst_RX_Widget extends ArrayTagPanel {

	public AdcInst_RX_Widget() {
		super("NETWORK READ");
	}

	@Override
	protected String[] getLabels() {
		return new String[]{"Enable"};
	}

	@Override
	protected boolean[] getLabelStates() {
		// The Enable label's state is the inverse of the auto-polling setting.
		AdcInst_RX instruction = (AdcInst_RX) this.instruction;
		return new boolean[]{!instruction.getAutoPolling()};
	}

	@Override
	protected void applyLayoutMode(boolean showNames) {
		AdcInst_RX rx = (AdcInst_RX) instruction;
		setResponseState(rx.getBusyBit(), rx.getCompleteBit(), rx.getSuccessBit(), rx.getErrorBit(), rx.getTimeoutBit(), rx.getErrorString(), showNames);
		// Port option 0 is passed as true; any other value is passed as false.
		setStatusLine(rx.getPortOpt() == 0, rx.getPortName(), rx.getSlaveIpAddress(), rx.getModbusTcpPort(), rx.getSlaveNodeNum());
		setRemoteProject(rx.getAutoPolling(), rx.getPollingRate(), rx.getPollingOffset(), rx.isSkipExecutionUseValid(), rx.getQueueFullPercent(), rx.getRemoteProjectName());
		// The read option selects which tag group is flagged: 1 for the separate tag lists, 0 for
		// the array range and 2 for the string tags. Each update call still receives its data
		// either way.
		int readOpt = rx.getSequentialOpt();
		updateTags(rx.getLocalTagnames(), rx.getRemoteTagnames(), readOpt == 1, showNames);
		updateArrayTags(rx.getStartTagThisProject(), rx.getThisStartingIndex(), rx.getThisEndingIndex(), rx.getStartTagRemoteProject(), rx.getRemoteStartingIndex(), readOpt == 0, showNames);
		updateStringTags(rx.getStringTagThisProject(), rx.getStringLength(), rx.getStringTagRemoteProject(), readOpt == 2, showNames);
	}
}
