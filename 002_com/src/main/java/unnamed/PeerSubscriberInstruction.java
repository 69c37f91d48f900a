/*
 * Builds a SETPEERSUB block from a peer-sync subscriber, using the same layout as the publisher
 * block for slots 1 to 8, followed by the status bit in slot 9 and the data-mismatch bit in slot
 * 10. Its key is the command name plus the device name, and createRung returns null.
 */
package unnamed;

import com.renlalio.common.model.plc.PeerSync;
import com.renlalio.common.model.plc.PeerSyncSubscriber;

public class PeerSubscriberInstruction extends CommandBlock {
  private PeerSyncSubscriber deviceSubscriber;

  public PeerSubscriberInstruction(ProjectValidator validator, PeerSync subscriber) {
    super(validator, "SETPEERSUB", null);

    // The cast throws ClassCastException if a PeerSync that is not a subscriber is passed.
    this.deviceSubscriber = (PeerSyncSubscriber) subscriber;
    addIntValue(1, deviceSubscriber.getIdNumber());
    int globalId = deviceSubscriber.getGlobalId();
    // Appended to each checked output's description, so messages name the subscriber's global id.
    String deviceSuffix = " for ProNet Subscriber with Global ID " + globalId; //$NON-NLS-1$
    addIntValue(2, globalId);
    addOutputDataChecked(3, deviceSubscriber.getEnableBit(), TagCategory.CAT_BOOLEAN_IN, true, "'Enable'" + deviceSuffix); //$NON-NLS-1$
    addOutputDataChecked(4, deviceSubscriber.getData(), TagCategory.CAT_ANY_AR, true, "'Data Array'" + deviceSuffix); //$NON-NLS-1$
    addIntValue(5, deviceSubscriber.getDataBlockAttributes()[1]);
    if (deviceSubscriber.getUseSecondData()) {
      addIntValue(6, 1);
      addOutputDataChecked(7, deviceSubscriber.getSecondData(), TagCategory.CAT_ANY_AR, true, "'Second Data Array'" + deviceSuffix); //$NON-NLS-1$
      addIntValue(8, deviceSubscriber.getOptionalDataBlockAttributes()[1]);
    } else {
      addIntValue(6, 0);
      addIntValue(7, -268435456);
      addIntValue(8, 0);
    }

    addOutputDataChecked(9, deviceSubscriber.getStatusBit(), TagCategory.CAT_BOOLEAN_OUT, false);
    addOutputDataChecked(10, deviceSubscriber.getDataMismatchBit(), TagCategory.CAT_BOOLEAN_OUT, false);
  }

  @Override
  public String getKey() {
    return "SETPEERSUB" + deviceSubscriber.getDeviceName(); //$NON-NLS-1$
  }

  @Override
  public RungCounterBlock createRung() {
    return null;
  }

}
