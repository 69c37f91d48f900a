/*
 * Encodes a four-byte slot-discovery request from a group, base and slot triple, or wraps an
 * encoded one, and reads the three numbers back from bytes 0 to 2.
 */
package unnamed;

public class SlotDiscoverModuleIdRequest extends Message implements Message.Request {
    public SlotDiscoverModuleIdRequest(int[] slotModuleId) {
        super(MessageCode.GET_SLOT_DISCOVER_MOD_ID, 4);
        populateFields(slotModuleId);
    }

    public SlotDiscoverModuleIdRequest(byte[] bytes) {
        super(MessageCode.GET_SLOT_DISCOVER_MOD_ID, bytes);
    }

    public byte getGroupNumber() {
        return getByte(0);
    }

    public byte getBaseNumber() {
        return getByte(1);
    }

    public byte getSlotNumber() {
        return getByte(2);
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(super.toString());
        buffer.append(", groupNumber=");
        buffer.append(getGroupNumber());
        buffer.append(", baseNumber=");
        buffer.append(getBaseNumber());
        buffer.append(", slotNumber=");
        buffer.append(getSlotNumber());
        return buffer.toString();
    }

    /**
     * Needs an array of at least three elements, or indexing throws
     * ArrayIndexOutOfBoundsException. Later elements are ignored and byte 3 is left unwritten.
     * Each int is narrowed to a byte, so 200 is stored and read back as -56.
     */
    private void populateFields(int[] slotModuleId) {
        setGroupNumber((byte) slotModuleId[0]);
        setBaseNumber((byte) slotModuleId[1]);
        setSlotNumber((byte) slotModuleId[2]);
        rewindBuffer();
    }

    private void setGroupNumber(byte groupNum) {
        setByte(0, groupNum);
    }

    private void setBaseNumber(byte baseNum) {
        setByte(1, baseNum);
    }

    private void setSlotNumber(byte slotNum) {
        setByte(2, slotNum);
    }
}
