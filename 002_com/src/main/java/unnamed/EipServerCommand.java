/*
 * Assembles the SETEIPSRV command for the EtherNet/IP adapter: command id, enable flag, name, port
 * and block count, then for each data block an input group and an output group of four slots each.
 * Block positions below DEFAULT_ELEMENT_COUNT that no block fills are padded with zeros, and slot
 * 1 gets the total length last.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcEthernetIPServer;
import com.renlalio.common.model.plc.AdcEthernetIPServerDataBlock;
import com.renlalio.common.model.plc.AdcEthernetIPServerInputDataGroup;
import com.renlalio.common.model.plc.AdcEthernetIPServerOutputDataGroup;

public class EipServerCommand extends CommandBlock {

  public EipServerCommand(ProjectValidator pv, AdcEthernetIPServer device, int ipPort) {
    super(pv, "SETEIPSRV", null);
    int n = 2;
    int number = getCmdId();
    addIntValue(n++, number);
    addIntValue(n++, device.getEnable() ? 1 : 0); //enable
    addStringValue(n++, device.getDeviceName()); // adapter name
    addIntValue(n++, ipPort);
    int numBlocks = device.getNumberDataBlocks();
    addIntValue(n++, numBlocks);
    for (AdcEthernetIPServerDataBlock block : device.getDataBlocks()) {
      int blockId = block.getBlockId();
      // Points the compile sink at this device and block before the block's checks run.
      pv.getCompileSink().setTarget(device, blockId);
      AdcEthernetIPServerInputDataGroup g = block.getInputDataGroup();
      if (g.getEnable()) {
        addIntValue(n++, 1);
        int connId = g.getIOConnectionPoint();
        addIntValue(n++, connId);

        AdcDataOperand arr = g.getDataArray();
        // alloc is an element count, checked against the tag's element count.
        int alloc = g.getNumberElements();
        if (g.getEnable() && arr != null && alloc > arr.getTag().getElementCount()) {
          pv.reportError(CompileError.ErrorCode.EIPADAPTER_ARRAY_INDEX_OOR,
                  "Input Data Array", block.getName());
        }
        addInputDataChecked(n++, arr, TagCategory.CAT_ANY_AR, true,
                "'Data Array' for EtherNet/IP Adapter Data Block " + blockId + " Input");
        addIntValue(n++, alloc);
      } else {
        // A disabled group still writes four zero slots, matching the four written when enabled,
        // so each block always takes eight slots.
        addIntValue(n++, 0); // no input data table for this Id
        addIntValue(n++, 0);
        addIntValue(n++, 0);
        addIntValue(n++, 0); //no array
      }
      AdcEthernetIPServerOutputDataGroup g2 = block.getOutputDataGroup();
      if (g2.getEnable()) {
        addIntValue(n++, 1);
        int connId = g2.getIOConnectionPoint();
        addIntValue(n++, connId);

        AdcDataOperand arr = g2.getDataArray();
        int alloc = g2.getNumberElements();
        if (g2.getEnable() && arr != null && alloc > arr.getTag().getElementCount()) {
          pv.reportError(CompileError.ErrorCode.EIPADAPTER_ARRAY_INDEX_OOR,
                  "Output Data Array", block.getName());
        }
        addInputDataChecked(n++, arr, TagCategory.CAT_ANY_AR, true,
                "'Data Array' for EtherNet/IP Adapter Data Block " + g.getBlockId() + " Output");
        addIntValue(n++, alloc);
      } else {
        addIntValue(n++, 0); // no output data table for this Id
        addIntValue(n++, 0);
        addIntValue(n++, 0);
        addIntValue(n++, 0); //no array
      }
    }
    // Pads eight zero slots per unused block, which relies on getNumberDataBlocks matching the
    // blocks iterated above. If numBlocks is at or above DEFAULT_ELEMENT_COUNT, no padding is
    // written.
    for (int i = 0; i < AdcEthernetIPServer.DEFAULT_ELEMENT_COUNT - numBlocks; i++) {
      for (int j = 0; j < 8; j++) {
        addIntValue(n++, 0);
      }
    }
    // Four bytes per slot, as in the other command blocks.
    addIntValue(1, (n - 1) * 4);
  }

  @Override
  public RungCounterBlock createRung() {
    return null;
  }

  @Override
  public String getKey() {
    return "SETEIPSRV";
  }
}
