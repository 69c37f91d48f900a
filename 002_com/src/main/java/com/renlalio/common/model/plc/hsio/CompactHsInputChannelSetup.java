/*
 * A compact form of the high-speed input channel setup. It reports itself as compact and drops the
 * current velocity feedback when duplicating another setup. It also builds a 4-byte configuration
 * block: byte 2 carries the tag-reset flag, and byte 3 packs the rollover, Z-input reset, inhibit
 * selection, pulse-train code and rotation convention.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.common.model.ConfigData;

public class CompactHsInputChannelSetup extends AdcHsInputChannelSetup {

    public CompactHsInputChannelSetup() {
        super();
    }

    public CompactHsInputChannelSetup(String name) {
        super(name);
    }


    public boolean isCompact() {
        return true;
    }

    @Override
    public void duplicate(AdcHsChannelSetup toCopy) {
        super.duplicate(toCopy);
        // Runs after the parent copy, so the copy never carries over a current velocity feedback
        // value.
        setCurrVelFeedback(null);
    }


    public ConfigData getConfigData() {
        return new CompactConfigData();
    }


    private class CompactConfigData extends ConfigData {

        public int getSize() {
            return 4;
        }

        public byte[] getBytes() {
            byte[] bytes = allocateBytes();

            bytes[2] = (byte) flag(getUseTagReset(), 0);

            // Remap the inhibit input selection; 1 and 4 keep their values.
            int inhibit = getInhibitInput();
            // The other selections mirror around 5 - x: 2 becomes 3 and 3 becomes 2, while 0 and 5
            // swap.
            if (inhibit != 1 && inhibit != 4) {
                inhibit = 5 - inhibit;
            }

            int pulseCode = getPulseTrainConfig();
            // Codes 0 and 1 both map to 0; every higher code drops by one, so 3 becomes 2.
            if (pulseCode == 0) {
                pulseCode = 0;
            } else {
                pulseCode = pulseCode - 1;
            }

            // Bit 7 holds rollover and bit 6 holds Z reset. The inhibit value starts at bit 3 and
            // only counts when inhibit is used. The pulse code starts at bit 1, and bit 0 is 1
            // minus the rotation convention, so convention 0 sets it. Fields are ORed, so an
            // inhibit of 5 (0b101) reaches bit 5.
            bytes[3] = (byte) (
                    (flag(getRolloverOption(), 7)) |
                            (flag(getUseZInputReset(), 6)) |
                            (shiftedValue(getUseInhibit(), inhibit, 3)) |
                            (shiftedValue(true, pulseCode, 1)) |
                            (1 - getRotationConvention()));

            return bytes;
        }


        private int flag(boolean value, int bitPos) {
            int bits = 0x0;
            if (value) {
                bits = (0x1 << bitPos);
            }
            return bits;
        }

        private int shiftedValue(boolean use, int value, int bitPos) {
            int bits = 0x0;
            if (use) {
                bits = (value << bitPos);
            }
            return bits;
        }
    }
}
