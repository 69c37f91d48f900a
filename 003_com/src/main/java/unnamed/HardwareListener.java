/*
 * Callbacks for Peripheral and HsChannel changes; both default to no-ops, so implementers override
 * only what they need.
 */
package unnamed;

import com.renlalio.common.model.udi.HsChannel;
import com.renlalio.common.model.udi.Peripheral;

public interface HardwareListener {
    default void peripheralChanged(Peripheral peripheral) {
        return;
    }

    default void hsChannelChanged(HsChannel channel) {
        return;
    }
}
