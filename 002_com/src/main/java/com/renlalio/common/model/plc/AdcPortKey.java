/*
 * Identifies a communication port by the inherited group, base and slot plus a port number, and
 * keeps a reference to the port object. Equality, hashing and ordering all include the port
 * number, and the hash is the packed location value.
 */
package com.renlalio.common.model.plc;

/**
 * AdcPortKey extends the group/base/slot module key with a port number.
 */
public class AdcPortKey extends AdcModuleKey {

    private int portNumber;

    private AdcCommPort port;

    public AdcPortKey(
            AdcModule module,
            int group,
            int base,
            int slot,
            int portNumber,
            AdcCommPort port) {
        super(module, new int[] { group, base, slot });
        this.portNumber = portNumber;
        this.port = port;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public AdcCommPort getPort() {
        return port;
    }

    // Object location formatted
    public int getPortLocation() {
        // Packs one byte per field, so group 1, base 2, slot 3, port 4 gives 0x01020304. Values
        // above 255 spill into the neighbouring field.
        return (getGroup() << 24) | (getBase() << 16) | (getSlot() << 8)
                | portNumber;
    }

    /**
     * Uses the same packing, except that base 1 with slot 0 is written with a base byte of 0, so
     * group 1, base 1, slot 0, port 2 gives 0x01000002.
     */
    public int getFwPortLocation() {
        int base = getBase();
        int slot = getSlot();
        return (getGroup() << 24) | ((base == 1 && slot == 0) ? 0 : base) << 16
                | (getSlot() << 8) | portNumber;
    }

    @Override
    public int hashCode() {
        return getPortLocation();
    }

    @Override
    public boolean equals(Object arg) {
        if (arg instanceof AdcPortKey && super.equals(arg)) {
            AdcPortKey other = (AdcPortKey) arg;
            if (portNumber == other.portNumber)
                return true;
        }
        return false;
    }

    public int compareTo(AdcModuleKey arg) {
        int result = super.compareTo(arg);
        if (result == 0) {
            // On a tie, the argument is cast to AdcPortKey and ports are ordered by the difference
            // of their numbers.
            AdcPortKey other = (AdcPortKey) arg;
            result = portNumber - other.portNumber;
        }
        return result;
    }

    @Override
    public String toString() {
        return new StringBuffer(super.toString()).append(" port ")
                .append(portNumber).toString();
    }

}
