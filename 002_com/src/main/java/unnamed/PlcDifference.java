/*
 * Holds one difference between the admin and oper PLC models: its kind, its location and, for some
 * kinds, the admin-side and oper-side values. Location fields stay at -1 for parts that are not
 * given, and the node-number constructor leaves group, chassis and slot at -1. The accepted flag
 * can be changed only for kinds marked as native devices. shiftSlot renumbers slot while
 * originalSlot keeps its first value.
 */
package unnamed;

public class PlcDifference {

    public enum DifferenceKind {
        NEW_BASEGROUP,
        MISSING_BASEGROUP,
        DUPLICATE_BASEGROUP,
        NEW_CHASSIS,
        MISSING_CHASSIS,
        DIFFERENT_CHASSIS,
        INVALID_CHASSIS,
        NEW_POWER_SUPPLY,
        MISSING_POWER_SUPPLY,
        DIFFERENT_POWER_SUPPLY,
        INVALID_POWER_SUPPLY,
        NEW_MODULE,
        MISSING_MODULE,
        DIFFERENT_MODULE,
        INVALID_MODULE,
        NEW_GSDRIVE,
        MISSING_GSDRIVE,
        DIFFERENT_GSDRIVE,
        INVALID_GSDRIVE,
        DUPLICATE_GSDRIVE,
        NEW_PX_GROUP(false),
        MISSING_PX_GROUP(false),
        DIFFERENT_PX_GROUP(false),
        NEW_AMC(false),
        MISSING_AMC(false),
        DIFFERENT_AMC(false);
        /**
         * False for the PX group and AMC kinds, so setAccepted ignores those kinds.
         */
        private boolean nativeDevice;

        DifferenceKind() {
            this(true);
        }

        DifferenceKind(boolean forNativeDevice) {
            nativeDevice = forNativeDevice;
        }

    }

    private int group = -1;
    private int chassis = -1;
    private int slot = -1;
    private int originalSlot = -1;
    private int gsDriveNode = -1;
    private Object adminValue;
    private Object operValue;
    private DifferenceKind kind;
    private boolean accepted = false;

    /**
     * parts is read by position as group, chassis, slot. A shorter array leaves the later fields
     * at -1, and a slot, when given, also sets originalSlot.
     */
    public PlcDifference(DifferenceKind kind, int[] parts) {
        this.kind = kind;
        int numParts = parts.length;
        if (numParts > 0) {
            group = parts[0];
        }
        if (numParts > 1) {
            chassis = parts[1];
        }
        if (numParts > 2) {
            slot = parts[2];
            originalSlot = slot;
        }
    }

    /**
     * values needs at least two elements, admin value first and oper value second; either may be
     * null.
     */
    public PlcDifference(DifferenceKind kind, int[] parts, Object[] values) {
        this(kind, parts);
        adminValue = values[0];
        operValue = values[1];
    }

    public PlcDifference(DifferenceKind kind, int nodeNumber, Object[] values) {
        this.kind = kind;
        gsDriveNode = nodeNumber;
        adminValue = values[0];
        operValue = values[1];
    }

    public int getGroup() {
        return group;
    }

    public int getChassis() {
        return chassis;
    }

    public int getSlot() {
        return slot;
    }

    public int getOriginalSlot() {
        return originalSlot;
    }

    public int getGsDriveNode() {
        return gsDriveNode;
    }

    public DifferenceKind getKind() {
        return kind;
    }

    public Object getAdminValue() {
        return adminValue;
    }

    public Object getOperValue() {
        return operValue;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setKind(DifferenceKind kind) {
        this.kind = kind;
    }

    public void setAccepted(boolean accepted) {
        // For a non-native kind the call is ignored and accepted keeps its current value. Because
        // setKind can change kind, the order of setKind and setAccepted calls affects the outcome.
        if (kind.nativeDevice) {
            this.accepted = accepted;
        }
    }

    /**
     * Moves this difference down one slot when it lies in the given group and chassis above
     * origindex. Example: slot 4 with origindex 2 becomes 3 while originalSlot stays 4. Returns
     * whether it moved.
     */
    public boolean shiftSlot(int groupNumber, int chassisNumber, int origindex) {
        boolean shifted = false;
        if (group == groupNumber && chassis == chassisNumber && slot > origindex) {
            shifted = true;
            --slot;
        }
        return shifted;
    }

}
