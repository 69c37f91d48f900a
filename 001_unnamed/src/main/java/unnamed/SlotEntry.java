/*
 * Holds one section of the slot table. Its name, code, channel count and byte offset are fixed,
 * while its kind and module type start as UNASSIGNED and EMPTY until assigned.
 */
package unnamed;

public class SlotEntry {

    private final int channels;
    private boolean assigned = false;
    private int remaining;
    private final int offset;
    private final int code;
    private final String name;
    private SlotKind type = SlotKind.UNASSIGNED;
    private SlotModuleType position = SlotModuleType.EMPTY;
    private final SectionSize size;

    public SlotEntry(String name, int code, int chans, int offset) {
        this.offset = offset;
        this.name = name;
        this.code = code;
        this.channels = chans;
        // More than 16 channels makes the section BIG: 16 channels gives SMALL and 17 gives BIG.
        // The size is fixed for the entry's life.
        if (chans > 16) {
            size = SectionSize.BIG;
        } else {
            size = SectionSize.SMALL;
        }

        // remaining starts at the channel count and changes only through setRemaining.
        remaining = chans;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;

    }

    public SlotKind getType() {
        return type;
    }

    public void setType(SlotKind type) {
        this.type = type;
    }

    public SlotModuleType getPosition() {
        return position;
    }

    public void setPosition(SlotModuleType position) {
        this.position = position;
    }

    public SectionSize getSize() {
        return size;
    }

    public boolean isAssigned() {
        return assigned;
    }

    public void setAssigned(boolean assigned) {
        this.assigned = assigned;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public int getOffset() {
        return offset;
    }

}
