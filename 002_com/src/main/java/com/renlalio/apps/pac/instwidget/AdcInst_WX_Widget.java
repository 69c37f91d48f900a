/*
 * Shows a network-write instruction using helpers inherited from ArrayTagPanel for the response
 * bits, status line, remote project, and three tag layouts. Every layout is given its values on
 * each call. Each update call also receives a flag that is true only for its own sequential
 * option: 1 for individual tags, 0 for array ranges, 2 for strings.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_WX;

public class AdcInst_WX_Widget extends ArrayTagPanel
{
   public AdcInst_WX_Widget()
   {
      super("NETWORK WRITE");
   }

   @Override
   protected boolean[] getLabelStates()
   {
      // There is one state, true only when auto polling is off. The held instruction must be an
      // AdcInst_WX for this cast.
      return new boolean[] {!((AdcInst_WX)instruction).getAutoPolling()};
   }
   
   @Override
   protected void applyLayoutMode(boolean editable)
   {
      AdcInst_WX instr = (AdcInst_WX) instruction;
      setResponseState(instr.getBusyBit(), instr.getCompleteBit(), instr.getSuccessBit(), instr.getErrorBit(), instr.getTimeoutBit(), instr.getErrorString(), editable);
      // Port option 0 is passed as true and any other value as false.
      setStatusLine(instr.getPortOpt() == 0, instr.getPortName(), instr.getSlaveIpAddress(), instr.getModbusTcpPort(), instr.getSlaveNodeNum());
      setRemoteProject(instr.getAutoPolling(), instr.getPollingRate(), instr.getPollingOffset(), instr.isSkipExecutionUseValid(), instr.getQueueFullPercent(), instr.getRemoteProjectName());
      int opt = instr.getSequentialOpt();
      updateTags(instr.getLocalTagnames(), instr.getRemoteTagnames(), opt == 1, editable);
      updateArrayTags(instr.getStartTagThisProject(), instr.getThisStartingIndex(), instr.getThisEndingIndex(), instr.getStartTagRemoteProject(), instr.getRemoteStartingIndex(), opt == 0, editable);
      updateStringTags(instr.getStringTagThisProject(), instr.getStringLength(), instr.getStringTagRemoteProject(), opt == 2, editable);
   }
}
