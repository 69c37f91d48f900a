/*
 * Builds a SETPEERPUB block from a peer-sync publisher: id and global id, enable bit, main data
 * array with an attribute value, an optional second array, and the duplicate-publisher bit in slot
 * 9. The key joins the command name with the device name, and no rung block is produced.
 */
package unnamed;

import com.renlalio.common.model.plc.PeerSync;
import com.renlalio.common.model.plc.PeerSyncPublisher;

public class PeerPublisherInstruction extends CommandBlock {
  /**
   * Kept after construction because getKey reads the device name from it.
   */
  private PeerSyncPublisher devicePublisher;

  public PeerPublisherInstruction(ProjectValidator validator, PeerSync publisher) {
    super(validator, "SETPEERPUB", null);

    this.devicePublisher = (PeerSyncPublisher) publisher;
    addIntValue(1, devicePublisher.getIdNumber());
    int globalId = devicePublisher.getGlobalId();
    String deviceSuffix = " for ProNet Publisher with global ID " + globalId; //$NON-NLS-1$
    addIntValue(2, globalId);
    addOutputDataChecked(3, devicePublisher.getEnableBit(), TagCategory.CAT_BOOLEAN_IN, true, "'Enable'" + deviceSuffix); //$NON-NLS-1$
    addOutputDataChecked(4, devicePublisher.getData(), TagCategory.CAT_ANY_AR, true, "'Data Array'" + deviceSuffix); //$NON-NLS-1$
    addIntValue(5, devicePublisher.getDataBlockAttributes()[1]);
    if (devicePublisher.getUseSecondData()) {
      addIntValue(6, 1);
      addOutputDataChecked(7, devicePublisher.getSecondData(), TagCategory.CAT_ANY_AR, true, "'Second Data Array'" + deviceSuffix); //$NON-NLS-1$
      addIntValue(8, devicePublisher.getOptionalDataBlockAttributes()[1]);
    } else {
      // Without a second array, slots 6 to 8 still receive fixed values, so slot 9 stays in the
      // same position.
      addIntValue(6, 0);
      addIntValue(7, -268435456);
      addIntValue(8, 0);
    }

    addOutputDataChecked(9, devicePublisher.getDuplicatePublisherBit(), TagCategory.CAT_BOOLEAN_OUT, false);
  }

  @Override
  public String getKey() {
    return "SETPEERPUB" + devicePublisher.getDeviceName(); //$NON-NLS-1$
  }

  @Override
  public RungCounterBlock createRung() {
    return null;
  }
}
